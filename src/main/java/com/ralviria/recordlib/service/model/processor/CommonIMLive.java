package com.ralviria.recordlib.service.model.processor;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The common part of the beam (multi-guest) room engines (ZegoLive, LVRTCLive): the room's
 * state (host, viewer, remote users and their mixing slots, PK peers), the push/pull report data,
 * a command handler on the given looper, and the hand-over of room events to the Delegate.
 */
public abstract class CommonIMLive implements Frame.Listener {
    private static final String TAG = "CommonIMLive";

    /** What the room engine tells the screen that drives the beam. */
    public interface Delegate {
        void onSendPowerinfoMessage(String message);

        /** @return whether the screen handled the start of the remote video */
        boolean onRemoteVideoBegin(String uid);

        void onRemoteVideoEnd(String uid);

        void onLinkRoomSuccess();

        void onMixStreamSuccess();

        void onRemoteQualityReport(int quality, String desc, String uid, long videoBitrate, long audioBitrate, long delay);

        void onRemoteStreamRecvd(String uid, boolean received);

        void onAudioVolume(int volume);

        void onRemoteAudioVolume(String uid, int volume, int baseLine);

        void onRemoteStreamUrl(String uid, String url);

        void onForWardqCloudUrl(String roomId, String streamId, String url, ReSendNetCallBack callBack);

        void onLefAllRoom();

        void onPlayerPlayingTick(String streamId, String uid, Double second);

        default void onRoomDisconnect(int errorCode, String roomId) {
        }

        /** The SEI text of the host's stream (room and layout types). */
        default void getVideoSeiInfo(String sei) {
        }
    }

    /** Lets the delegate ask for a forwarded stream to be sent again. */
    public interface ReSendNetCallBack {
        void onReceiveReSendNetCallBack();
    }

    /** The result of one room action (init, login, enter, exit, ...). */
    public interface IMLiveActionCallback {
        void onActionResult(boolean success, int code, Object data);
    }

    /** The size of a remote picture once its first frame arrives. */
    public interface VideoInfoCallBack {
        void onRemoteVideoSize(String uid, int width, int height);
    }

    /** Progress of the background music pushed into the live stream. */
    public interface LiveBackMusicCallBack {
        void onMusicProgress(int progressInMS);

        void onFinishLiveMusic();
    }

    /** The layout of the mixed picture: the big picture's size and the small picture's place. */
    public static class MixturePictureParam {
        public int bigPictureWidth;
        public int bigPictureHeight;
        public int smallPictureLeft;
        public int smallPictureTop;
        public int smallPictureWidth;
        public int smallPictureHeight;

        public MixturePictureParam(int bigPictureWidth, int bigPictureHeight, int smallPictureLeft,
                                   int smallPictureTop, int smallPictureWidth, int smallPictureHeight) {
            this.bigPictureWidth = bigPictureWidth;
            this.bigPictureHeight = bigPictureHeight;
            this.smallPictureLeft = smallPictureLeft;
            this.smallPictureTop = smallPictureTop;
            this.smallPictureWidth = smallPictureWidth;
            this.smallPictureHeight = smallPictureHeight;
        }
    }

    /** One remote user of the room: its stream and its slot in the mixed picture. */
    public static class RemoteInfoData {
        private String uid;
        private String streamId;
        private int index = -1;
        private boolean callBack;
        private boolean getVideoData;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getStreamId() {
            return streamId;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        /** Whether the delegate was told of this remote's video. */
        public boolean isCallBack() {
            return callBack;
        }

        public void setCallBack(boolean callBack) {
            this.callBack = callBack;
        }

        public boolean isGetVideoData() {
            return getVideoData;
        }

        public void setGetVideoData(boolean getVideoData) {
            this.getVideoData = getVideoData;
        }

        /** A remote can be laid out once it has a mixing slot. */
        public boolean isCanUse() {
            return index >= 0;
        }
    }

    /** A stream the room plays, and whether its first frame is still to come. */
    public static class VcallPlayData {
        public String uid;
        public String streamId;
        public boolean isFirstFrame;
    }

