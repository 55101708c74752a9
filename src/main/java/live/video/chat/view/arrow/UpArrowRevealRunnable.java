package live.video.chat.view.arrow;

import com.torrovex.lvvideo.chat.view.UpArrowImageView;

/**
 * Reveals the arrow from the bottom up, 10 px every 3 ms, until the whole height shows.
 */
public class UpArrowRevealRunnable implements Runnable {
    private final UpArrowImageView view;

    public UpArrowRevealRunnable(UpArrowImageView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.revealedHeight += 10;
        view.invalidate();
        if (view.revealedHeight < view.getHeight()) {
            view.mHandler.postDelayed(this, 3);
        }
    }
}
