/*
 * Coordinates the guide, award and result dialogs of a level template for one screen. Each show
 * method returns early once the manager is destroyed or has no context. Otherwise it takes an
 * exclusive lock shared with other dialogs: guideLock for the guide, awardLock for both the award
 * and the result dialog. It then holds the new dialog only through a weak reference and registers
 * itself as the resolve listener. onDialogResolved releases the matching lock and drops the
 * reference, forwards guide results to the caller's listener and turns a resolved award into a
 * result dialog. clear marks the manager destroyed and dismisses what is showing.
 */
package com.cmcm.game.leveltemplet.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cm.crash.ServiceConfigManager;
import com.cmcm.game.BaseResolveListener;
import com.cmcm.game.GameBaseDialog;
import com.cmcm.game.TempletGrabRewardMessage;
import com.cmcm.game.TempletRewardMsgContent;
import com.cmcm.user.account.AccountManager;
import com.cmcm.util.HandlerUtils;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

import java.lang.ref.WeakReference;

public class LevelTempletDialogManager implements BaseResolveListener {

    public interface OnResolveListener {
        void onResolved(GameBaseDialog dialog);
    }

    public OnResolveListener resolveListener;

    public Handler mBaseHandler;
    public Context mContext;
    public ServiceConfigManager serviceConfig;
    /**
     * Weak references keep the manager from holding dialogs alive; isDialogAlive checks both the
     * reference and its target.
     */
    public WeakReference<GameBaseDialog<Boolean>> guideDialogRef;
    public WeakReference<GameBaseDialog<TempletGrabRewardMessage.RewardResult>> awardDialogRef;
    public WeakReference<GameBaseDialog<TempletGrabRewardMessage.RewardResult>> resultDialogRef;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock guideLock;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock awardLock;
    public String activeDir;
    public boolean isHost;
    /**
     * Set only by clear and never reset here; once true, every show method returns without
     * showing.
     */
    public boolean mDestroyed;

    public LevelTempletDialogManager(Context context, boolean isHost,
                                     ExclusiveDialogBaseManager.ExclusiveDialogLock guideLock,
                                     ExclusiveDialogBaseManager.ExclusiveDialogLock awardLock,
                                     String activeDir) {
        mContext = context;
        this.isHost = isHost;
        this.serviceConfig = ServiceConfigManager.getInstance(mContext);
        this.guideLock = guideLock;
        this.awardLock = awardLock;
        this.activeDir = activeDir;

        mBaseHandler = HandlerUtils.getHandlerFor(mContext);
    }

