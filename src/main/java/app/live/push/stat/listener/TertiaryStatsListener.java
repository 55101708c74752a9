package app.live.push.stat.listener;

import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;

/**
 * The long-interval report to the heartbeat's callback: bytes sent in the interval (delta), the
 * total before it and after it, and the co-host engine in use during a call (client type).
 */
public class TertiaryStatsListener implements Processor.QosManager.StatsInfoListener {
    private final UpLiveHeartBeatStat stat;
    private long serial = 0;
    private long accumulation = 0;
    private long firstTick = -1;

    public TertiaryStatsListener(UpLiveHeartBeatStat stat) {
        this.stat = stat;
    }

    @Override
    public void onStatsInfo(Processor.QosStats stats) {
        long now = stats.tick(false);
        if (firstTick < 0) {
            firstTick = now;
        }
        long delta = stats.query(Frame.StreamType.VIDEO, Processor.QosStats.Endpoint.OUTPUT,
                Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE)
                + stats.query(Frame.StreamType.AUDIO, Processor.QosStats.Endpoint.OUTPUT,
                Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE);
        long before = accumulation;
        accumulation += delta;
        serial++;
        UpLiveHeartBeatStat.ILiveStatCallBack cb = UpLiveHeartBeatStat.getCallback(stat);
        if (cb != null) {
            long clientType = stat.hostvcallmanage != null && stat.hostvcallmanage.isVcallConnected()
                    ? stat.hostvcallmanage.getSdkType() : 0;
            cb.onDetailedStats(serial, accumulation, now, now - firstTick, before, delta, clientType);
        }
    }
}
