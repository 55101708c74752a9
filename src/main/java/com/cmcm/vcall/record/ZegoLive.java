/*
 * Connects the shared call/live session base class to the Zego live-room SDK, covering login,
 * publishing the local camera stream, playing remote streams and asking the SDK to mix all streams
 * into one output. Login runs loginWithToken then initZegoRoom, which fetches the room and video
 * device from ZegoApiManager, registers callback objects built with this instance, and posts
 * mQosQueryRunnable after one second. Remote streams are played either by the SDK itself or, when
 * isIJKDecode is set, by a MultiPlayManager built on first use; that manager feeds frames back
 * through onFrame and quality samples through onQuality. The maps mRemoteDataList (uid to remote
 * info) and remoteStreamIdToUid (stream id to uid) are updated together by the play, link and stop
 * paths, and doMixStream reads both to lay out the mix. Teardown runs through onStop, which calls
 * doLogoutReal, and through doUninitLive, both of which send the push and pull statistics reports.
 */
package com.cmcm.vcall.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.live.vcall.callback.AudioRecordCallback;
import com.live.vcall.callback.ExternalRenderCallback;
import com.live.vcall.callback.LoginRoomCallback;
import com.live.vcall.callback.PlayQualityTask;
import com.live.vcall.callback.PlayerCallback;
import com.live.vcall.callback.PlayerVolumeListener;
import com.live.vcall.callback.RemoteFirstFrameTask;
import com.live.vcall.callback.RoomCallback;
import com.live.vcall.callback.SoundLevelCallback;
import com.live.vcall.callback.ViewerFirstFrameTask;

