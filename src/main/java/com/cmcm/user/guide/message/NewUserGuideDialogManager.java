/*
 * Shows a new-user guide dialog only while this manager holds a shared exclusive dialog lock, so
 * it never overlaps other dialogs that use the same lock. showDialog checks its inputs and then
 * tries the lock. If it wins, it builds and shows the dialog. If not, it posts itself again one
 * second later on the main thread. The dialog's clicks come back through onClick to the external
 * clickListener. Its dismissal releases the lock before forwarding to dismissListener. setType
 * must be called before showDialog because the type is read when the dialog is created.
 */
package com.cmcm.user.guide.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.user.guide.NewUserGuideDialog;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

public class NewUserGuideDialogManager implements NewUserGuideDialog.OnGuideDialogClick {
    public Context mContext;
    public VideoDataInfo videoInfo;
    public int type;
    public NewUserGuideDialog dialog;
    public DialogInterface.OnDismissListener dismissListener;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveLock;
    /**
     * Bound to the main looper, so retries always run on the UI thread whatever thread first
     * called showDialog.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public NewUserGuideDialog.OnGuideDialogClick clickListener;
    public int[] guideTypes;

    public NewUserGuideDialogManager(Context context, VideoDataInfo info, ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock, int[] types) {
        mContext = context;
        videoInfo = info;
        exclusiveLock = exclusiveDialogLock;
        guideTypes = types;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setClickListener(NewUserGuideDialog.OnGuideDialogClick clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Unlocks with this manager as owner, matching the owner passed to tryLock.
     */
    public final void releaseLock() {
        if (exclusiveLock != null) {
            exclusiveLock.unlock(this);
        }
    }

    @Override
    public void onClick() {
        if(clickListener != null) {
            clickListener.onClick();
        }
    }

    /**
     * 展示对话框
     */
    public void showDialog() {
        // With no video info or context, or once the activity is finishing, nothing is shown and
        // no retry is scheduled.
        if(videoInfo == null) {
            return;
        }
        if(mContext == null) {
            return;
        }
        if(mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Only the lock holder may show the dialog; the lock is held until the dialog is
        // dismissed.
        if(tryLock()) {
            dialog = NewUserGuideDialog.create(mContext, videoInfo, type, guideTypes);
            dialog.setClickListener(this);
            // Releasing the lock on dismiss is what lets the next exclusive dialog, or a retrying
            // manager, proceed.
            dialog.setOnDismissListener(new DismissReleaseListener(this));
            dialog.show();
        } else {
            // Each retry reruns every check above, so a finished activity or a cleared videoInfo
            // stops the retry chain.
            handler.postDelayed(new RetryShowRunnable(this), 1000l);
        }
    }

    /**
     * Reports failure when no lock object was supplied.
     */
    public final boolean tryLock() {
        if (exclusiveLock != null) {
            return exclusiveLock.tryLock(this);
        }
        return false;
    }

    private static class DismissReleaseListener implements DialogInterface.OnDismissListener {
        NewUserGuideDialogManager manager;

        public DismissReleaseListener(NewUserGuideDialogManager manager) {
            this.manager = manager;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The lock is freed before the external listener runs, so that listener can already
            // start another exclusive dialog.
            manager.releaseLock();
            if(manager.dismissListener != null) {
                manager.dismissListener.onDismiss(dialogInterface);
            }
        }
    }

    private static class RetryShowRunnable implements Runnable {
        NewUserGuideDialogManager manager;

        public RetryShowRunnable(NewUserGuideDialogManager manager) {
            this.manager = manager;
        }

        @Override
        public void run() {
            manager.showDialog();
        }
    }
}
