/*
 * Wraps a native real-time audio/video engine loaded from the "linkv" library and connects it to
 * Android app code. Public methods pass room, publishing, playback, audio and video-frame requests
 * down to native methods. The private static callbacks receive the WeakReference that the
 * constructor gives to NCMRtcSetup, resolve it back to the bridge, and forward each event to the
 * registered RtcEventHandler or mixer callback. Texture capture lazily builds a shared GL thread
 * under the instance lock, and stop or stopPublishing tears it down the same way.
 */
package com.lanvitor.rtc.internal.jnibridge;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.os.Build;
import android.text.TextUtils;

import com.lanvitor.rtc.LVConstants.Audio3AMode;
import com.lanvitor.rtc.LVConstants.AudioRecordType;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioRecordConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.receiver.LVNetworkTypeChangeReceiver;
import com.lanvitor.rtc.internal.src.HardwareVideoEncoder;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.RendererCommon;
import com.lanvitor.rtc.internal.src.TextureBufferImpl;
import com.lanvitor.rtc.internal.src.VideoFrame;
import com.lanvitor.rtc.internal.src.YuvConverter;

import app.rtc.RangeCheck04;
import app.rtc.callback.ValueCallback2;
import app.rtc.impl.gl.UserDataRepository;
import app.rtc.impl.listener.RtcEventHandler;
import app.rtc.impl.params.EnterRoomParams;
import app.rtc.impl.util.CpuMonitor;
import app.rtc.core.audio.device.SqlDatabaseHelper;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * One instance per engine session. A typical order is construct, setListener, setAVConfig, auth,
 * enterRoom, then publishing or playback calls, then stop and release. Until setAVConfig is
 * called, the frame entry points drop frames and return 0.
 */
public class LVJNIBridge {
    private static final String TAG = "LVJNIBridge";

    /**
     * Written once, by the static initializer, before any instance exists. initSDK only reports
     * this flag and never retries loading.
     */
    private static volatile boolean mLoadSuccess;
    private native int NCMRtcEnterRoom(String sessionId, boolean anchor, String roomId, boolean audioMode, int swEncodeSpeed, int maxSwDecNum, int signalTimeoutSeconds, int mediaTimeoutSeconds, Object audioConfigParams);
    private native int NCMRtcExitRoom();
    private native int NCMRtcAuth(String jwtToken, String jsonExtras, String pushParams);
    private native int NCMRtcOnTextureFrameCaptured(int rotation, long timestampNS, Object bufferObj, String streamId);
    private static native int NCMAdjustRecordingSignalVolume(int volume);
    private static native int NCMAutoSyncMicrophoneState(boolean bAutoSync);
    private native int NCMRtcOnI420FrameCaptured(int rotation, long timestampNS, int width, int height, int reqWidth, int reqHeight, ByteBuffer buf, String streamId);
    private native int NCMRtcPushExternalAudioBuffer(byte[] buf);
    private native void NCMRtcSetAudioVolumeCallback(boolean enable, int interval);
    private static native void NCMRtcUseTestEnv(boolean central);
    private static native void NCMRtcUseInternationalEnv(boolean oversea);
    private static native String NCMRtcGetVersionName();
    private static native int NCMRtcGetSDKVersion();
    private native void NCMRtcSetCMRtcLogLevel(int logLevel, String logDir);
    private static native String NCMRtcGetBuildVersion();
    public static native String NCMLogUploadUrl();
    private static native int NCMStopRecorder(String userId);
    private static native int NCMStartRecorder(String path, String userId, int maxDurationMS);
    private static native int NCMMuteRemoteVideoStream(String pushStreamId, boolean notRender);
    private static native int NCMMuteRemoteAudioStream(String pushStreamId, boolean notPlay);
    public static native void NCMSetDebugServerIp(String serverIp);
    private static native void NCMRtcInit();


