package com.kewl.cmlive.activity;

import com.app.live.activity.HeartBeatMessageWithQosData;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * UpLiveActivity: the heartbeat with the stream's QoS samples: takes the samples gathered since the last one, and puts them back when the report failed.
 */
public class QosHeartBeatCallback implements HeartBeatMessageWithQosData.IHeartBeatMessageWithQosDataCallback {
    private final UpLiveActivity activity;

    public QosHeartBeatCallback(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result, Object data, ArrayList<UpLiveHeartBeatStat.HeartStatData> stats) {
        UpLiveHeartBeatStat stat = UpLiveActivity.accessHeartStat(activity);
        if (result != 1 && stat != null && stats != null) {
            stat.prependStats(stats);
        }
    }

    @Override
    public void onData(JSONObject data) {
        // The QoS report's answer carries nothing the live screen shows.
    }

    @Override
    public ArrayList<UpLiveHeartBeatStat.HeartStatData> getStats() {
        UpLiveHeartBeatStat stat = UpLiveActivity.accessHeartStat(activity);
        return stat != null ? stat.drainStats() : new ArrayList<>();
    }
}
