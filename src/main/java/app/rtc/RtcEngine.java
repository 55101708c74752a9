/*
 * Runs a real-time audio/video session on top of a native JNI bridge, used as one shared engine
 * per process. login creates the bridge and authenticates, and stores the result in lastResult;
 * hasError checks that value, and most later calls are skipped or rejected until it is 0.
 * loginRoom then enters a room. Native events come back through NativeEventListener, which either
 * posts them to the main looper through uiHandler or calls the app's RtcCallback straight away.
 * Logging out stops audio mixing and the bridge, unregisters the headset and phone-state
 * receivers, and clears the room state. The audio-mixing methods forward to a decoder that is
 * built on the bridge.
 */
package app.rtc;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVExternalAudioConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVSDKBridge;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoder;
import com.lanvitor.rtc.internal.audiomixing.IAudioDecoderCallback;
import com.lanvitor.rtc.internal.audiomixing.LVAudioDecoder;
import com.lanvitor.rtc.internal.entity.LVAndroidDeviceInfo;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.receiver.LVHeadsetReceiver;
import com.lanvitor.rtc.internal.receiver.LVTelephoneReceiver;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.utils.LVFileUtils;

import app.rtc.callback.NetworkProbeCallback;
import app.rtc.callback.PairCallback;
import app.rtc.callback.RtcCallback;
import app.rtc.callback.ValueCallback2;
import app.rtc.impl.capture.CaptureRenderProxy;
import app.rtc.impl.holder.RoomParamsHolder;
import app.rtc.impl.listener.RtcEventHandler;
import app.rtc.impl.params.EnterRoomParams;
import app.rtc.core.audio.device.SqlDatabaseHelper;
import app.rtc.impl.upload.TestEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IAudioDecoder by forwarding to audioDecoder, and IAudioDecoderCallback so that mixing
 * progress reaches the app's RtcCallback.
 */
public class RtcEngine implements IAudioDecoder, IAudioDecoderCallback {
    public Context appContext;
    /**
     * getInstance publishes this with double-checked locking; volatile lets other threads see a
     * fully built engine.
     */
    public static volatile RtcEngine instance;
    /**
     * These four -1 values, like audioModel, are copied unchanged into each enterRoom call, so a
     * change made after entering only takes effect at the next room entry.
     */
    public int videoProfile = -1;
    public int audioProfile = -1;
    public int streamMode = -1;
    public int layoutMode = -1;
    public int audioModel = -1;
    /**
     * Holds the last auth result. It starts at -1, so hasError reports true until an auth returns
     * 0. doLogoutRoom and resetState leave it alone, so a successful auth carries over to later
     * rooms.
     */
    public int lastResult = -1;
    /**
     * Passed to the LVJNIBridge constructor in initLiveRoom, so a change only reaches a bridge
     * created after it.
     */
    public static int appType = 1;
    /**
     * While true, sendVideoFrame and sendTextureFrame drop frames without notice.
     */
    public boolean captureStopped = false;
    public LVAVConfig avConfig = new LVAVConfig();
    public String roomId;
    public String countryCode;
    /**
     * Mute state last set by enableMic; TelephoneStateListener restores it when the phone goes
     * idle.
     */
    public boolean outputMuted;
    public RtcCallback eventListener;
    public PairCallback<Integer, ArrayList<LVUser>> enterRoomCallback;
    public ValueCallback2<Integer> exitRoomCallback;
    public String userId;
    /**
     * Created by initLiveRoom during the first login. doLogoutRoom stops it but keeps the
     * reference, so later logins reuse the same bridge.
     */
    public volatile LVJNIBridge nativeHandler;
    public CaptureRenderProxy sdkModule;
    public boolean autoPublish;
    public IAudioDecoder audioDecoder;
    public LVHeadsetReceiver headsetReceiver;
    public LVTelephoneReceiver telephoneReceiver;
    public Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Given to the bridge only when initLiveRoom creates it, so it has to be set before the first
     * login.
     */
    public JSONObject ipInfo = null;
    /**
     * Receives network probe results on the main thread through reportNetworkProbe; eventListener
     * does not get them.
     */
    public NetworkProbeCallback msg = null;
    /**
     * When true, enterRoom passes audioConfig into the room params; otherwise it passes null.
     * resetAudioConfig clears both on every logout.
     */
    public boolean useCustomAudio = false;
    public LVExternalAudioConfig audioConfig = new LVExternalAudioConfig();
    /**
     * Users whose video has reached onDrawFrame since their entry was last cleared, guarded by the
     * engine's monitor. A missing entry makes onDrawFrame report a first video frame. loginRoom,
     * startPlayingStream and onRemoveMember clear entries so the event can fire again.
     */
    public final Map<String, Boolean> userPlayStates = new HashMap<>();
    /**
     * Every logInfo call goes through this, always with the tag LVRTCEngine.
     */
    public final PairCallback<String, String> logger = (p1, p2) -> Logging.d(p1, p2);
    public final RoomParamsHolder deviceMonitor;
    /**
     * Passed to nativeHandler.mixStream; handleMixerComplete re-posts the result to the main
     * thread.
     */
    public final ValueCallback2<Boolean> mixerCallback = p1 -> handleMixerComplete(p1);

