/*
 * Shows the level-template guide, award and result dialogs, each gated by a DialogLock and chained
 * so that an award leads to a result. Before showing, canShow calls tryLock with this manager as
 * owner. Each shown dialog has this manager as dismiss listener; onDialogDismissed unlocks the
 * matching lock and clears its WeakReference. For an award dialog whose result code isn't 1,
 * onDialogDismissed then opens the result dialog. Award and result share resultCondition, and the
 * guide uses guideCondition. After release() no new dialog is shown and visible ones are
 * dismissed.
 */
package app.game.leveltemplet;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.chatroom.DialogLocks.DialogLock;
import app.live.gift.GrabGiftRequest.GrabGiftResult;
import app.live.gift.ResultDialog;
import app.live.gift.ResultDialogListener;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import com.app.game.TempletRewardMsgContent;
import com.app.game.leveltemplet.dialog.LevelTempletAwardDialog;
import com.app.game.leveltemplet.dialog.LevelTempletGuideDialog;
import com.app.game.leveltemplet.dialog.LevelTempletResultDialog;
import com.app.util.HandlerUtils;

import java.lang.ref.WeakReference;

public class LevelTempletDialogManager implements ResultDialogListener {

    /**
     * Passed to every dialog and to the stored-level lookup in needsGuide.
     */
    public boolean showFlag;
    public Context context;
    /**
     * needsGuide returns false while this is null.
     */
    public AppPreferences gameManager;
    public DialogLock guideCondition;
    public DialogLock resultCondition;
    public String source;
    /**
     * Weak references, so the manager doesn't keep dialogs alive; isAlive checks both the
     * reference and its target.
     */
    public WeakReference<ResultDialog<GrabGiftResult>> awardDialog;
    public WeakReference<ResultDialog<GrabGiftResult>> resultDialog;
    public WeakReference<ResultDialog<Boolean>> guideDialog;
    /**
     * Used only to delay the award dialog in showReward.
     */
    public Handler handler;
    /**
     * Set by release and never cleared; every show method returns early once it is true.
     */
    public boolean released;
    /**
     * Set by showGuide and called only when a guide dialog is dismissed.
     */
    public DialogCallback callback;

    public LevelTempletDialogManager(Context context, boolean showFlag, DialogLock
            guideCondition, DialogLock resultCondition, String source) {
        this.context = context;
        this.showFlag = showFlag;
        gameManager = AppPreferences.initInstance(context);
        this.guideCondition = guideCondition;
        this.resultCondition = resultCondition;
        this.source = source;
        handler = HandlerUtils.getBaseHandlerForContext(this.context);
    }

    @Override
    public void onDialogDismissed(ResultDialog dialog) {
        boolean isAward = dialog instanceof LevelTempletAwardDialog, isResult = dialog instanceof
                LevelTempletResultDialog, isGuide = dialog instanceof LevelTempletGuideDialog;
        // The lock is released before showResultDialog below tries to take resultCondition again.
        if (isAward || isResult) {
            notifyShown(resultCondition);
        } else if (isGuide){
            notifyShown(guideCondition);
        }
        if (isGuide) {
            guideDialog = null;
        } else if (isAward) {
            awardDialog = null;
        } else if (isResult) {
            resultDialog = null;
        }
        if (isGuide && callback != null) {
            callback.onDialogClosed(dialog);
        }
        // A closed award dialog that was not cancelled leads on to the result dialog
        if (dialog.getResultCode() != 1 && isAward) {
            // showResultDialog rechecks released and the lock, so a released manager or a held
            // lock drops the result.
            showResultDialog((GrabGiftResult) dialog.getResult());
            awardDialog = null;
        }
    }

    public final void showResultDialog(GrabGiftResult result) {
        if (released || context == null) {
            return;
        }
        // A lock that can't be taken drops the result; nothing is queued.
        if (!canShow(resultCondition)) {
            return;
        }
        // A result dialog still showing is dismissed and its listener cleared before the reference
        // is replaced.
        if (isAlive(resultDialog) && resultDialog.get().isShowing()) {
            resultDialog.get().dismiss();
            resultDialog.get().setDismissListener(null);
        }
        LevelTempletResultDialog dialog = new LevelTempletResultDialog(result, context);
        resultDialog = new WeakReference<ResultDialog<GrabGiftResult>>(dialog);
        dialog.setDismissListener(this);
        dialog.show();
    }