    /** One sample of the push quality, as the engines measure it. */
    public static class QAVQualityParam {
        public int vdp;
        public int vsp;
        public int vss;
        public int ass;
        public int vas;
        public int vap;
        public int loss_rate;
        public int zego_net_qul;
        public String server_ip;
        public int audio_bitrate;
        public int video_bitrate;
        public int video_fps;
        public int video_width;
        public int video_height;
    }

    /** Hands the latest push quality sample to the delegate (off the engine's thread). */
    public class QosAddRun implements Runnable {
        private QAVQualityParam mParam;

        public QosAddRun(QAVQualityParam param) {
            mParam = param;
        }

        public void setData(QAVQualityParam param) {
            mParam = param;
        }

        @Override
        public void run() {
            QAVQualityParam param = mParam;
            Delegate delegate = mDelegate;
            if (param != null && delegate != null) {
                delegate.onRemoteQualityReport(param.zego_net_qul, "push", myUserId(),
                        param.video_bitrate, param.audio_bitrate, param.loss_rate);
            }
        }
    }

    protected final Handler mHandler;
    protected final Processor mFrameListenerMgr;
    protected final AtomicBoolean mStarted = new AtomicBoolean(false);
    protected final AtomicBoolean mIsPaused = new AtomicBoolean(false);
    protected final AtomicBoolean mMuteOutput = new AtomicBoolean(false);
    protected final AtomicBoolean isReport = new AtomicBoolean(false);
    protected final AtomicBoolean isSetCameraEncoder = new AtomicBoolean(false);
    protected final ReentrantReadWriteLock mRemoteViewEnabledLock = new ReentrantReadWriteLock();

    protected Delegate mDelegate;
    protected VideoInfoCallBack mVideoInfoCallBack;
    protected LiveBackMusicCallBack mLiveBackMusicCallBack;
    protected IMLiveActionCallback mInitLiveCallback;
    protected Runnable mQosQueryRunnable;

    protected VcallReportPullData vcallReportPullData = new VcallReportPullData();
    protected VcallReportPushData vcallReportPushData = new VcallReportPushData();

    /** Remote users by user id. */
    protected final Map<String, RemoteInfoData> mRemoteDataList = new ConcurrentHashMap<>();
    /** Played streams by user id. */
    protected final Map<String, VcallPlayData> mVcallPlayData = new ConcurrentHashMap<>();

    protected boolean mIsHost;
    protected boolean mIsViewer = true;
    protected boolean mDrawGameStart;
    protected String mPowerInfo;
    protected boolean mIsThird;
    protected boolean mIsHostCallMode;
    protected boolean isIJKDecode;
    protected int sdk_type;
    protected int mRoomType;
    protected int ispvt;
    protected int mSupportLine;
    /** The nine-seat layout that places the remotes in the mixed picture. */
    protected Beam9DimensUtils.NineBeamMode nineBeammode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    protected String myUid;
    protected String mVid;
    protected String hostID;
    protected String hostStreamID;
    protected String mRemotePreviewId;
    protected String mLastRemoteId;
    protected String mOutputUrl;

    protected String pkRoomId = "";
    protected String pkUserId = "";
    protected String pkStreamId = "";
    protected final List<String> pkRoomList = new ArrayList<>();
    protected final List<String> pkUserIdList = new ArrayList<>();
    protected final Map<String, String> pkStreamIDList = new HashMap<>();

    protected int mMixBitrate;
    protected int mMixWidth;
    protected int mMixHeight;
    protected int mOutputFps;

    protected long mPublishTime;
    protected long mCaptureFrameNum;
    protected int quality;
    protected double curPushBit;

    /**
     * @param looper       the looper room commands (postCommand) and callbacks run on
     * @param maxListeners how many frame listeners the engine hands pictures to
     */
    public CommonIMLive(Looper looper, int maxListeners) {
        mHandler = new Handler(looper);
        mFrameListenerMgr = new BaseProcessor(maxListeners);
        mFrameListenerMgr.start();
    }

    // ---- what each engine does ----

    public abstract Processor asAudioSampler();

    public abstract String getRoomId();

    public abstract String getSolutionName();

    public abstract String getStreamID();

