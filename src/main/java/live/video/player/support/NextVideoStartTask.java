package live.video.player.support;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Starts the video that came next (already set as the page's video) on a later pass of the handler.
 */
public class NextVideoStartTask implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public NextVideoStartTask(LVVideoPlayerFragment fragment) {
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