import com.cm.common.util.BackgroundThread;
import com.cm.common.util.LiveConfig;
import com.cm.common.util.NetTimeHelper;
import com.cm.common.util.StringUtil;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.vcall.VCallContextHelper;
import com.cmcm.vcall.VCallReporter;
import com.cmcm.vcall.dimensutils.Beam9DimensUtils;
import com.cmcm.vcall.dimensutils.VcallDimensUtils;
import com.cmcm.vcall.record.record.MultiPlayManager;
import com.cmcm.vcall.record.record.MultiPlayer;
import com.cmcm.vcall.record.record.PlayStreamQuality;
import com.cmcm.zegosdk.ZegoApiManager;
import com.cmcm.zegosdk.ZegoVideoDevice;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ZegoLive extends CommonIMLive implements MultiPlayer.PlayerVideoOutputListener, MultiPlayManager.playQualityListener {

    /**
     * Room id used as both room id and room name at login, as the key passed to the mixer, and as
     * the room id in the capture-rate report; the constructor also copies it into mVid.
     */
    public String mRoomId;
    public ZegoLiveRoom zegoLiveRoom;
    public ZegoVideoDevice zegoVideoDevice;
    public ZegoSoundLevelMonitor soundLevelMonitor;

    /**
     * Raw packet-loss value that parseQosAndReport scales as a fraction of 255; for example 51
     * becomes loss_rate 10000*51/255 = 2000 and vdp 51*30/255 = 6.
     */
    public int lossRateRaw;
    public String publishStreamId;
    public Context context;
    /**
     * Latest publish statistics read by parseQosAndReport; the bitrates are cast to long before
     * they are compared and summed into the report, so fractional parts never reach the min, max
     * or total fields.
     */
    public double mVideoBitrate;
    public double mFps;
    public double audioBitrate;


    /**
     * Built only by initMultiPlayManager, on the isIJKDecode path; every other use in this class
     * either checks for null or calls initMultiPlayManager first.
     */
    public MultiPlayManager multiPlayManager = null;
    /**
     * Maps each played remote stream id to its user id. doMixStream iterates this map to place
     * remote streams, so a stream shows up in the mix for as long as its entry stays here.
     */
    public HashMap<String, String> remoteStreamIdToUid = new HashMap<>();

    /**
     * Runnable that carries QoS data to the background thread; it is created on the first
     * parseQosAndReport call, and later calls only replace its data before posting it again.
     */
    public QosAddRun qosAddRun;
    /**
     * Scratch list of mix inputs. doMixStream fills it, copies it into an array and clears it
     * before calling the mixer, so it is empty between calls.
     */
    public List<ZegoMixStreamInfo> mixStreamInfos = new ArrayList<>();
    public ZegoAvConfig avConfig;
    /**
     * Encode size reported as the push resolution; it stays at 368x640 until setEncodeParams
     * overwrites it with the encoder output size.
     */
    public int mEncodeWidth = 368;
    public int mEncodeHeight = 640;
    /**
     * Read only in initZegoRoom, where it sets the SDK config prefer_play_ultra_source to 1 (true)
     * or 0 (false), so a change takes effect at the next login.
     */
    public boolean pullStreamFromServer = true;
    /**
     * Multiplied by 1000 before it is handed to the SDK's traffic control, the same scaling
     * setEncodeParams applies to the encode bitrate.
     */
    public int minVideoBitrate = 0;
    /**
     * Sends the network-time side message that goes before each frame delivered to the SDK;
     * startBeam sets its flags before publishing starts.
     */
    public ZegoMediaSideInfo mediaSideInfo = new ZegoMediaSideInfo();

    /**
     * Bound to the main looper. initZegoRoom posts mQosQueryRunnable here one second after login,
     * and doUninitLive removes it.
     */
    public Handler mQosQueryHandler = new Handler(Looper.getMainLooper());

    public int videoFrameCount = 0;
    public int audioFrameCount = 0;

    /**
     * Holder for one direct ByteBuffer in the pool that allocateBuffers fills.
     */
    public static class BufferEntry {
        public ByteBuffer buffer;
    }

    public ArrayList<BufferEntry> bufferEntries = new ArrayList<>();

    public int bufferIndex = 0;
    public int bufferCount = 0;

    public final Object bufferLock = new Object();

    public int bufferSize = 0;

    public ConcurrentLinkedQueue<BufferEntry> freeBufferQueue = null;
    public int captureMode = 1;

    public AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame();

    public Processor audioSampler = new BaseProcessor(10);

    /**
     * Appends count new direct buffers of bufferSize bytes each to bufferEntries, so bufferSize
     * has to be set beforehand; at its default of 0, every buffer would have zero capacity.
     * Afterwards bufferCount equals count and bufferIndex is reset to -1.
     */
    public final void allocateBuffers(int count) {

        for (int i = 0; i < count; ++i) {
            BufferEntry entry = new BufferEntry();
            entry.buffer = ByteBuffer.allocateDirect(bufferSize);
            bufferEntries.add(entry);
        }
        bufferCount = count;
        bufferIndex = -1;
    }

    /**
     * Reused placeholder frame that playOnStreamId and setRemoteIndex send for viewers in room
     * types 3 and 6, so a remote slot receives an image at its index.
     */
    public I420Frame remoteVideoFrame = new I420Frame();

    public List<ZegoStreamInfo> remoteStreamInfos = new ArrayList<ZegoStreamInfo>();
    public ReentrantReadWriteLock remoteViewEnabledLock = new ReentrantReadWriteLock();


    /**
     * Stores identity and room settings in base-class state and fixes sdk_type at 4, the value
     * getSDKtype returns and every VCallReporter call in this class passes on. mVid is set to the
     * room id.
     */
    public ZegoLive(Context context, String myUid, String roomId, int roomType, boolean isHost,
                    int supportLine, boolean isIJKDecode) {
        super(Looper.getMainLooper(), 10);
        this.mRoomId = roomId;
        this.mRoomType = roomType;
        this.mIsHost = isHost;
        this.mSupportLine = supportLine;
        this.sdk_type = 4;
        this.mVid = roomId;
        this.myUid = myUid;
        this.context = context;
        this.isIJKDecode = isIJKDecode;
        liveLog("created. roomId = " + roomId + ", isHost = " + isHost);
        // The starting config is ZegoAvConfig preset 2; setEncodeParams later overwrites the
        // bitrate, resolutions and fps on this same object.
        avConfig = new ZegoAvConfig(2);
        ZegoLiveRoom.setBusinessType(0);
        // Enables the SDK test environment whenever CommonConflict.mainThreadCheckEnabled is set;
        // the same flag is passed to MultiPlayManager.
        if (CommonConflict.mainThreadCheckEnabled) {
            ZegoApiManager.getInstance().setTestEnvironment(true);
        }
    }

    @Override
    public String myUserId() {
        return myUid;
    }

    @Override
    public int getSDKtype() {
        return sdk_type;
    }

    /**
     * isIJKDecode picks the playback path. The isIJKDecode path builds MultiPlayManager on first
     * use and plays by user id with the configured extra info. The SDK path plays by stream id and
     * does nothing at all before login has set zegoLiveRoom.
     */
    public final void startRemoteStream(String userId, String streamId) {
        liveLog("startRemoteStream uid:" + userId + " streamId:" + streamId);
        if (isIJKDecode) {
            initMultiPlayManager();
            multiPlayManager.startPlayStream(userId, streamId, LiveConfig.getInstance().getExtraInfo());
        } else {
            if (zegoLiveRoom != null) {
                zegoLiveRoom.startPlayingStream(streamId, null);
            }
        }

    }

    /**
     * Counterpart of startRemoteStream. When isIJKDecode is set but no manager exists yet, it
     * falls back to stopping the stream through the SDK.
     */
    public final void stopRemoteStream(String userId, String streamId) {
        liveLog("stopRemoteStream uid:" + userId + " streamId:" + streamId);
        if (multiPlayManager != null && isIJKDecode) {
            multiPlayManager.stopPlayer(userId);

        } else {
            if (zegoLiveRoom != null) {
                zegoLiveRoom.stopPlayingStream(streamId);
            }
        }
    }

    /**
     * Releases the manager's players before the base stop, then logs out. doLogoutReal skips every
     * SDK call when zegoLiveRoom is null, so before login it only stops the sound monitor.
     */
    @Override
    public void onStop() {
        if (multiPlayManager != null) {
            liveLog("multiPlayer stopAll");
            multiPlayManager.release();
        }
        super.onStop();
        doLogoutReal();
    }

    /**
     * A host sends one last mix request while still logged in. Every SDK callback is then detached
     * before logoutRoom, so SDK events raised during teardown no longer reach the callback objects
     * that hold this instance.
     */
    public final void doLogoutReal() {
        liveLog("dologout Real");
        if (zegoLiveRoom != null) {
            if (mIsHost) {
                doMixStream();
            }
            zegoLiveRoom.enableAudioRecord(false);
            zegoLiveRoom.setZegoLivePublisherCallback(null);
            zegoLiveRoom.setZegoLivePlayerCallback(null);
            zegoLiveRoom.setZegoExternalRenderCallback(null);
            zegoLiveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            zegoLiveRoom.setZegoRoomCallback(null);
            zegoLiveRoom.logoutRoom();
            zegoLiveRoom.stopPublishing();
            zegoLiveRoom.logoutChatRoom();
            // Push statistics are stopped and reported for a host or for any side that is not a
            // viewer; a viewer that never published skips this step.
            if (mIsHost || !mIsViewer) {
                stopBeamForReport();
                VCallReporter.reportPushStatistics(vcallReportPushData);
            }
        }
        stopSoundMonitor();
    }

    @Override
    public String getStreamID() {
        return publishStreamId;
    }

    /**
     * Like doExitIMRoom, doEnterIMRoom, doExitAVRoom, doEnterAVRoom and the AV context steps, this
     * lifecycle step needs no SDK work, so it reports success with code 0 at once.
     */
    @Override
    public void doInitLive(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Real login happens here. It reads the token from VCallContextHelper, and loginWithToken
     * carries on into initZegoRoom.
     */
    @Override
    public void doLogin(IMLiveActionCallback callback) {
        loginWithToken(VCallContextHelper.getInstance().getLoginToken(), callback);
    }

    @Override
    public void doExitIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doExitAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextUninit(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextInit(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * SDK logout happens in doLogoutReal, reached from onStop, so this step only reports success.
     */
    @Override
    public void doLogout(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Detaches this instance and audioSampler from the manager before audioSampler is stopped and
     * the QoS runnable is cancelled. The action callback fires before the pull statistics are
     * reported and their cache is cleared.
     */
    @Override
    public void doUninitLive(IMLiveActionCallback callback) {
        liveLog("doLogout");
        remoteLeave(null);

        if (multiPlayManager != null) {
            multiPlayManager.setVideoListener(null);
            multiPlayManager.setProcessor(null);
        }
        mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
        audioSampler.stopBefore();
        audioSampler.stop();

        // The capture frame rate is reported only when mPublishTime is above 100; for example 3000
        // captured frames over an mPublishTime of 200 gives a rate of 15.0, sent with the CPU info
        // as a push or pull event depending on mIsHost.
        if (mPublishTime > 100) {
            float rate = (float) mCaptureFrameNum / mPublishTime;
            if (mIsHost) {
                VCallReporter.reportPushEvent(false, mRoomId, 33, sdk_type, false, rate + ":" + CpuInfo.getInstance().getInfomation());
            } else {
                VCallReporter.reportPullEvent(false, mRoomId, 33, sdk_type, false, rate + ":" + CpuInfo.getInstance().getInfomation());
            }
        }
        callActionCallback(callback, true, 0, null);

        // The pull report role is 2 for a viewer; otherwise it is 1 for a host and 0 for any other
        // participant.
        if (mIsViewer) {
            vcallReportPullData.setRole(2);
        } else {
            if (vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
        }
        setVcallReportDataBaseInfo();
        VCallReporter.reportPullStatistics(vcallReportPullData, sdk_type, mIsHost);
        removeCacheForReport(null);

    }

    /**
     * Registers a remote user's stream and starts playing it. Nothing happens once isWorking is
     * false after the base call. An existing mRemoteDataList entry is kept, so its index and
     * first-frame flag carry over when the stream is replayed. A new entry gets index 1 and
     * callBack false, so onFrame posts the first-frame task once for it.
     */
    @Override
    public void playOnStreamId(String userId, String streamId) {
        super.playOnStreamId(userId, streamId);
        liveLog("playOnStreamId " + streamId + " uid : " + userId);
        if (!isWorking()) {
            return;
        }
        VcallPlayData info = new VcallPlayData();
        info.uid = userId;
        info.streamId = streamId;
        mVcallPlayData.put(userId, info);

        // The report timestamp is set only when a report entry already exists for this user; this
        // method never creates one.
        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(userId) != null) {
            vcallReportPullData.getOtherInfoForKey(userId).setBeamUserID(userId);
            vcallReportPullData.getOtherInfoForKey(userId).setStreamID(streamId);
            vcallReportPullData.getOtherInfoForKey(userId).setStartTS(System.currentTimeMillis());
        }
        if (!mRemoteDataList.containsKey(userId)) {
            RemoteInfoData data = new RemoteInfoData();
            data.setStreamId(streamId);
            data.setUid(userId);
            data.setCallBack(false);
            data.setIndex(1);
            mRemoteDataList.put(userId, data);
        }
        remoteStreamIdToUid.put(streamId, userId);
        startRemoteStream(userId, streamId);

        // Viewers in room types 6 and 3 get a 160x160 placeholder made of 160*160*4 = 102400 zero
        // bytes, format 4, rotated 180 degrees, at the user's slot index.
        if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3)) {
            remoteVideoFrame.width(160);
            remoteVideoFrame.height(160);

            remoteVideoFrame.update(new byte[remoteVideoFrame.width() * remoteVideoFrame.height() * 4]);
            remoteVideoFrame.semiPlanar(false);

            remoteVideoFrame.rotationDegrees(180);
            remoteVideoFrame.timeStamp(0);
            remoteVideoFrame.index(mRemoteDataList.get(userId).getIndex());
            remoteVideoFrame.id(userId);
            remoteVideoFrame.format(4);
            sendRemoteVideo(remoteVideoFrame);
        }
    }

    /**
     * Stops playback and removes the user from both maps before sending end of stream, so a later
     * doMixStream no longer places this stream. The downline report is sent only for a non-empty
     * user id. The pk fields are cleared whenever the session is working, even if zegoLiveRoom is
     * null.
     */
    @Override
    public void stopOnStreamId(String userId, String streamId) {
        super.stopOnStreamId(userId, streamId);
        liveLog("stopOnStreamId " + streamId + " uid : " + userId);
        if (!isWorking()) {
            return;
        }
        if (zegoLiveRoom != null) {
            stopRemoteStream(userId, streamId);
            mRemoteDataList.remove(userId);
            remoteStreamIdToUid.remove(streamId);
            sendRemoteVideoEOS(userId, 0);
            remoteVideoEnd(userId);
            if (!StringUtil.isEmpty(userId)) {
                if (vcallReportPullData != null) {
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }
                setVcallReportDataBaseInfo();
                VCallReporter.reportPullDownline(userId, vcallReportPullData, sdk_type);
                removeCacheForReport(userId);
            }
        }

        pkRoomId = null;
        pkUserId = null;
        pkStreamId = null;
    }

    /**
     * A cycle below 1 turns monitoring off entirely. On the isIJKDecode path, a volume listener is
     * attached to an existing manager as well as starting the SDK's shared sound-level monitor,
     * which is given the cycle and a SoundLevelCallback before it starts.
     */
    @Override
    public void startSoundMonitor(int cycleMs) {
        if (cycleMs < 1) {
            return;
        }
        if (isIJKDecode) {
            if (multiPlayManager != null) {
                multiPlayManager.setVolumeListener(new PlayerVolumeListener(this));
            }

        }

        soundLevelMonitor = ZegoSoundLevelMonitor.getInstance();
        liveLog("startSoundMonitor " + (soundLevelMonitor == null));
        if (soundLevelMonitor == null) {
            return;
        }
        soundLevelMonitor.setCycle(cycleMs);
        soundLevelMonitor.setCallback(new SoundLevelCallback(this));

        soundLevelMonitor.start();
    }

    /**
     * Stops the monitor, drops its callback and clears the reference, so the next
     * startSoundMonitor fetches the shared instance again.
     */
    @Override
    public void stopSoundMonitor() {
        liveLog("stopSoundMonitor " + (soundLevelMonitor == null));
        if (soundLevelMonitor != null) {
            soundLevelMonitor.stop();
            soundLevelMonitor.setCallback(null);
            soundLevelMonitor = null;
        }
    }

    /**
     * Switches the SDK's speaker output on or off; before login it has no effect.
     */
    @Override
    public void setCanSpeake(boolean b) {
        liveLog("setCanSpeake " + b);
        if (zegoLiveRoom != null) {
            zegoLiveRoom.enableSpeaker(b);
        }
    }

    /**
     * Only stores the value in minVideoBitrate; no SDK call is made here.
     */
    @Override
    public void setMinVideoBitrate(int minBitrate) {
        liveLog("setMinVideoBitrate " + minBitrate);
        minVideoBitrate = minBitrate;
    }

    /**
     * encBitrate is multiplied by 1000 before it goes into avConfig (800 becomes 800000), and the
     * config is pushed through ZegoApiManager. The encode output size is kept for the push report.
     */
    @Override
    public void setEncodeParams(int width, int height, int encWidth, int encHeight, int encBitrate,
                                int encFps, int minVideoBitrate) {
        liveLog("setEncodeParams dataWidth:" + width + " dataHeight:" + height + " outputWidth:" + encWidth + " outputHeight:" + encHeight + " bitrate:" + encBitrate + " minVideoBitrate:" + minVideoBitrate);
        avConfig.setVideoBitrate(encBitrate * 1000);
        avConfig.setVideoEncodeResolution(encWidth, encHeight);
        avConfig.setVideoCaptureResolution(width, height);
        avConfig.setVideoFPS(encFps);
        mOutputFps = encFps;
        ZegoApiManager.getInstance().setAvConfig(avConfig);
        mEncodeWidth = encWidth;
        mEncodeHeight = encHeight;
        this.minVideoBitrate = minVideoBitrate;
        if (vcallReportPushData != null) {
            vcallReportPushData.setPush_min_bitrate(minVideoBitrate);
        }
        // A negative minimum skips traffic control, while 0 is still sent; for example 300 is
        // passed as 300000.
        if(minVideoBitrate>=0&&zegoLiveRoom!=null){
            zegoLiveRoom.setMinVideoBitrateForTrafficControl(this.minVideoBitrate*1000,1);
        }

        // Room type 6 hosts and sessions that have not logged in skip this mix request.
        if (mIsHost && zegoLiveRoom != null && getRoomType() != 6) {
            mixStreamRequest(0, true);
        }
    }

    /**
     * After the base stores the values, a host outside the grid room types 8 and 9 also passes the
     * mix size to VcallDimensUtils, whose fields doMixStream reads for the other layouts.
     */
    @Override
    public void setMixBitrate(int bitrate, int mixWidth, int mixHeight) {
        super.setMixBitrate(bitrate, mixWidth, mixHeight);
        if (mRoomType != 8 && mRoomType != 9 && mIsHost) {
            VcallDimensUtils.setMixSize(mixWidth, mixHeight);
            liveLog(VcallDimensUtils.getDimensInfo());
        }
    }

    /**
     * Turns a viewer into a publisher and does nothing for a side that is already publishing. The
     * new stream id has the form s-<uid>-<current millis>. The manager's players are released, and
     * if isIJKDecode was on, every stream in mRemoteDataList is restarted through the SDK player.
     */
    @Override
    public void startBeam(boolean isHost) {
        liveLog("startBeam");
        if (mIsViewer) {
            if(multiPlayManager!=null) {
                multiPlayManager.release();
            }
            publishStreamId = "s-" + myUserId() + "-" + System.currentTimeMillis();
            mIsViewer = false;
            ZegoApiManager.getInstance().setAvConfig(avConfig);
            if (zegoLiveRoom != null) {
                mediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                zegoLiveRoom.startPublishing(publishStreamId, myUserId(), 0);
            }
            if (isIJKDecode) {
                // The flag is cleared before the loop so that startRemoteStream takes the SDK
                // branch for each stream being restarted.
                isIJKDecode = false;
                Set<Map.Entry<String, RemoteInfoData>> set = mRemoteDataList.entrySet();
                for (Map.Entry<String, RemoteInfoData> entry : set) {
                    RemoteInfoData info = entry.getValue();
                    startRemoteStream(info.getUid(), info.getStreamId());
                }
            }
            // Push reporting starts with the new stream id, and the pull report takes the same id
            // as its own stream.
            startBeamForReport(publishStreamId, mRoomId);
            if (vcallReportPullData != null) {
                vcallReportPullData.setStreamID(publishStreamId);
            }
            liveLog("startBeam startPublishing mPublishStreamID" + publishStreamId);
        }
    }

    /**
     * Reverse of startBeam: stops publishing, stops push reporting, removes all listeners, marks
     * this side as a viewer again and reports push statistics. It is skipped when this side is
     * already a viewer or before login.
     */
    @Override
    public void stopBeam() {
        liveLog("stopBeam");
        if (!mIsViewer && zegoLiveRoom != null) {
            zegoLiveRoom.stopPublishing();
            stopBeamForReport();
            removeAllListener();
            liveLog("stopPublishing");

            mIsViewer = true;
           if(vcallReportPullData!=null){
               vcallReportPullData.setRole(mIsHost ? 1 : 0);
           }
            VCallReporter.reportPushStatistics(vcallReportPushData);

        }
    }

    /**
     * Only stores the host's stream id and uid. initZegoRoom starts that stream during login, so a
     * call made after login does not start playback through this method.
     */
    @Override
    public void startPlayOneStream(String streamId, String myUid) {
        this.hostStreamID = streamId;
        this.hostID = myUid;
    }

    /**
     * Links to a user in another room. The user's entry is created or reused and reset to index 1
     * with callBack false, so onFrame posts the first-frame task again. The stream is mapped and
     * always played through the SDK player, never the isIJKDecode path, and the pk fields keep the
     * link for unlinkRoom.
     */
    @Override
    public void linkRoom(String pkRoomId, String userId, String streamId, String role) {
        liveLog("linkRoom userid:" + userId + " streamID:" + streamId);
        if (!mRemoteDataList.containsKey(userId)) {
            RemoteInfoData data = new RemoteInfoData();
            mRemoteDataList.put(userId, data);
        }
        mRemoteDataList.get(userId).setUid(userId);
        mRemoteDataList.get(userId).setStreamId(streamId);
        mRemoteDataList.get(userId).setCallBack(false);
        mRemoteDataList.get(userId).setIndex(1);
        remoteStreamIdToUid.put(streamId, userId);
        if (zegoLiveRoom != null) {
            zegoLiveRoom.startPlayingStream(streamId, null);
        }

        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(userId) != null) {
            vcallReportPullData.getOtherInfoForKey(userId).setStartTS(System.currentTimeMillis());
        }

        this.pkRoomId = pkRoomId;
        this.pkUserId = userId;
        this.pkStreamId = streamId;
    }

    /**
     * Undoes linkRoom using the stored pk fields. The pk stream is removed from
     * remoteStreamIdToUid before mixStreamRequest runs, so a mix built from that map leaves it
     * out. The pk fields are cleared afterwards even when zegoLiveRoom is null.
     */
    @Override
    public void unlinkRoom() {
        liveLog("unlinkRoom");

        if (zegoLiveRoom != null) {
            zegoLiveRoom.stopPlayingStream(pkStreamId);
            mRemoteDataList.remove(pkUserId);
            remoteStreamIdToUid.remove(pkStreamId);
            sendRemoteVideoEOS(pkUserId, 0);
            remoteVideoEnd(pkUserId);
            if (!StringUtil.isEmpty(pkUserId)) {
                if (vcallReportPullData != null) {
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }
                setVcallReportDataBaseInfo();
                VCallReporter.reportPullDownline(pkUserId, vcallReportPullData, sdk_type);
                removeCacheForReport(pkUserId);
            }

            zegoLiveRoom.stopPlayingStream(pkStreamId);
        }
        mixStreamRequest(0, true);

        pkRoomId = null;
        pkUserId = null;
        pkStreamId = null;

    }

    /**
     * A side message holding the network time as {"et":"<millis>"} goes ahead of each delivered
     * frame. If the video device was not available yet, this frame is dropped and the device is
     * fetched for the next one.
     */
    @Override
    public void sendVideoFrameToSDK(byte[] data, int dataLength, int width, int height, int rotation, int flip, int format, long timestamp) {

        if (zegoVideoDevice != null) {
            sendSideInfo("{\"et\":\"" + NetTimeHelper.currentTimeMillis() + "\"}", 0);
            zegoVideoDevice.deliverFrame(data, dataLength, width, height, rotation, flip, format, timestamp);
        } else {
            zegoVideoDevice = ZegoApiManager.getInstance().getVideoDevice();
        }
    }

    /**
     * Copies the string's bytes in the platform default charset into a new direct buffer, then
     * flips it so position is 0 and limit equals the length before passing it to mediaSideInfo.
     * dataLength goes through as the last argument and is 0 on both frame paths in this class.
     */
    public void sendSideInfo(String sideInfo, int dataLength) {
        // side info larger than 1000 bytes is dropped
        if (sideInfo.getBytes().length > 1000) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(sideInfo.getBytes().length);
        buffer.put(sideInfo.getBytes(), 0, sideInfo.getBytes().length);
        buffer.flip();

        mediaSideInfo.sendMediaSideInfo(buffer, sideInfo.getBytes().length, false, dataLength);

    }

    /**
     * Sets up the SDK manager with the business id and key data, turning texture input on only for
     * a host whose config enables it; isTexture records the same condition.
     */
    public final void loginWithToken(String token, IMLiveActionCallback callback) {
        liveLog("login. uid = " + myUserId());
        ZegoApiManager.getInstance().init(VCallContextHelper.getInstance().getBusinessId(), VCallContextHelper.getInstance().getKeyData(), context, myUserId(), mIsHost && LiveConfig.getInstance().isOpenZegoTextureIn());
        initZegoRoom(callback);
        isTexture = mIsHost && LiveConfig.getInstance().isOpenZegoTextureIn();
    }

    /**
     * Logs in using the room id as both id and name, with role 1 for a host and 2 otherwise, then
     * registers the room, render, audio-record and player callbacks. A non-host receives its
     * action callback at the end of this method; a host does not, and its callback is passed to
     * LoginRoomCallback instead.
     */
    public final void initZegoRoom(IMLiveActionCallback callback) {
        long sdkInitTime = System.currentTimeMillis();
        final long loginTime = System.currentTimeMillis();
        zegoLiveRoom = ZegoApiManager.getInstance().getLiveRoom();
        zegoVideoDevice = ZegoApiManager.getInstance().getVideoDevice();

        // pullStreamFromServer sets the SDK's preferred play source (1 or 0), while the pull
        // report records 2 instead on the isIJKDecode path.
        int streamSource = pullStreamFromServer ? 1 : 0;

        ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + streamSource);
        if (vcallReportPullData != null) {
            vcallReportPullData.setStreamSource(isIJKDecode ? 2 : streamSource);
        }
        setVcallReportDataBaseInfo();

        int role = mIsHost ? 1 : 2;
        // A publishing side gets its stream id here, in the same s-<uid>-<millis> form that
        // startBeam uses.
        if (!mIsViewer) {
            publishStreamId = "s-" + myUserId() + "-" + System.currentTimeMillis();
        }
        zegoLiveRoom.loginRoom(mRoomId, mRoomId, role, new LoginRoomCallback(this, loginTime, callback)
        );
        zegoLiveRoom.setZegoRoomCallback(new RoomCallback(this));

        zegoLiveRoom.setZegoExternalRenderCallback(new ExternalRenderCallback(this));

        zegoLiveRoom.setZegoAudioRecordCallback(new AudioRecordCallback(this));
        zegoLiveRoom.setZegoLivePlayerCallback(new PlayerCallback(this));

        // Starts the host stream stored by startPlayOneStream and registers it in both maps, so
        // the host appears in the mix and its first frame is reported.
        if (!StringUtil.isEmpty(hostStreamID) && zegoLiveRoom != null) {
            liveLog("init startPlayingStream hostStreamID" + hostStreamID);
            startRemoteStream(hostID, hostStreamID);
            if (!StringUtil.isEmpty(hostID) && mRemoteDataList != null) {
                RemoteInfoData data = new RemoteInfoData();
                data.setStreamId(hostStreamID);
                data.setUid(hostID);
                data.setCallBack(false);
                mRemoteDataList.put(hostID, data);
            }
            if (!StringUtil.isEmpty(hostStreamID) && !StringUtil.isEmpty(hostID) && remoteStreamIdToUid != null) {
                remoteStreamIdToUid.put(hostStreamID, hostID);
            }
            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(hostID) != null) {
                vcallReportPullData.getOtherInfoForKey(hostID).setBeamUserID(hostID);
                vcallReportPullData.getOtherInfoForKey(hostID).setStreamID(hostStreamID);
                vcallReportPullData.getOtherInfoForKey(hostID).setStartTS(System.currentTimeMillis());
            }
        }



        // sdkInitTime is taken at the start of this method, so the recorded value covers the SDK
        // setup and login request made up to this point.
        if (vcallReportPullData != null) {
            vcallReportPullData.setSdkInitTime(System.currentTimeMillis() - sdkInitTime);
        }

        liveLog("login. end");
        if (!mIsHost) {
            callActionCallback(callback, true, 0, null);
        }
        // Starts the QoS query one second after login; doUninitLive cancels it.
        mQosQueryHandler.postDelayed(mQosQueryRunnable, 1000);

    }

    /**
     * Null or empty arrays are ignored. A stream given twice is appended to remoteStreamInfos
     * again, while its map entry is simply overwritten.
     */
    public final void addRemoteStreamInfos(ZegoStreamInfo[] streamInfos) {
        if (streamInfos == null || streamInfos.length <= 0) return;

        for (ZegoStreamInfo streamInfo : streamInfos) {
            liveLog("remote uid:" + streamInfo.userID + " streamID:" + streamInfo.streamID);
            remoteStreamInfos.add(streamInfo);
            remoteStreamIdToUid.put(streamInfo.streamID, streamInfo.userID);
        }
    }

    /**
     * Builds one input rectangle per stream for the current room type, then sends the list, output
     * urls, size, fps and bitrate to the SDK mixer. Non-hosts return 0 without mixing. A positive
     * mixer result becomes 0, a result of 0 becomes -1111, and negative results pass through
     * unchanged.
     */
    @Override
    public int doMixStream() {
        if (!mIsHost) {
            return 0;
        }
        liveLog(" mix RoomType: " + mRoomType);
        int ret = 0;
        // Room type 6 puts the host in the left half and every remote stream in the right half, at
        // a height of 4/3 of the half width; for example, a width of 720 gives halfWidth 360 and
        // halfHeight 480, so the host spans 0..360 and each remote 360..720, starting at
        // currentAltHeight.
        if (mRoomType == 6 && mRemoteDataList.size() != 0) {
            int top = VcallDimensUtils.currentAltHeight;
            int halfWidth = VcallDimensUtils.currentWidth / 2;
            int halfHeight = halfWidth * 4 / 3;

            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = publishStreamId;
            mixStreamInfo.top = top;
            mixStreamInfo.bottom = top + halfHeight;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = halfWidth;
            Log.d("mixStreamInfo1", " { top : " + mixStreamInfo.top + "  bottom: " + mixStreamInfo.bottom + "  left:  " + mixStreamInfo.left + " right:  " + mixStreamInfo.right + "  }");
            mixStreamInfos.add(mixStreamInfo);

            liveLog("mix host stream id" + publishStreamId);
            for (String streamID : remoteStreamIdToUid.keySet()) {
                ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                mixInfo.streamID = streamID;
                mixInfo.top = top;
                mixInfo.bottom = halfHeight + top;
                mixInfo.left = halfWidth;
                mixInfo.right = halfWidth * 2;
                mixStreamInfos.add(mixInfo);
                Log.d("mixStreamInfo", "mixStreamInfo2: { top : " + mixInfo.top + "  bottom: " + mixInfo.bottom + "  left:  " + mixInfo.left + " right:  " + mixInfo.right + "  }");
                liveLog("mix remote stream id" + streamID);
            }
        } else if (mRoomType == 8 || mRoomType == 9) {
            // 3x3 grid layout
            int width = mMixWidth / 3;
            int gridIndex = Beam9DimensUtils.gridSize;
            int top = gridIndex / 3;
            int left = gridIndex % 3;
            ZegoMixStreamInfo streamInfo = new ZegoMixStreamInfo();
            streamInfo.streamID = publishStreamId;
            streamInfo.top = top * (width + 1) + 72;
            streamInfo.bottom = streamInfo.top + width - 1;
            streamInfo.left = left * (width + 1);
            streamInfo.right = streamInfo.left + width - 1;
            mixStreamInfos.add(streamInfo);

            liveLog("doMixStream: mRemoteStreamidList.size:  " + remoteStreamIdToUid.size() + "  ");
            for (String streamID : remoteStreamIdToUid.keySet()) {
                // Only remote streams whose user is still tracked and marked usable are placed,
                // each at its own slot index.
                if (mRemoteDataList.containsKey(remoteStreamIdToUid.get(streamID))) {
                    if (mRemoteDataList.get(remoteStreamIdToUid.get(streamID)).isCanUse()) {
                        int index = mRemoteDataList.get(remoteStreamIdToUid.get(streamID)).getIndex();
                        top = index / 3;
                        left = index % 3;
                        ZegoMixStreamInfo remoteStreamInfo = new ZegoMixStreamInfo();
                        remoteStreamInfo.streamID = streamID;
                        remoteStreamInfo.top = top * (width + 1) + 72;
                        remoteStreamInfo.bottom = remoteStreamInfo.top + width - 1;
                        remoteStreamInfo.left = left * (width + 1);
                        remoteStreamInfo.right = remoteStreamInfo.left + width - 1;
                        mixStreamInfos.add(remoteStreamInfo);

                        liveLog("doMixStream: userInfo.: " + streamID + " index:" + index + "  mixStreamInfo bottom:  " + remoteStreamInfo.bottom + "  left: " + remoteStreamInfo.left + "  right: " + remoteStreamInfo.right + "  top: " + remoteStreamInfo.top);
                    }
                }
            }
        } else if (mRoomType == 3 && mRemoteDataList.size() != 0) {
            int top = VcallDimensUtils.currentAltHeight;
            int halfWidth = 0;
            int halfHeight = 0;
            if (mRemoteDataList.size() == 1) {
                halfWidth = VcallDimensUtils.currentWidth / 2;
                halfHeight = VcallDimensUtils.currentHeight * halfWidth / VcallDimensUtils.currentWidth;
            } else {
                halfWidth = VcallDimensUtils.currentWidth / 3;
                halfHeight = VcallDimensUtils.currentHeight * halfWidth / VcallDimensUtils.currentWidth;
            }

            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = publishStreamId;
            mixStreamInfo.top = top;
            mixStreamInfo.bottom = top + halfHeight;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = halfWidth;
            mixStreamInfos.add(mixStreamInfo);

            liveLog("mix mPublishStreamID:" + publishStreamId + " remote size:" + mRemoteDataList.size());
            if (mRemoteDataList.size() == 1) {
                for (String streamID : remoteStreamIdToUid.keySet()) {
                    ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                    mixInfo.streamID = streamID;
                    mixInfo.top = top;
                    mixInfo.bottom = halfHeight + top;
                    mixInfo.left = halfWidth;
                    mixInfo.right = halfWidth * 2;
                    mixStreamInfos.add(mixInfo);
                }
            } else if (mRemoteDataList.size() == 2) {
                // With two remotes, the user equal to mLastRemoteId goes to the right third and
                // the other user to the middle third.
                for (Map.Entry<String, String> entry : remoteStreamIdToUid.entrySet()) {
                    String id = entry.getValue();
                    if (!id.equals(mLastRemoteId)) {
                        ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                        mixInfo.streamID = entry.getKey();
                        mixInfo.top = top;
                        mixInfo.bottom = halfHeight + top;
                        mixInfo.left = halfWidth;
                        mixInfo.right = halfWidth * 2;
                        mixStreamInfos.add(mixInfo);
                        liveLog("mix second remote id:" + id+" stream id:"+entry.getKey());
                    } else {
                        ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                        mixInfo.streamID = entry.getKey();
                        mixInfo.top = top;
                        mixInfo.bottom = halfHeight + top;
                        mixInfo.left = halfWidth * 2;
                        mixInfo.right = halfWidth * 3;
                        mixStreamInfos.add(mixInfo);
                        liveLog("mix first remote id:" + id+" stream id:"+entry.getKey());
                    }
                }

            }
        } else {
            // Every other room type: the host fills the whole frame, and remote streams are drawn
            // as small windows whose edges come from the VcallDimensUtils fields. The whole build
            // runs under mRemoteViewEnabledLock's write lock.
            mRemoteViewEnabledLock.writeLock().lock();
            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = publishStreamId;
            mixStreamInfo.top = 0;
            mixStreamInfo.bottom = VcallDimensUtils.currentHeight;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = VcallDimensUtils.currentWidth;
            mixStreamInfos.add(mixStreamInfo);
            liveLog("setEncodeBitrate: one: height:" + (mixStreamInfo.bottom - mixStreamInfo.top) + " w:  " + (mixStreamInfo.right - mixStreamInfo.left));
            for (Map.Entry<String, String> entry : remoteStreamIdToUid.entrySet()
                    ) {
                // With one remote, every mapped stream gets the same window. Otherwise the user
                // equal to mLastRemoteId takes currentAltWidth as its top and the others take
                // currentPanelWidth.
                if (mRemoteDataList.size() == 1) {
                    ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                    mixInfo.streamID = entry.getKey();
                    mixInfo.top = VcallDimensUtils.currentPanelWidth;
                    mixInfo.bottom = mixInfo.top + VcallDimensUtils.currentSubY;
                    mixInfo.left = VcallDimensUtils.currentSubWidth;
                    mixInfo.right = mixInfo.left + VcallDimensUtils.currentSubX;
                    mixStreamInfos.add(mixInfo);
                    liveLog("mix remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                } else {
                    String id = entry.getValue();
                    if (!id.equals(mLastRemoteId)) {
                        ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                        mixInfo.streamID = entry.getKey();
                        mixInfo.top = VcallDimensUtils.currentPanelWidth;
                        mixInfo.bottom = mixInfo.top + VcallDimensUtils.currentSubY;
                        mixInfo.left = VcallDimensUtils.currentSubWidth;
                        mixInfo.right = mixInfo.left + VcallDimensUtils.currentSubX;
                        mixStreamInfos.add(mixInfo);
                        liveLog("mix 2nd remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    } else {
                        ZegoMixStreamInfo mixInfo = new ZegoMixStreamInfo();
                        mixInfo.streamID = entry.getKey();
                        mixInfo.top = VcallDimensUtils.currentAltWidth;
                        mixInfo.bottom = mixInfo.top + VcallDimensUtils.currentSubY;
                        mixInfo.left = VcallDimensUtils.currentSubWidth;
                        mixInfo.right = mixInfo.left + VcallDimensUtils.currentSubX;
                        mixStreamInfos.add(mixInfo);
                        liveLog("mix 1st remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    }

                }
            }
            mRemoteViewEnabledLock.writeLock().unlock();
        }

        ZegoMixStreamInfo[] mixInputList = new ZegoMixStreamInfo[mixStreamInfos.size()];
        for (int i = 0; i < mixInputList.length; ++i) {
            mixInputList[i] = mixStreamInfos.get(i);
        }
        ZegoMixStreamConfig config = new ZegoMixStreamConfig();
        // When the session is not working, the mixer is still called, but with an empty input
        // list.
        if (isWorking()) {
            config.inputStreamList = mixInputList;
        } else {
            config.inputStreamList = new ZegoMixStreamInfo[0];
        }
        if (mOutputUrl != null) {
            // mOutputUrl holds several targets separated by ";;;", and each becomes one url
            // output; a null value gives no outputs.
            String[] urls = mOutputUrl.split(";;;");
            config.outputList = new ZegoMixStreamOutput[urls.length];
            for (int i = 0; i < urls.length; ++i) {
                ZegoMixStreamOutput output = new ZegoMixStreamOutput();
                output.isUrl = true;
                output.target = urls[i];
                config.outputList[i] = output;
                liveLog("mix StreamOutput " + i + " " + output.target);
            }
        } else {
            config.outputList = new ZegoMixStreamOutput[0];
        }

        if (mRoomType == 3) {
            config.outputBackgroundColor = 0x1E1E1E;
        }
        // Grid rooms 8 and 9 use a different preset background image from every other room type.
        if (mRoomType == 8 || mRoomType == 9) {
            config.outputBackgroundImage = "preset-id://calvatra-bg3";
        } else {
            config.outputBackgroundImage = "preset-id://calvatra-bg";
        }
        config.outputWidth = mMixWidth;
        config.outputHeight = mMixHeight;
        // Output fps has a floor of 15: 10 becomes 15, while 24 stays 24. The mix bitrate is
        // multiplied by 1000, the same scaling used for the encode bitrate.
        config.outputFps = mOutputFps >= 15 ? mOutputFps : 15;
        config.outputBitrate = getMixBitRate() * 1000;
        liveLog("setEncodeBitrate: mix width:" + config.outputWidth + " height:" + config.outputHeight + " bitrate:" + config.outputBitrate + " fps:" + config.outputFps);
        mixStreamInfos.clear();
        ZegoStreamMixer mixer = new ZegoStreamMixer();
        ret = mixer.mixStreamEx(config, mRoomId);
        if (ret == 0) {
            ret = -1111;
        }
        if (ret > 0) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Mixer success and failure are each reported as a push event under sdk_type; the failure
     * report also carries the code string.
     */
    @Override
    public void onMixStreamSuccess() {
        liveLog("mix stream success!");
        VCallReporter.reportPushEvent(false, mVid, 19, sdk_type, false);
    }

    @Override
    public void onMixStreamFailed(String i) {
        liveLog("mix stream failed ! code:" + i);
        VCallReporter.reportPushEvent(false, mVid, 18, sdk_type, false, i);
    }

    /**
     * Each sample is posted as a PlayQualityTask for the user's report entry. Bitrate and loss
     * totals are updated only when the counter reaches 5: calls store 1 through 5, then the sixth
     * folds the sample in and resets the counter to 0. This cycle relies on the entry's beam user
     * id pointing back to itself, which is how playOnStreamId sets it.
     */
    @Override
    public void onQuality(String userID, PlayStreamQuality quality) {
        if (!isWorking()) {
            return;
        }
        if (vcallReportPullData != null && quality != null) {
            VcallReportDataForOther otherData = vcallReportPullData.getOtherInfoForKey(userID);
            if (otherData != null) {
                postCommand(new PlayQualityTask(this, otherData, quality));
                int staNum = otherData.getStatisticsNum();
                liveLog("onPlayQuality staNum: " + staNum + "   streamID:" + otherData.getStreamID() + " quality:" + quality.quality + " videoFPS:" + quality.vdecFps + " videoBitrate:" + quality.vkbps + "  Thread:  " + Thread.currentThread());
                if (staNum == 5) {
                    VcallReportDataForOther anchorData = vcallReportPullData.getOtherInfoForKey(otherData.getBeamUserID());
                    if (anchorData != null) {
                        int totalNum = anchorData.getTotalNum();
                        // A minimum is set only while it is still 0, that is, from the first
                        // folded sample whose value is nonzero.
                        if (anchorData.getPullAudioBitrateMin() == 0) {
                            anchorData.setPullAudioBitrateMin(quality.akbps);
                        }
                        if (quality.akbps > anchorData.getPullAudioBitrateMax()) {
                            anchorData.setPullAudioBitrateMax(quality.akbps);
                        }

                        if (anchorData.getPullVideoBitrateMin() == 0) {
                            anchorData.setPullVideoBitrateMin(quality.vkbps);
                        }
                        if (quality.vkbps > anchorData.getPullVideoBitrateMax()) {
                            anchorData.setPullVideoBitrateMax(quality.vkbps);
                        }

                        anchorData.setPullAudiobitrateTotal(anchorData.getPullAudiobitrateTotal() + quality.akbps);
                        anchorData.setPullVideobitrateTotal(anchorData.getPullVideobitrateTotal() + quality.vkbps);
                        anchorData.setTotalNum(++totalNum);
                        anchorData.setStatisticsNum(0);

                        // pktLostRate is taken as a fraction of 255; for example, 10/255 is about
                        // 0.039 and lands in the second bucket (above 1%, up to 5%).
                        float loseRate = quality.pktLostRate / 255.0f;
                        if (loseRate <= 0.01f) {
                            anchorData.setPullPktLostRate0(anchorData.getPullPktLostRate0() + 1);
                        } else if (loseRate <= 0.05f && loseRate > 0.01f) {
                            anchorData.setPullPktLostRate1(anchorData.getPullPktLostRate1() + 1);
                        } else if (loseRate <= 0.1f && loseRate > 0.05f) {
                            anchorData.setPullPktLostRate2(anchorData.getPullPktLostRate2() + 1);
                        } else if (loseRate > 0.1f) {
                            anchorData.setPullPktLostRate3(anchorData.getPullPktLostRate3() + 1);
                        }
                    }
                } else {
                    VcallReportDataForOther anchorData = vcallReportPullData.getOtherInfoForKey(otherData.getBeamUserID());
                    if (anchorData != null) {
                        ++staNum;
                        anchorData.setStatisticsNum(staNum);
                    }
                }
            }
        }
    }

    /**
     * Frames delivered to this listener are dropped when the session is not working or the user is
     * untracked. The first frame for an entry posts RemoteFirstFrameTask, plus
     * ViewerFirstFrameTask for a non-host, then sets callBack so this happens once per entry. A
     * non-host's pending init callback is completed on the first frame that arrives and then
     * cleared.
     */
    @Override
    public void onFrame(I420Frame frame) {
        if (!isWorking()) {
            return;
        }
        String userId = frame.id();
        if (!mRemoteDataList.containsKey(userId)) {
            liveLog("mRemoteViewEnabled no containsKey");
            return;
        }
        if (isReport.get()) {
            if (mVcallPlayData.containsKey(userId)) {
                mVcallPlayData.get(userId).isFirstFrame = true;
            }
            if (vcallReportPullData != null) {
                vcallReportPullData.setPulledStreamCount(getPlayRealNum());
            }
        }
        if (mDelegate != null && mRemoteDataList.get(userId) != null) {
            if (!mRemoteDataList.get(userId).isCallBack()) {
                postCommand(new RemoteFirstFrameTask(this, userId, frame));
                if (!mIsHost) {
                    postCommand(new ViewerFirstFrameTask(this));
                }
                mRemoteDataList.get(userId).setCallBack(true);
            }
        }
        if (!mIsHost && mInitLiveCallback != null) {
            callActionCallback(mInitLiveCallback, true, 0, null);
            mInitLiveCallback = null;
        }
        sendRemoteVideo(frame);
    }

    /**
     * Forwards to the manager and does nothing when no manager exists; stopAudioCallback behaves
     * the same way.
     */
    @Override
    public void startAudioCallback() {
        if (multiPlayManager != null) {
            multiPlayManager.startAudioCallback();
        }
    }

    @Override
    public void stopAudioCallback() {
        if (multiPlayManager != null) {
            multiPlayManager.stopAudioCallback();
        }
    }

    /**
     * Texture counterpart of sendVideoFrameToSDK. It delivers only when the base accepts the frame
     * and the session is working. It returns true even when the device was missing and the texture
     * was not delivered.
     */
    @Override
    public boolean onTextureFrameCaptured(int width, int height, int textureId, float[] transformMatrix, long elapsedTime) {
        boolean ret = super.onTextureFrameCaptured(width, height, textureId, transformMatrix, elapsedTime);
        if (!ret) {
            return false;
        }
        if (isWorking()) {
            if (zegoVideoDevice != null) {
                sendSideInfo("{\"et\":\"" + NetTimeHelper.currentTimeMillis() + "\"}", 0);
                zegoVideoDevice.deliverTexture(textureId, width, height, elapsedTime);
            } else {
                zegoVideoDevice = ZegoApiManager.getInstance().getVideoDevice();
            }
        }
        return true;

    }

    /**
     * After the base records the new index, viewers in room types 6 and 3 get the same 160x160
     * placeholder frame at that index.
     */
    @Override
    public void setRemoteIndex(String uid, int index) {
        super.setRemoteIndex(uid, index);
        if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3)) {
            remoteVideoFrame.width(160);
            remoteVideoFrame.height(160);

            remoteVideoFrame.update(new byte[remoteVideoFrame.width() * remoteVideoFrame.height() * 4]);
            remoteVideoFrame.semiPlanar(false);

            remoteVideoFrame.rotationDegrees(180);
            remoteVideoFrame.timeStamp(0);
            remoteVideoFrame.index(mRemoteDataList.get(uid).getIndex());
            remoteVideoFrame.id(uid);
            remoteVideoFrame.format(4);
            sendRemoteVideo(remoteVideoFrame);
        }
    }

    /**
     * Keeps only one frame listener by removing all existing ones before adding the new one, then
     * sets isSetCameraEncoder.
     */
    @Override
    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.removeAllListeners();
        super.addFrameListener(listener);
        isSetCameraEncoder.set(true);
    }

    /**
     * The same processor that initMultiPlayManager hands to the manager and that doUninitLive
     * stops.
     */
    @Override
    public Processor asAudioSampler() {
        return audioSampler;
    }

    @Override
    public String getRoomId() {
        return mRoomId;
    }

    @Override
    public int getRoomType() {
        return mRoomType;
    }

    @Override
    public int getSupportLine() {
        return mSupportLine;
    }

    @Override
    public String getSolutionName() {
        return "ZegoLive_publish";
    }

    /**
     * Each of the room types 8, 3 and 9 maps to its own single-bit value (2^21, 2^17, 2^22), and
     * every other type maps to 2^16.
     */
    @Override
    public int getSolutionId() {
        if (mRoomType == 8) {
            return 2097152;
        } else if (mRoomType == 3) {
            return 131072;
        } else if (mRoomType == 9) {
            return 4194304;
        } else {
            return 65536;
        }
    }

    /**
     * Converts the latest publish statistics into a QAVQualityParam. When a push report exists, it
     * also updates that report's buckets, min and max values and running totals. The param is then
     * posted to the background thread. Example: lossRateRaw 51 gives loss_rate 2000 and falls in
     * the top loss bucket; mFps 15 gives vsp 30 and frame-rate bucket 2; mVideoBitrate 500 gives
     * vss 500*2*1024/8 = 128000.
     */
    @Override
    public void parseQosAndReport() {
        QAVQualityParam paramQos = new QAVQualityParam();

        paramQos.vdp = lossRateRaw * 30 / 255;
        paramQos.vsp = (int) (mFps * 2);
        paramQos.vss = (int) (mVideoBitrate * 2 * 1024 / 8);
        paramQos.ass = (int) (audioBitrate * 2 * 1024 / 8);
        paramQos.vas = paramQos.vss;
        paramQos.vap = paramQos.vsp;
        paramQos.loss_rate = 10000 * lossRateRaw / 255;
        paramQos.zego_net_qul = quality;
        paramQos.server_ip = publishStreamId;
        if (vcallReportPushData != null) {
            // 丢包率
            if (paramQos.loss_rate >= 0 && paramQos.loss_rate <= 100) {
                int x = vcallReportPushData.getPushPktLostRate0();
                vcallReportPushData.setPushPktLostRate0(x + 1);
            } else if (paramQos.loss_rate > 100 && paramQos.loss_rate <= 500) {
                int x = vcallReportPushData.getPushPktLostRate1();
                vcallReportPushData.setPushPktLostRate1(x + 1);
            } else if (paramQos.loss_rate > 500 && paramQos.loss_rate <= 1000) {
                int x = vcallReportPushData.getPushPktLostRate2();
                vcallReportPushData.setPushPktLostRate2(x + 1);
            } else if (paramQos.loss_rate > 1000) {
                int x = vcallReportPushData.getPushPktLostRate3();
                vcallReportPushData.setPushPktLostRate3(x + 1);
            }

            // 帧率
            if (mFps > 0 && mFps <= 6) {
                int x = vcallReportPushData.getPushFrameRate0();
                vcallReportPushData.setPushFrameRate0(x + 1);
            } else if (mFps > 6 && mFps <= 12) {
                int x = vcallReportPushData.getPushFrameRate1();
                vcallReportPushData.setPushFrameRate1(x + 1);
            } else if (mFps > 12 && mFps <= 18) {
                int x = vcallReportPushData.getPushFrameRate2();
                vcallReportPushData.setPushFrameRate2(x + 1);
            } else if (mFps > 18 && mFps <= 24) {
                int x = vcallReportPushData.getPushFrameRate3();
                vcallReportPushData.setPushFrameRate3(x + 1);
            } else if (mFps > 24) {
                int x = vcallReportPushData.getPushFrameRate4();
                vcallReportPushData.setPushFrameRate4(x + 1);
            }
            // 视频码率
            if (mVideoBitrate > vcallReportPushData.getPush_video_bitrate_max()) {
                vcallReportPushData.setPush_video_bitrate_max((long) mVideoBitrate);
            }

            // A minimum of 0 counts as unset, so the first sample always replaces it; after that
            // it only goes down.
            if (vcallReportPushData.getPush_video_bitrate_min() == 0
                    || vcallReportPushData.getPush_video_bitrate_min() > (long) mVideoBitrate) {
                vcallReportPushData.setPush_video_bitrate_min((long) mVideoBitrate);
            }
            // 音频码率
            if (audioBitrate > vcallReportPushData.getPush_audio_bitrate_max()) {
                vcallReportPushData.setPush_audio_bitrate_max((long) audioBitrate);
            }
            if (vcallReportPushData.getPush_audio_bitrate_min() == 0
                    || vcallReportPushData.getPush_audio_bitrate_min() > (long) audioBitrate) {
                vcallReportPushData.setPush_audio_bitrate_min((long) audioBitrate);
            }

            vcallReportPushData.setPush_video_mix_bitrate(getMixBitRate());

            vcallReportPushData.setPush_video_mix_resolution(mMixWidth + "x" + mMixHeight);

            vcallReportPushData.setPush_video_resolution(mEncodeWidth + "x" + mEncodeHeight);
            // The totals and timeCount grow together on each call, so dividing a total by
            // timeCount gives the average bitrate.
            long audioNetBrake = vcallReportPushData.getPush_audio_bitrate_total();
            long videoNetBrake = vcallReportPushData.getPush_video_bitrate_total();
            int timeCount = vcallReportPushData.getTimeCount();
            vcallReportPushData.setPush_video_bitrate_total(videoNetBrake + (long) mVideoBitrate);
            vcallReportPushData.setPush_audio_bitrate_total(audioNetBrake + (long) audioBitrate);
            vcallReportPushData.setTimeCount(timeCount + 1);
        }


        if (qosAddRun == null) {
            qosAddRun = new QosAddRun(paramQos);
        } else {
            qosAddRun.setData(paramQos);
        }
        BackgroundThread.post(qosAddRun);

    }

    @Override
    public void setPullStreamFromServer(boolean pulled) {
        liveLog("setPullStreamFromServer " + pulled);
        pullStreamFromServer = pulled;
    }

    @Override
    public int getAgentId() {
        return 0;
    }

    /**
     * Returns the SDK's capture sound level with the fraction dropped by the int cast.
     */
    @Override
    public int getMicVolume() {
        return (int) zegoLiveRoom.getCaptureSoundLevel();
    }

    @Override
    public MixturePictureParam getMixturePictureParam() {
        return VcallDimensUtils.getMixturePictureParam();
    }

    @Override
    public void setUpliveUrl(String url) {
        super.setUpliveUrl(url);
    }

    /**
     * While paused with neadChangeStatus set, only the wanted state is stored. Otherwise the mic
     * is switched when paused or when the state changes, and the stored state is updated only when
     * not paused. Example: not paused, stored false, mute true turns the mic off and stores true;
     * a second call with true does nothing.
     */
    @Override
    public void setMuteOutput(boolean muteOutput, boolean neadChangeStatus) {
        liveLog("setMuteOutput mute:" + muteOutput + " neadChangeStatus:" + neadChangeStatus + " mIsPaused:" + mIsPaused);
        if (mIsPaused.get() && neadChangeStatus) {
            mMuteOutput.set(muteOutput);
            return;
        }
        if (mIsPaused.get() || mMuteOutput.get() != muteOutput) {

            if (zegoLiveRoom != null) {
                zegoLiveRoom.enableMic(!muteOutput);
            }
            if (!mIsPaused.get()) {
                mMuteOutput.set(muteOutput);
            }
            Log.d("ZegoLive_publish", "setMuteOutput:   " + mMuteOutput.get());
        }
    }

    /**
     * Role changes are made by startBeam and stopBeam; this method takes no action.
     */
    @Override
    public void switchRole(boolean bOn) {

    }

    /**
     * Builds the manager only once, using the hostID current at that moment, so a later hostID
     * change does not reach an existing manager. This instance is registered as the video and
     * quality listener and audioSampler as the processor, the same three that doUninitLive and
     * startBeam act on.
     */
    public final void initMultiPlayManager() {
        if (multiPlayManager == null) {
            multiPlayManager = new MultiPlayManager(
                    sdk_type,
                    hostID,
                    myUserId(), CommonConflict.mainThreadCheckEnabled);
            multiPlayManager.setVideoListener(this);
            multiPlayManager.setProcessor(audioSampler);
            multiPlayManager.setQualityListener(this);
        }
    }
}
