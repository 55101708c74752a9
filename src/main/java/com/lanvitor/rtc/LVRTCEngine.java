/*
 * Wraps a native real-time audio/video bridge in a singleton engine that authenticates, enters and
 * leaves rooms, publishes and plays streams, and forwards frames, mixing and audio settings.
 * Control runs in a fixed order: initWithAuth creates the bridge through initLiveRoom and requests
 * auth, then loginRoom passes mRoomId, mUserId, mIsHost and the external-audio setup to
 * doEnterRoom. Most operations return early while mAuthResult is nonzero. Native events reach
 * RtcEventListener, which re-posts most of them through mHandler to the app's LVRTCCallback on the
 * main thread. The main looper also runs an hourly geo-IP refresh, and receivers that mute the mic
 * during phone calls.
 */
package com.lanvitor.rtc;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvitor.rtc.beauty.LVBeautyManager;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVExternalAudioConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVSDKBridge;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoder;
import com.lanvitor.rtc.internal.audiomixing.LVAudioDecoder;
import com.lanvitor.rtc.internal.capture.CaptureRenderProxy;
import com.lanvitor.rtc.internal.entity.LVAndroidDeviceInfo;
import com.lanvitor.rtc.internal.entity.LVEnterRoomParams;
import com.lanvitor.rtc.internal.filter.BeautyFilterManager;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.listener.LVEventListener;
import com.lanvitor.rtc.internal.network.LVNetHelper;
import com.lanvitor.rtc.internal.receiver.LVHeadsetReceiver;
import com.lanvitor.rtc.internal.receiver.LVTelephoneReceiver;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.utils.LVAudioUtils;
import com.lanvitor.rtc.internal.utils.LVFileUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LVRTCEngine
 */
public class LVRTCEngine implements IAudioDecoder {

    /**
     * Holds the instance that getInstance creates lazily; it is volatile so the double-checked
     * lock in getInstance sees a fully built engine.
     */
    public static volatile LVRTCEngine sInstance;
    /**
     * Passed as it stands to the LVJNIBridge constructor in initLiveRoom, so it must be set before
     * the bridge is created.
     */
    public static int sBridgeMode = 1;

    // 外部依赖
    public Context mAppContext;                                     // 全局的Context
    /**
     * Stays null until initLiveRoom runs, and every public call guards against that. It is
     * volatile because RtcEventListener and the main-thread handler read it alongside the caller's
     * thread.
     */
    public volatile LVJNIBridge mJniBridge;                         // JNI 接口封装类
    /**
     * Built in initLiveRoom around the same bridge; until then stopAudioMixing returns 0.
     */
    public IAudioDecoder mAudioDecoder;                             // 解码器
    /**
     * Cleared by resetData on every logout, so the app must call setRtcCallback again before the
     * next session.
     */
    public LVRTCCallback mRtcCallback;                              // 回调接口
    /**
     * Null whenever the receiver is not registered; registerReceiver and unregisterReceivers use
     * that null check to avoid registering or unregistering twice.
     */
    public LVTelephoneReceiver mTelephoneReceiver;                  // 电话广播
    public LVHeadsetReceiver mHeadsetReceiver;                      // 蓝牙耳机或线控广播
    public CaptureRenderProxy mCaptureRenderProxy;                  // 预渲染

    // 美颜/滤镜 LVBeautyManager
    public final BeautyFilterManager mBeautyFilterManager;          // 美颜/滤镜 业务层Manager
    /**
     * Public beauty API that only wraps mBeautyFilterManager, which the capture proxy also uses as
     * its render callback.
     */
    public LVBeautyManager mBeautyManager;                          // 美颜/滤镜对外接口

    // 内部数据
    public String mRoomId;                                          // 房间ID
    public String mIsoCountryCode;                                  // 国家地区码
    public boolean mIsHost;                                         // 是否主播
    public String mUserId;                                          // 用户ID
    /**
     * This field and the next three stay -1 here and are copied unchanged into LVEnterRoomParams
     * by doEnterRoom.
     */
    public int mSceneType = -1;
    public int mMixMode = -1;
    public int mClientRole = -1;
    public int mVideoProfile = -1;
    /**
     * Remembers the user's own mute choice, so a phone call can force mute and the idle state can
     * restore this value afterwards.
     */
    public boolean mMicMuted;                                       // Mic 是否静音
    /**
     * Starts at -1, so isAuthFailed is true until the bridge's auth callback stores 0. Any nonzero
     * code keeps auth-gated calls disabled.
     */
    public int mAuthResult = -1;                                    // 存储 auth 的 code 码, 成功为 0

    // 码率配置
    public LVAVConfig mAvConfig = new LVAVConfig();                // 码率/帧率配置项

    /**
     * Set by loginRoom and read by RtcEventListener when the room's user list arrives; resetData
     * clears it.
     */
    public LVResultCallback2<Integer, ArrayList<LVUser>> mLoginCallback;    // 登录房间回调
    /**
     * resetData does not clear this field, so onExitRoomComplete can still post a 0 to it after
     * doLogoutRoom has already called it.
     */
    public LVResultCallback1<Integer> mLogoutCallback;              // 退出房间回调

    /**
     * Every post* helper, dispatchResult and the hourly IP refresh run through this handler, so
     * app callbacks arrive on the main thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());  // 主线程的 Handler

    /**
     * Cached so initLiveRoom can hand it to a bridge created after the IP response came back.
     */
    public JSONObject mIpInfo = null;                               // IP 信息