    public abstract String myUserId();

    public abstract boolean isUserTexture();

    public abstract MixturePictureParam getMixturePictureParam();

    public abstract int doMixStream();

    public abstract int getAgentId();

    public abstract int getMicVolume();

    public abstract int getRoomType();

    public abstract int getSDKtype();

    public abstract int getSolutionId();

    public abstract int getSupportLine();

    public abstract int getVolumeBaseLine();

    public abstract void doAVContextInit(IMLiveActionCallback callback);

    public abstract void doAVContextUninit(IMLiveActionCallback callback);

    public abstract void doEnterAVRoom(IMLiveActionCallback callback);

    public abstract void doEnterIMRoom(IMLiveActionCallback callback);

    public abstract void doExitAVRoom(IMLiveActionCallback callback);

    public abstract void doExitIMRoom(IMLiveActionCallback callback);

    public abstract void doInitLive(IMLiveActionCallback callback);

    public abstract void doLogin(IMLiveActionCallback callback);

    public abstract void doLogout(IMLiveActionCallback callback);

    public abstract void doUninitLive(IMLiveActionCallback callback);

    public abstract void linkRoom(String roomId, String userId, String streamId, String description);

    public abstract void onMixStreamFailed(String code);

    public abstract void onMixStreamSuccess();

    public abstract void parseQosAndReport();

    public abstract void sendVideoFrameToSDK(byte[] data, int a, int b, int c, int d, int e, int f, long timeStamp);

    public abstract void setCanSpeake(boolean canSpeak);

    public abstract void setEncodeParams(int dataWidth, int dataHeight, int outputWidth, int outputHeight, int bitrate, int fps, int minBitrate);

    public abstract void setMinVideoBitrate(int minVideoBitrate);

    public abstract void setMuteOutput(boolean mute, boolean needChangeStatus);

    public abstract void setPlayMute(String uid, boolean mute);

    public abstract void setPullStreamFromServer(boolean fromServer);

    public abstract void startAudioCallback();

    public abstract void startBeam(boolean flag);

    public abstract void startOrStopVideoRecord(boolean record);

    public abstract void startPlayOneStream(String streamId, String uid);

    public abstract void startSoundMonitor(int interval);

    public abstract void stopAudioCallback();

    public abstract void stopBeam();

    public abstract void stopOnStreamId(String uid, String streamId);

    public abstract void stopSoundMonitor();

    public abstract void switchRole(boolean flag);

    public abstract void unlinkRoom();

    public abstract void unlinkRoomForUser(String roomOrUserId, String userId);

    // ---- what engines without the feature answer ----

    /** Background music in the live stream; -1 where the engine has none. */
    public int setPushLiveMusic(Uri file) {
        return -1;
    }

    public int setPushLiveMusicCurTS(long curTS) {
        return -1;
    }

    public int pausePushLiveMusic() {
        return -1;
    }

    public int resumePushLiveMusic() {
        return -1;
    }

    public int stopPushLiveMusic() {
        return -1;
    }

    public int setLiveMusicVolume(int volume) {
        return -1;
    }

    public int getLiveMusicVolume() {
        return -1;
    }

    public void sendMediaSideInfo(int dataType) {
    }

    public void setFlipMode(String uid, int mode) {
    }

    public void setRotation(String uid, int rotation) {
    }

    // ---- common behaviour ----

    /** Viewer (pull only) or publisher; the engines read it when they enter a room. */
    public void setViewerMode(boolean isViewer) {
        mIsViewer = isViewer;
    }

    public void setNineBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        nineBeammode = mode;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** Whether a draw-and-guess game runs in the room; kept for the engine's mixed picture. */
    public void setDrawGameStart(boolean start) {
        mDrawGameStart = start;
    }

    /** A co-host's power info received through IM, kept as the latest value for the engine. */
    public void receivePowerinfoMessage(String powerInfo) {
        mPowerInfo = powerInfo;
    }

    public void setVideoInfoCallBack(VideoInfoCallBack callBack) {
        mVideoInfoCallBack = callBack;
    }

    public void setLiveBackMusicCallBack(LiveBackMusicCallBack callBack) {
        mLiveBackMusicCallBack = callBack;
    }

