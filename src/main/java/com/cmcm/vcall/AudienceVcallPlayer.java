/*
 * Lets a viewer join a multi-party video call by wrapping a BeamClient behind a Handler bound to
 * the main looper. The outer class's public methods either call the inner PlayerHandler directly
 * or post a Message whose what code picks a private method in handleMessage. Posted calls run
 * later on the main thread, in the order they were posted. The same handler receives the call
 * SDK's callbacks and turns first-frame, stall, error and disconnect events into
 * IKewlPlayerCallback and loading notifications, while tracking mCurrentState. A static map lets
 * one component register a player under a key and another take it out once; the expected order is
 * bindView, initBeamClient, start and finally releasePlayer.
 */
package com.cmcm.vcall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.cm.common.common.DimenUtils;
import com.cm.common.util.LiveConfig;
import com.cm.common.util.StringUtil;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoPlayStats;
import com.cmcm.vcall.dimensutils.VcallDimensUtils;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.Map;

public class AudienceVcallPlayer {
    public static String TAG = AudienceVcallPlayer.class.getSimpleName();
    /**
     * Holds players between registerPlayer and takePlayerByKey; it is static, so every instance in
     * the process shares it.
     */
    public static Map<String, Object> playersByKey = new HashMap<>();
    /**
     * Static flag shared by all instances: set true by initBeamClient or initSdk and set false by
     * releasePlayer of any instance.
     */
    public static boolean sdkRunning = false;
    /**
     * Codes passed as the first argument of IKewlPlayerCallback.onPlayerError;
     * ERROR_ROOM_DISCONNECT is also compared against the code the SDK gives onRoomDisconnect.
     */
    public static int ERROR_CALL_INIT = -10013;
    public static int ERROR_TIMEOUT = -10011;
    public static int ERROR_ROOM_DISCONNECT = -10012;
    public static int ERROR_OTHER = -10021;
    /**
     * Receives every call, directly or as a Message, and is also the IVCallCallback handed to
     * BeamClient in initBeamClient.
     */
    public PlayerHandler playerHandler;

    /**
     * Owns the BeamClient and all session state; it runs posted setter messages and receives SDK
     * callbacks, so both paths work on the same fields.
     */
    private class PlayerHandler extends Handler implements VCall.IVCallCallback {

        /**
         * Message what codes dispatched by handleMessage; each value must stay distinct or two
         * setters would share one case.
         */
        private static final int startPlay = 2;
        private static final int setPlayIndex = 4;
        private static final int initBeamClient = 1;
        private static final int setCameraOpenOrClose = 15;
        private static final int stopBeam = 10;
        private static final int setMute = 13;
        private static final int setSoundAnimation = 14;
        private static final int setPlayVoice = 19;
        private static final int setHeadImage = 20;
        private static final int shutdownRemoteVideo = 16;
        private static final int setVolumeBitmap = 17;
        private static final int setPlayerCallback = 7;
        private static final int setLoadingCallback = 8;
        private static final int releasePlayer = 12;
        private static final int setBackground = 21;
        private static final int setPreviewMode = 9;
        private static final int switchRoomType = 3;


        public ViewGroup containerView;
        private BeamClient beamClient;
        private String hostId;

        /**
         * 0 before initBeamClient and after releasePlayer, 1 while initialising, 3 once video is
         * up (isPlaying), and -1 after onVCallError.
         */
        public int mCurrentState = 0;
        public String uid;
        private CommonIMLive liveProcessor;
        public Activity activity;
        private IKewlPlayerCallback playerCallback;
        private IKewlPlayerLoadingCallback loadingCallback;
        /**
         * One stats object per handler that lives across sessions; startPlay marks the start, the
         * first video frame marks render start, and releasePlayer compares the two.
         */
        private KewlPlayerVideoPlayStats stats = new KewlPlayerVideoPlayStats();
        /**
         * Set only while still 0, so later startPlay calls keep the first start time as the base
         * for the frame-time and play-duration reports.
         */
        private long startTime = 0;
        /**
         * Number of consecutive zero-kbps host ticks before ERROR_TIMEOUT is reported; 0 turns the
         * stall check off.
         */
        private int timeoutLimit = 0;
        /**
         * Counts consecutive zero-kbps host ticks; any tick with video resets it.
         */
        private int retryCount = 0;
        /**
         * Last room type passed to switchRoomType: 0 stops other users' video from marking the
         * player prepared, and 10 skips stall detection.
         */
        private int mRoomType = 0;
        /**
         * Non-null only between a successful startSoundMonitor and stopSoundMonitor or
         * releasePlayer.
         */
        private RemoteAudioCallBack remoteAudioCallback = null;

