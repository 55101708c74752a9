package com.app.live.stat.probe;

import com.app.live.activity.fragment.LiveResultStat;
import com.app.util.NetSpeedProbe;

/**
 * LiveResultStat.probeLiveStatus's probe answer: a disconnect report of the stream after
 * aliveTime, with the probe's outcome (google_connect_result 1 reached, 2 not, and its time).
 * The caller hands no role, video type or codes, so these go as 0.
 */
public class SpeedProbeStatusTask implements NetSpeedProbe.INetSpeedCallback {
    private final String vid;
    private final int sdkType;
    private final int aliveTime;
    private final int playType;
    private final String reason;

    public SpeedProbeStatusTask(String vid, int sdkType, int aliveTime, int playType, String reason) {
        this.vid = vid;
        this.sdkType = sdkType;
        this.aliveTime = aliveTime;
        this.playType = playType;
        this.reason = reason;
    }

    @Override
    public void onFinishProbe(boolean isSuccess, long timeCost) {
        LiveResultStat.reportLiveDisconnect(0, vid, aliveTime, 0, sdkType, 0, 0, 0, reason, 0,
                isSuccess ? 1 : 2, (int) timeCost, 0, playType);
    }
}