    // 外部音源
    public final Object mLock = new Object();
    /**
     * Read only by doEnterRoom; when false the room is entered with no external audio config, and
     * resetData sets it back to false.
     */
    public boolean mUseExternalAudio = false;                                           // 外部音源状态判断
    public LVExternalAudioConfig mExternalAudioConfig = new LVExternalAudioConfig();     // 外部音源配置

    /**
     * constructor
     */
    public LVRTCEngine(Context context) {
        // log works here because mLogger's field initializer has already run before the
        // constructor body starts, even though it is declared further down.
        log("init  context=" + context);

        //获取全局的Context, 其它类要基于此
        mAppContext = (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();

        //获取渲染类
        mCaptureRenderProxy = new CaptureRenderProxy(context);
        // The proxy gets the engine, the AV config, the beauty render callback and later the
        // bridge. Each one is handed over by a separate call, so the proxy needs them all before
        // frames flow.
        mCaptureRenderProxy.setEngine(this);
        mCaptureRenderProxy.setAVConfig(mAvConfig);

        // Both helpers get the application context, not the caller's context, when one is
        // available.
        LVSDKBridge.setContext(mAppContext);
        LVAndroidDeviceInfo.setContext(mAppContext);

        // 初始化美颜
        mBeautyFilterManager = new BeautyFilterManager();
        mBeautyManager = new LVBeautyManager(mBeautyFilterManager);
        mCaptureRenderProxy.setRenderCallback(mBeautyFilterManager);

        // mRtcCallback is still null at this point in a new instance, so the proxy normally gets
        // its callback from setRtcCallback instead.
        if (mRtcCallback != null) {
            mCaptureRenderProxy.setRtcCallback(mRtcCallback);
        }

        // initAvConfig replaces the object made by the field initializer, so the proxy must be
        // given the new object again on the next line or it keeps the old one.
        initAvConfig();
        mCaptureRenderProxy.setAVConfig(mAvConfig);
        // Starts from a fresh external-audio config with the feature turned off.
        resetExternalAudio();
    }

    /**
     * 初始化 SDK, 请求 IP 信息
     */
    public void initSDK() {
        // Starts the geo-IP fetch and its hourly repeat. Each call starts another chain, because
        // no method here removes the posted runnables.
        requestIpInfo();
    }

    /**
     * 设置是否使用国际环境
     *
     * @param use true 是, false 否
     */
    public static void setUseInternationalEnv(boolean use) {
        // Static and passed straight to the bridge class, so it can be set before any engine or
        // bridge exists.
        LVJNIBridge.setUseInternationalEnv(use);
    }

    /**
     * 设置是否使用测试环境
     *
     * @param use true 是, false 否
     */
    public static void setUseTestEnv(boolean use) {
        LVJNIBridge.setUseTestEnv(use);
        // Sets the flag on both the native bridge and the HTTP helper, so native traffic and
        // geo-IP requests target the same environment.
        LVNetHelper.setUseTestEnv(use);
    }

    /**
     * 设置国家地区码
     *
     * @param isoCountryCode ISO 国家地区代码
     */
    public void setIsoCountryCode(String isoCountryCode) {
        // Read only when requestAuth builds its extra JSON, so it must be set before initWithAuth
        // for it to be sent.
        mIsoCountryCode = isoCountryCode;
    }

    /**
     * 停止混流
     */
    public void stopMixStream() {
        log("stopMixStream");
        // Unlike mixStream, this does not check auth, so a mix can be stopped even after auth has
        // failed.
        if (mJniBridge != null) {
            mJniBridge.stopMixStream();
        }
    }

    /**
     * 设置音视频参数
     */
    public void setAVConfig(LVAVConfig avConfig) {
        // The new object replaces the current one without being copied, so later changes the
        // caller makes to it are seen by the proxy and by the next applyAvConfig.
        mAvConfig = avConfig;
        log("setAVConfig: " + mAvConfig.toString());
        // Reaches the bridge only when it exists and auth has succeeded. Otherwise doEnterRoom
        // applies the stored config after entering a room.
        applyAvConfig();
        mCaptureRenderProxy.setAVConfig(mAvConfig);
    }

    /**
     * 获取音视频参数
     */
    public LVAVConfig getAvConfig() {
        return mAvConfig;
    }

    /**
     * 获取房间内指定人声浪音量级别
     *
     * @param userId 用户id
     * @return int 音量, 未初始化时为 0
     */
    public int getSoundLevelByUserId(String userId) { // 获取房间内的人声音量
        // Returns 0 before initLiveRoom has run, the same value a silent user would give.
        if (mJniBridge != null) {
            return mJniBridge.getSoundLevelByUserId(userId);
        }
        return 0;
    }

    /**
     * 暂停/恢复本地音频的采集和发送
     *
     * @param enable true 开启音频采集和发送，false 关闭音频采集和发送
     */
    public void enableMic(boolean enable) {
        log("enableMic，enable=" + enable);
        // The flag is kept even when there is no bridge yet, so the telephone listener can restore
        // it later.
        mMicMuted = !enable;
        if (mJniBridge != null) {
            mJniBridge.setOutPutMute(mMicMuted);
        }
    }

    /**
     * 启动人声音量级别回调
     *
     * @param phoneLevel 人声检测门限
     */
    public void startSoundLevelMonitor(int phoneLevel) {
        log("startSoundLevelMonitor: " + phoneLevel);
        if (mJniBridge == null) {
            return;
        }
        // Volume callbacks are only enabled after a successful auth; before that the call is
        // silently ignored.
        if (isAuthFailed()) {
            return;
        }
        mJniBridge.setAudioVolumeCallback(true, phoneLevel);
    }

    /**
     * 停止人声音量级别回调
     */
    public void stopSoundLevelMonitor() {
        log("stopSoundLevelMonitor");
        if (mJniBridge == null) {
            return;
        }
        if (isAuthFailed()) {
            return;
        }
        // Turns the callback off; the 100 passed here is sent as it stands.
        mJniBridge.setAudioVolumeCallback(false, 100);
    }

    /**
     * 开始推流
     */
    public void startPublishing() {
        log("startPublishing");
        if (mJniBridge == null) {
            return;
        }
        // Publishing is gated on auth; stopPublishing below has no such check, so a stream can
        // always be stopped.
        if (isAuthFailed()) {
            return;
        }
        mJniBridge.startPublishing();
    }

    /**
     * 停止推流
     */
    public void stopPublishing() {
        log("stopPublishing");
        if (mJniBridge == null) {
            return;
        }
        mJniBridge.stopPublishing();
    }

    /**
     * 设置回调接口
     */
    public void setRtcCallback(LVRTCCallback callback) {
        mRtcCallback = callback;
        // Forwards the callback to the capture proxy as well, so its frame callbacks use the same
        // callback as the engine.
        if (mCaptureRenderProxy != null) {
            mCaptureRenderProxy.setRtcCallback(mRtcCallback);
        }
    }

    /**
     * 初始化连麦上下文：
     * 该函数进行异步鉴权,如果鉴权失败,相关操作(如登录房间,推流)都将无效.
     *
     * @param appId    开发者appId
     * @param appSign  用于鉴权的签名
     * @param userId   用户ID
     * @param callback 回调
     */
    public synchronized void initWithAuth(String appId, String appSign, String userId, final LVResultCallback1<Integer> callback) {
        // The first call creates the bridge, receivers aside, so requestAuth below can call
        // mJniBridge.auth without a null check.
        if (mJniBridge == null) {
            initLiveRoom();
        }

        // mUserId is set before requestAuth because requestAuth puts it into the extra JSON as
        // user_id.
        mUserId = userId;
        // cb is true, so the auth callback always reaches this listener. If auth has already
        // succeeded, requestAuth reports 0 at once without asking the bridge.
        requestAuth(appId, appSign, true, new LVResultCallback1<Integer>() {
            @Override
            public void onResult(Integer code) {
                // The app's callback is posted to the main thread first. The logout after a
                // failure runs right away on the auth callback's thread, so the engine is reset
                // before the app sees the code.
                dispatchResult(callback, code);
                if (code != 0) {
                    // 鉴权失败，退出房间
                    log("doOnInitResult  result: " + code);
                    // Stops the bridge, unregisters receivers and runs resetData, which clears
                    // mUserId and mRtcCallback as well.
                    doLogoutRoom(null);
                }
            }
        });
    }

    /**
     * loginRoom 接口请求进房，并且加入音视频流房间
     *
     * @param roomID        房间ID
     * @param userId        用户 ID
     * @param isHost        是否主播
     * @param audioOnly     是否只拉取推送音频
     * @param loginComplete 加入直播间的结果，如果成功，resultCode = 0
     */
    public void loginRoom(String roomID, String userId, boolean isHost, boolean audioOnly, LVResultCallback2<Integer, ArrayList<LVUser>> loginComplete) {
        log("loginRoom  roomId=" + roomID + ", userId=" + userId + ", isAudioOnly=" + audioOnly);
        // The checks run in order and each posts its own code: empty roomID or userId gives 1000,
        // a missing bridge gives 1001, failed auth gives 1002.
        if (TextUtils.isEmpty(roomID) || TextUtils.isEmpty(userId)) {
            postLoginResult(loginComplete, 1000, null);
            return;
        }
        if (mJniBridge == null) {
            postLoginResult(loginComplete, 1001, null);
            return;
        }
        if (isAuthFailed()) {
            postLoginResult(loginComplete, 1002, null);
            return;
        }
        // These fields must be set before doEnterRoom, which builds LVEnterRoomParams from them
        // rather than from the arguments.
        mRoomId = roomID;
        mLoginCallback = loginComplete;
        mUserId = userId;
        mIsHost = isHost;

        try {
            // A true result only means the request was accepted. The real result comes later from
            // onUserListUpdate, which posts 0, or 2002 for a nonzero code, to mLoginCallback.
            final boolean valid = doEnterRoom(audioOnly);
            if (!valid) {
                // When the bridge rejects the request, 1003 is posted and mLoginCallback keeps the
                // callback.
                postLoginResult(loginComplete, 1003, null);
            }
        } catch (Exception e) {
            if (mJniBridge != null) {
                // Any exception while entering stops the bridge so no half-entered session is
                // left, then 2001 is posted.
                mJniBridge.stop();
            }
            postLoginResult(loginComplete, 2001, null);
        }
    }

    /**
     * 退出房间，关闭所有设备等资源，释放资源
     *
     * @param callback 退出房间成功或失败回调
     */
    public void logoutRoom(final LVResultCallback1<Integer> callback) {
        log("logoutRoom  callback = " + callback);
        // Stored so the native onExitRoomComplete event can post 0 to it again after doLogoutRoom
        // has called it directly.
        mLogoutCallback = callback;
        doLogoutRoom(callback);
    }

    /**
     * 连接到另一个房间
     *
     * @param roomID 对方的房间ID
     * @return false 表示房间ID为空或鉴权未成功
     */
    public boolean linkRoom(String roomID) {
        log("linkRoom  roomID=" + roomID);
        // Returns true without doing anything when the bridge is null; false only covers an empty
        // ID or failed auth.
        if (TextUtils.isEmpty(roomID)) {
            return false;
        }
        if (isAuthFailed()) {
            return false;
        }
        if (mJniBridge != null) {
            mJniBridge.linkRoom(roomID);
        }
        return true;
    }

    /**
     * 退出连接的房间
     *
     * @param roomID 要退出房间的ID
     * @return false 表示房间ID为空
     */
    public boolean unLinkRoom(String roomID) {
        log("unLinkRoom  roomID=" + roomID);
        // Unlike linkRoom, there is no auth check here, so a link can be removed after auth fails.
        if (TextUtils.isEmpty(roomID)) {
            return false;
        }
        if (mJniBridge != null) {
            mJniBridge.unLinkRoom(roomID);
        }
        return true;
    }

    /**
     * 拉其它人流，非自己的流
     *
     * @param userId userId
     * @return false 表示 userId 为空或鉴权未成功
     */
    public boolean startPlayingStream(String userId) {
        log("startPlayingStream  uid=" + userId);
        // As with linkRoom, true only means the arguments passed the checks; a missing bridge
        // still returns true.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        if (isAuthFailed()) {
            return false;
        }
        if (mJniBridge != null) {
            mJniBridge.startPlayingStream(userId);
        }
        return true;
    }