        public PlayerHandler(String uid) {
            // Bound to the main looper so posted setters and their BeamClient calls run on the UI
            // thread.
            super(Looper.getMainLooper());
            this.uid = uid;
        }

        @Override
        public void onVCallContextReady() {
            log("CALLBEACK  :  onVCallContextReady");
        }

        public void stopStream(String publisherId, String streamId) {
            if (beamClient != null) {
                beamClient.stopOnStreamId(streamId, publisherId);
            }
        }

        @Override
        public void onVCallLocalVideoReady() {
            log("CALLBEACK  :  onVCallLocalVideoReady");
        }

        /**
         * True only with a client and a state other than -1, 0 or 1, so an errored, idle or
         * still-initialising player is not prepared.
         */
        public boolean isPrepared() {
            if (beamClient != null
                    && mCurrentState != -1
                    && mCurrentState != 0
                    && mCurrentState != 1) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onVCallHostVideoReady() {
            log("CALLBEACK  :  onVCallHostVideoReady");
            // A host frame time of 0 means none has been recorded yet, so only the first host
            // frame stores its delay from startTime.
            if(beamClient != null && null != beamClient.getVcallReportPullData()){
                if(0 == beamClient.getVcallReportPullData().getHostFrameTime())
                    beamClient.getVcallReportPullData().setHostFrameTime(System.currentTimeMillis() - startTime);
            }
            // already prepared or playing
            if (mCurrentState == 2
                    || mCurrentState == 3) {
                return;
            }
            if(beamClient != null && null != beamClient.getVcallReportPullData()){
                // The first-frame time is shared with onVCallOtherVideoReady; whichever video
                // arrives first fills it and marks render start in stats.
                if(0 == beamClient.getVcallReportPullData().getFirstFrameTime()) {
                    beamClient.getVcallReportPullData().setFirstFrameTime(System.currentTimeMillis() - startTime);
                    if(null != stats) stats.markVideoRenderStart();
                }
            }
            if (playerCallback != null) {
                playerCallback.onPlayerPrepared();
            }

            if (loadingCallback != null) {
                loadingCallback.onLoadingChanged(false);
            }
            mCurrentState = 2;
            // The state passes through 2 and ends at 3, so isPlaying becomes true and later ready
            // callbacks return early.
            mCurrentState = 3;

        }

        @Override
        public void onVCallUISetup() {
            log("CALLBEACK  :  onVCallUISetup");
        }

        /**
         * Works like onVCallHostVideoReady but does not record the host frame time, and it reports
         * prepared only when mRoomType is not 0.
         */
        @Override
        public void onVCallOtherVideoReady(String uid) {
            log("CALLBEACK  :  onVCallOtherVideoReady  uid:   " + uid);

            // already prepared or playing
            if (mCurrentState == 2
                    || mCurrentState == 3) {
                return;
            }
            if(null != beamClient.getVcallReportPullData()){
                if(0 == beamClient.getVcallReportPullData().getFirstFrameTime()) {
                    beamClient.getVcallReportPullData().setFirstFrameTime(System.currentTimeMillis() - startTime);
                    if(null != stats) stats.markVideoRenderStart();
                }
            }
            if (mRoomType != 0) {
                if (playerCallback != null) {
                    playerCallback.onPlayerPrepared();
                }

                if (loadingCallback != null) {
                    loadingCallback.onLoadingChanged(false);
                }
                mCurrentState = 2;
                mCurrentState = 3;

            }
        }


        @Override
        public void onAudioVolume(int userVolume) {

        }

        @Override
        public void onVCallStop(VCall.StopReason reason) {
            log("CALLBEACK  :  onVCallStop");
            log("onVCallStop : reason:  " + reason + "   +   " + Log.getStackTraceString(new Throwable()));
        }

        @Override
        public void onVCallError(int code, Exception e) {
            log("CALLBEACK  :  onVCallError  : errorCode   " + code + "     e:   " + e.toString());
            if (playerCallback != null) {
                // The SDK code goes into both arguments, and the -1 state makes isPrepared false
                // until a new initBeamClient sets 1.
                playerCallback.onPlayerError(code, code);
            }
            mCurrentState = -1;
        }

        @Override
        public void onPlayerPlayingTick(String uid, String streamId, Double videoKbps) {

            // Only the host stream's ticks count toward the stall timeout; ticks from other users
            // are ignored.
            if (!hostId.equalsIgnoreCase(uid)) {
                return;
            }
            if (mRoomType == 10) {
                return;
            }

            // With timeoutLimit 3, three zero-kbps ticks raise retryCount to 1, 2, 3; the third
            // reports ERROR_TIMEOUT and resets to 0, so a stall that keeps going reports again
            // every three ticks.
            if (timeoutLimit != 0 && videoKbps == 0) {
                log("CALLBEACK  :  onPlayerPlayingTick uid: " + uid + "  streamID:  " + streamId + "  videoKbps:  " + videoKbps
                        + " TimeOutNum : " + timeoutLimit + " videoKbps: " + videoKbps + " curRetryNum:  " + retryCount);
                retryCount++;

                if (retryCount == timeoutLimit) {
                    retryCount = 0;
                    if (playerCallback != null) {
                        playerCallback.onPlayerError(ERROR_TIMEOUT, 0);
                    }
                }
                // Resets the counter if it has already passed the limit, as when a later
                // initBeamClient lowers timeoutLimit.
                if (retryCount > timeoutLimit) {
                    retryCount = 0;
                }
            } else {
                retryCount = 0;
            }
        }

        @Override
        public void onVcallReport(int roleId, String vid, String msg, long txBytes, long videoCapFps, long videoEncFps) {
            log("CALLBEACK  :  onVcallReport");
        }

        @Override
        public void onRemoteAudioVolume(String uid, int volume) {
            // Volumes are forwarded only while a sound monitor callback is registered.
            if (remoteAudioCallback != null) {
                remoteAudioCallback.onRemoteAudioVolume(uid, volume);
            }
        }

        @Override
        public void onSendPowerinfoMessage(String s) {
            log("CALLBEACK  :  onSendPowerinfoMessage");
        }


        @Override
        public void onRoomDisconnect(int code, String roomId) {
            log("CALLBEACK  :  onRoomDisconnect :  " + code + "roomID:   " + roomId);
            if (playerCallback != null) {
                // Only an SDK code equal to ERROR_ROOM_DISCONNECT is reported as such; any other
                // code becomes ERROR_OTHER, with the raw code as the second argument.
                if (code == AudienceVcallPlayer.ERROR_ROOM_DISCONNECT) {
                    playerCallback.onPlayerError(AudienceVcallPlayer.ERROR_ROOM_DISCONNECT, code);
                } else {
                    playerCallback.onPlayerError(AudienceVcallPlayer.ERROR_OTHER, code);
                }
            }
        }

        @Override
        public void onLefAllRoom() {
            log("CALLBEACK  :  onLefAllRoom");
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case casts msg.obj to the type its outer poster put there; booleans arrive
            // boxed, and arg1 == 1 encodes the second flag for preview mode and camera close.
            switch (msg.what) {
                case switchRoomType:
                    switchRoomType(msg.arg1);
                    break;
                case initBeamClient:
                    // When init arrives through a message, no live solution is passed, so
                    // setLiveSolution gets null if the client has none yet.
                    initBeamClient((InitPlayConfig) msg.obj, null);
                    break;
                case startPlay:
                    startPlay((String) msg.obj);
                    break;
                case stopBeam:
                    stopBeam();
                    break;
                case setPlayerCallback:
                    setPlayerCallback((IKewlPlayerCallback) msg.obj);
                    break;
                case setLoadingCallback:
                    setLoadingCallback((IKewlPlayerLoadingCallback) msg.obj);
                    break;
                case releasePlayer:
                    releasePlayer();
                    break;
                case setPreviewMode:
                    setPreviewMode(msg.arg1 == 1, (SurfaceView) msg.obj);
                    break;
                case setMute:
                    setMute((Boolean) msg.obj);
                    break;
                case setSoundAnimation:
                    setSoundAnimation((Bitmap[]) msg.obj);
                    break;
                case setPlayVoice:
                    setPlayVoice((Boolean) msg.obj);
                    break;
                case setCameraOpenOrClose:
                    setCameraOpenOrClose((Boolean) msg.obj, msg.arg1 == 1);
                    break;
                case setHeadImage:
                    setHeadImage((Bitmap) msg.obj);
                    break;
                case setVolumeBitmap:
                    setVolumeBitmap((Bitmap) msg.obj);
                    break;
                case shutdownRemoteVideo:
                    shutdownRemoteVideo((String) msg.obj);
                    break;
                case setBackground:
                    setBackground((Bitmap) msg.obj);
                    break;
                case setPlayIndex:
                    setPlayIndex((String) msg.obj, msg.arg1);
                    break;


            }
        }

        public boolean isPlaying() {
            return mCurrentState == 3;
        }

        private void stopProcessor() {
            if (liveProcessor != null) {
                // Stops the processor and drops it, so a second call does nothing.
                liveProcessor.stop();
                liveProcessor = null;
            }
        }

        private void setPlayVoice(boolean isOpen) {
            log("setPlayVoice   ：  " + isOpen);
            if (beamClient != null) {
                beamClient.setCanSpeake(isOpen);
            }
        }

        /**
         * Asks the client to play the URL for the host and starts the client if it is not working
         * yet; nothing happens to playback without a client from initBeamClient.
         */
        private void startPlay(String url) {
            log("startPlay   ：  " + url);
            if (beamClient != null) {
                beamClient.startPlayOneStream(url, hostId);
            }
            if (beamClient != null && !beamClient.isWorking()) {
                beamClient.start();
            }
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
            if (null != stats) stats.markStarted();

        }

        /**
         * The player's own uid sets the local view index, and any other uid sets that user's
         * remote index; the comparison ignores case.
         */
        private void setPlayIndex(String uid, int index) {
            log("setPlayIndex  uid:  " + uid + "  index:  " + index);
            if (beamClient != null) {
                if (this.uid.equalsIgnoreCase(uid)) {
                    beamClient.setLocalIndex(index);
                } else {
                    beamClient.setRemoteIndex(uid, index);
                }
            }
        }


        private void setSoundAnimation(Bitmap[] btms) {
            log("setCameraBitmap");
            if (beamClient != null) {
                // Hands the frames and a fixed 150L to BeamClient.setSoundAnimation.
                beamClient.setSoundAnimation(btms, 150L);
            }
        }

        private void setBackground(Bitmap bitmap) {
            log("setBitMap :");
            if (beamClient != null) {
                beamClient.setBg(bitmap);
            }
        }

        private void setHeadImage(Bitmap bitmap) {
            if (beamClient != null) {
                beamClient.setHeadImg(bitmap);
            }
        }

        private void setVolumeBitmap(Bitmap bitmap) {
            log("setCameraBitmap");
            if (beamClient != null) {
                // The rectangle is left 400, top 100, right 472, bottom 172, which is a 72 by 72
                // box.
                beamClient.setVolumeBmp(bitmap, new Rect(400, 100, 172 + 300, 72 + 100));
            }
        }

        private void shutdownRemoteVideo(String uid) {
            log("stopBeam:  uid:  " + uid);
            if (beamClient != null) {
                beamClient.shutdownRemoteVideo(uid);
            }
        }

        private void setCameraOpenOrClose(boolean isClose, boolean closeWithCamera) {   //是否顺便关闭摄像头

            log("setNormalCameraOpenOrClose  isClose:  " + isClose);
            if (beamClient != null) {
                if (beamClient != null) {
                    // Video output is always toggled; the camera itself is opened or closed only
                    // when closeWithCamera is true.
                    beamClient.closeVideoOutput(isClose);
                    if (closeWithCamera) {
                        if (isClose) {
                            beamClient.closeVideo();
                        } else {
                            beamClient.openVideo();
                        }
                    }
                }
            }
        }

        private void setMute(boolean isClose) {
            log("setMute :  isclose:  " + isClose);
            if (beamClient != null) {
                // Mutes or unmutes output, passing true as the second flag.
                beamClient.setMuteOutput(isClose, true);
            }
        }

        private void setPreviewMode(boolean isPreview, SurfaceView view) {
            log("setPreviewMode:   isOpen:  " + isPreview);
            if (beamClient != null) {
                beamClient.setPreviewMode(isPreview);
                beamClient.setPreviewView(view);
            }
        }


        /**
         * mRoomType is stored even without a client, so the value still governs
         * onVCallOtherVideoReady and the stall check.
         */
        public void switchRoomType(int roomType) {
            log("switchRoomType : roomType:  " + roomType + "   +   " + Log.getStackTraceString(new Throwable()));
            mRoomType = roomType;
            if (beamClient != null) {
                beamClient.switchRoomType(roomType);
            }
        }


        private void stopBeam() {
            log("stopBeam");
            if (beamClient != null) {
                // After stopping the beam, the same prepared notifications as a first frame are
                // sent and the state is set to 3.
                beamClient.stopBeam();
                if (playerCallback != null) {
                    playerCallback.onPlayerPrepared();
                }

                if (loadingCallback != null) {
                    loadingCallback.onLoadingChanged(false);
                }
                mCurrentState = 2;
                mCurrentState = 3;
            }
        }

        private void setPlayerCallback(IKewlPlayerCallback cb) {
            log("setIPlayerCallback");
            playerCallback = cb;
        }

        private void setLoadingCallback(IKewlPlayerLoadingCallback cb) {
            log("setLoadingCallback");
            loadingCallback = cb;
        }

        public BeamClient getBeamClient() {
            return beamClient;
        }

        /**
         * Runs on the caller's thread. When the state is not 0, it stops the sound monitor, writes
         * play duration and success into the pull report, and tears the client down. It always
         * clears references, counters and pending messages after that.
         */
        private void releasePlayer() {
            log("releasePlayer : " + mCurrentState + "   " + Log.getStackTraceString(new Throwable()));

            if (mCurrentState != 0) {
                stopSoundMonitor();
                if (beamClient != null && null != beamClient.getVcallReportPullData()) {

                    beamClient.getVcallReportPullData().setPlayDra(System.currentTimeMillis() - startTime);

                    // Playback counts as OK when the render start time recorded by stats is later
                    // than the start time recorded by markStarted.
                    if (null != stats) beamClient.getVcallReportPullData().setPlayOK(stats.getVideoRenderStartTime() > stats.getStartTime());


                }
                if (beamClient != null) {
                    // The callback is detached before stop so the stop does not call back into
                    // this handler while it is being cleared.
                    beamClient.setIVcallCallBack(null);
                    beamClient.stop(VCall.StopReason.USER_QUIT);
                    beamClient.release();
                    beamClient = null;
                }
            }
            containerView = null;
            playerCallback = null;
            loadingCallback = null;
            remoteAudioCallback = null;
            activity = null;
            retryCount = 0;
            timeoutLimit = 0;
            mCurrentState = 0;
            // Drops queued setter messages so none of them run after the reset.
            playerHandler.removeCallbacksAndMessages(null);
            sdkRunning = false;

        }

        /**
         * The state is set to 1 before any check, so a null config or an unsupported sdkType still
         * leaves the player initialising. A null config reports error -1000, and only sdkType 1 or
         * 4 creates or reuses a client. The activity and container from bindView must already be
         * set.
         */
        private void initBeamClient(InitPlayConfig config, CommonIMLive live) {


            mCurrentState = 1;

            if (config == null) {
                if (playerCallback != null) {
                    playerCallback.onPlayerError(-1000, 0);
                }
                return;
            }
            log("initBeamClient ： InitPlayConfig:  " + config);
            if (config.sdkType == 1 || config.sdkType == 4) {
                if (beamClient == null) {
                    beamClient = new BeamClient(config.roomType, config.hostId, this.uid, this.activity, this.activity, containerView, config.sdkMode, this);
                } else {
                    beamClient.initBeamClient(config.roomType, config.hostId, this.uid, this.activity, this.activity, containerView, config.sdkMode, this);
                }

                // A live solution is attached only if the client has none yet, so re-initialising
                // keeps the existing one.
                if (beamClient.getLiveSolution() == null) {
                    beamClient.setLiveSolution(live, config.isPullServer);
                }
            } else {
                return;
            }
            hostId = config.hostId;
            LiveConfig.LivePushConfigData data = LiveConfig.getInstance().getPushConfig(beamClient.getRoomType(), false, false);
            if (data != null) {
                beamClient.setEncodeRole(data.getRole());
            }

            beamClient.setIsViewer(config.isViewer);
            log("initBeamClient ： roomid:  " + config.roomID + "  vid:  " + config.vid + "   sdkType:  " + config.sdkType + "   end");

            // Places the small view using the sub-panel width in dp plus 2, the panel height and
            // the sub height, all converted from px.
            beamClient.setSmallViewPositionAndSize(DimenUtils.px2dp(activity, VcallDimensUtils.getSubWidth(activity)) + 2,
                    DimenUtils.px2dp(activity, VcallDimensUtils.getAltPanelHeight(false, activity)),
                    DimenUtils.px2dp(activity, VcallDimensUtils.getSubHeight(activity)),
                    true, true);
            sdkRunning = true;

            // Integer division: a configured value of 10 gives a limit of 3, and any value below 3
            // gives 0, which turns off stall detection.
            timeoutLimit = ServiceConfigManager.getInstance(activity).getMultiVcallPlayEmptyTimeout() / 3;

        }

        /**
         * Starts monitoring only on a working client with a non-null callback. If a callback is
         * already registered, the call is ignored until stopSoundMonitor clears it.
         */
        public void startSoundMonitor(int interval, RemoteAudioCallBack remoteAudioCallback) {
            if (beamClient != null && beamClient.isWorking()) {
                if (remoteAudioCallback == null) {
                    return;
                }
                if (this.remoteAudioCallback != null) {
                    return;
                }
                beamClient.startSoundMonitor(interval);
                this.remoteAudioCallback = remoteAudioCallback;
            }
        }

        public void stopSoundMonitor(){
            if (beamClient != null) {
                beamClient.stopSoundMonitor();
            }
            this.remoteAudioCallback = null;
        }


        /**
         * Creates a bare BeamClient with only the live solution attached and marks the SDK running
         * at state 1; roomID is only logged, and startBeam then configures and starts the client.
         */
        private void initSdk(CommonIMLive liveComponent, String roomID, String hostId, String streamId, boolean isPull, int tyep) {
            log("initAndStartSDK ： roomID :  " + roomID);
            beamClient = new BeamClient();
            beamClient.setLiveSolution(liveComponent, isPull);
            sdkRunning = true;
            mCurrentState = 1;
            log("initAndStartSDK ： roomID :  " + roomID + "   end");

        }

        /**
         * Applies the push config's encode role and parameters (with a fixed 15) before starting.
         * It installs the caller's callback instead of this handler, so SDK events go to that
         * caller.
         */
        private void startBeam(VCall.IVCallCallback callback, boolean sendStream, Processor.QosManager.StatsInfoListener listener) {

            log("startBeam");
            if (beamClient != null) {

                LiveConfig.LivePushConfigData data = LiveConfig.getInstance().getPushConfig(beamClient.getRoomType(), false, false);
                if (data != null) {
                    beamClient.setEncodeRole(data.getRole());
                    beamClient.setEncodeParams(data.getRecWidth(), data.getRecHeight(), data.getBitrate(), 15, data.getRecVbrMin());
                }

                beamClient.setIVcallCallBack(callback);
                if (null != listener) {
                    addQosListener(listener);
                }
                beamClient.startBeam(sendStream);


                mCurrentState = 1;
            }
        }

        private void addQosListener(Processor.QosManager.StatsInfoListener listener) {
            if (beamClient != null && null != listener)
                beamClient.addQosListener(10, listener);
        }

        /**
         * Sets the user's view index before asking the client to play that user's stream.
         */
        public void playStream(String streamId, String hostId, int playIndex) {
            setPlayIndex(hostId, playIndex);
            if (beamClient != null) {
                beamClient.playOnStreamId(hostId, streamId);
            }
        }

        /**
         * Must come before initBeamClient, which passes this activity and container to BeamClient
         * and uses the activity for dimensions and config.
         */
        public void bindView(Activity activity, ViewGroup containerView) {
            this.activity = activity;
            this.containerView = containerView;
        }

    }

