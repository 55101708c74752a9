package d.p.a.a.b;

import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;

import de.greenrobot.event.EventBus;

/**
 * Posted after the send button closes the dialog of a viewer with no send listener: tells the room
 * through the event bus.
 */
public class CoinChestEventRunnable implements Runnable {
    public final BonusReceiveTaskDialog dialog;

    public CoinChestEventRunnable(BonusReceiveTaskDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        EventBus.getDefault().post(dialog.new CoinChestEvent());
    }
}