    public final boolean acquireLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        boolean result = false;
        if (lock != null) {
            // A null lock yields false, so the dialog that depends on it is not shown.
            result = lock.acquire(this);
        }
        return result;
    }

    public final void releaseLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if (lock != null) {
            lock.release(this);
        }
    }

    public void clear() {
        mDestroyed = true;
        dismiss();
    }

    public void dismiss() {
        // Only dialogs that are on screen are dismissed and have their references dropped; one
        // that is alive but hidden keeps its reference.
        if (isDialogAlive(awardDialogRef)) {
            if (awardDialogRef.get().isShowing()) {
                awardDialogRef.get().dismiss();
                awardDialogRef = null;
            }
        }
        if (isDialogAlive(resultDialogRef)) {
            if (resultDialogRef.get().isShowing()) {
                resultDialogRef.get().dismiss();
                resultDialogRef = null;
            }
        }
        if (isDialogAlive(guideDialogRef)) {
            if (guideDialogRef.get().isShowing()) {
                guideDialogRef.get().dismiss();
                guideDialogRef = null;
            }
        }
    }

    // True when target is in [1, max] and the stored level for this user is below it.
    public boolean shouldShowGuide(int target, int max, String type) {
        if (target >= 1 && target <= max) {
            if (serviceConfig != null) {
                String uid = AccountManager.getInstance().getUid();
                // The stored level is keyed by uid, host role and type. Example: target 2 with max
                // 5 shows when the stored level is 1 but not when it is 2; target 6 never shows.
                int lastLevel = serviceConfig.getCompositeIntDefault(uid, isHost, type);
                if (lastLevel < target) {
                    return true;
                }
            }
        }
        return false;
    }

    public GameBaseDialog getAwardDialog() {
        if (isDialogAlive(awardDialogRef)) {
            return awardDialogRef.get();
        }
        return null;
    }

    public void showGuideDialog(int target, int max, String type, OnResolveListener listener) {
        if (mDestroyed) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // A guide still on screen is dismissed and detached, so it no longer reports to this
        // manager.
        if (isDialogAlive(guideDialogRef) && guideDialogRef.get().isShowing()) {
            guideDialogRef.get().dismiss();
            guideDialogRef.get().setResolveListener(null);
        }
        // The listener is replaced even when no new guide ends up shown.
        resolveListener = listener;
        // Short-circuit order means the guide lock is only taken when a guide is actually due.
        if (shouldShowGuide(target, max, type) && acquireLock(guideLock)) {
            LevelTempletGuideDialog dialog = new LevelTempletGuideDialog(mContext, isHost, target, type, activeDir);
            guideDialogRef = new WeakReference<>((GameBaseDialog<Boolean>) dialog);
            dialog.setResolveListener(this);
            dialog.show();
        }
    }

    // Delays the award dialog when the next level's guide is still to be shown.
    public void showRewardDialog(TempletRewardMsgContent msgData, String token, String type, int max) {
        // Checks the guide for the next level. Example: unlockLevel 2 asks whether guide 3 is due,
        // and if so waits 800 ms before the runnable, which holds this manager, shows the award.
        if (shouldShowGuide(msgData.getUnlockLevel() + 1, max, type)) {
            mBaseHandler.postDelayed(new DelayedAwardRunnable(this, msgData, token), 800);
        } else {
            showAwardDialog(msgData, token);
        }
    }

    public final void showAwardDialog(TempletRewardMsgContent msgData, String token) {
        if (mDestroyed) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // Without message data or a token, no award dialog is built.
        if (msgData == null || TextUtils.isEmpty(token)) {
            return;
        }
        // The award and result dialogs share awardLock, so each waits for the lock rather than
        // stacking on the other.
        if (acquireLock(awardLock)) {
            if (isDialogAlive(awardDialogRef) && awardDialogRef.get().isShowing()) {
                awardDialogRef.get().dismiss();
                awardDialogRef.get().setResolveListener(null);
            }
            LevelTempletAwardDialog dialog = new LevelTempletAwardDialog(mContext, msgData, token, isHost, activeDir);
            awardDialogRef = new WeakReference<>((GameBaseDialog<TempletGrabRewardMessage.RewardResult>) dialog);
            dialog.setResolveListener(this);
            dialog.show();
        }
    }

    public final void showResultDialog(TempletGrabRewardMessage.RewardResult result) {
        if (mDestroyed) {
            return;
        }
        if (mContext == null) {
            return;
        }
        if (acquireLock(awardLock)) {
            if (isDialogAlive(resultDialogRef) && resultDialogRef.get().isShowing()) {
                resultDialogRef.get().dismiss();
                resultDialogRef.get().setResolveListener(null);
            }
            LevelTempletResultDialog dialog = new LevelTempletResultDialog(result, mContext);
            resultDialogRef = new WeakReference<>((GameBaseDialog<TempletGrabRewardMessage.RewardResult>) dialog);
            dialog.setResolveListener(this);
            dialog.show();
        }
    }

    /**
     * Raw WeakReference type, so one check serves all three dialog references.
     */
    public final boolean isDialogAlive(WeakReference ref) {
        return ref != null && ref.get() != null;
    }

    @Override
    public void onDialogResolved(GameBaseDialog dialog) {
        // Releases whichever lock the resolved dialog took when it was shown.
        if (dialog instanceof LevelTempletAwardDialog || dialog instanceof LevelTempletResultDialog) {
            releaseLock(awardLock);
        } else if (dialog instanceof LevelTempletGuideDialog) {
            releaseLock(guideLock);
        }

        boolean isGuide = dialog instanceof LevelTempletGuideDialog;
        if (isGuide) {
            guideDialogRef = null;
        } else if (dialog instanceof LevelTempletAwardDialog) {
            awardDialogRef = null;
        } else if (dialog instanceof LevelTempletResultDialog) {
            resultDialogRef = null;
        }

        // Only guide resolutions reach the caller's listener; award and result resolutions stay
        // inside this manager.
        if (isGuide && resolveListener != null) {
            resolveListener.onResolved(dialog);
        }

        // Runs after awardLock was released above, so showResultDialog can take that lock; when
        // the award dialog's type is anything but 1, its data is read as a RewardResult.
        if (dialog.getType() != 1 && dialog instanceof LevelTempletAwardDialog) {
            showResultDialog((TempletGrabRewardMessage.RewardResult) dialog.getData());
            awardDialogRef = null;
        }
    }
}
