package live.video.player.callbacks;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Posted 500 ms after the end page is shown (when no top-contribution page is open): paging to
 * another room is allowed again, as in the newest player.
 */
public class EndDelayRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public EndDelayRunnable(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setIsCanScroll(true);
    }
}
