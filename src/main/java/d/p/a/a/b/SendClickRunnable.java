package d.p.a.a.b;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Posted after the send button closes the dialog: hands the click to the room's send listener.
 */
public class SendClickRunnable implements Runnable {
    public final BonusReceiveTaskDialog dialog;

    public SendClickRunnable(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.sendClickListener != null) {
            dialog.sendClickListener.onSend(dialog.mIsHost, dialog.taskType);
        }
    }
}
