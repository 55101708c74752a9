/*
 * Drives audience-side video-call playback by wrapping a BeamClient and receiving its events
 * through VCall.IVCallCallback. A caller supplies the activity and container view, builds the
 * client with initBeamClient or initAndStartSdk, starts it with startBeam or start, and plays
 * individual streams. Most control methods do nothing while the client is null. Client events move
 * mCurrentState through 1, 2, 3 and -1 and are forwarded to the player, loading, remote-video and
 * remote-audio callbacks. release tears the client down and resets fields, and a static map lets
 * an instance be parked under a code and taken back later.
 */
package com.app.vcall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.app.common.util.LiveConfig;
import com.app.common.util.StringUtil;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.user.account.AccountManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudienceVcallPlayer implements VCall.IVCallCallback{
    public static String TAG = "AudienceVcallPlayer";
    /**
     * Shared by all instances and keyed by product code. registerManagedHolder puts an instance
     * in, and takeManagedHolder removes it, so each parked player can be taken back at most once.
     */
    public static Map<String,Object> mManangedHolders = new HashMap<>();

    public IKewlPlayerCallback playerCallback;
    public BeamClient beamClient;
    public ViewGroup containerView;
    public Activity activity;

    /**
     * Zero turns off the zero-bitrate check in onPlayerPlayingTick. Both initBeamClient and
     * release set it back to zero.
     */
    public int timeoutRetryLimit;//超时次数上限
    public int currentRetryNum;//当前超时次数

    //初始化播放器时的相关参数
    public RemoteVideoPlayCallBack remoteVideoCallBack;
    public CommonIMLive liveSolution;
    public String currentHostId;
    // 0 空闲, 1 初始化/准备中, 2 已准备, 3 播放中, -1 出错
    public int mCurrentState = 0;
    public IKewlPlayerLoadingCallback loadingCallback;
    public RemoteAudioCallBack remoteAudioCallBack = null;
    /**
     * Gains a uid each time a first-frame event arrives, so a uid can appear more than once. Each
     * switchRoomType call trims it to just the current host, and only if the host was already in
     * it.
     */
    public List<String> playedUserList = new ArrayList<>();

    public int mRoomType = -1;

    /**
     * 播放器统计
     */
    public KewlPlayerVideoPlayStats stats = new KewlPlayerVideoPlayStats();

    /**
     * Epoch milliseconds of the first start call. The frame times and the play duration reported
     * later are all measured from this value.
     */
    public long initTime = 0;

    /**
     * Filled from the account in the constructor. setPlayIndex compares it with a uid to choose
     * the local slot instead of a remote one.
     */
    public String uid = "";
    public boolean isCameraOpen = true;

    public boolean isPreviewMode = false;

    public int remoteIndex = -1;

    public int localIndex = -1;

    /**
     * Codes handed to playerCallback.onPlayerError by the timeout and disconnect paths below.
     */
    public static int errorCodeVideoTimeout = -10011;
    public static int errorCodeHostDisconnected  = -10012;
    public static int errorCodeBeamNotReady =-10013;
    public static int errorCodeNoStream = -10014;
    public static int errorCodeRoomDisconnected = -10021;

    /**
     * Static, so every instance shares it. Either init method sets it, and any instance's release
     * clears it.
     */
    public static boolean isSdkInitialized;



    public AudienceVcallPlayer() {
        uid = AccountManager.getInst().getCurrentUserId();
    }

    /**
     * Removes and returns the instance parked under the code, or returns null when there is none.
     * Because the entry is dropped, a second call for the same code gets null.
     */
    public static AudienceVcallPlayer takeManagedHolder(String code) {
        Object temp = mManangedHolders.get(code);
        if (temp != null) {
            mManangedHolders.remove(code);
        }
        return (AudienceVcallPlayer) temp;
    }

    /**
     * True only when a client exists and the state is past initialization. For the values this
     * class sets, that means 2 or 3.
     */
    public boolean isStarted() {
        return beamClient != null && (mCurrentState != -1 && mCurrentState != 0 && mCurrentState != 1);
    }

    /**
     * Parks this instance under the code, replacing any instance already stored there.
     */
    public void registerManagedHolder(String productcode) {
        mManangedHolders.put(productcode, this);
    }

    public void stopRemoteVideo(String uid) {
        log("stopBeam:  uid:  " + uid);
        if (beamClient != null) {
            beamClient.shutdownRemoteVideo(uid);
        }
    }

    public void setMuteOutput(boolean isClose){
        log("setMute :  isclose:  " + isClose);
        if (beamClient != null) {
            beamClient.setMuteOutput(isClose,true);
        }
    }

    public static void log(String msg) {
        Log.d(TAG,"  log:   " + msg);
        KewlLiveLogger.log(TAG,"  log:   " + msg);
    }

    /**
     * The index goes to the local slot when the uid matches this player's user id, ignoring case;
     * otherwise it goes to that remote uid's slot. Nothing happens without a client.
     */
    public void setPlayIndex(String uid,int index){
        log("setPlayIndex  uid:  " + uid
                + "  index:  " + index);
        if (beamClient != null){
            if (this.uid.equalsIgnoreCase(uid)){
                beamClient.setLocalIndex(index);
            }else{
                beamClient.setRemoteIndex(uid,index);
            }
        }
    }

    //设置视频打开状态
    public void setCameraOpen(boolean isClose) {
        setCameraOpenOrClose(isClose,true);
    }

    public void setNineBeamAudio(boolean isClose){
        setCameraOpenOrClose(isClose,false);
    }

    /**
     * Always toggles the video output. Only when shouldCloseAudio is true does it also call
     * closeVideo or openVideo, which is why setCameraOpen passes true and setNineBeamAudio passes
     * false.
     */
    public final void setCameraOpenOrClose(boolean isClose,boolean shouldCloseAudio){

        log("setNormalCameraOpenOrClose  isClose:  " + isClose);
        if (beamClient == null) {
            return;
        }
        if (beamClient == null) {
            return;
        }
        beamClient.closeVideoOutput(isClose);
            if (shouldCloseAudio){
                if (isClose) {
                    beamClient.closeVideo();
                } else {
                    beamClient.openVideo();
                }
            }
    }

    @Override
    public void onVCallReady() {

    }

    @Override
    public void onVCallHostVideoReady() {
        log("CALLBEACK  :  onVCallHostVideoReady");
        // Host frame time is recorded once, as milliseconds since initTime, on the first
        // host-ready event. Later events see a nonzero value and skip this step.
        if (beamClient != null && beamClient.getVcallReportPullData() != null && beamClient.getVcallReportPullData().getHostFrameTime() == 0) {
            beamClient.getVcallReportPullData().setHostFrameTime((System.currentTimeMillis()-initTime));//拉流耗时，主播开始拉流的时间差
        }
        playedUserList.add(currentHostId);
        if (mCurrentState != 2 || mCurrentState != 3) {
            if (remoteVideoCallBack != null) {
                remoteVideoCallBack.onRemoteVideoReady(currentHostId);
            }
            // First frame time is shared with onVCallOtherVideoReady. Whichever ready event comes
            // first records it and marks render start in the stats.
            if (beamClient != null && beamClient.getVcallReportPullData() != null && beamClient.getVcallReportPullData().getFirstFrameTime() == 0) {
                beamClient.getVcallReportPullData().setFirstFrameTime((System.currentTimeMillis()-initTime));//拉画面耗时  主播拉流开始到画面刷新的时间差
                if (stats != null) {
                    stats.markVideoRenderStart();
                }
            }
            // The state-3 guard keeps a repeated host-ready event, after playback has begun, from
            // firing onPlayerPrepared or hiding the loading view again.
            if (playerCallback != null && mCurrentState != 3) {
                playerCallback.onPlayerPrepared();
            }
            if(loadingCallback != null && mCurrentState != 3)
                loadingCallback.onPlayerLoadingShouldShow(false);
            // Leaves the state at 3, so isPlaying and isStarted report true from here on.
            mCurrentState = 2;
            mCurrentState = 3;
        }

    }

    @Override
    public void onVCallOtherVideoReady(String uid) {
        log("CALLBEACK  :  onVCallOtherVideoReady  uid:   "+ uid );
        playedUserList.add(uid);
        if (mCurrentState != 2 || mCurrentState != 3) {
            // 有其他用户推流进来第一次播放回调 OtherVideoReady
            if (remoteVideoCallBack != null) {
                remoteVideoCallBack.onRemoteVideoReady(uid);
            }
            if (beamClient.getVcallReportPullData() != null && beamClient.getVcallReportPullData().getFirstFrameTime() == 0) {
                beamClient.getVcallReportPullData().setFirstFrameTime((System.currentTimeMillis()-initTime));//回调连麦第一帧画面的耗时(从拉流到画面刷新)
                if (stats != null) {
                    stats.markVideoRenderStart();
                }
            }
            // In room type 0, another user's first frame does not mark the player prepared; only
            // the host-ready event does that. In other room types there is no state-3 guard, so
            // each such event fires prepared again.
            if (mRoomType != 0) {
                if (playerCallback != null) {
                    playerCallback.onPlayerPrepared();
                }
                if(loadingCallback != null)
                    loadingCallback.onPlayerLoadingShouldShow(false);
                mCurrentState = 2;
                mCurrentState = 3;
            }
        }
    }

    /**
     * Registers only while the client is working and no audio callback is already held. A second
     * call is ignored until stopSoundMonitor or release clears the current callback.
     */
    public void setRemoteAudioVolumeCallBack(int streamIndex, RemoteAudioCallBack audioCallBack) {
        if (beamClient != null && beamClient.isWorking() && audioCallBack != null && remoteAudioCallBack == null) {
            beamClient.startSoundMonitor(streamIndex);
            this.remoteAudioCallBack = audioCallBack;
        }
    }

    @Override
    public void onVCallStop(VCall.StopReason reason) {

    }

    @Override
    public void onRoomInfo(int faceScore, String string, String beamType, long localNtpTime, long remoteNtpTime, long userOnlineNum) {

    }

    @Override
    public void onRemoteAudioVolume(String uid, int audioLevel, int totalVolume) {
        // Forwards the uid and audio level, but passes 1 in place of the received totalVolume.
        if (remoteAudioCallBack != null) {
            remoteAudioCallBack.onRemoteAudioVolume(uid,audioLevel,1);
        }
    }

    @Override
    public void onAudioVolume(int audioLevel) {
    }

    @Override
    public void onVCallLocalVideoReady() {

    }

    @Override
    public void onLefAllRoom() {

    }

    @Override
    public void onVCallError(int i, Exception e) {
        // Reports the same code as both error arguments and moves to state -1, so isStarted and
        // isPlaying turn false.
        log("CALLBEACK  :  onVCallError  : errorCode   " +i + "     e:   "+ e.toString());
        if(playerCallback != null){
            playerCallback.onPlayerError(i,i);
        }
        mCurrentState = -1;
    }

    @Override
    public void onRoomDisconnect(int i, String s) {
        log("CALLBEACK  :  onRoomDisconnect :  "+i + "roomID:   " + s);
        if (playerCallback != null) {
            // Only the host-disconnect code is passed through as itself; any other code is
            // reported as errorCodeRoomDisconnected, with the raw code as the second argument. For
            // example, -10012 gives (-10012, -10012) and 5 gives (-10021, 5).
            if (i == errorCodeHostDisconnected) {
                playerCallback.onPlayerError(errorCodeHostDisconnected, i);
            } else {
                playerCallback.onPlayerError(errorCodeRoomDisconnected, i);
            }
        }
    }

    @Override
    public void onPlayerPlayingTick(String uid, String streamId, Double videoKbps) {
        // Only ticks for the current host count, and room type 10 skips the timeout check
        // entirely.
        if (!currentHostId.equalsIgnoreCase(uid) || mRoomType == 10) {
            return;
        }

        // Counts consecutive zero-bitrate ticks, and any tick carrying video data resets the
        // count. With a limit of 3, three ticks at 0 raise errorCodeVideoTimeout on the third, and
        // counting then restarts from 0.
        if (timeoutRetryLimit != 0 && videoKbps.doubleValue() == 0.0) {
            log("CALLBEACK  :  onPlayerPlayingTick uid: " + uid + "  streamID:  " + streamId + "  videoKbps:  " + videoKbps + " TimeOutNum : " + timeoutRetryLimit + " videoKbps: " + videoKbps + " curRetryNum:  " + currentRetryNum);
            currentRetryNum = currentRetryNum + 1;
            if (currentRetryNum == timeoutRetryLimit) {
                currentRetryNum = 0;
                if (playerCallback != null) {
                    playerCallback.onPlayerError(errorCodeVideoTimeout, 0);
                }
            }
            // A count already above the limit, as happens if the limit is lowered between ticks,
            // is also reset so counting starts over.
            if (currentRetryNum > timeoutRetryLimit) {
                currentRetryNum = 0;
            }
        } else {
            currentRetryNum = 0;
        }
    }

    @Override
    public void onSendPowerinfoMessage(String s) {

    }

    public ViewGroup getParentView() {
        return containerView;
    }


    public KewlPlayerVideoPlayStats getStats() {
        return stats;
    }

    /**
     * Stops the held solution and clears the field, so a second call does nothing.
     */
    public void releaseProcessor() {

        if (liveSolution != null) {
            liveSolution.stop();
            liveSolution = null;
        }
    }

    public void setBg(final Bitmap b) {
        if (beamClient != null) {
            beamClient.setBg(b);
        }
    }

    public void setBgHeadMatchMaker(final Bitmap b) {
        if (beamClient != null) {
            beamClient.setBgHeadMatchMaker(b);
        }
    }

    public void setAnimationBitmaps(Bitmap[] bitmaps) {
        log("setCameraBitmap");
        if (beamClient != null) {
            beamClient.setSoundAnimation(bitmaps, 150L);
        }
    }

    public void setCanSpeake(boolean canSpeake) {
        log("setPlayVoice   ：  " + canSpeake);
        if (beamClient != null) {
            beamClient.setCanSpeake(canSpeake);
        }
    }

    public void setLoadingCallback(IKewlPlayerLoadingCallback loadingCallback) {
        log("setLoadingCallback");
        this.loadingCallback = loadingCallback;
    }

    public void setMatchmaker(boolean opCode) {
        if (beamClient != null) {
            beamClient.setMatchmaker(opCode);
        }
    }

    public void setPasuse() {
        if (beamClient != null) {
            beamClient.setPasuse();
        }
    }

    public void setVolumeBmp(final Bitmap bitmap, final Rect pos) {
        log("setCameraBitmap");
        if (beamClient != null) {
            beamClient.setVolumeBmp(bitmap, pos);
        }
    }

    public void setStart() {
        if (beamClient != null) {
            beamClient.setStart();
        }
    }

    /**
     * Queues the stream for the current host, then starts the client only if it is not already
     * working, so repeated calls add streams without restarting it. initTime is set only on the
     * first call, which keeps all later timings relative to the first start.
     */
    public void start(String streamID) {
        log("startPlay   ：  " + streamID);
        if (beamClient != null) {
            beamClient.startPlayOneStream(streamID, currentHostId);
        }

        if (beamClient != null && !beamClient.isWorking()) {
            beamClient.start();
        }

        if (initTime == 0) {
            initTime = System.currentTimeMillis();
        }
        if (stats != null) {
            stats.markStart();
        }
    }

    public BeamClient getBeamClient() {
        return beamClient;
    }

    public void setBitmap(Bitmap bitmap) {
        log("setBitMap :");
        if (beamClient != null) {
            beamClient.setBg(bitmap);
        }
    }

    public void setHeadImage(Bitmap bitmap) {
        if (beamClient != null) {
            beamClient.setHeadImg(bitmap);
        }
    }

    public boolean isPlaying() {
        return mCurrentState == 3;
    }

    /**
     * A missing stream id or uid is ignored instead of being passed to the client.
     */
    public void stopStream(String streamID, String uid) {
        if (beamClient != null) {
            if (StringUtil.isEmpty(streamID) || StringUtil.isEmpty(uid)) {
                return;
            }
            beamClient.stopOnStreamId(uid, streamID);
        }
    }

    /**
     * After stopping, it reports prepared, hides the loading view and sets state 3 just as a ready
     * event would. It then registers this object as the client's callback again, replacing any
     * callback that startBeam installed.
     */
    public void stopBeam() {
        log("stopBeam");
        if (beamClient != null){
            beamClient.stopBeam();
            if (playerCallback != null) {
                playerCallback.onPlayerPrepared();
            }
            if (loadingCallback != null) {
                loadingCallback.onPlayerLoadingShouldShow(false);
            }
            mCurrentState = 2;
            mCurrentState = 3;
            beamClient.setIVcallCallBack(this);
        }
    }

    /**
     * Clears the audio callback even when no client exists, which lets
     * setRemoteAudioVolumeCallBack register a new one.
     */
    public void stopSoundMonitor() {
        if (beamClient != null) {
            beamClient.stopSoundMonitor();
        }
        remoteAudioCallBack = null;
    }

    public void switchNineBeamMode(final Beam9DimensUtils.NineBeamMode mode) {
        log("switchNineBeamMode  :  mode :  " + mode.getModeKey());
        if (null != beamClient) {
            beamClient.switchNineBeamMode(mode);
        }
    }

    public void setParentView(ViewGroup view) {
        if (beamClient != null) {
            beamClient.setParentView(view);
        }
    }

    /**
     * The client is told only when the room type actually changes, but the played-user list is
     * trimmed on every call with a client present.
     */
    public void switchRoomType(int roomType){
        if (null != beamClient) {
            if (mRoomType != roomType) {
                Log.d(TAG,"switchRoomType : roomType:  " + roomType + "   +   " + Log.getStackTraceString(new Throwable()));
                log("switchRoomType : roomType:  " + roomType );
                beamClient.switchRoomType(roomType);
                mRoomType = roomType;
            }
            boolean isContain = playedUserList.contains(currentHostId);
            playedUserList.clear();
            if (isContain){
                playedUserList.add(currentHostId);
            }
            log("CALLBEACK  :  mPlayedUserList clear");
        }

    }

    /**
     * Client teardown runs only when the state is not 0. In every case the callbacks, view
     * references, counters and indices are reset, so the instance can be initialized again.
     */
    public void release() {
        log("releasePlayer : " + mCurrentState + "   " + Log.getStackTraceString(new Throwable()));
        if (mCurrentState != 0) {
            stopSoundMonitor();
            if (beamClient != null && beamClient.getVcallReportPullData() != null) {
                // Play duration is measured from initTime. playOK is true only if rendering
                // started later than the recorded start time.
                beamClient.getVcallReportPullData().setPlayDra((System.currentTimeMillis() - initTime));//当前连麦时长
                if (stats != null) {
                    beamClient.getVcallReportPullData().setPlayOK(stats.getVideoRenderStartTime() > stats.getStartTime());
                }
            }
            if (beamClient != null) {
                // The callback is detached before stop so that events raised while stopping no
                // longer reach this object.
                beamClient.setIVcallCallBack(null);
                beamClient.stop(VCall.StopReason.USER_QUIT);//调用stop时清空surview
                beamClient.release();
                beamClient = null;
            }
        }
        containerView = null;
        playerCallback = null;
        loadingCallback = null;
        remoteAudioCallBack = null;
        remoteVideoCallBack = null;
        activity = null;
        currentRetryNum = 0;
        timeoutRetryLimit = 0;
        mCurrentState = 0;
        // This static flag is cleared for all instances, even while another player still holds a
        // client.
        isSdkInitialized = false;
        isCameraOpen = true;//打开视频
        isPreviewMode = false;
        localIndex = -1;
        remoteIndex = -1;
    }

    public void setEncodeConfig(String role, int width, int height, int bitrate, int fps, int maxbitrate) {
        if (null != beamClient) {
            beamClient.setEncodeRole(role);
            beamClient.setEncodeParams(width, height, bitrate, fps, maxbitrate);
        }
    }

    /**
     * Settings read by initBeamClient. Its toString leaves out encodeType.
     */
    public static class InitPlayConfig {
        public String roomID;           //房间号或流ID
        public int roomType;            //房间类型(游戏房、聊天房)
        public int sdkType;             //播放实现方式(软解、硬解等)
        public String vid;              //连麦id，多人连麦时需要
        public String hostId;           //主播ID
        public boolean isPullServer ;   //是ureach推流还是直接拉流
        public int isIJKDecode;         //解码类型硬解or软解
        public int encodeType;          //编码类型
        public boolean isViewer;        //是否当前为房间的的播放端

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

    //播放器初始化完成之后,调用start 开始播放
    public void initAndStartSdk(CommonIMLive liveSolution, String roomID, String uid, String hostID,boolean isViewer,boolean isPreview) {
        // Builds a new client on each call, attaches the solution with isViewer as the second
        // argument, and moves to state 1. It does not start playback.
        beamClient = new BeamClient();
        beamClient.setLiveSolution(liveSolution, isViewer);
        isSdkInitialized = true;
        mCurrentState = 1;
        log("initAndStartSDK ： roomID :  " + roomID + "   end");
    }

    public void setPlayerCallback(IKewlPlayerCallback iPlayerCallback) {
        log("setIPlayerCallback");
        this.playerCallback = iPlayerCallback;
    }

    public void initBeamClient(InitPlayConfig config, CommonIMLive liveSolution) {
        // The state is set to 1 before the null check, so a null config leaves the player at 1 and
        // reports error -1000 to the player callback.
        mCurrentState = 1;
        if(config == null){
            if(playerCallback != null) {
                playerCallback.onPlayerError(-1000, 0);
            }
            return;
        }
        log("initBeamClient ： InitPlayConfig:  " + config);

        // Only sdkType 1, 3 and 4 build or reinitialize a client. For any other type, nothing
        // changes beyond the state and the log.
        if(config.sdkType == 1 || config.sdkType == 4
                || config.sdkType == 3) {//beam相关,新的sdk,多beam
            // An existing client is reinitialized in place instead of being replaced. activity and
            // containerView come from setActivityAndView, so that call belongs before this one.
            if (beamClient == null) {
                beamClient = new BeamClient(config.roomType, config.hostId,uid, activity, activity, containerView,config.encodeType,config.isViewer,this);
            }else{

                beamClient.initBeamClient(config.roomType,config.hostId,uid,activity,activity,containerView,config.encodeType,config.isViewer,this);
            }
            // A solution the client already holds is kept, and the argument is used only when it
            // holds none.
            if(beamClient.getLiveSolution() == null)
                beamClient.setLiveSolution(liveSolution, config.isPullServer);
            currentHostId = config.hostId;
            LiveConfig.LivePushConfigData configData = LiveConfig.getInstance().getLiveConfigForBeamTypeAndIsHost(beamClient.getRoomType(),false,false);
            // The encoding role is set only when the live config has an entry for the client's
            // room type.
            if(configData != null)
                beamClient.setEncodeRole(configData.getRole());
            beamClient.setIsViewer(config.isViewer);

            // The small view's mask rectangle is converted from pixels to dp, 2 is added to the
            // left edge, and the height is used as the size. For example, a converted left of 10,
            // top of 40 and height of 90 gives position (12, 40) with size 90.
            Rect smallRect = VcallDimensUtils.getSmallMaskRect(false);
            int left = com.app.live.utils.DimenUtils.px2dp(activity, smallRect.left);
            int top = com.app.live.utils.DimenUtils.px2dp(activity, smallRect.top);
            int size = com.app.live.utils.DimenUtils.px2dp(activity,  smallRect.height());
            beamClient.setSmallViewPositionAndSize(left + 2, top, size, true,true);

            isSdkInitialized = true;
            // Zero keeps the zero-bitrate timeout check off until a caller sets a limit.
            timeoutRetryLimit = 0;
        }
    }

    /**
     * Re-applies encoding from the live config, with the frame rate fixed at 15 and the config's
     * rec_vbr_min as the last argument. It then puts the given callback in place of this object,
     * starts the client and returns to state 1. Nothing happens without a client, so
     * initBeamClient must run first.
     */
    public void startBeam(VCall.IVCallCallback callback, boolean isViewer,Processor.QosManager.StatsInfoListener qosListener) {
        log("startBeam");
        if (beamClient != null) {
            LiveConfig.LivePushConfigData configData = LiveConfig.getInstance().getLiveConfigForBeamTypeAndIsHost(beamClient.getRoomType(), false, false);
            if (configData != null) {
                beamClient.setEncodeRole(configData.getRole());
                beamClient.setEncodeParams(configData.getRec_Width(), configData.getRec_Height(), configData.getBitrate(), 15, configData.getRec_vbr_min());
            }

            beamClient.setIVcallCallBack(callback);
            addQosListener(qosListener);
            beamClient.startBeam(isViewer);
            mCurrentState = 1;
        }
    }

    /**
     * Ignored when either the client or the listener is null. Otherwise the listener is registered
     * with a fixed first argument of 10.
     */
    public final void addQosListener(Processor.QosManager.StatsInfoListener qosListener){
        if(beamClient != null && qosListener != null)
            beamClient.addQosListener(10, qosListener);
    }

    public void setActivityAndView(Activity activity,ViewGroup view){
        this.activity = activity;
        this.containerView = view;
    }

    public void setActivityAndView2(Activity activity,ViewGroup view){
        setActivityAndView(activity, view);
    }

    public void setPreviewMode(boolean isPreview, SurfaceView surfaceView){
        log("setPreviewMode:  " + " isOpen:  " + isPreview);
       if(beamClient != null){
           beamClient.setPreviewMode(isPreview);
           beamClient.setPreviewView(surfaceView);
       }
    }

    public void setRemoteVideoCallBack(RemoteVideoPlayCallBack remoteVideoCallBack) {
        this.remoteVideoCallBack = remoteVideoCallBack;
    }

    public interface RemoteVideoPlayCallBack {

        void onRemoteVideoReady(String uid);

    }

    public interface RemoteAudioCallBack {

        void onRemoteAudioVolume(String uid, int audioLevel, int totalVolume);
    }

    /**
     * Assigns the view slot before asking the client to play, so the stream is shown in the slot
     * given by surviewIndex.
     */
    public void playStream(String streamId,String uid,int surviewIndex){
        setPlayIndex(uid,surviewIndex);
        if (beamClient != null){
            beamClient.playOnStreamId(uid,streamId);
        }
    }
}
