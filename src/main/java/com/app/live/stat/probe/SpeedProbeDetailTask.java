package com.app.live.stat.probe;

import com.app.live.activity.fragment.LiveResultStat;
import com.app.util.NetSpeedProbe;

/**
 * LiveResultStat.probeLiveDetail's probe answer: the disconnect is reported with the probe's
 * outcome as google_connect_result (1 reached, 2 not) and its time as google_connect_time, as
 * LiveReporter.reportDisconnectWithProbe does; video_status is 0.
 */
public class SpeedProbeDetailTask implements NetSpeedProbe.INetSpeedCallback {
    private final int role;
    private final String vid;
    private final int lastTime;
    private final int videoType;
    private final int sdkType;
    private final int mainCode;
    private final int subCode;
    private final int serverCode;
    private final String reason;
    private final int dnsParsed;
    private final int playType;

    public SpeedProbeDetailTask(int role, String vid, int lastTime, int videoType, int sdkType,
                                int mainCode, int subCode, int serverCode, String reason,
                                int dnsParsed, int isGoogleConn, int playType) {
        this.role = role;
        this.vid = vid;
        this.lastTime = lastTime;
        this.videoType = videoType;
        this.sdkType = sdkType;
        this.mainCode = mainCode;
        this.subCode = subCode;
        this.serverCode = serverCode;
        this.reason = reason;
        this.dnsParsed = dnsParsed;
        this.playType = playType;
    }

    @Override
    public void onFinishProbe(boolean isSuccess, long timeCost) {
        LiveResultStat.reportLiveDisconnect(role, vid, lastTime, videoType, sdkType, mainCode, subCode,
                serverCode, reason, dnsParsed, isSuccess ? 1 : 2, (int) timeCost, 0, playType);
    }
}
