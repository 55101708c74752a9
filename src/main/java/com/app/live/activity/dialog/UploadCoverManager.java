/*
 * Shows the upload-cover dialog under an exclusive dialog lock and relays the dialog's results to
 * an outside listener. showDialog takes the lock and builds the dialog with the type, the vid and
 * any message set earlier. It releases the lock on dismiss and reports the show. If the lock is
 * busy, it retries every five seconds through the main handler. UploadCoverDialogCallback forwards
 * upload events and closes the dialog when the upload step ends.
 */
package com.app.live.activity.dialog;

import android.app.Activity;
import android.os.Handler;

import com.app.live.activity.UploadCoverLiveMessage;
import com.torrovex.lvvideo.chat.util.ExclusiveDialogBaseManager;

import live.emotion.UploadCoverPresenter;

public class UploadCoverManager {
    public Activity mContext;
    public Handler mMainHandler;
    public ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock;
    public UploadCoverDialog dialog;
    public int type;
    public String vid;
    public UploadCoverLiveMessage message;
    public onUploadCoverDialogClickListener listener;

    public interface onUploadCoverDialogClickListener {
        void onCoverUploaded(String coverUrl);
        void onUploadFinished(boolean shouldRefresh);
    }

    public UploadCoverManager(Activity context, Handler handler, int type, String vid, ExclusiveDialogBaseManager.ExclusiveDialogLock dialogLock) {
        this.mContext = context;
        this.mMainHandler = handler;
        this.dialogLock = dialogLock;
        this.type = type;
        this.vid = vid;
    }

    // Used by the dialog callback to reach the click listener.
    public static onUploadCoverDialogClickListener getListener(UploadCoverManager manager) {
        return manager.listener;
    }

    public UploadCoverDialog getDialog() {
        return this.dialog;
    }

    public void showDialog() {
        if (tryLock(this.dialogLock)) {
            this.dialog = UploadCoverDialog.newInstance(this.mContext);
            // message is whatever setMessage stored before this call; setting it afterwards does
            // not reach a dialog that already exists.
            this.dialog.setUploadInfo(this.type, this.vid, this.message);
            this.dialog.setOnDismissListener(dialog -> {
                // Any dismissal, including the one in onUploadFinished, frees the lock for other
                // exclusive dialogs.
                unLock(this.dialogLock);
            });
            this.dialog.setCallback(new UploadCoverDialogCallback(this));
            this.dialog.show();
             // Logged with act 1 and zero buttons and status each time the dialog is actually
             // shown, not on each retry.
             UploadCoverReport.reportUploadCover(this.vid, 1, 0, 0);

            return;
        }
        // Another exclusive dialog holds the lock; retry later.
        this.mMainHandler.postDelayed(this::showDialog, 5000);
    }

    public final boolean tryLock(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock) {
        if (exclusiveDialogLock != null) {
            return exclusiveDialogLock.tryLock(this);
        }
        return false;
    }

    public final void unLock(ExclusiveDialogBaseManager.ExclusiveDialogLock exclusiveDialogLock) {
        if (exclusiveDialogLock != null) {
            exclusiveDialogLock.unLock(this);
        }
    }

    public void setMessage(UploadCoverLiveMessage uploadCoverLiveMessage) {
        this.message = uploadCoverLiveMessage;
    }

    public void setListener(onUploadCoverDialogClickListener onuploadcoverdialogclicklistener) {
        this.listener = onuploadcoverdialogclicklistener;
    }

    /**
     * Hands the dialog's events to the manager's listener. The dialog can't be cancelled, so it
     * closes here when the upload step ends (close button, or the countdown ran out).
     */
    public static class UploadCoverDialogCallback implements UploadCoverPresenter.UploadCoverListener {
        public final UploadCoverManager manager;

        public UploadCoverDialogCallback(UploadCoverManager manager) {
            this.manager = manager;
        }

        @Override
        public void onCoverUploaded(String coverUrl) {
            // The listener is looked up on each event, so a listener set after the dialog was
            // shown still receives it.
            onUploadCoverDialogClickListener listener = getListener(manager);
            if (listener != null) {
                listener.onCoverUploaded(coverUrl);
            }
        }

        @Override
        public void onUploadFinished(boolean isSuccess) {
            UploadCoverDialog dialog = manager.getDialog();
            // Dismissing here fires the dismiss listener that unlocks; a dialog that is already
            // closed is left alone, and the listener is still told the result.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            onUploadCoverDialogClickListener listener = getListener(manager);
            if (listener != null) {
                listener.onUploadFinished(isSuccess);
            }
        }
    }
}