    /**
     * 停止播放流
     *
     * @param uid 用户ID
     * @return false 表示 uid 为空
     */
    public boolean stopPlayingStream(String uid) {
        log("stopPlayingStream  uid=" + uid);
        // Stopping playback skips the auth check, the same way stopPublishing does.
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        if (mJniBridge != null) {
            mJniBridge.stopPlayingStream(uid);
        }
        return true;
    }

    /**
     * 传入一帧纹理数据
     *
     * @param textureId           texture 的 ID
     * @param width               一帧数据的宽
     * @param height              一帧数据的高
     * @param inputTextureMatrix  纹理的变换矩阵
     * @param timestamp           时间戳
     * @param frameType           附加信息
     */
    public void pushTextureFrame(int textureId, int width, int height, float[] inputTextureMatrix, long timestamp, String frameType) {
        // Frames are dropped silently until auth succeeds, and also while the bridge is null.
        if (isAuthFailed()) {
            return;
        }
        if (mJniBridge != null) {
            try {
                mJniBridge.OnTextureFrameCaptured(textureId, width, height, inputTextureMatrix, timestamp, frameType);
            } catch (Exception e) {
                // Exceptions from the native call are printed and swallowed, so one bad frame does
                // not end the caller's capture loop.
                e.printStackTrace();
            }
        }
    }