    /**
     * Normally reached only through getInstance. It prefers the application context so the engine
     * does not keep a shorter-lived context alive. If the context is null, or has no application
     * context, the given value is stored as it is.
     */
    public RtcEngine(Context context) {
        logInfo("init  context=" + context);

        if (context == null || context.getApplicationContext() == null) {
            appContext = context;
        } else {
            appContext = context.getApplicationContext();
        }

        // The capture proxy receives the raw context, not appContext, plus a back reference to
        // this engine.
        sdkModule = new CaptureRenderProxy(context);
        sdkModule.setRtcSession(this);
        LVSDKBridge.setContext(appContext);
        LVAndroidDeviceInfo.setContext(appContext);

        deviceMonitor = new RoomParamsHolder();
        sdkModule.setRemoteInfo(deviceMonitor);

        if (eventListener != null) {
            sdkModule.setEventListener(eventListener);
        }

        // initAVConfig replaces the initializer's LVAVConfig before the proxy receives it, so the
        // proxy and the engine start with the same object.
        initAVConfig();
        sdkModule.setAVConfig(avConfig);
        resetAudioConfig();
    }

    /**
     * Sets the test flag in the bridge and in the upload layer together, so the two never
     * disagree.
     */
    public static void setTestEnvironment(boolean z) {
        LVJNIBridge.setUseTestEnv(z);
        TestEnvironment.setUseTestEnv(z);
    }

    @Deprecated
    public static void setUseInternationalEnv(boolean z) {
        LVJNIBridge.setUseInternationalEnv(z);
    }

