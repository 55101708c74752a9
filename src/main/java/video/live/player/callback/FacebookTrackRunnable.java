package video.live.player.callback;

import com.app.util.ReportUtil;
import com.app.live.activity.LVVideoPlayerFragment;

/**
 * Posted after ten minutes of watching: the audience event goes to the tracking channels (channel 1).
 */
public class FacebookTrackRunnable implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public FacebookTrackRunnable(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ReportUtil.trackByDifferentChannel(1, "Audience", null, null);
    }
}