    /**
     * 传入一帧采集数据
     *
     * @param message      一帧数据
     * @param format       一帧格式
     * @param width        一帧数据的宽
     * @param height       一帧数据的高
     * @param frameType    一帧的类型, 见 LVConstants.VideoFrameType
     * @param pcmTimeStamp 时间戳
     * @param extraInfo    附加信息
     */
    public void pushCaptureFrame(ByteBuffer message, int format, int width, int height, int frameType, long pcmTimeStamp, String extraInfo) {
        if (isAuthFailed()) {
            return;
        }
        // Frame types that LVConstants.VideoFrameType rejects are dropped before they reach native
        // code.
        if (!LVConstants.VideoFrameType.isValidType(frameType)) {
            return;
        }
        if (mJniBridge != null) {
            try {
                // The arguments are passed in the order the bridge method declares, with
                // pcmTimeStamp ahead of height.
                mJniBridge.onCaptureFrame(message, format, width, pcmTimeStamp, height, frameType, extraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 混流
     *
     * @param LVMixStreamConfig 混流的样式
     */
    public void mixStream(LVMixStreamConfig LVMixStreamConfig) {
        log("mixStream, config: " + (LVMixStreamConfig != null ? LVMixStreamConfig.toString() : "null"));
        // A null config is logged as "null" above and then ignored.
        if (LVMixStreamConfig == null) return;
        if (mJniBridge != null) {
            if (isAuthFailed()) {
                return;
            }
            // The result comes back through mMixStreamCallback, which posts onMixComplete to
            // whatever mRtcCallback is set when the result arrives.
            mJniBridge.mixStream(LVMixStreamConfig, mMixStreamCallback);
        }
    }

    // 设置音频录制类型
    public void setAudioRecordEnable(LVConstants.AudioRecordType... types) {
        // The varargs array is joined into the message with string concatenation, so the log shows
        // the array object rather than its elements.
        log("setAudioRecordEnable   enable：" + types);
        if (mJniBridge != null) {
            if (isAuthFailed()) {
                return;
            }
            // Passes the varargs array as it stands; an empty call passes an empty array.
            mJniBridge.setAudioRecordEnable(types);
        }
    }

    /**
     * 停止混音
     */
    @Override
    public int stopAudioMixing() {
        // Also serves the IAudioDecoder interface. With no decoder, because initLiveRoom has not
        // run, it reports 0.
        if (mAudioDecoder == null) {
            return 0;
        }
        return mAudioDecoder.stopAudioMixing();
    }

    /**
     * 打开/关闭扬声器
     */
    public void enableSpeakerphone(boolean enable) {
        log("enableSpeakerphone  enable=" + enable);
        if (mJniBridge != null) {
            // Takes effect only once the bridge exists; before that the setting is not stored
            // anywhere.
            mJniBridge.setSpeakerphoneOn(enable);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部逻辑, inner Method
    ///////////////////////////////////////////////////////////////////////////

    public final void requestIpInfo() {
        log("requestIpInfo  request start.");
        LVNetHelper.fetchGeoIp(new LVResultCallback2<JSONObject, Exception>() {
            @Override
            public void onResult(JSONObject ipInfo, Exception e) {
                // A response with null ipInfo, such as a failed request, leaves the cached value
                // and the bridge unchanged.
                log("requestIpInfo  onResponse  ipInfo:" + (ipInfo == null ? "" : ipInfo.toString()));
                if (ipInfo != null) {
                    // Compares references, so every new JSONObject from a fetch counts as a change
                    // and is sent to the bridge.
                    boolean changed = ipInfo != mIpInfo;
                    mIpInfo = ipInfo;
                    if (mJniBridge != null && changed) {
                        mJniBridge.setIpInfo(mIpInfo);
                    }
                }
            }
        });

        // 每小时刷新
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestIpInfo();
            }
        }, 1000 * 60 * 60);
    }

    // 初始化 jni
    public final void initLiveRoom() {
        // A null directory leaves path null, and the bridge is created with a null log path.
        File dir = LVFileUtils.getLinkvDir(mAppContext);
        String path = null;
        if (dir != null) {
            path = dir.getAbsolutePath();
        }
        log("initLiveRoom   findLogPath  path: " + path);

        mJniBridge = new LVJNIBridge(mAppContext, sBridgeMode, path);
        // The listener must be set before any room call, because login and logout results arrive
        // only through it.
        mJniBridge.setListener(new RtcEventListener());
        // Covers the case where the IP response arrived before the bridge existed; later responses
        // are pushed from requestIpInfo.
        if (mIpInfo != null) {
            mJniBridge.setIpInfo(mIpInfo);
        }
        mAudioDecoder = new LVAudioDecoder(mAppContext, mJniBridge);

        // The proxy can forward captured frames to native code only after it has the bridge.
        mCaptureRenderProxy.setJniBridge(mJniBridge);
    }

    // 注册广播
    public final void registerReceiver() {
        // Called from postLoginResult after each successful login; the null checks keep repeated
        // logins from registering the same receiver twice.
        if (mHeadsetReceiver == null) {
            mHeadsetReceiver = new LVHeadsetReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            // Registered on the application context, so the receiver outlives any Activity until
            // unregisterReceivers runs.
            mAppContext.registerReceiver(mHeadsetReceiver, intentFilter);
        }

        // 注册电话广播
        if (mTelephoneReceiver == null) {
            // The receiver reports call states to TelephoneStateListener, which mutes or restores
            // the mic.
            mTelephoneReceiver = new LVTelephoneReceiver(mAppContext, new TelephoneStateListener());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            mAppContext.registerReceiver(mTelephoneReceiver, intentFilter);
        }
    }

    // 注销广播
    public final void unregisterReceivers() {
        if (mHeadsetReceiver != null) {
            // Fields are nulled after unregistering so the next login can register fresh
            // receivers.
            mAppContext.unregisterReceiver(mHeadsetReceiver);
            mHeadsetReceiver = null;
        }
        if (mTelephoneReceiver != null) {
            mAppContext.unregisterReceiver(mTelephoneReceiver);
            mTelephoneReceiver = null;
        }
    }

    // 请求鉴权
    public final void requestAuth(String appId, String appSign, final boolean cb, final LVResultCallback1<Integer> callback) {
        log("requestAuth  appId: " + appId + ", callback: " + callback);
        // Empty credentials are rejected with 1000 before the bridge is touched.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSign)) {
            dispatchResult(callback, 1000);
            return;
        }
        // Once auth has succeeded (mAuthResult == 0), later calls report 0 without asking the
        // bridge again.
        if (!isAuthFailed()) {
            dispatchResult(callback, 0);
            return;
        }

        JSONObject extra = new JSONObject();
        try {
            // The JSON puts use fixed keys, so the catch only handles the checked exception that
            // JSONObject.put declares.
            extra.put("iso_cc", mIsoCountryCode);
            extra.put("user_id", mUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Needs mJniBridge to be non-null; initWithAuth ensures this by calling initLiveRoom
        // first.
        mJniBridge.auth(appId, appSign, extra, new LVResultCallback1<Integer>() {
            @Override
            public void onResult(Integer code) {
                // The code is stored before anything else, so isAuthFailed reflects it before the
                // app's callback runs on the main thread.
                mAuthResult = code;
                log("onResult: " + code);
                if (code == 0) {
                    // With cb false the result is only stored. With cb true both branches post the
                    // code: 0 on success, the bridge's code otherwise.
                    if (cb) {
                        dispatchResult(callback, 0);
                    }
                    return;
                }
                if (cb) {
                    dispatchResult(callback, code);
                }
            }
        });
    }

    // 结果分发
    public final void dispatchResult(final LVResultCallback1<Integer> callback, final int result) {
        // A null callback is allowed and just skips the post.
        if (callback == null) {
            return;
        }
        // Posting means the app's callback always runs on the main thread, even when the result is
        // already known at call time.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    // 重置数据
    public final void resetData() {
        // Clears the app callback and the login state but keeps mLogoutCallback, mAuthResult, the
        // bridge and the AV config. A later login therefore skips re-auth but needs setRtcCallback
        // again.
        mRtcCallback = null;
        mLoginCallback = null;
        mRoomId = null;
        mUserId = null;
        mIsHost = false;
        resetExternalAudio();
    }

    public final boolean isAuthFailed() {
        // True for the initial -1 and for any nonzero code the bridge returns.
        return mAuthResult != 0;
    }

    public final void initAvConfig(){
        // The constructor argument 2 is passed as it stands; callers replace this object through
        // setAVConfig.
        mAvConfig = new LVAVConfig(2);
    }

    public final void resetExternalAudio() {
        mUseExternalAudio = false;
        // A new config object is created rather than cleared, so a config the app still holds from
        // an earlier session is not changed.
        mExternalAudioConfig = new LVExternalAudioConfig();
    }

    @SuppressLint("WrongConstant")
    public final void applyAvConfig(){
        // Sends nothing without a bridge or before auth succeeds; doEnterRoom calls this again
        // after entering, so the stored config is applied then.
        if (mJniBridge != null) {
            if (isAuthFailed()) {
                return;
            }
            mJniBridge.setAVConfig(mAvConfig);
        }
    }

    // 电话监听
    private final class TelephoneStateListener implements LVTelephoneReceiver.TelephoneReceiverCallback {
        @Override
        public void onCallStateChanged(int state) {
            // IDLE restores the user's own mute choice. RINGING and OFFHOOK force mute without
            // changing mMicMuted, so the choice survives the call.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    logFromListener(LVRTCEngine.this, "没有电话操作");
                    if (mJniBridge != null) {
                        mJniBridge.setOutPutMute(mMicMuted);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    logFromListener(LVRTCEngine.this, "电话铃响起");
                    if (mJniBridge != null) {
                        mJniBridge.setOutPutMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    logFromListener(LVRTCEngine.this, "正在接/打电话");
                    if (mJniBridge != null) {
                        mJniBridge.setOutPutMute(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 进入房间
    public final boolean doEnterRoom(final boolean audioOnly) {
        // loginRoom has already checked the bridge, but the check is kept here for direct callers.
        if (mJniBridge == null) {
            return false;
        }

        LVEnterRoomParams params = new LVEnterRoomParams();
        params.setRoomId(mRoomId);
        params.setHost(mIsHost);
        params.setUserId(mUserId);
        params.setAudioOnly(audioOnly);
        params.setSoftwareEncoder(mSceneType);
        params.setSoftwareDecoder(mMixMode);
        params.setSignalTimeoutSec(mClientRole);
        params.setMediaTimeoutSec(mVideoProfile);
        // External audio is sent only when the flag is set. Otherwise null is passed explicitly,
        // so no stale config goes with the params.
        if (mUseExternalAudio) {
            params.setExternalAudioConfig(mExternalAudioConfig);
        } else {
            params.setExternalAudioConfig(null);
        }
        log("enterRoom params: " + params.toString());

        final boolean valid = mJniBridge.enterRoom(params);
        // The AV config is pushed after enterRoom, so settings made before auth succeeded reach
        // the bridge for this session.
        applyAvConfig();
        log("enterRoom av config: " + mAvConfig.toString());
        return valid;
    }

    // 退出房间
    public final void doLogoutRoom(final LVResultCallback1<Integer> callback) {
        log("doLogoutRoom  callback = " + callback);
        // Mixing is stopped first, while the bridge the decoder was built with is still running.
        if (mAudioDecoder != null) {
            mAudioDecoder.stopAudioMixing();
        }
        if (mJniBridge != null) {
            // Stops the bridge but keeps the object, so a new session can reuse it without
            // initLiveRoom.
            mJniBridge.stop();
        }
        unregisterReceivers();
        resetData();
        // Called directly on the caller's thread with 0, not posted through mHandler like the
        // other results.
        if (callback != null) {
            callback.onResult(0);
        }
    }

    /**
     * Always reports 0; used for the logout result from onExitRoomComplete.
     */
    public final void notifyResult(final LVResultCallback1<Integer> callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(0);
            }
        });
    }

    public final void postLoginResult(final LVResultCallback2<Integer, ArrayList<LVUser>> callback, final int result, final ArrayList<LVUser> msg) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, msg);
                // Receivers are registered only on success and only after the app's callback has
                // run. Both steps happen on the main thread.
                if (result == 0) {
                    registerReceiver();
                }
            }
        });
    }

    public final void postAddRemoter(final LVRTCCallback callback, final LVUser user) {
        if (callback == null) {
            return;
        }
        // The callback is read when the event comes in, not when the runnable runs, so replacing
        // mRtcCallback in between still reaches the old one.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAddRemoter(user);
            }
        });
    }

