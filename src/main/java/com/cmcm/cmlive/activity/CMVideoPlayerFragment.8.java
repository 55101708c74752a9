/*
 * Plays one video at a time in a fragment, either through a regular player holder or through an
 * AudienceVcallPlayer, and links chat, paid-live and stat reporting to that playback.
 * triggerStartPlayer clears the per-video state before a new video. onVideoSourceReady prepares
 * the player once a stream URL arrives. initVcallPlayer builds the vcall player from a room config
 * derived from the video's SDK type and room flags, and vcallPlayToIjkPlayer leaves that path
 * again. State is kept in public fields such as videoInfo, dismissed and useVcallPlayer, and the
 * static helpers below read or set them from outside the instance.
 */
package com.cmcm.cmlive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;
import core.player.common.support.DelayedStartTask;
import core.player.common.support.FragmentMessageHandler;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.StringUtil;
import com.cm.crash.ServiceConfigManager;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.WatchVideoEndFragment;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.letter.util.ChatSDKUtil;
import com.cmcm.live.pay.PaidBroadcastReport;
import com.cmcm.live.pay.PaidLiveFetchRequest;
import com.cmcm.live.pay.PaidLiveManager;
import com.cmcm.live.utils.BitmapUtils;
import com.cmcm.live.utils.Blur;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.R;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.FlavorUtils;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.vcall.VCall;
import com.cmcm.view.LowMemImageView;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.calvatra.immsgmodel.JoinChatroomMsgContent;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback,
        IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    /**
     * When this is null, vcallPlayToIjkPlayer stops the vcall directly instead of ending it
     * through the chat SDK.
     */
    public ChatFraSdk chatSdk;
    public ViewGroup paidLiveContainer;
    /**
     * Guards onVideoSourceReady so that the source report and player preparation run once while it
     * stays true.
     */
    public boolean videoSourceReported;
    public PaidLiveManager paidLiveManager;
    public AccountInfo accountInfo;
    /**
     * Supplies the gold value for paid-broadcast reports; both report methods use 0 when it is
     * null.
     */
    public PaidLiveFetchRequest.Result paidLiveResult;
    public WatchVideoEndFragment endFragment;
    /**
     * Cleared the first time loading is hidden while it is set, and that hide also calls
     * showQualityStatus.
     */
    public boolean isRequestingPlay;
    public boolean hasStartedTask;
    public long videoSourceTime;
    public TextView debugInfoView;
    public KewlPlayerVideoHolder playerHolder;
    public int fanLevel;
    public long activityCreatedTime;
    public int pageIndex;
    public int guardType;
    public boolean isVcallActive;
    public VideoDataInfo videoInfo;
    public AudienceVcallPlayer vcallPlayer;
    public ViewGroup playerViewContainer;
    public ViewGroup vcallContainer;
    public String vid;
    public MyAlertDialog alertDialog;

    /**
     * setBlurBackground puts the same bitmap into this view and blurBackground.
     */
    public LowMemImageView coverImage = null;
    public LowMemImageView blurBackground = null;
    public boolean playbackFlag = false;
    public boolean isLoading = false;
    public long lastPosition = 0;
    /**
     * Starts true; onVideoSourceReady and vcallPlayToIjkPlayer do nothing while it is true.
     */
    public boolean dismissed = true;
    public long bufferStartTime = 0;
    public boolean basicInfoLoaded = false;
    // h5 交互的小窗
    public BaseFra baseFragmentRef = null;
    public FrameLayout h5Container = null;
    public FrameLayout triviaContainer = null;
    public BaseFra inputFragment = null;
    public String isFollowed = "0";
    public long lastRequestTime = 0;
    public long endOffset = 0;
    public boolean playerCompleted = false;
    public boolean isDestroyed = false;
    /**
     * When true, the end of loading reveals vcallContainer instead of hiding loading at once; it
     * is copied into the vcall config and cleared on the switch to IJK.
     */
    public boolean useVcallPlayer = false;
    /**
     * Receives message 301 from onLoadingChanged when the vcall path shows its first frame.
     */
    public Handler mHandler = new FragmentMessageHandler(this);
    public boolean isVcallAvailable = false;
    public boolean canScroll = true;
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public int beamIndex = 0;
    public int mSessionIndex = 0;
    public boolean isH5Showing = false;
    /**
     * While true, vcallPlayToIjkPlayer leaves the current player in place.
     */
    public boolean vcallSwitchLocked = false;
    /**
     * Posted with a 300 ms delay from onLoadingChanged and removed at the start of every call
     * there, so at most one retry is pending.
     */
    public Runnable delayedStartTask = new DelayedStartTask(this);
    /**
     * Set with ijkSwitchReason when vcallPlayToIjkPlayer starts a switch to the IJK player.
     */
    public boolean switchingToIjk = false;
    public int ijkSwitchReason = 0;

    /**
     * Resets per-video state so that values from the previous video do not carry over. A null info
     * returns before any field is touched, so the old video stays current.
     */
    public void triggerStartPlayer(VideoDataInfo info) {
        if (info == null) {
            return;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStartPlayer" + (info != null ? info.getVideoId() : ""));
        this.videoInfo = info;

        // Loading, position, buffering and vcall flags go back to their start values before
        // initPage builds the page.
        this.setDismissed(false);
        this.basicInfoLoaded = false;
        isLoading = false;
        lastPosition = 0;
        bufferStartTime = 0;
        isVcallActive = false;
        playbackFlag = false;

        isDestroyed = false;

        // Drops the chat SDK, end fragment and player holder references so the new video does not
        // reuse them.
        this.chatSdk = null;
        this.endFragment = null;
        this.playerHolder = null;
        lastRequestTime = 0;
        endOffset = 0;
        hasStartedTask = false;

        // canScroll is written after the call, so the field ends true whatever setIsCanScroll did
        // to it.
        setIsCanScroll(false);
        canScroll = true;
        initPage();

        activityCreatedTime = System.currentTimeMillis();

        // Shared chat state is reset because one chat interface instance serves every video.
        ChatSDKUtil.getInstance().getChatInterface().reset();
        // Clears the controller's reported flag so its report state starts fresh for this video.
        if(this.startupController != null) {
            this.startupController.reported = false;
        }

        Log.d("CMVideoPlayerFragment","CMFRA triggerStartPlayer end" + "   vid:  " + (info != null ? info.getVideoId() : "") + "   this  : " + this);

    }

    /**
     * Only true sets playerCompleted; false leaves the flag as it was.
     */
    @Override
    public void setVisibleState(boolean visibleState) {
        if (visibleState) {
            playerCompleted = true;
        }
    }

    @Override
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    @Override
    public void onLoadingChanged(boolean bShow) {
        // Any pending retry is removed before the new loading state is handled, so stale retries
        // cannot stack up.
        KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + (bShow?"true":"false"));
        Log.d("IJKPlay"," onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + this);
        mBaseHandler.removeCallbacks(delayedStartTask);
        // On the vcall path, the end of loading shows the vcall view and marks the first frame as
        // shown. If the beam parameter is still null, the task is retried after 300 ms and the
        // loading view stays up.
        if (useVcallPlayer && !bShow) {
            Log.d(" multiBeamInit","onPlayerLoadingShouldShow = isUseVcallPlayer" + useVcallPlayer + "  multiBeamInit.objParam:  " + MultiBeamInit.getParam(multiBeamInit));
            vcallContainer.setVisibility(View.VISIBLE);
            MultiBeamInit.setShowFirstFrame(multiBeamInit,true);
            mHandler.sendMessage(mHandler.obtainMessage(301));
            // the beam parameters are not ready yet, so retry shortly
            if (MultiBeamInit.getParam(multiBeamInit) == null) {
                Log.d("multiBeamInit", "onPlayerLoadingShouldShow "+ " postDelayed");
                mBaseHandler.postDelayed(delayedStartTask, 300);
                return;
            }
        }

        showLoading(bShow);
        // The quality status is shown only on the first hide that follows a play request.
        if (isRequestingPlay && !bShow){
            isRequestingPlay = false;
            showQualityStatus();
        }
    }

    public static void setLoadingVisible(CMVideoPlayerFragment fragment, boolean show) {
        fragment.showLoading(show);
    }

    /**
     * Each of these static helpers writes one field of the given fragment and returns the value
     * passed in, so a caller can use it inside an expression.
     */
    public static MyAlertDialog setAlertDialog(CMVideoPlayerFragment fragment, MyAlertDialog alertDialog) {
        fragment.alertDialog = alertDialog;
        return alertDialog;
    }

    public static void forwardCommand(VideoUtil.CommandDelegate.Callback callback, boolean switchSuccess, Object result) {
        invokeCallback(callback, switchSuccess, result);
    }

    public static int setGuardType(CMVideoPlayerFragment fragment, int guardType) {
        fragment.guardType = guardType;
        return guardType;
    }

    public static int setFanLevel(CMVideoPlayerFragment fragment, int fanLevel) {
        fragment.fanLevel = fanLevel;
        return fanLevel;
    }

    /**
     * Returns true only for online videos with SDK type 4. Multi-guest lives qualify at once.
     * Other videos need vcall enabled, payType other than 1, vcall status other than -1, a
     * non-empty room id and an unrestricted player, and then the result is info.isVcallPlay(). For
     * example, an online SDK-4 video with payType 1 returns false. A null info also returns false.
     */
    public static boolean isRealVcallPlay(VideoDataInfo info) {
        if (info != null && info.getSdkType() == 4 && info.isOnline()) {
            if (info.isMultiGuestLive()) {
                return true;
            }
            if (!info.isVcallDisabled() && info.getPayType() != 1 && info.getVcallStatus() != -1
                    && !StringUtil.isEmpty(info.getRoomId()) && !CommonsSDK.isPlayerRestricted()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + info.isVcallPlay());
                return info.isVcallPlay();
            }
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  false");
        return false;
    }

    /**
     * A null value is stored too, but only a non-null one is recorded as the last watched vid.
     */
    public void updateVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            ServiceConfigManager instance = ServiceConfigManager
                    .getInstance(ApplicationDelegate.getApplication());
            instance.setWatchLiveLastVid(videoInfo.getVideoId());
        }
    }

    /**
     * Runs once per fragment, and only while it is not dismissed. It logs the access, builds the
     * stats, stamps videoSourceTime and prepares the player without restart. Player callbacks are
     * bound only when payType is not 1, the value onChatRoomMsg treats as paid live.
     */
    public void onVideoSourceReady(boolean flag, String url) {
        if (!videoSourceReported && !dismissed) {
            videoSourceReported = true;
            videoInfo.playStat.access_videosource(url, 2);
            videoInfo.build();
            videoSourceTime = System.currentTimeMillis();
            preparePlayer(url, flag, false);
            if (videoInfo.getPayType() != 1) {
                bindPlayerCallbacks();
            }
        }
    }

    /**
     * Null, recycled or zero-sized bitmaps give null. For example, a 400x200 bitmap is scaled to a
     * 100x50 copy, blurred with radius 8, and that copy is returned rather than Blur.blur's return
     * value. If a quarter dimension truncates to 0, such as width 3 giving 0, the full-size
     * original is blurred instead.
     */
    public final Bitmap blurBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            double width = bitmap.getWidth();
            if ((int) (width * 0.25) > 0) {
                double height = bitmap.getHeight();
                if ((int) (height * 0.25) > 0) {
                    // blur a quarter-size copy to keep it cheap
                    Bitmap scaled = BitmapUtils.scale(bitmap, 0.25F, 0.25F);
                    Blur.blur(scaled, 8, true);
                    return scaled;
                }
            }
            return Blur.blur(bitmap, 8, true);
        }
        return null;
    }

    /**
     * An invalid bitmap is ignored, so both views keep their previous image.
     */
    public final void setBlurBackground(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            coverImage.setImageBitmap(bitmap);
            blurBackground.setImageBitmap(bitmap);
        }
    }

    /**
     * Stops the current playback, then reuses a vcall player whose key was passed in the intent
     * under an extra named after the video id. A new one is created for the current account if
     * none is found. The player is attached to vcallContainer before any config is built.
     */
    public final void initVcallPlayer(VideoDataInfo info) {
        if (info == null) {
            return;
        }
        stopPlayback(1);
        String key = getIntent().getStringExtra("extra_vcallplayer_video_holder_" + info.getVideoId());
        this.vcallPlayer = AudienceVcallPlayer.fromKey(key);
        KewlLiveLogger.log(AudienceVcallPlayer.TAG,
                "initVcallPlayer:  key:  " + key + "   mAudienceVcallPlayer:  " + this.vcallPlayer + " - "
                + info.getVtype());
        if (this.vcallPlayer == null) {
            this.vcallPlayer = new AudienceVcallPlayer(AccountManager.getInstance().getCurrentAccount());
        }
        this.vcallPlayer.attach(getActivity(), vcallContainer);
        if (isPlayerActive()) {
            releasePlayer();
        }
        // Only SDK types 1 and 4 are passed through; anything else becomes -1 and no live object
        // is created.
        int playSdkType = -1;
        if (info.getSdkType() == 1) {
            playSdkType = 1;
        } else if (info.getSdkType() == 4) {
            playSdkType = 4;
        }
        boolean beamLive = info.isBeamLive();
        // Room type mapping: beam lives get 8; non-solo lives get 3 for rendaBex, 10 for
        // multi-guest and 0 otherwise; solo lives get 0. For example, a non-solo multi-guest live
        // gives 10.
        int defaultHostIndex = 0;
        int roomType;
        if (beamLive) {
            roomType = 8;
        } else if (!info.isSoloLive()) {
            if (info.isRendaBex()) {
                roomType = 3;
            } else if (info.isMultiGuestLive()) {
                roomType = 10;
            } else {
                roomType = 0;
            }
        } else {
            roomType = 0;
        }
        if (isPlayerActive()) {
            releasePlayer();
        }
        if (this.vcallPlayer != null) {
            AudienceVcallPlayer.InitPlayConfig config = new AudienceVcallPlayer.InitPlayConfig();
            config.roomID = info.getRoomId();
            config.sdkType = playSdkType;
            config.roomType = roomType;
            config.isUseVcallPlayer = useVcallPlayer;
            config.hostId = info.getUserId();
            config.hostInfo = info.getHostInfo();
            config.vid = vid;
            config.vcallConfig = RemoteConfig.getVcallConfig();
            config.sdkConfig = CloudConfigDefine.getSdkConfig();
            config.isIJKDecode = info.isIjkDecode() ? 1 : 0;
            CommonIMLive live = null;
            int sdkType = config.sdkType;
            // An SDK-1 room id must parse as an int. A value such as "abc" reports player error
            // -1003 and leaves live null, and init then still runs with a null live.
            if (sdkType == 1) {
                int roomId = 0;
                boolean validRoomId = true;
                try {
                    roomId = Integer.parseInt(config.roomID);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    onPlayerError(-1003, 0);
                    validRoomId = false;
                }
                if (validRoomId) {
                    live = FlavorUtils.createLiveWithIntRoom(config.sdkConfig, getActivity(),
                            AccountManager.getInstance().getCurrentAccount(), roomId, config.roomType, config.vid,
                            false, 2, false);
                }
            } else if (sdkType == 4) {
                live = FlavorUtils.createLiveWithStringRoom(getActivity(),
                        AccountManager.getInstance().getCurrentAccount(), config.roomID, config.roomType, false, 2,
                        info.isIjkDecode());
            }
            // The single stream is started on the live object before it is handed to the vcall
            // player.
            if (live != null) {
                live.startPlayOneStream(info.getStreamUrl(), info.getUserId());
            }
            this.vcallPlayer.init(config, live);
            Log.d(AudienceVcallPlayer.TAG, "initVcallPlayer:  end");
        }
        AudienceVcallPlayer player = this.vcallPlayer;
        if (player != null) {
            player.start(info.getStreamUrl());
            Log.d(AudienceVcallPlayer.TAG, "initVcallPlayer:lxzlxz    getBeamHostIndex:  " + info.getBeamHostIndex());
            // The host index comes from the beam host index only when the field videoInfo, not the
            // info argument, is a beam live; otherwise it is 0.
            int hostIndex = videoInfo.isBeamLive() ? info.getBeamHostIndex() : defaultHostIndex;
            this.vcallPlayer.setHost(info.getUserId(), hostIndex);
            this.vcallPlayer.switchRoomType(roomType);
            // These room types get the bundled background image decoded from resources.
            if (roomType == 3 || roomType == 6) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(),
                        R.drawable.rendabex_bg);
                getVcallPlayer().setBackground(bitmap);
            }
        }
        // The regular player view and the debug text are hidden because the vcall container now
        // shows the video.
        ViewGroup container = this.playerViewContainer;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        isVcallAvailable = true;
        TextView view = debugInfoView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * A null info counts as not flagged.
     */
    public boolean isLiveFlagged(VideoDataInfo info) {
        if (info != null) {
            return info.isFlagged();
        }
        return false;
    }

    public static VideoDataInfo setVideoInfo(CMVideoPlayerFragment fragment, VideoDataInfo videoInfo) {
        fragment.videoInfo = videoInfo;
        return videoInfo;
    }

    public static void applyBlurBackground(CMVideoPlayerFragment fragment, Bitmap bitmap) {
        fragment.setBlurBackground(bitmap);
    }

    public static int setSessionIndex(CMVideoPlayerFragment fragment, int index) {
        fragment.mSessionIndex = index;
        return index;
    }

    /**
     * Runs only while this fragment and its host activity are alive. The add goes onto the
     * "showh5" back stack so that Back removes the page, and commitAllowingStateLoss keeps the
     * commit from throwing after state is saved. Chat and scrolling are disabled while the page is
     * shown.
     */
    public void showH5Fragment(BaseFra fragment) {
        if (!isFragmentDestroyed() && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            isH5Showing = true;
            setChatFlag(false);
            setIsCanScroll(false);
            this.baseFragmentRef = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.addToBackStack("showh5");
            transaction.add(R.id.layout_show_h5, this.baseFragmentRef);
            transaction.commitAllowingStateLoss();
            h5Container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gold defaults to 0 without a fetch result. Nothing is sent without video info or when the
     * video is neither online nor recorded; online videos use type 1 and recorded videos use type
     * 2. For example, a recorded video with gold 50 sends (50, 2, vid, action, uid).
     */
    public final void reportPaidBroadcast(byte action) {
        PaidLiveFetchRequest.Result result = paidLiveResult;
        int gold;
        if (result != null) {
            gold = result.mGold;
        } else {
            gold = 0;
        }
        VideoDataInfo info = this.videoInfo;
        if (info == null) {
            return;
        }
        if (info.isOnline()) {
            PaidBroadcastReport.report(gold, (byte) 1, this.videoInfo.getVideoId(), action, this.videoInfo.getUserId());
        } else if (this.videoInfo.isRecorded()) {
            PaidBroadcastReport.report(gold, (byte) 2, this.videoInfo.getVideoId(), action, this.videoInfo.getUserId());
        }
    }

    public static Bitmap createBlurBitmap(CMVideoPlayerFragment fragment, Bitmap bitmap) {
        return fragment.blurBitmap(bitmap);
    }

    public static int setBeamIndex(CMVideoPlayerFragment fragment, int index) {
        fragment.beamIndex = index;
        return index;
    }

    public static void dispatchInitAction(CMVideoPlayerFragment fragment, Object result) {
        fragment.handleInitAction(result);
    }

    /**
     * Same source and gold rules as reportPaidBroadcast, but reportEvent takes the action before
     * the video id.
     */
    public final void reportPaidBroadcastEvent(byte action) {
        PaidLiveFetchRequest.Result result = paidLiveResult;
        int gold;
        if (result != null) {
            gold = result.mGold;
        } else {
            gold = 0;
        }
        VideoDataInfo info = this.videoInfo;
        if (info == null) {
            return;
        }
        if (info.isOnline()) {
            PaidBroadcastReport.reportEvent(gold, (byte) 1, action, this.videoInfo.getVideoId(), this.videoInfo.getUserId());
        } else if (this.videoInfo.isRecorded()) {
            PaidBroadcastReport.reportEvent(gold, (byte) 2, action, this.videoInfo.getVideoId(), this.videoInfo.getUserId());
        }
    }

    @Override
    public long getCurrentKeyFrameDelay() {
        return getVideoHolder().getCurrentKeyFrameDelayMS();
    }

    public static void dispatchReportPlayStats(CMVideoPlayerFragment fragment, int value) {
        fragment.reportPlayStats(value);
    }

    public static void dispatchPaidResult(CMVideoPlayerFragment fragment, Object result) {
        fragment.handlePaidResult(result);
    }

    /**
     * Uses replace with no back stack, so a new trivia fragment takes the place of the previous
     * one and Back does not pop it. Chat panels are hidden first when a chat SDK is present.
     */
    public void showTriviaFragment(BaseFra fragment) {
        if (!isFragmentDestroyed() && !hostActivity.isFinishing() && !hostActivity.isDestroyed()) {
            setChatFlag(false);
            setIsCanScroll(false);
            ChatFraSdk sdk = chatSdk;
            if (sdk != null) {
                sdk.hidePanels();
            }
            inputFragment = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.layout_share_trivia, inputFragment);
            transaction.commitAllowingStateLoss();
            triviaContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void dispatchUpdateVideoSize(CMVideoPlayerFragment fragment, int width, int height) {
        fragment.updateVideoSize(width, height);
    }

    public static void dispatchPaidBroadcastReport(CMVideoPlayerFragment fragment, byte action) {
        fragment.reportPaidBroadcast(action);
    }

    public static void dispatchUpdatePlayUrls(CMVideoPlayerFragment fragment, VideoDataInfo info, String[] urls) {
        fragment.updatePlayUrls(info, urls);
    }

    /**
     * fillPlayerIntent may return null, and in that case nothing is started. The download wrapper
     * is added only when it is given.
     */
    public static void startPlayerActivity(Context context, VideoDataInfo info, VideoListDownloadWrapper wrapper,
            Bitmap bitmap, int index, int cardIndex, byte startPage, byte startSource) {
        Intent intent = fillPlayerIntent(context, new Intent(), info, bitmap, index);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (wrapper != null) {
                intent.putExtra("extra_player_video_download", wrapper.marshall());
            }
            context.startActivity(intent);
        }
    }

    /**
     * force skips the check for an active vcall. Beam lives never leave the vcall player here. The
     * switch needs the fragment added and alive, the host activity not finishing, no lock and a
     * video that is not dismissed.
     */
    public void vcallPlayToIjkPlayer(boolean force, int reason) {
        KewlLiveLogger.log("AudienceVcallPlayer",
                "vcallPlayToIJKPlayer " + force + " mVideoInfo:  " + this.videoInfo + "  isVCalling:  " + isVCalling()
                + "  chatFragment:  " + chatSdk);
        if (!force && isVCalling()) {
            return;
        }
        VideoDataInfo info = this.videoInfo;
        if (info != null && info.isBeamLive()) {
            return;
        }
        if (isAdded() && !isFragmentDestroyed() && !hostActivity.isFinishing() && !vcallSwitchLocked && !dismissed) {
            // The flags are set before the call is ended so they are already in place when the end
            // handling runs.
            useVcallPlayer = false;
            isVcallAvailable = true;
            switchingToIjk = true;
            ijkSwitchReason = reason;
            ChatFraSdk sdk = chatSdk;
            // With a chat SDK the vcall is ended through it and the IJK player is started; without
            // one the vcall is stopped as a user quit.
            if (sdk != null) {
                sdk.endVcall();
                switchToIjkPlayer();
            } else {
                stopVcall(VCall.StopReason.USER_QUIT);
            }
        }
    }

    public static boolean dispatchCheckVideoInfo(CMVideoPlayerFragment fragment, VideoDataInfo info,
            VideoDataInfo other) {
        return fragment.checkVideoInfo(info, other);
    }

    public static void dispatchPreparePlayer(CMVideoPlayerFragment fragment, String url, boolean flag,
            boolean restart) {
        fragment.preparePlayer(url, flag, restart);
    }

    public static PaidLiveFetchRequest.Result setPaidLiveResult(CMVideoPlayerFragment fragment,
            PaidLiveFetchRequest.Result result) {
        fragment.paidLiveResult = result;
        return result;
    }

    @Override
    public void onStreamChanged(String streamId, int index) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null && sdk.handleStream(streamId, index)) {
            MultiBeamInit.runQuery(multiBeamInit);
        }
    }

    public static void dispatchFetchPaidResult(CMVideoPlayerFragment fragment, Object result) {
        fragment.handleFetchPaidResult(result);
    }

    public static void dispatchPaidBroadcastEvent(CMVideoPlayerFragment fragment, byte action) {
        fragment.reportPaidBroadcastEvent(action);
    }

    public static String setFollowed(CMVideoPlayerFragment fragment, String isFollowed) {
        fragment.isFollowed = isFollowed;
        return isFollowed;
    }

    public static AccountInfo setAccountInfo(CMVideoPlayerFragment fragment, AccountInfo info) {
        fragment.accountInfo = info;
        return info;
    }

    @Override
    public void onChatRoomMsg(JoinChatroomMsgContent content) {
        Log.d("CMVideoPlayerFragment",
                "onChatRoomMsg name: " + content.getName() + ", logo: " + content.getLogo() + ", uid: "
                + content.getUid());
        if (paidLiveContainer != null && paidLiveManager != null) {
            VideoDataInfo info = this.videoInfo;
            if (info != null && info.getPayType() == 1 && paidLiveManager.isPayingEnabled() && this.videoInfo.isOnline()) {
                paidLiveManager.addJoinedUser(content);
            }
        }
    }

    public static void dispatchVcallEnd(CMVideoPlayerFragment fragment, int code, int extra1, int extra2,
            boolean flag) {
        fragment.handleVcallEnd(code, extra1, extra2, flag);
    }

    /**
     * The stop is handled first. The end screen is shown only if it is not already up, with reason
     * 13 when code equals END_CODE and 12 for any other code.
     */
    public final void handleVcallEnd(int code, int extra1, int extra2, boolean flag) {
        onVcallStopped(code, extra1, extra2, flag);
        if (!isWatchEndShowing()) {
            int endReason = code == AudienceVcallPlayer.END_CODE ? 13 : 12;
            showVideoEnd(new VideoEndInfo(false, 1, 3), endReason);
        }
    }

    public static PostALGDataUtil setAlgDataUtil(CMVideoPlayerFragment fragment, PostALGDataUtil postALGDataUtil) {
        fragment.algDataUtil = postALGDataUtil;
        return postALGDataUtil;
    }
}