    static {
        // If the library fails to load, NCMRtcInit is skipped. Any later call to a native method
        // then fails with UnsatisfiedLinkError, because the methods have no bound implementation.
        try {
            System.loadLibrary("linkv");
            mLoadSuccess = true;
        } catch (UnsatisfiedLinkError e) {
            mLoadSuccess = false;
        }
        if (mLoadSuccess) {
            NCMRtcInit();
        }
    }

    /**
     * Created on the first texture frame and cleared by stop or stopPublishing. It is read and
     * written only while holding this object's lock.
     */
    private UserDataRepository glContextThread;
    /**
     * Created together with glContextThread and handed to every TextureBufferImpl made here, for
     * converting texture frames.
     */
    private YuvConverter yuvConverter;
    private long mNativeContext;
    /**
     * Target of almost every native callback. A null value makes those callbacks do nothing.
     */
    private RtcEventHandler mEventListener;
    /**
     * Replaced on each mixStream call. Only the latest callback receives onMixerResultMethodNative
     * results.
     */
    private ValueCallback2<Boolean> mMixerCallback = null;
    private CpuMonitor cpuMonitor;
    /**
     * Set to null by release(). After that, setSpeakerphoneOn does nothing.
     */
    private Context mContext;
    /**
     * Holds the caller's original config. Its encode width and height set the target size for both
     * capture paths.
     */
    private LVAVConfig avConfig;

    /**
     * Logging is set up only when a log path is given and the level passes
     * RangeCheck04.isValidLogLevel. The same int level is then passed unchanged to the native log
     * setup.
     */
    public LVJNIBridge(Context context, int logLevel, String systemLogPath) {
        this.mContext = context;

        if (!TextUtils.isEmpty(systemLogPath) && RangeCheck04.isValidLogLevel(logLevel)) {
            Logging.Severity severity;
            // Maps the int level to a Java log severity: 0 is VERBOSE, 1 is INFO, 3 is ERROR, 4 is
            // NONE, and any other valid value, such as 2, is WARNING.
            switch (logLevel) {
                case 3:
                    severity = Logging.Severity.LS_ERROR;
                    break;
                case 1:
                    severity = Logging.Severity.LS_INFO;
                    break;
                case 0:
                    severity = Logging.Severity.LS_VERBOSE;
                    break;
                case 4:
                    severity = Logging.Severity.LS_NONE;
                    break;
                default:
                    severity = Logging.Severity.LS_WARNING;
            }
            Logging.enableLogToDebugOutput(severity);
            NCMRtcSetCMRtcLogLevel(logLevel, systemLogPath);
        }

        // The native side holds only a weak reference to this bridge, so the engine does not keep
        // the bridge alive. Each callback must resolve it through getJNIBridgeObj and can find it
        // already collected.
        NCMRtcSetup(new WeakReference<>(this), context);

        // cpuMonitor stays null on devices where CpuMonitor is not supported.
        if (CpuMonitor.isSupported()) {
            cpuMonitor = new CpuMonitor(context);
        }
    }

    public boolean initSDK() {
        return mLoadSuccess;
    }

    public static void setDebugServerIp(String serverIp) {
        NCMSetDebugServerIp(serverIp);
    }

    public int startRecorder(String path, String userId, int maxDurationMS) {
        return NCMStartRecorder(path, userId, maxDurationMS);
    }

    public int stopRecorder(String userId) {
        return NCMStopRecorder(userId);
    }

    /**
     * A null config is ignored and any earlier config is kept. Native code receives a clone, while
     * the frame paths read the stored original.
     */
    public void setAVConfig(LVAVConfig config) {
        if (config == null) {
            return;
        }

        avConfig = config;
        LVAVConfig afterEncodeConfig = config.clone();
        NCMRtcSetAVConfig(afterEncodeConfig);
    }

    public static String getVersionName() {
        String version = NCMRtcGetVersionName();
        return version;
    }

    public static int getVersionNumber() {
        int version = NCMRtcGetSDKVersion();
        return version;
    }

