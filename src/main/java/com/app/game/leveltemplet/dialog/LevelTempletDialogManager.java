/*
 * Coordinates three level-template dialogs (guide, award and result) for one context, keeping each
 * one through a weak reference. Each dialog is shown only after an exclusive lock is won:
 * dialogLockOne for the guide, and dialogLockTwo, shared by award and result, so that only one of
 * those two holds the lock at a time. Every dialog reports back through onDialogResolved. That
 * method frees its lock, drops its reference, passes guide resolutions on to the caller's
 * listener, and follows an award with a result dialog. After clear sets mDestroyed, the show
 * methods return without doing anything.
 */
package com.app.game.leveltemplet.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.app.crash.ServiceConfigManager;
import com.app.game.BaseResolveListener;
import com.app.game.GameBaseDialog;
import com.app.game.TempletGrabRewardMessage;
import com.app.game.TempletRewardMsgContent;
import com.app.user.account.AccountManager;
import com.app.util.HandlerUtils;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import java.lang.ref.WeakReference;

public class LevelTempletDialogManager implements BaseResolveListener {

    public String tag;

    /**
     * Weak references let a dialog be collected without this manager keeping it alive; a cleared
     * reference counts as not showing.
     */
    public WeakReference<GameBaseDialog<Boolean>> guideDialog;
    public WeakReference<GameBaseDialog<TempletGrabRewardMessage.RewardResult>> awardDialog;
    public WeakReference<GameBaseDialog<TempletGrabRewardMessage.RewardResult>> resultDialog;
    public boolean mDestroyed;
    public Context mContext;
    public boolean isAnchor;

    public OnResolveListener resolveListener;
    public ServiceConfigManager serviceConfigManager;
    public Handler mBaseHandler;

    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLockOne;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLockTwo;

    public LevelTempletDialogManager(Context context, boolean isAnchor, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLockOne, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLockTwo, String tag) {
        this.mContext = context;
        this.isAnchor = isAnchor;
        this.serviceConfigManager = ServiceConfigManager.getInstanse(context);
        this.dialogLockOne = dialogLockOne;
        this.dialogLockTwo = dialogLockTwo;
        this.tag = tag;
        this.mBaseHandler = HandlerUtils.getBaseHandlerForContext(mContext);
    }

    /**
     * Returns the award dialog whenever its reference is still live, even if that dialog is no
     * longer visible.
     */
    public GameBaseDialog getAwardDialog() {
        if (isDialogShowing(awardDialog)) {
            return awardDialog.get();
        }
        return null;
    }

    /**
     * 检测是否需要显示引导弹窗
     *
     * @param userLevel  主播等级 / 用户等级
     * @param maxLevel   等级上限
     * @param templateId
     */
    public boolean shouldShowGuide(int userLevel, int maxLevel, String templateId) {
        if (userLevel >= 1 && userLevel <= maxLevel) {
            if (serviceConfigManager != null) {
                int step = serviceConfigManager.getTempletThreeStep(AccountManager.getInst().getCurrentUserId(), isAnchor, templateId);
                return step < userLevel;
            }
        }
        return false;
    }

