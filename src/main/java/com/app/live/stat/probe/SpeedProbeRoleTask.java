package com.app.live.stat.probe;

import com.app.kdatareport.base.DualTracerImpl;
import com.app.util.NetSpeedProbe;

/**
 * LiveResultStat.probeSpeedTask's probe answer: sends kewl_80007 for the source with the probe's
 * outcome (cgoogle "1" reached, "2" not; tgoogle the time taken) and the caller's status as
 * parsed_dns, as LiveReporter.reportNetProbe does.
 */
public class SpeedProbeRoleTask implements NetSpeedProbe.INetSpeedCallback {
    private final int role;
    private final String vid;
    private final int status;

    public SpeedProbeRoleTask(int role, String vid, int status) {
        this.role = role;
        this.vid = vid;
        this.status = status;
    }

    @Override
    public void onFinishProbe(boolean isSuccess, long timeCost) {
        DualTracerImpl.createSensorTracer("kewl_80007")
                .setV("source", role)
                .setV("cgoogle", isSuccess ? "1" : "2")
                .setV("tgoogle", timeCost)
                .setV("pinggoogle", "")
                .setV("vid", vid)
                .setV("parsed_dns", status)
                .report();
    }
}
