package com.app.live.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.common.BaseUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerConfiguration;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.utils.LivePlayQosMsg;
import com.app.live.utils.UTCTimeHelper;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.network.dns.LiveDnsCache;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.user.fra.BaseFra;
import com.app.user.guardin.GuardStage;
import com.app.util.FlavorUtils;
import com.app.util.LogUtils;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.security.util.MyAlertDialog;
import live.player.ui.listener.HangupPositiveListener;
import live.player.ui.listener.HangupNegativeListener;
import live.player.ui.listener.HangupDismissListener;
import live.player.ui.listener.VideoResizeUpdateListener;

import de.greenrobot.event.EventBus;
import java.util.concurrent.atomic.AtomicInteger;

public class LVVideoPlayerFragment extends BaseFra implements
        IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public static final int PLAYER_ERROR_END_TYPE = 12;

    public static final int PLAYER_ERROR_VCALL_END_TYPE = 13;

    private final static String TAG = "CMVideoPlayerFragment";
    private static final String EXTRA_NEW_VIDEO_HOLDER = "extra_player_video_holder_";

    private static final String EXTRA_VCALLPLAYER_VIDEO_HOLDER = "extra_vcallplayer_video_holder_";


    public static IKewlPlayerConfiguration sPlayerConfiguration =
            new KewlPlayerConfiguration();
    public long mDebugWaitTime;

    public ChatFraSdk chatFragment;
    public ViewGroup mPlayingViewRoot = null;
    public boolean mQosNeverUpdate = true;
    public long mQosLastReportTime = 0;
    public KewlPlayerVideoHolder mPlayerHolder;
    public VideoDataInfo mVideoInfo;
    public LivePlayQosMsg mQosMsg;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    public String mMyUserId;
    public CMVideoPlayerActivity activity;
    public IMStateMachine imStateMachine;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public TextView mPlayerInfoView;

    public ValueAnimator videoResizeAnim;


    public boolean mbLoadingViewShow = false;
    public ReconnectRunnable reConnectRunnable = new ReconnectRunnable();
    public boolean mCanPauseForAd = false;
    public boolean mIsWentToPause = false;
    public boolean canShowTreasureboxDialog = true;
    public AtomicInteger ati = new AtomicInteger(3);

    public ViewGroup mRootView = null;
    public boolean mUserStop = false;

    public boolean isUseVcallPlayer = false;

    public boolean mShouldFinishOnVCallStop = false;

    public MyAlertDialog mDialogVCallQuit;
    public String mVideoUrl = "";
    public boolean smallVideo = false;

    public void changePlayerConfig(boolean smallVideo) {
        if (mPlayerHolder == null) {
            return;
        }
        if (mRootView == null || mPlayingViewRoot == null) {
            return;
        }
        // Same size as now: nothing to do, and a resize animation that is already running is not
        // restarted.
        if (this.smallVideo == smallVideo) {
            return;
        }

        this.smallVideo = smallVideo;

        mPlayerHolder.beginResize();

        mPlayingViewRoot.setBackgroundColor(Color.parseColor("#24165F"));

        // The window size is read once before the animation, so every frame scales from the size
        // at the start.
        final int mWindowViewWidth = mPlayingViewRoot.getWidth();
        final int mWindowViewHeight = mPlayingViewRoot.getHeight();

        final int smallVideoHeight = VcallDimensUtils.getScaledSmallThreeQuarterHeight(ApplicationDelegate.getApplication());
        final int videoHeight = VcallDimensUtils.getScaledSmallHeight(ApplicationDelegate.getApplication());
        final int smallX = VcallDimensUtils.getSmallOffset(false, ApplicationDelegate.getApplication());
        final int right = VcallDimensUtils.getScaledSmallX(ApplicationDelegate.getApplication());

        // Goes from 0 to 1 over 250 ms; the listener turns each fraction into the layout between
        // full and small size.
        videoResizeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        videoResizeAnim.setDuration(250);
        videoResizeAnim.addUpdateListener(new VideoResizeUpdateListener(this,
                smallVideo,
                smallVideoHeight,
                videoHeight,
                smallX,
                right,
                mWindowViewWidth,
                mWindowViewHeight));
        videoResizeAnim.start();
    }

    private void whenVideoSrcEmpty() {
        String vid = mVideoInfo.getVideoId();
        // No video id means there is nothing to look up, so the activity closes.
        if (TextUtils.isEmpty(vid)) {
            act.finish();
        } else {
            if (!mVideoInfo.isShortVideo()) {
                CMVideoPlayerActivity cmVideoPlayerActivity = (CMVideoPlayerActivity) getActivity();
                if (mLiveRefreshPresenter != null && cmVideoPlayerActivity != null && cmVideoPlayerActivity.isMovedForward()) {
                    // Only when the page was moved forward from source "1" or "9" is the id
                    // replaced by one from the refresh presenter before the state query.
                    if (TextUtils.equals(cmVideoPlayerActivity.getVideoFrom(), "1") ||
                            TextUtils.equals(cmVideoPlayerActivity.getVideoFrom(), "9")) {
                        vid = mLiveRefreshPresenter.getRequestVidList2(vid);
                    }
                }
                asyncQueryVideoState(vid, mVideoInfo.getProgramme_id(), false);
            } else {
                // A short video starts the player and chat room at most once per fragment.
                if (!mStartPlayerAndChatRoomCalled) {
                    mStartPlayerAndChatRoomCalled = true;
                    delayStartPlayerAndChatRoom(true);
                }
            }
        }
    }

    public final void vcallPlayEnable() {
        if (mVideoInfo == null) {
            return;
        }

        // Mode -1 with no stream URL leaves isUseVcallPlayer at its previous value.
        if (mVideoInfo != null && mVideoInfo.getVcallPlyeyMode() == -1 &&
                StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
            return;
        }

        isUseVcallPlayer = isRelVcallPlay(mVideoInfo);
        Log.e("isUseVcallPlayer", "" + isUseVcallPlayer);
        KewlLiveLogger.log(AudienceVcallPlayer.TAG, "vcallPlayEnable  getVcallPlayer:  " + isUseVcallPlayer + " getVcallPlyeyMode: " + mVideoInfo.getVcallPlyeyMode()
                + "  isJoinRoom:  " + mVideoInfo.getIsJoinRoomVcallPlay() + "  exitVcall:  " + mVideoInfo.getIsExitBeamVcallPlay()
                + "  VcallPlayServer :  " + mVideoInfo.getIsVcallPlayServer() + "  IsIJKDecode : " + mVideoInfo.getIsVcallPlayIJKDeCode());
    }

    public void changeVideoType(int videoType) {
        // 6 is treated like 1 and 9 like 8. Any other type leaves the video type unchanged.
        switch (videoType) {
            case 1:
            case 6:
                switchVideoType(1);
                break;
            case 4:
                switchVideoType(4);
                break;
            case 8:
            case 9:
                switchVideoType(8);
                break;
        }
    }

    private void startPlayer(String url, boolean bReload, boolean needPlayVCall) {
        // Private rooms (ispvt not 0) never start the regular player here; only a call that asks
        // for the vcall path gets past this check.
        if (mVideoInfo != null && mVideoInfo.getIspvt() != 0 && !needPlayVCall) {
            return;
        }
        retryLog("startPlayer old:" + mVideoUrl + " new:" + url);
        mVideoUrl = url;
        markVideoPreparedRetryTimeout();

        if (!isUseVcallPlayer) {
            // Appends the current user id to "calvatra" URLs that do not already carry it. mVideoUrl
            // was stored above without it, so it keeps the URL exactly as passed in.
            if (!TextUtils.isEmpty(url) && url.startsWith("calvatra") && !url.contains("" + AccountManager.getInst().getCurrentUserId())) {
                url = url + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            if (mPlayerHolder != null) {
                mPlayerHolder.setUseSrt(false, AccountManager.getInst().getCurrentUserId());
                // The path is reset, and the loading view shown, only on a reload to a different
                // source; otherwise the holder keeps its current stream.
                if (bReload && !mPlayerHolder.isSameVideoPath(url)) {
                    String url2 = mVideoUrl;
                    if (!TextUtils.isEmpty(mVideoUrl) && mVideoUrl.startsWith("calvatra:")) {
                        url2 = mVideoUrl + "&uid=" + AccountManager.getInst().getCurrentUserId();
                    }
                    mPlayerHolder.setVideoPath(url2);
                    setPlayerParentView();
                    showLoading(true);
                    KewlLiveLogger.log("startPlayer :  uri:  " + url2);
                }
                // Live mode follows the online flag. Replays instead get the chat fragment as
                // their media controller so seeking is possible.
                mPlayerHolder.setLiveMode(mVideoInfo != null && mVideoInfo.isOnline());
                if (mVideoInfo != null && !mVideoInfo.isOnline()) {
                    mPlayerHolder.setMediaController(chatFragment);
                }

            }
        }

        // Once the fragment has gone to pause, no advertisement is shown. mCanPauseForAd records
        // that an ad may now pause playback.
        if (canShowAd() && !mIsWentToPause) {
            mCanPauseForAd = true;
            showAdvertisement();
        }
        if (getAudienceVcallPlayer() != null && isUseVcallPlayer) {
            if (chatFragment != null) {
                getAudienceVcallPlayer().start(mVideoInfo.getHostStreamId());
                int playIndex = 0;
                if (mVideoInfo.isNineVideo()) {
                    Beam9DimensUtils.NineBeamMode mode = Beam9DimensUtils.getModeForKey(mVideoInfo.getTqavtype());
                    // A nine-seat room the viewer has not joined as a call is played as the plain
                    // nine-seat layout, whatever tqavtype says.
                    if (!mVideoInfo.getIsJoinRoomVcallPlay()) {
                        // 九人的普通单人直播
                        mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                    }
                    playIndex = Beam9DimensUtils.unChangeBeamModePosition(mode, mVideoInfo.getBeamHostIndex());
                }
                getAudienceVcallPlayer().setPlayIndex(mVideoInfo.getUserId(), playIndex);
            }
        } else {
            if (mPlayerHolder != null) {
                mPlayerHolder.start();
            }
        }
        // QoS tracking covers only live streams on the regular holder. Each start builds a fresh
        // message and resets both the first-update flag and the last report time.
        if (mVideoInfo.isOnline() && mPlayerHolder != null) {
            mQosMsg = new LivePlayQosMsg(BaseUtils.getAppVersionName(act),
                    TextUtils.isEmpty(mMyUserId) ? "" : mMyUserId,
                    mVideoInfo.getVideoId(),
                    getCurrentVideoUrl(),
                    LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())),
                    mPlayerHolder.getStats());
            mQosNeverUpdate = true;
            mQosLastReportTime = 0;
        }
    }

    public static void startShortVideo(Context context, Intent mIntent, VideoDataInfo videoDataInfo,
                                       VideoListDownloadWrapper video, Bitmap bitmap, int currentpage,
                                       String from, byte showGoodsTip, byte hasHeader, int hasJumpPlay) {
        startShortVideo(context, mIntent, null, videoDataInfo, video, bitmap, currentpage, from, "",
                showGoodsTip, hasHeader, hasJumpPlay);
    }

    public static void startPlayHolder(Context activity, VideoDataInfo videoInfo, Intent it) {

        // Cached holders are released before a new one is built, so at most this video's holder is
        // handed to the next page.
        KewlPlayerVideoHolder.releaseCachedHolders();

        KewlPlayerVideoHolder playerHolder = null;

        //  将当前播放的流给到新的页面显示
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideosrc()) && (videoInfo.getIspvt() == 0) && !isRelVcallPlay(videoInfo)) {
            playerHolder = new KewlPlayerVideoHolder(activity, sPlayerConfiguration, videoInfo.isShortVideo());
            if (videoInfo != null && videoInfo.getIsUseSrt()) {
                KewlLiveLogger.log(TAG, "startPlayHolder use srt");
                playerHolder.setUseSrt(true, AccountManager.getInst().getCurrentUserId());
            }
            String uri = videoInfo.getVideosrc();
            if (videoInfo.getVideosrc().startsWith("calvatra:")) {
                uri = videoInfo.getVideosrc() + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            playerHolder.setVideoPath(uri);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + uri);
        }

        String key = "";
        if (playerHolder != null) {
            key = playerHolder.marshall();
            // The extra name is tied to the video id so the receiving page can look up its own
            // holder. The value is the marshalled key.
            it.putExtra(EXTRA_NEW_VIDEO_HOLDER + videoInfo.getVideoId(), key);
        }
        KewlLiveLogger.log(TAG, " startPlayHolder:      playerHolder:  " + playerHolder + "   key:  " + key);
    }

    public static void startVcallPlay(VideoDataInfo videoInfo, Intent it) {
        AudienceVcallPlayer mAudienceVcallPlayer = new AudienceVcallPlayer();

        int vcallMode;

        // Checks run in order, so a union video gets mode 3 even if it is also nine-seat or audio.
        if (videoInfo.isUnionVideo()) {
            vcallMode = 3;
        } else if (videoInfo.isNineVideo()) {
            vcallMode = 8;
        } else if (videoInfo.isAudioLive()) {
            vcallMode = 10;
        } else {
            vcallMode = 0;
        }

        CommonIMLive liveSdk = null;
        // isTCLine == 3 picks the RTC SDK; every other value uses the Zego SDK.
        if (videoInfo.getisTCLine() == 3) {
            liveSdk = FlavorUtils.createLVRtcLive(ApplicationDelegate.getApplication().getApplicationContext(),
                    AccountManager.getInst().getCurrentUserId(), videoInfo.getTCRoomId(),
                    vcallMode, false, 2, videoInfo.getIsVcallPlayIJKDeCode());
        } else {
            liveSdk = FlavorUtils.createZegoLive(ApplicationDelegate.getApplication().getApplicationContext(),
                    AccountManager.getInst().getCurrentUserId(), videoInfo.getTCRoomId(),
                    vcallMode, false, 2, videoInfo.getIsVcallPlayIJKDeCode());
        }

        if (liveSdk != null) {
            liveSdk.setViewerMode(true);
            liveSdk.startPlayOneStream(videoInfo.getHostStreamId(), videoInfo.getUserId());
        }

        mAudienceVcallPlayer.initAndStartSdk(liveSdk, videoInfo.getTCRoomId(),
                videoInfo.getUserId(), videoInfo.getHostStreamId(), videoInfo.getIsVcallPlayServer(),
                videoInfo.getIsVcallPlayIJKDeCode());

        // The player is registered under the same string that is put in the intent, both as extra
        // name and value.
        mAudienceVcallPlayer.registerManagedHolder(EXTRA_VCALLPLAYER_VIDEO_HOLDER + videoInfo.getVideoId());
        String key;
        key = EXTRA_VCALLPLAYER_VIDEO_HOLDER + videoInfo.getVideoId();
        it.putExtra(EXTRA_VCALLPLAYER_VIDEO_HOLDER + videoInfo.getVideoId(), key);
        KewlLiveLogger.log(TAG, " startVcallPlay:      mAudienceVcallPlayer:  " + mAudienceVcallPlayer);
    }

    private void stop() {
        // The pending reconnect is always cancelled, even when the shop small view keeps the video
        // running below.
        mBaseHandler.removeCallbacks(reConnectRunnable);
        if (LVConfigManager.configEnable.is_shop
                && activity != null
                && !activity.backPressed && showVideoSmallView()) {
            return;
        }
        setPauseVideo();
        // Resets the counter to its starting value of 3 for the next session.
        ati.set(3);
    }

    private void stopReplayComment() {
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

    public final void switchToEndPage(int errorCode, int what, int extra, boolean bPlayOnline) {
        reportPlayerError(errorCode, what, extra, bPlayOnline);
        if (!isShowFragWatchEnd()) {
            //只能切换一次
            int type = (errorCode == AudienceVcallPlayer.errorCodeRoomDisconnected) ?
                    PLAYER_ERROR_VCALL_END_TYPE : PLAYER_ERROR_END_TYPE;
            switchToEndState(new VideoEndInfo(false, 1, 3), type);
        }
    }

    public final void vcallStop() {
        if (chatFragment != null) {
            chatFragment.stopMyVcall(VCall.StopReason.USER_QUIT);
        }
    }

    private void unInitChatRoom() {

        IMStats.getInstance().clear();

        // The state machine is unregistered from EventBus before release so no event reaches a
        // released machine.
        if (imStateMachine != null && EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().unregister(imStateMachine);
        }
        if (imStateMachine != null) {
            imStateMachine.release();
        }
        imStateMachine = null;

        if (mVideoInfo != null) {
            VideoUtil.getInstance().notifyVideoStop(mVideoInfo.getVideoId());
        }
    }

    public final void updatePlayerInfo() {

        // The info text is written only when the video info debug view is on. The vcall player
        // shows just its flag.
        if (isShowVideoInfoDebug() && mPlayerInfoView != null) {
            if (!isUseVcallPlayer && mPlayerHolder != null && mVideoInfo != null) {
                String accessId = "vid: " + mVideoInfo.getVideoId() + "\n";
                String parameter = "firstload: " + mDebugWaitTime + "\n";
                String version = "vcallPlay: " + isUseVcallPlayer + "\n";
                String time = "time: " + UTCTimeHelper.getStartTime(mVideoInfo.getStartTick()) + "\n";
                mPlayerInfoView.setText(accessId + parameter + version + time + mPlayerHolder.getPlayerInfoText());
            } else if (isUseVcallPlayer) {
                String version = "vcallPlay: " + isUseVcallPlayer + "\n";
                mPlayerInfoView.setText(version);
            }
        }
    }

    public final void updateWhatLiveGuideState(boolean userNewFlag) {
        // 刷新账户信息
        AccountActionSdkUtil.asyncRefreshCurrentAccount(null, getHttpMsgTag());
        // 如果此时ChatFragment起来了，更新对应的显示
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.setIsNewUser(userNewFlag);
            if (userNewFlag) {
                if (chatFragment.isWatchLive()) {
                    chatFragment.showWhatchLiveGiftGuide();
                }
            }
        }
    }

    @Override
    public boolean canAcceptVCall() {
        // A call is accepted only once the regular holder exists and is playing.
        return mPlayerHolder != null && isInPlayerPlayIng();
    }

    public boolean canShowTreasureboxDialog() {
        LogUtils.d("Treasurebox", "【canShowTreasureboxDialog】canShowTreasureboxDialog = " + canShowTreasureboxDialog);
        return canShowTreasureboxDialog;
    }

    @Override
    public void beGuardian(GuardStage.ChargeStage stage) {
        if (imStateMachine != null) {
            int type;
            // Stage types 2 and 3 pass through unchanged; every other stage maps to guard type 1.
            switch (stage.getType()) {
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                default:
                    type = 1;
                    break;
            }
            imStateMachine.setGuardType(type);
        }
    }

    @Override
    public void closeClick(boolean isAddKmb) {
        // backPressed is set before anything else so that stop() will not shrink the video into
        // the shop small view while the page is closing.
        if (activity != null) {
            activity.backPressed = true;
        }
        // During an active call, closing only sends the hang-up. The finish happens later, once
        // the call stops, because of mShouldFinishOnVCallStop.
        if (isVCalling()
                && !isShowFragWatchEnd() && chatFragment.isWatchLive()) {
            mShouldFinishOnVCallStop = true;
            // 已经在连麦中，发送挂机消息
            chatFragment.clickVcallCloseButton();
            return;
        }
        // Under these conditions the close guide is shown instead of leaving. A second close click
        // goes through the same checks again.
        if (!LVConfigManager.configEnable.is_shop &&
                ConfigManager.getIns().getLiveCloseGuideShow()
                && !isShortVideo()
                && !isReplay()
                && !isShowFragWatchEnd()
                && !mbLoadingViewShow
                && chatFragment != null
                && !chatFragment.isLandScreen()
                && !isAudioLive()
        ) {
            chatFragment.showCloseGuide();
            return;
        }

        mUserStop = true;

        if (mVideoInfo != null && !mVideoInfo.isShortVideo()) {
            if (isShowFragWatchEnd()) {
                new BaseTracerImpl("kewl_90012").setV("liveid2", mVideoInfo.getVideoId()).setV("end", 2).report();
            } else {
                new BaseTracerImpl("kewl_90012").setV("liveid2", mVideoInfo.getVideoId()).setV("end", 1).report();
            }
        }

        if (mVideoInfo != null && !mVideoInfo.isShortVideo()) {
            // The follow prompt can cancel the exit. mUserStop and the kewl_90012 report have
            // already happened by then.
            if (askForExitFollow()) {
                return;
            }
        }

        reportIMStats();

        Log.d("player_close", String.format("closeClick: "));
        if (act instanceof CMVideoPlayerActivity) {
            int currentPos = ((CMVideoPlayerActivity) act).getNewPosition();
            Log.d("player_close", String.format("closeClick: newpos =%d", currentPos));
            Intent intent = new Intent();
            intent.putExtra("param_currentpage", currentPos);
            act.setResult(Activity.RESULT_OK, intent);
        }
        // setResult replaces any earlier result, so when isAddKmb is false the param_currentpage
        // intent above is dropped.
        if (!isAddKmb) {
            Intent liveIntent = new Intent();
            liveIntent.putExtra("delect_last_data", true);
            act.setResult(Activity.RESULT_OK, liveIntent);
        }
        act.finish();
        if (act instanceof CMVideoPlayerActivity) {
            // Zero animation ids turn off the exit transition for the player activity.
            act.overridePendingTransition(0, 0);
        }
        reportWatchLiveDisconnect(0);
    }

    public void askForHangupVCall() {
        // While a hang-up dialog reference is held, no second dialog is built.
        if (mDialogVCallQuit != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setMessage(getHangupVcallTip());
        builder.setPositiveButton(R.string.yes, new HangupPositiveListener(this));
        builder.setNegativeButton(R.string.no, new HangupNegativeListener(this));
        mDialogVCallQuit = builder.create();
        mDialogVCallQuit.setOnDismissListener(new HangupDismissListener(this));
        mDialogVCallQuit.setCanceledOnTouchOutside(true);
        mDialogVCallQuit.show();
    }

}
