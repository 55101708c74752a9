package video.player.fragment.support;

import com.app.live.activity.LVVideoPlayerFragment;

/**
 * The room's IM connection and join stats, sent off the main thread.
 */
public class ReportIMStatsTask implements Runnable {
    public final LVVideoPlayerFragment fragment;

    public ReportIMStatsTask(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reportIMStatsInner();
    }
}