    /**
     * The first call's context wins and later arguments are ignored. The second null check inside
     * the lock stops two racing threads from each building an engine.
     */
    public static RtcEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (RtcEngine.class) {
                if (instance == null) {
                    instance = new RtcEngine(context);
                }
            }
        }
        return instance;
    }

    /**
     * Last step of login. It runs on the main thread because requestAuth and processAuthResult
     * both post there. Any nonzero result, for example 1000 for empty credentials, also runs
     * doLogoutRoom(null), which stops the bridge and clears the room state.
     */
    private void doOnInitResult(ValueCallback2<Integer> callback, Integer result) {
        postCallback(callback, result);
        if (result != 0) {
            logInfo("doOnInitResult  result: " + result);
            doLogoutRoom(null);
        }
    }

    /**
     * Only reached through postEnterRoom, so it runs on the main thread. The app callback runs
     * before the receivers are registered, and no receivers are registered when the callback
     * passed to postEnterRoom was null.
     */
    private void handleEnternRoomResult(PairCallback<Integer, ArrayList<LVUser>> callback, int result, ArrayList<LVUser> userList) {
        callback.onPair(result, userList);

        // Headset and phone-state receivers are only needed once the room has been entered
        if (result == 0) {
            registerPhoneReceivers();
        }
    }

    /**
     * Called on whichever thread the native mixer reports from; postMixComplete moves the result
     * onto the main thread.
     */
    private void handleMixerComplete(Boolean baseBean) {
        logInfo("onMixerResult   success=" + baseBean);

        postMixComplete(eventListener, baseBean);
    }

    /**
     * Records every auth result in lastResult, which is the value hasError checks. With updateAV,
     * the result, zero or not, goes to uiCallback on the main thread; without it, only lastResult
     * changes.
     */
    private void processAuthResult(boolean updateAV, ValueCallback2<Integer> uiCallback, Integer authResult) {
        lastResult = authResult;
        logInfo("onResult: " + authResult);

        if (authResult == 0) {
            if (updateAV) {
                postCallback(uiCallback, 0);
            }
        } else if (updateAV) {
            postCallback(uiCallback, authResult);
        }
    }

    /**
     * Returns false for an empty room id or before a successful auth, and sends a null user id as
     * an empty string. true only means the request was passed on, or skipped when there is no
     * bridge; it does not mean linking succeeded.
     */
    public boolean linkRoom(String roomID , String userID ){
        logInfo("linkRoom  roomID=" + roomID);

        if (TextUtils.isEmpty(roomID) || hasError()) {
            return false;
        }
        if(userID==null){
            userID ="";
        }
        if (nativeHandler != null) {
            nativeHandler.linkRoom(roomID,userID);
        }

        return true;
    }


    /**
     * Unlinks with an empty user id.
     */
    public boolean unLinkRoomById(String roomID) {
        return  this.unLinkRoom(roomID,"");
    }


    /**
     * Unlike linkRoom, this does not need a successful auth, so unlinking still works after an
     * auth failure.
     */
    public boolean unLinkRoom(String streamID, String userID) {
        logInfo("unLinkRoom  roomID=" + streamID);
        if (TextUtils.isEmpty(streamID)) {
            return false;
        }

        if(userID==null){
            userID ="";
        }
        if (nativeHandler != null) {
            nativeHandler.unLinkRoom(streamID, userID);
        }

        return true;
    }

    /**
     * Returns 0 when no bridge exists, so callers cannot tell that case apart from silence.
     */
    public int getSoundLevelByUserId(String uid) {
        if (nativeHandler != null) {
            return nativeHandler.getSoundLevelByUserId(uid);
        }
        return 0;
    }


    /**
     * Failures come back through the callback on the main thread instead of being thrown: 1000 for
     * an empty room or user id, 1001 before login has created the bridge, 1002 before a successful
     * auth, 1003 when the bridge refuses to enter, and 2001 when entering throws. When entry
     * succeeds, the outcome arrives later through NativeEventListener.onEnterRoomComplete.
     */
    public void loginRoom(String roomId, String userId, boolean isHost, boolean isAudioOnly, PairCallback<Integer, ArrayList<LVUser>> enterRoomCallback) {
        logInfo("loginRoom  roomId=" + roomId + ", userId=" + userId + ", isAudioOnly=" + isAudioOnly);

        synchronized (this) {
            // Cleared before validation, so first-video-frame events fire again in the new room
            // even if this call then fails.
            userPlayStates.clear();
        }
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(userId)) {
            postEnterRoom(enterRoomCallback,1000,null);
            return;
        }

        if (nativeHandler == null) {
            postEnterRoom(enterRoomCallback,1001,null);
            return;
        }
        if (hasError()) {
            postEnterRoom(enterRoomCallback,1002,null);
            return;
        }

        // Stored before enterRoom because enterRoom reads these fields, and the native completion
        // later reads enterRoomCallback.
        this.roomId = roomId;
        this.enterRoomCallback = enterRoomCallback;
        this.userId = userId;
        // isHost is kept as autoPublish, and enterRoom passes it to EnterRoomParams.setHost.
        this.autoPublish = isHost;

        //发起登录,结果回调
        try{
            boolean ret = enterRoom(isAudioOnly);
            if(!ret){
                postEnterRoom(enterRoomCallback,1003,null);
            }
        }catch (Exception e ){
            // The bridge is stopped before 2001 is reported.
            if (nativeHandler != null) {
                nativeHandler.stop();
            }
            postEnterRoom(enterRoomCallback,2001,null);
        }

    }

    /**
     * The callback is also kept in the field so that onExitRoomComplete can post success to it.
     * doLogoutRoom additionally calls it with 0 on the calling thread.
     */
    public void logoutRoom(ValueCallback2<Integer> exitRoomCallback) {
        logInfo("logoutRoom  callback = " + exitRoomCallback);

        this.exitRoomCallback = exitRoomCallback;
        doLogoutRoom(exitRoomCallback);
    }

    /**
     * A null config is ignored, and a mix starts only after a successful auth. Its success flag
     * arrives later through mixerCallback.
     */
    public void mixStream(LVMixStreamConfig config) {
        logInfo("mixStream, config: " + (config != null ? config.toString() : "null"));
        if (config == null) {
            return;
        }

        if (nativeHandler != null && !hasError()) {
            nativeHandler.mixStream(config, mixerCallback);
        }
    }

    public final boolean hasError() {
        return lastResult != 0;
    }

    /**
     * Registers each receiver only if it is not already held. If registration throws, the field
     * goes back to null, so unregisterPhoneReceivers skips it and the next successful room entry
     * tries again.
     */
    public final void registerPhoneReceivers() {
        if (headsetReceiver == null) {
            headsetReceiver = new LVHeadsetReceiver();
            IntentFilter headsetFilter = new IntentFilter();
            headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            // Bluetooth headset connection changes are caught as well as wired plug events.
            headsetFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            try {
                appContext.registerReceiver(headsetReceiver, headsetFilter);
            } catch (Exception e) {
                Logging.e("LVRTCEngine", e.getMessage());
                headsetReceiver = null;
            }
        }

        if (telephoneReceiver == null) {
            telephoneReceiver = new LVTelephoneReceiver(appContext, new TelephoneStateListener());
            IntentFilter telephoneFilter = new IntentFilter();
            telephoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            try {
                appContext.registerReceiver(telephoneReceiver, telephoneFilter);
            } catch (Exception e) {
                Logging.e("LVRTCEngine", e.getMessage());
                telephoneReceiver = null;
            }
        }
    }

    /**
     * Empty credentials fail with 1000 even after a successful auth, because that check comes
     * first. Once authed, it posts 0 without contacting the native side. Otherwise nativeHandler
     * must already exist, which login ensures by calling initLiveRoom first.
     */
    public final void requestAuth(String appid, String appsign, boolean updateAV, ValueCallback2<Integer> callback) {
        logInfo("requestAuth  appId: " + appid + ", callback: " + callback);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appsign)) {
            postCallback(callback, 1000);
            return;
        }
        if (!hasError()) {
            postCallback(callback, 0);
            return;
        }
        JSONObject extras = new JSONObject();
        try {
            // org.json's put removes a key whose value is null, so an unset country code or user
            // id is simply left out of the extras.
            extras.put("iso_cc", countryCode);
            extras.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nativeHandler.auth(appid, appsign, extras, result -> processAuthResult(updateAV, callback, result));
    }

    /**
     * Like every post helper below, it skips a null target and otherwise queues the call on the
     * main looper, so app callbacks run on the UI thread in the order they were posted.
     */
    public final void postAddMember(RtcCallback listener, LVUser user) {
        if (listener == null) {
            return;
        }
        uiHandler.post(() -> listener.onAddRemoter(user));
    }

    public final void postEnterRoom(PairCallback<Integer, ArrayList<LVUser>> callback, int ret, ArrayList<LVUser> users) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> handleEnternRoomResult(callback, ret, users));
    }

    public final void postLogoutSuccess(ValueCallback2<Integer> callback) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> callback.onValue(0));
    }

    public final void postCallback(ValueCallback2<Integer> callback, int code) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> callback.onValue(code));
    }

    public final void postKickOff(RtcCallback listener, int reason, String roomId) {
        if (listener == null) {
            return;
        }
        uiHandler.post(() -> listener.onKickOff(reason, roomId));
    }

    public final void postMixComplete(RtcCallback callback, boolean ret) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> callback.onMixComplete(ret));
    }

    /**
     * The stream id is not passed on; the callback gets only the code and the user id.
     */
    public final void postPlayState(RtcCallback callback, String streamId, String uid, int code) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> {
            callback.onPlayStateUpdate(code, uid);
        });
    }

    /**
     * The user id is dropped; the listener gets only the code.
     */
    public final void postPublishState(RtcCallback listener, String uid, int code) {
        if (listener == null) {
            return;
        }
        uiHandler.post(() -> listener.onPublishStateUpdate(code));
    }

    public final void postRemoteDeleted(RtcCallback callback, String uid) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> callback.onDeleteRemoter(uid));
    }

    public final void postRoomDisconnected(RtcCallback listener, int type) {
        if (listener == null) {
            return;
        }
        uiHandler.post(() -> listener.onRoomDisconnected(type));
    }

    public final void postRoomReconnected(RtcCallback callback) {
        if (callback == null) {
            return;
        }
        uiHandler.post(() -> callback.onRoomReconnected());
    }

    public final void initAVConfig() {
        avConfig = new LVAVConfig(2);
    }

    /**
     * Called by the constructor and by every logout through resetState, so custom audio has to be
     * set up again before each room entry.
     */
    public final void resetAudioConfig() {
        useCustomAudio = false;
        audioConfig = new LVExternalAudioConfig();
    }

    /**
     * Also clears eventListener, so after any logout the app must call setEventListener again to
     * receive engine events. lastResult, nativeHandler and avConfig are kept.
     */
    public final void resetState() {
        eventListener = null;
        enterRoomCallback = null;
        roomId = null;
        userId = null;
        autoPublish = false;
        resetAudioConfig();
    }

    public final void logInfo(String message) {
        logger.onPair("LVRTCEngine", message);
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Also passes the listener to the capture proxy, so both layers report to the same object.
     */
    public void setEventListener(RtcCallback eventListener) {
        this.eventListener = eventListener;
        CaptureRenderProxy sdkModule = this.sdkModule;
        if (sdkModule != null) {
            sdkModule.setEventListener(eventListener);
        }
    }

    /**
     * Needs a successful auth, while stopPublishing below does not, so publishing can still be
     * stopped after an auth failure.
     */
    public void startPublishing() {
        logInfo("startPublishing");
        if (nativeHandler != null && !hasError()) {
            nativeHandler.startPublishing();
        }
    }

    public void stopPublishing() {
        logInfo("stopPublishing");
        if (nativeHandler != null) {
            nativeHandler.stopPublishing();
        }
    }

    /**
     * Removing the stream's entry first lets onDrawFrame report a first video frame again after a
     * restart. The entry is keyed by the stream id, while onDrawFrame looks entries up by user id.
     */
    public boolean startPlayingStream(String streamId) {
        logInfo("startPlayingStream  uid=" + streamId);
        if (TextUtils.isEmpty(streamId) || hasError()) {
            return false;
        }

        synchronized (this) {
            userPlayStates.remove(streamId);
        }
        if (nativeHandler != null) {
            nativeHandler.startPlayingStream(streamId);
        }

        return true;
    }

    /**
     * Needs no auth and returns false only for an empty id.
     */
    public boolean stopPlayingStream(String uid) {
        logInfo("stopPlayingStream  uid=" + uid);
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        if (nativeHandler != null) {
            nativeHandler.stopPlayingStream(uid);
        }

        return true;
    }

    public void stopMixStream() {
        logInfo("stopMixStream");

        if (nativeHandler != null) {
            nativeHandler.stopMixStream();
        }
    }

    /**
     * Drops frames without notice before a successful auth, while captureStopped is set, or when
     * the format is not a valid LVConstants.VideoFrameType.
     */
    public void sendVideoFrame(ByteBuffer data, int width, int height, int rotate, int format, long timestamp, String streamId) {
        if (hasError()) {
            return;
        }
        if (captureStopped) {
            return;
        }
        if (!LVConstants.VideoFrameType.isValidType(format)) {
            logInfo("sendVideoFrame  format error!!!!!");
            return;
        }
        if (nativeHandler != null) {
            try {
                // The bridge takes the timestamp before rotate, the reverse of this method's
                // parameter order. Exceptions are caught and logged so the capture thread keeps
                // running.
                nativeHandler.onCaptureFrame(data, width, height, timestamp, rotate, format, streamId);
            } catch (Exception e) {
                e.printStackTrace();
                logInfo("sendVideoFrame  error!!!  e: " + e.getMessage());
            }
        }
    }

    /**
     * Uses the same auth and captureStopped guards as sendVideoFrame but has no format check,
     * because it passes an OES texture id and a transform matrix instead of pixel data. Errors are
     * only printed, not logged.
     */
    public void sendTextureFrame(int oesTextureId, int width , int height , float[] matrix , long timeStampMs , String streamId ){
        if (hasError()) {
            return;
        }
        if(captureStopped){
            return;
        }

        if(nativeHandler!=null){
            try{
                nativeHandler.OnTextureFrameCaptured(oesTextureId,width,height,matrix,timeStampMs,streamId);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from login only when no bridge exists yet. If no log directory is found, null is
     * passed as the log path.
     */
    public final void initLiveRoom() {
        File logPath = LVFileUtils.getLinkvDir(appContext);
        String logPathStr = null;
        if (logPath != null) {
            logPathStr = logPath.getAbsolutePath();
        }
        logInfo("initLiveRoom   findLogPath  path: " + logPathStr);
        nativeHandler = new LVJNIBridge(appContext, appType, logPathStr);
        // From here on, native events arrive through NativeEventListener.
        nativeHandler.setListener(new NativeEventListener());
        if (ipInfo != null) {
            nativeHandler.setIpInfo(ipInfo);
        }
        // The decoder is bound to this bridge, so every audio-mixing delegate below but
        // stopAudioMixing requires login() to have run first.
        audioDecoder = new LVAudioDecoder(appContext, nativeHandler);
        ((LVAudioDecoder) audioDecoder).setDecoderCallback(this);
        // Binds the capture proxy to the same bridge, so frames it handles reach the native
        // session.
        sdkModule.bindBridge(nativeHandler);
    }

    /**
     * Receives native callbacks. Room, membership, state, message and error events are re-posted
     * to the main looper. The first-audio-frame, volume, mixed-audio, drawn-frame and quality
     * events call eventListener directly on the calling thread. Handlers copy eventListener into a
     * local first, so the null check and the call use the same object even if a logout clears the
     * field in between.
     */
    public final class NativeEventListener implements RtcEventHandler {

        @Override
        public void onRoomReconnected() {
            logInfo("onRoomReconnected");
            postRoomReconnected(eventListener);
        }

        @Override
        public void onFirstAudioFrame(String uid) {

            RtcCallback c = eventListener;
            if (c != null) {
                c.onReceivedFirstAudioFrame(uid, "");
            }
        }

        @Override
        public void onNetworkProbe(LVNetworkProbeContent content) {
            logInfo("onNetworkProbeContent rtt:" + content.rtt);

            uiHandler.post(() -> reportNetworkProbe(content));
        }


        @Override
        public void onReceiveRoomMessage(final String roomId, final String message) {
            uiHandler.post(() -> reportRoomMessage(roomId, message));
        }

        @Override
        public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> volumes) {
            RtcCallback callback = eventListener;
            if (callback != null && volumes != null) {
                callback.onAudioVolumeUpdate(volumes);
            }
        }


        @Override
        public void onExitRoomComplete() {
            logInfo("onExitRoomComplete");
            postLogoutSuccess(exitRoomCallback);
        }

        /**
         * Any nonzero native result is reported to the app as 2002. On success, each listed user
         * is also posted as an added remote after the enter callback in the main-looper queue. For
         * example, result 0 with two users posts the enter callback first, then two onAddRemoter
         * calls.
         */
        @Override
        public void onEnterRoomComplete(int result, ArrayList<LVUser> list) {
            logInfo("onEnterRoomComplete  result=" + result + ", uids=" + (list != null ? list.toString() : "null"));
            int code = result == 0 ? 0 : 2002;
            postEnterRoom(enterRoomCallback, code, list);
            if (eventListener != null && (result == 0)) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        postAddMember(eventListener, list.get(i));
                    }
                }
            }
        }

        @Override
        public void onAddMember(LVUser user) {
            logInfo("onAddMember userId = " + user.userId);
            postAddMember(eventListener, user);
        }


        /**
         * Dropping the entry means the user's next frame after rejoining reports a first video
         * frame again.
         */
        @Override
        public void onRemoveMember(String uid) {
            logInfo("onRemoveMember  userId=" + uid);
            postRemoteDeleted(eventListener, uid);
            synchronized (RtcEngine.this) {
                userPlayStates.remove(uid);
            }
        }

        /**
         * The mode is written to the SqlDatabaseHelper singleton on the main thread.
         */
        @Override
        public void onAudioModeChange(final int mode) {
            logInfo("onAudioModeChange   call.  mode:" + mode);

            if (uiHandler != null) {
                uiHandler.post(() -> applyAudioMode(mode));
            }
        }

        private void applyAudioMode(int mode) {
            SqlDatabaseHelper.getInstance(appContext).setAudioMode(mode);
        }

        @Override
        public void onPlayStateUpdate(String streamId, String uid, int result) {
            logInfo("onPlayStateUpdate   userId=" + uid + ",  code=" + result);
            postPlayState(eventListener, streamId, uid, result);
        }

        @Override
        public void onPublishStateUpdate(String uid, int result) {
            logInfo("onPublishStateUpdate   userId=" + uid + ",  code=" + result);
            postPublishState(eventListener, uid, result);
        }

        @Override
        public void onAudioMixStream(ByteBuffer data, int samples, int sampleRate, int channel, int type, LVConstants.AudioRecordType audioRecordType) {
            RtcCallback callback = eventListener;
            if (callback != null) {
                callback.onAudioMixStream(data, samples, sampleRate, channel, type, audioRecordType);
            }
        }

        /**
         * Maps native reasons to app codes: 1 becomes 3001, 2 becomes 3000, and any other value
         * becomes 10000. For example, reason 5 is reported as 10000.
         */
        @Override
        public void onRoomDisconnected(int reason) {
            logInfo("onRoomDisconnect  result=" + reason);
            int type = 10000;
            if (reason == 1) {
                type = 3001;
            } else if (reason == 2) {
                type = 3000;
            }
            postRoomDisconnected(eventListener, type);
        }

        @Override
        public void onMicphoneEnabled(final String userId, final boolean enabled) {
            logInfo("onMicphoneEnabled, userId: " + userId + " enabled:" + enabled);
            uiHandler.post(() -> reportMicEnabled(userId, enabled));
        }

        @Override
        public void onError(final int errorCode) {
            logInfo("onError, code: " + errorCode);
            uiHandler.post(() -> reportError(errorCode));
        }

        /**
         * Runs on the native caller's thread. The first frame per user since its entry was cleared
         * raises onReceivedFirstVideoFrame inside the lock, so two racing frames cannot both be
         * reported as first. The frame then goes to the capture proxy. The listener's return value
         * goes back to native code, or 0 when there is no listener.
         */
        @Override
        public long onDrawFrame(ByteBuffer data, int samples, int sampleRate, int channel, String uid, String tinyId) {

            RtcCallback callback = eventListener;
            synchronized (RtcEngine.this) {
                if (userPlayStates.get(uid) == null) {
                    // 标记已有画面
                    userPlayStates.put(uid, Boolean.TRUE);
                    if (callback != null) {
                        callback.onReceivedFirstVideoFrame(uid, "");
                    }
                }
            }

            sdkModule.deliverFrame(data, samples, sampleRate, channel, uid, tinyId);
            if (callback != null) {
                return callback.onDrawFrame(data, samples, sampleRate, channel, uid, tinyId);
            }
            return 0;
        }

        @Override
        public void onPublishQualityUpdate(LVVideoStatistic statistic) {
            RtcCallback callback = eventListener;
            if (callback != null) {
                callback.onPublishQualityUpdate(statistic);
            }
        }

        @Override
        public void onPlayQualityUpdate(LVVideoStatistic statistic, String uid) {
            RtcCallback callback = eventListener;
            if (callback != null) {
                callback.onPlayQualityUpdate(statistic, uid);
            }
        }

        /**
         * The text argument is forwarded as the room id of the kick-off event.
         */
        @Override
        public void onKickOff(int reason, final String text) {
            logInfo("onKickOff reason=" + reason + ", roomId=" + text);
            postKickOff(eventListener, reason, text);
        }

        private void reportError(int errorCode) {
            if (eventListener != null) {
                eventListener.onError(errorCode);
            }
        }

        /**
         * Reads msg rather than eventListener, so network probe results need that callback set
         * separately.
         */
        private void reportNetworkProbe(LVNetworkProbeContent content) {
            NetworkProbeCallback callback = msg;
            if (callback != null) {
                callback.onNetworkProbe(content);
            }
        }


        private void reportRoomMessage(String roomId, String message) {
            RtcCallback callback = eventListener;
            if (callback != null) {
                callback.onReceiveRoomMessage(roomId, message);
            }
        }


        private void reportMicEnabled(String userId, boolean enabled) {
            RtcCallback event = eventListener;
            if (event != null) {
                event.onMicphoneEnabled(userId, enabled);
            }
        }
    }

    /**
     * The idle phone state restores the mute state last chosen through enableMic. Ringing and off
     * hook force mute while a call rings or is active.
     */
    public final class TelephoneStateListener implements LVTelephoneReceiver.CallStateListener {
        @Override
        public void onCallStateChanged(int result) {
            // Any other state is ignored, and nothing changes while there is no bridge.
            switch (result) {
                case TelephonyManager.CALL_STATE_IDLE:
                    logInfo("没有电话操作");
                    if (nativeHandler != null) {
                        nativeHandler.setOutPutMute(outputMuted);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    logInfo("电话铃响起");
                    if (nativeHandler != null) {
                        nativeHandler.setOutPutMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    logInfo("正在接/打电话");
                    if (nativeHandler != null) {
                        nativeHandler.setOutPutMute(true);
                    }
                    break;
            }
        }
    }

    /**
     * enable=false stores outputMuted=true and sends it to the bridge. The stored value is kept
     * even without a bridge, and the phone listener reapplies it when a call ends.
     */
    public void enableMic(boolean enable) {
        logInfo("enableMic，enable=" + enable);
        outputMuted = !enable;
        if (nativeHandler != null) {
            nativeHandler.setOutPutMute(outputMuted);
        }
    }

    /**
     * An empty uid is ignored only when a bridge exists; without one the call does nothing anyway.
     */
    public void setPlayVolume(String uid, int volume) {
        if (nativeHandler != null) {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            nativeHandler.setPlayVolume(uid, volume);
        }
    }

    public void enableSpeakerphone(boolean enable) {
        logInfo("enableSpeakerphone  enable=" + enable);
        if (nativeHandler != null) {
            nativeHandler.setSpeakerphoneOn(enable);
        }
    }

    /**
     * Needs a successful auth. Volumes then arrive through onAudioVolumeUpdate on the native
     * thread, not the main thread.
     */
    public void startSoundLevelMonitor(int intervalMs) {
        logInfo("startSoundLevelMonitor: " + intervalMs);
        if (nativeHandler != null && !hasError()) {
            nativeHandler.setAudioVolumeCallback(true, intervalMs);
        }
    }

    public void stopSoundLevelMonitor() {
        logInfo("stopSoundLevelMonitor");
        if (nativeHandler != null && !hasError()) {
            nativeHandler.setAudioVolumeCallback(false, 100);
        }
    }


    /**
     * Builds the params from the fields set by loginRoom and the public profile fields, and sets
     * audioModel before entering. avConfig is pushed right after the enter request, so a config
     * set outside a room takes effect at the next entry. Returns the bridge's result, or false
     * when there is no bridge.
     */
    public final boolean enterRoom(boolean audioOnly) {
        if (nativeHandler == null) {
            return false;
        }
        EnterRoomParams enterRoomParams = new EnterRoomParams();
        enterRoomParams.setRoomId(this.roomId);
        enterRoomParams.setHost(this.autoPublish);
        enterRoomParams.setUserId(this.userId);
        enterRoomParams.setAudioOnly(audioOnly);
        enterRoomParams.setSoftwareEncoder(this.videoProfile);
        enterRoomParams.setSoftwareDecoder(this.audioProfile);
        enterRoomParams.setSignalTimeoutSec(this.streamMode);
        enterRoomParams.setMediaTimeoutSec(this.layoutMode);
        if (useCustomAudio) {
            enterRoomParams.setExternalAudioConfig(this.audioConfig);
        } else {
            enterRoomParams.setExternalAudioConfig(null);
        }
        logInfo("enterRoom params: " + enterRoomParams.toString());
        nativeHandler.setAudioModel(this.audioModel);
        logInfo("mAudioModel: " + this.audioModel);
        boolean result = nativeHandler.enterRoom(enterRoomParams);
        applyAVConfig();
        logInfo("enterRoom av config: " + this.avConfig.toString());
        return result;
    }

    /**
     * Skipped before a successful auth. setAVConfig still stores the value, and enterRoom applies
     * it later.
     */
    @SuppressLint("WrongConstant")
    public final void applyAVConfig() {
        if (nativeHandler != null) {
            if (hasError()) {
                return;
            }
            nativeHandler.setAVConfig(this.avConfig);
        }
    }

    /**
     * Stores the config, pushes it to the bridge when authed, and always hands it to the capture
     * proxy.
     */
    public void setAVConfig(LVAVConfig config) {
        this.avConfig = config;
        logInfo("setAVConfig: " + this.avConfig.toString());
        applyAVConfig();
        sdkModule.setAVConfig(this.avConfig);
    }

    public LVAVConfig getAVConfig() {
        return this.avConfig;
    }

    /**
     * synchronized so two concurrent logins cannot both create a bridge. The outcome flows from
     * requestAuth to processAuthResult, which records lastResult and posts to the main thread,
     * then to doOnInitResult, which posts the app callback and logs out on failure. After a
     * successful auth, a later login returns 0 without authenticating again, whatever credentials
     * it is given.
     */
    public synchronized void login(String appId, String appSign, String userId, final ValueCallback2<Integer> callback) {
        if (nativeHandler == null) {
            initLiveRoom();
        }
        this.userId = userId;
        requestAuth(appId, appSign, true, result -> doOnInitResult(callback, result));
    }

    /**
     * Stops mixing first, then the bridge the decoder was built on, then removes the receivers and
     * clears the room state. The callback runs directly on the calling thread, not posted, so it
     * may fire before queued main-thread events.
     */
    public final void doLogoutRoom(ValueCallback2<Integer> exitRoomCallback) {
        logInfo("doLogoutRoom  callback = " + exitRoomCallback);

        IAudioDecoder decoder = audioDecoder;
        if (decoder != null) {
            decoder.stopAudioMixing();
        }

        if (nativeHandler != null) {
            nativeHandler.stop();
        }
        unregisterPhoneReceivers();
        resetState();
        if (exitRoomCallback != null) {
            exitRoomCallback.onValue(0);
        }
    }


    public void setAudioRecordEnable(LVConstants.AudioRecordType... types) {
        logInfo("setAudioRecordEnable   enable：" + types);

        if (nativeHandler != null && !hasError()) {
            nativeHandler.setAudioRecordEnable(types);
        }
    }

    /**
     * Unregisters only receivers that registered successfully, and nulls the fields so a second
     * call does nothing.
     */
    public final void unregisterPhoneReceivers() {
        if (headsetReceiver != null) {
            appContext.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
        if (telephoneReceiver != null) {
            appContext.unregisterReceiver(telephoneReceiver);
            telephoneReceiver = null;
        }
    }

    /**
     * replaceMic true maps to REPLACE_MIC and false to SEND_AND_PLAYOUT.
     */
    @Deprecated
    public int startAudioMixing(Uri uri, boolean replaceMic, int loopCount) {
        LVConstants.LVAudioMixingMode mode = replaceMic ? LVConstants.LVAudioMixingMode.REPLACE_MIC
                : LVConstants.LVAudioMixingMode.SEND_AND_PLAYOUT;
        return audioDecoder.startAudioMixing(uri, mode, loopCount);
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        return audioDecoder.getAudioMixingCurrentPosition();
    }

    @Override
    public long getAudioMixingTotalLength() {
        return audioDecoder.getAudioMixingTotalLength();
    }

    @Override
    public int getAudioMixingVolume() {
        return audioDecoder.getAudioMixingVolume();
    }


    @Override
    public int resumeAudioMixing() {
        return audioDecoder.resumeAudioMixing();
    }

    @Override
    public int setAudioMixingPosition(int msec) {
        return audioDecoder.setAudioMixingPosition(msec);
    }

    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mode) {
        audioDecoder.setAudioMixingMode(mode);
    }

    @Override
    public int startAudioMixing(String path, LVConstants.LVAudioMixingMode mode, int loopCount) {
        return audioDecoder.startAudioMixing(path, mode, loopCount);
    }

    @Override
    public int startAudioMixing(Uri uri, LVConstants.LVAudioMixingMode mode, int loopCount) {
        return audioDecoder.startAudioMixing(uri, mode, loopCount);
    }


    @Override
    public int pauseAudioMixing() {
        return audioDecoder.pauseAudioMixing();
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        return audioDecoder.adjustAudioMixingVolume(volume);
    }

    /**
     * Returns 0 before login has created a decoder.
     */
    @Override
    public int stopAudioMixing() {
        if (audioDecoder == null) {
            return 0;
        }
        return audioDecoder.stopAudioMixing();
    }

    /**
     * Decoder progress and finish events reach eventListener directly, without posting to the main
     * thread.
     */
    @Override
    public void audioMixerCurrentPlayingTime(int time) {
        RtcCallback callback = eventListener;
        if (callback != null) {
            callback.onAudioMixerPlayerProgress(time);
        }
    }

    @Override
    public void audioMixerPlayerDidFinished() {
        RtcCallback callback = eventListener;
        if (callback != null) {
            callback.onAudioMixerPlayerFinish();
        }
    }
}