    /**
     * Enters the room: init, login, AV context, AV room, IM room, each step on the last one's
     * success. The info listener hears ready once the room runs (a non-host's first remote picture
     * completes mInitLiveCallback; a host's last step does), or the failing step's code.
     */
    public void start() {
        mStarted.set(true);
        mInitLiveCallback = (success, code, data) -> {
            mInitLiveCallback = null;
            Processor.InfoListener listener = mInfoListener;
            if (listener != null && success) {
                listener.onProcessorReady();
            } else if (listener != null) {
                listener.onProcessorError(code, "enter room failed");
            }
        };
        IMLiveActionCallback end = mInitLiveCallback;
        doInitLive(onSuccess(end, () -> doLogin(onSuccess(end, () -> doAVContextInit(onSuccess(end,
                () -> doEnterAVRoom(onSuccess(end, () -> doEnterIMRoom(onSuccess(end, () -> {
                    if (mIsHost) {
                        callActionCallback(mInitLiveCallback, true, 0, null);
                    }
                }))))))))));
    }

    /** The next step on success; a failure ends the sequence and is handed to end. */
    private IMLiveActionCallback onSuccess(IMLiveActionCallback end, Runnable next) {
        return (success, code, data) -> {
            if (success) {
                next.run();
            } else {
                callActionCallback(end, false, code, data);
            }
        };
    }

    public boolean isWorking() {
        return mStarted.get();
    }

    /** Stops the room: nothing more is handed on, queued commands are dropped. */
    public void onStop() {
        mStarted.set(false);
        mHandler.removeCallbacksAndMessages(null);
        removeAllListener();
    }

    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.addFrameListener(listener);
    }

    /** Hands a remote user's picture to the frame listeners (the encoder that mixes it in). */
    protected void sendToCameraEncoder2RemoteVideo(I420Frame frame) {
        if (frame != null) {
            mFrameListenerMgr.onNewFrame(frame);
        }
    }

    public void removeAllListener() {
        mFrameListenerMgr.removeAllListeners();
    }

    /** Runs a room command on the engine's looper. */
    protected void postCommand(Runnable command) {
        mHandler.post(command);
    }

    protected void liveLog(String msg) {
        LogHelper.d(TAG, getSolutionName() + " " + msg);
    }

    protected void callActionCallback(IMLiveActionCallback callback, boolean success, int code, Object data) {
        if (callback != null) {
            callback.onActionResult(success, code, data);
        }
    }

    /** Counts captured frames for the push fps; false when the room is not working or paused. */
    public boolean onTextureFrameCaptured(int width, int height, int textureId, float[] transform, long timeStampNs) {
        if (!isWorking() || mIsPaused.get()) {
            return false;
        }
        mCaptureFrameNum++;
        return true;
    }

    public void setUpliveUrl(String url) {
        mOutputUrl = url;
    }

    public void getSEIInfo(String sei) {
        liveLog("sei " + sei);
        Delegate delegate = mDelegate;
        if (delegate != null) {
            delegate.getVideoSeiInfo(sei);
        }
    }

    /** Registers the stream of a remote user; its mixing slot comes with setRemoteIndex. */
    public void playOnStreamId(String uid, String streamId) {
        if (uid == null) {
            return;
        }
        RemoteInfoData data = mRemoteDataList.get(uid);
        if (data == null) {
            data = new RemoteInfoData();
            data.setUid(uid);
            mRemoteDataList.put(uid, data);
        }
        data.setStreamId(streamId);
    }

    public void setRemoteIndex(String uid, int index) {
        RemoteInfoData data = uid == null ? null : mRemoteDataList.get(uid);
        if (data != null) {
            data.setIndex(index);
        }
    }

    /** The remote user whose video the host previews before accepting (null: none). */
    public void setRemotePreviewId(String uid) {
        mRemotePreviewId = uid;
    }

