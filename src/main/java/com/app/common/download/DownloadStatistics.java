/*
 * Times each download per URL and hands the result to a pluggable report delegate. postTask
 * creates a record with the post time, recordStartTs adds the start time, and recordEndTs removes
 * the record, fills in end time, result and size, and reports it. Each timestamp is taken on the
 * calling thread before the work is posted through IOThreadHandler, so queue delay does not shift
 * it, and the shown methods touch dataMap only inside those posted tasks. postTask must come first
 * for a URL; otherwise the other two find no record and do nothing.
 */
package com.app.common.download;

import com.app.common.run.IOThreadHandler;

import java.util.HashMap;
import java.util.Map;

public final class DownloadStatistics {
    public static final String TYPE = "res_type";
    public static final String TAG = "tag";
    public static final String URL = "url";
    public static final String WAIT_TIME = "wait_time";
    public static final String DOWNLOAD_TIME = "download_time";
    public static final String TOTAL_TIME = "total_time";
    public static final String RESULT = "result";
    public static final String SIZE = "size";
    public static final String REPORT_FILE_USE = "kewl_resource_url_use";

    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String STRATEGY = "strategy";
    //国家码
    public static final String COUNTRY_CODE = "countrycode";

    public static final String UID = "userid2";

    public static final String REPORT_TABLE_NAME = "kewl_download";

    /**
     * Open records keyed by URL; a second postTask for the same URL replaces the first, and
     * recordEndTs removes the entry.
     */
    public static final Map<String, Data> dataMap = new HashMap<>();
    /**
     * When null, finished records and file-use events are dropped without being reported.
     */
    public static ReportDelegate reportDelegate;

    public static final class Data {
        public String type = "";
        public String tag = "";
        public String url = "";

        public long postTs;
        public long startTs;
        public long endTs;
        public int result;
        public long size;

        public long getEndTs() {
            return endTs;
        }

        public long getPostTs() {
            return postTs;
        }

        public int getResult() {
            return result;
        }

        public long getSize() {
            return size;
        }

        public long getStartTs() {
            return startTs;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            // Durations are derived from the timestamps; for example, post 1000, start 1300 and
            // end 2300 give wait 300, download 1000 and total 1300.
            return "Data{" +
                    "type='" + type + '\'' +
                    ", tag='" + tag + '\'' +
                    ", url='" + url + '\'' +
                    ", wait_time=" + (startTs - postTs) +
                    ", download_time=" + (endTs - startTs) +
                    ", total_time=" + (endTs - postTs) +
                    ", result=" + result +
                    '}';
        }
    }

    public static ReportDelegate getReportDelegate() {
        return reportDelegate;
    }

    public static Map getDataMap() {
        return dataMap;
    }

    public static void setReportDelegate(ReportDelegate reportDelegate) {
        DownloadStatistics.reportDelegate = reportDelegate;
    }

    public static void postTask(final String url, final String type, final String tag) {
        final long postTime = System.currentTimeMillis();
        IOThreadHandler.postIOTask(new Runnable() {
            @Override
            public void run() {
                Data data = new Data();
                data.url = url;
                data.type = type;
                data.tag = tag;
                data.postTs = postTime;
                getDataMap().put(url, data);
            }
        });
    }

    public static void recordEndTs(final String url, final boolean success, final long size) {
        final long endTime = System.currentTimeMillis();
        IOThreadHandler.postIOTask(new Runnable() {
            @Override
            public void run() {
                // Removing the record rather than reading it means a second end call for the same
                // URL finds nothing, so each record is reported at most once.
                Data data = (Data) getDataMap().remove(url);
                if (data == null) {
                    return;
                }
                data.endTs = endTime;
                // Result code: 1 for success, 2 for failure, and 0 only on records that never
                // finished.
                data.result = success ? 1 : 2;
                // Bytes become whole kilobytes by integer division: 2048 gives 2, and 1023 gives
                // 0.
                data.size = size / 1024;
                ReportDelegate delegate = getReportDelegate();
                if (delegate != null) {
                    delegate.report(data);
                }
            }
        });
    }

    public static void recordStartTs(final String url) {
        final long startTime = System.currentTimeMillis();
        IOThreadHandler.postIOTask(new Runnable() {
            @Override
            public void run() {
                Data data = (Data) getDataMap().get(url);
                if (data == null) {
                    return;
                }
                data.startTs = startTime;
            }
        });
    }

    public static void reportFileUse(final String url) {
        IOThreadHandler.postIOTask(new Runnable() {
            @Override
            public void run() {
                // File-use events carry only the URL and are never stored in dataMap.
                Data data = new Data();
                data.url = url;

                ReportDelegate delegate = getReportDelegate();
                if (delegate != null) {
                    delegate.reportFileUse(data);
                }
            }
        });
    }

    public interface ReportDelegate {
        void report(Data data);

        void reportFileUse(Data data);
    }
}
