/*
 * Posts download report events to the IO thread. Each report method except reportFinish stamps the
 * current time, then hands IOThreadHandler a task carrying the URL and its details. The class also
 * holds a static String-keyed map of Data records and a static ReportDelegate hook, both shared by
 * every caller. Data keeps enqueue, start and end timestamps, from which toString derives wait,
 * download and total times.
 */
package com.cm.common.download;

import com.app.download.tasks.ReportInfoTask;
import com.app.download.tasks.ReportStartTask;
import com.app.download.tasks.ReportDownloadTask;
import com.app.download.tasks.ReportFinishTask;

import com.cm.common.run.IOThreadHandler;

import java.util.HashMap;
import java.util.Map;

public final class DownloadStatistics {

    /**
     * A plain HashMap with no locking of its own; access from several threads needs outside
     * synchronization.
     */
    public static final Map<String, Data> dataMap = new HashMap<>();

    public static ReportDelegate reportDelegate;

    public static void reportDownload(String url, boolean ret, long size) {
        long ts = System.currentTimeMillis();
        IOThreadHandler.postTask(new ReportDownloadTask(url, ts, ret, size));
    }

    public static void reportInfo(String type, String tag, String url) {
        long ts = System.currentTimeMillis();
        IOThreadHandler.postTask(new ReportInfoTask(type, tag, url, ts));
    }

    public static void reportStart(String url) {
        long ts = System.currentTimeMillis();
        IOThreadHandler.postTask(new ReportStartTask(url, ts));
    }

    /**
     * Unlike the other report methods, no timestamp is taken here.
     */
    public static void reportFinish(String url) {
        IOThreadHandler.postTask(new ReportFinishTask(url));
    }

    public interface ReportDelegate {
        void onDataReported(Data data);

        void onDataDiscarded(Data data);
    }

    public static final class Data {
        public String url = "";
        public String type = "";
        public String tag = "";
        public long size = 0L;
        public long enqueueTs = 0L;
        public long startTs = 0L;
        public long endTs = 0L;
        public int result = 0;

        @Override
        public String toString() {
            // Durations are differences of the stored timestamps: enqueue 1000, start 1500 and end
            // 4000 give wait 500, download 2500 and total 3000. Any timestamp left at 0 makes
            // these differences meaningless.
            return "Data{" +
                    "type='" + type + '\'' +
                    ", tag='" + tag + '\'' +
                    ", url='" + url + '\'' +
                    ", wait_time=" + (startTs - enqueueTs) +
                    ", download_time=" + (endTs - startTs) +
                    ", total_time=" + (endTs - enqueueTs) +
                    ", result=" + result +
                    '}';
        }
    }
}