    /** Stops playing a remote user's stream, as when the host hangs the guest up. */
    /** Callers hand either the remote's uid (the map's key) or its stream id. */
    public void shutdownRemoteVideo(String uidOrStreamId) {
        RemoteInfoData data = uidOrStreamId == null ? null : mRemoteDataList.get(uidOrStreamId);
        if (data != null) {
            stopOnStreamId(uidOrStreamId, data.getStreamId());
            return;
        }
        for (RemoteInfoData d : mRemoteDataList.values()) {
            if (uidOrStreamId != null && uidOrStreamId.equals(d.getStreamId())) {
                stopOnStreamId(d.getUid(), uidOrStreamId);
            }
        }
    }


    public void setMixBitrate(int bitrate, int width, int height) {
        mMixBitrate = bitrate;
        mMixWidth = width;
        mMixHeight = height;
    }

    /** The mixed stream's bit rate in kbps. */
    public int getMixBitRate() {
        return mMixBitrate;
    }

    /** Asks for a new mix layout after delayMs; a forced request drops one already waiting. */
    protected void mixStreamRequest(int delayMs, boolean force) {
        if (force) {
            mHandler.removeCallbacks(mMixRunnable);
        } else if (mHandler.hasCallbacks(mMixRunnable)) {
            return;
        }
        mHandler.postDelayed(mMixRunnable, delayMs);
    }

    private final Runnable mMixRunnable = () -> {
        if (isWorking()) {
            doMixStream();
        }
    };

    protected void processMixResult(boolean success, String error) {
        if (success) {
            onMixStreamSuccess();
        } else {
            onMixStreamFailed(error);
        }
    }

    /** How many remote streams are playing (their first frame came). */
    protected int getPlayRealNum() {
        int num = 0;
        for (VcallPlayData data : mVcallPlayData.values()) {
            if (!data.isFirstFrame) {
                num++;
            }
        }
        return num;
    }

    // ---- the room as a stage of the beam client's picture pipeline ----

    protected Processor.InfoListener mInfoListener;
    /** Set by closeVideo: the local pictures are not pushed until openVideo. */
    protected final AtomicBoolean mVideoClosed = new AtomicBoolean(false);
    protected boolean mMatchmaker;
    protected boolean mNeedMicVolume;
    protected String mEncodeRole;

    /** Hears the room ready (start), its errors and, as progress, the microphone volume. */
    public void setInfoListener(Processor.InfoListener listener) {
        mInfoListener = listener;
    }

    /** A local picture (I420) to push: handed to the engine while the room runs with video open. */
    @Override
    public void onNewFrame(Frame frame) {
        if (!(frame instanceof I420Frame) || !isWorking() || mIsPaused.get() || mVideoClosed.get()) {
            return;
        }
        I420Frame picture = (I420Frame) frame;
        mCaptureFrameNum++;
        sendVideoFrameToSDK(picture.data(), picture.dataSize(), picture.width(), picture.height(),
                picture.rotationDegrees(), picture.format(), 0, picture.timeStamp());
    }

    /** Stops handing pictures on ahead of stop(). */
    public void stopBefore() {
        mStarted.set(false);
    }

    /** Leaves the room in the reverse order of start (the delegate hears it left), then stops. */
    public void stop() {
        mInitLiveCallback = null;
        doExitIMRoom(onSuccess(null, () -> doExitAVRoom(onSuccess(null, () -> doAVContextUninit(onSuccess(null,
                () -> doLogout(onSuccess(null, () -> doUninitLive(onSuccess(null, () -> {
                    if (mDelegate != null) {
                        mDelegate.onLefAllRoom();
                    }
                }))))))))));
        onStop();
        Processor.InfoListener listener = mInfoListener;
        if (listener != null) {
            listener.onProcessorDestroyed();
        }
    }

    /** Adds a listener of the room's QoS stats (the frames and bytes it takes and hands on). */
    public void addQosListener(int intervalSeconds, final Processor.QosManager.StatsInfoListener listener) {
        ((BaseProcessor) mFrameListenerMgr).mQosMgr.addListener(listener);
    }

    /** Pauses pushing (the app went to the background). */
    public void parseRecord() {
        mIsPaused.set(true);
    }

    public void resumeRecord() {
        mIsPaused.set(false);
    }

    public void setPause() {
        mIsPaused.set(true);
    }

