/*
 * Connects the app's CommonIMLive call lifecycle to the Zego live-room SDK for multi-person video
 * calls. It logs in to a room, publishes the local camera and microphone, and pulls remote streams
 * either through Zego's external renderer or, when isIJKDecode is set, through a MultiPlayManager.
 * For the host it also asks the server to mix all streams into one output. doLogin runs imLogin,
 * which initializes ZegoManager and then initZegoLive; that method logs in and registers the room,
 * publisher, player, audio-record and render callbacks. Those callbacks keep mRemoteDataList (uid
 * to RemoteInfoData) and mRemoteStreamidList (stream id to uid) up to date, and doMixStream, the
 * frame path and volume reporting all read them. Quality samples are folded into
 * vcallReportPullData and vcallReportPushData and sent through BeamStatsReporter; onStop destroys
 * the player and then calls dologout.
 */
package com.app.vcall.record;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import app.config.FeatureFlags;
import app.live.config.HandlerPool;
import app.live.config.LiveConfig;
import app.live.config.StringUtils;
import app.stats.AudienceVcallPlayer;
import app.stats.BeamStatsReporter;
import app.stats.SdkCredentials;
import app.mix.layout.SplitRects;
import app.mix.layout.VcallDimens;
import app.mix.player.MultiPlayManager;
import app.mix.player.MultiPlayer;
import app.mix.player.StreamStats;
import app.zego.live.ZegoCaptureDevice;
import app.zego.live.ZegoManager;
import com.app.live.utils.CommonsSDK;
import com.app.util.CloudConfigDefine;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;
import com.ralviria.recordlib.service.model.processor.VcallReportPushData;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ZegoLive extends CommonIMLive implements MultiPlayer.VideoFrameListener, MultiPlayManager.PlayQualityListener, MultiPlayer.SeiInfoListener {
    private static final String TAG = "ZegoLive_publish";
    private Context context;
    private ZegoLiveRoom mZegoRoom;
    /**
     * Set by startSoundMonitor and reset to null by stopSoundMonitor, so a null value means no
     * level monitoring is running.
     */
    public ZegoSoundLevelMonitor mSoundMonitor;
    /**
     * Created lazily by initMultiPlayManager, which runs only when startRemoteStream takes the
     * isIJKDecode path; it stays null on the pure Zego path, so every use checks for null first.
     */
    private MultiPlayManager mPlayerManager = null;


    /**
     * Latest publish-side quality figures, written by onPublishQualityUpdate and read by
     * parseQosAndReport. mLossRate is on a 0–255 scale, which is why every consumer divides it by
     * 255.
     */
    private int mLossRate;
    private double mVideoBitrate;
    private double mAudioBitrate;
    private double mAudioBreakRate;
    private double mFps;

    /**
     * Reused across parseQosAndReport calls: it is built on the first call and refilled with
     * setData on later ones before being posted to HandlerPool.
     */
    public QosAddRun mQosAddRun;
    /**
     * Fetched from ZegoManager in initZegoLive and fetched again by the frame entry points
     * whenever it is null; the frame that triggers the fetch is not delivered.
     */
    public ZegoCaptureDevice mZegoDevice;
    /**
     * Has the form "s-<uid>-<epoch millis>" and is built in startBeam and initZegoLive.
     * doMixStream uses it as the host's own mix input, and parseQosAndReport sends it in the
     * server_ip slot.
     */
    private String mPublishStreamID;
    public ZegoStreamMixer streamMixer = new ZegoStreamMixer();

    private ZegoAvConfig mZegoAvConfig;
    /**
     * Maps remote stream id to uid, the reverse of the lookup in mRemoteDataList. Render and
     * sound-level callbacks, which only know stream ids, use it to find the user. doMixStream
     * iterates it to place every remote stream.
     */
    private HashMap<String, String> mRemoteStreamidList = new HashMap<>();
    /**
     * Scratch list that doMixStream fills, copies into an array and clears before each mix
     * request, so entries never carry over between requests.
     */
    public List<ZegoMixStreamInfo> mMixStreamInfos = new ArrayList<>();


    /**
     * Encode size used in reports until setEncodeParams replaces it with the real output size.
     */
    private int mEncodeWidth = 368;
    private int mEncodeHeight = 640;
    private String mRoomId;
    /**
     * Read only inside initZegoLive, where it selects the prefer_play_ultra_source config and the
     * stream-source value in the report, so setPullStreamFromServer must be called before login to
     * have an effect.
     */
    private boolean mPullStreamFromServer = true;
    /**
     * Stored in kbps; every call into the SDK multiplies it by 1000.
     */
    private int mMinVideoBitrate = 0;

    // 处理media side info
    private ZegoMediaSideInfo zegoMediaSideInfo = new ZegoMediaSideInfo();
    /**
     * Posts on the main looper: the first mQosQueryRunnable 1 s after login and the audience's 10
     * s report snapshot. doUninitLive removes mQosQueryRunnable from it.
     */
    private Handler mQosQueryHandler = new Handler(Looper.getMainLooper());
    /**
     * 记录音量打点标记
     * <p>
     * 0,未打点
     * 1表示音量达到1
     * 2表示音量达到5
     */
    private int isMarkHostSoundLevel = 0;
    /**
     * Same 0/1/2 marker as the host flag above, but driven by remote stream levels in
     * onSoundLevelUpdate.
     */
    private int isMarkAudienceSoundLevel = 0;

    /**
     * Streams that were already in the room when the audience logged in; they are collected on
     * login success and started after the publisher callbacks are registered.
     */
    public List<ZegoStreamInfo> mListStreamOfRoom = new ArrayList<>();
    /**
     * A single frame object reused for every audio record callback. Each callback overwrites its
     * buffer and metadata before passing it to mAudioSamplerProxy.
     */
    private AudioPCMFrame mAudioPCMFrame = new AudioPCMFrame();

    /**
     * Receives captured PCM from the Zego record callback and, on the MultiPlayManager path,
     * player audio. asAudioSampler hands it out; it is started after login success and stopped in
     * doUninitLive.
     */
    private Processor mAudioSamplerProxy = new BaseProcessor(10);
    private IMLiveActionCallback mEnterAVRoomCallback;

    /**
     * 混流请求的序号
     */
    private int mixStreamRequestSeq = 1;

    private ReentrantReadWriteLock mRemoteDisplayLock = new ReentrantReadWriteLock();

    /**
     * Only stores identity and role fields and prepares mZegoAvConfig; no SDK call is made until
     * doLogin. sdk_type 4 is the value this class passes to every BeamStatsReporter call and
     * returns from getSDKtype.
     */
    public ZegoLive(Context context, String myUserId, String roomId, int roomType, boolean isHost, int supportLine,boolean isIJKDecode,int ispvt) {
        super(Looper.getMainLooper(), 10);
        mRoomId = roomId;
        mRoomType = roomType;
        mIsHost = isHost;
        mSupportLine = supportLine;
        sdk_type = 4;
        mVid = roomId;
        myUid = myUserId;
        this.context = context;
        this.isIJKDecode = isIJKDecode;
        liveLog("created. roomId = " + roomId + ", isHost = " + isHost);
        mZegoAvConfig = new ZegoAvConfig(2);
        // The test-environment switch is forwarded to ZegoManager here, before imLogin initializes
        // the SDK, so it applies to that init.
        if (FeatureFlags.testEnv) {
            ZegoManager.getInstance().setTestEnv(true);
        }
        this.ispvt = ispvt;
    }

    /**
     * Chooses a fixed id by room type: types 8, 3 and 9 each have their own value, and every other
     * type, for example 6 or 7, gets 65536.
     */
    @Override
    public int getSolutionId() {
        int solutionId;
        if (mRoomType == 8) {
            solutionId = 2097152;
        } else if (mRoomType == 3) {
            solutionId = 131072;
        } else if (mRoomType == 9) {
            solutionId = 4194304;
        } else {
            solutionId = 65536;
        }
        return solutionId;
    }

    @Override
    public int getAgentId() {
        return 0;
    }

    /**
     * No SDK work is done here; the real setup happens in doLogin, so this reports success at
     * once.
     */
    @Override
    public void doInitLive(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Stops playback and stats collection, then uploads the final pull report. remoteLeave(null)
     * runs first, and the player manager is detached from this object so late frames and audio no
     * longer reach it. The QoS poll and the audio sampler are stopped before the report is built.
     * The caller's callback is answered before the pull report is uploaded.
     */
    @Override
    public void doUninitLive(IMLiveActionCallback callback) {
        liveLog("doLogout");

        remoteLeave(null);

        if (mPlayerManager != null) {
            mPlayerManager.setPlayerCallback(null);
            mPlayerManager.setProcessor(null);
        }
        mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
        mAudioSamplerProxy.stopBefore();
        mAudioSamplerProxy.stop();
        // The capture rate is mCaptureFrameNum divided by mPublishTime, and it is computed only
        // when mPublishTime is over 100, which also avoids a division by zero. For example, 3000
        // frames over 150 gives 20.0, reported together with the CPU info string.
        long publishTime = this.mPublishTime;
        if (publishTime > 100) {
            float fps = (mCaptureFrameNum / (float) publishTime);
            if (mIsHost) {
                BeamStatsReporter.reportBroadcasterStatError(false, mRoomId, 33
                        , sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            } else {
                BeamStatsReporter.reportBeamStatError(false, mRoomId, 33
                        , sdk_type, false, fps + ":" + CpuInfo.getInstance().getInfomation());
            }

        }
        callActionCallback(callback, true, 0, null);

        //数据上报-开始
        if (mIsViewer) {
            vcallReportPullData.setRole(2);
        } else {
            if (vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
        }

        setVcallReportDataBaseInfo();
        BeamStatsReporter.reportPullData(vcallReportPullData, sdk_type, mIsHost);
        removeCacheForReport(null);
        //数据上报-结束
    }

    @Override
    public int getVolumeBaseLine() {
        return 5;
    }

    /**
     * Maps straight onto Zego's speaker switch; before login, or after dologout, mZegoRoom is null
     * and the call is ignored.
     */
    @Override
    public void setCanSpeake(boolean canSpeake) {
        liveLog("setCanSpeake " + canSpeake);
        if (mZegoRoom != null) {
            mZegoRoom.enableSpeaker(canSpeake);
        }
    }

    @Override
    public void switchRole(boolean isAnchorCalling) {

    }

    /**
     * Turns a viewer into a publisher; if mIsViewer is already false, nothing happens. The publish
     * id is regenerated, the stored AV config is reapplied, and the media-side flags are set
     * before startPublishing so side info can travel with the new stream.
     */
    @Override
    public void startBeam(final boolean enableCamera) {
        liveLog("startBeam");
        if (mIsViewer) {
            if (mPlayerManager != null) {
                mPlayerManager.destroy();
            }

            mPublishStreamID = "s-" + myUserId() + "-" + System.currentTimeMillis();
            mIsViewer = false;
            ZegoManager.getInstance().setAvConfig(mZegoAvConfig);
            if (mZegoRoom != null) {
                zegoMediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                mZegoRoom.startPublishing(mPublishStreamID, myUserId(), 0);
            }
            // isIJKDecode is cleared before the loop so that startRemoteStream restarts every
            // known remote through Zego's startPlayingStream instead of the player manager that
            // was destroyed above.
            if (isIJKDecode) {
                isIJKDecode = false;
                for (Map.Entry<String, RemoteInfoData> rdi : mRemoteDataList.entrySet()) {
                    RemoteInfoData rdid = rdi.getValue();
                    startRemoteStream(rdid.getUid(), rdid.getStreamId());
                }
            }

            startBeamForReport(mPublishStreamID, mRoomId);
            if (vcallReportPullData != null) {
                vcallReportPullData.setStreamID(mPublishStreamID);
            }
            liveLog("startBeam startPublishing mPublishStreamID" + mPublishStreamID);
        }
    }

    /**
     * The opposite of startBeam: it acts only while publishing and logged in. It stops the push,
     * detaches listeners, marks the object as a viewer again and uploads the push statistics
     * gathered so far.
     */
    @Override
    public void stopBeam() {
        liveLog("stopBeam");
        if (!mIsViewer && mZegoRoom != null) {
            mZegoRoom.stopPublishing();
            stopBeamForReport();
            removeAllListener();
            liveLog("stopPublishing");
            mIsViewer = true;
            if (vcallReportPullData != null) {
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
            }
            BeamStatsReporter.reportPushData(vcallReportPushData);
        }
    }

    /**
     * Returns a ZegoMixStreamInfo holding only the edges of one grid cell; the caller fills in
     * streamID. The grid is chosen by the total participant count: counts matching a NineBeamMode
     * maximum use that mode's splitter, 1 uses the whole canvas, and any other count falls back to
     * the nine-cell layout. coordinate is the cell slot, and the host always passes 0.
     */
    private ZegoMixStreamInfo getWelvarexBeamHost(int beamAmount, int coordinate) {
        ZegoMixStreamInfo host = new ZegoMixStreamInfo();
        Rect rect = new Rect();

        if (beamAmount == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()) {
            rect = SplitRects.getTwoRowRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == Beam9DimensUtils.NineBeamMode.THREE_MODE.getMaxNum()) {
            rect = SplitRects.getThreeCellRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == Beam9DimensUtils.NineBeamMode.FOUR_MODE.getMaxNum()) {
            rect = SplitRects.getQuadRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == Beam9DimensUtils.NineBeamMode.FIVE_MODE.getMaxNum()) {
            rect = SplitRects.getFiveCellRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == Beam9DimensUtils.NineBeamMode.SIX_MODE.getMaxNum()) {
            rect = SplitRects.getSixCellRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == Beam9DimensUtils.NineBeamMode.SEVEN_MODE.getMaxNum()) {
            rect = SplitRects.getSevenCellRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == Beam9DimensUtils.NineBeamMode.EIGHT_MODE.getMaxNum()) {
            rect = SplitRects.getEightCellRect(coordinate, mMixWidth, mMixHeight);
        } else if (beamAmount == 1) {
            rect = new Rect(0, 0, mMixWidth, mMixHeight);
        } else {
            rect = SplitRects.getNineCellRect(coordinate, mMixWidth, mMixHeight);
        }

        host.top = rect.top;
        host.bottom = rect.bottom;
        host.left = rect.left;
        host.right = rect.right;
        return host;
    }

    /**
     * Builds the host's mix layout, sends it to the server mixer and returns 0 on success or a
     * negative code. Non-hosts return 0 without sending anything. The layout depends on room type:
     * side-by-side halves for type 6, a grid for types 8 and 9, and full screen with small
     * overlays for every other type.
     */
    @Override
    public int doMixStream() {
        if (!mIsHost) {
            return 0;
        }

        liveLog(" mix RoomType: " + mRoomType);
        // Type 6 with at least one remote puts the host in the left half and every remote in the
        // right half, with a height of 4/3 of the half width. With a screen width of 720, each
        // half is 360 wide and 480 tall, so the host spans x 0–360 and the remotes span x 360–720,
        // between top and top+480.
        if (mRoomType == 6 && mRemoteDataList.size() != 0) {

            int top = VcallDimens.topPadding;
            int halfScreenWidth = VcallDimens.screenWidth / 2;
            int halfScreenHeight = halfScreenWidth * 4 / 3;

            ZegoMixStreamInfo mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = mPublishStreamID;
            mixStreamInfo.top = top;

            int bottom = mixStreamInfo.bottom = top + halfScreenHeight;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = halfScreenWidth;

            String debugBite = " { top : " + mixStreamInfo.top + "  bottom: " + mixStreamInfo.bottom + "  left:  " + mixStreamInfo.left + " right:  " + mixStreamInfo.right + "  }";

            mMixStreamInfos.add(mixStreamInfo);
            liveLog("mix host stream id" + mPublishStreamID);
            Set<String> strings = mRemoteStreamidList.keySet();
            for (String streamId : strings) {
                ZegoMixStreamInfo mixStreamInfo2 = new ZegoMixStreamInfo();
                mixStreamInfo2.streamID = streamId;
                mixStreamInfo2.top = top;
                mixStreamInfo2.bottom = bottom;
                mixStreamInfo2.left = halfScreenWidth;
                mixStreamInfo2.right = halfScreenWidth * 2;

                mMixStreamInfos.add(mixStreamInfo2);

                String debugBite2 = "mixStreamInfo2: { top : " + mixStreamInfo2.top + "  bottom: " + mixStreamInfo2.bottom + "  left:  " + mixStreamInfo2.left + " right:  " + mixStreamInfo2.right + "  }";
                liveLog("mix remote stream id" + streamId);
            }
        } else if (mRoomType == 8 || mRoomType == 9) {
            ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();
            if (com.app.live.utils.CommonsSDK.isWelvarexFlavor()) {
                // Counts the host plus one per entry in mRemoteStreamidList to pick the grid size.
                // Remotes get a cell only if their uid is in mRemoteDataList and isCanUse() holds,
                // and their cell is their stored index.
                int beamAmount = mRemoteStreamidList.size() + 1;
                int coordinate = 0;
                ZegoMixStreamInfo welvarexBeamHost = getWelvarexBeamHost(beamAmount, coordinate);
                welvarexBeamHost.streamID = mPublishStreamID;
                mMixStreamInfos.add(welvarexBeamHost);
                Set<Map.Entry<String, String>> entries = mRemoteStreamidList.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String userId = entry.getValue();
                    if (mRemoteDataList.containsKey(userId)) {
                        if (mRemoteDataList.get(userId).isCanUse()) {
                            coordinate = mRemoteDataList.get(userId).getIndex();
                            ZegoMixStreamInfo welvarexBeamHost2 = getWelvarexBeamHost(beamAmount, coordinate);
                            welvarexBeamHost2.streamID = entry.getKey();
                            mMixStreamInfos.add(welvarexBeamHost2);
                        }
                    }
                }
            } else {
                // Lays a 3×3 grid of square cells over the mix canvas, each mMixWidth/3 wide with
                // a 1-pixel gap and a 72-pixel top offset. With mMixWidth 360 the side is 120;
                // index 4 gives row 1, column 1, so top=121+72=193, bottom=312, left=121,
                // right=240.
                int defaultWidthHeight = mMixWidth / 3;
                int defaultIndex = Beam9DimensUtils.defaultVideoMode;
                int top = defaultIndex / 3;
                int left = defaultIndex % 3;
                zegoMixStreamInfo.streamID = mPublishStreamID;
                zegoMixStreamInfo.top = top * (defaultWidthHeight + 1) + 72;
                zegoMixStreamInfo.bottom = zegoMixStreamInfo.top + defaultWidthHeight - 1;
                zegoMixStreamInfo.left = left * (defaultWidthHeight + 1);
                zegoMixStreamInfo.right = zegoMixStreamInfo.left + defaultWidthHeight - 1;
                mMixStreamInfos.add(zegoMixStreamInfo);
                liveLog("doMixStream: mRemoteStreamidList.size:  " + mRemoteStreamidList.size() + "  ");
                Set<Map.Entry<String, String>> entries = mRemoteStreamidList.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    String userId = entry.getValue();
                    if (mRemoteDataList.containsKey(userId)) {
                        if (mRemoteDataList.get(userId).isCanUse()) {
                            int index = mRemoteDataList.get(userId).getIndex();
                            // The remote's stored index is converted to a grid cell through the
                            // current nineBeammode before row and column are derived, so the mix
                            // position follows the same mapping as the on-screen layout.
                            int beamViewIndex = Beam9DimensUtils.toLayoutIndex(nineBeammode, index);
                            top = beamViewIndex / 3;
                            left = beamViewIndex % 3;
                            ZegoMixStreamInfo zegoMixStreamInfo1 = new ZegoMixStreamInfo();
                            zegoMixStreamInfo1.streamID = entry.getKey();
                            zegoMixStreamInfo1.top = top * (defaultWidthHeight + 1) + 72;
                            zegoMixStreamInfo1.bottom = zegoMixStreamInfo1.top + defaultWidthHeight - 1;
                            zegoMixStreamInfo1.left = left * (defaultWidthHeight + 1);
                            zegoMixStreamInfo1.right = zegoMixStreamInfo1.left + defaultWidthHeight - 1;
                            mMixStreamInfos.add(zegoMixStreamInfo1);
                            liveLog("doMixStream: userInfo.: " + entry.getKey() + " index:" + beamViewIndex + "  mixStreamInfo bottom:  " + zegoMixStreamInfo1.bottom + "  left: " + zegoMixStreamInfo1.left + "  right: " + zegoMixStreamInfo1.right + "  top: " + zegoMixStreamInfo1.top);
                        }
                    }
                }
            }
        } else {
            // The remote-view write lock is held for the whole layout pass so the remote lists are
            // not changed while overlays are placed. The host fills the screen and each remote
            // becomes a small overlay at x=VcallDimens.mixWidth.
            mRemoteViewEnabledLock.writeLock().lock();
            ZegoMixStreamInfo zegoMixStreamInfo = new ZegoMixStreamInfo();
            zegoMixStreamInfo.streamID = mPublishStreamID;
            zegoMixStreamInfo.top = 0;
            zegoMixStreamInfo.bottom = VcallDimens.screenHeight;
            zegoMixStreamInfo.left = 0;
            zegoMixStreamInfo.right = VcallDimens.screenWidth;

            mMixStreamInfos.add(zegoMixStreamInfo);
            ZegoMixStreamInfo zegoMixStreamInfo1 = null;
            liveLog("setEncodeBitrate: one: height:" + (zegoMixStreamInfo.bottom - zegoMixStreamInfo.top) + " w:  " + (zegoMixStreamInfo.right - zegoMixStreamInfo.left));
            for (Map.Entry<String, String> stringStringEntry : mRemoteStreamidList.entrySet()) {
                // With exactly one entry in mRemoteDataList, the overlay uses the normal Y offset.
                // With more, the user in mLastRemoteId, the most recent one added in
                // onStreamUpdated, is moved to highlightOffsetY and the others stay at
                // normalOffsetY.
                if (mRemoteDataList.size() == 1) {
                    zegoMixStreamInfo1 = new ZegoMixStreamInfo();
                    zegoMixStreamInfo1.streamID = stringStringEntry.getKey();
                    zegoMixStreamInfo1.top = VcallDimens.normalOffsetY;
                    zegoMixStreamInfo1.bottom = zegoMixStreamInfo1.top + VcallDimens.smallHeight;
                    zegoMixStreamInfo1.left = VcallDimens.mixWidth;
                    zegoMixStreamInfo1.right = zegoMixStreamInfo1.left + VcallDimens.smallWidth;
                    mMixStreamInfos.add(zegoMixStreamInfo1);
                    liveLog("mix remote id:" + stringStringEntry.getValue() + " stream id:" + stringStringEntry.getKey());

                } else {
                    if (!(stringStringEntry.getValue()).equals(mLastRemoteId)) {
                        zegoMixStreamInfo1 = new ZegoMixStreamInfo();
                        zegoMixStreamInfo1.streamID = stringStringEntry.getKey();
                        zegoMixStreamInfo1.top = VcallDimens.normalOffsetY;
                        zegoMixStreamInfo1.bottom = zegoMixStreamInfo1.top + VcallDimens.smallHeight;
                        zegoMixStreamInfo1.left = VcallDimens.mixWidth;
                        zegoMixStreamInfo1.right = zegoMixStreamInfo1.left + VcallDimens.smallWidth;
                        mMixStreamInfos.add(zegoMixStreamInfo1);
                        liveLog("mix 2nd remote id:" + stringStringEntry.getValue() + " stream id:" + stringStringEntry.getKey());

                    } else {
                        zegoMixStreamInfo1 = new ZegoMixStreamInfo();
                        zegoMixStreamInfo1.streamID = stringStringEntry.getKey();
                        zegoMixStreamInfo1.top = VcallDimens.highlightOffsetY;
                        zegoMixStreamInfo1.bottom = zegoMixStreamInfo1.top + VcallDimens.smallHeight;
                        zegoMixStreamInfo1.left = VcallDimens.mixWidth;
                        zegoMixStreamInfo1.right = zegoMixStreamInfo1.left + VcallDimens.smallWidth;
                        mMixStreamInfos.add(zegoMixStreamInfo1);
                        liveLog("mix 1st remote id:" + stringStringEntry.getValue() + " stream id:" + stringStringEntry.getKey());


                    }
                }
            }
            mRemoteViewEnabledLock.writeLock().unlock();
        }

        // Copies the accumulated layout into the array type the mixer config needs.
        int count = mMixStreamInfos.size();
        ZegoMixStreamInfo[] tmp = new ZegoMixStreamInfo[count];
        for (int i = 0; i < count; i++) {
            tmp[i] = mMixStreamInfos.get(i);
        }

        ZegoMixStreamConfig config = new ZegoMixStreamConfig();
        // When the object is no longer working, an empty input list is sent so the server mix
        // carries no source streams.
        if (isWorking()) {
            config.inputStreamList = tmp;
        } else {
            config.inputStreamList = new ZegoMixStreamInfo[0];
        }

        if (mOutputUrl != null) {
            String[] strList = mOutputUrl.split(";;;");
            config.outputList = new ZegoMixStreamOutput[strList.length];
            for (int i = 0; i < strList.length; i++) {
                ZegoMixStreamOutput output = new ZegoMixStreamOutput();
                output.isUrl = true;
                output.target = strList[i];
                config.outputList[i] = output;
                liveLog("mix StreamOutput " + i + " " + output.target);
            }
        } else {
            config.outputList = new ZegoMixStreamOutput[0];
        }
        // Grid rooms (types 8 and 9) use a different preset background image from the other
        // layouts.
        if (mRoomType == 8 || mRoomType == 9) {
            config.outputBackgroundImage = "preset-id://calvatra-bg3";
        } else {
            config.outputBackgroundImage = "preset-id://calvatra-bg";
        }
        config.outputWidth = mMixWidth;
        config.outputHeight = mMixHeight;
        // Output frame rate has a floor of 15: a configured 10 becomes 15, and 24 stays 24. The
        // bitrate is converted from kbps to bps.
        config.outputFps = mOutputFps >= 15 ? mOutputFps : 15;
        config.outputBitrate = getMixBitRate() * 1000;
        liveLog("setEncodeBitrate: mix width:" + config.outputWidth + " height:" + config.outputHeight + " bitrate:" + config.outputBitrate + " fps:" + config.outputFps);
        // Cleared before the request is sent; tmp already holds the entries, and the next call
        // starts from an empty list.
        mMixStreamInfos.clear();
        int result = streamMixer.mixStreamEx(config, mRoomId);

        // mixStreamEx result mapping: a positive value is success and returns 0, 0 is turned into
        // -1111, and negative codes pass through. Callers therefore never see 0 for a failed
        // request.
        if (result == 0) {
            result = -1111;
        }
        if (result > 0) {
            return 0;
        } else {
            return result;
        }
    }

    /**
     * Removes one remote while the object is working. Playback stops, the remote is dropped from
     * both maps, an end-of-stream and video end are signalled, and then the pull report for that
     * user is uploaded and its cache cleared. The uid must be non-empty for the report step. The
     * link fields are reset even when mZegoRoom is null.
     */
    @Override
    public void stopOnStreamId(String uid, String streamId) {
        liveLog("stopOnStreamId " + streamId + " uid : " + uid);

        if (isWorking()) {
            if (mZegoRoom != null) {
                stopRemoteStream(uid, streamId);
                mRemoteDataList.remove(uid);
                mRemoteStreamidList.remove(streamId);
                sendRemoteVideoEOS(uid, 0L);
                remoteVideoEnd(uid);

                if (!StringUtils.isEmpty(uid)) {

                    if (vcallReportPullData != null) {
                        vcallReportPullData.setRole(mIsHost ? 1 : 0);
                    }

                    //数据上报-开始

                    setVcallReportDataBaseInfo();

                    BeamStatsReporter.reportPullDownline(uid, vcallReportPullData, sdk_type);
                    removeCacheForReport(uid);
                    //数据上报-结束

                }
            }
            pkRoomId = "";
            pkUserId = "";
            pkStreamId = "";
        }
    }

    /**
     * Ends a cross-room link using the pkUserId and pkStreamId stored by linkRoom. Because the
     * linked stream has been removed, a new mix is requested afterwards so the output stops
     * showing it. The link fields are cleared last, so later calls find empty ids.
     */
    @Override
    public void unlinkRoom() {
        liveLog("unlinkRoom");
        if (mZegoRoom != null) {
            mZegoRoom.stopPlayingStream(pkStreamId);
            mRemoteDataList.remove(pkUserId);
            mRemoteStreamidList.remove(pkStreamId);
            sendRemoteVideoEOS(pkUserId, 0L);
            remoteVideoEnd(pkUserId);

            if (!StringUtils.isEmpty(pkUserId)) {
                if (vcallReportPullData != null) {
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }

                //数据上报-开始
                setVcallReportDataBaseInfo();

                BeamStatsReporter.reportPullDownline(pkUserId, vcallReportPullData, sdk_type);
                removeCacheForReport(pkUserId);
                //数据上报-结束

            }
            mZegoRoom.stopPlayingStream(pkStreamId);
        }
        //断流后需要重新混流
        mixStreamRequest(0, true);

        pkRoomId = "";
        pkUserId = "";
        pkStreamId = "";
    }

    /**
     * Lets the superclass decide first whether the frame is accepted. Side info is sent just
     * before each texture so it goes with that frame. The timestamp is converted from ns to ms, so
     * 2,500,000,000 ns becomes 2500. A frame that arrives while the capture device is still null
     * is dropped, but the method still returns true.
     */
    @Override
    public boolean onTextureFrameCaptured(int width, int height, int textureId, float[] transform, long timeStampNs) {
        boolean result = super.onTextureFrameCaptured(width, height, textureId, transform, timeStampNs);
        if (!result) {
            return false;
        }

        if (isWorking()) {
            if (mZegoDevice != null) {
                sendMediaSideInfo(0);
                mZegoDevice.deliverTexture(textureId, width, height, timeStampNs / 1000 / 1000);
            } else {
                mZegoDevice = ZegoManager.getInstance().getCaptureDevice();
            }
        }
        return true;
    }

    /**
     * Buffer counterpart of onTextureFrameCaptured: side info goes first, then the frame, with its
     * timestamp passed unchanged. The device is fetched again when it is null, and that frame is
     * not delivered.
     */
    @Override
    public void sendVideoFrameToSDK(byte[] bytes, int length, int width, int height, int rotation, int format, int flags, long timeStampNs) {
        if (mZegoDevice != null) {
            sendMediaSideInfo(0);
            mZegoDevice.deliverBuffer(bytes, length, width, height, rotation, format, flags, timeStampNs);
        } else {
            mZegoDevice = ZegoManager.getInstance().getCaptureDevice();
        }
    }

    /**
     * Runs the actual SDK setup after ZegoManager.init: it takes the room and capture device,
     * chooses the play source, starts an asynchronous login and registers every callback. For an
     * audience member with a known host stream, it also starts pulling that stream right away.
     * Most work that depends on the login result happens inside onLoginCompletion.
     */
    private void initZegoLive(final IMLiveActionCallback callback) {
        final long startTotalData = System.currentTimeMillis();
        final long startTime = System.currentTimeMillis();

        mZegoRoom = ZegoManager.getInstance().getRoom();
        mZegoDevice = ZegoManager.getInstance().getCaptureDevice();
        // prefer_play_ultra_source is set to 1 or 0 from mPullStreamFromServer. The report records
        // source 2 for the IJK player, and otherwise 1 for server pull or 0 when server pull is
        // off.
        if (mPullStreamFromServer) {
            ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + 1);
            if (vcallReportPullData != null) {
                if (isIJKDecode) {
                    vcallReportPullData.setStreamSource(2);
                } else {
                    vcallReportPullData.setStreamSource(1);
                }

            }
        } else {
            ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + 0);
            if (vcallReportPullData != null) {
                if (isIJKDecode) {
                    vcallReportPullData.setStreamSource(2);
                } else {
                    vcallReportPullData.setStreamSource(0);
                }

            }
        }

        setVcallReportDataBaseInfo();
        // Login role is 1 for the host and 2 for everyone else, and the room id is passed as both
        // the room id and the room name.
        int role = mIsHost ? 1 : 2;
        //当前不是观众
        if (!mIsViewer) {
            // The publish id is created before login so the publisher callback, the mix layout and
            // the report all use the same id once publishing starts.
            mPublishStreamID = "s-" + myUserId() + "-" + System.currentTimeMillis();
        }
        mZegoRoom.loginRoom(mRoomId, mRoomId, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int code, ZegoStreamInfo[] streamList) {
                liveLog("onLoginCompletion errorCode:" + code + " isViewer:" + mIsViewer);
                // Ignores a late completion that arrives after the object stopped working.
                if (!isWorking()) {
                    return;
                }

                getVcallReportPullData().setLoginRoomTime(System.currentTimeMillis() - startTime);

                if (code == 0) {//登录成功

                    /************recordlib上报**************/
                    if (mIsHost) {
                        BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 2
                                , sdk_type, false);
                    } else {
                        BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 2
                                , sdk_type, mIsThird);
                    }

                    // Audience members only record the streams already in the room here; they are
                    // played further down, after the publisher callbacks are set.
                    if (!mIsHost) {
                        //观众
                        handleAudienceLoginRoomSuccessMix(streamList);
                    }

                    // Only the host is answered on login success. The audience callback was
                    // already answered at the end of initZegoLive, and the audience's
                    // mInitLiveCallback is answered on its first remote frame.
                    if (mIsHost) {
                        callActionCallback(callback, true, 0, null);
                    }

                    // dologout may have set mZegoRoom to null while the login was in progress, so
                    // no callbacks are registered in that case.
                    if (mZegoRoom == null) {
                        return;
                    }

                    mZegoRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {

                        @Override
                        public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                            liveLog("onPublishStateUpdate " + streamID + " stateCode:" + stateCode + "  mMinVideoBitrate:  " + mMinVideoBitrate);
                            // State 0 means publishing started. The host then asks for a new mix
                            // so its own stream is included, and the minimum bitrate, audio
                            // recording and mic state (taken from mMuteOutput) are applied. Any
                            // other state is treated as a disconnect and counted in the stats.
                            if (stateCode == 0) {
                                // 上麦的时候也要重新混流一下
                                if (mIsHost) {
                                    mixStreamRequest(0, true);
                                }
                                if (mZegoRoom != null) {
                                    mZegoRoom.setMinVideoBitrateForTrafficControl(mMinVideoBitrate * 1000, 1);
                                    mZegoRoom.enableAudioRecord(true);
                                    mZegoRoom.enableMic(!mMuteOutput.get());
                                }
                                String micState = "onPublishStateUpdate:   " + (!mMuteOutput.get());
                            } else {
                                roomDisconnect(stateCode, mRoomId);
                                if (mIsHost) {
                                    BeamStatsReporter.reportStreamDisconnect(0, mVid, mRoomId, getSDKtype()
                                            , stateCode, "onPublishStateUpdate " + stateCode);
                                    BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 20
                                            , sdk_type, false);
                                } else {
                                    BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 20
                                            , sdk_type, mIsThird);
                                }
                            }


                        }

                        @Override
                        public void onJoinLiveRequest(int i, String s, String s1, String s2) {
                            liveLog("onJoinLiveRequest");
                        }

                        @Override
                        public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality publishStreamQuality) {
                            // Only caches the figures; parseQosAndReport turns them into report
                            // values on its own schedule.
                            mLossRate = publishStreamQuality.pktLostRate;
                            mVideoBitrate = publishStreamQuality.vkbps;
                            mAudioBitrate = publishStreamQuality.akbps;
                            quality = publishStreamQuality.quality;
                            mFps = publishStreamQuality.vnetFps;
                            curPushBit = publishStreamQuality.vkbps;
                            liveLog("Quality lossrate:" + mLossRate + " v: " + mVideoBitrate + " a: " + mAudioBitrate + " rtt " + publishStreamQuality.rtt + " fps:" + mFps + " quality" + publishStreamQuality.quality + " isHardwareVenc:" + publishStreamQuality.isHardwareVenc);
                        }

                        @Override
                        public void onCaptureVideoFirstFrame() {

                        }

                        @Override
                        public void onCaptureVideoSizeChangedTo(int i, int i1) {
                            liveLog("onCaptureVideoSizeChangedTo w:" + i + " h:" + i1);
                        }

                        @Override
                        public void onCaptureAudioFirstFrame() {

                        }

                        @Override
                        public void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> info) {
                            liveLog("onMixStreamConfigUpdate code:" + errorCode + " id: " + mixStreamID);
                            if (errorCode == 0) {
                                //抛出混流成功
                                processMixResult(true, null);
                            } else {
                                //抛出混流失败
                                processMixResult(false, "code:" + errorCode + " streamID:" + mixStreamID);
                            }
                        }

                        @Override
                        public AuxData onAuxCallback(int i) {
                            liveLog("onAuxCallback" + i);
                            return null;
                        }
                    });

                    //混流完成后的回调；
                    streamMixer.setMixStreamExCallback(new IZegoMixStreamExCallback() {
                        @Override
                        public void onMixStreamExConfigUpdate(int errorCode, String mixStreamID, ZegoMixStreamResultEx zegoMixStreamResultEx) {
                            liveLog("onMixStreamExConfigUpdate code:" + errorCode + " id: " + mixStreamID);
                            if (errorCode == 0) {
                                processMixResult(true, null);
                            } else {
                                processMixResult(false, "code:" + errorCode + " streamID:" + mixStreamID);
                            }
                        }
                    });

                    // Anyone who is not a viewer starts publishing right after login. The AV
                    // config, media-side flags and minimum bitrate are applied before
                    // startPublishing so the first encoded frames already use them.
                    if (!mIsViewer) {
                        //不是观众
                        ZegoManager.getInstance().setAvConfig(mZegoAvConfig);
                        liveLog("setEncodeParams  mMinVideoBitrate:" + mMinVideoBitrate);
                        zegoMediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                        if (mZegoRoom != null) {
                            // 设置视频的最小码率
                            mZegoRoom.setMinVideoBitrateForTrafficControl(mMinVideoBitrate * 1000, 1);
                            mZegoRoom.startPublishing(mPublishStreamID, myUserId(), 0);
                        }
                        startBeamForReport(mPublishStreamID, mRoomId);
                        if (vcallReportPullData != null) {
                            vcallReportPullData.setStreamID(mPublishStreamID);
                        }
                        if (vcallReportPushData != null) {
                            vcallReportPushData.setPush_min_bitrate(mMinVideoBitrate);
                        }
                        liveLog("startPublishing mPublishStreamID:" + mPublishStreamID);
                    }

                    if (!mIsHost) {
                        //不是主播登入
                        for (ZegoStreamInfo zegoStreamInfo : mListStreamOfRoom) {
                            liveLog("startPlayingStream " + zegoStreamInfo.streamID);
                            VcallPlayData vcallPlayData = new VcallPlayData();
                            vcallPlayData.uid = zegoStreamInfo.userID;
                            vcallPlayData.streamId = zegoStreamInfo.streamID;
                            mVcallPlayData.put(zegoStreamInfo.userID, vcallPlayData);

                            //数据上报-开始
                            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(zegoStreamInfo.userID) != null) {
                                vcallReportPullData.getOtherInfoForKey(zegoStreamInfo.userID).setBeamUserID(zegoStreamInfo.userID);
                                vcallReportPullData.getOtherInfoForKey(zegoStreamInfo.userID).setStreamID(zegoStreamInfo.streamID);
                                vcallReportPullData.getOtherInfoForKey(zegoStreamInfo.userID).setStartTS(System.currentTimeMillis());
                            }
                            //数据上报-结束

                            if (!mRemoteDataList.containsKey(zegoStreamInfo.userID)) {
                                RemoteInfoData remoteInfoData = new RemoteInfoData();
                                remoteInfoData.setStreamId(zegoStreamInfo.streamID);
                                remoteInfoData.setUid(zegoStreamInfo.userID);
                                remoteInfoData.setCallBack(false);
                                mRemoteDataList.put(zegoStreamInfo.userID, remoteInfoData);
                            } else {
                                mRemoteDataList.get(zegoStreamInfo.userID).setStreamId(zegoStreamInfo.streamID);
                            }
                            startRemoteStream(zegoStreamInfo.userID, zegoStreamInfo.streamID);
                        }

                        // After 10 s, isReport is set to false, which stops first-frame counting
                        // in the frame callbacks, and the number of streams actually playing is
                        // stored once.
                        mQosQueryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                isReport.set(false);

                                if (vcallReportPullData != null) {
                                    vcallReportPullData.setPulledStreamCount(getPlayRealNum());
                                }

                            }
                        }, 10 * 1000);

                        vcallReportPullData.setRoomStreamCount(mVcallPlayData.size());
                    }

                    mAudioSamplerProxy.start();

                    // Level monitoring starts automatically only in room type 7, with a cycle of
                    // 100.
                    if(mRoomType == 7){
                        startSoundMonitor(100);
                    }

                } else {
                    //登录失败
                    if (mIsHost) {
                        BeamStatsReporter.reportBroadcasterStatError(false, mRoomId, 12
                                , sdk_type, false, "" + code);
                    } else {
                        BeamStatsReporter.reportBeamStatError(mIsHostCallMode, mRoomId, 12
                                , sdk_type, mIsThird, "" + code);
                    }


                    if (vcallReportPullData != null) {
                        vcallReportPullData.setEnterType(code);
                    }

                    if (mIsHost) {
                        callActionCallback(callback, false, 0, null);
                    } else {
                        roomDisconnect(code, mRoomId);
                    }

                }

            }
        });

        mZegoRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onDisconnect(int code, String roomId) {
                // Disconnects after the object has stopped are ignored; otherwise the room is
                // marked disconnected and the stats record it by role.
                if (!isWorking()) {
                    return;
                }

                liveLog("onDisconnect errorCode:" + code + " id: " + roomId);
                roomDisconnect(code, roomId);

                if (mIsHost) {
                    BeamStatsReporter.reportStreamDisconnect(0, mVid, roomId, getSDKtype(), code, "");
                    BeamStatsReporter.reportBroadcasterStat(false, mRoomId, 20
                            , sdk_type, false);
                } else {
                    BeamStatsReporter.reportBeamStat(mIsHostCallMode, mRoomId, 20
                            , sdk_type, mIsThird);
                }

            }

            @Override
            public void onReconnect(int i, String s) {
                liveLog("onReconnect error:" + i + " " + s);
            }

            @Override
            public void onTempBroken(int i, String s) {
                liveLog("onTempBroken error:" + i + "  " + s);
            }

            @Override
            public void onKickOut(int i, String s, String s1) {
            }

            // Handles remote stream changes while the object is working: 2001 adds streams and
            // 2002 removes them; any other type, or a null or empty list, is ignored.
            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamInfoList, String s) {
                liveLog("onStreamUpdated type +" + type);

                if (!isWorking()) {
                    // 人已经离开
                    return;
                }

                if (streamInfoList == null || streamInfoList.length <= 0) {
                    return;
                }

                switch (type) {
                    // 新增流
                    case 2001:
                        for (int i = 0; i < streamInfoList.length; ++i) {

                            // Each added stream creates or updates the user's RemoteInfoData and
                            // registers the stream-to-uid mapping before playback starts. callBack
                            // is reset so the first frame of the new stream triggers view setup
                            // again. The last added uid becomes mLastRemoteId, which doMixStream
                            // places at the highlight offset.
                            if (!mRemoteDataList.containsKey(streamInfoList[i].userID)) {
                                RemoteInfoData remoteInfoData = new RemoteInfoData();
                                mRemoteDataList.put(streamInfoList[i].userID, remoteInfoData);
                            }
                            mRemoteDataList.get(streamInfoList[i].userID).setStreamId(streamInfoList[i].streamID);
                            mRemoteDataList.get(streamInfoList[i].userID).setUid(streamInfoList[i].userID);
                            mRemoteDataList.get(streamInfoList[i].userID).setCallBack(false);
                            mRemoteStreamidList.put(streamInfoList[i].streamID, streamInfoList[i].userID);
                            startRemoteStream(streamInfoList[i].userID, streamInfoList[i].streamID);
                            mLastRemoteId = streamInfoList[i].userID;
                            //数据上报-开始
                            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(streamInfoList[i].userID) != null) {
                                vcallReportPullData.getOtherInfoForKey(streamInfoList[i].userID).setBeamUserID(streamInfoList[i].userID);
                                vcallReportPullData.getOtherInfoForKey(streamInfoList[i].userID).setStreamID(streamInfoList[i].streamID);
                                vcallReportPullData.getOtherInfoForKey(streamInfoList[i].userID).setStartTS(System.currentTimeMillis());
                            }
                            //数据上报-结束
                            liveLog("onStreamUpdated add +" + streamInfoList[i].streamID);
                        }
                        break;

                    // 删除流
                    case 2002:
                        // Each removed stream is dropped from the stream map, the user leaves,
                        // playback stops, end-of-stream is signalled and a per-user pull report is
                        // uploaded with its cache cleared. The final loop order matters: the
                        // stream map entry is gone before any frame callback could look it up
                        // again.
                        for (int i = 0; i < streamInfoList.length; ++i) {
                            mRemoteStreamidList.remove(streamInfoList[i].streamID);
                            remoteLeave(streamInfoList[i].userID);
                            stopRemoteStream(streamInfoList[i].userID, streamInfoList[i].streamID);
                            sendRemoteVideoEOS(streamInfoList[i].userID, 0L);
                            remoteVideoEnd(streamInfoList[i].userID);

                            //数据上报-开始
                            if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(streamInfoList[i].userID) != null) {
                                vcallReportPullData.getOtherInfoForKey(streamInfoList[i].userID).setEndFreamTS(System.currentTimeMillis());
                            }
                            //数据上报-结束

                            String offlineUserID = streamInfoList[i].userID;
                            //数据上报-开始
                            if (vcallReportPullData != null) {
                                vcallReportPullData.setRole(mIsHost ? 1 : 0);
                            }

                            setVcallReportDataBaseInfo();

                            BeamStatsReporter.reportPullDownline(offlineUserID, vcallReportPullData, sdk_type);
                            removeCacheForReport(offlineUserID);
                            //数据上报-结束

                            liveLog("onStreamUpdated delete +" + streamInfoList[i].streamID);
                        }

                        // After removals the host remixes, except in room type 6. An audience
                        // member's mIsThird flag is cleared.
                        if (mIsHost) {
                            if (mRoomType != 6) {
                                mixStreamRequest(0, true);
                            }
                        } else {
                            if (mIsThird) {
                                mIsThird = false;
                            }
                        }

                        break;
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }
        });

        // Receives every decoded remote frame on the Zego path. It resolves the uid through
        // mRemoteStreamidList and drops frames for streams or users no longer registered. On a
        // user's first frame it schedules view setup, and then it forwards the frame as an
        // I420Frame.
        ZegoExternalVideoRender.setVideoRenderCallback(new IZegoVideoRenderCallback() {
            @Override
            public void onVideoRenderCallback(VideoFrame videoFrame, VideoPixelFormat videoPixelFormat, String streamID) {
                if (!isWorking()) {
                    return;
                }

                if (videoFrame == null) {
                    return;
                }

                if (!mRemoteStreamidList.containsKey(streamID)) {
                    liveLog("mRemoteStreamidList no containsKey");
                    return;
                }

                final String uid = mRemoteStreamidList.get(streamID);

                if (!mRemoteDataList.containsKey(uid)) {
                    liveLog("mRemoteViewEnabled no containsKey");
                    return;
                }

                mRemoteDataList.get(uid).setGetVideoData(true);

                /**上报**/
                if (isReport.get()) {

                    if (mVcallPlayData.containsKey(uid)) {
                        mVcallPlayData.get(uid).isFirstFrame = true;
                    }
                    if (vcallReportPullData != null) {

                        vcallReportPullData.setPulledStreamCount(getPlayRealNum());
                    }
                }

                // 有些是第一次有数据，有些是后面有数据的，都需要设置下
                if (mRemoteDataList.containsKey(uid)) {
                    // 没有回调才需要重新给
                    if (!mRemoteDataList.get(uid).isCallBack()) {
                        mHandler.postAtFrontOfQueue(new Runnable() {
                            @Override
                            public void run() {
                                remoteVideoBegin(uid);
                                if (mRoomType != 6) {
                                    remoteStreamUrl(uid, streamID);
                                }
                                remoteAdd(uid, videoFrame.width, videoFrame.height);
                                // 是否已经有预览过了
                                if (uid != null && !uid.equals(mRemotePreviewId)) {
                                    if (getRoomType() != 6) {
                                        mixStreamRequest(0, true);
                                    }
                                }

                            }
                        });
                        // A guest (publishing, not the host) also signals the start of its own
                        // video the first time a remote frame arrives.
                        if (!mIsHost) {
                            if (!mIsViewer) {
                                postCommand(new Runnable() {
                                    @Override
                                    public void run() {
                                        remoteVideoBegin(myUserId());
                                    }
                                });

                            }
                        }
                        mRemoteDataList.get(uid).setCallBack(true);
                    }
                }

                // The audience's stored init callback is answered once, on the first remote frame,
                // and then cleared.
                if (!mIsHost) {
                    if (mInitLiveCallback != null) {
                        callActionCallback(mInitLiveCallback, true, 0, null);
                        mInitLiveCallback = null;
                    }
                }

                long timeStamp = Frame.currentTimeStampNanos();

                // Only the first plane buffer of the SDK frame is wrapped. Rotation 180 and format
                // 4 are the same values used for the placeholder frames in playOnStreamId and
                // setRemoteIndex, and the index comes from the user's RemoteInfoData.
                I420Frame frame = new I420Frame();
                frame.update(videoFrame.byteBuffers[0]);
                frame.width(videoFrame.width);
                frame.height(videoFrame.height);
                frame.semiPlanar(false);
                frame.rotationDegrees(180);
                frame.timeStamp(timeStamp);
                frame.index(mRemoteDataList.get(uid).getIndex());
                frame.id(uid);
                frame.format(4);
                sendToCameraEncoder2RemoteVideo(frame);
            }

            @Override
            public void setFlipMode(String s, int i) {

            }

            @Override
            public void setRotation(String s, int i) {

            }
        });

        // Copies each PCM callback into the shared mAudioPCMFrame, resizing it to the incoming
        // length, stamps it with the current time and pushes it to the sampler. Callbacks after
        // the object stops working are dropped.
        mZegoRoom.setZegoAudioRecordCallback(new IZegoAudioRecordCallback2() {
            @Override
            public void onAudioRecordCallback(byte[] data, int sampleRate, int channelCount, int bitDepth, int type) {
                if (!isWorking()) {
                    return;
                }
                mAudioPCMFrame.sampleRate(sampleRate);
                mAudioPCMFrame.channelCount(channelCount);
                mAudioPCMFrame.bitsPerSample(bitDepth);
                mAudioPCMFrame.realloc(data.length);
                System.arraycopy(data, 0, mAudioPCMFrame.data(), 0, data.length);
                mAudioPCMFrame.dataSize(data.length);
                mAudioPCMFrame.timeStamp(Frame.currentTimeStampNanos());
                mAudioSamplerProxy.onNewFrame(mAudioPCMFrame);
            }
        });

        mZegoRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int errorCode, String streamID) {
                if (errorCode == 0) {
                    liveLog("onPlayStateUpdate streamID:" + streamID + " start");
                } else {//播放失败
                    // A failed play of the host's stream while this object is a viewer is treated
                    // as the room being closed. Every play failure is counted in the stats.
                    liveLog("onPlayStateUpdate streamID:" + streamID + " stop   stateCode  : " + errorCode);
                    if (streamID.equalsIgnoreCase(hostStreamID) && mIsViewer) {
                        roomDisconnect(AudienceVcallPlayer.errorRoomClosed, mRoomId);
                    }
                    BeamStatsReporter.reportBeamStatError(false, mRoomId, 21
                            , sdk_type, false, "" + errorCode);
                }
            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                liveLog("onVideoSizeChangedTo streamID:" + streamID + " w:" + width + " h:" + height);
            }

            // Reports decode fps to the delegate on every update and folds one sample out of every
            // six into per-user totals. The counter goes 0→1→…→5, then that sample is accumulated
            // and the counter returns to 0. The entry is found by stream id, and the totals are
            // read again by user id.
            @Override
            public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality zegoPlayStreamQuality) {
                if (!isWorking()) {
                    return;
                }


                if (vcallReportPullData != null && zegoPlayStreamQuality != null) {
                    VcallReportDataForOther vcallReportDataForOther = vcallReportPullData.getOtherInfoForStreamID(streamID);
                    if (vcallReportDataForOther != null) {
                        //回调拉流数据，为视图提供
                        if (mDelegate != null) {
                            mDelegate.onPlayerPlayingTick(vcallReportDataForOther.getBeamUserID(), streamID, zegoPlayStreamQuality.vdecFps);
                        }

                        int num = vcallReportDataForOther.getStatisticsNum();

                        liveLog("onPlayQualityUpdate staNum: " + num + "   streamID:" + streamID + " quality:" + zegoPlayStreamQuality.quality + " videoFPS:" + zegoPlayStreamQuality.vdecFps + "videoBitrate" + zegoPlayStreamQuality.vkbps + "  Thread:  " + Thread.currentThread());

                        if (num == 5) {

                            VcallReportDataForOther otherTotal = vcallReportPullData.getOtherInfoForKey(vcallReportDataForOther.getBeamUserID());

                            if (otherTotal != null) {
                                int totalNum = otherTotal.getTotalNum();

                                // A minimum of 0 means it is unset (or the earlier sample was 0),
                                // so the first non-zero sample becomes the minimum. Maxima only
                                // grow. Totals and totalNum allow an average to be computed later.
                                if (otherTotal.getPullAudioBitrateMin() == 0) {
                                    otherTotal.setPullAudioBitrateMin(zegoPlayStreamQuality.akbps);
                                }
                                if (zegoPlayStreamQuality.akbps > otherTotal.getPullAudioBitrateMax()) {
                                    otherTotal.setPullAudioBitrateMax(zegoPlayStreamQuality.akbps);
                                }

                                if (otherTotal.getPullVideoBitrateMin() == 0) {
                                    otherTotal.setPullVideoBitrateMin(zegoPlayStreamQuality.vkbps);
                                }
                                if (zegoPlayStreamQuality.vkbps > otherTotal.getPullVideoBitrateMax()) {
                                    otherTotal.setPullVideoBitrateMax(zegoPlayStreamQuality.vkbps);
                                }

                                otherTotal.setPullAudiobitrateTotal(otherTotal.getPullAudiobitrateTotal() + zegoPlayStreamQuality.akbps);
                                otherTotal.setPullVideobitrateTotal(otherTotal.getPullVideobitrateTotal() + zegoPlayStreamQuality.vkbps);
                                totalNum = totalNum + 1;
                                otherTotal.setTotalNum(totalNum);
                                otherTotal.setStatisticsNum(0);

                                // Loss is converted from the 0–255 scale into four buckets: up to
                                // 1%, up to 5%, up to 10%, and above. For example, pktLostRate 10
                                // gives 0.039, which increments the second bucket.
                                float packetLosss = zegoPlayStreamQuality.pktLostRate / 255.0f;
                                if (packetLosss <= 0.01f) {
                                    otherTotal.setPullPktLostRate0(otherTotal.getPullPktLostRate0() + 1);
                                } else if (packetLosss > 0.01f && packetLosss <= 0.05f) {
                                    otherTotal.setPullPktLostRate1(otherTotal.getPullPktLostRate1() + 1);
                                } else if (packetLosss > 0.05f && packetLosss <= 0.1f) {
                                    otherTotal.setPullPktLostRate2(otherTotal.getPullPktLostRate2() + 1);
                                } else if (packetLosss > 0.1f) {
                                    otherTotal.setPullPktLostRate3(otherTotal.getPullPktLostRate3() + 1);
                                }

                            }
                        } else {
                            VcallReportDataForOther otherTotal = vcallReportPullData.getOtherInfoForKey(vcallReportDataForOther.getBeamUserID());
                            if (otherTotal != null) {
                                num = num + 1;
                                otherTotal.setStatisticsNum(num);
                            }
                        }

                    }

                }

            }

            @Override
            public void onInviteJoinLiveRequest(int index, String fromUserId, String fromUserName, String roomId) {

            }
        });

        // For an audience member whose host stream was set through startPlayOneStream before
        // login, the host stream starts pulling right away instead of waiting for login
        // completion. Then it is registered in both maps so frames and volume can be matched to
        // the host.
        if (!StringUtils.isEmpty(hostStreamID) && mZegoRoom != null) {
            liveLog("init startPlayingStream hostStreamID" + hostStreamID);
            // 开始拉流
            startRemoteStream(hostID, hostStreamID);
            if (!StringUtils.isEmpty(hostID)) {
                if (mRemoteDataList != null) {
                    RemoteInfoData remoteInfoData = new RemoteInfoData();
                    remoteInfoData.setStreamId(hostStreamID);
                    remoteInfoData.setUid(hostID);
                    remoteInfoData.setCallBack(false);
                    mRemoteDataList.put(hostID, remoteInfoData);
                }
            }

            if (!StringUtils.isEmpty(hostStreamID) && !StringUtils.isEmpty(hostID)) {
                if (mRemoteStreamidList != null) {
                    mRemoteStreamidList.put(hostStreamID, hostID);
                }
            }

            //数据上报-开始
            if (vcallReportPullData != null) {
                if (vcallReportPullData.getOtherInfoForKey(hostID) != null) {
                    vcallReportPullData.getOtherInfoForKey(hostID).setBeamUserID(hostID);
                    vcallReportPullData.getOtherInfoForKey(hostID).setStreamID(hostStreamID);
                    vcallReportPullData.getOtherInfoForKey(hostID).setStartTS(System.currentTimeMillis());
                }
            }

            //数据上报-结束
        }

        // Measures only the synchronous setup in this method; login completes later, and its
        // duration is recorded separately in onLoginCompletion.
        if (vcallReportPullData != null) {
            vcallReportPullData.setSdkInitTime(System.currentTimeMillis() - startTotalData);
        }

        liveLog("login. end");


        // Audience callers are answered here, before login completes. Hosts wait for
        // onLoginCompletion.
        if (!mIsHost) {
            callActionCallback(callback, true, 0, null);
        }
        // Starts the repeating QoS query one second after setup; doUninitLive removes it.
        mQosQueryHandler.postDelayed(mQosQueryRunnable, 1000);

    }

    /**
     * This and the other AV and IM room hooks below have no Zego-side work and report success
     * straight away.
     */
    @Override
    public void doExitAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doExitIMRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextInit(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doAVContextUninit(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public void doEnterAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    @Override
    public String getStreamID() {
        return mPublishStreamID;
    }

    @Override
    public void doLogout(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * The only lifecycle step that does real SDK work: it goes through imLogin to ZegoManager init
     * and room login.
     */
    @Override
    public void doLogin(IMLiveActionCallback callback) {
        imLogin(callback);
    }

    @Override
    public String myUserId() {
        return myUid;
    }

    /**
     * ZegoManager must be initialized before initZegoLive, which reads the room and capture device
     * from it. Texture or buffer capture is fixed here through isUserTexture.
     */
    private void imLogin(IMLiveActionCallback callback) {
        liveLog("login. uid = " + myUserId());
        ZegoManager.getInstance().init(SdkCredentials.getInstance().getConfigVersion(), SdkCredentials.getInstance().getKey(), context, myUserId(), isUserTexture());
        initZegoLive(callback);

    }

    /**
     * Tears down the Zego session: a host sends one last mix request, then every callback is
     * detached before logoutRoom so no callback runs into a half-torn-down object. Setting
     * mZegoRoom to null turns all later room calls in this class into no-ops. Hosts and publishing
     * guests upload their push statistics, and level monitoring stops.
     */
    private void dologout() {
        liveLog("dologout Real");

        if (mZegoRoom != null) {
            if (mIsHost) {
                doMixStream();
            }
            mZegoRoom.enableAudioRecord(false);
            mZegoRoom.setZegoLivePublisherCallback(null);
            mZegoRoom.setZegoLivePlayerCallback(null);
            mZegoRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            mZegoRoom.setZegoRoomCallback(null);
            ZegoExternalVideoRender.setVideoRenderCallback(null);
            streamMixer.setMixStreamExCallback(null);
            mZegoRoom.logoutRoom();
            ZegoExternalVideoRender.enableVideoRender(false, "");
            mZegoRoom.stopPublishing();
            mZegoRoom = null;
        }

        if (mIsHost || !mIsViewer) {
            //recordlib上报
            stopBeamForReport();
            BeamStatsReporter.reportPushData(vcallReportPushData);
        }

        stopSoundMonitor();
    }

    @Override
    public int getSDKtype() {
        return sdk_type;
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
    public MixturePictureParam getMixturePictureParam() {
        return VcallDimens.buildMixtureParam();
    }


    /**
     * Counterpart of onPlayQualityUpdate for streams played by MultiPlayManager, keyed by uid. The
     * delegate tick is posted to the command thread, and rateSample stands in for the audio
     * bitrate. The same one-in-six sampling and 0–255 loss buckets are used, with srtLossRate as
     * the loss value.
     */
    @Override
    public void onPlayQuality(String uid, StreamStats stats) {
        if (!isWorking()) {
            return;
        }
        if (vcallReportPullData != null && stats != null) {
            final VcallReportDataForOther vcallReportDataForOther = vcallReportPullData.getOtherInfoForKey(uid);
            if (vcallReportDataForOther != null) {
                postCommand(new Runnable() {
                    @Override
                    public void run() {
                        //回调拉流数据，为视图提供
                        if (mDelegate != null) {
                            mDelegate.onPlayerPlayingTick(vcallReportDataForOther.getBeamUserID(), vcallReportDataForOther.getStreamID(), stats.outputFps);
                        }
                    }
                });

                int num = vcallReportDataForOther.getStatisticsNum();

                liveLog("onPlayQuality staNum: " + num + "   streamID:" + vcallReportDataForOther.getStreamID() + " quality:" + stats.frameCount + " videoFPS:" + stats.decodeFps + " videoBitrate:" + stats.bitrateKbps + "  Thread:  " + Thread.currentThread());

                if (num == 5) {

                    VcallReportDataForOther otherTotal = vcallReportPullData.getOtherInfoForKey(vcallReportDataForOther.getBeamUserID());

                    if (otherTotal != null) {
                        int totalNum = otherTotal.getTotalNum();

                        if (otherTotal.getPullAudioBitrateMin() == 0) {
                            otherTotal.setPullAudioBitrateMin(stats.rateSample);
                        }
                        if (stats.rateSample > otherTotal.getPullAudioBitrateMax()) {
                            otherTotal.setPullAudioBitrateMax(stats.rateSample);
                        }

                        if (otherTotal.getPullVideoBitrateMin() == 0) {
                            otherTotal.setPullVideoBitrateMin(stats.bitrateKbps);
                        }
                        if (stats.bitrateKbps > otherTotal.getPullVideoBitrateMax()) {
                            otherTotal.setPullVideoBitrateMax(stats.bitrateKbps);
                        }

                        otherTotal.setPullAudiobitrateTotal(otherTotal.getPullAudiobitrateTotal() + stats.rateSample);
                        otherTotal.setPullVideobitrateTotal(otherTotal.getPullVideobitrateTotal() + stats.bitrateKbps);
                        totalNum = totalNum + 1;
                        otherTotal.setTotalNum(totalNum);
                        otherTotal.setStatisticsNum(0);

                        float packetLosss = stats.srtLossRate / 255.0f;
                        if (packetLosss <= 0.01f) {
                            otherTotal.setPullPktLostRate0(otherTotal.getPullPktLostRate0() + 1);
                        } else if (packetLosss > 0.01f && packetLosss <= 0.05f) {
                            otherTotal.setPullPktLostRate1(otherTotal.getPullPktLostRate1() + 1);
                        } else if (packetLosss > 0.05f && packetLosss <= 0.1f) {
                            otherTotal.setPullPktLostRate2(otherTotal.getPullPktLostRate2() + 1);
                        } else if (packetLosss > 0.1f) {
                            otherTotal.setPullPktLostRate3(otherTotal.getPullPktLostRate3() + 1);
                        }

                    }
                } else {
                    VcallReportDataForOther otherTotal = vcallReportPullData.getOtherInfoForKey(vcallReportDataForOther.getBeamUserID());
                    if (otherTotal != null) {
                        num = num + 1;
                        otherTotal.setStatisticsNum(num);
                    }
                }

            }

        }
    }

    @Override
    public void onMixStreamSuccess() {
        liveLog("mix stream success!");
        BeamStatsReporter.reportBroadcasterStat(false, mVid, 19
                , sdk_type, false);
    }


    @Override
    public void onMixStreamFailed(String strEventID) {
        liveLog("mix stream failed ! code:" + strEventID);
        BeamStatsReporter.reportBroadcasterStatError(false, mVid, 18
                , sdk_type, false, strEventID);
    }

    /**
     * Clears every existing listener before adding the new one, so at most one frame listener is
     * registered through this method, and marks the camera encoder as set.
     */
    @Override
    public void addFrameListener(Frame.Listener listener) {
        mFrameListenerMgr.removeAllListeners();
        super.addFrameListener(listener);
        isSetCameraEncoder.set(true);
    }

    /**
     * Sends the current side-info string as a direct buffer. Payloads over 1000 bytes are skipped;
     * for example, a 1200-byte string is not sent. flip() puts the position back to 0 and the
     * limit at the payload size so the SDK reads exactly the bytes that were put in.
     */
    @Override
    public void sendMediaSideInfo(int dataType) {

        String sendMediaInfo = getSendMediaInfo();
        int sendSize = sendMediaInfo.getBytes().length;

        if (sendSize > 1000) {
            return;
        }

        ByteBuffer sendData = ByteBuffer.allocateDirect(sendMediaInfo.getBytes().length);
        sendData.put(sendMediaInfo.getBytes(), 0, sendMediaInfo.getBytes().length);
        sendData.flip();
        zegoMediaSideInfo.sendMediaSideInfo(sendData, sendSize, false, dataType);
    }

    /**
     * Converts the cached publish figures into a QAVQualityParam and, when a push report exists,
     * updates its histograms, minima, maxima and totals. Finally it posts the param to HandlerPool
     * through the reused QosAddRun.
     */
    @Override
    public void parseQosAndReport() {
        QAVQualityParam param = new QAVQualityParam();

        // With lost rate 51 out of 255: vdp = 51·30/255 = 6 and loss_rate = 51·10000/255 = 2000.
        // Frame-rate and size fields are doubled: 15 fps gives vsp 30, and 800 kbps gives vss
        // 800·2·1024/8 = 204800.
        int loss_rate_zego = this.mLossRate;
        float loss_rate = (float) (loss_rate_zego * 30) / 255;
        param.vdp = (int) (loss_rate);

        double mfps = this.mFps;
        param.vsp = (int) (mfps * 2);

        double videobitrate = this.mVideoBitrate;
        param.vss = (int) (videobitrate * 2 * 1024 / 8);

        double mAudioBitrate = this.mAudioBitrate;
        param.ass = (int) (mAudioBitrate * 2 * 1024 / 8);

        param.vas = param.vss;
        param.vap = param.vsp;
        param.loss_rate = (loss_rate_zego * 10000) / 255;
        param.zego_net_qul = this.quality;
        param.server_ip = mPublishStreamID;

        param.audio_bitrate = (int) mAudioBitrate;
        param.video_bitrate = (int) videobitrate;
        param.video_fps = (int) mfps;
        param.video_width = mEncodeWidth;
        param.video_height = mEncodeHeight;

        if (vcallReportPushData != null) {
            //丢包统计
            float lossRatio = loss_rate_zego / 255.0f;
            if (lossRatio >= 0 && lossRatio <= 0.01) {
                vcallReportPushData.setPushPktLostRate0(vcallReportPushData.getPushPktLostRate0() + 1);
            } else if (lossRatio > 0.01 && lossRatio <= 0.05) {
                vcallReportPushData.setPushPktLostRate1(vcallReportPushData.getPushPktLostRate1() + 1);
            } else if (lossRatio > 0.05 && lossRatio <= 0.1) {
                vcallReportPushData.setPushPktLostRate2(vcallReportPushData.getPushPktLostRate2() + 1);
            } else if (lossRatio > 0.1) {
                vcallReportPushData.setPushPktLostRate3(vcallReportPushData.getPushPktLostRate3() + 1);
            }

            //帧频率统计
            if (mfps > 0 && mfps <= 6) {
                vcallReportPushData.setPushFrameRate0(vcallReportPushData.getPushFrameRate0() + 1);
            } else if (mfps > 6 && mfps <= 12) {
                vcallReportPushData.setPushFrameRate1(vcallReportPushData.getPushFrameRate1() + 1);
            } else if (mfps > 12 && mfps <= 18) {
                vcallReportPushData.setPushFrameRate2(vcallReportPushData.getPushFrameRate2() + 1);
            } else if (mfps > 18 && mfps <= 24) {
                vcallReportPushData.setPushFrameRate3(vcallReportPushData.getPushFrameRate3() + 1);
            } else if (mfps > 24) {
                vcallReportPushData.setPushFrameRate4(vcallReportPushData.getPushFrameRate4() + 1);
            }

            //码率统计
            if (mVideoBitrate > vcallReportPushData.getPush_video_bitrate_max()) {
                vcallReportPushData.setPush_video_bitrate_max((long) mVideoBitrate);
            }

            // A minimum of 0 is treated as unset, so the first sample is recorded even when it is
            // higher than 0.
            if (vcallReportPushData.getPush_video_bitrate_min() == 0 || vcallReportPushData.getPush_video_bitrate_min() > (long) mVideoBitrate) {
                vcallReportPushData.setPush_video_bitrate_min((long) mVideoBitrate);
            }

            if (mAudioBitrate > vcallReportPushData.getPush_audio_bitrate_max()) {
                vcallReportPushData.setPush_audio_bitrate_max((long) mAudioBitrate);
            }

            if (vcallReportPushData.getPush_audio_bitrate_min() == 0 || vcallReportPushData.getPush_audio_bitrate_min() > (long) mAudioBitrate) {
                vcallReportPushData.setPush_audio_bitrate_min((long) mAudioBitrate);
            }

            vcallReportPushData.setPush_video_mix_bitrate(getMixBitRate());
            String mixRes = mMixWidth + "x" + mMixHeight;
            vcallReportPushData.setPush_video_mix_resolution(mixRes);

            String deviceRes = mEncodeWidth + "x" + mEncodeHeight;
            vcallReportPushData.setPush_video_resolution(deviceRes);

            // Running bitrate totals and timeCount allow an average bitrate per sample to be
            // computed later.
            long push_audio_bitrate_total = vcallReportPushData.getPush_audio_bitrate_total();
            long push_video_bitrate_total = vcallReportPushData.getPush_video_bitrate_total();
            int timecount = vcallReportPushData.getTimeCount();

            vcallReportPushData.setPush_video_bitrate_total(push_video_bitrate_total + (long) (mVideoBitrate));
            vcallReportPushData.setPush_audio_bitrate_total(push_audio_bitrate_total + (long) (mAudioBitrate));

            vcallReportPushData.setTimeCount(timecount + 1);
        }

        if (mQosAddRun == null) {
            mQosAddRun = new QosAddRun(param);
        } else {
            mQosAddRun.setData(param);
        }
        HandlerPool.post(mQosAddRun);

    }

    /**
     * Starts volume reporting at the given cycle; values below 1 are ignored. On the IJK path, the
     * player manager's per-user audio levels are also forwarded through the command thread. The
     * Zego monitor is a singleton that may be unavailable, in which case only the player-side
     * forwarding is set up.
     */
    @Override
    public void startSoundMonitor(int interval) {
        if (interval < 1) {
            return;
        }
        if (isIJKDecode) {
            if (mPlayerManager != null) {
                mPlayerManager.setFrameSink(new MultiPlayer.AudioLevelListener() {
                    @Override
                    public void onAudioLevel(final String uid, final int level) {
                        postCommand(new Runnable() {
                            @Override
                            public void run() {
                                sendRemoteAudioVolume(uid, level, getVolumeBaseLine());
                            }
                        });
                    }
                });
            }
        }

        mSoundMonitor = ZegoSoundLevelMonitor.getInstance();
        liveLog("startSoundMonitor " + (mSoundMonitor == null));
        if (mSoundMonitor == null) {
            return;
        }
        mSoundMonitor.setCycle(interval);
        mSoundMonitor.setCallback(new IZegoSoundLevelCallback() {
            //获取自己采集的音频
            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo level) {
                int intLevel = (int) level.soundLevel;
                sendRemoteAudioVolume(myUserId(), intLevel, getVolumeBaseLine());
                if (isMarkHostSoundLevel == 0 && intLevel >= 5) {
                    liveLog("onCaptureSoundLevelUpdate 2");
                    isMarkHostSoundLevel = 2;
                } else if (isMarkHostSoundLevel == 0 && intLevel >= 1) {
                    liveLog("onCaptureSoundLevelUpdate 1");
                    isMarkHostSoundLevel = 1;
                } else if (isMarkHostSoundLevel == 1 && intLevel >= 5) {
                    liveLog("onCaptureSoundLevelUpdate 2");
                    isMarkHostSoundLevel = 2;
                }

            }

            //获取所有流的音频{音频流Id，音频强度}
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] levels) {
                for (ZegoSoundLevelInfo info : levels) {
                    String id = mRemoteStreamidList.get(info.streamID);
                    int intLevel = (int) info.soundLevel;
                    if (id != null) {
                        sendRemoteAudioVolume(id, intLevel, getVolumeBaseLine());
                    }
                    if (isMarkAudienceSoundLevel == 0 && intLevel >= 5) {
                        liveLog("onSoundLevelUpdate 2");
                        isMarkAudienceSoundLevel = 2;
                    } else if (isMarkAudienceSoundLevel == 0 && intLevel >= 1) {
                        liveLog("onSoundLevelUpdate 1");
                        isMarkAudienceSoundLevel = 1;
                    } else if (isMarkAudienceSoundLevel == 1 && intLevel >= 5) {
                        liveLog("onSoundLevelUpdate 2");
                        isMarkAudienceSoundLevel = 2;
                    }
                }

            }
        });
        mSoundMonitor.start();
    }

    /**
     * Stopping clears the callback and the reference, so a later startSoundMonitor fetches the
     * monitor again and registers a fresh callback.
     */
    @Override
    public void stopSoundMonitor() {
        liveLog("stopSoundMonitor " + (mSoundMonitor == null));
        if (mSoundMonitor != null) {
            mSoundMonitor.stop();
            mSoundMonitor.setCallback(null);
            mSoundMonitor = null;
        }

    }

    /**
     * MultiPlayManager counterpart of the Zego render callback: the frame is already an I420Frame
     * whose id is the uid. First-frame view setup runs only while mDelegate is set, and unlike the
     * Zego path it does not report a stream URL.
     */
    @Override
    public void playerVideoOutput(final I420Frame frame) {
        if (!isWorking()) {
            return;
        }

        final String uid = frame.id();

        if (!mRemoteDataList.containsKey(uid)) {
            liveLog("mRemoteViewEnabled no containsKey");
            return;
        }

        if (isReport.get()) {
            if (mVcallPlayData.containsKey(uid)) {
                mVcallPlayData.get(uid).isFirstFrame = true;
            }
            if (vcallReportPullData != null) {
                vcallReportPullData.setPulledStreamCount(getPlayRealNum());
            }
        }

        // 有些是第一次有数据，有些是后面有数据的，都需要设置下
        if (mDelegate != null) {
            if (mRemoteDataList.get(uid) != null) {
                // 没有回调才需要重新给
                if (!mRemoteDataList.get(uid).isCallBack()) {
                    mHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            liveLog("ready  start :  " + uid);
                            remoteVideoBegin(uid);
                            remoteAdd(uid, frame.width(), frame.height());
                            // 是否已经有预览过了
                            if (uid != null && !uid.equals(mRemotePreviewId)) {
                                if (getRoomType() != 6) {
                                    mixStreamRequest(0, true);
                                }
                            }

                        }
                    });
                    if (!mIsHost) {
                        if (!mIsViewer) {
                            postCommand(new Runnable() {
                                @Override
                                public void run() {
                                    remoteVideoBegin(myUserId());
                                }
                            });
                        }

                    }
                    mRemoteDataList.get(uid).setCallBack(true);
                }
            }

        }

        if (!mIsHost) {
            if (mInitLiveCallback != null)//如果直播初始化回调存在
            {
                callActionCallback(mInitLiveCallback, true, 0, null);
                mInitLiveCallback = null;
            }
        }
        sendToCameraEncoder2RemoteVideo(frame);
    }

    /**
     * Only records the host stream and uid; initZegoLive starts playing them, so this must be
     * called before doLogin.
     */
    @Override
    public void startPlayOneStream(String id, String name) {
        hostStreamID = id;
        hostID = name;
    }

    @Override
    public int getMicVolume() {
        if (mZegoRoom != null) {
            return (int) mZegoRoom.getCaptureSoundLevel();
        }
        return 0;
    }

    @Override
    public void setUpliveUrl(String s) {
        super.setUpliveUrl(s);
    }

    @Override
    public void getSEIInfo(String sei) {
        super.getSEIInfo(sei);
    }

    /**
     * Only affects the MultiPlayManager path; streams played through Zego are untouched.
     */
    @Override
    public void stopAudioCallback() {

        if (mPlayerManager != null) {
            mPlayerManager.stopAll();
        }
    }

    @Override
    public void startAudioCallback() {
        if (mPlayerManager != null) {
            mPlayerManager.start();
        }
    }

    /**
     * The player manager is destroyed before the superclass stops, and the SDK logout comes last.
     */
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
     * Switches Zego audio recording between stereo 44.1 kHz with mask bit 2 set (value 4) and mask
     * 0. It only works while logged in and working.
     */
    @Override
    public void startOrStopVideoRecord(boolean isRecord) {
        if (mZegoRoom != null && isWorking()) {
            ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
            config.channels = 2;
            config.mask = isRecord ? 1 << 2 : 0;
            config.sampleRate = 44100;
            mZegoRoom.enableSelectedAudioRecord(config);
        }
    }

    /**
     * Starts pulling a stream from another room. It always plays through Zego, whatever
     * isIJKDecode says, uses index 1, and registers the user in both maps. The ids are stored so
     * unlinkRoom can undo exactly this link.
     */
    @Override
    public void linkRoom(String pkRoomId, final String pkUid, final String pkSteamId, String description) {
        liveLog("linkRoom userid:" + pkUid + " streamID:" + pkSteamId);
        if (!mRemoteDataList.containsKey(pkUid)) {
            RemoteInfoData remoteInfoData = new RemoteInfoData();
            mRemoteDataList.put(pkUid, remoteInfoData);
        }
        mRemoteDataList.get(pkUid).setUid(pkUid);
        mRemoteDataList.get(pkUid).setStreamId(pkSteamId);
        mRemoteDataList.get(pkUid).setCallBack(false);
        mRemoteDataList.get(pkUid).setIndex(1);
        mRemoteStreamidList.put(pkSteamId, pkUid);
        if (mZegoRoom != null) {

            mZegoRoom.startPlayingStream(pkSteamId, null);
            ZegoExternalVideoRender.enableVideoRender(true, pkSteamId);
        }

        //数据上报-开始
        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(pkUid) != null) {
            vcallReportPullData.getOtherInfoForKey(pkUid).setStartTS(System.currentTimeMillis());
        }
        //数据上报-结束

        this.pkRoomId = pkRoomId;
        this.pkUserId = pkUid;
        this.pkStreamId = pkSteamId;

    }

    @Override
    public void unlinkRoomForUser(String fromUserID, String fromUserName) {

    }

    /**
     * Starts one remote stream for a known uid and registers its report and play tracking. A uid
     * seen for the first time gets index 1 and callBack false.
     */
    @Override
    public void playOnStreamId(final String uid, final String streamId) {
        super.playOnStreamId(uid, streamId);
        liveLog("playOnStreamId " + streamId + " uid : " + uid);
        if (isWorking()) {
            if (!StringUtils.isEmpty(uid)) {

                VcallPlayData vcallPlayData = new VcallPlayData();
                vcallPlayData.uid = uid;
                vcallPlayData.streamId = streamId;
                mVcallPlayData.put(uid, vcallPlayData);

                //数据上报-开始
                if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
                    vcallReportPullData.getOtherInfoForKey(uid).setBeamUserID(uid);
                    vcallReportPullData.getOtherInfoForKey(uid).setStreamID(streamId);
                    vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
                }
                //数据上报-结束

                if (!mRemoteDataList.containsKey(uid)) {
                    RemoteInfoData remoteInfoData = new RemoteInfoData();
                    remoteInfoData.setIndex(1);
                    mRemoteDataList.put(uid, remoteInfoData);
                    remoteInfoData.setCallBack(false);
                }
                mRemoteDataList.get(uid).setStreamId(streamId);
                mRemoteDataList.get(uid).setUid(uid);
                mRemoteStreamidList.put(streamId, uid);
                startRemoteStream(uid, streamId);

                // A viewer in room type 6 or 3 gets a zero-filled 160×160 placeholder frame
                // (160·160·4 = 102400 bytes) at the user's index, so the remote view is created
                // before the first real frame arrives.
                if (mIsViewer) {
                    if (getRoomType() == 6 || getRoomType() == 3) {
                        I420Frame frame = new I420Frame();
                        frame.width(160);
                        frame.height(160);
                        frame.update(new byte[frame.width() * frame.height() * 4]);
                        frame.semiPlanar(false);
                        frame.rotationDegrees(180);
                        frame.timeStamp(0);
                        frame.index(mRemoteDataList.get(uid).getIndex());
                        frame.id(uid);
                        frame.format(4);
                        //发首帧
                        sendToCameraEncoder2RemoteVideo(frame);
                    }
                }
            }
        }
    }

    /**
     * Chooses the playback backend: the player manager, created on first use, when isIJKDecode is
     * set, and otherwise Zego play plus external rendering for that stream id.
     */
    private void startRemoteStream(final String uid, final String streamId) {
        liveLog("startRemoteStream uid:" + uid + " streamId:" + streamId);
        if (isIJKDecode) {
            initMultiPlayManager();
            mPlayerManager.playStream(uid, streamId, LiveConfig.getInstance().getMultiDomain());
        } else {
            if (mZegoRoom != null) {

                mZegoRoom.startPlayingStream(streamId, null);
                ZegoExternalVideoRender.enableVideoRender(true, streamId);
            }
        }
    }

    /**
     * Uses the player manager only if it exists and IJK decoding is on; otherwise it stops the
     * Zego play by stream id.
     */
    private void stopRemoteStream(final String uid, final String streamId) {
        liveLog("stopRemoteStream uid:" + uid + " streamId:" + streamId);
        if (mPlayerManager != null && isIJKDecode) {
            mPlayerManager.removeStream(uid);
        } else {
            if (mZegoRoom != null) {
                mZegoRoom.stopPlayingStream(streamId);
            }
        }
    }

    @Override
    public String getSolutionName() {

        return "ZegoLive_publish";
    }

    @Override
    public Processor asAudioSampler() {
        return mAudioSamplerProxy;
    }

    /**
     * Chooses texture capture for the SDK: the host follows LiveConfig and everyone else follows
     * the cloud config. imLogin reads it once when initializing ZegoManager.
     */
    @Override
    public boolean isUserTexture() {
        if (mIsHost) {
            return LiveConfig.getInstance().isZegoTextureEnabled();
        }
        return CloudConfigDefine.openAudienceTextureIn();
    }

    /**
     * Applies encoder settings to the SDK at once; the bitrate is given in kbps and stored in bps,
     * so 800 becomes 800000. The minimum bitrate is pushed to the room only when it is 0 or more
     * and a room exists. A logged-in host remixes, except in room type 6, so the mix follows the
     * new settings.
     */
    @Override
    public void setEncodeParams(int dataWidth, int dataHeight, int outputWidth, int outputHeight, int bitrate, int outputFps, int minVideoBitrate) {
        liveLog("setEncodeParams dataWidth:" + dataWidth + " dataHeight:" + dataHeight + " outputWidth:" + outputWidth + " outputHeight:" + outputHeight + " bitrate:" + bitrate + " minVideoBitrate:" + minVideoBitrate);
        mZegoAvConfig.setVideoBitrate(bitrate * 1000);
        mZegoAvConfig.setVideoEncodeResolution(outputWidth, outputHeight);
        mZegoAvConfig.setVideoCaptureResolution(dataWidth, dataHeight);
        mZegoAvConfig.setVideoFPS(outputFps);
        mOutputFps = outputFps;
        ZegoManager.getInstance().setAvConfig(mZegoAvConfig);
        mEncodeWidth = outputWidth;
        mEncodeHeight = outputHeight;
        mMinVideoBitrate = minVideoBitrate;
        if (vcallReportPushData != null) {
            vcallReportPushData.setPush_min_bitrate(minVideoBitrate);
        }
        if (minVideoBitrate >= 0) {
            if (mZegoRoom != null) {
                mZegoRoom.setMinVideoBitrateForTrafficControl(mMinVideoBitrate * 1000, 1);
            }
        }
        if (mIsHost && mZegoRoom != null && getRoomType() != 6) {
            mixStreamRequest(0, true);
        }
    }

    /**
     * Only stores the value. It reaches the SDK at the next publish success, at login publishing,
     * or through setEncodeParams.
     */
    @Override
    public void setMinVideoBitrate(int minVideoBitrate) {
        liveLog("setMinVideoBitrate " + minVideoBitrate);
        mMinVideoBitrate = minVideoBitrate;
    }

    /**
     * Outside grid rooms (types 8 and 9), a host also resizes VcallDimens to the mix size, because
     * the overlay layout in doMixStream is computed from those dimensions.
     */
    @Override
    public void setMixBitrate(int bitrate, int width, int height) {
        super.setMixBitrate(bitrate, width, height);
        if (mRoomType != 8 && mRoomType != 9 && mIsHost) {
            VcallDimens.setScreenSize(width, height);
            liveLog(VcallDimens.describeMixSize());
        }
    }

    /**
     * While paused with needChangeStatus, only the desired mute state is stored and the mic is
     * left alone. When not paused and the state is unchanged, nothing happens. Otherwise the mic
     * is switched, but the stored state is updated only when not paused.
     */
    @Override
    public void setMuteOutput(boolean mute, boolean needChangeStatus) {
        liveLog("setMuteOutput mute:" + mute + " neadChangeStatus:" + needChangeStatus + " mIsPaused:" + mIsPaused);
        if (mIsPaused.get() && needChangeStatus) {
            mMuteOutput.set(mute);
            return;
        }
        if (!mIsPaused.get() && mMuteOutput.get() == mute) {
            return;
        }
        if (mZegoRoom != null) {
            mZegoRoom.enableMic(!mute);
        }
        if (!mIsPaused.get()) {
            mMuteOutput.set(mute);
        }
        String muteState = "setMuteOutput:   " + mMuteOutput.get();
    }

    /**
     * Ignores an empty uid. On the IJK path the player volume flag is 1 for mute and 0 otherwise.
     * On the Zego path the volume is 0 or 100 for the user's stored stream id, which needs a
     * RemoteInfoData entry.
     */
    @Override
    public void setPlayMute(String uid, boolean isMute) {
        String debugMute = "setPlayMute: uid: " + uid + "  isMute: " + isMute + "   isIJKDecode:  " + isIJKDecode + " mRemoteDataList:  " + mRemoteDataList.size() + "  this:  " + this;
        if (StringUtils.isEmpty(uid)) {
            return;
        }
        if (mPlayerManager != null && isIJKDecode) {
            mPlayerManager.setStreamVolume(uid, isMute ? 1 : 0);
        } else if (mZegoRoom != null && mRemoteDataList.get(uid) != null) {
            mZegoRoom.setPlayVolume(isMute ? 0 : 100, mRemoteDataList.get(uid).getStreamId());
        }
    }

    @Override
    public void setPullStreamFromServer(boolean pullStreamFromServer) {
        liveLog("setPullStreamFromServer " + pullStreamFromServer);
        mPullStreamFromServer = pullStreamFromServer;
    }

    /**
     * After a guest's index changes in room type 6 or 3, a non-host sends the same zero-filled
     * 160×160 placeholder with the new index so the view moves before real frames arrive.
     */
    @Override
    public void setRemoteIndex(String uid, int index) {
        super.setRemoteIndex(uid, index);
        if (!mIsHost && (getRoomType() == 6 || getRoomType() == 3) && mRemoteDataList.get(uid) != null) {
            I420Frame frame = new I420Frame();
            frame.width(160);
            frame.height(160);
            frame.update(new byte[frame.width() * frame.height() * 4]);
            frame.semiPlanar(false);
            frame.rotationDegrees(180);
            frame.timeStamp(0);
            frame.index(mRemoteDataList.get(uid).getIndex());
            frame.id(uid);
            frame.format(4);
            //发首帧
            sendToCameraEncoder2RemoteVideo(frame);
        }
    }

    /**
     * Creates the player manager once and wires this object in as frame callback, primary params
     * provider and quality listener, with mAudioSamplerProxy as its audio processor.
     */
    private void initMultiPlayManager() {
        if (mPlayerManager == null) {
            mPlayerManager = new MultiPlayManager(sdk_type, hostID, myUserId(), FeatureFlags.testEnv);
            mPlayerManager.setPlayerCallback(this);
            mPlayerManager.setPrimaryParams(this);
            mPlayerManager.setProcessor(mAudioSamplerProxy);
            mPlayerManager.setQualityListener(this);
        }
    }

    /**
     * Null and empty arrays are ignored. Each stream is added to mListStreamOfRoom and to the
     * stream-to-uid map; playback starts later in onLoginCompletion.
     */
    private void handleAudienceLoginRoomSuccessMix(ZegoStreamInfo[] streamInfos) {
        if (streamInfos != null) {
            //添加所有的流
            if (streamInfos.length > 0) {
                for (ZegoStreamInfo stream : streamInfos) {
                    liveLog("remote uid:" + stream.userID + " streamID:" + stream.streamID);
                    mListStreamOfRoom.add(stream);
                    mRemoteStreamidList.put(stream.streamID, stream.userID);
                }
            }
        }
    }

    /**
     * Writes the int in big-endian order, most significant byte first: 0x01020304 gives {1, 2, 3,
     * 4}, and -1 gives four bytes of 0xFF (each read back as -1).
     */
    public static byte[] intToBytesBig(int i) {
        byte[] result = new byte[4];
        result[0] = (byte) ((i >> 24) & 0xFF);
        result[1] = (byte) ((i >> 16) & 0xFF);
        result[2] = (byte) ((i >> 8) & 0xFF);
        result[3] = (byte) (i & 0xFF);
        return result;
    }


}
