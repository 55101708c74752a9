/*
 * Ties local capture to on-screen rendering by holding config, renderer, callbacks, camera and
 * rotation values, and a map of display views keyed by view id. renderDisplayFrame copies an
 * incoming YUV buffer into one shared I420Frame, stamps it with the view id, a 180-degree rotation
 * and a timestamp, and hands it to that view's renderer. The setters store each value and push it
 * into the renderer or transporter only if that object already exists.
 */
package com.lanvitor.rtc.internal.capture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVRenderCallback;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.internal.base.Frame;
import com.lanvitor.rtc.internal.base.I420Frame;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.render.LVDisplayViewInfo;
import com.lanvitor.rtc.internal.render.LVVideoRenderer;
import com.lanvitor.rtc.internal.utils.LMEngineLogger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CaptureRenderProxy implements Frame.Listener {

    private static final String TAG = "CaptureRenderProxy";

    public LVAVConfig avConfig;
    public LVJNIBridge jniBridge;
    public TextureTransporter mTextureTransporter;
    public LVVideoRenderer videoRenderer;
    public LVRenderCallback renderCallback;
    public LVRTCCallback rtcCallback;
    /* 持有的RTCEngine对象 */
    public LVRTCEngine engine;

    public int mCameraId = -1;
    public int cameraPosition = LVConstants.LVRTCCameraPosition.FRONT.value();

    /**
     * volatile, so a size written on one thread is visible to readers on other threads. The value
     * stays -1 until set.
     */
    public volatile int displayWidth = -1;
    public volatile int displayHeight = -1;
    public int localRotation = LVConstants.LVVideoRotation.ROTATION_0.getRotation();
    public int remoteRotation = LVConstants.LVVideoRotation.ROTATION_0.getRotation();
    public Context mContext;
    /* 主线程Handler */
    public Handler mHandler;
    public boolean renderEnabled = true;
    public boolean mirrored = false;
    public boolean frameUpdatesEnabled = true;

    /* 传输给设置的View的数据实体 */
    public final I420Frame i420Frame;
    public final Object frameLock = new Object();
    /* 渲染视图表，Key为视图id */
    public Map<String, LVDisplayViewInfo> displayViews = new ConcurrentHashMap<>();


    public CaptureRenderProxy(Context context){
        mContext = context;
        // Bound to the main looper, so posted work runs on the UI thread whatever thread builds
        // the proxy.
        mHandler = new Handler(Looper.getMainLooper());
        i420Frame = new I420Frame();
    }

    public static void log(String msg){
        LMEngineLogger.log(TAG, msg);
    }

    public void renderDisplayFrame(ByteBuffer buffer, int width, int height, int stride, String viewId, String tag) {

        // viewId must be non-null once displayViews is non-empty, because
        // ConcurrentHashMap.containsKey throws NullPointerException on a null key.
        if(buffer == null || buffer.capacity() <= 0
                || displayViews.isEmpty() || !displayViews.containsKey(viewId)){
            return;
        }
        // A view can be removed between containsKey and get, so info may still be null here.
        LVDisplayViewInfo info = displayViews.get(viewId);
        if(info == null || info.getSurfaceView() == null || info.getRenderer() == null){
            return;
        }
        LVVideoRenderer renderer = info.getRenderer();
        buffer.rewind();
        // Resizing is keyed on buffer capacity, not on the dimensions, so a buffer of the same
        // capacity with new width and height keeps the old frame layout.
        if(i420Frame.size() != buffer.capacity()){
            Log.i(TAG, "onDisplayFrame, resize i420Frame.");
            i420Frame.resize(width, height, stride);
        }
        i420Frame.id(viewId)
                .rotationDegrees(180)
                .timeStamp(Frame.nanoTime());
        i420Frame.data().rewind();
        // put copies the remaining bytes into the shared frame and throws BufferOverflowException
        // if the frame data is smaller. The rewind then lets the renderer read from the start.
        i420Frame.data().put(buffer).rewind();

        // 正常buffer容量值为(h*w+ (h/2)*(w/2) *2).
        int dataSize =  width * height * 3 / 2;
        // Example: for 640x480 with stride 704, the sizes are 460800 and 506880. The frame renders
        // only when capacity is at most the larger one, 506880. A bigger buffer is still copied
        // above but is not rendered.
        int dataSize2 = stride * height * 3 / 2;
        if(buffer.capacity() <= dataSize || buffer.capacity() <= dataSize2){
            renderer.handleFrame(i420Frame);
        }
    }

    /**
     * 设置RTC内部回调
     *
     * @param rtcCallback 回调
     */
    public void setRtcCallback(LVRTCCallback rtcCallback) {
        this.rtcCallback = rtcCallback;
        // 如果Transponder已经初始化的话，也将监听者设置进传输者的内部
        if (this.mTextureTransporter != null) {
            mTextureTransporter.setRtcCallback(this.rtcCallback);
        }
    }

    /**
     * 设置rtc对象
     *
     * @param mEngine engine
     */
    public void setEngine(LVRTCEngine mEngine) {
        this.engine = mEngine;
    }

    /**
     * 设置音视频配置
     *
     * @param mConfig 音视频配置
     */
    public void setAVConfig(LVAVConfig mConfig) {
        log("setAVConfig  config: " + (mConfig == null?"null":mConfig.toString()));
        // A null config is logged and ignored, and any earlier avConfig is kept.
        if (mConfig == null) {
            return;
        }

        this.avConfig = mConfig;
        // Without a renderer the config is only stored, and nothing here reapplies it if
        // videoRenderer is set later.
        if (this.videoRenderer != null) {
            int imageWidth = avConfig.getVideoEncodeWidth();
            int imageHeight = avConfig.getVideoEncodeHeight();
            if(this.videoRenderer != null){
                this.videoRenderer.configureRender(imageWidth, imageHeight, false);
                this.videoRenderer.setOutputFps(avConfig.getVideoFrameRate());
            }
        }
    }

    /**
     * 设置渲染回调。
     */
    public void setRenderCallback(LVRenderCallback renderCallback){
        this.renderCallback = renderCallback;
        if(this.videoRenderer != null){
            videoRenderer.setRenderCallback(renderCallback);
        }
    }

    public void setJniBridge(LVJNIBridge jniBridge){
        this.jniBridge = jniBridge;
    }
}