    public void setStart() {
        mIsPaused.set(false);
    }

    public void closeVideo() {
        mVideoClosed.set(true);
    }

    public void openVideo() {
        mVideoClosed.set(false);
    }

    public void setMatchmaker(boolean matchmaker) {
        mMatchmaker = matchmaker;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    /** The stream whose picture this client encodes (its own, or the host's in a co-host room). */
    public void setEncodeRole(String streamId) {
        mEncodeRole = streamId;
    }

    /** Whether the microphone volume is reported (as progress to the info listener). */
    public void needMicVolume(boolean need) {
        mNeedMicVolume = need;
    }

    public VcallReportPullData getVcallReportPullData() {
        return vcallReportPullData;
    }

    /** Copies the room's identity into both report records. */
    protected void setVcallReportDataBaseInfo() {
        if (vcallReportPullData != null) {
            vcallReportPullData.setRoomID(getRoomId());
            vcallReportPullData.setRoomType(mRoomType);
            vcallReportPullData.setVideoID(mVid);
        }
        if (vcallReportPushData != null) {
            vcallReportPushData.setRoomID(getRoomId());
            vcallReportPushData.setRoomType(mRoomType);
            vcallReportPushData.setVideoID(mVid);
            vcallReportPushData.setSdkType(sdk_type);
            vcallReportPushData.setIspvt(ispvt);
            vcallReportPushData.setRole(mIsHost ? 1 : 0);
        }
    }

    /** The push report starts: a fresh record for this stream. */
    protected void startBeamForReport(String streamId, String roomId) {
        vcallReportPushData = new VcallReportPushData();
        vcallReportPushData.setStreamID(streamId);
        vcallReportPushData.setRoomID(roomId);
        vcallReportPushData.setStartTime(System.currentTimeMillis());
        setVcallReportDataBaseInfo();
    }

    protected void stopBeamForReport() {
        if (vcallReportPushData != null) {
            vcallReportPushData.setEndTime(System.currentTimeMillis());
        }
    }

    /** Drops the pull record of uid once reported; null drops all of them. */
    protected void removeCacheForReport(String uid) {
        if (vcallReportPullData != null) {
            vcallReportPullData.removeOtherInfo(uid);
        }
    }

    // ---- room events handed to the delegate ----

    protected void remoteAdd(String uid, int width, int height) {
        if (mVideoInfoCallBack != null) {
            mVideoInfoCallBack.onRemoteVideoSize(uid, width, height);
        }
    }

    protected boolean remoteVideoBegin(String uid) {
        return mDelegate != null && mDelegate.onRemoteVideoBegin(uid);
    }

    protected void remoteVideoEnd(String uid) {
        if (mDelegate != null) {
            mDelegate.onRemoteVideoEnd(uid);
        }
    }

    /** A remote user left: its stream, slot and play record go. */
    protected void remoteLeave(String uid) {
        if (uid == null) {
            return;
        }
        mRemoteDataList.remove(uid);
        mVcallPlayData.remove(uid);
        pkStreamIDList.remove(uid);
    }

    /** The remote's pictures ended: the delegate is told its video ended. */
    protected void sendRemoteVideoEOS(String uid, long timeStamp) {
        remoteVideoEnd(uid);
    }

    protected void remoteStreamUrl(String uid, String url) {
        if (mDelegate != null) {
            mDelegate.onRemoteStreamUrl(uid, url);
        }
    }

    protected void sendRemoteAudioVolume(String uid, int volume, int baseLine) {
        if (mDelegate == null) {
            return;
        }
        if (uid != null && uid.equals(myUserId())) {
            mDelegate.onAudioVolume(volume);
        } else {
            mDelegate.onRemoteAudioVolume(uid, volume, baseLine);
        }
    }

    protected void roomDisconnect(int errorCode, String roomId) {
        if (mDelegate != null) {
            mDelegate.onRoomDisconnect(errorCode, roomId);
        }
    }

    /** The media side info this engine sends with its pictures (the capture time). */
    protected String getSendMediaInfo() {
        return "{\"et\":\"" + System.currentTimeMillis() + "\"}";
    }
}
