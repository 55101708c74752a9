package com.ralviria.recordlib.service.model.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stage of the media pipeline: takes frames in (as a Frame.Listener) and hands its output to
 * the frame listeners added to it.
 */
public interface Processor extends Frame.Listener {

    /** Starts handing frames on. */
    void start();

    /** Stops taking frames in; what is queued still goes out. */
    void stopBefore();

    /** Stops handing frames on. */
    void stop();

    void addFrameListener(Frame.Listener listener);

    void removeFrameListener(Frame.Listener listener);

    void removeAllListeners();

    /** What a processor tells its owner: ready, progress, errors, its end and its QoS counts. */
    interface InfoListener {
        void onProcessorReady();

        void onProgress(long position, long duration);

        void onProcessorError(int error, String message);

        void onProcessorDestroyed();

        void onProcessorQosStats(QosStats stats);
    }

    /** Names of the values (besides the frame and byte counters) a QoS sample carries. */
    class QosData {
        public static String defineStringProp(String name) {
            return name;
        }
    }

    /**
     * One QoS sample: frame and byte counts per stream, end point (in, out) and action (kept,
     * dropped), and named values (server ip, bitrate, loss rate ...).
     */
    class QosStats {
        public enum Endpoint { INPUT, OUTPUT }

        public enum Action { KEEP, DROP }

        public enum Unit { FRAME, BYTE }

        final Map<String, Long> counters = new HashMap<>();
        final Map<String, Object> props = new HashMap<>();
        long tickMillis = System.currentTimeMillis();

        /** When the sample was taken (ms); reset starts the clock again from now. */
        public long tick(boolean reset) {
            long tick = tickMillis;
            if (reset) {
                tickMillis = System.currentTimeMillis();
            }
            return tick;
        }

        static String key(Frame.StreamType type, Endpoint endpoint, Action action, Unit unit) {
            return type + "/" + endpoint + "/" + action + "/" + unit;
        }

        public long query(Frame.StreamType type, Endpoint endpoint, Action action, Unit unit) {
            Long value = counters.get(key(type, endpoint, action, unit));
            return value == null ? 0L : value;
        }

        public long queryLong(String prop) {
            Object value = props.get(prop);
            if (value instanceof Number) {
                return ((Number) value).longValue();
            }
            try {
                return value == null ? 0L : Long.parseLong(value.toString());
            } catch (NumberFormatException e) {
                return 0L;
            }
        }

        public String queryString(String prop) {
            Object value = props.get(prop);
            return value == null ? "" : value.toString();
        }
    }

    /**
     * Counts a processor's frames and bytes and the named values it sets; snapshot() hands the
     * counts since the last snapshot to the stats listeners.
     */
    class QosManager {
        /** Receives a QoS sample each interval it was added with. */
        public interface StatsInfoListener {
            void onStatsInfo(QosStats stats);
        }

        private QosStats mCurrent = new QosStats();
        private final List<StatsInfoListener> mListeners = new ArrayList<>();

        public synchronized void add(Frame.StreamType type, QosStats.Endpoint endpoint, QosStats.Action action,
                                     QosStats.Unit unit, long delta) {
            String key = QosStats.key(type, endpoint, action, unit);
            Long value = mCurrent.counters.get(key);
            mCurrent.counters.put(key, (value == null ? 0L : value) + delta);
        }

        public synchronized void put(String prop, Object value) {
            mCurrent.props.put(prop, value);
        }

        public synchronized void addListener(StatsInfoListener listener) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }

        public synchronized void removeAllListeners() {
            mListeners.clear();
        }

        /** Ends the current sample, hands it to the listeners and starts a new one. */
        public QosStats snapshot() {
            QosStats stats;
            List<StatsInfoListener> listeners;
            synchronized (this) {
                stats = mCurrent;
                stats.tickMillis = System.currentTimeMillis();
                mCurrent = new QosStats();
                mCurrent.props.putAll(stats.props);
                listeners = new ArrayList<>(mListeners);
            }
            for (StatsInfoListener listener : listeners) {
                listener.onStatsInfo(stats);
            }
            return stats;
        }
    }
}
