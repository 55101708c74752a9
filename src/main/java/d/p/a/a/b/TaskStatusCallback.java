package d.p.a.a.b;

import com.app.common.common.AsyncActionCallback;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.bonus.PelmeNiaStatusMessage;

/**
 * Answer of the task status request: a status shows in the dialog, on the main thread.
 */
public class TaskStatusCallback implements AsyncActionCallback {
    public final BonusReceiveTaskDialog dialog;

    public TaskStatusCallback(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(int result, Object userData) {
        if (result == RESULT_OK && userData instanceof PelmeNiaStatusMessage.Result) {
            final PelmeNiaStatusMessage.Result status = (PelmeNiaStatusMessage.Result) userData;
            dialog.mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.applyTaskStatus(status);
                }
            });
        }
    }
}