    /**
     * 强制销毁
     */
    public void clear() {
        // Setting mDestroyed before dismissing makes every later show call return early.
        this.mDestroyed = true;
        dismiss();
    }

    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (isDialogShowing(awardDialog)) {
            if (awardDialog.get().isShowing()) {
                awardDialog.get().dismiss();
                awardDialog = null;
            }
        }
        if (isDialogShowing(resultDialog)) {
            if (resultDialog.get().isShowing()) {
                resultDialog.get().dismiss();
                resultDialog = null;
            }
        }
        if (isDialogShowing(guideDialog)) {
            if (guideDialog.get().isShowing()) {
                guideDialog.get().dismiss();
                guideDialog = null;
            }
        }
    }

    /**
     * A null lock gives false, so a dialog group whose lock is null is never shown.
     */
    public final boolean tryLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if (lock != null) {
            return lock.tryLock(this);
        }
        return false;
    }

    public final void unLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if (lock != null) {
            lock.unLock(this);
        }
    }

    /**
     * 显示引导弹窗
     *
     * @param userLevel    主播等级 / 用户等级
     * @param maxLevel     等级上限
     * @param templateId
     * @param listener     引导弹窗的回调监听
     */
    public void showGuideDialog(int userLevel, int maxLevel, String templateId, OnResolveListener listener) {
        if (mDestroyed || mContext == null) {
            return;
        }
        if (isDialogShowing(guideDialog)) {
            if (guideDialog.get().isShowing()) {
                guideDialog.get().dismiss();
                // The old guide's resolve listener is detached, so that it stops reporting to this
                // manager.
                guideDialog.get().setResolveListener(null);
            }
        }
        resolveListener = listener;
        if (shouldShowGuide(userLevel, maxLevel, templateId)) {
            if (tryLock(dialogLockOne)) {
                // This local variable shadows the field; the field is set through
                // this.guideDialog.
                LevelTempletGuideDialog guideDialog = new LevelTempletGuideDialog(mContext, isAnchor, userLevel, templateId, tag);
                this.guideDialog = new WeakReference(guideDialog);
                guideDialog.setResolveListener(this);
                guideDialog.show();
            }
        }
    }

    /**
     * 显示奖励弹窗；需要显示引导弹窗时延迟显示
     *
     * @param maxLevel  等级上限
     * @param templetId
     */
    public void showAwardWithCheck(TempletRewardMsgContent rewardMsgContent, String livePush, String templetId, int maxLevel) {
        if (!shouldShowGuide
                (rewardMsgContent.getUnlockLevel() + 1, maxLevel, templetId)) {
            showAwardDialog(rewardMsgContent, livePush);
        } else {
            mBaseHandler.postDelayed(new ShowAwardDialogRunnable(this, rewardMsgContent, livePush), 800L);
        }
    }

    public final void showAwardDialog(TempletRewardMsgContent rewardMsgContent, String livePush) {
        if (mDestroyed || mContext == null || rewardMsgContent == null || TextUtils.isEmpty(livePush)) {
            return;
        }
        // The lock is taken before the old award dialog is replaced, so while another holder owns
        // dialogLockTwo nothing changes.
        if (tryLock(dialogLockTwo)) {
            if (isDialogShowing(awardDialog)) {
                if (awardDialog.get().isShowing()) {
                    awardDialog.get().dismiss();
                    awardDialog.get().setResolveListener(null);
                }
            }
            LevelTempletAwardDialog dialog = new LevelTempletAwardDialog(mContext, rewardMsgContent, livePush, isAnchor, tag);
            awardDialog = new WeakReference(dialog);
            dialog.setResolveListener(this);
            dialog.show();
        }
    }

    /**
     * grabRewardResult goes to the dialog unchecked; this is reached from onDialogResolved with
     * the award dialog's data.
     */
    public final void showResultDialog(TempletGrabRewardMessage.RewardResult grabRewardResult) {
        if (mDestroyed || mContext == null) {
            return;
        }
        if (tryLock(dialogLockTwo)) {
            if (isDialogShowing(resultDialog)) {
                if (resultDialog.get().isShowing()) {
                    resultDialog.get().dismiss();
                    resultDialog.get().setResolveListener(null);
                }
            }
            LevelTempletResultDialog dialog = new LevelTempletResultDialog(grabRewardResult, mContext);
            resultDialog = new WeakReference(dialog);
            dialog.setResolveListener(this);
            dialog.show();
        }
    }

    @Override
    public void onDialogResolved(GameBaseDialog dialog) {
        if (dialog instanceof LevelTempletAwardDialog
                || dialog instanceof LevelTempletResultDialog) {
            unLock(dialogLockTwo);
        } else if (dialog instanceof LevelTempletGuideDialog) {
            unLock(dialogLockOne);
        }
        if (dialog instanceof LevelTempletGuideDialog) {
            guideDialog = null;
        } else if (dialog instanceof LevelTempletAwardDialog) {
            awardDialog = null;
        } else if (dialog instanceof LevelTempletResultDialog) {
            resultDialog = null;
        }
        // Only guide resolutions reach the caller's resolveListener.
        if (dialog instanceof LevelTempletGuideDialog && resolveListener != null) {
            resolveListener.onResolved(dialog);
        }
        // An award dialog whose type is not 1 is followed by a result dialog built from its data,
        // which is cast to RewardResult.
        if (dialog.getType() != 1 && dialog instanceof LevelTempletAwardDialog) {
            showResultDialog((TempletGrabRewardMessage.RewardResult) dialog.getData());
            awardDialog = null;
        }
    }

    /**
     * True only when a live dialog is referenced, not when it is visible, which is why callers
     * also check isShowing.
     */
    public final boolean isDialogShowing(WeakReference reference) {
        return reference != null && reference.get() != null;
    }

    public interface OnResolveListener {
        public void onResolved(GameBaseDialog dialog);
    }
}
