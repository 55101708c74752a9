package live.video.player.callbacks;

import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

/**
 * The heartbeat statistics of a viewer's co-host beam started on the running vcall player: each sample is logged (the newest player's
 * collector takes no action on them either).
 */
public class VcallStatCallback implements UpLiveHeartBeatStat.ILiveStatCallBack {
    public final LVVideoPlayerFragment fragment;

    public VcallStatCallback(LVVideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDetailedStats(long serial, long accumulation, long now, long elapsed, long before, long delta, long clientType) {
        KewlLiveLogger.log("VcallStatCallback", "detailed #" + serial + " total=" + accumulation + " delta=" + delta + " client=" + clientType);
    }

    @Override
    public void onBasicStats(long serial, long accumulation, long now, long elapsed, long delta) {
        KewlLiveLogger.log("VcallStatCallback", "basic #" + serial + " total=" + accumulation + " delta=" + delta);
    }
}