    /**
     * Returns the player registered under the key and removes it, so a second take, or a key never
     * registered, returns null.
     */
    public static AudienceVcallPlayer takePlayerByKey(String key) {
        Object o = playersByKey.get(key);
        if (o != null) {
            playersByKey.remove(key);
        }
        return (AudienceVcallPlayer) o;
    }

    /**
     * Replaces any player already registered under the same key.
     */
    public void registerPlayer(String key) {
        playersByKey.put(key, this);
    }

    /**
     * Settings read by initBeamClient: sdkType must be 1 or 4, and hostId becomes the stream the
     * stall check watches. toString leaves out extraInfo and sdkMode.
     */
    public static class InitPlayConfig {
        public String roomID;
        public int roomType;
        public int sdkType;
        public String vid;
        public String hostId;
        public String extraInfo;
        public int isIJKDecode = 0;
        public boolean isPullServer = false;
        public boolean isViewer;
        public int sdkMode;

        @Override
        public String toString() {
            return "InitPlayConfig{" +
                    "roomID='" + roomID + '\'' +
                    ", roomType=" + roomType +
                    ", sdkType=" + sdkType +
                    ", vid='" + vid + '\'' +
                    ", hostId='" + hostId + '\'' +
                    ", isPullServer=" + isPullServer +
                    ", isIJKDecode=" + isIJKDecode +
                    ", isViewer=" + isViewer +
                    '}';
        }
    }

