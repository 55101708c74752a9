package app.video.live.chat.callbacks;

import com.torrovex.lvvideo.chat.pelmenia.PelmeNiaManager;

/** Tries again to show the next chest (after a gift animation or a taken dialog lock). */
public class RetryShowRunnable implements Runnable {
    public final PelmeNiaManager manager;

    public RetryShowRunnable(PelmeNiaManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        PelmeNiaManager.tryShowOf(manager);
    }
}
