/*
 * Builds tracers that send one analytics event to up to three channels picked by bits in
 * mChannelFlag: bit 1 runs the inherited base report on a background thread, bit 2 posts a
 * ServerReportTask and bit 4 posts a SensorsReportTask. Constructors and factories set the bits
 * through the enable methods, which can also be chained afterwards, and report reads them. A
 * static list shared by all instances is sent and emptied by forceReport.
 */
package com.app.kinfoc.base;

import android.util.Log;

import com.app.common.util.BackgroundThread;
import com.app.infoc.ALGDataUtil;
import com.app.kdatareport.base.SensorsTracerImpl;
import com.app.kinfoc.BaseTracerImpl;
import com.app.kinfoc.task.SensorsReportTask;
import com.app.kinfoc.task.ServerReportTask;
import com.app.live.utils.CommonsSDK;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DualTracerImpl extends BaseTracerImpl {
    public static final int FLAG_CHANNEL_INFOC = 1;
    public static final int FLAG_CHANNEL_SERVER = 2;
    public static final int FLAG_CHANNEL_SENSORS = 4;
    public static final int THRESHOLD_REPORT = 20;
    public static final String TABLE_NAME = "data_type";
    public boolean enableSensorsImmediately;
    /**
     * Starts at 7, but each constructor rewrites all three bits, so the final mask depends only on
     * the constructor arguments.
     */
    public int mChannelFlag = 7;
    public static List<Map<String, Object>> sMemoryCache = new LinkedList();

    public DualTracerImpl(String str) {
        // Keeps infoc and server and drops sensors: 7 & -5 gives mask 3.
        this(str, true, true, false);
    }

    public static DualTracerImpl createInfocTracer(String str) {
        return new DualTracerImpl(str, true, false, false);
    }

    public static DualTracerImpl createSensorInfocTracer(String str) {
        return new DualTracerImpl(str, true, false, true);
    }

    public static DualTracerImpl createSensorTracer(String str) {
        return new DualTracerImpl(str, false, false, true);
    }

    /**
     * Returns early on an empty cache. The list is cleared after the post string is built and
     * before posting, so a later call cannot resend those entries.
     */
    public static void forceReport() {
        if (sMemoryCache.size() == 0) {
            return;
        }
        String allPostStr = ALGDataUtil.getAllPostStr(sMemoryCache, 2, null);
        sMemoryCache.clear();
        ALGDataUtil.post(allPostStr, 2);
    }

    private void realReportSensors() {
        BackgroundThread.post(new SensorsReportTask(this));
    }

    private void realReportServer() {
        Log.d("report-log", "hive report: " + this.name);
        BackgroundThread.post(new ServerReportTask(this));
    }

    /**
     * Writes both keys into the caller's map, replacing any earlier values, then reports through
     * SensorsTracerImpl alone, outside the channel flags.
     */
    public static void reportSensorKewl_0(String str, Map<String, String> map, String str2, String str3) {
        map.put("gms_version", str2);
        map.put("google_play_service_code", str3);
        new SensorsTracerImpl(str, map).report();
    }

    public DualTracerImpl enableInfoc(boolean z) {
        if (!z) {
            // -2 has every bit set except 1, so only the infoc bit is cleared; -5 and -3 below
            // clear bits 4 and 2 the same way.
            this.mChannelFlag &= -2;
        } else {
            this.mChannelFlag |= 1;
        }
        return this;
    }

    public DualTracerImpl enableSensors(boolean z) {
        if (!z) {
            this.mChannelFlag &= -5;
        } else {
            this.mChannelFlag |= 4;
        }
        return this;
    }

    public DualTracerImpl enableSensorsImmediately(boolean z) {
        this.enableSensorsImmediately = z;
        return this;
    }

    public DualTracerImpl enableServer(boolean z) {
        if (!z) {
            this.mChannelFlag &= -3;
        } else {
            this.mChannelFlag |= 2;
        }
        return this;
    }

    /**
     * Tests each bit on its own, so any mix of channels fires; with mask 5 from
     * createSensorInfocTracer the sensors task always posts, while infoc also needs
     * isCalvaTraProduct.
     */
    @Override // com.app.kinfoc.BaseTracerImpl
    public void report() {
        // Infoc also requires isCalvaTraProduct. Each channel posts its own background task, so
        // report returns before any channel has sent.
        if ((this.mChannelFlag & 1) != 0 && CommonsSDK.isCalvaTraProduct()) {
            Log.d("dual-report", "dual infoc report: " + this.name);
            BackgroundThread.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // the base tracer reports through the infoc channel
                    DualTracerImpl.super.report();
                }
            });
        }
        if ((this.mChannelFlag & 2) != 0) {
            realReportServer();
        }
        if ((this.mChannelFlag & 4) != 0) {
            realReportSensors();
        }
    }

    public DualTracerImpl(String str, boolean z, boolean z2, boolean z3) {
        super(str);
        enableInfoc(z);
        enableServer(z2);
        enableSensors(z3);
    }
}
