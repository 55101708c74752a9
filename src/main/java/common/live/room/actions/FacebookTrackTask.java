package common.live.room.actions;

import com.app.util.ReportUtil;
import com.app.live.activity.CMVideoPlayerFragment;

/**
 * Posted after ten minutes of watching: the audience event goes to the tracking channels (channel 1).
 */
public class FacebookTrackTask implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public FacebookTrackTask(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ReportUtil.trackByDifferentChannel(1, "Audience", null, null);
    }
}
