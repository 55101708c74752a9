package live.room.player.callbacks;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Starts the video that came next (already set as the page's video) on a later pass of the handler.
 */
public class NextVideoRunnable implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public NextVideoRunnable(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // the next video replaces the room once the old one has been left; the page may be gone
        if (!fragment.isActivityAlive() || fragment.mVideoInfo == null) {
            return;
        }
        fragment.triggerStartPlayer(fragment.mVideoInfo);
    }
}