    /**
     * A null lock means the dialog is never shown.
     */
    public final boolean canShow(DialogLock dialogLock) {
        if (dialogLock != null) {
            return dialogLock.tryLock(this);
        }
        return false;
    }

    public final void notifyShown(DialogLock dialogLock) {
        if (dialogLock != null) {
            dialogLock.unlock(this);
        }
    }

    /**
     * Permanent: released is never reset, so the manager cannot show dialogs again.
     */
    public void release() {
        released = true;
        dismissAll();
    }

    /**
     * Only dialogs still showing are dismissed and have their references cleared.
     */
    public void dismissAll() {
        if (isAlive(awardDialog) && awardDialog.get().isShowing()) {
            awardDialog.get().dismiss();
            awardDialog = null;
        }
        if (isAlive(resultDialog) && resultDialog.get().isShowing()) {
            resultDialog.get().dismiss();
            resultDialog = null;
        }
        if (isAlive(guideDialog) && guideDialog.get().isShowing()) {
            guideDialog.get().dismiss();
            guideDialog = null;
        }
    }

    public ResultDialog getAwardDialog() {
        if (isAlive(awardDialog)) {
            return awardDialog.get();
        } else {
            return null;
        }
    }

    public final boolean isAlive(WeakReference reference) {
        return reference != null && reference.get() != null;
    }

    public interface DialogCallback {
        void onDialogClosed(ResultDialog dialog);
    }

    /**
     * content must be non-null here. Example: unlock level 2 asks needsGuide(3, guideLevel,
     * levelKey); with guideLevel 5 and stored value 1, 3 ≤ 5 and 1 < 3 hold, so the award waits
     * 800 ms.
     */
    public void showReward(final TempletRewardMsgContent content, final String resourceKey, String
            levelKey, int guideLevel) {
        int unlockLevel = content.getUnlockLevel();
        if (needsGuide(unlockLevel + 1, guideLevel, levelKey)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // showAwardDialog rechecks released, so a release during the delay drops the
                    // award.
                    showAward(LevelTempletDialogManager.this, content, resourceKey);
                }
            }, 800);
            return;
        }
        showAwardDialog(content, resourceKey);
    }

    public static void showAward(LevelTempletDialogManager manager, TempletRewardMsgContent content,
                                 String resourceKey) {
        manager.showAwardDialog(content, resourceKey);
    }

    public final void showAwardDialog(TempletRewardMsgContent content, String resourceKey) {
        if (released || context == null || content == null || TextUtils.isEmpty(resourceKey)) {
            return;
        }
        // Award shares resultCondition with the result dialog.
        if (!canShow(resultCondition)) {
            return;
        }
        if (isAlive(awardDialog) && awardDialog.get().isShowing()) {
            awardDialog.get().dismiss();
            awardDialog.get().setDismissListener(null);
        }
        LevelTempletAwardDialog dialog = new LevelTempletAwardDialog(context, content, resourceKey,
                showFlag, source);
        awardDialog = new WeakReference<ResultDialog<GrabGiftResult>>(dialog);
        dialog.setDismissListener(this);
        dialog.show();
    }

    /**
     * True when 1 ≤ unlockLevel ≤ maxShowLevel and the value stored for this user, showFlag and
     * levelKey is below unlockLevel; for level 3 and max 5, stored 2 gives true and stored 3 gives
     * false.
     */
    public boolean needsGuide(int unlockLevel, int maxShowLevel, String levelKey) {
        return unlockLevel >= 1 && unlockLevel <= maxShowLevel && gameManager != null &&
                gameManager.getTimesFlagDefault(UserSession.getInstance().getUserId(),
                        showFlag, levelKey) < unlockLevel;
    }

    public void showGuide(int unlockLevel, int maxShowLevel, String levelKey, DialogCallback
            dialogCallback) {
        if (released) {
            return;
        }
        if (context == null) {
            return;
        }
        if (isAlive(guideDialog) && guideDialog.get().isShowing()) {
            guideDialog.get().dismiss();
            guideDialog.get().setDismissListener(null);
        }
        // The callback is replaced even when no guide dialog ends up shown.
        callback = dialogCallback;
        if (needsGuide(unlockLevel, maxShowLevel, levelKey)) {
            if (canShow(guideCondition)) {
                LevelTempletGuideDialog dialog = new LevelTempletGuideDialog(context, showFlag,
                        unlockLevel, levelKey, source);
                guideDialog = new WeakReference<ResultDialog<Boolean>>(dialog);
                dialog.setDismissListener(this);
                dialog.show();
            }
        }
    }
}
