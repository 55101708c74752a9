/*
 * Collects event fields and reports them by one or both of two paths, chosen by bits in flags. One
 * path queues plain maps in a static list shared by all instances and uploads them in batches
 * through ReportUploader. The other sends them straight to a SensorsTracker. Both paths run as
 * HandlerPool tasks that read the event's values when the task runs, not when send is called. They
 * drop data, and also uptime2 unless keepUptime is set. send() reads the flags, so the setters
 * must be called before it.
 */
package analytics.event;

import android.content.ContentValues;
import android.text.TextUtils;

import app.live.config.HandlerPool;
import analytics.ClientEvent;
import app.stats2.ReportUploader;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 支持批量上报的数据管理类
 */
public class BatchEvent extends ClientEvent {

    /**
     * Gives an event that skips the queue and goes only to the tracker: flags 6 becomes 4.
     * createBatch returns the same configuration.
     */
    public static BatchEvent createBatchEvent(String eventName) {
        return new BatchEvent(eventName, false, true);
    }

    /**
     * 标记上报时是否保留uptime2字段
     */
    public boolean keepUptime = false;
    /**
     * When true, reportNow flushes the tracker right after tracking instead of only tracking.
     */
    public boolean flushImmediately = false;

    /**
     * Holds pending maps from every event until flushQueue uploads them and clears the list.
     */
    public static List<Map<String, Object>> eventQueue = new LinkedList<Map<String, Object>>();


    /**
     * 默认加入批量队列，不立即上报
     */
    public BatchEvent(String eventName) {
        // Flags 6 with bit 2 set and bit 4 cleared gives 2, so send only queues.
        this(eventName, true, false);
    }

    public BatchEvent(String eventName, boolean enqueue, boolean immediate) {
        super(eventName);
        setEnqueue(enqueue);
        setReportNow(immediate);
    }

    public static BatchEvent createBatch(String eventName) {
        return new BatchEvent(eventName, false, true);
    }

    /**
     * Does nothing on an empty queue. Otherwise it uploads every pending map in one payload of
     * type 2.
     */
    public static void flushQueue() {
        List<Map<String, Object>> queue = eventQueue;
        if (queue.size() == 0) return;
        // The payload is built before the clear because clear empties the same list that
        // buildPayload reads.
        String data = ReportUploader.buildPayload(queue, 2, null);
        eventQueue.clear();
        ReportUploader.send(data, 2);
    }

    /**
     * Bit 2 selects queueing and bit 4 selects immediate reporting. The default 6 sets both, but
     * every constructor overwrites both bits.
     */
    public int flags = 6;

    public BatchEvent setEnqueue(boolean enqueue) {
        if (!enqueue) {
            flags &= (~2);
        } else {
            flags |= 2;
        }
        return this;
    }

    public BatchEvent setReportNow(boolean reportNow) {
        if (!reportNow) {
            flags &= (~4);
        } else {
            flags |= 4;
        }
        return this;
    }

    public BatchEvent setFlushImmediately(boolean flushImmediately){
        this.flushImmediately = flushImmediately;
        return this;
    }

    /**
     * 设置上报时是否保留uptime2字段，默认不保留
     */
    public BatchEvent setKeepUptime(boolean keepUptime) {
        this.keepUptime = keepUptime;
        return this;
    }

    /**
     * The posted task adds data_type holding the event name and appends the map. The twentieth
     * queued map brings the size to 20, and the task then uploads the whole queue, including maps
     * from other events.
     */
    public final void enqueue() {
        String message = "hive report: " + eventName;
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> jsonObject = new HashMap<String, Object>();
                for (Map.Entry<String, Object> item : values.valueSet()) {
                    String name = item.getKey();
                    // 不上报data字段，uptime2字段仅在keepUptime时上报
                    if (TextUtils.equals(name, "data") || (!keepUptime && TextUtils.equals(name, "uptime2"))) {
                        continue;
                    }
                    jsonObject.put(name, item.getValue());
                }
                jsonObject.put("data_type", eventName);
                eventQueue.add(jsonObject);
                if (eventQueue.size() >= 20) {
                    flushQueue();
                }
            }
        });
    }

    /**
     * Filters fields the same way as enqueue, but hands the map to a new SensorsTracker for this
     * event name instead of the queue.
     */
    public final void reportNow() {
        String message = "hive report: " + eventName;
        HandlerPool.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> jsonObject = new HashMap<String, Object>();
                for (Map.Entry<String, Object> item : values.valueSet()) {
                    String name = item.getKey();
                    // 不上报data字段，uptime2字段仅在keepUptime时上报
                    if (TextUtils.equals(name, "data") || (!keepUptime && TextUtils.equals(name, "uptime2"))) {
                        continue;
                    }
                    jsonObject.put(name, item.getValue());
                }

                SensorsTracker sensorsTracker = new SensorsTracker(eventName, jsonObject);

                if (flushImmediately) {
                    sensorsTracker.trackAndFlush();
                } else {
                    sensorsTracker.track2();
                }
            }
        });
    }

    /**
     * Returns the shared list itself, so changes made through it affect what flushQueue uploads.
     */
    public static List getEventQueue() {
        return eventQueue;
    }

    public static ContentValues getValues(BatchEvent batchEvent) {
        return batchEvent.values;
    }

    public static boolean isKeepUptime(BatchEvent batchEvent) {
        return batchEvent.keepUptime;
    }

    public static String getDataType(BatchEvent batchEvent) {
        return batchEvent.eventName;
    }

    /**
     * With both bits set, the event is queued and also reported at once. With neither bit set,
     * nothing is sent.
     */
    @Override
    public void send() {
        if ((flags & 2) != 0) {
            enqueue();
        }
        if ((flags & 4) != 0) {
            reportNow();
        }
    }


    public static ContentValues getContentValues(BatchEvent event) {
        return event.values;
    }

    public static String getEventName(BatchEvent event) {
        return event.eventName;
    }

    public static boolean isFlushImmediately(BatchEvent event) {
        return event.flushImmediately;
    }
}
