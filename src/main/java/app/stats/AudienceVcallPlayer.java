/*
 * Wraps a BeamClient so a viewer can watch a multi-party video call, and turns the SDK's callbacks
 * into listener calls, play state and timing stats. Callers first bind an activity and parent
 * view, then create the client with initBeamClient or initAndStartSdk, and then call startPlay,
 * which starts the host stream and stamps startTime. Video-ready callbacks move playState from 1
 * to 3, record first-frame times and notify the listeners; SEI messages can switch the room type
 * and layout while playing. The static registry lets one component hand a live player to another,
 * and releasePlayer stops the client and resets every per-session field.
 */
package app.stats;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.base.Processor;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.live.config.LiveConfig;
import app.live.config.StringUtils;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import media.player.PlayerEventListener;
import media.player.MuteListener;
import media.player.PlaybackStats;
import app.mix.layout.VcallDimens;
import app.zalmerio.DividerAnimator;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceVcallPlayer implements VCall.IVCallCallback {
    public interface VideoReadyListener {
        void onVideoReady(String uid);
    }

    public interface AudioVolumeListener {
        void onRemoteAudioVolume(String uid, int status, int volume);
    }

    /**
     * Shared by all instances: register stores this player under a key, and takePlayer removes it
     * on lookup, so each registration can be taken only once; a missing key yields null.
     */
    public static Map<String, Object> registry = new HashMap();
    /**
     * Static, so it is shared across instances. initBeamClient and initAndStartSdk set it, while
     * releasePlayer and releaseSdk clear it, so releasing any one player clears it for all.
     */
    public static boolean sdkReady;
    public String hostUid;
    public boolean modeSwitched;
    /**
     * State values used here: 0 released, 1 starting (set by the init paths and startBeam), 3
     * playing (set once video is ready or by stopBeam), and -1 after an SDK error.
     */
    public int playState;
    public Activity activity;
    public VideoReadyListener videoReadyListener;
    public MuteListener loadingCallback;
    public PlayerEventListener playerCallback;
    public BeamClient beamClient;
    public ViewGroup parentView;
    public AudioVolumeListener volumeListener;
    public String localUid;
    public boolean seiEnabled;
    /**
     * Counts consecutive host ticks with zero video kbps, and timeoutLimit is how many such ticks
     * raise errorTimeout. A limit of 0, the value set by the constructor, initBeamClient and
     * releasePlayer, turns the check off.
     */
    public int retryCount;
    /**
     * Stays -1 until switchRoomType changes it. A value of 0 stops onVCallOtherVideoReady from
     * announcing prepared, and 10 turns off the stall check in onPlayerPlayingTick.
     */
    public int roomType;
    public PlaybackStats statsReporter;
    /**
     * Set only on the first startPlay. The first-frame time, host-frame time and play duration are
     * all measured from it.
     */
    public long startTime;
    public int timeoutLimit;
    public static String logTag = "AudienceVcallPlayer";
    public static int errorDefault = -10021;
    public static int errorRoomClosed = -10012;
    public static int errorUnknown = -10015;
    public static int errorTimeout = -10011;
    public static int errorInit = -10013;
    public static int errorPlay = -10014;
    /**
     * Uids are added on every video-ready callback without checking for duplicates, so a uid can
     * appear more than once.
     */
    public List<String> readyUids;
    /**
     * Both start at -1, so the first SEI message that carries both values always counts as a
     * change.
     */
    public int lastBType;
    public int lastNType;

    /**
     * Returns a copy, so callers can change the result without touching the player's own list.
     */
    public ArrayList<String> getReadyUids() {
        ArrayList<String> result = new ArrayList();
        result.addAll(this.readyUids);
        return result;
    }

    /**
     * The local uid is read from the session once, here, and is used later to tell the viewer's
     * own slot from remote ones in setPlayIndex.
     */
    public AudienceVcallPlayer(String hostUid) {
        this.roomType = -1;
        this.statsReporter = new PlaybackStats();
        this.startTime = 0L;
        this.timeoutLimit = 0;
        this.retryCount = 0;
        this.localUid = UserSession.getInstance().getUserId();
        this.readyUids = new ArrayList();
        this.seiEnabled = false;
        this.modeSwitched = false;
        this.lastNType = -1;
        this.lastBType = -1;
        this.hostUid = hostUid;
    }

    public void register(String key) {
        registry.put(key, this);
    }

    /**
     * Removing the entry means the registry no longer holds the player after the handoff.
     */
    public static AudienceVcallPlayer takePlayer(String key) {
        Object obj = registry.get(key);
        if (obj != null) {
            registry.remove(key);
        }

        return (AudienceVcallPlayer)obj;
    }

    public static void log(String log) {
        KewlLiveLogger.log(logTag, "  log:   " + log);
    }

    /**
     * The client is stopped and released only when playState is non-zero. The callback and field
     * resets below run in every case, so calling this twice is harmless.
     */
    public void releasePlayer() {
        if (this.beamClient != null) {
            BaseUtils.getGlEsVersion2(AppState.getApplication());
        }

        log("releasePlayer : " + this.playState + "   " + Log.getStackTraceString(new Throwable()));
        if (this.playState != 0) {
            this.stopVolumeMonitor();
            BeamClient client = this.beamClient;
            // Reports the session length since startTime. playOK is true only if a video frame
            // rendered after stats started, for example a render time of 1500 against a start of
            // 1000.
            if (client != null && client.getVcallReportPullData() != null) {
                this.beamClient.getVcallReportPullData().setPlayDra(System.currentTimeMillis() - this.startTime);
                if (this.statsReporter != null) {
                    this.beamClient.getVcallReportPullData().setPlayOK(this.statsReporter.getVideoRenderStartTime() > this.statsReporter.getStartTime());
                }
            }

            if (this.beamClient != null) {
                // The callback is cleared before stop and release, so this player is no longer the
                // SDK's callback while the client shuts down.
                this.beamClient.setIVcallCallBack(null);
                this.beamClient.stop(VCall.StopReason.USER_QUIT);
                this.beamClient.release();
                this.beamClient = null;
            }
        }

        this.parentView = null;
        this.playerCallback = null;
        this.loadingCallback = null;
        this.volumeListener = null;
        this.videoReadyListener = null;
        this.activity = null;
        this.retryCount = 0;
        this.timeoutLimit = 0;
        this.playState = 0;
        sdkReady = false;
        this.seiEnabled = true;
        this.modeSwitched = false;
        this.lastNType = -1;
        this.lastBType = -1;
    }

    public void setBitmap(Bitmap bitmap) {
        log("setBitMap :" + bitmap);
        if (this.beamClient != null) {
            this.beamClient.setBg(bitmap);
        }

    }

    public void setBackground(Bitmap bitmap) {
        if (this.beamClient != null) {
            this.beamClient.setBg(bitmap);
        }

    }

    public void setHeadMatchBackground(Bitmap bitmap) {
        if (this.beamClient != null) {
            this.beamClient.setBgHeadMatchMaker(bitmap);
        }

    }

    public void setVoiceEnabled(boolean enabled) {
        log("setPlayVoice   \uff1a  " + enabled);
        if (this.beamClient != null) {
            this.beamClient.setCanSpeake(enabled);
        }

    }

    /**
     * Read by onVideoSeiInfo. When false, SEI messages are ignored entirely.
     */
    public void setSeiEnabled(boolean enabled) {
        this.seiEnabled = enabled;
    }

    public void attachView(Activity context, ViewGroup parent) {
        this.bindView(context, parent);
    }

    /**
     * Must run before initBeamClient, because that method passes activity and parentView into the
     * BeamClient it builds.
     */
    public void bindView(Activity activity, ViewGroup parent) {
        this.activity = activity;
        this.parentView = parent;
    }

    /**
     * Does nothing if there is no client or no listener.
     */
    public final void addQosListener(Processor.QosManager.StatsInfoListener mStatsInfoListener) {
        if (this.beamClient != null && mStatsInfoListener != null) {
            this.beamClient.addQosListener(10, mStatsInfoListener);
        }

    }

    public void setPlayerCallback(PlayerEventListener callBack) {
        log("setIPlayerCallback");
        this.playerCallback = callBack;
    }

    public void setLoadingCallback(MuteListener loadingCallback) {
        log("setLoadingCallback");
        this.loadingCallback = loadingCallback;
    }

    public void setIsMatchmaker(boolean isMatchmaker) {
        if (this.beamClient != null) {
            this.beamClient.setMatchmaker(isMatchmaker);
        }

    }

    public void setMuteOutput(boolean isClose) {
        log("setMute :  isclose:  " + isClose);
        if (this.beamClient != null) {
            this.beamClient.setMuteOutput(isClose, true);
        }

    }

    public void setCloseVideoOutput(boolean isClose) {
        this.setVideoOutput(isClose, false);
    }

    public void setCameraBitmap(Bitmap[] bmps) {
        log("setCameraBitmap");
        if (this.beamClient != null) {
            this.beamClient.setSoundAnimation(bmps, 150L);
        }

    }

    /**
     * isClose stops the video output. Only when clearSurface is true is the video itself also
     * closed or reopened. setCloseVideoOutput passes false here and setVideoOutputSynced passes
     * true.
     */
    public final void setVideoOutput(boolean isClose, boolean clearSurface) {
        log("setNormalCameraOpenOrClose  isClose:  " + isClose);
        if (this.beamClient != null && this.beamClient != null) {
            this.beamClient.closeVideoOutput(isClose);
            if (clearSurface) {
                if (isClose) {
                    this.beamClient.closeVideo();
                } else {
                    this.beamClient.openVideo();
                }
            }
        }

    }

    public void setPasuse() {
        if (this.beamClient != null) {
            this.beamClient.setPasuse();
        }

    }

    /**
     * The uid is compared to the viewer's own id ignoring case. A match sets the local slot index,
     * and any other uid sets a remote slot.
     */
    public void setPlayIndex(String uid, int index) {
        log("setPlayIndex  uid:  " + uid + "  index:  " + index);
        if (this.beamClient != null) {
            if (this.localUid.equalsIgnoreCase(uid)) {
                this.beamClient.setLocalIndex(index);
            } else {
                this.beamClient.setRemoteIndex(uid, index);
            }
        }

    }

    public void setPlayMute(String uid, boolean isMute) {
        if (this.beamClient != null) {
            this.beamClient.setPlayMute(uid, isMute);
        }

    }

    public void setParentView(ViewGroup view) {
        if (this.beamClient != null) {
            this.beamClient.setParentView(view);
        }

    }

    public void setPreviewMode(boolean isOpen, SurfaceView surfaceView) {
        log("setPreviewMode:   isOpen:  " + isOpen);
        if (this.beamClient != null) {
            this.beamClient.setPreviewMode(isOpen);
            this.beamClient.setPreviewView(surfaceView);
        }

    }

    public void setVideoReadyListener(VideoReadyListener videoReadyListener) {
        this.videoReadyListener = videoReadyListener;
    }

    public void start() {
        if (this.beamClient != null) {
            this.beamClient.setStart();
        }

    }

    public void setHeadImg(Bitmap bitmap) {
        if (this.beamClient != null) {
            this.beamClient.setHeadImg(bitmap);
        }

    }

    public void setVolumeBmp(Bitmap bitmap, Rect rect) {
        log("setCameraBitmap");
        if (this.beamClient != null) {
            this.beamClient.setVolumeBmp(bitmap, rect);
        }

    }

    /**
     * Plays the host's stream under hostUid and starts the client only if it is not already
     * working. startTime is kept from the first call, so later calls do not reset the first-frame
     * timing.
     */
    public void startPlay(String streamID) {
        log("startPlay   \uff1a  " + streamID);
        if (this.beamClient != null) {
            this.beamClient.startPlayOneStream(streamID, this.hostUid);
        }

        if (this.beamClient != null && !this.beamClient.isWorking()) {
            this.beamClient.start();
        }

        if (this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
        }

        if (this.statsReporter != null) {
            this.statsReporter.onStart();
        }

    }

    /**
     * A monitor starts only when the client is already working, a listener is given and none is
     * active. A second call while one runs is ignored until stopVolumeMonitor clears the listener.
     */
    public void startVolumeMonitor(int time, AudioVolumeListener volumeListener) {
        if (this.beamClient != null) {
            if (!this.beamClient.isWorking()) {
                return;
            }

            if (volumeListener != null && this.volumeListener == null) {
                this.beamClient.startSoundMonitor(time);
                this.volumeListener = volumeListener;
                return;
            }
        }

    }

    /**
     * The picture-in-picture rect is converted to pixels, and its height is passed as the size of
     * the small view.
     */
    public void updateSmallView() {
        Rect container = VcallDimens.getPipRect(false);
        if (this.beamClient != null) {
            this.beamClient.setSmallViewPositionAndSize(DensityUtil.toPx(container.left), DensityUtil.toPx(container.top), DensityUtil.toPx(container.height()), true, true);
        }

    }

    /**
     * Treats the end of the beam as play being ready again: it announces prepared, sets playState
     * to 3, and puts this player back as the SDK callback in place of the one startBeam installed.
     */
    public void stopBeam() {
        log("stopBeam");
        if (this.beamClient != null) {
            this.beamClient.stopBeam();
            if (this.playerCallback != null) {
                this.playerCallback.onPlayerPrepared();
            }

            if (this.loadingCallback != null) {
                this.loadingCallback.setMuted(false);
            }

            this.playState = 2;
            this.playState = 3;
            this.beamClient.setIVcallCallBack(this);
        }

    }

    public BeamClient getBeamClient() {
        return this.beamClient;
    }

    /**
     * Does nothing if either the stream id or the uid is empty.
     */
    public void stopStream(String streamID, String uid) {
        if (this.beamClient != null && !StringUtils.isEmpty(streamID) && !StringUtils.isEmpty(uid)) {
            this.beamClient.stopOnStreamId(uid, streamID);
        }
    }

    public void stopRemoteVideo(String uid) {
        log("stopBeam:  uid:  " + uid);
        if (this.beamClient != null) {
            this.beamClient.shutdownRemoteVideo(uid);
        }

    }

    public ViewGroup getParentView() {
        return this.parentView;
    }

    public void stopVolumeMonitor() {
        if (this.beamClient != null) {
            this.beamClient.stopSoundMonitor();
        }

        this.volumeListener = null;
    }

    public Boolean getModeSwitched() {
        return this.modeSwitched;
    }

    /**
     * Picks encode settings from the room's beam config. Room types 8 and 9 count as nine-beam
     * rooms, and only there does TWO_MODE choose the two-person width, height and bitrate. For
     * example, room 8 with TWO_MODE uses getTwoWidth, while room 5 with TWO_MODE uses getRecWidth.
     * SDK type 3 takes the slow VBR value, and the frame rate is fixed at 15.
     */
    public void startBeam(VCall.IVCallCallback callback, boolean isParent, Beam9DimensUtils.NineBeamMode nineBeamModel, Processor.QosManager.StatsInfoListener statsInfoListener) {
        log("startBeam");
        if (this.beamClient != null) {
            LiveConfig liveConfig = LiveConfig.getInstance();
            LiveConfig.LivePushConfigData configData = liveConfig.getBeamConfig(this.beamClient.getRoomType(), false, false);
            boolean is9VC = this.beamClient.getRoomType() == 8 || this.beamClient.getRoomType() == 9;
            boolean isTwoPlusMode = is9VC && nineBeamModel == Beam9DimensUtils.NineBeamMode.TWO_MODE;
            if (configData != null) {
                int width = isTwoPlusMode ? configData.getTwoWidth() : configData.getRecWidth();
                int height = isTwoPlusMode ? configData.getTwoHeight() : configData.getRecHeight();
                int bitRate = isTwoPlusMode ? configData.getTwoBitrate() : configData.getBitrate();
                int vbr = 3 == this.beamClient.getLiveSolution().getSDKtype() ? configData.getRecVbrSlow() : configData.getRecVbrMin();
                this.setEncodeConfig(configData.getRole(), width, height, bitRate, 15, vbr);
            }

            // The caller's callback replaces this player as the SDK callback, so this player's own
            // handlers get nothing until stopBeam puts it back.
            this.beamClient.setIVcallCallBack(callback);
            this.addQosListener(statsInfoListener);
            this.beamClient.startBeam(isParent);
            this.playState = 1;
        }

    }

    public PlaybackStats getStatsReporter() {
        return this.statsReporter;
    }

    public void switchNineBeamMode(Beam9DimensUtils.NineBeamMode nineBeamMode) {
        log("switchNineBeamMode  :  mode :  " + nineBeamMode.getModeKey());
        if (this.beamClient != null) {
            this.beamClient.switchNineBeamMode(nineBeamMode);
        }

    }

    /**
     * playState becomes 1 before the null check, so a null config leaves state 1 and reports error
     * -1000. Only SDK types 1, 3 and 4 build or re-initialise the client, reusing an existing
     * instance. For any other type, nothing beyond the state change happens.
     */
    public void initBeamClient(AudienceVcallPlayer.InitPlayConfig InitPlayConfig, CommonIMLive commonIMLive) {
        this.playState = 1;
        if (InitPlayConfig == null) {
            if (this.playerCallback != null) {
                this.playerCallback.onPlayerError(-1000, 0);
            }

        } else {
            log("initBeamClient \uff1a InitPlayConfig:  " + InitPlayConfig);
            switch (InitPlayConfig.sdkType) {
                case 1:
                case 3:
                case 4:
                    if (this.beamClient == null) {
                        this.beamClient = new BeamClient(InitPlayConfig.roomType, InitPlayConfig.hostId, this.localUid, this.activity, this.activity, this.parentView, InitPlayConfig.decodeType, InitPlayConfig.viewer, this);
                    } else {
                        this.beamClient.initBeamClient(InitPlayConfig.roomType, InitPlayConfig.hostId, this.localUid, this.activity, this.activity, this.parentView, InitPlayConfig.decodeType, InitPlayConfig.viewer, this);
                    }

                    // A live solution already on the client is kept, so a re-init does not replace
                    // it.
                    if (this.beamClient.getLiveSolution() == null) {
                        this.beamClient.setLiveSolution(commonIMLive, InitPlayConfig.pullServer);
                    }

                    this.hostUid = InitPlayConfig.hostId;
                    this.updateSmallView();
                    sdkReady = true;
                    this.timeoutLimit = 0;
                default:
            }
        }
    }

    public void setVideoOutputSynced(boolean isClose) {
        this.setVideoOutput(isClose, true);
    }

    /**
     * Posted to the main thread, so listeners and playState are changed there. The same code is
     * passed as both arguments, and state -1 makes isStreamReady false.
     */
    @Override
    public void onVCallError(final int errorCode, final Exception error) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                AudienceVcallPlayer.log("CALLBEACK  :  onVCallError  : errorCode   " + errorCode + "     e:   " + error.toString());
                if (AudienceVcallPlayer.this.playerCallback != null) {
                    AudienceVcallPlayer.this.playerCallback.onPlayerError(errorCode, errorCode);
                }

                AudienceVcallPlayer.this.playState = -1;
            }
        });
    }

    @Override
    public void onAudioVolume(int peak) {
    }

    /**
     * errorRoomClosed is passed through as is. Any other code is reported as errorDefault, with
     * the original code as the second argument.
     */
    @Override
    public void onRoomDisconnect(int errcode, String roomId) {
        log("CALLBEACK  :  onRoomDisconnect :  " + errcode + "roomID:   " + roomId);
        if (this.playerCallback != null) {
            if (errcode == errorRoomClosed) {
                this.playerCallback.onPlayerError(errorRoomClosed, errcode);
            } else {
                this.playerCallback.onPlayerError(errorDefault, errcode);
            }

        }
    }

    @Override
    public void onVCallOtherVideoReady(String uid) {
        log("CALLBEACK  :  onVCallOtherVideoReady  uid:   " + uid);
        // The first-frame time is recorded once, by whichever of this method or onVCallHostVideoReady() sees a frame
        // first.
        this.readyUids.add(uid);
        // Only the first ready video, from any uid, while playState is not yet 3 reaches the
        // listener. After that, later uids are only added to readyUids.
        if (this.playState != 2 && this.playState != 3) {
            if (this.videoReadyListener != null) {
                this.videoReadyListener.onVideoReady(uid);
            }

            if (this.beamClient.getVcallReportPullData() != null && this.beamClient.getVcallReportPullData().getFirstFrameTime() == 0L) {
                this.beamClient.getVcallReportPullData().setFirstFrameTime(System.currentTimeMillis() - this.startTime);
                if (this.statsReporter != null) {
                    this.statsReporter.onVideoRenderStart();
                }
            }

            // In room type 0, a remote video does not announce prepared and playState stays
            // unchanged, so the next remote or host ready callback goes through this block again.
            if (this.roomType != 0) {
                if (this.playerCallback != null) {
                    this.playerCallback.onPlayerPrepared();
                }

                if (this.loadingCallback != null) {
                    this.loadingCallback.setMuted(false);
                }

                this.playState = 2;
                this.playState = 3;
            }

        }
    }

    /**
     * Forwards the room type only when it differs from the last one set. Because roomType starts
     * at -1, the first real value is always sent.
     */
    public void switchRoomType(int roomType) {
        if (this.beamClient != null) {
            if (this.roomType != roomType) {
                String log = "switchRoomType : roomType:  " + roomType + "   +   " + Log.getStackTraceString(new Throwable());
                log("switchRoomType : roomType:  " + roomType);
                this.beamClient.switchRoomType(roomType);
                this.roomType = roomType;
            }
        }
    }

    /**
     * True only for states 2 and 3 with a client present, meaning after video became ready or
     * stopBeam ran.
     */
    public boolean isStreamReady() {
        return this.beamClient != null && this.playState != -1 && this.playState != 0 && this.playState != 1;
    }

    public boolean isPlaying() {
        return this.playState == 3;
    }

    public void setEncodeConfig(String profile, int width, int height, int bitrate, int fps, int vbr) {
        if (this.beamClient != null) {
            this.beamClient.setEncodeRole(profile);
            this.beamClient.setEncodeParams(width, height, bitrate, fps, vbr);
        }

    }

    /**
     * Builds a bare client with only the live solution attached. Unlike initBeamClient, it passes
     * no activity, view or callback.
     */
    public void initAndStartSdk(CommonIMLive commonIMLive, String roomID, String groupID, String vid, boolean isURLDecode, boolean isViewer) {
        this.beamClient = new BeamClient();
        this.beamClient.setLiveSolution(commonIMLive, isURLDecode);
        sdkReady = true;
        this.playState = 1;
        log("initAndStartSDK \uff1a roomID :  " + roomID + "   end");
    }

    /**
     * The slot index is set for every uid, but the host's stream is not played here, since
     * startPlay already plays it under hostUid.
     */
    public void playOnStream(String streamID, String uid, int index) {
        this.setPlayIndex(uid, index);
        if (this.beamClient != null && !uid.equalsIgnoreCase(this.hostUid)) {
            this.beamClient.playOnStreamId(uid, streamID);
        }

    }

    public void unlinkRoomForOnePeople(String streamId, String uid, int index, boolean isPause) {
        log("unlinkRoomForOnePeople streamID: " + streamId + " uid: " + uid + " index: " + index);
        if (this.beamClient != null) {
            this.beamClient.unlinkRoomForOnePeople(streamId, uid, index, isPause);
        }

    }

    public void onZalmeRioEnd(DividerAnimator animator) {
        if (this.beamClient != null) {
            this.beamClient.onZalmeRioEnd(animator);
        }

    }

    public void onZalmeRioStart(DividerAnimator animator) {
        if (this.beamClient != null) {
            this.beamClient.onZalmeRioStart(animator);
        }

    }

    public void onZalmeRioTick(DividerAnimator animator) {
        if (this.beamClient != null) {
            this.beamClient.onZalmeRioTick(animator);
        }

    }

    /**
     * Clears only the static flag and the SDK. Unlike releasePlayer, the client reference,
     * listeners and playState are left as they are.
     */
    public void releaseSdk() {
        sdkReady = false;
        if (this.getBeamClient() != null) {
            this.getBeamClient().releaseSDK();
        }

    }

    @Override
    public void onVCallHostVideoReady() {
        log("CALLBEACK  :  onVCallHostVideoReady");
        // The host frame time is stamped once. Unlike onVCallOtherVideoReady(), this path announces prepared whatever
        // roomType is.
        if (this.beamClient != null && this.beamClient.getVcallReportPullData() != null && this.beamClient.getVcallReportPullData().getHostFrameTime() == 0L) {
            this.beamClient.getVcallReportPullData().setHostFrameTime(System.currentTimeMillis() - this.startTime);
        }

        // The host uid is added on every call, so it can repeat in readyUids.
        this.readyUids.add(this.hostUid);
        // This shares the playState gate with onVCallOtherVideoReady, so whichever video arrives
        // first moves the player to 3.
        if (this.playState != 2 && this.playState != 3) {
            if (this.videoReadyListener != null) {
                this.videoReadyListener.onVideoReady(this.hostUid);
            }

            if (this.beamClient != null && this.beamClient.getVcallReportPullData() != null && this.beamClient.getVcallReportPullData().getFirstFrameTime() == 0L) {
                this.beamClient.getVcallReportPullData().setFirstFrameTime(System.currentTimeMillis() - this.startTime);
                if (this.statsReporter != null) {
                    this.statsReporter.onVideoRenderStart();
                }
            }

            if (this.playerCallback != null) {
                this.playerCallback.onPlayerPrepared();
            }

            if (this.loadingCallback != null) {
                this.loadingCallback.setMuted(false);
            }

            this.playState = 2;
            this.playState = 3;
        }

    }

    @Override
    public void onVCallStop(VCall.StopReason reason) {
    }

    @Override
    public void onVCallReady() {
    }

    @Override
    public void onRoomInfo(int code, String first, String second, long firstValue, long secondValue, long thirdValue) {
    }

    /**
     * Only a change in either value is applied. Example: with last values -1/-1,
     * {"btype":8,"ntype":4} sets modeSwitched, switches to room 8 and to the mode for 4, then
     * stores both values, so the same message again does nothing. modeSwitched stays true until
     * releasePlayer.
     */
    @Override
    public void onVideoSeiInfo(String sei) {
        String log = "onGetHostVideoSei: " + sei;
        if (this.seiEnabled) {
            try {
                // btype selects the room type, ntype the nine-beam layout
                JSONObject jsonObj = new JSONObject(sei);
                int bType = jsonObj.optInt("btype", -1);
                int nType = jsonObj.optInt("ntype", -1);
                // Messages missing either key, or arriving before a client exists, are skipped.
                if (bType != -1 && nType != -1 && this.getBeamClient() != null) {
                    if (this.lastNType != nType || this.lastBType != bType) {
                        this.modeSwitched = true;
                        this.switchRoomType(bType);
                        this.beamClient.switchNineBeamMode(Beam9DimensUtils.NineBeamMode.getNineBeamModeByMaxNum(nType));
                        this.lastNType = nType;
                        this.lastBType = bType;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onVCallLocalVideoReady() {
    }

    /**
     * Watches only the host's stream, and never in room type 10. A tick with non-zero kbps resets
     * the counter, so only an unbroken run of zero ticks counts. With timeoutLimit 3, three zero
     * ticks take retryCount to 3, which fires errorTimeout and sets it back to 0.
     */
    @Override
    public void onPlayerPlayingTick(String uid, String streamID, Double videoKbps) {
        if (this.hostUid.equalsIgnoreCase(uid) && this.roomType != 10) {
            if (this.timeoutLimit != 0 && videoKbps == 0.0D) {
                log("CALLBEACK  :  onPlayerPlayingTick uid: " + uid + "  streamID:  " + streamID + "  videoKbps:  " + videoKbps + " TimeOutNum : " + this.timeoutLimit + " videoKbps: " + videoKbps + " curRetryNum:  " + this.retryCount);
                ++this.retryCount;
                if (this.retryCount == this.timeoutLimit) {
                    this.retryCount = 0;
                    if (this.playerCallback != null) {
                        this.playerCallback.onPlayerError(errorTimeout, 0);
                    }
                }

                // A counter that is already past the limit, for example because timeoutLimit was
                // lowered between ticks, restarts from zero.
                if (this.retryCount > this.timeoutLimit) {
                    this.retryCount = 0;
                }
            } else {
                this.retryCount = 0;
            }

        }
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onSendPowerinfoMessage(String jsonObj) {
    }

    /**
     * Volume is forwarded only while a monitor started by startVolumeMonitor holds a listener.
     */
    @Override
    public void onRemoteAudioVolume(String uid, int status, int Volume) {
        if (this.volumeListener != null) {
            this.volumeListener.onRemoteAudioVolume(uid, status, Volume);
        }

    }

    /**
     * initBeamClient reads roomType, hostId, decodeType, viewer, sdkType and pullServer. roomId,
     * vid and ijkDecode appear only in toString.
     */
    public static class InitPlayConfig {
        public int roomType;
        public String roomId;
        public boolean viewer;
        public String vid;
        public String hostId;
        public int sdkType;
        public int decodeType;
        public boolean pullServer;
        public int ijkDecode;

        @Override
        public String toString() {
            return "InitPlayConfig{roomID='" + this.roomId + '\'' + ", roomType=" + this.roomType + ", sdkType=" + this.sdkType + ", vid='" + this.vid + '\'' + ", hostId='" + this.hostId + '\'' + ", isPullServer=" + this.pullServer + ", isIJKDecode=" + this.ijkDecode + ", isViewer=" + this.viewer + '}';
        }
    }
}