    /**
     * Each player gets its own handler bound to the main looper for the given user id.
     */
    public AudienceVcallPlayer(String uid) {
        playerHandler = new PlayerHandler(uid);
    }

    public void stopStream(String publisherId, String streamId) {
        if (playerHandler != null) {
            // Empty publisher or stream ids are ignored instead of being passed to the client.
            if (!StringUtil.isEmpty(publisherId) && !StringUtil.isEmpty(streamId)) {
                playerHandler.stopStream(publisherId, streamId);
            }
        }

    }

    public boolean isPrepared() {
        if (playerHandler != null) {
            return playerHandler.isPrepared();
        } else {
            return false;
        }
    }

    public void stopProcessor() {
        playerHandler.stopProcessor();

    }

    public void releasePlayer() {
        playerHandler.releasePlayer();
    }

    public void bindView(Activity activity, ViewGroup videoShootView) {
        playerHandler.bindView(activity, videoShootView);
    }

    public void playStream(String streamId, String hostId, int playIndex) {
        if (playerHandler != null) {
            playerHandler.playStream(streamId, hostId, playIndex);
        }
    }

    /**
     * Posted methods like this one return at once; the change is applied later on the main thread,
     * after any messages queued earlier.
     */
    public void setHeadImage(Bitmap bitmap) {
        Message msg = new Message();
        msg.what = PlayerHandler.setHeadImage;
        msg.obj = bitmap;
        playerHandler.sendMessage(msg);
    }

