package d.p.a.a.b;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

/**
 * Posted after the send button closes the dialog: hands the click to the room's send listener.
 */
public class p implements Runnable {
    public final BonusReceiveTaskDialog dialog;

    public p(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.sendClickListener != null) {
            dialog.sendClickListener.onSend(dialog.mIsHost, dialog.taskType);
        }
    }
}