    public final void postDeleteRemoter(final LVRTCCallback callback, final String uid) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onDeleteRemoter(uid);
            }
        });
    }

    public final void postKickOff(final LVRTCCallback callback, final int reason, final String roomId) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onKickOff(reason, roomId);
            }
        });
    }

    public final void postRoomDisconnected(final LVRTCCallback callback, final int code) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRoomDisconnected(code);
            }
        });
    }

    public final void postRoomReconnected(final LVRTCCallback callback) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onRoomReconnected();
            }
        });
    }

    public final void postPublishState(final LVRTCCallback callback, final String uid, final int code) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the code reaches the app; uid is received but not passed on.
                callback.onPublishStateUpdate(code);
            }
        });
    }

    public final void postPlayState(final LVRTCCallback callback, final String channelId, final String uid, final int code) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // channelId is dropped; only code and uid are forwarded.
                callback.onPlayStateUpdate(code, uid);
            }
        });
    }

    public final void postMixComplete(final LVRTCCallback callback, final boolean complete) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The Boolean from mMixStreamCallback is unboxed into complete when this method is
                // called.
                callback.onMixComplete(complete);
            }
        });
    }

    public final void log(String msg) {
        // Every engine log goes through mLogger under the fixed tag "LVRTCEngine".
        mLogger.onResult("LVRTCEngine", msg);
    }

    ///////////////////////////////////////////////////////////////////////////
    // listener 回调
    ///////////////////////////////////////////////////////////////////////////

    public final LVResultCallback2<String, String> mLogger = new LVResultCallback2<String, String>() {
        @Override
        public void onResult(String tag, String msg) {
            Logging.d(tag, msg);
        }
    };

    /**
     * Passed to the bridge by mixStream; each result is logged and then posted to the app through
     * postMixComplete.
     */
    public final LVResultCallback1<Boolean> mMixStreamCallback = new LVResultCallback1<Boolean>() {
        @Override
        public void onResult(Boolean result) {
            log("onMixerResult   success=" + result);
            postMixComplete(mRtcCallback, result);
        }
    };

    /**
     * Receives native events and turns them into app callbacks. Most go through the post* helpers
     * to the main thread, while frame, audio-frame, quality and volume events call the app on the
     * thread that raised them.
     */
    private final class RtcEventListener implements LVEventListener {

        @Override
        public void onRoomStateChanged(final int mode) {
            logFromListener(LVRTCEngine.this, "onAudioModeChange   call.  mode:" + mode);
            // mHandler is set when the engine is built and never changed, so this check always
            // passes. The audio mode change still runs on the main thread.
            if (getHandler(LVRTCEngine.this) != null) {
                getHandler(LVRTCEngine.this).post(new Runnable() {
                    @Override
                    public void run() {
                        LVAudioUtils.changeAudioMode(getAppContext(LVRTCEngine.this), mode);
                    }
                });
            }
        }

        @Override
        public long onExternalVideoFrame(ByteBuffer message, int frameType, int width, int height, String timestamp, String attachments) {
            // The frame is drawn by the proxy first. The app callback's return value goes back to
            // native code, and 0 when no callback is set.
            getCaptureRenderProxy(LVRTCEngine.this).renderDisplayFrame(message, frameType, width, height, timestamp, attachments);
            if (getRtcCallback(LVRTCEngine.this) != null) {
                return getRtcCallback(LVRTCEngine.this).onDrawFrame(message, frameType, width, height, timestamp, attachments);
            }
            return 0;
        }

        // 拉流状态回调
        @Override
        public void onStreamUpdate(String channelId, String uid, final int result) {
            logFromListener(LVRTCEngine.this, "onPlayStateUpdate   userId=" + uid + ",  code=" + result);
            dispatchPlayState(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), channelId, uid, result);
        }

        // 推流状态回调
        @Override
        public void onFirstFrameReceived(String uid, final int code) {
            logFromListener(LVRTCEngine.this, "onPublishStateUpdate   userId=" + uid + ",  code=" + code);
            dispatchPublishState(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), uid, code);
        }

        // 新增远端用户
        @Override
        public void onUserJoined(LVUser remootUser) {
            // remootUser must be non-null, because its userId is read for the log before dispatch.
            logFromListener(LVRTCEngine.this, "onAddMember userId = " + remootUser.userId);
            dispatchAddRemoter(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), remootUser);
        }

        // 删除远端用户
        @Override
        public void onUserOffline(final String uid) {
            logFromListener(LVRTCEngine.this, "onRemoveMember  userId=" + uid);
            dispatchDeleteRemoter(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), uid);
        }

        // 进房结果及远端用户列表
        @Override
        public void onUserListUpdate(int code, ArrayList<LVUser> userList) {
            logFromListener(LVRTCEngine.this, "onEnterRoomComplete  result=" + code + ", uids=" + (userList != null ? userList.toString() : "null"));
            // Any nonzero native code becomes 2002 for the app, while 0 is passed through. For
            // example, 5 posts 2002 and 0 posts 0.
            int result = (code == 0) ? 0 : 2002;
            dispatchLoginResult(LVRTCEngine.this, getLoginCallback(LVRTCEngine.this), result, userList);
            // On success each listed user is also posted as onAddRemoter. Posts run in order, so
            // with two users the app gets the login result 0 and then two additions.
            if (getRtcCallback(LVRTCEngine.this) != null && code == 0 && userList != null) {
                for (int i = 0; i < userList.size(); i++) {
                    dispatchAddRemoter(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), userList.get(i));
                }
            }
        }

        @Override
        public void onExitRoomComplete() {
            logFromListener(LVRTCEngine.this, "onExitRoomComplete");
            // Uses the logout callback stored by logoutRoom; a null callback is skipped in
            // notifyResult.
            dispatchLogoutResult(LVRTCEngine.this, getLogoutCallback(LVRTCEngine.this));
        }

        @Override
        public void onRoomReconnected() {
            logFromListener(LVRTCEngine.this, "onRoomReconnected");
            dispatchRoomReconnected(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this));
        }

        @Override
        public void onNetworkQuality(int code) {
            logFromListener(LVRTCEngine.this, "onRoomDisconnect  result=" + code);
            // Maps network codes for the app: 1 becomes 3001, 2 becomes 3000, and any other value,
            // such as 0, becomes 10000.
            int err = 10000;
            switch (code) {
                case 1: {
                    err = 3001;
                    break;
                }
                case 2: {
                    err = 3000;
                    break;
                }
            }
            dispatchRoomDisconnected(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), err);
        }

        @Override
        public void onError(final int code) {
            logFromListener(LVRTCEngine.this, "onError, code: " + code);
            // Unlike the dispatch helpers, the callback is read when the runnable runs, so a
            // callback replaced in between is the one called.
            getHandler(LVRTCEngine.this).post(new Runnable() {
                @Override
                public void run() {
                    if (getRtcCallback(LVRTCEngine.this) != null) {
                        getRtcCallback(LVRTCEngine.this).onError(code);
                    }
                }
            });
        }

        @Override
        public void onKickOff(final int reason, String roomId) {
            logFromListener(LVRTCEngine.this, "onKickOff reason=" + reason + ", roomId=" + roomId);
            dispatchKickOff(LVRTCEngine.this, getRtcCallback(LVRTCEngine.this), reason, roomId);
        }

        @Override
        public void onAudioFrameRecorded(ByteBuffer message, int mixPlayMode, int timestamp, int sampleRate, int channelNum, LVConstants.AudioRecordType audioType) {
            // PCM frames go to the app straight away on the calling thread, with no copy and no
            // post.
            if (getRtcCallback(LVRTCEngine.this) != null) {
                getRtcCallback(LVRTCEngine.this).onAudioMixStream(message, mixPlayMode, timestamp, sampleRate, channelNum, audioType);
            }
        }

        @Override
        public void onPublishQualityUpdate(LVVideoStatistic publishVideoStatistic) {
            if (getRtcCallback(LVRTCEngine.this) != null) {
                getRtcCallback(LVRTCEngine.this).onPublishQualityUpdate(publishVideoStatistic);
            }
        }

        @Override
        public void onPlayQualityUpdate(LVVideoStatistic playVideoStatistic, String msg) {
            if (getRtcCallback(LVRTCEngine.this) != null) {
                getRtcCallback(LVRTCEngine.this).onPlayQualityUpdate(playVideoStatistic, msg);
            }
        }

        @Override
        public void onAudioVolumeIndication(ArrayList<LVAudioVolume> trackList) {
            if (getRtcCallback(LVRTCEngine.this) != null) {
                // A null track list is dropped rather than passed to the app.
                if (trackList != null) {
                    getRtcCallback(LVRTCEngine.this).onAudioVolumeUpdate(trackList);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部静态方法
    ///////////////////////////////////////////////////////////////////////////

    public static LVResultCallback2<Integer, ArrayList<LVUser>> getLoginCallback(LVRTCEngine attach) {
        // These static accessors are plain field reads taking an explicit engine, used by
        // RtcEventListener; none of them check attach for null.
        return attach.mLoginCallback;
    }

    public static LVResultCallback1<Integer> getLogoutCallback(LVRTCEngine attach) {
        return attach.mLogoutCallback;
    }

    public static Handler getHandler(LVRTCEngine attach) {
        return attach.mHandler;
    }

    public static Context getAppContext(LVRTCEngine attach) {
        return attach.mAppContext;
    }

    public static LVJNIBridge getJniBridge(LVRTCEngine attach) {
        return attach.mJniBridge;
    }

    public static LVRTCCallback getRtcCallback(LVRTCEngine attach) {
        return attach.mRtcCallback;
    }

    public static boolean isMicMuted(LVRTCEngine attach) {
        return attach.mMicMuted;
    }

    public static CaptureRenderProxy getCaptureRenderProxy(LVRTCEngine attach) {
        return attach.mCaptureRenderProxy;
    }

    public static void dispatchLoginResult(LVRTCEngine engine, final LVResultCallback2<Integer, ArrayList<LVUser>> callback, final int result, final ArrayList<LVUser> msg) {
        // Each dispatch helper forwards to the matching post method on the given engine, which
        // drops a null callback.
        engine.postLoginResult(callback, result, msg);
    }

    public static void dispatchLogoutResult(LVRTCEngine engine, final LVResultCallback1<Integer> callback) {
        // Posts a fixed 0 through notifyResult, whatever happened natively.
        engine.notifyResult(callback);
    }

    public static void dispatchRoomDisconnected(LVRTCEngine engine, final LVRTCCallback callback, final int code) {
        engine.postRoomDisconnected(callback, code);
    }

    public static void dispatchRoomReconnected(LVRTCEngine engine, final LVRTCCallback callback) {
        engine.postRoomReconnected(callback);
    }

    public static void dispatchPublishState(LVRTCEngine engine, final LVRTCCallback callback, final String uid, final int code) {
        engine.postPublishState(callback, uid, code);
    }

    public static void dispatchPlayState(LVRTCEngine engine, final LVRTCCallback callback, final String channelID, final String uid, final int code) {
        engine.postPlayState(callback, channelID, uid, code);
    }

    public static void logFromListener(LVRTCEngine engine, String message) {
        engine.log(message);
    }

    public static void dispatchAddRemoter(LVRTCEngine engine, final LVRTCCallback callback, final LVUser user) {
        engine.postAddRemoter(callback, user);
    }

    public static void dispatchDeleteRemoter(LVRTCEngine engine, final LVRTCCallback callback, final String uid) {
        engine.postDeleteRemoter(callback, uid);
    }

    public static void dispatchKickOff(LVRTCEngine engine, final LVRTCCallback callback, final int reason, String roomId) {
        engine.postKickOff(callback, reason, roomId);
    }

    ///////////////////////////////////////////////////////////////////////////
    // 单例 instance
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取单例
     *
     * @param context 用于内部获取 AppContext
     */
    public static LVRTCEngine getInstance(Context context) {
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second check stops two threads from both building it.
        if (sInstance == null) {
            synchronized (LVRTCEngine.class) {
                if (sInstance == null) {
                    // Only the first call's context is used; later contexts passed to getInstance
                    // are ignored.
                    sInstance = new LVRTCEngine(context);
                }
            }
        }
        return sInstance;
    }
}
