/*
 * Sends one analytics event through up to two channels chosen by bits in mChannelFlag. The server
 * channel batches events in a shared in-memory list, and the sensors channel re-sends the event
 * merged with SensorsTracerImpl's properties. Callers set values through the inherited setV and
 * then call report(), which posts each enabled channel's work to BackgroundThread. The batch
 * sMemoryCache is static, so events from every tracer share it until THRESHOLD_REPORT entries
 * trigger forceReport. The static enableDataReport switch gates only the sensors channel.
 */
package com.app.kdatareport.base;

import android.util.Log;

import com.app.common.util.BackgroundThread;
import com.app.datareport.ALGDataUtil;
import com.app.kdatareport.BaseTracerImpl;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;


/**
 * 可从不同渠道发送的统计器
 */
public class DualTracerImpl extends BaseTracerImpl {
    public final static String KEY_PKG = "pkg";
    public final static String TABLE_NAME = "data_type";
    public final static int THRESHOLD_REPORT = 20;
    /**
     * The channel flags are the bit values 2 and 4, so both channels together give 6.
     */
    public final static int FLAG_CHANNEL_SERVER = 0x1 << 1;
    public final static int FLAG_CHANNEL_SENSORS = 0x1 << 2;

    public static List<Map<String, Object>> sMemoryCache = new LinkedList<Map<String, Object>>();

    public static boolean enableDataReport = true;

    /**
     * Both bits start set, but every constructor then overwrites both of them through enableServer
     * and enableSensors.
     */
    public int mChannelFlag = FLAG_CHANNEL_SERVER | FLAG_CHANNEL_SENSORS;
    public boolean enableSensorsImmediately;

    public DualTracerImpl(String name) {
        this(name, true, true, false);
    }

    public DualTracerImpl(String name, boolean enableReport, boolean enableServer,
                          boolean enableSensorsImmediately) {
        // The fourth argument sets the sensors channel bit; the enableSensorsImmediately field
        // stays false here and changes only through its setter.
        super(name);
        enableServer(enableServer);
        enableSensors(enableSensorsImmediately);
    }

    public static DualTracerImpl createSensorTracer(String name) {
        // Sensors only: the server bit is cleared and the sensors bit is set.
        // createSensorDatareportTracer sets the same bits, while createDatareportTracer clears
        // both, so its report() sends nothing unless a channel is enabled afterwards.
        return new DualTracerImpl(name, false, false, true);
    }

    public static DualTracerImpl createSensorDatareportTracer(String name) {
        return new DualTracerImpl(name, true, false, true);
    }

    public static DualTracerImpl createDatareportTracer(String name) {
        return new DualTracerImpl(name, true, false, false);
    }

    public DualTracerImpl enableServer(boolean enable) {
        if (!enable) {
            mChannelFlag &= ~FLAG_CHANNEL_SERVER;
        } else {
            mChannelFlag |= FLAG_CHANNEL_SERVER;
        }
        return this;
    }

    public DualTracerImpl enableSensors(boolean enable) {
        if (!enable) {
            mChannelFlag &= ~FLAG_CHANNEL_SENSORS;
        } else {
            mChannelFlag |= FLAG_CHANNEL_SENSORS;
        }
        return this;
    }

    public DualTracerImpl enableSensorsImmediately(boolean enableSensorsImmediately) {
        this.enableSensorsImmediately = enableSensorsImmediately;
        return this;
    }

    @Override
    public void report() {

        // The server channel runs before the enableDataReport check, so events still reach the
        // batch while reporting is disabled; only the sensors channel stops.
        if ((mChannelFlag & FLAG_CHANNEL_SERVER) != 0) {
            realReportServer();
        }
        if (!enableDataReport) {
            KewlLiveLogger.log("enableDataReport:   " + enableDataReport);
            return;
        }
        if ((mChannelFlag & FLAG_CHANNEL_SENSORS) != 0) {
            realReportSensors();
        }
    }

    private void realReportSensors() {
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                new BaseTracerImpl(name).putAll(properties()).putAll(SensorsTracerImpl.getProperties()).report();
            }
        });
    }

    private void realReportServer() {
        Log.d("report-log", "hive report: " + name);
        BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // 先缓存, 达到阈值后统一上报
                Map<String, Object> data = new HashMap<String, Object>(properties());
                data.put(TABLE_NAME, name);
                data.put(KEY_PKG, LVConfigManager.project_info.pkg);
                sMemoryCache.add(data);
                // Example: the 20th cached event calls forceReport on this background thread,
                // which empties the list.
                if (sMemoryCache.size() >= THRESHOLD_REPORT) {
                    forceReport();
                }
            }
        });
    }

    /*
     * 立即上报缓存中的数据
     */

    public static void forceReport() {
        if (sMemoryCache.size() == 0) {
            return;
        }
        // The whole batch is serialized first, then the list is cleared, then the string is
        // posted; because the string already holds the entries, clearing before the post loses
        // none of them.
        String allPostStr = ALGDataUtil.getAllPostStr(sMemoryCache, 2, null);
        sMemoryCache.clear();
        ALGDataUtil.post(allPostStr, 2);
    }

    public static void setEnableDataReport(boolean enable) {
        enableDataReport = enable;
    }

    public static boolean isEnableDataReport() {
        return enableDataReport;
    }

    public static void reportSensorKewl(String eventName, Map<String, String> propertyMap, String version_code, String google_play_service_code) {
        // Both keys are written into the caller's own map before the tracer is built, replacing
        // any existing values under those names; a null map throws.
        propertyMap.put("gms_version", version_code);
        propertyMap.put("google_play_service_code", google_play_service_code);
        SensorsTracerImpl sensorsTracerImpl = new SensorsTracerImpl(eventName, propertyMap);
        sensorsTracerImpl.report();
    }
}
