/*
 * ZegoLive drives the Zego live-room SDK on behalf of the CommonIMLive base: it logs into a room,
 * publishes the local stream, plays remote streams, asks the mix server to compose them into one
 * picture, and gathers push and pull quality figures for reporting. doLogin goes through imLogin
 * to initZegoLive, which logs in, registers the SDK callbacks and starts the host stream recorded
 * by startPlayOneStream. Remote streams are tracked in two maps that every add and remove path
 * updates together: mRemoteDataList keyed by uid and mRemoteStreamidList mapping stream id back to
 * uid. Each remote stream plays either through the Zego room or, when isIJKDecode is set, through
 * a lazily built MultiPlayManager whose frames come back through playerVideoOutput. Teardown runs
 * through doUninitLive for reporting and onStop, which releases players and calls dologout.
 */
package com.app.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.common.util.BackgroundThread;
import com.app.common.util.LiveConfig;
import com.app.common.util.NetTimeHelper;
import com.app.common.util.StringUtil;
import com.app.live.utils.CommonConflict;
import com.app.record.record.MultiPlayManager;
import com.app.record.record.MultiPlayer;
import com.app.record.record.PlayStreamQuality;
import com.app.vcall.VCallContextHelper;
import com.app.vcall.VCallReporter;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.app.zegosdk.ZegoApiManager;
import com.app.zegosdk.ZegoVideoDevice;
import com.ralviria.recordlib.service.model.base.Frame;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.frame.AudioPCMFrame;
import com.ralviria.recordlib.service.model.frame.I420Frame;
import com.ralviria.recordlib.service.model.processor.BaseProcessor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.model.processor.CpuInfo;
import com.ralviria.recordlib.service.model.processor.VcallReportDataForOther;
import com.ralviria.recordlib.service.model.processor.VcallReportPullData;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import zego.live.callback.ExternalRenderCallback;
import zego.live.callback.AudioRecordCallback;
import zego.live.callback.RoomCallback;
import zego.live.callback.PlayerCallback;
import zego.live.callback.LoginCallback;
import zego.live.callback.SoundLevelCallback;
import zego.live.callback.AudioVolumeCallback;
import zego.live.callback.ViewerReadyRunnable;
import zego.live.callback.PlayQualityRunnable;
import zego.live.callback.VideoOutputRunnable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ZegoLive extends CommonIMLive implements MultiPlayer.PlayerVideoOutputListener,
        MultiPlayManager.playQualityListener {

    /**
     * Used as the log tag and also returned by getSolutionName.
     */
    public static final String               TAG                 = "ZegoLive_publish";
    /**
     * Passed as both room id and room name to loginRoom, used as the target room for mixStreamEx,
     * and copied into mVid by the constructor.
     */
    public               String               mRoomId;
    public               ZegoLiveRoom         mZegoRoom;
    public               ZegoVideoDevice      mZegoDevice;
    public               MultiPlayManager     mPlayerManager      = null;
    /**
     * Built as "s-<uid>-<millis>" by initZegoLive for non-viewers and again by startBeam. Every
     * mix layout in doMixStream places this stream as the host picture.
     */
    public               String               mPublishStreamID;
    /**
     * Maps a remote stream id to its uid, the reverse of mRemoteDataList. doMixStream, setStart
     * and setPause iterate it. Entries are added by linkRoom, playOnStreamId, initZegoLive and
     * handleAudienceLoginRoomSuccessMix, and removed by unlinkRoom and stopOnStreamId.
     */
    public               HashMap<String, String> mRemoteStreamidList = new HashMap<String, String>();
    /**
     * Scratch list that doMixStream fills with one rectangle per input stream, copies into an
     * array and clears before returning.
     */
    public               List<ZegoMixStreamInfo> mMixStreamInfos = new ArrayList<>();
    public               IMLiveActionCallback mEnterAVRoomCallback;
    public               Context              context;
    /**
     * Encode size set by setEncodeParams; parseQosAndReport reports it as a "WxH" string.
     */
    public               int                  mEncodeWidth        = 368;
    public               int                  mEncodeHeight       = 640;
    /**
     * Read only in initZegoLive, where it becomes the 1 or 0 of the prefer_play_ultra_source
     * config. A change after login has no effect until the next initZegoLive.
     */
    public               boolean              mPullStreamFromServer = true;
    /**
     * Held in kbps; setEncodeParams multiplies it by 1000 for the SDK traffic-control call.
     */
    public               int                  mMinVideoBitrate      = 0;
    /**
     * Created in the constructor. setEncodeParams mutates it and pushes it to ZegoApiManager, and
     * startBeam applies it again before publishing.
     */
    public               ZegoAvConfig mZegoAvConfig;
    /**
     * Side-channel sender used by sendMediaSideInfo; startBeam sets its flags before publishing
     * starts.
     */
    public               ZegoMediaSideInfo    zegoMediaSideInfo   = new ZegoMediaSideInfo();
    public               int                  isMarkHostSoundLevel     = 0;
    public               int                  isMarkAudienceSoundLevel = 0;

    /**
     * Bound to the main looper. initZegoLive posts mQosQueryRunnable on it one second after login
     * setup, and doUninitLive removes that runnable.
     */
    public Handler               mQosQueryHandler    = new Handler(Looper.getMainLooper());

    /**
     * Receives each decoded remote frame from the MultiPlayer path. Frames are dropped while not
     * working or when the uid has no mRemoteDataList entry. The first frame of a uid posts a
     * VideoOutputRunnable (plus a ViewerReadyRunnable for non-hosts) and then sets the entry's
     * callBack flag, so those fire once per uid until setPause clears the flag. Every accepted
     * frame is forwarded with sendRemoteVideo.
     */
    @Override
    public void playerVideoOutput(I420Frame vi420Frame) {
        if (!isWorking()) {
            return;
        }
        String uid = vi420Frame.id();
        // The uid must already have been registered by playOnStreamId, linkRoom or initZegoLive;
        // unknown senders are ignored.
        if (!mRemoteDataList.containsKey(uid)) {
                liveLog("mRemoteViewEnabled no containsKey");
                return;
            }

        // While reporting is on, each frame marks the uid's play data as having a first frame and
        // refreshes the pulled-stream count.
        if (isReport.get()) {
            if (mVcallPlayData.containsKey(uid)) {
                mVcallPlayData.get(uid).isFirstFrame = true;
            }
            if (vcallReportPullData != null)
                vcallReportPullData.setPulledStreamCount(getPlayRealNum());
        }
        // The callBack flag works as a first-frame latch; once true, later frames of the same uid
        // skip this block.
        if (mDelegate != null && mRemoteDataList.get(uid) != null && !mRemoteDataList.get(uid).isCallBack()) {

            postCommand(new VideoOutputRunnable(this, uid, vi420Frame));
            if (!mIsHost) {
                postCommand(new ViewerReadyRunnable(this));
            }
                // Set after posting the runnables so only this first frame posts them.
                mRemoteDataList.get(uid).setCallBack(true);
        }

            // A non-host's pending init callback is answered with success on the first accepted
            // frame and then nulled, so it fires once.
            if (!mIsHost && mInitLiveCallback != null) {
                callActionCallback(mInitLiveCallback, true, 0, null);
                mInitLiveCallback = null;
            }

            // Every accepted frame reaches sendRemoteVideo, including the first one that triggered
            // the runnables above.
            sendRemoteVideo(vi420Frame);

    }

    /**
     * Teardown order: a host first sends one more mix request, then every SDK callback is detached
     * so none arrives during logout, and only then are the room, publishing and chat room left.
     * Push data is reported only for a publisher, and the sound monitor is stopped even when no
     * room exists.
     */
    private void dologout() {
        liveLog( "dologout Real");
        if (mZegoRoom != null) {
            if (mIsHost) {
                doMixStream();
            }
            mZegoRoom.enableAudioRecord(false);
            mZegoRoom.setZegoLivePublisherCallback(null);
            mZegoRoom.setZegoLivePlayerCallback(null);
            mZegoRoom.setZegoExternalRenderCallback(null);
            // The cast selects one overload of setZegoAudioRecordCallback, since a bare null would
            // match more than one.
            mZegoRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            mZegoRoom.setZegoRoomCallback(null);
            mZegoRoom.logoutRoom();
            mZegoRoom.stopPublishing();
            mZegoRoom.logoutChatRoom();
            // True for the host and for a guest that is publishing (not a viewer), the two cases
            // that have push data to report.
            if(mIsHost || !mIsViewer){
                stopBeamForReport();
                VCallReporter.reportPushData(vcallReportPushData);
            }
        }

        stopSoundMonitor();
    }

    /**
     * Players are released before the base stop and the room logout, so the player path stops
     * delivering frames first.
     */
    @Override
    public void onStop() {

        if (mPlayerManager != null) {
            liveLog( "multiPlayer stopAll");
            mPlayerManager.releaseAll();
        }

        super.onStop();
        dologout();
    }

    /**
     * Builds the player manager once, on first use from startRemoteStream. Its frames come back to
     * playerVideoOutput, its audio goes to mAudioSamplerProxy and its quality samples go to
     * onPlayQuality.
     */
    private void initMultiPlayManager() {
        if (mPlayerManager == null) {
            mPlayerManager = new MultiPlayManager(sdk_type, hostID,myUserId(), CommonConflict.DEBUG_SERVER_ENV);
            mPlayerManager.setVideoOutputListener(this);
            mPlayerManager.setAudioProcessor(mAudioSamplerProxy);
            mPlayerManager.setQualityListener(this);
        }
    }

    /**
     * Runs once per login after ZegoApiManager.init. It applies the play-source config, creates
     * the publish stream id for non-viewers, logs in, registers callbacks, starts the host stream
     * recorded by startPlayOneStream and schedules the QoS polling.
     */
    private void initZegoLive(IMLiveActionCallback callback) {

        // startOther measures the SDK setup time reported below; startLogin is handed to
        // LoginCallback.
        long startOther = System.currentTimeMillis();
        final long startLogin = System.currentTimeMillis();
        mZegoRoom = ZegoApiManager.getInstance().getLiveRoom();
        mZegoDevice = ZegoApiManager.getInstance().getVideoDevice();

        // Example: mPullStreamFromServer true gives the config string
        // "prefer_play_ultra_source=1".
        int setting = mPullStreamFromServer ? 1 : 0;

        // Set before loginRoom and before any stream is played, so every play in this session uses
        // it.
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + setting);

        if (vcallReportPullData != null) {
            // The reported stream source is 2 on the MultiPlayer path; otherwise it is the same 1
            // or 0 as the config.
            vcallReportPullData.setStreamSource(isIJKDecode ? 2 : setting);
        }

        setVcallReportDataBaseInfo();

        // Role 1 for the host, 2 for everyone else.
        int role = mIsHost ? 1 : 2;
        // Viewers get no publish stream id here; startBeam creates one when they start publishing.
        // Example: uid "42" gives "s-42-<current millis>".
        if (!mIsViewer) {
            mPublishStreamID = "s" + "-" + myUserId() + "-" + System.currentTimeMillis();
        }
        //登陆房间
        mZegoRoom.loginRoom(this.mRoomId, this.mRoomId, role, new LoginCallback(this,startLogin,callback));
        //设置房间代理
        mZegoRoom.setZegoRoomCallback(new RoomCallback(this));
        // Registered right after login together with the room, audio-record and player callbacks;
        // dologout clears the same set.
        mZegoRoom.setZegoExternalRenderCallback(new ExternalRenderCallback(this));
        //设置音频观察者
        mZegoRoom.setZegoAudioRecordCallback(new AudioRecordCallback(this));
        //设置拉流回调
        mZegoRoom.setZegoLivePlayerCallback(new PlayerCallback(this));


        // hostStreamID and hostID come from startPlayOneStream, so that call must come before
        // doLogin for the host stream to start here.
        if (!StringUtil.isEmpty(hostStreamID) && mZegoRoom != null) {
            liveLog("init startPlayingStream hostStreamID" + hostStreamID);
            startRemoteStream(hostID, hostStreamID);
            if (!StringUtil.isEmpty(hostID) && mRemoteDataList != null) {
                // The entry starts with callBack false, so the host's first frame in
                // playerVideoOutput is announced.
                RemoteInfoData remoteInfoData = new RemoteInfoData();
                remoteInfoData.setStreamId(hostStreamID);
                remoteInfoData.setUid(hostID);
                remoteInfoData.setCallBack(false);
                mRemoteDataList.put(hostID, remoteInfoData);
            }
            // The reverse mapping lets doMixStream, setStart and setPause find the host stream by
            // stream id.
            if (!StringUtil.isEmpty(hostStreamID) && !StringUtil.isEmpty(hostID)) {
                if (mRemoteStreamidList != null) {
                    mRemoteStreamidList.put(hostStreamID, hostID);
                }
            }
            VcallReportPullData pullData = null;
            if (vcallReportPullData != null)
                pullData = vcallReportPullData;

            // Seeds the host's pull report entry with uid, stream id and start time, if the report
            // already has an entry for that uid.
            if (pullData != null && pullData.getOtherInfoForKey(hostID) != null) {
                pullData.getOtherInfoForKey(hostID).setBeamUserID(hostID);
                pullData.getOtherInfoForKey(hostID).setStreamID(hostStreamID);
                pullData.getOtherInfoForKey(hostID).setStartTS(System.currentTimeMillis());
            }
        }

        if (vcallReportPullData != null)
            vcallReportPullData.setSdkInitTime((System.currentTimeMillis() - startOther));

        liveLog( "login. end");

        // A non-host is answered at once. For the host, the callback goes only to LoginCallback in
        // this method.
        if (!mIsHost) {
            callActionCallback(callback, true, 0, null);
        }

        // QoS polling starts one second after setup; doUninitLive removes the runnable.
        mQosQueryHandler.postDelayed(mQosQueryRunnable, 1000);
    }

    public ZegoSoundLevelMonitor mSoundMonitor;
    /**
     * A cycle below 1 does nothing. On the MultiPlayer path a volume listener is added as well.
     * The SDK monitor singleton can be null, in which case no callback is installed.
     */
    @Override
    public void startSoundMonitor(int cycle) {

        if (cycle < 1) {
            return;
        }

        if (isIJKDecode && mPlayerManager != null) {
            mPlayerManager.setVolumeListener(new AudioVolumeCallback(this));
        }


        mSoundMonitor = ZegoSoundLevelMonitor.getInstance();
        liveLog("startSoundMonitor " + (mSoundMonitor == null));

        if (mSoundMonitor == null) {
            return;
        }

        mSoundMonitor.setCycle(cycle);
        mSoundMonitor.setCallback(new SoundLevelCallback(this));
        mSoundMonitor.start();
    }

    /**
     * Stops the monitor, detaches its callback and drops the reference, so a second stop only
     * logs.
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
     * Starts a PK link to another room's user: makes sure the uid has an entry, resets it with
     * index 1 and callBack false, maps the stream back to the uid and plays it through the Zego
     * room. The pk ids are stored so unlinkRoom knows what to tear down.
     */
    @Override
    public void linkRoom(String pkRoomId, String uid, String streamID, String extras) {
        liveLog("linkRoom userid:" + uid + " streamID:" + streamID);

        if (!mRemoteDataList.containsKey(uid)) {
            RemoteInfoData remoteInfoData = new RemoteInfoData();
            mRemoteDataList.put(uid, remoteInfoData);
        }
        mRemoteDataList.get(uid).setUid(uid);
        mRemoteDataList.get(uid).setStreamId(streamID);
        mRemoteDataList.get(uid).setCallBack(false);
        // Index 1 is the grid slot doMixStream reads for room types 8 and 9: row 0, column 1.
        mRemoteDataList.get(uid).setIndex(1);
        mRemoteStreamidList.put(streamID, uid);
        if (mZegoRoom != null) {
            mZegoRoom.startPlayingStream(streamID, null);
        }

        // Only the report start time is refreshed here; uid and stream id on the report entry are
        // left as they are.
        if (vcallReportPullData != null && vcallReportPullData.getOtherInfoForKey(uid) != null) {
            vcallReportPullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
        }

        this.pkRoomId = pkRoomId;
        this.pkUserId = uid;
        this.pkStreamId = streamID;
    }

    /**
     * Undoes the last linkRoom using the stored pk ids. The maps are cleaned before the EOS and
     * end notices go out, and the leave report is sent only for a non-empty pk uid. Afterwards a
     * new mix is requested and the pk ids are cleared.
     */
    @Override
    public void unlinkRoom() {
        liveLog("unlinkRoom");

        if (mZegoRoom != null) {
            mZegoRoom.stopPlayingStream(pkStreamId);

            mRemoteDataList.remove(pkUserId);
            mRemoteStreamidList.remove(pkStreamId);
            sendRemoteVideoEOS(pkUserId, 0);
            remoteVideoEnd(pkUserId);

            if (!StringUtil.isEmpty(pkUserId)) {
                if (vcallReportPullData != null)
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);

                setVcallReportDataBaseInfo();
                VCallReporter.reportPullLeave(pkUserId, vcallReportPullData, sdk_type);
                removeCacheForReport(pkUserId);
            }
            mZegoRoom.stopPlayingStream(pkStreamId);
        }

        // The remix request is made even when no room exists.
        mixStreamRequest( 0, true);

        pkRoomId = null;
        pkUserId = null;
        pkStreamId = null;
    }

    @Override
    public void doLogin(IMLiveActionCallback callback) {
        String accToken = VCallContextHelper.getInstance().getLoginToken();
        imLogin(accToken, callback);
    }

    /**
     * Initialises the SDK with app id, key bytes, context, uid and a texture-input flag that is
     * true only for a host with Zego texture input enabled, then runs initZegoLive. isTexture is
     * set from the same expression.
     */
    private void imLogin(String strAccToken, IMLiveActionCallback callback) {
        liveLog( "login. uid = " + myUserId());
         ZegoApiManager.getInstance().init(VCallContextHelper.getInstance().getAppId(),
                VCallContextHelper.getInstance().getKeyBytes(), context, myUserId(), mIsHost && LiveConfig.getInstance().isOpenZegoTextureIn());
        initZegoLive(callback);
        isTexture = mIsHost && LiveConfig.getInstance().isOpenZegoTextureIn();
    }
    /**
     * Writes value big-endian into four bytes, filling from index 3 backward with the low byte
     * each time. Example: 0x01020304 gives {1,2,3,4}; 258 gives {0,0,1,2}. With -1 every byte is
     * 0xFF, because the arithmetic shift keeps the sign bits.
     */
    public static byte[] intToBytesBig(int value) {
        byte[] dst = new byte[4];
        int temp = value;
        for (int i = 3; i >= 0; i--) {
            dst[i] = (byte) (temp & 0xff);
            temp = temp >> 8;
        }
        return dst;
    }
    @Override
    public String myUserId() {
        return myUid;
    }

    /**
     * Only reports success; the SDK logout work is done by onStop through dologout.
     */
    @Override
    public void doLogout(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * For the host only (others return 0), this builds one rectangle per input stream for the
     * current room type, adds output URLs, size, fps and bitrate, and sends the request with
     * mixStreamEx. The SDK result is mapped: 0 becomes -1111, any positive value becomes 0, and a
     * negative value is returned unchanged.
     */
    @Override
    public int doMixStream() {

        if (!mIsHost) {
            return 0;
        }

        liveLog(" mix RoomType: " + mRoomType);

        // room type 6: host and guests side by side
        if (mRoomType == 6 && mRemoteDataList.size() != 0) {
            ZegoMixStreamInfo mixStreamInfo1;
            // Although named left, this holds MIX_IMAGE_TOP and is used as the top edge; the
            // host's left edge is 0.
            int miniVideoLeft = VcallDimensUtils.MIX_IMAGE_TOP;
            int miniVideoTop;
            int miniVideoWidth = VcallDimensUtils.BIG_IMAGE_W / 2;
            // Pictures are half the big width with a 3:4 aspect. If BIG_IMAGE_W were 720: width
            // 360, height 480, host at x 0..360, remote at x 360..720.
            int miniVideoHeight = miniVideoWidth * 4 / 3;
            int miniVideoBottom;

            mixStreamInfo1 = new ZegoMixStreamInfo();
            mixStreamInfo1.streamID = mPublishStreamID;
            mixStreamInfo1.top = miniVideoTop = miniVideoLeft;
            mixStreamInfo1.bottom = miniVideoBottom = miniVideoLeft + miniVideoHeight;
            mixStreamInfo1.left = 0;
            mixStreamInfo1.right = miniVideoWidth;
            Log.d("mixStreamInfo1", " { top : " + mixStreamInfo1.top +
                    "  bottom: " + mixStreamInfo1.bottom + "  left:  " + mixStreamInfo1.left + " right:  " + mixStreamInfo1.right + "  }");
            mMixStreamInfos.add(mixStreamInfo1);
            liveLog( "mix host stream id" + mPublishStreamID);

            // Every remote stream gets the same right-hand rectangle here.
            for (String remoteStreamId : mRemoteStreamidList.keySet()) {
                mixStreamInfo1 = new ZegoMixStreamInfo();
                mixStreamInfo1.streamID = remoteStreamId;
                mixStreamInfo1.top = miniVideoTop;
                mixStreamInfo1.bottom = miniVideoBottom;
                mixStreamInfo1.left = miniVideoWidth;
                mixStreamInfo1.right = miniVideoWidth * 2;
                mMixStreamInfos.add(mixStreamInfo1);
                Log.d("mixStreamInfo", "mixStreamInfo2: { top : " + mixStreamInfo1.top +
                        "  bottom: " + mixStreamInfo1.bottom + "  left:  " + mixStreamInfo1.left + " right:  " + mixStreamInfo1.right + "  }");
                liveLog( "mix remote stream id" + remoteStreamId);
            }
        } else if (mRoomType == 8 || mRoomType == 9) {
            // room types 8 and 9: 3x3 grid

            int cellWidth = mMixWidth / 3;
            // Grid slot n maps to row n/3 and column n%3. Each cell is cellWidth-1 wide and high,
            // with a one-pixel gap between cells and a vertical offset of 72. Example with
            // mMixWidth 540: cell 180; slot 4 gives row 1, col 1, so top 253, bottom 432, left
            // 181, right 360.
            int index = Beam9DimensUtils.NINE_HOST_INDEX;
            int row = index / 3;
            int col = index % 3;

            ZegoMixStreamInfo mainParticipantInfo = new ZegoMixStreamInfo();
            mainParticipantInfo.streamID = mPublishStreamID;
            mainParticipantInfo.top = row * (cellWidth + 1) + 72;
            mainParticipantInfo.bottom = mainParticipantInfo.top + cellWidth - 1;
            mainParticipantInfo.left = col * (cellWidth + 1);
            mainParticipantInfo.right = mainParticipantInfo.left + cellWidth - 1;
            mMixStreamInfos.add(mainParticipantInfo);
            // Unlike types 6 and 3, this branch runs even when there are no remote entries, giving
            // a host-only grid.
            liveLog("doMixStream: mRemoteStreamidList.size:  " +mRemoteStreamidList.size() +"  ");
            Iterator<Map.Entry<String, String>> iterator = mRemoteStreamidList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // A remote stream is placed only if its uid has a data entry marked usable, and it
                // goes to the slot that entry holds.
                if(mRemoteDataList.containsKey(entry.getValue()) && mRemoteDataList.get(entry.getValue()).isCanUse()){
                    int secondIndex = mRemoteDataList.get(entry.getValue()).getIndex();
                    int secondRow = secondIndex / 3;
                    int secondCol = secondIndex % 3;
                    ZegoMixStreamInfo subParticipantInfo_2 = new ZegoMixStreamInfo();
                    subParticipantInfo_2.streamID = entry.getKey();
                    subParticipantInfo_2.top = secondRow * (cellWidth + 1) + 72;
                    subParticipantInfo_2.bottom = subParticipantInfo_2.top + cellWidth - 1;
                    subParticipantInfo_2.left = secondCol * (cellWidth + 1);
                    subParticipantInfo_2.right = subParticipantInfo_2.left + cellWidth - 1;
                    mMixStreamInfos.add(subParticipantInfo_2);
                    liveLog("doMixStream: userInfo.: " + entry.getKey()+ " index:"+ secondIndex +
                            "  mixStreamInfo bottom:  " +  subParticipantInfo_2.bottom+ "  left: " +  subParticipantInfo_2.left +
                            "  right: " + subParticipantInfo_2.right+ "  top: " + subParticipantInfo_2.top);
                }

            }

        } else if (mRoomType == 3 && mRemoteDataList.size() != 0) {
            // room type 3: up to three pictures in a row
            ZegoMixStreamInfo mixStreamInfo;
            // Type 3 lays pictures side by side from the left. One remote entry gives half-width
            // pictures and any other count gives third-width, and the height keeps
            // BIG_IMAGE_H/BIG_IMAGE_W. With more than two remote entries only the host picture is
            // added.
            int top = VcallDimensUtils.MIX_IMAGE_TOP;
            int width;
            int height;
            if (mRemoteDataList.size() == 1) {
                width = VcallDimensUtils.BIG_IMAGE_W / 2;
                height = width * VcallDimensUtils.BIG_IMAGE_H / VcallDimensUtils.BIG_IMAGE_W;
            } else {
                width = VcallDimensUtils.BIG_IMAGE_W / 3;
                height = width * VcallDimensUtils.BIG_IMAGE_H / VcallDimensUtils.BIG_IMAGE_W;
            }
            mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = mPublishStreamID;
            mixStreamInfo.top = top;
            mixStreamInfo.bottom = top + height;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = width;
            mMixStreamInfos.add(mixStreamInfo);
            liveLog("mix mPublishStreamID:" + mPublishStreamID + " remote size:" + mRemoteDataList.size());
            if (mRemoteDataList.size() == 1) {
                int bottomTmp = top + height;
                Iterator<Map.Entry<String, String>> iterator = mRemoteStreamidList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    mixStreamInfo = new ZegoMixStreamInfo();
                    mixStreamInfo.streamID = entry.getKey();
                    mixStreamInfo.top = top;
                    mixStreamInfo.bottom = bottomTmp;
                    mixStreamInfo.left = width;
                    mixStreamInfo.right = width * 2;
                    mMixStreamInfos.add(mixStreamInfo);
                }
            } else if (mRemoteDataList.size() == 2) {
                int bottomTmp = top + height;
                Iterator<Map.Entry<String, String>> iterator = mRemoteStreamidList.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // With two remote entries, mLastRemoteId goes to the third column and the
                    // other remote to the second.
                    if (!entry.getValue().equals(mLastRemoteId)) {
                        mixStreamInfo = new ZegoMixStreamInfo();
                        mixStreamInfo.streamID = entry.getKey();
                        mixStreamInfo.top = top;
                        mixStreamInfo.bottom = bottomTmp;
                        mixStreamInfo.left = width;
                        mixStreamInfo.right = width * 2;
                        mMixStreamInfos.add(mixStreamInfo);
                        liveLog( "mix second remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    } else {
                        mixStreamInfo = new ZegoMixStreamInfo();
                        mixStreamInfo.streamID = entry.getKey();
                        mixStreamInfo.top = top;
                        mixStreamInfo.bottom = bottomTmp;
                        mixStreamInfo.left = width * 2;
                        mixStreamInfo.right = width * 3;
                        mMixStreamInfos.add(mixStreamInfo);
                        liveLog( "mix first remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    }
                }
            }
        } else {
            // full-size host picture with small remote pictures on top
            mRemoteViewEnabledLock.writeLock().lock();
            ZegoMixStreamInfo mixStreamInfo;
            mixStreamInfo = new ZegoMixStreamInfo();
            mixStreamInfo.streamID = mPublishStreamID;
            mixStreamInfo.top = 0;
            mixStreamInfo.bottom = VcallDimensUtils.BIG_IMAGE_H;
            mixStreamInfo.left = 0;
            mixStreamInfo.right = VcallDimensUtils.BIG_IMAGE_W;
            mMixStreamInfos.add(mixStreamInfo);
            liveLog( "setEncodeBitrate: one: height:" + (mixStreamInfo.bottom - mixStreamInfo.top) + " w:  " + (mixStreamInfo.right - mixStreamInfo.left));

            Iterator<Map.Entry<String, String>> iterator = mRemoteStreamidList.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // With one remote entry every mapped stream goes to the SMALL_IMAGE_Y spot. With
                // more, mLastRemoteId's stream moves up to SMALL_TOP_IMAGE_Y.
                if (mRemoteDataList.size() == 1) {
                    mixStreamInfo = new ZegoMixStreamInfo();
                    mixStreamInfo.streamID = entry.getKey();
                    mixStreamInfo.top = VcallDimensUtils.SMALL_IMAGE_Y;
                    mixStreamInfo.bottom = mixStreamInfo.top + VcallDimensUtils.SMALL_IMAGE_H;
                    mixStreamInfo.left = VcallDimensUtils.SMALL_IMAGE_X;
                    mixStreamInfo.right = mixStreamInfo.left + VcallDimensUtils.SMALL_IMAGE_W;
                    mMixStreamInfos.add(mixStreamInfo);
                    liveLog( "mix remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                } else {
                    if (!entry.getValue().equals(mLastRemoteId)) {
                        mixStreamInfo = new ZegoMixStreamInfo();
                        mixStreamInfo.streamID = entry.getKey();
                        mixStreamInfo.top = VcallDimensUtils.SMALL_IMAGE_Y;
                        mixStreamInfo.bottom = mixStreamInfo.top + VcallDimensUtils.SMALL_IMAGE_H;
                        mixStreamInfo.left = VcallDimensUtils.SMALL_IMAGE_X;
                        mixStreamInfo.right = mixStreamInfo.left + VcallDimensUtils.SMALL_IMAGE_W;
                        mMixStreamInfos.add(mixStreamInfo);
                        liveLog( "mix 2nd remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    } else {
                        mixStreamInfo = new ZegoMixStreamInfo();
                        mixStreamInfo.streamID = entry.getKey();
                        mixStreamInfo.top = VcallDimensUtils.SMALL_TOP_IMAGE_Y;
                        mixStreamInfo.bottom = mixStreamInfo.top + VcallDimensUtils.SMALL_IMAGE_H;
                        mixStreamInfo.left = VcallDimensUtils.SMALL_IMAGE_X;
                        mixStreamInfo.right = mixStreamInfo.left + VcallDimensUtils.SMALL_IMAGE_W;
                        mMixStreamInfos.add(mixStreamInfo);
                        liveLog( "mix 1st remote id:" + entry.getValue() + " stream id:" + entry.getKey());
                    }
                }
            }
            mRemoteViewEnabledLock.writeLock().unlock();
        }

        ZegoMixStreamInfo[] inputList = new ZegoMixStreamInfo[mMixStreamInfos.size()];
        for (int index = 0; index < inputList.length; index++) {
            inputList[index] = mMixStreamInfos.get(index);
        }

        ZegoMixStreamConfig zegoMixStreamConfig = new ZegoMixStreamConfig();
        // When not working, the request carries an empty input list instead of the collected
        // rectangles.
        if (isWorking()) {
            zegoMixStreamConfig.inputStreamList = inputList;
        } else {
            zegoMixStreamConfig.inputStreamList = new ZegoMixStreamInfo[0];
        }

        // Several outputs are packed into one string separated by ";;;". Example: "a;;;b" gives
        // two URL outputs; null gives none.
        if (null != mOutputUrl) {
            String[] urlArray = mOutputUrl.split(";;;");
            zegoMixStreamConfig.outputList = new ZegoMixStreamOutput[urlArray.length];
            for (int i = 0; i < urlArray.length; i++) {
                ZegoMixStreamOutput output = new ZegoMixStreamOutput();
                output.isUrl = true;
                output.target = urlArray[i];
                zegoMixStreamConfig.outputList[i] = output;
                liveLog( "mix StreamOutput " + i + " " + output.target);
            }
        } else {
            zegoMixStreamConfig.outputList = new ZegoMixStreamOutput[0];
        }

        // A background colour is set only for type 3; every type gets a background image, with the
        // grid types using their own preset.
        if (mRoomType == 3) {
            zegoMixStreamConfig.outputBackgroundColor = 0x1E1E1E;
        }
        if (mRoomType == 8 || mRoomType == 9) {
            zegoMixStreamConfig.outputBackgroundImage = "preset-id://calvatra-bg3";
        } else {
            zegoMixStreamConfig.outputBackgroundImage = "preset-id://calvatra-bg";
        }
        zegoMixStreamConfig.outputWidth = mMixWidth;
        zegoMixStreamConfig.outputHeight = mMixHeight;

        // Output fps has a floor of 15. Example: 10 gives 15, 20 stays 20.
        zegoMixStreamConfig.outputFps = (mOutputFps < 15) ? 15 : mOutputFps;
        // The mix bitrate is multiplied by 1000 before it goes to the SDK, as setEncodeParams does
        // with its bitrate.
        zegoMixStreamConfig.outputBitrate = getMixBitRate() * 1000;
        liveLog("setEncodeBitrate: " + "mix width:" + zegoMixStreamConfig.outputWidth + " height:" + zegoMixStreamConfig.outputHeight + " bitrate:" + zegoMixStreamConfig.outputBitrate + " fps:" + zegoMixStreamConfig.outputFps);
        // Cleared here because the list is a field; the next call must start from an empty list.
        mMixStreamInfos.clear();

        ZegoStreamMixer streamMixer = new ZegoStreamMixer();
        int ret = streamMixer.mixStreamEx(zegoMixStreamConfig,mRoomId);
        if (ret == 0) {
            ret = -1111;
        } else if (ret > 0) {
            ret = 0;
        }

        return ret;
    }

    /**
     * Reports statistic code 19 on success; the failure callback reports 18 with the SDK's error
     * code.
     */
    @Override
    public void onMixStreamSuccess() {
        liveLog( "mix stream success!");
        VCallReporter.reportBroadcasterStatistics(false, mVid, 19, sdk_type, false);
    }

    @Override
    public void onMixStreamFailed(String code) {
        liveLog( "mix stream failed ! code:" + code);
        VCallReporter.reportBroadcasterStatisticsWithError(false, mVid, 18, sdk_type, false, code);
    }

    /**
     * Handles one play-quality sample per remote stream. Each sample is posted as a
     * PlayQualityRunnable, and a sample counter decides when one is folded into the totals. The
     * counter is read from the uid's report entry but incremented and reset on the entry found
     * under that entry's beam user id; when they are the same object, the counter goes 0 to 5 over
     * five calls and the sixth call aggregates and resets it to 0.
     */
    @Override
    public void onPlayQuality(String uid, PlayStreamQuality quality) {
        if (!isWorking()) {
            return;
        }
        if (vcallReportPullData != null && quality != null) {
            VcallReportDataForOther otherInfo = vcallReportPullData.getOtherInfoForKey(uid);
            if (otherInfo != null) {
                postCommand(new PlayQualityRunnable(this, otherInfo, quality));
                int statisticsNum = otherInfo.getStatisticsNum();
                liveLog("onPlayQuality staNum: " + statisticsNum + "   streamID:" + otherInfo.getStreamID()
                        + " quality:" + quality.quality + " videoFPS:" + quality.vdecFps + " videoBitrate:"
                        + quality.vkbps + "  Thread:  " + Thread.currentThread());
                // every fifth sample is added to the totals
                if (statisticsNum == 5) {
                    VcallReportDataForOther beamUserInfo = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
                    if (beamUserInfo != null) {
                        int totalNum = beamUserInfo.getTotalNum();
                        // A minimum of 0.0 counts as unset, so the first aggregated sample seeds
                        // it.
                        if (beamUserInfo.getPullAudioBitrateMin() == 0.0) {
                            beamUserInfo.setPullAudioBitrateMin(quality.akbps);
                        }
                        if (quality.akbps > beamUserInfo.getPullAudioBitrateMax()) {
                            beamUserInfo.setPullAudioBitrateMax(quality.akbps);
                        }
                        if (beamUserInfo.getPullVideoBitrateMin() == 0.0) {
                            beamUserInfo.setPullVideoBitrateMin(quality.vkbps);
                        }
                        if (quality.vkbps > beamUserInfo.getPullVideoBitrateMax()) {
                            beamUserInfo.setPullVideoBitrateMax(quality.vkbps);
                        }
                        // The bitrate totals and totalNum are advanced together, once per
                        // aggregated sample.
                        beamUserInfo.setPullAudiobitrateTotal(beamUserInfo.getPullAudiobitrateTotal() + quality.akbps);
                        beamUserInfo.setPullVideobitrateTotal(beamUserInfo.getPullVideobitrateTotal() + quality.vkbps);
                        totalNum++;
                        beamUserInfo.setTotalNum(totalNum);
                        beamUserInfo.setStatisticsNum(0);
                        // pktLostRate is on a 0..255 scale. Example: 13 gives about 0.051, which
                        // lands in the 5%..10% bucket (rate 2).
                        float lostRate = quality.pktLostRate / 255.0F;
                        if (lostRate <= 0.01F) {
                            beamUserInfo.setPullPktLostRate0(beamUserInfo.getPullPktLostRate0() + 1);
                        } else if (lostRate <= 0.05F && lostRate > 0.01F) {
                            beamUserInfo.setPullPktLostRate1(beamUserInfo.getPullPktLostRate1() + 1);
                        } else if (lostRate <= 0.1F && lostRate > 0.05F) {
                            beamUserInfo.setPullPktLostRate2(beamUserInfo.getPullPktLostRate2() + 1);
                        } else if (lostRate > 0.1F) {
                            beamUserInfo.setPullPktLostRate3(beamUserInfo.getPullPktLostRate3() + 1);
                        }
                    }
                } else {
                    VcallReportDataForOther beamUserInfo = vcallReportPullData.getOtherInfoForKey(otherInfo.getBeamUserID());
                    if (beamUserInfo != null) {
                        statisticsNum++;
                        beamUserInfo.setStatisticsNum(statisticsNum);
                    }
                }
            }
        }
    }

    /**
     * Needs a room and a working state. Audio recording is set to two channels at 44100 Hz, with
     * mask 4 to start and 0 to stop.
     */
    @Override
    public void startOrStopVideoRecord(boolean start) {

        if (mZegoRoom == null || !isWorking()) {
            return;
        }
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.channels = 2;
        config.mask = start ? 4 : 0;
        config.sampleRate = 44100;
        mZegoRoom.enableSelectedAudioRecord(config);

    }

    /**
     * Bitrates arrive in kbps and are multiplied by 1000 for the SDK. The data frame size becomes
     * the capture resolution and the output size the encode resolution. fps is also kept in
     * mOutputFps for the mix request. A host outside room type 6 then asks for a new mix so the
     * mix picks up the new settings.
     */
    @Override
    public void setEncodeParams(int dataFrameWidth, int dataFrameHeight, int frameWidth, int frameHeight, int bitrate, int fps, int minVideoBitrate) {
        liveLog("setEncodeParams " + "dataWidth:" + dataFrameWidth + " dataHeight:" + dataFrameHeight + " outputWidth:" + frameWidth + " outputHeight:" + frameHeight + " bitrate:" + bitrate + " minVideoBitrate:" + minVideoBitrate);
        mZegoAvConfig.setVideoBitrate(bitrate * 1000);
        mZegoAvConfig.setVideoEncodeResolution(frameWidth, frameHeight);
        mZegoAvConfig.setVideoCaptureResolution(dataFrameWidth, dataFrameHeight);
        mZegoAvConfig.setVideoFPS(fps);
        mOutputFps = fps;

        ZegoApiManager.getInstance().setAvConfig(mZegoAvConfig);
        mEncodeWidth = frameWidth;
        mEncodeHeight = frameHeight;
        mMinVideoBitrate = minVideoBitrate;

        if (vcallReportPushData != null) {
            vcallReportPushData.setPush_min_bitrate(mMinVideoBitrate);
        }
        if (minVideoBitrate >= 0 && mZegoRoom != null) {
            // Any value of 0 or more is applied. Example: 300 gives a traffic-control floor of
            // 300000.
            mZegoRoom.setMinVideoBitrateForTrafficControl(mMinVideoBitrate * 1000, 1);
        }

        if (mIsHost && mZegoRoom != null && getRoomType() != 6) {
            mixStreamRequest( 0, true);
        }

    }

    /**
     * Only records the value; no SDK call is made here.
     */
    @Override
    public void setMinVideoBitrate(int minVideoBitrate) {
        liveLog("setMinVideoBitrate " + minVideoBitrate);
        mMinVideoBitrate = minVideoBitrate;
    }

    /**
     * Takes effect at the next initZegoLive, where the flag is turned into the play-source config.
     */
    @Override
    public void setPullStreamFromServer(boolean fromServer) {
        liveLog("setPullStreamFromServer " + fromServer);
        mPullStreamFromServer = fromServer;
    }

    /**
     * For a host outside the grid types 8 and 9, the new mix size also becomes the big picture
     * size used by doMixStream's layouts.
     */
    @Override
    public void setMixBitrate(int bitRate, int width, int height) {
        super.setMixBitrate(bitRate, width, height);
        if (mRoomType != 8 && mRoomType != 9 && mIsHost) {
            VcallDimensUtils.setBigImageSize(width, height);
            liveLog(VcallDimensUtils.describeMixSize());
        }
    }

    /**
     * For a viewer in room type 6 or 3, sends a 160x160 placeholder frame that carries the uid and
     * its new index. The uid must have a data entry, since its index is read.
     */
    @Override
    public void setRemoteIndex(String userID, int index) {
        super.setRemoteIndex(userID, index);

        if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3)) {

            mRemoteVideoI420Frame.width(160);
            mRemoteVideoI420Frame.height(160);

            // 160 * 160 * 4 = 102400 bytes of zeros, allocated anew on each call.
            mRemoteVideoI420Frame.update(new byte[mRemoteVideoI420Frame.width() * mRemoteVideoI420Frame.height() * 4]);
            mRemoteVideoI420Frame.semiPlanar(false);
            mRemoteVideoI420Frame.rotationDegrees(180);
            mRemoteVideoI420Frame.timeStamp(0);
            mRemoteVideoI420Frame.index(mRemoteDataList.get(userID).getIndex());
            mRemoteVideoI420Frame.id(userID);
            mRemoteVideoI420Frame.format(4);
            sendRemoteVideo(mRemoteVideoI420Frame);
        }

    }

    /**
     * Each byte frame is preceded by a side-info JSON of the form {"et":"<network millis>"}. If
     * the video device is not yet known, the frame is dropped and the device is fetched for the
     * next call.
     */
    @Override
    public void sendVideoFrameToSDK(byte[] datas, int width, int height, int rotation, int degree, int mirror, int encoded, long timeStamp) {
        if (mZegoDevice != null) {
            sendMediaSideInfo("{\"et\":\"" + NetTimeHelper.currentTimeMillis() + "\"}", 0);
            mZegoDevice.deliverByteFrame(datas, width, height, rotation, degree, mirror, encoded, timeStamp);
        } else {
            mZegoDevice = ZegoApiManager.getInstance().getVideoDevice();
        }

    }

    /**
     * While paused, a manual call only records the wanted state and leaves the mic alone. While
     * not paused, a call matching the recorded state does nothing. Otherwise the mic is switched,
     * and the state is recorded only when not paused. Example: muting by hand while paused stores
     * true; a later non-manual false while paused turns the mic on but keeps true recorded.
     */
    @Override
    public void setMuteOutput(boolean muteOutput, boolean isManuallySet) {
        liveLog( "setMuteOutput mute:" + muteOutput + " neadChangeStatus:" + isManuallySet + " mIsPaused:" + mIsPaused);

        if (mIsPaused.get() && isManuallySet) {
            mMuteOutput.set(muteOutput);
            return;
        }

        if (!mIsPaused.get() && mMuteOutput.get() == muteOutput) {
            return;
        }

        if (mZegoRoom != null) {
            mZegoRoom.enableMic(!muteOutput);
        }

        if (!mIsPaused.get()) {
            mMuteOutput.set(muteOutput);
        }

        Log.d(TAG, "setMuteOutput:   " + mMuteOutput.get());
    }

    /**
     * On the MultiPlayer path the player gets mute flag 1 or 0. Otherwise the uid's stream volume
     * is set to 0 or 100, and a uid without a data entry is ignored.
     */
    @Override
    public void setPlayMute(String uid, boolean isMute) {
        Log.d(TAG, "setPlayMute: uid " + uid + "isMute:" + isMute);
        if (StringUtil.isEmpty(uid)) {
            return;
        }
        if (mPlayerManager != null && isIJKDecode) {
            mPlayerManager.setPlayerMute(uid, isMute ? 1 : 0);
        } else if (mZegoRoom != null && mRemoteDataList.get(uid) != null) {
            mZegoRoom.setPlayVolume(isMute ? 0 : 100, mRemoteDataList.get(uid).getStreamId());
        }
    }

    /**
     * Returns the SDK capture level cut to an int, or 0 before a room exists.
     */
    @Override
    public int getMicVolume() {
        if (mZegoRoom != null) {
            return (int) mZegoRoom.getCaptureSoundLevel();
        } else {
            return 0;
        }
    }

    @Override
    public void setCanSpeake(boolean isSpeake) {
        liveLog("setCanSpeake " + isSpeake);
        if (mZegoRoom != null) {
            mZegoRoom.enableSpeaker(isSpeake);
        }
    }

    @Override
    public MixturePictureParam getMixturePictureParam() {
        return VcallDimensUtils.buildMixturePictureParam();
    }

    @Override
    public int getAgentId() {
        return 0;
    }

    /**
     * Turns a viewer into a publisher; does nothing for a non-viewer. MultiPlayer players are
     * released, a new publish stream id is made and the AV config applied again. Side info flags
     * are set before publishing starts, and the report is switched to the new stream id.
     */
    @Override
    public void startBeam(boolean isVEnabled) {

        liveLog("startBeam");

        if (mIsViewer) {

            if (null != mPlayerManager) {
                mPlayerManager.releaseAll();
            }

            mPublishStreamID = "s" + "-" + myUserId() + "-" + System.currentTimeMillis();
            mIsViewer = false;
            ZegoApiManager.getInstance().setAvConfig(mZegoAvConfig);
            if (mZegoRoom != null) {
                // Side info flags are set before startPublishing, so the new stream starts with
                // them.
                zegoMediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
                mZegoRoom.startPublishing(mPublishStreamID, myUserId(), 0);
            }

            // isIJKDecode is cleared before the loop, so startRemoteStream takes the Zego branch
            // and every remote stream released above plays again through the room.
            if (isIJKDecode) {
                isIJKDecode = false;
                for (Map.Entry<String, RemoteInfoData> entry : mRemoteDataList.entrySet()) {
                    RemoteInfoData remoteInfoData = entry.getValue();
                    startRemoteStream(remoteInfoData.getUid(), remoteInfoData.getStreamId());
                }
            }

            startBeamForReport(mPublishStreamID, mRoomId);

            if (vcallReportPullData != null) {
                vcallReportPullData.setStreamID(mPublishStreamID);
            }

            liveLog("startBeam startPublishing mPublishStreamID" + mPublishStreamID);
        }
    }

    @Override
    public void switchRole(boolean toViewer) {

    }

    /**
     * Turns a publisher back into a viewer, but only while a room exists. It stops publishing,
     * removes listeners, sets the report role and sends the push report.
     */
    @Override
    public void stopBeam() {

        liveLog("stopBeam");

        if (!mIsViewer) {
            if (mZegoRoom != null) {
                mZegoRoom.stopPublishing();
                stopBeamForReport();
                removeAllListener();
                liveLog("stopPublishing");
                mIsViewer = true;
                if (vcallReportPullData != null) {
                    vcallReportPullData.setRole(mIsHost ? 1 : 0);
                }
                VCallReporter.reportPushData(vcallReportPushData);
            }
        }
    }

    /**
     * Turns the latest sampled stats into a QAVQualityParam and, when push reporting is on,
     * updates the loss and fps buckets, bitrate min/max/totals and resolutions. The param is then
     * posted to the background thread through one QosAddRun that is created once, and setData
     * replaces its param before each later post.
     */
    @Override
    public void parseQosAndReport() {

        QAVQualityParam qavQualityParam = new QAVQualityParam();
        // mLossRate is on a 0..255 scale. Example: 51 gives vdp 51*30/255 = 6 and loss_rate
        // 51*10000/255 = 2000, which the bucket step reads as 0.2 (the over-10% bucket).
        qavQualityParam.vdp = mLossRate * 30 / 255;
        qavQualityParam.vsp = (int) (mFps * 2);
        // Example: a video bitrate of 400 gives 400*2*1024/8 = 102400.
        qavQualityParam.vss = (int) (mVideoBitrate * 2.0 * 1024 / 8);
        qavQualityParam.ass = (int) (mAudioBitrate * 2.0 * 1024 / 8);
        qavQualityParam.vas = qavQualityParam.vss;
        qavQualityParam.vap = qavQualityParam.vsp;
        qavQualityParam.loss_rate = mLossRate * 10000 / 255;
        qavQualityParam.zego_net_qul = quality;
        // The server_ip slot carries the publish stream id.
        qavQualityParam.server_ip = mPublishStreamID;
        if(vcallReportPushData != null){
            // loss_rate is kept in units of 1/10000
            double lossFraction = qavQualityParam.loss_rate / 10000.0;
            if(lossFraction >= 0 && lossFraction <= 0.01){
                int lossCount = vcallReportPushData.getPushPktLostRate0();
                vcallReportPushData.setPushPktLostRate0(lossCount+1);
            }else if(lossFraction > 0.01 && lossFraction <= 0.05){
                int lossCount = vcallReportPushData.getPushPktLostRate1();
                vcallReportPushData.setPushPktLostRate1(lossCount+1);
            }else if(lossFraction > 0.05 && lossFraction <= 0.1){
                int lossCount = vcallReportPushData.getPushPktLostRate2();
                vcallReportPushData.setPushPktLostRate2(lossCount+1);
            }else if(lossFraction > 0.1){
                int lossCount = vcallReportPushData.getPushPktLostRate3();
                vcallReportPushData.setPushPktLostRate3(lossCount+1);
            }

            // An fps of exactly 0 falls into no frame-rate bucket.
            if(this.mFps > 0 && this.mFps <= 6){
                int pktLossfram = vcallReportPushData.getPushFrameRate0();
                vcallReportPushData.setPushFrameRate0(pktLossfram+1);
            }else if(this.mFps > 6 && this.mFps <= 12){
                int pktLossfram = vcallReportPushData.getPushFrameRate1();
                vcallReportPushData.setPushFrameRate1(pktLossfram+1);
            }else if(this.mFps > 12 && this.mFps <= 18){
                int pktLossfram = vcallReportPushData.getPushFrameRate2();
                vcallReportPushData.setPushFrameRate2(pktLossfram+1);
            }else if(this.mFps > 18 && this.mFps <= 24){
                int pktLossfram = vcallReportPushData.getPushFrameRate3();
                vcallReportPushData.setPushFrameRate3(pktLossfram+1);
            }else if(this.mFps > 24){
                int pktLossfram = vcallReportPushData.getPushFrameRate4();
                vcallReportPushData.setPushFrameRate4(pktLossfram+1);
            }

            if(mVideoBitrate > vcallReportPushData.getPush_video_bitrate_max()){
                vcallReportPushData.setPush_video_bitrate_max((long)mVideoBitrate);
            }

            // A minimum of 0 counts as unset, so the first sample always seeds it.
            if(vcallReportPushData.getPush_video_bitrate_min()==0 || vcallReportPushData.getPush_video_bitrate_min() > (long)mVideoBitrate){
                vcallReportPushData.setPush_video_bitrate_min((long)mVideoBitrate);
            }

            if(mAudioBitrate > vcallReportPushData.getPush_audio_bitrate_max()){
                vcallReportPushData.setPush_audio_bitrate_max((long)mAudioBitrate);
            }

            if(vcallReportPushData.getPush_audio_bitrate_min() == 0 || vcallReportPushData.getPush_audio_bitrate_min() > (long)mAudioBitrate){
                vcallReportPushData.setPush_audio_bitrate_min((long)mAudioBitrate);
            }
            vcallReportPushData.setPush_video_mix_bitrate(getMixBitRate());
            vcallReportPushData.setPush_video_mix_resolution(mMixWidth + "x" +mMixHeight);

            vcallReportPushData.setPush_video_resolution(mEncodeWidth+"x"+mEncodeHeight);

            // Totals and timeCount advance together, once per call.
            long audioBitrateTotal = vcallReportPushData.getPush_audio_bitrate_total();
            long videoBitrateTotal = vcallReportPushData.getPush_video_bitrate_total();
            int timeCount = vcallReportPushData.getTimeCount();
            vcallReportPushData.setPush_video_bitrate_total(videoBitrateTotal+(long)mVideoBitrate);
            vcallReportPushData.setPush_audio_bitrate_total(audioBitrateTotal+(long)mAudioBitrate);
            vcallReportPushData.setTimeCount(timeCount+1);
        }

        if(mQosAddRun==null){
            mQosAddRun = new QosAddRun(qavQualityParam);
        }else{
            mQosAddRun.setData(qavQualityParam);
        }
        BackgroundThread.post(mQosAddRun);
    }


    /**
     * Holder for one direct byte buffer in the pixel buffer pool.
     */
    public static class FrameBuffer {
        public ByteBuffer buffer;
    }

    //input buffer
    public ArrayList<FrameBuffer> mProduceQueue      = new ArrayList<>();

    public                int                                    mWriteIndex       = 0;
    public                int                                    mWriteRemain      = 0;
    public final          Object                                 mInputlock        = new Object();
    public                int                                    mMaxBufferSize    = 0;

    /**
     * Appends count direct buffers of mMaxBufferSize bytes each, so mMaxBufferSize must be set
     * first (0 gives empty buffers). The write counters are reset to count free slots and index
     * -1.
     */
    public final void createPixelBufferPool(int count) {
        for (int i = 0; i < count; i++) {
            FrameBuffer buffer = new FrameBuffer();
            buffer.buffer = ByteBuffer.allocateDirect(mMaxBufferSize);
            mProduceQueue.add(buffer);
        }
        mWriteRemain = count;
        mWriteIndex = -1;
    }


    /**
     * Replaces every listener with the new one instead of adding to them, and marks the camera
     * encoder as set.
     */
    @Override
    public void addFrameListener(Frame.Listener frameListener) {
        mFrameListenerMgr.removeAllListeners();
        super.addFrameListener(frameListener);
        isSetCameraEncoder.set(true);
    }

    public ConcurrentLinkedQueue<FrameBuffer>           mConsumeQueue     = null;

    public int                                    mixStreamRequestSeq   = 1;

    public AudioPCMFrame                           mAudioPCMFrame    = new AudioPCMFrame();

    /**
     * Audio processor returned by asAudioSampler and fed by MultiPlayManager; doUninitLive stops
     * it.
     */
    public Processor                              mAudioSamplerProxy = new BaseProcessor(10);

    @Override
    public Processor asAudioSampler() {
        return mAudioSamplerProxy;
    }



    /**
     * Restarts every mapped stream through startRemoteStream, so the MultiPlayer or Zego route
     * follows the current isIJKDecode.
     */
    @Override
    public void setStart() {
        Iterator<Map.Entry<String, String>> iterator = mRemoteStreamidList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            startRemoteStream(entry.getValue(),entry.getKey());
        }
    }

    /**
     * Each stream is stopped, receives EOS and has its callBack flag reset, so the first frame
     * after setStart is announced again. A mapped uid without a data entry is only stopped.
     */
    @Override
    public void setPause() {
        Iterator<Map.Entry<String, String>> iterator = mRemoteStreamidList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            stopRemoteStream(entry.getValue(),entry.getKey());
            sendRemoteVideoEOS(entry.getValue(),0);
            RemoteInfoData remoteInfoData = mRemoteDataList.get(entry.getValue());
            if (remoteInfoData != null) {
                remoteInfoData.setCallBack(false);
            }
        }
    }

    /**
     * Records the streams listed at audience login in mListStreamOfRoom and the stream-to-uid map.
     * It neither plays them nor creates data entries, so their frames are dropped in
     * playerVideoOutput until playOnStreamId registers the uid.
     */
    public final void handleAudienceLoginRoomSuccessMix(ZegoStreamInfo[] zegoStreamInfoList) {
        if (zegoStreamInfoList != null && zegoStreamInfoList.length > 0) {
            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfoList) {
                liveLog("remote uid:" + zegoStreamInfo.userID + " streamID:" + zegoStreamInfo.streamID);
                mListStreamOfRoom.add(zegoStreamInfo);
                mRemoteStreamidList.put(zegoStreamInfo.streamID, zegoStreamInfo.userID);
            }
        }
    }

    public List<ZegoStreamInfo> mListStreamOfRoom = new ArrayList<>();
    public ReentrantReadWriteLock       mRemoteDisplayLock = new ReentrantReadWriteLock();

    /**
     * One placeholder frame shared by setRemoteIndex and playOnStreamId; each use overwrites its
     * size, buffer, index and id.
     */
    public I420Frame mRemoteVideoI420Frame = new I420Frame();

    /**
     * While working, this registers play stats, fills the uid's report entry, creates a data entry
     * with index 1 only for a new uid, maps the stream, starts playing and, for a viewer in room
     * type 6 or 3, sends the placeholder frame.
     */
    @Override
    public void playOnStreamId(String uid, String streamID) {
        super.playOnStreamId(uid, streamID);
        liveLog("playOnStreamId " + streamID + " uid : " + uid);
        if(isWorking()) {
            VcallPlayData vcallPlayData = new VcallPlayData();
            vcallPlayData.uid = uid;
            vcallPlayData.streamId = streamID;
            mVcallPlayData.put(uid, vcallPlayData);

            VcallReportPullData pullData = null;
            if (vcallReportPullData != null)
                pullData = vcallReportPullData;

            if (pullData != null && pullData.getOtherInfoForKey(uid) != null) {
                pullData.getOtherInfoForKey(uid).setBeamUserID(uid);
                pullData.getOtherInfoForKey(uid).setStreamID(streamID);
                pullData.getOtherInfoForKey(uid).setStartTS(System.currentTimeMillis());
            }

            // An existing entry is left unchanged, so an index set earlier by setRemoteIndex
            // survives.
            if (!mRemoteDataList.containsKey(uid)) {
                RemoteInfoData remoteInfoData = new RemoteInfoData();
                remoteInfoData.setStreamId(streamID);
                remoteInfoData.setUid(uid);
                remoteInfoData.setCallBack(false);
                remoteInfoData.setIndex(1);
                mRemoteDataList.put(uid, remoteInfoData);
            }
            mRemoteStreamidList.put(streamID, uid);

            startRemoteStream(uid, streamID);
            if (mIsViewer && (getRoomType() == 6 || getRoomType() == 3)) {
                mRemoteVideoI420Frame.width(160);
                mRemoteVideoI420Frame.height(160);
                mRemoteVideoI420Frame.update(new byte[mRemoteVideoI420Frame.width() * mRemoteVideoI420Frame.height() * 4]);
                mRemoteVideoI420Frame.semiPlanar(false);
                mRemoteVideoI420Frame.rotationDegrees(180);
                mRemoteVideoI420Frame.timeStamp(0);
                mRemoteVideoI420Frame.index(mRemoteDataList.get(uid).getIndex());
                mRemoteVideoI420Frame.id(uid);
                mRemoteVideoI420Frame.format(4);
                sendRemoteVideo(mRemoteVideoI420Frame);
            }
        }
    }

    /**
     * On the MultiPlayer path the manager is built if needed and plays from the configured multi
     * domain; otherwise the Zego room plays the stream.
     */
    public final void startRemoteStream(String uid, String streamID) {
        liveLog("startRemoteStream uid:" + uid + " streamId:" + streamID);
        if(isIJKDecode){
            initMultiPlayManager();
            mPlayerManager.playStreamWithDomain(uid,streamID, LiveConfig.getInstance().getMulti_domain());
        }else{
            if (mZegoRoom != null) {
                mZegoRoom.startPlayingStream(streamID, null);
            }
        }
    }

    /**
     * The MultiPlayer branch needs both the flag and a manager. With the flag set but no manager,
     * the Zego room is asked to stop instead.
     */
    public final void stopRemoteStream(String uid, String streamID) {
        liveLog("stopRemoteStream uid:" + uid + " streamId:" + streamID);
        if(mPlayerManager!=null && isIJKDecode){
            mPlayerManager.stopPlayer(uid);
        }else{
            if (mZegoRoom != null) {
                mZegoRoom.stopPlayingStream(streamID);
            }
        }
    }

    /**
     * While working and with a room, stops the stream, removes both map entries, sends EOS and the
     * end notice, and sends a leave report for a non-empty uid. The pk ids are cleared whenever
     * working, whichever stream was stopped.
     */
    @Override
    public void stopOnStreamId(String uid, String streamID) {
        super.stopOnStreamId(uid, streamID);
        liveLog("stopOnStreamId " + streamID + " uid : " + uid);
        if (isWorking()) {
            if (mZegoRoom != null) {
                stopRemoteStream(uid,streamID);
                mRemoteDataList.remove(uid);
                mRemoteStreamidList.remove(streamID);
                sendRemoteVideoEOS(uid,0);
                remoteVideoEnd(uid);
                if (!StringUtil.isEmpty(uid)) {
                    if (vcallReportPullData != null)
                        vcallReportPullData.setRole(mIsHost ? 1 : 0);

                    setVcallReportDataBaseInfo();
                    VCallReporter.reportPullLeave(uid, vcallReportPullData, sdk_type);
                    removeCacheForReport(uid);
                }
            }
            pkRoomId = null;
            pkUserId = null;
            pkStreamId = null;
        }
    }

    /**
     * Only stores the host stream and uid; initZegoLive plays them, so this must be called before
     * doLogin.
     */
    @Override
    public void startPlayOneStream(String streamID, String uid) {
        hostStreamID = streamID;
        hostID = uid;
    }

    /**
     * Payloads over 1000 bytes in the platform default charset are dropped without notice. The
     * bytes are copied into a direct buffer, and flip sets its limit to the payload length before
     * sending.
     */
    public void sendMediaSideInfo(String info, int check){
        if(info.getBytes().length > 1000){
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(info.getBytes().length);
        buffer.put(info.getBytes(), 0, info.getBytes().length);
        buffer.flip();
        zegoMediaSideInfo.sendMediaSideInfo(buffer, info.getBytes().length, false, check);
    }

    /**
     * The base decides whether the frame is used; if it refuses, nothing is sent. Otherwise, while
     * working, the frame follows the same timestamp side-info step as byte frames, and a missing
     * device is fetched for the next frame.
     */
    @Override
    public boolean onTextureFrameCaptured(int textureName, int width, int height, float[] matrix, long elapsedMs){
        boolean ret = super.onTextureFrameCaptured(textureName, width, height, matrix, elapsedMs);
        if (!ret) {
            return ret;
        }

        if (isWorking()) {
            if (mZegoDevice != null) {
                sendMediaSideInfo("{\"et\":\"" + NetTimeHelper.currentTimeMillis() + "\"}", 0);
                mZegoDevice.deliverTextureFrame(height, textureName, width, elapsedMs);
            }else {
                mZegoDevice = ZegoApiManager.getInstance().getVideoDevice();
            }
        }

        return ret;
    }

    @Override
    public String getStreamID() {
        return mPublishStreamID;
    }

    @Override
    public String getSolutionName() {
        return TAG;
    }

    /**
     * Type 8 gives 0x200000, type 3 gives 0x20000, type 9 gives 0x400000, and any other type
     * 0x10000.
     */
    @Override
    public int getSolutionId() {
        if(mRoomType == 8){
            return 0x100000*2;
        }else if(mRoomType == 3){
            return 0x20000;
        }else if(mRoomType == 9){
            return 0x100000*4;
        }else {
            return 0x10000;
        }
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
    public void startAudioCallback() {
        if (mPlayerManager != null) {
            mPlayerManager.startAudioCallback();
        }
    }

    @Override
    public void stopAudioCallback() {
        if (mPlayerManager != null) {
            mPlayerManager.stopAudioCallback();
        }
    }

    @Override
    public void doInitLive(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Tears down reporting state: remote streams leave, player listeners are detached, QoS polling
     * and the audio processor stop, and the caller is answered. Then the pull report is sent and
     * the report cache cleared.
     */
    @Override
    public void doUninitLive(IMLiveActionCallback callback) {
        liveLog( "doLogout");

        remoteLeave(null);

        if (mPlayerManager != null) {
            mPlayerManager.setVideoOutputListener(null);
            mPlayerManager.setAudioProcessor(null);
        }

        mQosQueryHandler.removeCallbacks(mQosQueryRunnable);
        mAudioSamplerProxy.stopBefore();
        mAudioSamplerProxy.stop();

        // Only after more than 100 publish time units is the capture-per-publish ratio sent with
        // code 33 and CPU info. Example: 1500 frames over 300 gives 5.0.
        if (mPublishTime > 100) {
            float dropRate = (float) mCaptureFrameNum / mPublishTime;
            if (mIsHost) {
                VCallReporter.reportBroadcasterStatisticsWithError(false, mRoomId,
                        33, sdk_type, false,
                        dropRate + ":" + CpuInfo.getInstance().getInfomation());
            } else {
                VCallReporter.reportViewerStatisticsWithError(false, mRoomId,
                        33, sdk_type, false,
                        dropRate + ":" + CpuInfo.getInstance().getInfomation());
            }
        }
        callActionCallback(callback, true, 0, null);

        // Report role: 2 for a viewer, else 1 for the host and 0 for a publishing guest.
        if (mIsViewer) {
            vcallReportPullData.setRole(2);
        } else {
            if (vcallReportPullData != null)
                vcallReportPullData.setRole(mIsHost ? 1 : 0);
        }
        setVcallReportDataBaseInfo();
        VCallReporter.reportPullData(vcallReportPullData,sdk_type, mIsHost);
        removeCacheForReport(null);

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
    public int getVolumeBaseLine() {
        return 5;
    }

    @Override
    public void setUpliveUrl(String upUrl) {
        super.setUpliveUrl(upUrl);

    }

    /**
     * This and the other room and AV-context steps answer success at once; the SDK work happens in
     * doLogin and dologout.
     */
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
    public void doExitAVRoom(IMLiveActionCallback callback) {
        callActionCallback(callback, true, 0, null);
    }

    /**
     * Stores room, role and line settings, fixes sdk_type at 4, copies the room id into mVid and
     * picks the decode path from isKsy. It also creates the AV config at level 2, sets business
     * type 0 and switches to the test environment in debug builds.
     */
    public ZegoLive(Context ctx, String myUid, String roomID, int videoMode, boolean
            isHost, int supportLine, boolean isKsy) {
        super(Looper.getMainLooper(),10);
        this.mRoomId = roomID;
        mRoomType = videoMode;
        mIsHost = isHost;
        mSupportLine = supportLine;
        sdk_type = 4;

        mVid = this.mRoomId;
        this.myUid = myUid;
        this.context = ctx;

        isIJKDecode = isKsy;

        liveLog( "created. roomId = " + roomID + ", isHost = " + mIsHost);
        mZegoAvConfig = new ZegoAvConfig(2);
        ZegoLiveRoom.setBusinessType(0);
        if (CommonConflict.DEBUG_SERVER_ENV) {
            ZegoApiManager.getInstance().setTestEnv(true);
        }
    }

    /**
     * Created on the first parseQosAndReport call and reused for every later post.
     */
    public QosAddRun mQosAddRun;
    public double mFps;
    /**
     * Read by parseQosAndReport on a 0..255 scale.
     */
    public int mLossRate;
    public double mAudioBitrate;
    public double mVideoBitrate;
    public double mAudioBreakRate;

}
