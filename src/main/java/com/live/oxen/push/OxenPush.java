/*
 * Wraps a native streaming pusher behind an opaque handle. init() creates it, setup() passes the
 * config string and URL and connects, start() begins pushing, and addHeader and addFrame feed
 * encoded data. Every method forwards this.handle, so init() must run first, and release() ends
 * its use. The native side reports state by calling postEventByNative, which maps event numbers
 * onto PushEvent and the registered PushListener.
 */
package com.live.oxen.push;

import com.live.oxen.config.OxenConfig;
import com.live.oxen.frame.OxenFrame;

import sdk.live.common.listener.PushListener;
import sdk.live.common.log.Logger;

import java.nio.ByteBuffer;

public class OxenPush {
    /**
     * Native handle; 0 means none has been created or it has been released.
     */
    private long handle;
    private PushListener mListener;

    public OxenPush() {
    }

    /**
     * 资源释放
     */
    public void release() {
        // This guard makes release idempotent: a second call finds 0 and does nothing.
        if (handle != 0) {
            native_destroy(handle);
            handle = 0;
        }
    }

    public void setOnPushListener(PushListener listener) {
        this.mListener = listener;
    }

    public void setup(OxenConfig config) {
        // Uses OxenConfig.toString() as the settings string and connects at once, so connect()
        // need not be called separately.
        native_setup(this.handle, config.toString(), config.url);
        connect();
    }

    /**
     * 连接服务器
     */
    public void connect() {
        native_connect(this.handle);
    }

    /**
     * 推流
     */
    public void start() {
        native_start(this.handle);
    }

    /**
     * 设置日志等级
     */
    public static void setLogLevel(int level) {
        native_log_level(level);
    }

    public void init() {
        this.handle = native_init();
    }

    /**
     * 添加一帧数据到推流sdk库中,帧类型，表示为是否为关键帧，时间戳
     */
    public void addFrame(OxenFrame frame, OxenConfig config) {
        // A null frame is logged and skipped instead of reaching native code.
        if (frame == null){
            Logger.error("OxenPush :addFrame is Null");
            return;
        }
        Logger.debug("OxenPush :addFrame  %d", frame.getSize());

        // The type is sent as its ordinal (VIDEO 0, AUDIO 1, UNKNOWN 2), and the timestamp is
        // divided by 1000, so 66000 becomes 66.
        this.native_addFrame(this.handle, frame.getBuffer(), frame.isKeyFrame(), frame.getType().ordinal(), frame.getTimestamp() / 1000);
    }

    /**
     * 数据暂停转发
     */
    public void pause() {
        this.native_pause(this.handle);
    }

    /**
     * 停止推流
     */
    public void stop() {
        this.native_stop(this.handle);
    }

    /**
     * 再次连接,重新启动推流
     */
    public void reconnect(String url) {
        this.native_reconnect(this.handle, url);
    }

    /**
     * 添加文件头到推流信息中
     */
    public void addHeader(OxenFrame frame, int width, int height) {
        if (frame == null || frame.getBuffer() == null)
        {
            Logger.error("OxenPush :addHeader is Null");
            return;
        }

        Logger.info("OxenPush :addHeader ");
        // Encodes the frame type as an ordinal, as addFrame does, while width and height come from
        // the caller rather than the frame.
        this.native_addVideoHeader(this.handle, frame.getBuffer(), frame.getType().ordinal(), width, height);
    }

    // 回调函数：处理C传递给Java的事件类型
    private void postEventByNative(int event_id, String msg, int value) {
        // event_id is used as a PushEvent ordinal, so the enum order must match the native
        // numbering. An id outside 0 to 10 throws ArrayIndexOutOfBoundsException.
        PushEvent event = PushEvent.values()[event_id];
        switch (event) {
            // All six error events reach onError with the raw id and message. Any event is dropped
            // when no listener is set.
            case RTMP_NULL_ERROR:
            case RTMP_SETUP_URL_ERROR:
            case RTMP_ERROR_KNOWN:
            case RTMP_SETUP_CONNECTION_ERROR:
            case RTMP_SETUP_CREATE_STREAM_ERROR:
            case RTMP_PUSH_TIME_OUT:
                if (mListener != null) {
                    mListener.onError(event_id, msg);
                }
                break;
            case RTMP_DISCONNECTION:
                if (mListener != null) {
                    mListener.onDisconnect();
                }
                break;
            case RTMP_RECONNECT_SUCCESS:
                if (mListener != null) {
                    mListener.onReconnectSuccess();
                }
                break;
            case RTMP_CONNECT_SUCCESS:
                if (mListener != null) {
                    mListener.onConnectSuccess();
                }
                break;
            case RTMP_PUSH_INFO:
                if (mListener != null) {
                    // Both info cases pass the event's ordinal, which equals event_id here,
                    // together with the native value.
                    mListener.onPushInfo(PushEvent.RTMP_PUSH_INFO.ordinal(),value);
                }
                break;

            case RTMP_PUSH_INFO_WARN:
                // 警告信息
                if (mListener != null) {
                    mListener.onPushInfo(PushEvent.RTMP_PUSH_INFO_WARN.ordinal(),value);
                }
                break;
        }
    }

    //展示回调函数处理的事件类型
    public enum PushEvent {
        /**
         * 连接成功
         */
        RTMP_CONNECT_SUCCESS,
        /**
         * 重新连接成功
         **/
        RTMP_RECONNECT_SUCCESS,
        /**
         * 连接断开
         **/
        RTMP_DISCONNECTION,
        /**
         * 系统未识别的错误
         **/
        RTMP_ERROR_KNOWN,
        /**
         * @brief 空信息错误
         */
        RTMP_NULL_ERROR,
        /**
         * 设置路径错误
         **/
        RTMP_SETUP_URL_ERROR,
        /**
         * 建立链接错误
         */
        RTMP_SETUP_CONNECTION_ERROR,
        /**
         * 创建流失败
         **/
        RTMP_SETUP_CREATE_STREAM_ERROR,
        /**
         * @brief 推流中的警告消息
         */
        RTMP_PUSH_INFO_WARN,
        /**
         * @brief 推流中的消息
         */
        RTMP_PUSH_INFO,
        /**
         * @brief 推流超时
         */
        RTMP_PUSH_TIME_OUT
    }

    /**
     * Returns the handle that init() stores, and every other instance native method receives it
     * back.
     */
    private native long native_init();

    private native void native_setup(long handle, String info, String url);

    private native void native_destroy(long handle);

    private native void native_connect(long handle);

    private native void native_pause(long handle);

    private native void native_start(long handle);

    private native void native_stop(long handle);

    private native void native_reconnect(long handle, String url);

    /**
     * Static, so the log level can be set before any instance or handle exists.
     */
    private static native void native_log_level(int level);

    private native void native_addFrame(long handle, ByteBuffer data, boolean keyFrame, int mFrame_type, long timestamp);

    private native void native_addVideoHeader(long handle, ByteBuffer data, int mFrame_type, int width, int height);
}
