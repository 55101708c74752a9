package live.player.ui.callback;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Posted when loading starts: once it has lasted a second, the viewer may scroll to another room.
 */
public class CanScrollRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public CanScrollRunnable(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setIsCanScroll(true);
    }
}
