package app.live.push.stat.listener;

import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;

/**
 * Tells the heartbeat's callback, each interval, how many bytes went out (delta) and in total
 * (accumulation) since the first sample; a delta of 0 means nothing was sent.
 */
public class SecondaryStatsListener implements Processor.QosManager.StatsInfoListener {
    private final UpLiveHeartBeatStat stat;
    private long serial = 0;
    private long accumulation = 0;
    private long firstTick = -1;

    public SecondaryStatsListener(UpLiveHeartBeatStat stat) {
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
        accumulation += delta;
        serial++;
        UpLiveHeartBeatStat.ILiveStatCallBack cb = UpLiveHeartBeatStat.getCallback(stat);
        if (cb != null) {
            cb.onBasicStats(serial, accumulation, now, now - firstTick, delta);
        }
    }
}