    public void setVolumeBitmap(Bitmap bitmap) {
        Message msg = new Message();
        msg.what = PlayerHandler.setVolumeBitmap;
        msg.obj = bitmap;
        playerHandler.sendMessage(msg);
    }

    public void setCameraClosed(boolean isClosed) {
        Message msg = new Message();
        msg.what = PlayerHandler.setCameraOpenOrClose;
        msg.obj = isClosed;
        // arg1 0 toggles only video output; setCameraClosedWithVideo sends 1 to also close or open
        // the camera.
        msg.arg1 = 0;
        playerHandler.sendMessage(msg);
    }

    public boolean isPlaying() {
        if (playerHandler != null) {
            return playerHandler.isPlaying();
        } else {
            return false;
        }
    }

    public void setPlayIndex(String uid, int index) {
        if (playerHandler != null) {
            playerHandler.setPlayIndex(uid, index);
        }
    }

    public void setCanSpeake(boolean isOpen) {
        Message msg = new Message();
        msg.what = PlayerHandler.setPlayVoice;
        msg.obj = isOpen;
        playerHandler.sendMessage(msg);
    }

    public void setLoadingCallback(IKewlPlayerLoadingCallback cb) {
        if (playerHandler != null) {
            playerHandler.setLoadingCallback(cb);
        }
    }

