/*
 * Routes one named tracer event to up to three report channels: InfoC, Hive and direct. The
 * channels are chosen by three bits in reportFlags (0x1, 0x2, 0x4). Factories and the
 * four-argument constructor set the bits, and the chainable setters change them. report() then
 * posts one background task per set bit, handing each task this tracer. The static accessors
 * expose the inherited name and data and the force flag to those tasks, while a separate static
 * list gathers map-shaped reports that flushPendingReports() serializes and posts in one batch.
 */
package com.cm.kinfoc.base;

import android.content.ContentValues;
import android.util.Log;

import com.app.infoc.ALGDataUtil;
import com.cm.common.util.BackgroundThread;
import com.cm.kinfoc.BaseTracerImpl;
import com.kinfoc.report.task.DirectReportTask;
import com.kinfoc.report.task.HiveReportTask;
import com.kinfoc.report.task.InfocReportTask;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 支持 InfoC 、 Hive 及 直传 这三种上报手段
 */
public class DualTracerImpl extends BaseTracerImpl {
    private static final String TAG = "dual-report";

    /**
     * Bit 0x1 is InfoC, 0x2 Hive and 0x4 direct; every constructor rewrites all three bits, so the
     * 0x7 start value does not survive construction.
     */
    public int reportFlags = 0x7;

    /**
     * Shared by all instances; entries stay here until flushPendingReports() drains them.
     */
    public static List<Map<String, Object>> pendingReports = new LinkedList<>();

    public boolean forceReport = false;

    public static void flushPendingReports() {
        // An empty list posts nothing at all.
        if (pendingReports.size() == 0) {
            return;
        }

        String s = ALGDataUtil.toContent(pendingReports, 2, null);
        // Cleared right after serializing, so entries already turned into content are not sent
        // again by a later flush.
        pendingReports.clear();
        ALGDataUtil.postContent(s, 2);
    }

    public DualTracerImpl(String name) {
        // Enables InfoC and Hive but not direct, leaving flags at 0x3.
        this(name, true, true, false);
    }

    /**
     * 仅 InfoC
     */
    public static DualTracerImpl newInfocTracer(String name) {
        return new DualTracerImpl(name, true, false, false);
    }

    /**
     * Infoc + Direct
     */
    public static DualTracerImpl newInfocAndDirectTracer(String name) {
        return new DualTracerImpl(name, true, false, true);
    }

    /**
     * Direct Only
     */
    public static DualTracerImpl newDirectTracer(String name) {
        return new DualTracerImpl(name, false, false, true);
    }

    /**
     * Writes the version and service code into the caller's own map, so details must be non-null
     * and writable; that map then becomes the event properties tracked under the status name
     * through Sensors.
     */
    public static void reportPlayServices(String status, Map<String, String> details, String version, String serviceCode) {
        details.put("gms_version", version);
        details.put("google_play_service_code", serviceCode);

        SensorsTracerImpl tracer = new SensorsTracerImpl(status, details);
        tracer.report();
    }

    // Static accessors to the tracer's state.

    public static String getTracerName(DualTracerImpl impl) {
        return impl.name;
    }

    public static void reportWithBase(DualTracerImpl impl) {
        // Runs the inherited BaseTracerImpl report directly, bypassing the flag routing in
        // report().
        impl.callSuperReport();
    }

    public static ContentValues getTracerData(DualTracerImpl impl) {
        return impl.data;
    }

    public static String getEventName(DualTracerImpl impl) {
        return impl.name;
    }

    public static ContentValues getReportData(DualTracerImpl impl) {
        return impl.data;
    }

    public static String getReportName(DualTracerImpl impl) {
        return impl.name;
    }

    public static boolean isForceReport(DualTracerImpl impl) {
        return impl.forceReport;
    }

    public DualTracerImpl setInfocEnabled(boolean enabled) {
        if (!enabled) {
            // Clears only bit 0x1; for example 0x7 & ~0x1 gives 0x6.
            reportFlags &= ~0x1;
        } else {
            reportFlags |= 0x1;
        }
        return this;
    }

    public DualTracerImpl setHiveEnabled(boolean enabled) {
        if (!enabled) {
            reportFlags &= ~0x2;
        } else {
            reportFlags |= 0x2;
        }
        return this;
    }

    public DualTracerImpl setDirectEnabled(boolean enabled) {
        if (!enabled) {
            reportFlags &= ~0x4;
        } else {
            reportFlags |= 0x4;
        }
        return this;
    }


    /**
     * Whatever the parameter names say, the first flag drives the InfoC bit 0x1, the second the
     * Hive bit 0x2 and the third the direct bit 0x4; newInfocAndDirectTracer passes true, false,
     * true and ends with 0x5.
     */
    public DualTracerImpl(String name, boolean hive, boolean infoc, boolean direct) {
        super(name);

        setInfocEnabled(hive);
        setHiveEnabled(infoc);
        setDirectEnabled(direct);
    }

    @Override
    public void report() {
        // Channels are checked in InfoC, Hive, direct order and each set bit posts its own task;
        // with flags at 0x0 the call does nothing.
        if ((reportFlags & 0x1) != 0) {
            Log.d(TAG, "dual infoc report: " + name);
            BackgroundThread.post(new InfocReportTask(this));
        }

        if ((reportFlags & 0x2) != 0) {
            postHiveReport();
        }

        if ((reportFlags & 0x4) != 0) {
            postDirectReport();
        }
    }


    /**
     * Read by the report tasks through isForceReport.
     */
    public DualTracerImpl setForceReport(boolean forceReport) {
        this.forceReport = forceReport;
        return this;
    }

    public final void postDirectReport() {
        BackgroundThread.post(new DirectReportTask(this));
    }

    public final void postHiveReport() {
        Log.d("report-log", "hive report: " + name);
        BackgroundThread.post(new HiveReportTask(this));
    }

    private void callSuperReport() {
        super.report();
    }
}
