package watch.player.fragment.callbacks;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Posted when loading starts: once it has lasted a second, the viewer may scroll to another room.
 */
public class CanScrollRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public CanScrollRunnable(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setIsCanScroll(true);
    }
}
