/*
 * Shows the cover upload dialog only while it holds a shared dialog lock. Until the lock is
 * obtained, it retries on the handler every 5 seconds, stopping if the activity is finishing. Once
 * shown, the dialog's upload callbacks go to whichever listener is set when they fire, and
 * dismissing the dialog releases the lock. setMessage should come before showDialog, because the
 * message is passed to the dialog and read for the analytics source when it opens. cancel drops
 * any pending retry.
 */
package live.emotion;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;

import app.chatroom.DialogLocks;

import com.app.live.activity.UploadCoverLiveMessage;
import com.app.live.activity.dialog.UploadCoverDialog;

public class UploadCoverPresenter {

    public Activity activity;
    public Handler handler;
    public DialogLocks.DialogLock callback;

    public UploadCoverDialog dialog;
    public UploadCoverListener listener;
    public UploadCoverLiveMessage message;

    public int roomId;
    public String videoId;

    public UploadCoverPresenter(Activity activity, Handler handler,
                                int roomId, String videoId,
                                DialogLocks.DialogLock callback) {
        this.activity = activity;
        this.handler = handler;
        this.callback = callback;
        this.roomId = roomId;
        this.videoId = videoId;
    }

    /**
     * Removes everything queued on the handler, not only this presenter's retry.
     */
    public void cancel() {
        clearHandler();
    }

    public UploadCoverDialog getDialog() {
        return dialog;
    }

    public final void clearHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setMessage(UploadCoverLiveMessage message) {
        this.message = message;
    }

    public void setListener(UploadCoverListener listener) {
        this.listener = listener;
    }


    public void showDialog() {

        // Returning here also ends the retry loop, since no further retry is posted.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // another dialog holds the lock: retry later
        if (!canShow(callback)) {
            // Clearing first keeps at most one retry queued, so repeated showDialog calls do not
            // stack up retries.
            clearHandler();
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                }, 5000);
            }
            return;
        }

        dialog = UploadCoverDialog.newInstance(activity);
        dialog.setUploadInfo(roomId, videoId, message);

        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));

        dialog.setCallback(new UploadCoverListener() {
            @Override
            public void onCoverUploaded(String url) {
                if (listener != null) {
                    listener.onCoverUploaded(url);
                }
            }

            @Override
            public void onUploadFinished(boolean isSuccess) {
                if (listener != null) {
                    listener.onUploadFinished(isSuccess);
                }
            }
        });

        // Drops any retry still queued, for example from an earlier showDialog call, so the dialog
        // is not opened a second time.
        clearHandler();

        dialog.show();

        int showFrom = 0;
        if (message != null) {
            showFrom = message.getType();
        }
        // Reports act 1, with the message type as the source or 0 when there is no message.
        EmotionStatLogger.report(videoId, 1, 0, 0, showFrom);
    }


    ///////////////////////////////////////////////////////////////////////////
    // impl callback Interface
    ///////////////////////////////////////////////////////////////////////////

    private void onDialogDismiss(DialogInterface dialogInterface) {
        // Any dismissal releases the lock, so other dialogs can take it.
        notifyShown(callback);
    }


    public final boolean canShow(DialogLocks.DialogLock callback) {
        // With no lock object the dialog is never shown, and showDialog keeps retrying every 5
        // seconds while a handler exists.
        if (callback != null) return callback.tryLock(this);
        return false;
    }

    public final void notifyShown(DialogLocks.DialogLock callback) {
        if (callback != null) callback.unlock(this);
    }

    public interface UploadCoverListener {
        void onCoverUploaded(String coverUrl);

        void onUploadFinished(boolean isSuccess);
    }
}
