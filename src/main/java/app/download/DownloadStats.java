/*
 * Collects per-URL download timing statistics in static state and reports them to one static
 * Listener. Each update runs inside a Runnable handed to HandlerPool.post, but every timestamp is
 * read before posting, so times reflect when the method was called. The expected order is onStart
 * to create and store a Record, onQueue to mark when downloading began, and onFinished to remove
 * the Record, complete it and pass it to the listener. onQueued reports a separate Record that is
 * never stored.
 */
package app.download;

import app.live.config.HandlerPool;

import java.util.HashMap;
import java.util.Map;

public final class DownloadStats {

    /**
     * Holds records only between onStart and onFinished; a second onStart for the same URL
     * replaces the earlier record.
     */
    public static final Map<String, Record> entries = new HashMap<>();

    /**
     * Public and unset by default; while it is null, queued and finished records are dropped
     * without notice.
     */
    public static Listener listener;

    /**
     * Returns the live map itself as a raw Map, not a copy.
     */
    public static Map getEntries() {
        return entries;
    }

    public static Listener getListener() {
        return listener;
    }

    public static void onQueued(final String url) {
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                // This record never enters entries, so its times, type, tag and result keep their
                // defaults.
                Record record = new Record();
                record.setUrl(url);
                if (listener != null) {
                    listener.onQueued(record);
                }
            }
        });
    }

    /**
     * 记录下载任务开始等待
     *
     * @param url  下载地址
     * @param type 资源类型
     * @param tag  所属分类
     */
    public static void onStart(final String url, final String type, final String tag) {
        // Read before posting, so any delay before the posted Runnable runs does not shift the
        // start time.
        final long startTime = System.currentTimeMillis();
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                Record record = new Record();
                record.setUrl(url);
                record.setType(type);
                record.setTag(tag);
                record.setStartTime(startTime);
                entries.put(url, record);
            }
        });
    }

    /**
     * 记录下载结束状态
     *
     * @param url      下载地址
     * @param success  下载是否成功
     * @param fileSize 下载结束的文件大小
     */
    public static void onFinished(final String url, final boolean success, final long fileSize) {
        final long endTime = System.currentTimeMillis();
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                // remove both fetches and clears the entry; a finish with no stored record, or a
                // second finish for the same URL, does nothing.
                Record record = entries.remove(url);
                if (record == null) {
                    return;
                }
                record.setEndTime(endTime);
                record.setResult(success ? 1 : 2);
                // Integer division truncates: 1536 bytes gives 1 KB and 1023 bytes gives 0.
                record.setSizeKb(fileSize / 1024);
                if (listener != null) {
                    listener.onFinished(record);
                }
            }
        });
    }

    // ============================================================================================
    // 中间过程统计
    // ============================================================================================


    /**
     * 标记一下开始下载
     *
     * @param url 下载地址
     */
    public static void onQueue(final String url) {
        final long enqueueTime = System.currentTimeMillis();
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                Record record = entries.get(url);
                // A URL with no stored record is ignored, so this has no effect before onStart's
                // update or after onFinished's.
                if (record == null) {
                    return;
                }
                record.setDownloadStart(enqueueTime);
            }
        });
    }


    // ============================================================================================
    // 相关接口定义
    // ============================================================================================

    public interface Listener {
        /**
         * 单个下载任务因某种原因开始准备下载
         *
         * @param record 对应的统计实体
         */
        void onQueued(Record record);

        /**
         * 单个下载任务结束（结果成功、失败都会回调此接口）
         *
         * @param record 对应的统计实体
         */
        void onFinished(Record record);
    }

    // ============================================================================================

    /**
     * 单条下载任务的统计实体
     */
    public final static class Record {

        /**
         * 资源类型
         */
        private String type = "";
        /**
         * 所属分类
         */
        private String tag = "";
        /**
         * 所属URL
         */
        private String url = "";
        /**
         * 开始等待时间
         */
        private long startTime;
        /**
         * 下载开始时间
         */
        private long downloadStart;
        /**
         * 下载结束时间
         */
        private long endTime;
        /**
         * 下载结果：0.预下载，1.成功，2.失败
         */
        private int result;
        /**
         * 下载的文件大小(KB)
         */
        private long sizeKb;

        // ============================================================================================

        public void setType(String type) {
            this.type = type;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setDownloadStart(long downloadStart) {
            this.downloadStart = downloadStart;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setResult(int result) {
            this.result = result;
        }

        public void setSizeKb(long sizeKb) {
            this.sizeKb = sizeKb;
        }

        /**
         * With startTime 1000, downloadStart 1500 and endTime 4000, this reports wait_time 500,
         * download_time 2500 and total_time 3000.
         */
        @Override
        public String toString() {
            // Times are differences of millisecond stamps. A stamp never set stays 0; an unset
            // downloadStart reports wait_time and download_time as 0.
            return "Data{" +
                    "type='" + type + '\'' +
                    ", tag='" + tag + '\'' +
                    ", url='" + url + '\'' +
                    ", wait_time=" + (downloadStart == 0 ? 0 : downloadStart - startTime) +
                    ", download_time=" + (downloadStart == 0 ? 0 : endTime - downloadStart) +
                    ", total_time=" + (endTime - startTime) +
                    ", result=" + result +
                    '}';
        }
    }
}
