/*
 * Shows a NewUserGuideDialog only after taking a shared ExclusiveDialogLock. showDialog returns
 * without doing anything when there is no video, no context, or a finishing activity. If the lock
 * is taken, it posts a NewUserGuideRetryTask to the main thread after one second. Once the dialog
 * is shown, it gets a NewUserGuideDismissListener that wraps this manager. The static unlockDialog
 * and getDismissListener give outside code access to unlock and the dismissListener field. Clicks
 * from the dialog come back through onClick and are forwarded to an optional guideClickListener.
 */
package com.app.user.guide.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.app.live.activity.VideoDataInfo;
import com.app.user.guide.NewUserGuideDialog;
import com.app.user.guide.listener.NewUserGuideDismissListener;
import com.app.user.guide.listener.NewUserGuideRetryTask;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

/**
 * 新用户引导弹框管理类
 */
public class NewUserGuideDialogManager implements
        NewUserGuideDialog.OnGuideDialogClick {

    public Context mContext;
    public VideoDataInfo videoInfo;
    /**
     * Passed to NewUserGuideDialog.newInstance, so call setType before showDialog.
     */
    public int type;
    /**
     * Bound to the main looper, so the retry task runs on the UI thread whichever thread calls
     * showDialog.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public NewUserGuideDialog guideDialog;
    public NewUserGuideDialog.OnGuideDialogClick guideClickListener;
    public int[] guideCodes;

    public DialogInterface.OnDismissListener dismissListener;

    public NewUserGuideDialogManager(Context context, VideoDataInfo videoInfo,
                                     ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock, int[] guideCodes) {
        this.mContext = context;
        this.videoInfo = videoInfo;
        this.dialogLock = dialogLock;
        this.guideCodes = guideCodes;
    }

    public static void unlockDialog(NewUserGuideDialogManager manager) {
        manager.unlock();
    }

    public static DialogInterface.OnDismissListener getDismissListener(NewUserGuideDialogManager manager) {
        return manager.dismissListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void showDialog() {
        if (videoInfo == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        // A finishing activity gets neither a dialog nor a retry.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // tryLock returns false when dialogLock is null, so with no lock object every call takes
        // the retry branch.
        if (tryLock()) {
            guideDialog = NewUserGuideDialog.newInstance(mContext, videoInfo, type, guideCodes);
            // The manager itself receives the dialog's clicks and relays them in onClick.
            guideDialog.setOnGuideDialogClick(this);
            guideDialog.setOnDismissListener(new NewUserGuideDismissListener(this));
            guideDialog.show();
        } else {
            // 弹框锁被占用时稍后重试
            handler.postDelayed(new NewUserGuideRetryTask(this), 1000L);
        }
    }

    public final boolean tryLock() {
        if (dialogLock != null) {
            // Passes this manager to the lock; unlock passes the same instance to unLock.
            return dialogLock.tryLock(this);
        }
        return false;
    }

    public final void unlock() {
        if (dialogLock != null) {
            dialogLock.unLock(this);
        }
    }

    public void setGuideClickListener(NewUserGuideDialog.OnGuideDialogClick guideClickListener) {
        this.guideClickListener = guideClickListener;
    }

    /**
     * Does nothing when no guideClickListener has been set.
     */
    @Override
    public void onClick() {
        if (guideClickListener != null) {
            guideClickListener.onClick();
        }
    }
}
