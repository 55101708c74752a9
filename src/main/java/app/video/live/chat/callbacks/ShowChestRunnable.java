package app.video.live.chat.callbacks;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaManager;

/** Posted to the main thread once a chest was taken from the queue: shows its dialog. */
public class ShowChestRunnable implements Runnable {
    public final PelmeNiaManager manager;

    public ShowChestRunnable(PelmeNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PelmeNiaManager.showChestDialogOf(manager);
    }
}
