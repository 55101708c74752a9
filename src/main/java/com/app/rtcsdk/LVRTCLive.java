/*
 * Adapts the CommonIMLive session contract to an RtcEngine instance for a live room. doLogin leads
 * to initLive, which logs the engine in once per process (tracked by the static isInited), and
 * then to loginRoom, which joins the room under a 150-second timeout and installs the RtcCallback
 * that drives everything after. Local video goes out through onTextureFrameCaptured or
 * sendVideoFrameToSDK, stamped with server time. Remote video arrives either from engine
 * onDrawFrame or from MultiPlayManager when isIJKDecode is set, and both paths share
 * mRemoteDataList and mRemoteStreamIdMap. doMixStream builds layouts from those maps, and quality
 * callbacks fill the pull and push report objects.
 */
package com.app.rtcsdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVMixStreamInput;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import app.stats.AudienceVcallPlayer;
import app.stats.BeamStatsReporter;
import app.stats.SdkCredentials;
import app.mix.layout.SplitRects;
import app.mix.layout.VcallDimens;
import app.mix.player.MultiPlayManager;
import app.mix.player.MultiPlayer;
import app.mix.player.StreamStats;
import app.config.FeatureFlags;
import app.live.config.HandlerPool;
import app.live.config.LiveConfig;
import app.live.config.NtpClock;
import app.live.config.StringUtils;
import app.user.session.UserSession;
import app.rtc.RtcEngine;
import app.rtc.callback.RemoteEventNotifier;
import app.rtc.callback.RtcCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LVRTCLive extends CommonIMLive implements MultiPlayer.VideoFrameListener, MultiPlayManager.PlayQualityListener {
    /**
     * Process-wide flag for the engine login. Only the login callback in initLive assigns it, from
     * a zero result code, so later instances skip straight to loginRoom once one login has
     * succeeded.
     */
    private static volatile boolean isInited = false;
    private static final String TAG = "CMBeanLive_publish";
    /**
     * Upper bound, in kbps, for the minimum video bitrate that setEncodeParams derives when the
     * caller passes no explicit minimum.
     */
    private static final int CONFIG_MIN_BITRATE = 600;
    private static final int BITRATE_MIN_DEFAULT = 300;
    private String mRoomId;
    private RtcEngine mLiveRoom;
    private String mHostPullUrl;
    /**
     * Publish statistics written by onPublishQualityUpdate and read by parseQosAndReport. The
     * bitrate fields hold the engine's values as given, and mFps holds the video frame rate.
     */
    private double mVideoBitrate;
    private double mAudioBitrate;
    private double mFps;
    /**
     * Loss fraction scaled to 0..255, i.e. lost/sent*255 truncated; it is 0 when no packets were
     * sent.
     */
    private int mLossRate;
    /**
     * Maps remote uid to the stream id or first pull URL. onDrawFrame drops frames for uids
     * missing here, and doMixStream iterates this map to place remote tiles, so every add and
     * remove changes both playback and the mix.
     */
    private HashMap<String, String> mRemoteStreamIdMap = new HashMap<>();
    /**
     * Encode size defaults, overwritten by setEncodeParams and reported as the push resolution and
     * QoS width/height.
     */
    private int mEncodeWidth = 368;
    private int mEncodeHeight = 640;
    private Context mContext;
    private IMLiveActionCallback mLoginRoomCallback;
    /**
     * Chooses the reported stream source: 1 when true and 0 when false. initLive and loginRoom
     * replace either with 2 when isIJKDecode is set.
     */
    private boolean mPullStreamFromServer = true;
    /**
     * Minimum video bitrate in kbps. It is multiplied by 1000 each time it is written into an
     * LVAVConfig, on encode setup, on publish start and on room login.
     */
    private int mMinVideoBitrate = 0;

    /**
     * Main-looper handler used for the room-login timeout, the periodic QoS runnable and the
     * 10-second pulled-stream count cutoff.
     */
    private Handler mQosQueryHandler = new Handler(Looper.getMainLooper());

    /**
     * Three-state speech markers fed by onAudioVolumeUpdate. 0 means nothing heard yet, 1 means a
     * volume of at least 1 was heard, and 2 means a volume at or above getVolumeBaseLine was
     * heard. The markers only move upward.
     */
    private int isMarkHostSoundLevel = 0;
    private int isMarkAudienceSoundLevel = 0;
    /**
     * Serializes the building of I420 frames that go to sendToCameraEncoder2RemoteVideo from the
     * engine callback thread and from the placeholder-frame paths.
     */
    private Object mFrameLock = new Object();

    /**
     * Created lazily by initMultiPlayManager the first time an isIJKDecode stream starts; it stays
     * null on the engine-decoding path.
     */
    private MultiPlayManager mPlayerManager = null;

    /**
     * A single reused PCM frame for every onAudioMixStream callback. Its rate, channels, bits and
     * buffer size are overwritten per callback, so the constructor values only matter before the
     * first callback.
     */
    private AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame(null, 48000, 1, 16, 0);

    /**
     * Audio sampler handed out by asAudioSampler and installed as the MultiPlayManager processor.
     * It is started after a successful room login and stopped in doUninitLive and dologout.
     */
    private Processor mAudioSamplerProxy = new BaseProcessor(10);
    /**
     * Users returned by a successful audience room login. If it is still empty when the login
     * result is handled, audience entry is treated as failed.
     */
    private List<LVUser> mListUsersOfRoom = new ArrayList<>();
    /**
     * playUsers holds the LVUser from each onAddRemoter event, and startPlayUsers marks uids that
     * playOnStreamId asked for. For room type 13 viewers, playback starts only once both are
     * present, whichever arrives second.
     */
    private final HashMap<String, LVUser> playUsers = new HashMap<String, LVUser>();
    private final HashMap<String, Boolean> startPlayUsers = new HashMap<String, Boolean>();
    private boolean mIsAudioOnly;

    /**
     * Stores the room and role, fixes sdk_type at 3, uses the room id as mVid, and configures the
     * engine's environment statics before any instance is obtained.
     */
    public LVRTCLive(Context context, String roomId, String userId, int roomType, boolean isHost, int line, boolean isIJKDecode, boolean audioOnly, int ispvt) {
        super(Looper.getMainLooper(), 10);
        // Keeps an Application context so the session does not hold an Activity; a null context
        // stays null.
        mContext = context == null || context instanceof Application ? context : context.getApplicationContext();
        mRoomId = roomId;
        mRoomType = roomType;
        mIsHost = isHost;
        myUid = userId;
        mSupportLine = line;
        sdk_type = 3;
        this.isIJKDecode = isIJKDecode;
        mVid = roomId;
        mIsAudioOnly = audioOnly;
        this.ispvt = ispvt;

        boolean isTest = FeatureFlags.testEnv;
        RtcEngine.setTestEnvironment(isTest);
        RtcEngine.setUseInternationalEnv(true);
        liveLog("created. roomId = " + roomId + ", isHost = " + isHost + ", testEnv = " + isTest);
    }

    @Override
    public void doLogin(IMLiveActionCallback callback) {
        imLogin(callback);
    }

    @Override
    public void doExitAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doExitIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doLogout(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doInitLive(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doUninitLive(IMLiveActionCallback callback) {
        liveLog("doLogout");
        remoteLeave(null);

        if (mPlayerManager != null) {
            mPlayerManager.setPlayerCallback(null);
            mPlayerManager.setProcessor(null);
        }
        mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
        mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
        mAudioSamplerProxy.stop();
        float fps = 0.0f;
        // Capture fps is frames divided by publish time, and it is reported only when publish time
        // exceeds 100. For example, 3000 frames over 150 gives 20.0, which is sent with CPU info
        // in the error-stat report for the host or the beam role.
        if (mPublishTime > 100) {
            fps = ((float) mCaptureFrameNum / mPublishTime);
            if (mIsHost)
                BeamStatsReporter.reportBroadcasterStatError(false, mRoomId, 33, sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            else
                BeamStatsReporter.reportBeamStatError(false, mRoomId, 33, sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
        }

        callActionCallback(callback, true, 0, null);

        // Pull-report role is 2 for a viewer and otherwise 1 for host or 0 for a co-broadcaster.
        // The viewer branch has no null check on the report object.
        if (mIsViewer) {
            vcallReportPullData.setRole(2);
        } else if (null != vcallReportPullData)
            vcallReportPullData.setRole(mIsHost ? 1 : 0);
        setVcallReportDataBaseInfo();
        BeamStatsReporter.reportPullData(vcallReportPullData, sdk_type, mIsHost);

        removeCacheForReport(null);
    }

    /**
     * Posted for 150000 ms by loginRoom and removed when the login completes, on stopBeam and on
     * teardown. If it fires while the session is started, entry fails with the player error code
     * through enterRoomFailed.
     */
    private Runnable mLoginRoomTOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mStarted.get()) {
                if (mQosQueryHandler != null) {
                    liveLog("mLoginRoomCallback 加入房间失败");

                    enterRoomFailed(mLoginRoomCallback, AudienceVcallPlayer.errorPlay);
                }
            }
        }
    };


    @Override
    public void doEnterIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextInit(CommonIMLive.IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextUninit(CommonIMLive.IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public Processor asAudioSampler() {
        return mAudioSamplerProxy;
    }

    @Override
    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.removeAllListeners();
        super.addFrameListener(listener);
        isSetCameraEncoder.set(true);
    }

    @Override
    public int getMicVolume() {
        if (mLiveRoom != null) {
            int soundLevel = mLiveRoom.getSoundLevelByUserId(myUserId());
            postCommand(() -> reportSelfVolume(soundLevel));
            return soundLevel;
        }
        return 0;
    }

    private void reportSelfVolume(int volume) {
        sendRemoteAudioVolume(myUserId(), volume, getVolumeBaseLine());
    }

    private void sendRemoteVolume(String uid, int volume) {
        sendRemoteAudioVolume(uid, volume, getVolumeBaseLine());
    }

    @Override
    public void startSoundMonitor(int interval) {
        liveLog("startSoundMonitor");
        if (interval < 1) return;
        if (isIJKDecode) {
            if (mPlayerManager != null) {
                mPlayerManager.setFrameSink(this::postRemoteVolume);
            }
        }
        if (mLiveRoom != null) {
            mLiveRoom.startSoundLevelMonitor(interval);
        }
    }

    @Override
    public void stopSoundMonitor() {
        liveLog("stopSoundMonitor ");
        if (mLiveRoom != null) {
            mLiveRoom.stopSoundLevelMonitor();
        }
    }

    @Override
    public int getVolumeBaseLine() {
        return 1;
    }

    @Override
    public boolean isUserTexture() {
        return mIsHost && LiveConfig.getInstance().isCmTextureEnabled();
    }

    @Override
    public boolean onTextureFrameCaptured(int textureId, int width, int height, float[] transformMatrix, long ntpTimeNs) {
        if (!super.onTextureFrameCaptured(textureId, width, height, transformMatrix, ntpTimeNs)) {
            return false;
        }

        if (isWorking()) {
            if (mLiveRoom != null) {
                String timestamp = NtpClock.currentServerTime() + "";
                // The "et" field is what the receiving onDrawFrame reads back to compute
                // end-to-end delay against the same server clock.
                String mediaSideInfo = "{\"et\":\"" + timestamp + "\"}";
                mLiveRoom.sendTextureFrame(textureId, width, height, transformMatrix, ntpTimeNs, mediaSideInfo);
            }
        }
        return true;
    }

    @Override
    public void sendVideoFrameToSDK(byte[] data, int captureWidth, int captureHeight, int width, int height, int rotation, int pixelFormat, long timeStamp) {
        if (mLiveRoom != null) {
            int format;
            if (pixelFormat == 1) {
                format = 0;
            } else if (pixelFormat == 3) {
                format = 1;
            } else {
                return;
            }
            // Copies into a direct buffer sized to the array and rewinds it, since put leaves the
            // position at the end and the engine would otherwise read from the end.
            ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
            buffer.put(data);
            ((Buffer) buffer).rewind();
            mLiveRoom.sendVideoFrame(buffer, width, height, rotation, format, timeStamp, "{\"et\":\"" + NtpClock.currentServerTime() + "\"}");
        }
    }

    /*liveAVRoom 回调*/
    private void setLiveRoomCallback() {
        // Installs the engine listener once per loginRoom. It does nothing when there is no engine
        // yet, and dologout removes it by setting a null listener.
        if (mLiveRoom != null) {
            mLiveRoom.setEventListener(new RtcCallback() {
                // Reports the stream's video bitrate to the delegate for the beam user recorded in
                // the report info. It runs through postCommand rather than on the engine thread.
                private void notifyPlayingTick(VcallReportDataForOther otherInfo, String streamID, LVVideoStatistic stat) {
                    if (mDelegate != null) {
                        mDelegate.onPlayerPlayingTick(otherInfo.getBeamUserID(), streamID, (double) stat.videoBitratebps);
                    }
                }

                private void exitRoomOnError() {
                    roomDisconnect(AudienceVcallPlayer.errorPlay, mRoomId);
                }

                private void disconnectRoom(int errorCode) {
                    roomDisconnect(errorCode, mRoomId);
                }

                private void onSelfVideoReady() {
                    remoteVideoBegin(myUserId());
                }

                // Runs at the front of the main handler queue on a uid's first decoded frame. It
                // starts the remote video view, registers the remote size, and, except for room
                // type 6, records the stream URL and requests a remix when the uid is not the
                // previewed remote.
                private void onRemoteReady(String hostID, int width, int height) {
                    liveLog("ready  start :  " + hostID);
                    remoteVideoBegin(hostID);
                    if (getRoomType() != 6)
                        remoteStreamUrl(hostID, hostID);
                    remoteAdd(hostID, width, height);
                    if (hostID != null && !hostID.equals(mRemotePreviewId) && getRoomType() != 6)
                        mixStreamRequest(0, true);
                }

                private void applyRemoteVolume(String uid, int volume) {
                    sendRemoteAudioVolume(uid, volume, getVolumeBaseLine());
                }

                private void endRemoteVideo(String uid) {
                    remoteVideoEnd(uid);
                }

                @Override
                public void onError(int errorCode) {
                    liveLog("onError: " + errorCode);
                }

                public void onExitRoomComplete() {
                    liveLog("onExitRoomComplete ");
                }

                @Override
                public void onMicphoneEnabled(String strRoomID, boolean isBanned) {
                    RemoteEventNotifier.notifyMicphoneEnabled(this, strRoomID, isBanned);
                }

                /**
                 * 收到房间消息
                 */
                @Override
                public void onReceiveRoomMessage(String strRoomID, String userDefineMsg) {
                    RemoteEventNotifier.notifyRoomMessage(this, strRoomID, userDefineMsg);
                }

                @Override
                public void onAudioMixStream(ByteBuffer buffer, int sampleRate, int channelCount, int numberOfFrame, int bytesPerSample, LVConstants.AudioRecordType type) {
                    if (!isWorking()) {
                        return;
                    }
                    mAudioPCMFrame.sampleRate(sampleRate);
                    mAudioPCMFrame.channelCount(channelCount);
                    mAudioPCMFrame.bitsPerSample(bytesPerSample);
                    // Reallocating to the buffer capacity before the bulk get keeps the
                    // destination large enough. Without it a larger callback would overflow the
                    // frame's array.
                    mAudioPCMFrame.realloc(buffer.capacity());
                    buffer.get(mAudioPCMFrame.data(), 0, buffer.capacity());
                    mAudioPCMFrame.dataSize(buffer.capacity());
                    mAudioPCMFrame.timeStamp(Frame.currentTimeStampNanos());
                    mAudioSamplerProxy.onNewFrame(mAudioPCMFrame);
                }

                public String onMediaSideInfoInPublishVideoFrame() {
                    return null;
                }

                @Override
                public long onDrawFrame(ByteBuffer buffer, int width, int height, int stride, final String userId, String mediaSideInfo) {
                    if (!isWorking()) {
                        return 0;
                    }
                    if (buffer == null || buffer.capacity() <= 0) {
                        return 0;
                    }
                    if (!mRemoteStreamIdMap.containsKey(userId)) {
                        liveLog("onDisplayFrame  mRemoteStreamIdMap no containsKey  userid= " + userId);
                        return 0;
                    }

                    if (!mRemoteDataList.containsKey(userId)) {
                        liveLog("mRemoteViewEnabled no containsKey");
                        return 0;
                    }
                    RemoteInfoData remoteInfoData = mRemoteDataList.get(userId);
                    if (remoteInfoData == null) {
                        return 0;
                    }

                    remoteInfoData.setGetVideoData(true);//收到视频数据

                    // During the reporting window opened at login and closed 10 s later, this
                    // marks the uid's first frame as seen and refreshes the pulled-stream count.
                    if (isReport.get()) {
                        if (mVcallPlayData.containsKey(userId)) {
                            mVcallPlayData.get(userId).isFirstFrame = true;
                        }
                        //播放更新次数
                        if (vcallReportPullData != null)
                            vcallReportPullData.setPulledStreamCount(getPlayRealNum());
                    }

                    // The callBack flag makes the ready sequence run once per uid. onAddRemoter,
                    // linkRoom and login reset it to false, so a re-added uid fires it again.
                    if (remoteInfoData.isCallBack()==false) {
                        liveLog("all ready");

                        // Queued at the front so the view is set up before other pending
                        // main-thread work. A non-host, non-viewer participant also starts its own
                        // video view at that point.
                        mHandler.postAtFrontOfQueue(() -> onRemoteReady(userId, width, height));

                        if (mIsHost == false && mIsViewer == false)
                            postCommand(this::onSelfVideoReady);

                        //上层回调后不再处理
                        remoteInfoData.setCallBack(true);
                    }
                    // For audience roles the pending init callback is answered by the first remote
                    // frame and then cleared, so it fires at most once.
                    if (!mIsHost && mInitLiveCallback != null) {
                        callActionCallback(mInitLiveCallback, true, 0, null);
                        mInitLiveCallback = null;
                    }

                    long tsNano = Frame.currentTimeStampNanos();

                    ((Buffer) buffer).rewind();
                    synchronized (mFrameLock) {
                        I420Frame data1 = new I420Frame();
                        data1.update(buffer);
                        data1.width(width);
                        // A stride of 0 leaves the frame's default plane strides. Otherwise the Y
                        // stride is the given stride and U and V use half of it, which is I420
                        // layout.
                        if (stride != 0) {
                            data1.yStride(stride);
                            data1.uStride(stride / 2);
                            data1.vStride(stride / 2);
                        }
                        data1.height(height);
                        data1.semiPlanar(false);  //set to false as default
                        data1.rotationDegrees(180);
                        data1.timeStamp(tsNano);
                        data1.index(remoteInfoData.getIndex());
                        data1.id(userId);
                        data1.format(1);
                        data1.setBeamType(mRoomType);
                        // The frame is forwarded only if the buffer is no larger than a tightly
                        // packed or a stride-packed I420 image. For example, 640x360 gives 345600
                        // bytes, so a 345600-byte buffer passes and anything larger with stride
                        // 640 is dropped.
                        if (buffer.capacity() <= width * height * 3 / 2 || buffer.capacity() <= stride * height * 3 / 2) {
                            sendToCameraEncoder2RemoteVideo(data1);
                        }
                    }
                    if (TextUtils.isEmpty(mediaSideInfo))
                        return 0;

                    // delay between the sender's "et" timestamp and the server time, 0 when out of range
                    try {
                        // Example: "et" 1000000 and server time 1000250 give 250 ms. A missing
                        // "et" reads as 0, so the huge difference exceeds 100000 and is returned
                        // as 0, as is any negative skew.
                        JSONObject json = new JSONObject(mediaSideInfo);
                        long time = json.optLong("et");
                        long delayTime = NtpClock.currentServerTime() - time;
                        if (delayTime < 0 || delayTime > 100000) {
                            delayTime = 0;
                        }
                        return delayTime;
                    } catch (JSONException e) {
                        return 0;
                    }
                }

                @Override
                public void onMixComplete(boolean isSuccess) {
                    liveLog("onMixComplete success:" + isSuccess);
                    if (isSuccess) {
                        processMixResult(true, null);
                    } else {
                        processMixResult(false, "");
                    }
                }

                @Override
                public void onPlayQualityUpdate(LVVideoStatistic videoStatistic, String streamID) {
                    if (!isWorking()) {
                        return;
                    }
                    if (vcallReportPullData == null || videoStatistic == null) {
                        return;
                    }
                    VcallReportDataForOther otherInfo = vcallReportPullData.getOtherInfoForStreamID(streamID);
                    if (otherInfo == null) {
                        return;
                    }
                    postCommand(() -> notifyPlayingTick(otherInfo, streamID, videoStatistic));
                    int staNum = otherInfo.getStatisticsNum();

                    liveLog("onPlayQualityUpdate  staNum:" + staNum + "userId:" + streamID + "videoLostPackets=" + videoStatistic.videoLostPackets + "losrate=" + videoStatistic.videoLostPackets * 1.0f / videoStatistic.videoSentPackets + ",  Thread:" + Thread.currentThread());

                    if (staNum == 5) {

                        int totalStatNum;
                        VcallReportDataForOther otherInfo1 = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
                        if (otherInfo1 != null) {
                            totalStatNum = otherInfo1.getTotalNum();
                        } else
                            return;

                        // A zero minimum means unset, so the first aggregated sample becomes the
                        // minimum. Later samples only raise the maximum and never lower the
                        // minimum.
                        if (otherInfo1.getPullAudioBitrateMin() == 0)
                            otherInfo1.setPullAudioBitrateMin(videoStatistic.audioBitratebps);
                        if (videoStatistic.audioBitratebps > otherInfo1.getPullAudioBitrateMax())
                            otherInfo1.setPullAudioBitrateMax(videoStatistic.audioBitratebps);
                        if (otherInfo1.getPullVideoBitrateMin() == 0)
                            otherInfo1.setPullVideoBitrateMin(videoStatistic.videoBitratebps);
                        if (videoStatistic.videoBitratebps > otherInfo1.getPullVideoBitrateMax())
                            otherInfo1.setPullVideoBitrateMax(videoStatistic.videoBitratebps);

                        otherInfo1.setPullAudiobitrateTotal(otherInfo1.getPullAudiobitrateTotal() + videoStatistic.audioBitratebps);
                        otherInfo1.setPullVideobitrateTotal(otherInfo1.getPullVideobitrateTotal() + videoStatistic.videoBitratebps);
                        totalStatNum++;
                        otherInfo1.setTotalNum(totalStatNum);
                        otherInfo1.setStatisticsNum(0);

                        // Loss buckets are ≤1%, ≤5%, ≤10% and >10%. For example, 12 lost of 300
                        // sent is 4%, so bucket 1 is incremented. Zero sent packets count as 0
                        // loss and go to bucket 0.
                        float lostRate = (videoStatistic.videoSentPackets == 0) ? 0 : videoStatistic.videoLostPackets * 1.0f / videoStatistic.videoSentPackets;

                        if (lostRate <= 0.01f)
                            otherInfo1.setPullPktLostRate0(otherInfo1.getPullPktLostRate0() + 1);
                        else if (lostRate <= 0.05f && lostRate > 0.01f)
                            otherInfo1.setPullPktLostRate1(otherInfo1.getPullPktLostRate1() + 1);
                        else if (lostRate <= 0.1f && lostRate > 0.05f)
                            otherInfo1.setPullPktLostRate2(otherInfo1.getPullPktLostRate2() + 1);
                        else if (lostRate > 0.1f)
                            otherInfo1.setPullPktLostRate3(otherInfo1.getPullPktLostRate3() + 1);

                    } else {
                        VcallReportDataForOther otherInfo1 = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
                        if (otherInfo1 != null) {
                            staNum++;
                            otherInfo1.setStatisticsNum(staNum);
                        }
                    }
                }

                @Override
                public void onPublishQualityUpdate(LVVideoStatistic videoStatistic) {
                    if (!isWorking()) {
                        return;
                    }

                    if (videoStatistic.videoSentPackets != 0)
                        mLossRate = (int) (videoStatistic.videoLostPackets * 1.0 / videoStatistic.videoSentPackets * 255);
                    else
                        mLossRate = 0;
                    mVideoBitrate = videoStatistic.videoBitratebps;
                    mAudioBitrate = videoStatistic.audioBitratebps;
                    curPushBit = videoStatistic.videoBitratebps;
                    mFps = videoStatistic.videoFps;
                    liveLog("onPublishQualityUpdate  lossrate:" + mLossRate + ",  vb:" + mVideoBitrate + ", ab: " + mAudioBitrate + ", fps:" + mFps);
                }

                @Override
                public void onPlayStateUpdate(int playUrlId, String playUrl) {
                    liveLog("onPlayStateUpdate  userid:" + playUrl + ", state" + playUrlId);
                    if (playUrlId != 0) {
                        if (!TextUtils.isEmpty(playUrl) && playUrl.equalsIgnoreCase(hostStreamID) && mIsViewer) {
                            postCommand(this::exitRoomOnError);
                        }
                        BeamStatsReporter.reportBeamStatError(false, mRoomId, 21, sdk_type, false, playUrlId + "");
                    }
                }

                @Override
                public void onPublishStateUpdate(int stateCode) {
                    liveLog("onPublishStateUpdate  stateCode:" + stateCode + "  mMinVideoBitrate:  " + mMinVideoBitrate);
                    if (stateCode == 0) {
                        if (mIsHost) {//开始推流，就告知混流
                            mixStreamRequest(0, true);
                        }
                        if (mLiveRoom != null) {
                            LVAVConfig config = mLiveRoom.getAVConfig();
                            if (config != null) {
                                config.setVideoMinBitrate(mMinVideoBitrate * 1000);
                                mLiveRoom.setAVConfig(config);
                            }
                            mLiveRoom.enableMic(!mMuteOutput.get());
                        }
                    } else {
                        postCommand(() -> disconnectRoom(stateCode));
                        if (mIsHost)
                            BeamStatsReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype(), stateCode, "onPublishStateUpdate " + stateCode);
                        if (mIsHost)
                            BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 20, sdk_type, false);
                        else
                            BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 20, sdk_type, mIsThird);
                    }
                }

                //成功加入房间后收到其他用户进入房间（包括主播自己）事件
                @Override
                public void onAddRemoter(LVUser lvUser) {
                    String uid = lvUser.userId;
                    liveLog("onAddRemoter userId: " + uid);

                    if (!isWorking()) {
                        return;
                    }
                    if (TextUtils.isEmpty(uid)) {
                        return;
                    }
                    // The local user's first pull URL becomes mHostPullUrl, used as the stream id
                    // and QoS server field. A host's login callback is answered here, since it is
                    // not answered at login time.
                    if (uid.equals(myUserId())) {
                        if (lvUser.pullUrls.length == 0)
                            return;
                        mHostPullUrl = lvUser.pullUrls[0];
                        if (mIsHost) {
                            callActionCallback(mLoginRoomCallback, true, 0, null);
                        }

                        startBeamForReport(mHostPullUrl, mRoomId);
                        if (vcallReportPullData != null)
                            vcallReportPullData.setStreamID(mHostPullUrl);//push的streamID
                        if (vcallReportPushData != null)
                            vcallReportPushData.setPush_min_bitrate(mMinVideoBitrate);

                        liveLog("onAddMember mHostPullUrl" + mHostPullUrl);
                        return;
                    }

                    // Playback is started before the remote entry exists. For engine decoding this
                    // is harmless because onDrawFrame re-checks the entry when each frame arrives.
                    startRemoteStream(lvUser);
                    if (!mRemoteDataList.containsKey(uid)) {
                        RemoteInfoData remoteInfoData = new RemoteInfoData();
                        mRemoteDataList.put(uid, remoteInfoData);
                        liveLog("onAddMember  uid:" + uid + ", put()  remoteInfoData=" + remoteInfoData);
                    }
                    mRemoteDataList.get(uid).setStreamId(uid);
                    mRemoteDataList.get(uid).setUid(uid);
                    mRemoteDataList.get(uid).setCallBack(false);
                    liveLog("onAddMember uid:" + uid + ", containsKey remoteInfoData=" + mRemoteDataList.get(uid));
                    String streamId = null;
                    //有流地址信息
                    String[] pullUrls = lvUser.pullUrls;
                    if (pullUrls.length > 0) {
                        streamId = pullUrls[0];
                    }

                    // streamId stays null when the user has no pull URLs. The uid is still put in
                    // the map, so it still gets a mix tile and its frames are still accepted. It
                    // also becomes mLastRemoteId, which the default mix layout highlights.
                    mRemoteStreamIdMap.put(uid, streamId);
                    mLastRemoteId = uid;

                    if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                        vcallReportPullData.getOtherInfoForKey(uid).setBeamUserID(uid);
                        vcallReportPullData.getOtherInfoForKey(uid).setStreamID(uid);
                        vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
                    }
                }

                @Override
                public void onReceivedFirstAudioFrame(String userId, String streamId) {
                    RemoteEventNotifier.notifyFirstAudioFrame(this, userId, streamId);
                }

                @Override
                public void onReceivedFirstVideoFrame(String peerId, String streamId) {
                    RemoteEventNotifier.notifyFirstVideoFrame(this, peerId, streamId);
                }

                @Override
                public void onAudioMixerPlayerProgress(int progressInMS) {
                    postCommand(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveBackMusicCallBack != null) {
                                mLiveBackMusicCallBack.onMusicProgress(progressInMS);
                            }
                        }
                    });
                }

                @Override
                public void onAudioMixerPlayerFinish() {
                    postCommand(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveBackMusicCallBack != null) {
                                mLiveBackMusicCallBack.onFinishLiveMusic();
                            }
                        }
                    });
                }

                @Override
                public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> vts) {
                    if (!isWorking()) {
                        return;
                    }

                    if (vts == null || vts.size() == 0) {
                        return;
                    }

                    for (LVAudioVolume vt : vts) {
                        String userId = vt.userId;
                        int volume = vt.volume;
                        if (!TextUtils.isEmpty(userId))
                            postCommand(() -> applyRemoteVolume(userId, volume));
                        if (!TextUtils.isEmpty(myUserId()) && myUserId().equals(userId)) {
                            if (isMarkHostSoundLevel == 0 && volume >= getVolumeBaseLine()) {
                                isMarkHostSoundLevel = 2;
                            } else if (isMarkHostSoundLevel == 0 && volume >= 1) {
                                isMarkHostSoundLevel = 1;
                            } else if (isMarkHostSoundLevel == 1 && volume >= getVolumeBaseLine()) {
                                isMarkHostSoundLevel = 2;
                            }
                        } else {
                            if (isMarkAudienceSoundLevel == 0 && volume >= getVolumeBaseLine()) {
                                isMarkAudienceSoundLevel = 2;
                            } else if (isMarkAudienceSoundLevel == 0 && volume >= 1) {
                                isMarkAudienceSoundLevel = 1;
                            } else if (isMarkAudienceSoundLevel == 1 && volume >= getVolumeBaseLine()) {
                                isMarkAudienceSoundLevel = 2;
                            }
                        }
                    }
                }

                @Override
                public void onDeleteRemoter(String uid) {
                    liveLog("onDeleteRemoter userId: " + uid);

                    if (!isWorking()) {
                        return;
                    }

                    if (!TextUtils.isEmpty(uid)) {
                        mRemoteStreamIdMap.remove(uid);
                        remoteLeave(uid);

                        // Room type 13 skips the end-of-stream frame for the departed uid.
                        if (mRoomType != 13)
                            sendRemoteVideoEOS(uid, 0);

                        stopRemoteStream(uid);

                        postCommand(() -> endRemoteVideo(uid));

                        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                            vcallReportPullData.getOtherInfoForKey(uid).setEndFreamTS(System.currentTimeMillis());
                        }
                        if (vcallReportPullData != null) {
                            vcallReportPullData.setRole(mIsHost ? 1 : 0);
                        }
                        setVcallReportDataBaseInfo();
                        BeamStatsReporter.reportPullDownline(uid, vcallReportPullData, sdk_type);

                        removeCacheForReport(uid);

                        liveLog("onStreamUpdated delete +" + uid);

                        if (mIsHost) {
                            if (getRoomType() != 6)
                                mixStreamRequest(0, true);
                        } else if (mIsThird) {
                            mIsThird = false;
                        }
                    }
                }

                @Override
                public void onRoomDisconnected(int errorCode) {
                    if (!isWorking()) {
                        return;
                    }
                    liveLog("onRoomDisconnect errorCode:" + errorCode + "  mRoomId:" + mRoomId);
                    roomDisconnect(errorCode, mRoomId);
                    if (mIsHost)
                        BeamStatsReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype(), errorCode, "");
                    if (mIsHost)
                        BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 20, sdk_type, false);
                    else
                        BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 20, sdk_type, mIsThird);
                }

                @Override
                public void onRoomReconnected() {

                }

                @Override
                public void onKickOff(int reason, String roomId) {
                    if (!roomId.equals(mRoomId)) {
                        liveLog("onKickOff reason: " + reason + ", roomId: " + roomId + ", current roomId: " + mRoomId);
                        return;
                    }

                    liveLog("onKickOff reason: " + reason + ", roomId: " + roomId);

                    if (!isWorking()) {
                        return;
                    }

                    roomDisconnect(reason, roomId);
                    if (mIsHost)
                        BeamStatsReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype(), reason, "");
                    if (mIsHost)
                        BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 20, sdk_type, false);
                    else
                        BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 20, sdk_type, mIsThird);
                }
            });
        }
    }

    @Override
    public void setEncodeParams(int dataWidth, int dataHeight, int outputWidth, int outputHeight, int kbit, int fps, int minKbit) {
        liveLog("setEncodeParams-setAVConfig  dataWidth:" + dataWidth + " dataHeight:" + dataHeight + " outputWidth:" + outputWidth + " outputHeight:" + outputHeight + " bitrate:" + kbit + " minVideoBitrate:" + minKbit);
        mOutputFps = fps;
        mEncodeWidth = outputWidth;
        mEncodeHeight = outputHeight;

        if (vcallReportPushData != null)
            vcallReportPushData.setPush_min_bitrate(minKbit);

        if (mLiveRoom == null)
            mLiveRoom = RtcEngine.getInstance(mContext);

        // Example: with no minimum and 800 kbps the minimum becomes 400. With 1600 kbps, 800 is
        // capped to 600. An explicit minimum is used as given, even above the target.
        if (minKbit > 0) {
            mMinVideoBitrate = minKbit;
        } else {
            mMinVideoBitrate = kbit / 2;
            if (mMinVideoBitrate > CONFIG_MIN_BITRATE)
                mMinVideoBitrate = CONFIG_MIN_BITRATE;
        }
        liveLog("setEncodeParams  mMinVideoBitrate:" + mMinVideoBitrate);

        // Bitrates are converted from kbps to bps here, and degradation preference 0 is set on
        // every call.
        LVAVConfig lvavConfig = new LVAVConfig()
                .setVideoEncodeWidth(outputWidth)
                .setVideoEncodeHeight(outputHeight)
                .setVideoCaptureWidth(dataWidth)
                .setVideoCaptureHeight(dataHeight)
                .setVideoFrameRate(fps)
                .setVideoTargetBitrate(kbit * 1000)
                .setVideoMinBitrate(mMinVideoBitrate * 1000)
                .setVideoDegradationPreference(0);
        mLiveRoom.setAVConfig(lvavConfig);

        if (mIsHost && getRoomType() != 6) {
            mixStreamRequest(0, true);
        }
    }

    @Override
    public void setMinVideoBitrate(int MinVideoBitrate) {
        liveLog("setMinVideoBitrate " + MinVideoBitrate);
        mMinVideoBitrate = MinVideoBitrate;
    }

    @Override
    public void setPullStreamFromServer(boolean isFromServer) {
        liveLog("setPullStreamFromServer " + isFromServer);
        mPullStreamFromServer = isFromServer;
    }

    @Override
    public void setCanSpeake(boolean mValue) {
        liveLog("setCanSpeake " + mValue);
        if (mLiveRoom != null)
            mLiveRoom.enableSpeakerphone(mValue);
    }

    @Override
    public int getAgentId() {
        return 0;
    }

    @Override
    public int setPushLiveMusic(Uri filePath) {
        int ret = -1;
        if (mIsHost) {
            stopPushLiveMusic();
            ret = mLiveRoom.startAudioMixing(filePath, false, 0);
            liveLog("setPushLiveMusic: " + ret + " filePath: " + filePath);
        }
        return ret;
    }

    @Override
    public int stopPushLiveMusic() {
        int ret = -1;
        if (mIsHost) {
            ret = mLiveRoom.stopAudioMixing();
        }
        liveLog("stopPushLiveMusic: " + ret);
        return ret;
    }

    @Override
    public int setPushLiveMusicCurTS(long curTS) {
        int res = -1;
        if (mIsHost) {
            long total = mLiveRoom.getAudioMixingTotalLength();//获取当前音乐总时长
            if (curTS > total) {
                curTS = total - 1000;
            }
            if (curTS < 0) {
                curTS = 0;
            }
            mLiveRoom.setAudioMixingPosition((int)curTS);
            res = 0;
            liveLog("setPushLiveMusicCurTS: " + res);
        }
        return res;
    }

    @Override
    public int setLiveMusicVolume(int volume) {
        int ret = -1;
        if (mIsHost) {
            ret = mLiveRoom.adjustAudioMixingVolume(volume);
            liveLog("setLiveMusicVolume: " + ret);
        }
        return ret;
    }

    @Override
    public int getLiveMusicVolume() {
        int ret = 50;
        if (mIsHost) {
            ret = mLiveRoom.getAudioMixingVolume();
            liveLog("setLiveMusicVolume: " + ret);
        }
        return ret;
    }

    @Override
    public int pausePushLiveMusic() {
        int ret = -1;
        if (mIsHost) {
            ret = mLiveRoom.pauseAudioMixing();
            liveLog("pausePushLiveMusic: " + ret);
        }
        return ret;
    }

    @Override
    public int resumePushLiveMusic() {
        int ret = -1;
        if (mIsHost) {
            ret = mLiveRoom.resumeAudioMixing();
            liveLog("resumePushLiveMusic: " + ret);
        }
        return ret;
    }

    /**
     * Starts the local video view; posted when a non-host, non-viewer sees its first
     * player-decoded remote frame.
     */
    private void startSelfVideo() {
        remoteVideoBegin(myUserId());
    }

    /**
     * Frame sink for the player manager that forwards each (uid, volume) pair onto the command
     * queue as a remote volume event.
     */
    private void postRemoteVolume(String uid, int volume) {
        postCommand(() -> sendRemoteVolume(uid, volume));
    }

    @Override
    public int doMixStream() {
        if (!mIsHost) {
            return 0;
        }
        List<LVMixStreamInput> mixStreamInputs = new ArrayList<>();
        liveLog("doMixStream roomType: " + mRoomType);
        // Room type 6 with any remote entry places the host at the left half and every remote at
        // the right half at the top padding. For example, a 720-wide screen gives 360x480 tiles.
        // Several remotes would share the same right tile.
        if (mRoomType == 6 && mRemoteDataList.size() != 0) {
            int normalOffsetY = VcallDimens.topPadding;
            int mixWidth = VcallDimens.screenWidth / 2;
            int mixHeight = mixWidth * 4 / 3;
            liveLog("mix host user id: " + myUid);
            LVMixStreamInput hostInput = new LVMixStreamInput();
            hostInput.width = mixWidth;
            hostInput.height = mixHeight;
            hostInput.xPosition = 0;
            hostInput.yPosition = normalOffsetY;
            hostInput.userId = myUid;
            mixStreamInputs.add(hostInput);

            Iterator<String> iterator = mRemoteStreamIdMap.keySet().iterator();
            while (iterator.hasNext()) {
                String uid = iterator.next();
                LVMixStreamInput input = new LVMixStreamInput();
                input.width = mixWidth;
                input.height = mixHeight;
                input.xPosition = mixWidth;
                input.yPosition = normalOffsetY;
                input.userId = uid;
                mixStreamInputs.add(input);
                liveLog("Mix remote user id: " + uid);
            }
        } else if (mRoomType == 13){
            // Room type 13 uses quarter tiles of half width and two-thirds of the width in height.
            // For 720 that is 360x240. Host is top-left from the bottom padding; index 1 goes
            // below it, index 2 to the right, and any other index bottom-right. Uids without a
            // remote entry, and the local uid, are skipped.
            int normalOffsetY = VcallDimens.bottomPadding;
            int mixWidth = VcallDimens.screenWidth / 2;
            int mixHeight = mixWidth * 4 / 3/ 2;
            LVMixStreamInput hostInput = new LVMixStreamInput();
            hostInput.width = mixWidth;
            hostInput.height = mixHeight;
            hostInput.xPosition = 0;
            hostInput.yPosition =normalOffsetY;
            hostInput.userId = myUid;
            mixStreamInputs.add(hostInput);
            Iterator<Map.Entry<String, String>> ite = mRemoteStreamIdMap.entrySet().iterator();
            while (ite.hasNext()) {
                Map.Entry<String, String> entry = ite.next();
                String uid = entry.getKey();
                if(!mRemoteDataList.containsKey(entry.getKey()))
                    continue;
                if (uid.equalsIgnoreCase(myUid))
                    continue;

                int remoteIndex=mRemoteDataList.get(uid).getIndex();
                LVMixStreamInput input = new LVMixStreamInput();
                if(remoteIndex==1){
                    input.width=mixWidth;
                    input.height=mixHeight;
                    input.xPosition=0;
                    input.yPosition=normalOffsetY+mixHeight;
                }else if(remoteIndex==2){
                    input.width=mixWidth;
                    input.height=mixHeight;
                    input.xPosition=mixWidth;
                    input.yPosition=normalOffsetY;
                }else{
                    input.width=mixWidth;
                    input.height=mixHeight;
                    input.xPosition=mixWidth;
                    input.yPosition=normalOffsetY+mixHeight;
                }

                input.userId = entry.getKey();
                mixStreamInputs.add(input);
            }

        }else if (mRoomType == 8||mRoomType == 9) {

            LVMixStreamInput hostInput = new LVMixStreamInput();
            // The flavor branch lays out every participant with the split-rectangle helper.
            // Remotes without a usable entry are skipped, but they still count in the total that
            // picks the layout.
            if(CommonsSDK.isWelvarexFlavor()){

                // The count includes the host and every map entry, even those skipped below as
                // absent or not usable. It selects the split layout in getWelvarexBeamHost.
                int userTotalCount = mRemoteStreamIdMap.size()+1;
                LVMixStreamInput hostInputSelf = getWelvarexBeamHost(userTotalCount,0);
                hostInputSelf.userId = myUid;
                mixStreamInputs.add(hostInputSelf);


                Iterator<Map.Entry<String, String>> iterator = mRemoteStreamIdMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if(!mRemoteDataList.containsKey(entry.getKey()))
                        continue;

                    if(!mRemoteDataList.get(entry.getKey()).isCanUse())
                        continue;

                    int remoteIndex = mRemoteDataList.get(entry.getKey()).getIndex();

                    LVMixStreamInput hostInput1 = new LVMixStreamInput();
                    hostInput1 =getWelvarexBeamHost(userTotalCount,remoteIndex);
                    hostInput1.userId = entry.getKey();
                    mixStreamInputs.add(hostInput1);
                }

            }else {

                //上下左右大小
                int oneWidth = mMixWidth / 3;
                // The nine-cell grid uses thirds of the mix width. For 720 each cell is 239x239 at
                // column*241, row*241+72. If the default mode were 4, the host would sit at (241,
                // 313). Remote cells come from mapping each remote index through toLayoutIndex.
                int row = Beam9DimensUtils.defaultVideoMode / 3;
                int column = Beam9DimensUtils.defaultVideoMode % 3;

                liveLog("mix host user id: " + myUid);
                hostInput.width = oneWidth - 1;
                hostInput.height = oneWidth - 1;
                hostInput.xPosition = column * (oneWidth + 1);
                hostInput.yPosition = row * (oneWidth + 1) + 72;

                hostInput.userId = myUid;
                mixStreamInputs.add(hostInput);

                Iterator<Map.Entry<String, String>> iterator = mRemoteStreamIdMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();

                    if(!mRemoteDataList.containsKey(entry.getKey()))
                        continue;

                    if(!mRemoteDataList.get(entry.getKey()).isCanUse())
                        continue;

                    int remoteIndex = mRemoteDataList.get(entry.getKey()).getIndex();
                    //混频画面修改
                    int layoutIndex = Beam9DimensUtils.toLayoutIndex(nineBeammode, remoteIndex);
                    int rowR = layoutIndex / 3;
                    int columnR = layoutIndex % 3;

                    LVMixStreamInput input = new LVMixStreamInput();
                    input.width = oneWidth - 1;
                    input.height = oneWidth - 1;
                    input.xPosition = columnR * (oneWidth + 1);
                    input.yPosition = rowR * (oneWidth + 1) + 72;
                    input.userId = entry.getKey();
                    mixStreamInputs.add(input);
                    liveLog("mix remote user id: " + entry.getKey());
                }
            }
        } else {
            // Holds the write lock while reading the remote maps for the default layout, so
            // view-enable changes guarded by the same lock cannot interleave.
            mRemoteViewEnabledLock.writeLock().lock();

            LVMixStreamInput hostInput = new LVMixStreamInput();
            liveLog("mix host user id: " + myUid);
            // The default layout puts the host full screen and remotes as small tiles at the mix
            // offset. With exactly one remote entry every remote sits at the normal offset.
            // Otherwise the last-added remote goes to the highlight offset and the others to the
            // normal one.
            hostInput.width = VcallDimens.screenWidth;
            hostInput.height = VcallDimens.screenHeight;
            hostInput.xPosition = 0;
            hostInput.yPosition = 0;
            hostInput.userId = myUid;
            mixStreamInputs.add(hostInput);

            Iterator<Map.Entry<String, String>> ite = mRemoteStreamIdMap.entrySet().iterator();

            while (ite.hasNext()) {
                Map.Entry<String, String> entry = ite.next();

                LVMixStreamInput hostInput1 = null;

                //多人加一个位置处理
                if (mRemoteDataList.size() == 1) {
                    hostInput1 = new LVMixStreamInput();
                    hostInput1.width = VcallDimens.smallWidth;
                    hostInput1.height = VcallDimens.smallHeight;
                    hostInput1.xPosition = VcallDimens.mixWidth;
                    hostInput1.yPosition = VcallDimens.normalOffsetY;
                    hostInput1.userId = entry.getKey();
                    mixStreamInputs.add(hostInput1);

                    liveLog("mix remote user id:" + entry.getKey() + ", stream id:" + entry.getValue());

                } else if (!entry.getKey().equals(mLastRemoteId)) {
                    hostInput1 = new LVMixStreamInput();
                    hostInput1.width = VcallDimens.smallWidth;
                    hostInput1.height = VcallDimens.smallHeight;
                    hostInput1.xPosition = VcallDimens.mixWidth;
                    hostInput1.yPosition = VcallDimens.normalOffsetY;
                    hostInput1.userId = entry.getKey();
                    mixStreamInputs.add(hostInput1);
                    liveLog("mix 2nd remote user id:" + entry.getKey() + ", stream id:" + entry.getValue());
                } else {
                    hostInput1 = new LVMixStreamInput();
                    hostInput1.width = VcallDimens.smallWidth;
                    hostInput1.height = VcallDimens.smallHeight;
                    hostInput1.xPosition = VcallDimens.mixWidth;
                    hostInput1.yPosition = VcallDimens.highlightOffsetY;
                    hostInput1.userId = entry.getKey();
                    mixStreamInputs.add(hostInput1);

                    liveLog("mix 1st remote user id:" + entry.getKey() + ", stream id:" + entry.getValue());
                }
            }
            mRemoteViewEnabledLock.writeLock().unlock();
        }

        // mOutputUrl may hold several push targets separated by ";;;". Each piece becomes a push
        // URL, and an empty output leaves the list empty.
        ArrayList<String> pushLinkUrl = new ArrayList<>();
        if (!TextUtils.isEmpty(mOutputUrl)) {
            String[] pUrl = mOutputUrl.split(";;;");
            pushLinkUrl.addAll(Arrays.asList(pUrl));
            liveLog("doMixStream mOutPutUrl: " + Arrays.toString(pUrl));
        } else {
            liveLog("doMixStream mOutPutUrl = null");
        }


        LVMixStreamConfig mixStreamConfig = new LVMixStreamConfig();
        mixStreamConfig.width = mMixWidth;
        mixStreamConfig.height = mMixHeight;
        // Room type 3 gets a fixed dark background colour, and room types 8 and 9 get a different
        // background image from every other type.
        if (mRoomType == 3)
            mixStreamConfig.outputBackgroundColor = "0x1E1E1E";

        if (mRoomType == 8||mRoomType == 9)
            mixStreamConfig.outputBackgroundImage = "http://auditimg.live.linkv.io/9beam.jpg";
        else
            mixStreamConfig.outputBackgroundImage = "http://auditimg.live.linkv.io/pk.jpg";
        // Output fps never goes below 15; for example, mOutputFps 10 yields 15 and 25 stays 25.
        int tempFps = Math.max(mOutputFps, 15);
        mixStreamConfig.outputBitrate = getMixBitRate();
        mixStreamConfig.outputFps = tempFps;

        mixStreamConfig.pushUrls = pushLinkUrl;
        mixStreamConfig.inputStreamList = mixStreamInputs;
        liveLog("doMixStream  mixWidth=" + mixStreamConfig.width + ", mixHeight=" + mixStreamConfig.height + ", fps=" + mixStreamConfig.outputFps + ", bitrate=" + mixStreamConfig.outputBitrate);
        if(mLiveRoom!=null)
            mLiveRoom.mixStream(mixStreamConfig);
        return 0;
    }

    @Override
    public void onMixStreamSuccess() {
        liveLog("mix stream success!");
        BeamStatsReporter.reportBroadcasterStat(false, mVid, 19, sdk_type, false);
    }

    @Override
    public void onMixStreamFailed(final String code) {
        liveLog("mix stream failed ! code:" + code);
        BeamStatsReporter.reportBroadcasterStatError(false, mVid, 18, sdk_type, false, code);
    }

    @Override
    public void setPlayMute(String hosterId, boolean isMute) {
        String message = "setPlayMute: uid: " + hosterId + "  isMute: " + isMute+"   isIJKDecode:  "+isIJKDecode+" mRemoteDataList:  "+mRemoteDataList.size()+"  this:  "+this;
        if (StringUtils.isEmpty(hosterId)) {
            return;
        }

        if (mPlayerManager != null && isIJKDecode) {
            mPlayerManager.setStreamVolume(hosterId, isMute ? 1 : 0);
        } else {
            if (mLiveRoom != null) {
                mLiveRoom.setPlayVolume(hosterId, isMute ? 0 : 100);//默认100
            }
        }
    }

    /**
     * Entry point for doLogin; it only logs and runs initLive.
     */
    private void imLogin(IMLiveActionCallback callback) {
        liveLog("login. uid = " + myUserId());
        initLive(callback);
    }

    /**
     * Obtains the engine, records the stream source, and logs into the engine with the app
     * credentials and country code when no earlier login succeeded in this process. A failed
     * engine login calls the callback with the engine result and never reaches loginRoom.
     */
    private void initLive(CommonIMLive.IMLiveActionCallback callback) {
        final long initTime = System.currentTimeMillis();
        final long startTime = System.currentTimeMillis();
        mLiveRoom = RtcEngine.getInstance(mContext);
        int mStreamSource = 1;
        if (!mPullStreamFromServer) {
            mStreamSource = 0;
        }
        if (vcallReportPullData != null) {
            if (isIJKDecode)
                mStreamSource = 2;
            vcallReportPullData.setStreamSource(mStreamSource);
        }

        if (!isInited) {
            mLiveRoom.setCountryCode(UserSession.getInstance().getCurrentAccount().countryCode);
            mLiveRoom.login(SdkCredentials.getInstance().getAppId(), SdkCredentials.getInstance().getAppSecret(), myUid, result -> {
                liveLog(" onInitResult   result = " + result);
                isInited = result == 0;
                if (isInited) {
                    loginRoom(callback, initTime, startTime);
                } else {
                    callback.onActionResult(false, result, null);
                }
            });
        } else {
            loginRoom(callback, initTime, startTime);
        }
    }

    /**
     * Joins the room. It arms the 150 s timeout, installs the engine listener, sends the join
     * request, presets the host stream for audience playback, and then answers non-host callers at
     * once. The real join result arrives later in the completion lambda.
     */
    public void loginRoom(IMLiveActionCallback callback, long initTime, final long startTime) {
        liveLog("loginRoom.  uid = " + myUserId() + ", mIsHost=" + mIsHost + ", mIsViewer" + mIsViewer + ", mRoomType=" + mRoomType);

        mLoginRoomCallback = callback;

        int mStreamSource = 1;
        if (!mPullStreamFromServer) {
            mStreamSource = 0;
        }
        if (vcallReportPullData != null) {
            if (isIJKDecode)
                mStreamSource = 2;
            vcallReportPullData.setStreamSource(mStreamSource);
        }

        setVcallReportDataBaseInfo();

        if (mQosQueryHandler != null) {
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            mQosQueryHandler.postDelayed(mLoginRoomTOutRunnable, 150000);
        }

        setLiveRoomCallback();

        if (mLiveRoom == null)
            return;

        // Completion: it cancels the timeout and returns if not working, records join time, and
        // reports entry. On success audiences register room users, publishers get the minimum
        // bitrate and start publishing, and the sampler starts. A nonzero result goes to
        // enterRoomFailed.
        mLiveRoom.loginRoom(mRoomId, myUserId(), mIsHost, mIsAudioOnly, (result, userList) -> {
            liveLog("onLoginCompletion errorCode:" + result + " isViewer:" + mIsViewer);
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            if (!isWorking()) {
                return;
            }

            //登录耗时
            long time = System.currentTimeMillis();
            getVcallReportPullData().setLoginRoomTime(time - startTime);

            if (result == 0) {
                if (mIsHost) {
                    BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 2, sdk_type, false);
                } else {
                    BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 2, sdk_type, mIsThird);
                }

                // Audience members fill the stream-id map and user list from the join result
                // before publishing decisions and play-data setup read them.
                if (!mIsHost) {
                    handleAudienceLoginRoomSuccessMix(userList);
                }

                // Anyone not in viewer mode publishes, including a non-host co-broadcaster, after
                // re-applying the minimum bitrate.
                if (!mIsViewer) {
                    liveLog("onEnterRoomComplete  mMinVideoBitrate:" + mMinVideoBitrate);
                    if (mLiveRoom != null) {
                        LVAVConfig config = mLiveRoom.getAVConfig();
                        if (config != null) {
                            config.setVideoMinBitrate(mMinVideoBitrate * 1000);
                            mLiveRoom.setAVConfig(config);
                        }
                        mLiveRoom.startPublishing();
                    }
                }

                // An audience join with no users in the room fails with the player error code.
                // Otherwise each user gets play data, report info and a remote entry, and the
                // entry keeps its stream id in step with the first pull URL.
                if (!mIsHost) {
                    if (mListUsersOfRoom.size() == 0) {
                        enterRoomFailed(callback, AudienceVcallPlayer.errorPlay);
                        return;
                    }
                    for (LVUser lvUser : mListUsersOfRoom) {
                        String uid = lvUser.userId;
                        String streamId = "";
                        //有流地址信息
                        String[] pullUrls = lvUser.pullUrls;
                        if (pullUrls.length > 0) {
                            streamId = pullUrls[0];
                        }
                        VcallPlayData playData = new VcallPlayData();
                        playData.uid = uid;
                        playData.streamId = streamId;
                        mVcallPlayData.put(uid, playData);
                        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                            vcallReportPullData.getOtherInfoForKey(uid).setBeamUserID(uid);
                            vcallReportPullData.getOtherInfoForKey(uid).setStreamID(streamId);
                            vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
                        }
                        if (!mRemoteDataList.containsKey(uid)) {
                            RemoteInfoData remoteInfoData = new RemoteInfoData();
                            remoteInfoData.setStreamId(streamId);
                            remoteInfoData.setUid(uid);
                            remoteInfoData.setCallBack(false);
                            mRemoteDataList.put(uid, remoteInfoData);
                            liveLog("onEnterRoomComplete uid:" + uid + ", put() remoteInfoData=" + remoteInfoData);
                        } else {
                            mRemoteDataList.get(uid).setStreamId(streamId);
                        }
                    }

                    // Closes the first-frame reporting window after 10 s and records how many
                    // streams actually played by then.
                    mQosQueryHandler.postDelayed(() -> {
                        isReport.set(false);
                        if (vcallReportPullData != null)
                            vcallReportPullData.setPulledStreamCount(getPlayRealNum());
                    }, 10000);

                    vcallReportPullData.setRoomStreamCount(mVcallPlayData.size());
                }

                // Room type 7 also starts sound-level monitoring at a 100 ms interval after a
                // successful join.
                mAudioSamplerProxy.start();

                if (mRoomType == 7) {
                    startSoundMonitor(100);
                }
            } else {
                enterRoomFailed(callback, result);
            }
            liveLog("login. end");
        });

        liveLog("init loginRoom hostStreamID: " + hostStreamID + ", size= " + mRemoteDataList.size() + ", mLiveRoom=" + mLiveRoom);

        // If startPlayOneStream ran before this call, the host's stream is started through the
        // player (isIJKDecode) and a remote entry keyed by the host id is created. This runs right
        // after the join request, before its result.
        if (!StringUtils.isEmpty(hostStreamID) && mLiveRoom != null) {
            if (isIJKDecode)
                startRemoteStream(hostID, hostStreamID);
            if (!StringUtils.isEmpty(hostID) && mRemoteDataList != null && !mRemoteDataList.containsKey(hostID)) {
                RemoteInfoData remoteInfoData = new RemoteInfoData();
                remoteInfoData.setStreamId(hostID);
                remoteInfoData.setUid(hostID);
                remoteInfoData.setCallBack(false);
                mRemoteDataList.put(hostID, remoteInfoData);
                liveLog("loginRoom  uid:" + hostID + ", put() remoteInfoData=" + remoteInfoData + ",  size=" + mRemoteDataList.size());
            }
            // Only replaces an existing host mapping; an absent host id is not added to the stream
            // map here.
            if (!StringUtils.isEmpty(hostStreamID) && !StringUtils.isEmpty(hostID) && mRemoteStreamIdMap != null && mRemoteStreamIdMap.containsKey(hostID))
                mRemoteStreamIdMap.put(hostID, hostStreamID);

            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(hostID) != null) {
                vcallReportPullData.getOtherInfoForKey(hostID).setBeamUserID(hostID);
                vcallReportPullData.getOtherInfoForKey(hostID).setStreamID(hostStreamID);//拉流的流id
                vcallReportPullData.getOtherInfoForKey(hostID).setStartTS(System.currentTimeMillis());
            }
        }

        if (vcallReportPullData != null) {
            long time = System.currentTimeMillis();
            vcallReportPullData.setSdkInitTime(time - initTime);
        }

        // Non-hosts are answered immediately. Hosts are answered from onAddRemoter when their own
        // user event arrives.
        if (!mIsHost)
            callActionCallback(mLoginRoomCallback, true, 0, null);

        // Starts the periodic QoS query 1 s after the join request, whatever the join result.
        mQosQueryHandler.postDelayed(mQosQueryRunnable, 1000);

    }

    /**
     * Maps each returned user's uid to its first pull URL, or "" when it has none, and appends all
     * users to the room list.
     */
    private void handleAudienceLoginRoomSuccessMix(List<LVUser> userList) {
        if (userList != null && userList.size() > 0) {
            for (LVUser user : userList) {
                String uid = user.userId;
                liveLog("remote uid:" + uid);

                String streamId = "";
                String[] pullUrls = user.pullUrls;
                if (pullUrls.length > 0) {
                    streamId = pullUrls[0];
                }

                mRemoteStreamIdMap.put(uid, streamId);
            }
            mListUsersOfRoom.addAll(userList);
        }
    }

    /**
     * Does nothing for a null callback, including no stat report. Otherwise it reports error 12
     * with the result and stores it as the enter type. A host gets a failure callback with code 0,
     * and an audience disconnects with the result. The pending login callback is then cleared.
     */
    private void enterRoomFailed(IMLiveActionCallback callback, int result) {
        if (callback == null) {
            return;
        }

        liveLog("onEnterRoomComplete  failed result = " + result);
        if (mIsHost)
            BeamStatsReporter.reportBroadcasterStatError(false, mRoomId, 12, sdk_type, false, result+"");
        else
            BeamStatsReporter.reportBeamStatError(mIsHostCallMode, mRoomId, 12, sdk_type, mIsThird, result + "");

        if (vcallReportPullData != null)
            vcallReportPullData.setEnterType(result);

        if (mIsHost) {
            callActionCallback(callback, false, 0, null);
        }else{
            roomDisconnect(result, mRoomId);
        }

        mLoginRoomCallback = null;
    }

    @Override
    public void linkRoom(String remoteroomId, String remoteuserid, String remotestreamId, String js) {
        liveLog("linkRoom userId:" + remoteuserid + " streamId:" + remotestreamId + ", roomId:" + remoteroomId);
        if (!mRemoteDataList.containsKey(remoteuserid)) {
            RemoteInfoData remoteInfoData = new RemoteInfoData();
            mRemoteDataList.put(remoteuserid, remoteInfoData);
        }
        RemoteInfoData remoteInfoData = mRemoteDataList.get(remoteuserid);
        if (remoteInfoData != null) {
            remoteInfoData.setUid(remoteuserid);
            remoteInfoData.setStreamId(remotestreamId);
            remoteInfoData.setCallBack(false);
            if (remoteInfoData.getIndex() == -1)
                remoteInfoData.setIndex(1);
        }

        mRemoteStreamIdMap.put(remoteuserid, remotestreamId);
        if (mLiveRoom != null)
            mLiveRoom.linkRoom(remoteroomId, remoteuserid);
        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(remoteuserid) != null) {
            vcallReportPullData.getOtherInfoForKey(remoteuserid).setStartTS(System.currentTimeMillis());
        }
        pkRoomList.add(remoteroomId);
        pkUserIdList.add(remoteuserid);
        pkStreamIDList.put(remoteuserid, remotestreamId);
    }

    @Override
    public void unlinkRoom() {
        liveLog("unlinkRoom   ");
        if(mLiveRoom!=null){

            if (!pkRoomList.isEmpty()) {
                for (int i = 0; i < pkRoomList.size(); i++) {
                    mLiveRoom.unLinkRoomById(pkRoomList.get(i));
                }
            }
            if (!pkUserIdList.isEmpty()) {
                for (int i = 0; i < pkUserIdList.size(); i++) {
                    String remoteID = pkUserIdList.get(i);
                    mRemoteDataList.remove(remoteID);
                    mRemoteStreamIdMap.remove(remoteID);

                    sendRemoteVideoEOS(remoteID, 0);
                    remoteVideoEnd(remoteID);

                    if (!StringUtils.isEmpty(remoteID)) {

                        if (vcallReportPullData != null) {
                            vcallReportPullData.setRole(mIsHost ? 1 : 0);
                        }
                        setVcallReportDataBaseInfo();
                        BeamStatsReporter.reportPullDownline(remoteID, vcallReportPullData, sdk_type);

                        removeCacheForReport(remoteID);
                    }
                }
            }
        }

        mixStreamRequest(0, true);
        pkUserIdList.clear();
        pkRoomList.clear();
        pkStreamIDList.clear();
    }

    @Override
    public void unlinkRoomForUser(String pkRoomId, String pkUserId) {
        if(mLiveRoom!=null){
            stopRemoteStream(pkUserId);
            pkRoomList.remove(pkRoomId);

            mLiveRoom.unLinkRoom(pkRoomId,pkUserId);
            mRemoteDataList.remove(pkUserId);
            mRemoteStreamIdMap.remove(pkUserId);

            sendRemoteVideoEOS(pkUserId, 0);
            remoteVideoEnd(pkUserId);

            if (!StringUtils.isEmpty(pkUserId)) {

                if(vcallReportPullData!=null){
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }
                setVcallReportDataBaseInfo();
                BeamStatsReporter.reportPullDownline(pkUserId, vcallReportPullData, sdk_type);

                removeCacheForReport(pkUserId);
            }
            pkUserIdList.remove(pkUserId);
            mixStreamRequest(0, true);
        }
    }

    @Override
    public void setRemoteIndex(String uid, int index) {
        super.setRemoteIndex(uid, index);

        if(mIsViewer&&(getRoomType()==6||getRoomType()==3)){
            synchronized (mFrameLock) {
                if (mRemoteDataList.get(uid) == null)
                    return;
                I420Frame data1 = new I420Frame();

                data1.width(160);
                data1.height(160);
                data1.update(new byte[data1.width() * data1.height() * 4]);
                data1.semiPlanar(false);  //set to false as default
                data1.rotationDegrees(180);
                data1.timeStamp(0);
                data1.index(mRemoteDataList.get(uid).getIndex());
                data1.id(uid);
                data1.setBeamType(mRoomType);
                data1.format(4);
                sendToCameraEncoder2RemoteVideo(data1);
            }

        }
    }

    @Override
    public void setMixBitrate(int bitrate, int mixWidth, int mixHeight) {
        super.setMixBitrate(bitrate, mixWidth, mixHeight);
        liveLog("setMixBitrate " + bitrate + ", mMixW=" + mixWidth + ", mMixH=" + mixHeight);
        if (mRoomType != 8 && mRoomType != 9 && mIsHost) {
            VcallDimens.setScreenSize(mixWidth, mixHeight);
            liveLog(VcallDimens.describeMixSize());
        }
    }

    @Override
    public void startOrStopVideoRecord(boolean enable) {
        if (mLiveRoom != null && isWorking())
            mLiveRoom.setAudioRecordEnable(enable ? LVConstants.AudioRecordType.MIX : LVConstants.AudioRecordType.NONE);
    }

    @Override
    public void setUpliveUrl(String liveUrl) {
        super.setUpliveUrl(liveUrl);
    }

    @Override
    public void startPlayOneStream(String streamId, String hostId) {
        liveLog("startPlayOneStream   streamId= " + streamId + "，  mHostid=" + hostId);
        hostStreamID = streamId;
        this.hostID = hostId;

    }

    @Override
    public void startBeam(boolean isReplyUser) {
        liveLog("startBeam");

        if (mIsViewer) {
            if (mPlayerManager != null)
                mPlayerManager.destroy();

            mIsViewer = false;
            if (mLiveRoom != null) {
                mLiveRoom.startPublishing();
            }
            // isIJKDecode is cleared before restarting streams, so startRemoteStream takes the
            // engine branch for each existing remote entry.
            if (isIJKDecode) {
                isIJKDecode = false;
                Iterator<Map.Entry<String, RemoteInfoData>> entries = mRemoteDataList.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry<String, RemoteInfoData> entry = entries.next();
                    RemoteInfoData value = entry.getValue();
                    startRemoteStream(value.getUid(), value.getStreamId());
                }
            }

            startBeamForReport(mHostPullUrl, mRoomId);
            if (vcallReportPullData != null) {
                vcallReportPullData.setStreamID(mHostPullUrl);
            }
            liveLog("startBeam startPublishing");
        }
    }

    @Override
    public void startAudioCallback() {
        if (mPlayerManager != null) {
            mPlayerManager.start();
        }
    }

    @Override
    public void stopAudioCallback() {
        if (mPlayerManager != null) {
            mPlayerManager.stopAll();
        }
    }

    @Override
    public void stopBeam() {
        liveLog("stopBeam");
        if (!mIsViewer && mLiveRoom != null) {
            mLiveRoom.stopPublishing();
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);
            stopBeamForReport();
            removeAllListener();
            liveLog("stopPublishing");
            mIsViewer = true;

            if (null != vcallReportPullData)
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            BeamStatsReporter.reportPushData(vcallReportPushData);
        }
    }

    @Override
    public void onStop() {
        if (mPlayerManager != null) {
            liveLog("multiPlayer stopAll");
            mPlayerManager.destroy();
        }

        super.onStop();
        dologout();
    }

    /**
     * Leaves the room in a fixed order: stop the monitor and mix, disable recording, leave views,
     * stop publishing and detach the listener before logout. This keeps callbacks from landing
     * after logout. The engine reference is cleared last.
     */
    private void dologout() {
        liveLog("dologout Real");
        stopSoundMonitor();
        mLiveBackMusicCallBack = null;
        if (mLiveRoom != null) {
            if (mIsHost) {
                mLiveRoom.stopMixStream();
            }

            startOrStopVideoRecord(false);
            remoteLeave(null);
            mLiveRoom.stopPublishing();
            mLiveRoom.setEventListener(null);
            mLiveRoom.logoutRoom(null);
            if (mIsHost)
                mAudioSamplerProxy.stop();
            mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
            mQosQueryHandler.removeCallbacks(mLoginRoomTOutRunnable);

            if (mIsHost || !mIsViewer) {

                stopBeamForReport();
                //上报数据
                BeamStatsReporter.reportPushData(vcallReportPushData);
            }
            mLiveRoom = null;
        }
    }

    @Override
    public void setMuteOutput(boolean isMute, boolean neadChangeStatus) {
        liveLog("setMuteOutput mute:" + isMute + " neadChangeStatus:" + neadChangeStatus + " mIsPaused:" + mIsPaused);
        if (this.mIsPaused.get() && neadChangeStatus) {
            this.mMuteOutput.set(isMute);
            return;
        } else if (this.mIsPaused.get() || this.mMuteOutput.get() != isMute) {
            if (mLiveRoom != null)
                mLiveRoom.enableMic(!isMute);
            if (!this.mIsPaused.get()) {
                this.mMuteOutput.set(isMute);
            }
            String message = "setMuteOutput:   " + this.mMuteOutput.get();
        }
    }

    @Override
    public void parseQosAndReport() {
        QAVQualityParam qavQualityParam = new QAVQualityParam();
        qavQualityParam.vdp = mLossRate * 30 / 255;
        qavQualityParam.vsp = (int) (mFps * 2);
        // Byte-rate fields are bitrate*2*1024/8. For example, mVideoBitrate 500 gives vss =
        // 128000, which is also copied to vas.
        qavQualityParam.vss = (int) ((mVideoBitrate * 2 * 1024) / 8);
        qavQualityParam.ass = (int) ((mAudioBitrate * 2 * 1024) / 8);
        qavQualityParam.vas = qavQualityParam.vss;
        qavQualityParam.vap = qavQualityParam.vsp;
        long mlossRate = mLossRate * 10000 / 255;
        qavQualityParam.loss_rate = (int) mlossRate;
        qavQualityParam.zego_net_qul = quality;
        qavQualityParam.server_ip = mHostPullUrl;
        qavQualityParam.video_bitrate = (int) mVideoBitrate;
        qavQualityParam.video_fps = (int) mFps;
        qavQualityParam.video_width = mEncodeWidth;
        qavQualityParam.video_height = mEncodeHeight;

        if (vcallReportPushData != null) {
            //丢包率分区间段占比总数
            if (mlossRate >= 0 && mlossRate <= 100) {
                int percent1 = vcallReportPushData.getPushPktLostRate0();
                vcallReportPushData.setPushPktLostRate0(percent1 + 1);
            } else if (mlossRate > 100 && mlossRate <= 500) {
                int percent1 = vcallReportPushData.getPushPktLostRate1();
                vcallReportPushData.setPushPktLostRate1(percent1 + 1);
            } else if (mlossRate > 500 && mlossRate <= 1000) {
                int percent1 = vcallReportPushData.getPushPktLostRate2();
                vcallReportPushData.setPushPktLostRate2(percent1 + 1);
            } else if (mlossRate > 1000) {
                int percent1 = vcallReportPushData.getPushPktLostRate3();
                vcallReportPushData.setPushPktLostRate3(percent1 + 1);
            }

            //帧率分区间段占比总数
            if (mFps > 0 && mFps <= 6) {
                int pushFrameRate0 = vcallReportPushData.getPushFrameRate0();
                vcallReportPushData.setPushFrameRate0(pushFrameRate0 + 1);
            } else if (mFps > 6 && mFps <= 12) {
                int pushFrameRate = vcallReportPushData.getPushFrameRate1();
                vcallReportPushData.setPushFrameRate1(pushFrameRate + 1);
            } else if (mFps > 12 && mFps <= 18) {
                int pushFrameRate = vcallReportPushData.getPushFrameRate2();
                vcallReportPushData.setPushFrameRate2(pushFrameRate + 1);
            } else if (mFps > 18 && mFps <= 24) {
                int pushFrameRate = vcallReportPushData.getPushFrameRate3();
                vcallReportPushData.setPushFrameRate3(pushFrameRate + 1);
            } else if (mFps > 24) {
                int pushFrameRate = vcallReportPushData.getPushFrameRate4();
                vcallReportPushData.setPushFrameRate4(pushFrameRate + 1);
            }

            //视频最大码率
            if (mVideoBitrate > vcallReportPushData.getPush_video_bitrate_max())
                vcallReportPushData.setPush_video_bitrate_max((long) mVideoBitrate);

            //视频最小码率，默认是0，保存最小的数据
            if (vcallReportPushData.getPush_video_bitrate_min() == 0 || vcallReportPushData.getPush_video_bitrate_min() > (long) mVideoBitrate)
                vcallReportPushData.setPush_video_bitrate_min((long) mVideoBitrate);

            //音频最大码率
            if (mAudioBitrate > vcallReportPushData.getPush_audio_bitrate_max())
                vcallReportPushData.setPush_audio_bitrate_max((long) mAudioBitrate);

            //音频最小码率
            if (vcallReportPushData.getPush_audio_bitrate_min() == 0 || vcallReportPushData.getPush_audio_bitrate_min() > (long) mAudioBitrate)
                vcallReportPushData.setPush_audio_bitrate_min((long) mAudioBitrate);

            vcallReportPushData.setPush_video_mix_bitrate(getMixBitRate());
            vcallReportPushData.setPush_video_mix_resolution(mMixWidth + "x" + mMixHeight);
            vcallReportPushData.setPush_video_resolution(mEncodeWidth + "x" + mEncodeHeight);

            //视频总和
            long push_audio_bitrate_total = vcallReportPushData.getPush_audio_bitrate_total();
            long push_video_bitrate_total = vcallReportPushData.getPush_video_bitrate_total();
            // Accumulates bitrate totals and the report count, so an average is total divided by
            // timeCount.
            int timeCount = vcallReportPushData.getTimeCount();

            vcallReportPushData.setPush_video_bitrate_total(push_video_bitrate_total + (long) mVideoBitrate);
            //音频总和
            vcallReportPushData.setPush_audio_bitrate_total(push_audio_bitrate_total + (long) mAudioBitrate);
            //上报的总次数
            vcallReportPushData.setTimeCount(timeCount + 1);
            vcallReportPushData.setIspvt(ispvt);
        }

        HandlerPool.post(new QosAddRun(qavQualityParam));
    }

    @Override
    public String getStreamID() {
        String message = "getStreamID: " + mHostPullUrl;
        return mHostPullUrl;
    }

    @Override
    public String getRoomId(){
        return mRoomId;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public int getSDKtype() {
        return sdk_type;
    }

    @Override
    public int getSupportLine() {
        return mSupportLine;
    }

    @Override
    public String myUserId() {
        return myUid;
    }

    @Override
    public CommonIMLive.MixturePictureParam getMixturePictureParam() {
        return VcallDimens.buildMixtureParam();
    }

    @Override
    public void onPlayQuality(String uid, StreamStats stat) {
        if (!isWorking()) {
            return;
        }

        if (vcallReportPullData == null || stat == null) {
            return;
        }
        VcallReportDataForOther otherInfo = vcallReportPullData.getOtherInfoForKey(uid);
        if (otherInfo == null) {
            return;
        }
        postCommand(() -> notifyPlayerPlayingTick(otherInfo, stat));

        int staNum = otherInfo.getStatisticsNum();
        liveLog("onPlayQuality staNum: " + staNum + "   streamID:" + otherInfo.getStreamID() + " quality:" + stat.frameCount + " videoFPS:" + stat.decodeFps + " videoBitrate:" + stat.bitrateKbps + "  Thread:  " + Thread.currentThread());

        if (staNum == 5) {
            VcallReportDataForOther otherInfo1 = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
            int totalStatNum = 0;
            if (otherInfo1 != null) {
                totalStatNum = otherInfo1.getTotalNum();
            } else
                return;

            if (otherInfo1.getPullAudioBitrateMin() == 0)
                otherInfo1.setPullAudioBitrateMin(stat.rateSample);
            if (stat.rateSample > otherInfo1.getPullAudioBitrateMax())
                otherInfo1.setPullAudioBitrateMax(stat.rateSample);
            if (otherInfo1.getPullVideoBitrateMin() == 0)
                otherInfo1.setPullVideoBitrateMin(stat.bitrateKbps);
            if (stat.bitrateKbps > otherInfo1.getPullVideoBitrateMax())
                otherInfo1.setPullVideoBitrateMax(stat.bitrateKbps);

            otherInfo1.setPullAudiobitrateTotal(otherInfo1.getPullAudiobitrateTotal() + stat.rateSample);
            otherInfo1.setPullVideobitrateTotal(otherInfo1.getPullVideobitrateTotal() + stat.bitrateKbps);
            totalStatNum++;
            otherInfo1.setTotalNum(totalStatNum);
            otherInfo1.setStatisticsNum(0);

            // Loss arrives scaled to 255. For example, srtLossRate 20 is about 0.078, so bucket 2
            // is incremented.
            float lossRate = stat.srtLossRate / 255.0f;

            if (lossRate <= 0.01f)
                otherInfo1.setPullPktLostRate0(otherInfo1.getPullPktLostRate0() + 1);
            else if (lossRate <= 0.05f && lossRate > 0.01f)
                otherInfo1.setPullPktLostRate1(otherInfo1.getPullPktLostRate1() + 1);
            else if (lossRate <= 0.1f && lossRate > 0.05f)
                otherInfo1.setPullPktLostRate2(otherInfo1.getPullPktLostRate2() + 1);
            else if (lossRate > 0.1f)
                otherInfo1.setPullPktLostRate3(otherInfo1.getPullPktLostRate3() + 1);
        } else {
            VcallReportDataForOther otherInfo1 = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
            if (otherInfo1 != null) {
                staNum++;
                otherInfo1.setStatisticsNum(staNum);
            }
        }

    }

    @Override
    public void stopOnStreamId(String uid, String streamId) {
        liveLog("stopOnStreamId " + streamId + " uid : " + uid+",  pkRoomId:"+pkRoomId);
        if (isWorking()){
            if (mLiveRoom != null) {
                stopRemoteStream(uid);
                mRemoteDataList.remove(uid);
                mRemoteStreamIdMap.remove(uid);

                sendRemoteVideoEOS(uid, 0);
                remoteVideoEnd(uid);

                if (!StringUtils.isEmpty(uid)) {

                    if (vcallReportPullData != null) {
                        vcallReportPullData.setRole(mIsHost ? 1 : 0);
                    }
                    setVcallReportDataBaseInfo();
                    BeamStatsReporter.reportPullDownline(uid, vcallReportPullData, sdk_type);

                    removeCacheForReport(uid);
                }
            }
            pkRoomId="";
            pkUserId="";
            pkStreamId="";
        }
    }

    @Override
    public void playOnStreamId(String uid, String streamId) {
        super.playOnStreamId(uid, streamId);
        liveLog("playOnStreamId " + streamId + " uid : " + uid);
        if (isWorking()) {
            VcallPlayData playData = new VcallPlayData();
            playData.uid = uid;
            playData.streamId = streamId;
            mVcallPlayData.put(uid, playData);
            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                vcallReportPullData.getOtherInfoForKey(uid).setBeamUserID(uid);
                vcallReportPullData.getOtherInfoForKey(uid).setStreamID(streamId);
                vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
            }
            if (!mRemoteDataList.containsKey(uid)) {
                RemoteInfoData remoteInfoData = new RemoteInfoData();
                remoteInfoData.setStreamId(streamId);
                remoteInfoData.setUid(uid);
                remoteInfoData.setCallBack(false);
                remoteInfoData.setIndex(1);//默认index先统一设置成1
                mRemoteDataList.put(uid, remoteInfoData);
            }
            mRemoteStreamIdMap.put(uid, streamId);
            pkStreamIDList.put(uid, streamId);

            //有播放拉流地址信息
            if(playUsers.containsKey(uid)&&playUsers.get(uid)!=null){
                if(playUsers.get(uid)!=null&&playUsers.get(uid).pullUrls.length>0)
                    streamId = playUsers.get(uid).pullUrls[0];
            }

            // Marks the uid as requested. For room type 13 with no LVUser yet, playback is
            // deferred until onAddRemoter sees this mark.
            startPlayUsers.put(uid,true);
            if(playUsers.get(uid)==null&&mRoomType==13)
                return;

            startRemoteStream(uid, streamId);

            // viewers send a blank placeholder frame for the remote slot
            if (mIsViewer && (getRoomType() == 6||getRoomType()==13))
            {
                // The placeholder matches setRemoteIndex's 160x160 format-4 frame, so the viewer's
                // remote slot exists before real video arrives.
                if(mRemoteDataList.get(uid)==null)
                    return;
                synchronized (mFrameLock) {
                    I420Frame dataFrame = new I420Frame();
                    dataFrame.width(160);
                    dataFrame.height(160);
                    dataFrame.update(new byte[dataFrame.width() * dataFrame.height() * 4]);
                    dataFrame.semiPlanar(false);  //set to false as default
                    dataFrame.rotationDegrees(180);
                    dataFrame.timeStamp(0);
                    dataFrame.index(mRemoteDataList.get(uid).getIndex());
                    dataFrame.id(uid);
                    dataFrame.format(4);
                    dataFrame.setBeamType(mRoomType);

                    sendToCameraEncoder2RemoteVideo(dataFrame);
                }
            }
        }
    }

    /**
     * Plays through MultiPlayManager by URL when isIJKDecode is set, creating the manager if
     * needed and skipping empty URLs. Otherwise the engine plays by uid and the URL is not used.
     */
    private void startRemoteStream(String mHostid, String pullUrl) {
        liveLog("startRemoteStream uid: " + mHostid + ", pullUrl: " + pullUrl + ", isIJKDecode: " + isIJKDecode);

        if (isIJKDecode) {
            initMultiPlayManager();
            if (!TextUtils.isEmpty(pullUrl)) {
                String message = "startRemoteStream, mPlayerManager startPlayUrl: " + pullUrl;
                mPlayerManager.playStreamUrl(mHostid, pullUrl);
            }
        } else {
            String message = "startRemoteStream, mLiveRoom startPlayingStream: " + mHostid;
            if (mLiveRoom != null)
                mLiveRoom.startPlayingStream(mHostid);
        }
    }

    /**
     * Records the user. A room type 13 viewer plays only uids already requested through
     * playOnStreamId. Other viewers skip URLs that do not contain this room id, and everyone else
     * plays any non-empty first pull URL.
     */
    private void startRemoteStream(LVUser lvUser) {

        String uid = lvUser.userId;
        String pullUrl = "";
        String[] pullUrls = lvUser.pullUrls;
        if (pullUrls.length > 0) {
            pullUrl = pullUrls[0];
        }

        playUsers.put(uid, lvUser);

        if(mIsViewer&&getRoomType()==13&&uid!=null&&startPlayUsers.get(uid)!=null&&startPlayUsers.get(uid)==true){
            if (!StringUtils.isEmpty(pullUrl))
                startRemoteStream(uid, pullUrl);
        }else if (mIsViewer && !mIsHost && !pullUrl.contains(mRoomId)) {
            return;
        }else if (!StringUtils.isEmpty(pullUrl))
            startRemoteStream(uid, pullUrl);

    }

    /**
     * Stops through the player manager when it decodes; otherwise the engine stops the uid's
     * stream.
     */
    private void stopRemoteStream(String mHostid) {
        liveLog("stopRemoteStream uid:" + mHostid);
        if (mPlayerManager != null && isIJKDecode) {
            mPlayerManager.removeStream(mHostid);
        } else {
            if (mLiveRoom != null)
                mLiveRoom.stopPlayingStream(mHostid);
        }
    }

    @Override
    public void switchRole(boolean showCamera) {

    }

    @Override
    public String getSolutionName() {
        return TAG;
    }

    @Override
    public int getSolutionId() {
        if (mRoomType == 8)
            return 536870912;
        else if (mRoomType == 3)
            return 8;
        else if (mRoomType == 9)
            return 1073741824;
        return 4;
    }

    /**
     * Pushes the shared PCM frame to the sampler, then creates the manager at most once. The
     * manager is wired to this class for video frames and quality and to the sampler for audio.
     */
    private void initMultiPlayManager() {
        mAudioSamplerProxy.onNewFrame(mAudioPCMFrame);
        if (mPlayerManager == null) {
            mPlayerManager = new MultiPlayManager(sdk_type, hostID, myUserId(), FeatureFlags.testEnv);
            mPlayerManager.setPlayerCallback(this);
            mPlayerManager.setProcessor(mAudioSamplerProxy);
            mPlayerManager.setQualityListener(this);
        }
    }

    @Override
    public void playerVideoOutput(I420Frame frame) {
        if (!isWorking()) {
            return;
        }
        String uid = frame.id();

        if (!mRemoteDataList.containsKey(uid)) {
            liveLog("mRemoteViewEnabled no containsKey");
            return;
        }

        if (isReport.get()) {
            if (mVcallPlayData.containsKey(uid)) {
                mVcallPlayData.get(uid).isFirstFrame = true;
            }
            //播放更新次数
            if (vcallReportPullData != null)
                vcallReportPullData.setPulledStreamCount(getPlayRealNum());
        }

        // The ready sequence waits for a delegate, so with no delegate it is retried on every
        // frame until one is set.
        if (mDelegate != null && mRemoteDataList.get(uid) != null && !mRemoteDataList.get(uid).isCallBack()) {
            mHandler.postAtFrontOfQueue(() -> onRemoteFrameReady(uid, frame));
            if (!mIsHost && !mIsViewer)
                postCommand(this::startSelfVideo);

            mRemoteDataList.get(uid).setCallBack(true);
        }

        if (!mIsHost && mInitLiveCallback != null) {
            callActionCallback(mInitLiveCallback, true, 0, null);
            mInitLiveCallback = null;
        }

        sendToCameraEncoder2RemoteVideo(frame);
    }


    /**
     * Player-path version of the ready step. It starts the view and registers the frame size.
     * Except in room type 6, it remixes when the uid is not the previewed remote.
     */
    private void onRemoteFrameReady(String hostID, I420Frame frame) {
        liveLog("ready  start :  " + hostID);
        remoteVideoBegin(hostID);
        remoteAdd(hostID, frame.width(), frame.height());
        if (hostID != null && !hostID.equals(mRemotePreviewId) && getRoomType() != 6)
            mixStreamRequest(0, true);
    }

    private void notifyPlayerPlayingTick(VcallReportDataForOther otherInfo, StreamStats stats) {
        if (mDelegate != null) {
            mDelegate.onPlayerPlayingTick(otherInfo.getBeamUserID(), otherInfo.getStreamID(), stats.outputFps);
        }
    }

    /**
     * Picks a split layout by participant count from the mode maxima and returns the index-th
     * rectangle within the mix size. A count of 1 gives the whole canvas, and any unmatched count
     * uses the nine-cell layout.
     */
    private LVMixStreamInput getWelvarexBeamHost(int userCount,int index) {
        LVMixStreamInput hostInput1 = new LVMixStreamInput();
        Rect hoseRectOne=new Rect();
        if(userCount == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getTwoRowRect(index,mMixWidth,mMixHeight);
        }else if(userCount == Beam9DimensUtils.NineBeamMode.THREE_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getThreeCellRect(index,mMixWidth,mMixHeight);
        }else if(userCount == Beam9DimensUtils.NineBeamMode.FOUR_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getQuadRect(index,mMixWidth,mMixHeight);
        }else if(userCount == Beam9DimensUtils.NineBeamMode.FIVE_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getFiveCellRect(index,mMixWidth,mMixHeight);
        }else if(userCount == Beam9DimensUtils.NineBeamMode.SIX_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getSixCellRect(index,mMixWidth,mMixHeight);
        }else if(userCount == Beam9DimensUtils.NineBeamMode.SEVEN_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getSevenCellRect(index,mMixWidth,mMixHeight);
        }else if(userCount == Beam9DimensUtils.NineBeamMode.EIGHT_MODE.getMaxNum()){
            hoseRectOne =SplitRects.getEightCellRect(index,mMixWidth,mMixHeight);
        }else if(userCount==1){
            hoseRectOne=new Rect(0, 0,
                    mMixWidth,
                    mMixHeight);
        }else {
            hoseRectOne =SplitRects.getNineCellRect(index,mMixWidth,mMixHeight);
        }
        hostInput1.width = hoseRectOne.width();
        hostInput1.height = hoseRectOne.height();
        hostInput1.xPosition = hoseRectOne.left;
        hostInput1.yPosition = hoseRectOne.top;
        return hostInput1;
    }
}
