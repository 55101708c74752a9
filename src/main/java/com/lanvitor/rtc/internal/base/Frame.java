package com.lanvitor.rtc.internal.base;

/**
 * @brief 基类
 */
public class Frame {

    /** Takes the frames a producer hands on (renderers); a listener that takes none ignores them. */
    public interface Listener {
        default void handleFrame(Frame frame) {
        }
    }

    /** The generic end-of-stream marker. */
    public static final Frame EOS = new Frame();

    public enum StreamType {
        UNKNOWN,
        AUDIO,
        VIDEO
    }

    static {
        // Class loading runs both constructor chains once, so any constructor or setter side
        // effect also happens at that point.
        new Frame();
        new Frame(0L, StreamType.VIDEO);
    }

    /**
     * @brief 空构造函数
     */
    public Frame() {
        this(0L, StreamType.UNKNOWN);
    }

    /**
     * @brief 设置数据
     * @param data 数据
     * @param ts 时间戳
     * @param type 数据类型
     */
    public Frame(byte[] data, long ts, StreamType type) {
        // These setters are overridable and run before subclass field initializers.
        setTimestamp(ts);
        setStreamType(type);
    }

    /**
     * @brief 相对时间戳(ns)
     */
    public static long nanoTime() {
        return System.nanoTime();
    }

    public void setStreamType(StreamType type) {

    }

    /**
     * @brief 设置时间戳, 由子类实现
     */
    public void setTimestamp(long ts) {

    }

    /**
     * @brief 构造函数
     * @param ts 时间戳
     * @param type 数据类型
     */
    public Frame(long ts, StreamType type) {
        this(null, ts, type);
    }
}
