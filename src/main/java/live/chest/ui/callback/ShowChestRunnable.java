package live.chest.ui.callback;

import com.torrovex.lvvideo.chat.ChestManager;

/**
 * Posted to the main thread once a chest was taken from the queue: shows its dialog.
 */
public class ShowChestRunnable implements Runnable {
    public final ChestManager manager;

    public ShowChestRunnable(ChestManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ChestManager.callShowChest(manager);
    }
}