    public static String getBuildVersion() {
        String version = NCMRtcGetBuildVersion();
        return version;
    }

    public static String getLogUploadUrl() {
        String url = NCMLogUploadUrl();
        return url;
    }

    /**
     * Must run on a thread with a current EGL context. On the first call, that context is captured
     * and shared with the GL thread and the hardware encoder. The width and height here size the
     * GL thread only on that first call.
     */
    public int OnTextureFrameCaptured(int width, int height, int rotation,  float[] transformMatrix, long timestampNs, String streamId) {
        UserDataRepository contextThread;
        // Frame setup and the teardown in stop or stopPublishing use the same lock. Copying the
        // field into a local lets this frame keep the thread it started with, even if another
        // thread nulls the field afterwards.
        synchronized (this) {
            if (glContextThread == null) {
                yuvConverter = new YuvConverter();
                // Below API 19 no EGL context is captured or shared, and only the GL thread is
                // created.
                if (Build.VERSION.SDK_INT >= 19) {
                    EGLContext context = EGL14.eglGetCurrentContext();
                    UserDataRepository.setSharedContext(context);
                    HardwareVideoEncoder.setEGLContext(context);
                }
                glContextThread = new UserDataRepository();
                glContextThread.init(width, height);
            }
            contextThread = glContextThread;
        }
        if (contextThread == null) {
            return 0;
        }
        if (avConfig == null) {
            return 0;
        }

        // The rotation is stored in the texture buffer. The native call below always receives 0 as
        // its rotation argument.
        VideoFrame.TextureBuffer tmpBuffer = new TextureBufferImpl(width, height, VideoFrame.TextureBuffer.Type.RGB, rotation, transformMatrix == null ? null : RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix), contextThread.getHandler(), yuvConverter, null);
        // cropAndScale either returns tmpBuffer itself or releases it and returns a new buffer. In
        // both cases, the single release after the native call frees whatever is left.
        VideoFrame.Buffer buffer = cropAndScale(avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), tmpBuffer);
        int ret =  NCMRtcOnTextureFrameCaptured(0, timestampNs, buffer, streamId);
        buffer.release();
        return ret;
    }

    /**
     * Crops the centre of the source to the target aspect ratio, then scales it to the target
     * size. If the source already matches the size, or matches it with width and height swapped,
     * the source is returned as is. That return is not released and is not resized.
     */
    private static VideoFrame.Buffer cropAndScale(int desiredWidth, int desiredHeight, VideoFrame.Buffer srcBuffer) {
        int srcWidth = srcBuffer.getWidth();
        int srcHeight = srcBuffer.getHeight();
        if ((srcWidth == desiredWidth && srcHeight == desiredHeight) ||
                (srcWidth == desiredHeight && srcHeight == desiredWidth)) {
            return srcBuffer;
        }
        VideoFrame.Buffer tmp = null;
        // Wider source: the full height is kept and a centred column is cut. For example, 1280x720
        // to 640x480 gives relHeight = 720/480*640 = 960 and offsetX = (1280-960)/2 = 160, so a
        // 960x720 crop at x = 160 is scaled to 640x480.
        if (((float) srcWidth / (float) srcHeight) > ((float) desiredWidth / (float) desiredHeight)) {
            int relHeight = (int) ((float) srcHeight / (float) desiredHeight * (float) desiredWidth);
            int offsetX = (srcWidth - relHeight) / 2;
            tmp = srcBuffer.cropAndScale(offsetX, 0, relHeight, srcHeight, desiredWidth, desiredHeight);
        } else {
            // Taller source: the full width is kept and a centred band is cut. For example,
            // 480x640 to 640x360 gives relWidth = 480/640*360 = 270 and offsetY = (640-270)/2 =
            // 185, so a 480x270 crop at y = 185 is scaled to 640x360.
            if (((float) srcWidth / (float) srcHeight) < ((float) desiredWidth / (float) desiredHeight)) {
                int relWidth = (int) ((float) srcWidth / (float) desiredWidth * (float) desiredHeight);
                int offsetY = (srcHeight - relWidth) / 2;
                tmp = srcBuffer.cropAndScale(0, offsetY, srcWidth, relWidth, desiredWidth, desiredHeight);
            } else {
                // Same aspect ratio but a different size, so the whole frame is scaled.
                tmp = srcBuffer.cropAndScale(0, 0, srcWidth, srcHeight, desiredWidth, desiredHeight);
            }
        }
        // The source is released only when a new buffer was produced. The caller owns the returned
        // buffer and must release it.
        srcBuffer.release();
        return tmp;
    }

    /**
     * Byte-buffer capture path. Native code receives both the source size and the encode size from
     * avConfig, and does any resizing itself.
     */
    public int onCaptureFrame(ByteBuffer bufyuv, int width, int height, long timestampNs, int rotation, int frameType, String streamId) {
        if (avConfig == null) {
            return 0;
        }

        int reqW, reqH;
        reqW = avConfig.getVideoEncodeWidth();
        reqH = avConfig.getVideoEncodeHeight();

        // frameType 0 (I420) is the only accepted format. Any other value throws
        // IllegalArgumentException instead of returning an error code.
        switch (frameType) {
            // I420
            case 0: {
                return NCMRtcOnI420FrameCaptured(rotation, timestampNs, width, height, reqW, reqH, bufyuv, streamId);
            }
            default:
                break;
        }
        throw new IllegalArgumentException("Unsupport frame tpye: " + frameType);
    }

    public int pushExternalAudioBuffer(byte[] buff) {
        return NCMRtcPushExternalAudioBuffer(buff);
    }

    public int getSoundLevelByUserId(String userId) {
        return NCMRtcGetSoundLevelByUserId(userId);
    }

    public int adjustRecordingSignalVolume(int volume){
        return NCMAdjustRecordingSignalVolume(volume);
    }

    public int autoSyncMicrophoneState(boolean bAutoSync){
        return NCMAutoSyncMicrophoneState(bAutoSync);
    }

    /**
     * Returns as soon as the worker thread starts, not when authentication ends, because the latch
     * is counted down before NCMRtcAuth runs. The result arrives later through cb, on that worker
     * thread. A null params is sent as an empty string.
     */
    public synchronized void auth(String jwtToken, String jsonExtras, JSONObject params, ValueCallback2<Integer> cb) {
        CountDownLatch authLatch = new CountDownLatch(1);
        new Thread(() -> {
            authLatch.countDown();
            int ret = NCMRtcAuth(jwtToken, jsonExtras, params == null ? "" : params.toString());
            if (cb != null) {
                cb.onValue(ret);
            }
        }).start();
        // If the waiting thread is interrupted, the interrupt is swallowed and the method returns,
        // while the worker still runs and still calls cb.
        try {
            authLatch.await();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Returns false for null params or any non-zero native result. The network receiver is
     * registered only after a successful entry, and stop() unregisters it.
     */
    public boolean enterRoom(EnterRoomParams enterRoomParams) {
        if (enterRoomParams != null) {
            int ret = NCMRtcEnterRoom(enterRoomParams.getUserId(), enterRoomParams.isHost(), enterRoomParams.getRoomId(),
                    enterRoomParams.isAudioOnly(), enterRoomParams.getSoftwareEncoder(), enterRoomParams.getSoftwareDecoder(),
                    enterRoomParams.getSignalTimeoutSec(), enterRoomParams.getMediaTimeoutSec(), enterRoomParams.getExternalAudioConfig());
            if (ret == 0) {
                registerNetworkReceiver();
                return true;
            }
        }
        return false;
    }

    public void startPublishing() {
        NCMRtcStartPublishing();
    }

    /**
     * GL teardown happens before the native stop. Order within it: clear the shared context,
     * release the thread, null the field so the next texture frame builds a fresh thread, and
     * clear the encoder's EGL context.
     */
    public void stopPublishing() {
        synchronized (this) {
            if (glContextThread != null) {
                UserDataRepository.setSharedContext(null);
                glContextThread.release();
                glContextThread = null;
                HardwareVideoEncoder.setEGLContext(null);
            }
        }
        NCMRtcStopPublishing();
    }

    public void startPlayingStream(String userId) {
        NCMRtcStartPlayingStream(userId);
    }

    public void stopPlayingStream(String userId) {
        NCMRtcStopPlayingStream(userId);
    }

    /**
     * Unregisters the network receiver first, so no network events reach the native side during
     * exit. It then exits the room and tears down the GL thread the same way as stopPublishing.
     * Returns true only when the native exit returned 0.
     */
    public boolean stop() {
        LVNetworkTypeChangeReceiver.getInstance().unregister();
        boolean exitRoom = NCMRtcExitRoom() == 0;
        synchronized (this) {
            if (glContextThread != null) {
                UserDataRepository.setSharedContext(null);
                glContextThread.release();
                glContextThread = null;
                HardwareVideoEncoder.setEGLContext(null);
            }
        }
        return exitRoom;
    }

    /**
     * Clears the context before finalizing the native engine. Once this runs, setSpeakerphoneOn
     * does nothing, and a later enterRoom would register the receiver with a null context.
     */
    public void release() {
        mContext = null;
        NCMRtcFinalize();
        if (CpuMonitor.isSupported()) {
            cpuMonitor.release();
        }
    }

    /**
     * A userList that is not an ArrayList becomes an empty list, so the listener never receives
     * null.
     */
    private static void onEnterRoomCompleteNative(Object weakThis, int code, Object userList) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            ArrayList<LVUser> userArrayList = new ArrayList<>();
            if (userList instanceof ArrayList) {
                userArrayList = (ArrayList<LVUser>) userList;
            }
            lvjniBridge.mEventListener.onEnterRoomComplete(code, userArrayList);
        }
    }

    private static void onExitRoomCompleteNative(Object weakThis) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onExitRoomComplete();
        }
    }

    private static void onReceiveRoomMessageNative(Object weakThis, String senderUserId, String message) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onReceiveRoomMessage(senderUserId, message);
        }
    }

    /**
     * Non-list payloads are dropped. Each user in the list gets its own onAddMember call, in list
     * order.
     */
    private static void onAddRemoterMethodNative(Object weakThis, Object user) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null && user instanceof ArrayList) {
            ArrayList<LVUser> newList = (ArrayList<LVUser>) user;
            for (int i = 0; i < newList.size(); i++) {
                lvjniBridge.mEventListener.onAddMember(newList.get(i));
            }
        }
    }

    private static void onRemoveRemoterMethodNative(Object weakThis, String userId) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onRemoveMember(userId);
        }
    }

    /**
     * Converts the frame to I420 and copies the Y, U and V planes, in that order, into one direct
     * buffer. The copy is rewound so the listener reads from the start. The stride passed on is
     * the Y stride, and a null userId becomes an empty string.
     */
    @Deprecated
    private static long onDisplayFrameMethodFromNative(Object weakThis, VideoFrame vf, String streamId, String userId) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        long ret = 0;
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            VideoFrame.I420Buffer i420Buffer = vf.getBuffer().toI420();
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(i420Buffer.getDataY().capacity() + i420Buffer.getDataU().capacity() + i420Buffer.getDataV().capacity());
            byteBuffer.put(i420Buffer.getDataY()).put(i420Buffer.getDataU()).put(i420Buffer.getDataV());
            ((Buffer) byteBuffer).rewind();
            // Releasing vf here is safe because the plane data has already been copied. The I420
            // buffer stays alive until the listener has returned, and is released after that.
            vf.release();
            if (userId == null) {
                userId = "";
            }
            ret = lvjniBridge.mEventListener.onDrawFrame(byteBuffer, i420Buffer.getWidth(), i420Buffer.getHeight(), i420Buffer.getStrideY(), streamId, userId);
            i420Buffer.release();
         }
        return ret;
    }

    /**
     * Returns null if the argument is not a WeakReference, or if its referent has been collected
     * or is not a bridge. Every callback checks for this null before using the result.
     */
    private static LVJNIBridge getJNIBridgeObj(Object weakThis) {
        if (weakThis instanceof WeakReference && ((WeakReference<?>) weakThis).get() instanceof LVJNIBridge) {
            return (LVJNIBridge) ((WeakReference<?>) weakThis).get();
        } else {
            return null;
        }
    }

    private static void onErrorNative(Object weakThis, int errCode) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onError(errCode);
        }
    }

    private static void onPlayStateUpdateNative(Object weakThis, String pushStreamId, String roomId, int playState) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onPlayStateUpdate(pushStreamId, roomId, playState);
        }
    }

    private static void onPublishStateUpdateNative(Object weakThis, String pushStreamId, int publishState) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onPublishStateUpdate(pushStreamId, publishState);
        }
    }

    private static void onPlayQualityUpdateNative(Object weakThis, Object statistic, String pushStreamId) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        // Statistics of any other type are dropped without a call.
        if (lvjniBridge != null && lvjniBridge.mEventListener != null && statistic instanceof LVVideoStatistic) {
            lvjniBridge.mEventListener.onPlayQualityUpdate((LVVideoStatistic) statistic, pushStreamId);
        }
    }

    private static void onPublishQualityUpdateNative(Object weakThis, Object statistic) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null && statistic instanceof LVVideoStatistic) {
            lvjniBridge.mEventListener.onPublishQualityUpdate((LVVideoStatistic) statistic);
        }
    }

    private static void onRoomDisconnectNative(Object weakThis, int reason) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onRoomDisconnected(reason);
        }
    }

    private static void onRoomReconnectedNative(Object weakThis) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onRoomReconnected();
        }
    }

    private static void onKickOutNative(Object weakThis, int type, String msg) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onKickOff(type, msg);
        }
    }

    public void setListener(RtcEventHandler eventListener) {
        this.mEventListener = eventListener;
    }

    private native void NCMRtcSetup(Object _this, Object context);
    private native void NCMRtcSetAVConfig(Object avConfig);
    private native void NCMNetTypeChanged();
    private native void NCMRtcSetNetStateUpdate(boolean connected);
    private native int NCMRtcGetSoundLevelByUserId(String userId);
    private native void NCMRtcStartPublishing();
    private native void NCMRtcStopPublishing();
    private native void NCMRtcStartPlayingStream(String streamId);
    private native void NCMRtcStopPlayingStream(String streamId);
    private native void NCMRtcFinalize();
    private native void NCMRtcSetAudioOutPutMute(boolean isMute);
    private native void NCMRtcSetIpInfo(String s);
    private native void NCMRtcSetAudioMixingMode(int mode);
    private native void NCMRtcSetAudioRecordEnable(int contentBitMask);
    private native void NCMRtcSetAudioRecordConfig(Object config);
    private native void NCMRtcSetPlayQualityMonitorCycle(int cycle);
    private native void NCMRtcSetPublishQualityMonitorCycle(int cycle);
    private native int NCMRtcInitAudioMixingCache(Object config, int sampleRate, int channels, int frameCount);
    private native void NCMRtcCacheAudioMixingData(ByteBuffer buffer, int timeStamp);
    private native void NCMRtcLinkRoom(String roomId, String bizType);
    private native void NCMRtcUnLinkRoom(String roomId, String bizType);
    private native void NCMRtcMixStream(Object config);
    private native void NCMRtcStopAudioMixing();
    private native int NCMSendRoomMessage(String json);
    private native void NCMSetPlayVolume(String streamId, int volume);
    private native void NCMStopMixStream();
    private native void NCMAuthCostMs(int cost);
    private native void NCMSetEdgeControllerCallback();

    private static void onAudioModeChangeNative(Object weakThis, int mode) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onAudioModeChange(mode);
        }
    }

    /**
     * Reports to the callback stored by the most recent mixStream, not to the event listener.
     */
    private static void onMixerResultMethodNative(Object weakThis, boolean finish) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mMixerCallback != null) {
            lvjniBridge.mMixerCallback.onValue(finish);
        }
    }

    private static void onReceivedFirstAudioFrameNative(Object weakThis, String streamId) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onFirstAudioFrame(streamId);
        }
    }

    /**
     * An empty or non-list payload is dropped, so the listener only sees non-empty lists.
     */
    private static void onAudioVolumeNative(Object weakThis, final Object audioVolume) {
        LVJNIBridge jni = getJNIBridgeObj(weakThis);
        if (jni != null && jni.mEventListener != null && audioVolume instanceof ArrayList) {
            ArrayList volumes = (ArrayList) audioVolume;
            if (volumes.size() > 0) {
                jni.mEventListener.onAudioVolumeUpdate(volumes);
            }
        }
    }

    private static void onAudioDataMethodFromNative(Object weakThis, String streamId, String userId, ByteBuffer data, int sampleRate, int channel, int bitDetph, int length) {
    }

    /**
     * The native buffer is passed straight through without copying. Returns 0 when there is no
     * bridge or listener, otherwise the listener's value.
     */
    private static long onFrameFromNative(Object weakThis, ByteBuffer buffer, int width, int height, int stride, String streamId, String userId) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            return lvjniBridge.mEventListener.onDrawFrame(buffer, width, height, stride, streamId, userId);
        }
        return 0L;
    }

    private static void onAudioRecordMixStreamNative(Object weakThis, ByteBuffer data, int sampleRate, int channel, int length, int format, int type) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            // The native int type is converted with AudioRecordType.from before it reaches the
            // listener.
            lvjniBridge.mEventListener.onAudioMixStream(data, sampleRate, channel, length, format, AudioRecordType.from(type));
        }
    }

    private static void onMicphoneEnabledNative(Object weakThis, String userId, boolean enabled) {
        LVJNIBridge lvjniBridge = getJNIBridgeObj(weakThis);
        if (lvjniBridge != null && lvjniBridge.mEventListener != null) {
            lvjniBridge.mEventListener.onMicphoneEnabled(userId, enabled);
        }
    }

    private static void onNetworkProbeContentNative(Object weakThis, Object content) {
        LVJNIBridge jni = getJNIBridgeObj(weakThis);
        if (jni != null && jni.mEventListener != null && content instanceof LVNetworkProbeContent) {
            jni.mEventListener.onNetworkProbe((LVNetworkProbeContent) content);
        }
    }
    /**
     * The anonymous listener keeps a strong reference to this bridge, through its calls to
     * instance native methods, until stop() unregisters it. Type changes and connectivity changes
     * are forwarded to separate native calls.
     */
    private void registerNetworkReceiver() {
        LVNetworkTypeChangeReceiver.getInstance().register(mContext, new LVNetworkTypeChangeReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkTypeChanged() {
                Logging.d(TAG, "onNetworkTypeChanged.");
                NCMNetTypeChanged();
            }

            @Override
            public void onNetworkStateUpdate(boolean connected) {
                Logging.d(TAG, "onNetworkStateUpdate  connected: " + connected);
                NCMRtcSetNetStateUpdate(connected);
            }

        });
    }

    public native void NCMSetAecMode(int mode);
    public native void NCMSetNsMode(int mode);
    public native void NCMSetAudioModel(int model);

    /**
     * The enum's ordinal is the value sent to native code, so reordering Audio3AMode constants
     * changes the modes selected. setNsMode follows the same rule.
     */
    public void setAecMode(Audio3AMode mode) {
        NCMSetAecMode(mode.ordinal());
    }

    public void setNsMode(Audio3AMode mode) {
        NCMSetNsMode(mode.ordinal());
    }

    public void setAudioModel(int model) {
        NCMSetAudioModel(model);
    }

    public void reportAuthCostTime(int costTime) {
        NCMAuthCostMs(costTime);
    }

    public int initAudioMixingCache(Object config,int sampleRate, int channels, int frameCount) {
        return NCMRtcInitAudioMixingCache(config, sampleRate, channels, frameCount);
    }
    public void setAudioMixingMode(int mixer) {
        NCMRtcSetAudioMixingMode(mixer);
    }

    public void setOutPutMute(boolean isMute) {
        NCMRtcSetAudioOutPutMute(isMute);
    }

    public void setSpeakerphoneOn(boolean isSpeakerOn) {
        if (mContext != null) {
            SqlDatabaseHelper.getInstance(mContext).setSpeakerphoneOn(isSpeakerOn);
        }
    }

    /**
     * toString is called directly, so jsonObject must not be null.
     */
    public void setIpInfo(JSONObject jsonObject) {
        NCMRtcSetIpInfo(jsonObject.toString());
    }

    /**
     * ORs together each type's code. With no arguments the mask is 0, and repeating a type changes
     * nothing. For example, types with codes 1 and 2 give a mask of 3.
     */
    public void setAudioRecordEnable(AudioRecordType... audioTypes) {
        int bitMask = 0;
        for (AudioRecordType type : audioTypes) {
            bitMask |= type.getCode();
        }
        NCMRtcSetAudioRecordEnable(bitMask);
    }

    public void setAudioRecordConfig(LVAudioRecordConfig config) {
        NCMRtcSetAudioRecordConfig(config);
    }

    public void linkRoom(String roomId, String bizType) {
        NCMRtcLinkRoom(roomId, bizType);
    }

    public void unLinkRoom(String roomId, String bizType) {
        NCMRtcUnLinkRoom(roomId, bizType);
    }

    /**
     * The callback is stored before the native call, so a result that arrives during the call
     * still finds it.
     */
    public void mixStream(LVMixStreamConfig config, ValueCallback2<Boolean> mixerCallback) {
        this.mMixerCallback = mixerCallback;
        NCMRtcMixStream(config);
    }

    public void stopMixStream() {
        NCMStopMixStream();
    }

    public void stopAudioMixing() {
        NCMRtcStopAudioMixing();
    }

    public int sendRoomMessage(String message) {
        return NCMSendRoomMessage(message);
    }

    public static void setUseTestEnv(boolean test) {
        NCMRtcUseTestEnv(test);
    }

    public static void setUseInternationalEnv(boolean install) {
        NCMRtcUseInternationalEnv(install);
    }

    public void setPlayQualityMonitorCycle(int cycle) {
        NCMRtcSetPlayQualityMonitorCycle(cycle);
    }

    public void setPublishQualityMonitorCycle(int cycle) {
        NCMRtcSetPublishQualityMonitorCycle(cycle);
    }

    public void cacheAudioMixingData(ByteBuffer data, int timeStamp){
        NCMRtcCacheAudioMixingData(data, timeStamp);
    }

    public void setPlayVolume(String streamId, int volume){
        NCMSetPlayVolume(streamId, volume);
    }

    public void setEdgeControllerCallback(){
        NCMSetEdgeControllerCallback();
    }

    public void setAudioVolumeCallback(boolean enable, int interval){
        NCMRtcSetAudioVolumeCallback(enable, interval);
    }

    public int muteRemoteVideoStream(String pushStreamId, boolean notRender) {
        return NCMMuteRemoteVideoStream(pushStreamId, notRender);
    }

    public int muteRemoteAudioStream(String pushStreamId, boolean notPlay) {
        return NCMMuteRemoteAudioStream(pushStreamId, notPlay);
    }

}