    /**
     * Called directly rather than posted, so it runs on the caller's thread ahead of setters still
     * waiting in the queue.
     */
    public void start(String url) {
        if (playerHandler != null) {
            playerHandler.startPlay(url);
        }
    }

    public void stopBeam() {
        Message msg = new Message();
        msg.what = PlayerHandler.stopBeam;
        playerHandler.sendMessage(msg);
    }

    public void stopSoundMonitor(){
        if(playerHandler != null){
            playerHandler.stopSoundMonitor();
        }
    }

    public void switchRoomType(int roomType) {
        if (playerHandler != null) {
            playerHandler.switchRoomType(roomType);
        }
    }

    public void setMute2(boolean closed) {
        Message msg = new Message();
        msg.what = PlayerHandler.setMute;
        msg.obj = closed;
        playerHandler.sendMessage(msg);
    }

    public void setCameraClosedWithVideo(boolean isClosed) {
        Message msg = new Message();
        msg.what = PlayerHandler.setCameraOpenOrClose;
        msg.obj = isClosed;
        msg.arg1 = 1;
        playerHandler.sendMessage(msg);
    }

    /**
     * Returns the handler's single stats object, which is never replaced, so it holds marks from
     * every session of this player.
     */
    public KewlPlayerVideoPlayStats getStats() {
        return playerHandler.stats;
    }

