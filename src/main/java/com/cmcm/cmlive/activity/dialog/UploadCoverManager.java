/*
 * Shows the upload-cover dialog only while holding a shared exclusive dialog lock, so it never
 * overlaps another dialog guarded by the same lock. showDialog tries the lock and, if it fails,
 * posts itself again on the given handler 5 seconds later, repeating until it succeeds. Dismissing
 * the dialog releases the lock. setMessage should be called before showDialog so the dialog gets
 * its content, and click events go through a ClickListenerForwarder built with this manager.
 */
package com.cmcm.cmlive.activity.dialog;

import android.app.Activity;
import android.os.Handler;

import cover.upload.dialog.ui.callback.ClickListenerForwarder;

import com.cmcm.cmlive.activity.UploadCoverLiveMessage;
import com.torrovex.cmvideo.chat.util.ExclusiveDialogBaseManager;

public class UploadCoverManager {
    public UploadCoverDialog dialog;
    public UploadCoverLiveMessage message;

    public Activity mContext;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public Handler mMainHandler;
    public onUploadCoverDialogClickListener listener;
    public int type;
    public String vid;

    public UploadCoverManager(Activity context, Handler handler, int type, String vid, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock) {
        mContext = context;
        mMainHandler = handler;
        this.dialogLock = dialogLock;
        this.type = type;
        this.vid = vid;
    }

    public static onUploadCoverDialogClickListener listenerOf(UploadCoverManager manager) {
        return manager.listener;
    }

    public void setMessage(UploadCoverLiveMessage message) {
        this.message = message;
    }

    public final boolean acquireLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        // A null lock counts as not acquired, so showDialog keeps rescheduling itself.
        if (lock != null) {
            return lock.tryLock(this);
        }
        return false;
    }

    public final void releaseLock(ExclusiveDialogBaseManager.ExclusiveDialogLock lock) {
        if (lock == null) {
            return;
        }
        lock.unlock(this);
    }

    public UploadCoverDialog getDialog() {
        return dialog;
    }

    public void showDialog() {
        if (acquireLock(dialogLock)) {
            // A new dialog is created on each successful attempt and replaces the previous
            // reference.
            dialog = UploadCoverDialog.newInstance(mContext);
            dialog.setUploadInfo(type, vid, message);
            dialog.setOnDismissListener(dialog -> {
                releaseLock(dialogLock);
            });

            dialog.setClickListener(new ClickListenerForwarder(this));
            dialog.show();
            UploadCoverReport.reportAction(vid, 1, 0, 0);
        } else {
            // There is no retry limit, so each failed attempt schedules another one 5000 ms later
            // on the handler passed in.
            mMainHandler.postDelayed(this::showDialog, 5 * 1000);
        }
    }

    public void setListener(onUploadCoverDialogClickListener listener) {
        this.listener = listener;
    }

    public interface onUploadCoverDialogClickListener {
        void onCoverChanged(String coverUrl);

        void onDialogClose(boolean isClose);
    }
}
