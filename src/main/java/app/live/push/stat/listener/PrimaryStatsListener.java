package app.live.push.stat.listener;

import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.UpLiveHeartBeatStat.HeartStatData;
import com.ralviria.recordlib.service.model.base.Processor;

/**
 * The heartbeat's sample listener: each interval's push counts become a sample in the history the
 * heartbeat drains, and are added into the running summary (ping sum and misses for the average).
 */
public class PrimaryStatsListener implements Processor.QosManager.StatsInfoListener {
    private final UpLiveHeartBeatStat stat;

    public PrimaryStatsListener(UpLiveHeartBeatStat stat) {
        this.stat = stat;
    }

    @Override
    public void onStatsInfo(Processor.QosStats stats) {
        HeartStatData data = UpLiveHeartBeatStat.collectStats(stat, stats);
        HeartStatData current = UpLiveHeartBeatStat.getCurrentData(stat);
        // The summary exists only after start().
        if (current != null) {
            current.v_sent_pack += data.v_sent_pack;
            current.v_sent_size += data.v_sent_size;
            current.v_drop_size += data.v_drop_size;
            current.v_drop_pack += data.v_drop_pack;
            current.v_add_size += data.v_add_size;
            current.v_add_pack += data.v_add_pack;
            current.a_sent_pack += data.a_sent_pack;
            current.a_sent_size += data.a_sent_size;
            current.a_drop_size += data.a_drop_size;
            current.a_drop_pack += data.a_drop_pack;
            current.aAddSize += data.aAddSize;
            current.a_add_pack += data.a_add_pack;
            // Only answered pings count toward the average; the others are misses.
            if (data.pingGg > 0) {
                UpLiveHeartBeatStat.incSampleCount(stat);
                current.accumulatedTotal += data.pingGg;
            } else {
                current.reservedValue++;
            }
        }
        synchronized (stat) {
            // A call that ran at any time since the last sample marks this one.
            if (UpLiveHeartBeatStat.isVCallActive(stat)) {
                data.appState = 1;
            } else if (UpLiveHeartBeatStat.isVCallSeen(stat)) {
                data.appState = 1;
                UpLiveHeartBeatStat.setVCallSeen(stat, false);
            } else {
                data.appState = 0;
            }
            UpLiveHeartBeatStat.getStatList(stat).add(data);
            UpLiveHeartBeatStat.trimStatList(stat);
        }
    }
}