    public void setBackground(Bitmap bitmap) {
        Message msg = new Message();
        msg.what = PlayerHandler.setBackground;
        msg.obj = bitmap;
        playerHandler.sendMessage(msg);
    }

    public void shutdownRemoteVideo(String uid) {
        Message msg = new Message();
        msg.what = PlayerHandler.shutdownRemoteVideo;
        msg.obj = uid;
        playerHandler.sendMessage(msg);
    }

    /**
     * Returns null before initBeamClient or initSdk and after releasePlayer.
     */
    public BeamClient getBeamClient() {
        return playerHandler.getBeamClient();
    }

    public void startSoundMonitor(int interval, RemoteAudioCallBack remoteAudioCallBack) {
        if (playerHandler != null) {
            playerHandler.startSoundMonitor(interval, remoteAudioCallBack);
        }
    }

    public void initBeamClient(InitPlayConfig playConfig,CommonIMLive liveSolution) {
        if (playerHandler != null) {
            playerHandler.initBeamClient(playConfig, liveSolution);
        }
    }

    public void initSdk(CommonIMLive liveComponent, String roomID, String hostId, String streamId, boolean isPull, boolean isClient) {
        if (playerHandler != null) {
            // The boolean becomes 1 or 0 for the handler's int parameter.
            playerHandler.initSdk(liveComponent, roomID, hostId, streamId, isPull, isClient ? 1 : 0);
        }
    }

