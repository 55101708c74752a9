package common.live.room.task;

import com.app.live.activity.CMVideoPlayerFragment;

/**
 * The room's IM connection and join stats, sent off the main thread.
 */
public class ImStatsReportTask implements Runnable {
    public final CMVideoPlayerFragment fragment;

    public ImStatsReportTask(CMVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reportIMStatsInner();
    }
}