    public void startBeam(VCall.IVCallCallback callback, boolean sendStream, Processor.QosManager.StatsInfoListener listener) {
        if (playerHandler != null) {
            playerHandler.startBeam(callback, sendStream, listener);
        }
    }

    public void setPlayerCallback(IKewlPlayerCallback cb) {
        if (playerHandler != null) {
            playerHandler.setPlayerCallback(cb);
        }
    }

    public void setSoundAnimation(Bitmap[] btms) {
        Message msg = new Message();
        msg.what = PlayerHandler.setSoundAnimation;
        msg.obj = btms;
        playerHandler.sendMessage(msg);
    }

    public void setPreviewMode(boolean isStart, SurfaceView view) {
        Message msg = new Message();
        msg.what = PlayerHandler.setPreviewMode;
        // The preview flag travels in arg1 as 1 or 0, because obj carries the view.
        msg.arg1 = (isStart ? 1 : 0);

        msg.obj = view;
        playerHandler.sendMessage(msg);
    }

    public interface RemoteAudioCallBack{
        public void onRemoteAudioVolume(String uid,int totalVolume);
    }
    /**
     * Writes each message to logcat and to KewlLiveLogger under the same tag and prefix.
     */
    public static void log(String log) {
        Log.d(TAG, "  log:   " + log);
        KewlLiveLogger.log(TAG, "  log:   " + log);
    }
}
