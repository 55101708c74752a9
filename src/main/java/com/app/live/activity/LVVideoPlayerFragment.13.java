package com.app.live.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.FragmentTransaction;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.letter.util.ChatSDKUtil;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.KEWLDataTrackModel;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.network.dns.LiveDnsCache;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.fra.BaseFra;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.StartupController;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.util.DelayManager;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.live.imutil.IMManager;
import live.video.player.callbacks.ChestResultDialogCallback;
import live.video.player.callbacks.EndDelayRunnable;
import live.video.player.callbacks.LiveStatusCheckTask;
import live.video.player.callbacks.PlayerStatCallback;
import live.video.player.callbacks.VcallStatCallback;

/**
 * Watch-room fragment that drives the regular player and the audience vcall player, the chat
 * fragment and the live end screen. Public fields are shared with the helper callbacks built with
 * this instance.
 */
public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate,
        ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;


    public VideoDataInfo mVideoInfo;
    public LowMemImageView mPrepare_animation = null;
    public ViewGroup mPlayerView;
    public FrameLayout mTopContributionContainer;
    public ViewGroup mLandPlayerView;
    public KewlPlayerVideoHolder mPlayerHolder;
    public ChatFraSdk chatFragment;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public View mClose;
    public WatchVideoEndFragment mFragWatchEnd;
    public boolean mbIsLiving = false;
    public boolean mStartPlayerAndChatRoomCalled = false;
    /**
     * Set once per play by stopPlayer and cleared by triggerStartPlayer.
     */
    public boolean mStopPlayerCalled;
    public long tickWait;
    public boolean mbLoadingViewShow = false;
    public long mLoadingTick = 0;
    public boolean mDimissState = true;
    public boolean mEndedByPhone = false;
    public long mLastKickVal = 0;
    public boolean isUserFinish = false;
    /**
     * When true, switchToEndState stores the end info in mEndCache instead of tearing down.
     */
    public boolean mHaveCalledSavestate = false;
    public BaseFra mTopContributionFra;
    public FrameLayout mH5Framlayout = null;
    public FrameLayout mTriviaShareLayout = null;
    public BaseFra mWebViewFragment = null;
    public BaseFra mTriviaShareFragment = null;
    public long mStartForeground = 0;
    public long mTotalForeground = 0;
    public Bundle mEndCache = null;
    public boolean mUserStop = false;
    public boolean isUseVcallPlayer = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;
    public boolean mShouldCancelVCallApplyOnLiveEnd = true;
    public Runnable mLiveStatusChecker = new LiveStatusCheckTask(this);

    public CMVideoPlayerActivity activity;
    public BaseFra mGroupShareFragment;
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public boolean showWebViewFragment = false;
    public boolean mIsEndState = false;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;
    public boolean isAskFollowSend;
    /**
     * One-shot guard for toPlay.
     */
    public boolean isToPlayed;
    public boolean mBLive;
    public long mDebugCreateTime;
    public int mEndError;
    public long mStartLiveTime;
    public long mTickPlayStartRequest;


    /**
     * A null value clears mVideoInfo but leaves the stored last watched id unchanged.
     */
    public void setVideoInfo(VideoDataInfo mVideoInfo) {
        this.mVideoInfo = mVideoInfo;

        if (mVideoInfo != null) {
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .setWatchLiveLastVid(mVideoInfo.getVideoId());
        }
    }

    /**
     * The tqav type is written both through the setter and through the proxy, then rebuilt. The
     * matchmaker backgrounds are applied only in XTHREE_MODE and only when a vcall player exists.
     */
    public void setVideoInfoNineBeamMode(Beam9DimensUtils.NineBeamMode beamMode) {
        if (mVideoInfo != null) {
            mVideoInfo.setTqavtype(beamMode.getTqavType());
            mVideoInfo.videoDataInfoProxy.access_tqavtype(beamMode.getTqavType(), 2);
            mVideoInfo.build();
        }

        if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE && mAudienceVcallPlayer != null) {
            Bitmap iBg = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_bg);
            mAudienceVcallPlayer.setBg(iBg);
            Bitmap headBg = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.bg_matchmaker_live_head);
            mAudienceVcallPlayer.setBgHeadMatchMaker(headBg);
            mAudienceVcallPlayer.setMatchmaker(true);
        }
    }


    public void showBonusUserFragment(String title, String url) {
        BonusReceiveTaskDialog dialog = BonusReceiveTaskDialog.createDialogWithCallbacks(getContext(), null, new ChestResultDialogCallback(this));
        dialog.showTaskWebPage(url, title, true);
        dialog.show();
    }

    public void showGroupSelectFragment(BaseFra fragment) {
        mGroupShareFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_share_select, mGroupShareFragment).commitAllowingStateLoss();
        setLiveState(false);
        setIsCanScroll(false);
    }

    /**
     * This is added, not replaced, and put on the back stack as "topcontri", so Back pops it.
     * commitAllowingStateLoss lets it commit after state has been saved. The guard skips the call
     * while the host is finishing.
     */
    public void showTopContributionFragment(BaseFra baseFragment) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        mTopContributionFra = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("topcontri");
        transaction.add(R.id.layout_top_contribution, mTopContributionFra);
        transaction.commitAllowingStateLoss();
        mTopContributionContainer.setVisibility(View.VISIBLE);
    }


    /**
     * This replaces the share container without a back stack entry. The keyboard is hidden first
     * so it does not cover the share view.
     */
    public void showTriviaShare(BaseFra baseFragment) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        setIsCanScroll(false);
        if (chatFragment != null) {
            chatFragment.hideKeyboard();
        }
        mTriviaShareFragment = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.layout_share_trivia, mTriviaShareFragment);
        transaction.commitAllowingStateLoss();
        mTriviaShareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This is added on the back stack as "showh5". showWebViewFragment stays true after the pop
     * unless it is cleared elsewhere.
     */
    public void showWebViewFragment(BaseFra baseFragment) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        showWebViewFragment = true;
        setLiveState(false);
        setIsCanScroll(false);
        mWebViewFragment = baseFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("showh5");
        transaction.add(R.id.layout_show_h5, mWebViewFragment);
        transaction.commitAllowingStateLoss();
        mH5Framlayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each call creates a new heartbeat stat. An existing vcall player starts with true. Otherwise
     * a vcall player is built from mVideoInfo and started with false, and nothing starts if that
     * build yields no player.
     */
    public void startBeamForVcall(VCall.IVCallCallback iVCallCallback) {
        upLiveHeartBeatStat = new UpLiveHeartBeatStat();

        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().startBeam(iVCallCallback, true, upLiveHeartBeatStat.getPrimaryStatsListener());
            upLiveHeartBeatStat.start(new VcallStatCallback(this));
        } else {
            initVcallPlayer(mVideoInfo);
            if (getAudienceVcallPlayer() != null) {
                getAudienceVcallPlayer().startBeam(iVCallCallback, false, upLiveHeartBeatStat.getPrimaryStatsListener());
                upLiveHeartBeatStat.start(new PlayerStatCallback(this));
            }
        }
    }

    /**
     * Closing the video runs on every call, but the stats, finishPlay and end report run only once
     * per play. mStopPlayerCalled is cleared only by triggerStartPlayer, so a second call here
     * does nothing beyond closeVideo and the listener reset.
     */
    public void stopPlayer(int i) {
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            mPlayerHolder.setmScreenChangedListener(null);
            mPlayerHolder.closeVideo();
        }
        if (mStopPlayerCalled) {
            return;
        }
        mStopPlayerCalled = true;
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            if (mPlayerHolder.getStats() != null) {
                if (mUserStop) {
                    mPlayerHolder.getStats().onUserStop();
                } else {
                    mPlayerHolder.getStats().onAutoStop();
                }
            }
            mPlayerHolder.finishPlay();
            reportOnVideoEnd(0);
        }
        if (isUseVcallPlayer && mAudienceVcallPlayer != null && mAudienceVcallPlayer.getPlayStats() != null) {
            if (mUserStop) {
                mAudienceVcallPlayer.getPlayStats().onUserStop();
            } else {
                mAudienceVcallPlayer.getPlayStats().onAutoStop();
            }
        }
        closePaidDialog();
    }

    /**
     * The early returns are checked in order. Trivia quits and opens the personal trivia screen.
     * An official channel moves to the next video unless a vcall is active or errorCode is 4. The
     * method then stops if chat refuses the end view, if the fragment is dismissed, or if the
     * activity is gone. mBLive, mEndError and mIsEndState are set before the activity check, so
     * they are recorded even when that check returns.
     */
    public void switchToEndState(VideoEndInfo info, int endCode) {
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isVCalling() + " endCode: " + endCode);
        removeMaskVcall();
        if (isTrivia() && isActivityAlive()) {
            quit();
            CalvaTraClient.getInstance().getCalvaTraInterface().launchPersonalTriviaAct(act);
            return;
        }
        if (isOfficialChannelLive(mVideoInfo) && !isVCalling() && info.errorCode != 4) {
            onNextVideoCome(mVideoInfo);
            return;
        }
        if (chatFragment != null && !chatFragment.isAllowShowEndLive()) {
            return;
        }
        if (mDimissState || isFragmentUnAvailable()) {
            return;
        }
        // The usable scroll height is the window height less 42dp. For example, a 1920px window at
        // density 3 gives 1920 - 126 = 1794px.
        setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0F));
        mBLive = info.bLive;
        mEndError = info.errorCode;
        mIsEndState = true;
        CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!LVConfigManager.configEnable.is_rotation) {
            activity.setRequestedOrientation(1);
        }
        // state already saved: keep the end info for later
        if (mHaveCalledSavestate && !mEndedByPhone) {
            mEndCache = new Bundle();
            mEndCache.putBoolean("bLive", mBLive);
            mEndCache.putInt("error", mEndError);
            mEndCache.putInt("stopStatus", info.stopStatus);
            return;
        }
        // Teardown order: the end view, status checks and player come before the chat fragment and
        // chat room, so stop reports are made while chat state still exists.
        enterLiveEnd(activity);
        mBaseHandler.removeCallbacks(mLiveStatusChecker);
        mbIsLiving = false;
        hideAskQuitDialog();
        stopPlayer(info.stopStatus);
        setLiveState(false);
        releaseVcallPlayer();
        if (chatFragment != null && mVideoInfo != null) {
            chatFragment.onWatchVideoStop();
        }
        removeChatFragment();
        reportEndTracer();
        unInitChatRoom();
        DelayManager.getInstance().reset();
        // An end error of 3 is reported with the flag false, and every other value with true.
        reportLeaveWatch(mEndError != 3);
        setIsCanScroll(false);
        // The delayed end step is posted after 500 ms only when no top contribution fragment is
        // open.
        if (mTopContributionFra == null) {
            mBaseHandler.postDelayed(new EndDelayRunnable(this), 500L);
        }
        reportWatchLiveDisconnect(endCode);
    }

    /**
     * mVideoInfo must be non-null. The built result replaces the current info.
     */
    public void switchVideoType(int vtype) {
        mVideoInfo.videoDataInfoProxy.access_vtype(vtype, 2);
        mVideoInfo = mVideoInfo.build();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + mVideoInfo.getVtype() + " new ");
    }

    public void toBTrackStream() {
        KEWLDataTrackModel model = new KEWLDataTrackModel();
        model.type = 12;
        if (mVideoInfo != null) {
            model.videoId = mVideoInfo.getVideoId();
        }
        CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(model);
    }

    /**
     * This runs once per play: isToPlayed blocks repeat calls, and a dismissed room never starts.
     * A private video (getIspvt() == 1) skips the watch and contribution report.
     */
    public void toPlay(boolean z, String videoSource) {
        if (isToPlayed || mDimissState) {
            return;
        }
        isToPlayed = true;
        mVideoInfo.videoDataInfoProxy.access_videosource(videoSource, 2);
        mVideoInfo.build();
        mStartLiveTime = System.currentTimeMillis();
        startPlayer(videoSource, z, false);
        if (mVideoInfo.getIspvt() != 1) {
            reportWatchAndQueryContribute();
        }
    }

    /**
     * Per-room state is reset before initPage so the new page starts from the new video info. A
     * null videoInfo leaves the current room untouched.
     */
    public void triggerStartPlayer(VideoDataInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment",
                "triggerStartPlayer" + (videoInfo != null ? videoInfo.getVideoId() : ""));
        mVideoInfo = videoInfo;
        setDimissState(false);
        isUserFinish = false;
        mbLoadingViewShow = false;
        mLoadingTick = 0;
        mLastKickVal = 0;
        mStopPlayerCalled = false;
        mStartPlayerAndChatRoomCalled = false;
        mUserStop = false;
        chatFragment = null;
        mFragWatchEnd = null;
        mPlayerHolder = null;
        mStartForeground = 0;
        mTotalForeground = 0;
        isAskFollowSend = false;
        setIsCanScroll(false);
        mShouldCancelVCallApplyOnLiveEnd = true;
        initPage();
        mDebugCreateTime = System.currentTimeMillis();
        ChatSDKUtil.getInstance().getChatInterface().removeExpireWhisperData();
        StartupController startupController = this.mStartupController;
        if (startupController != null) {
            startupController.hasStarted = false;
        }
        Log.d("CMVideoPlayerFragment", "CMFRA triggerStartPlayer end   vid:  "
                + (videoInfo != null ? videoInfo.getVideoId() : "") + "   this  : " + this);
    }

    /**
     * The dismiss state is set first, so toPlay, switchToEndState and vcallPlayToIJKPlayer return
     * early from here on.
     */
    public void triggerStopPlayer() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");
        setDimissState(true);
        onExitLiveRoom();
        ImageView prepareAnimation = mPrepare_animation;
        if (prepareAnimation != null) {
            prepareAnimation.setVisibility(View.VISIBLE);
        }
        if (mClose != null) {
            mClose.setVisibility(View.VISIBLE);
        }
        if (mLandPlayerView != null) {
            mLandPlayerView.removeAllViews();
        }
        if (mPlayerView != null) {
            mPlayerView.removeAllViews();
        }
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }
        // If the loading view is still up, the wait since the play request is reported with status
        // "3". kid is "1" for online, "2" for other non-short videos and "3" for short videos.
        if (mbLoadingViewShow && mVideoInfo != null) {
            tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
            DualTracerImpl.createSensorTracer("kewl_140002")
                    .setV("kid", mVideoInfo.isOnline() ? "1" : !mVideoInfo.isShortVideo() ? "2" : "3")
                    .setV("status", "3")
                    .setV("wtime", tickWait)
                    .setV("errno", 0)
                    .setV("errmsg", "")
                    .setV("liveid2", mVideoInfo.getVideoId())
                    .setV("streamname", getHostName(getCurrentVideoUrl()))
                    .setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())))
                    .report();
        }
    }

    /**
     * Both the global chat room switch and an IM type of 3 are required.
     */
    public boolean usingCMIM() {
        if (!IMManager.instance().isChatRoomEnabled()) {
            return false;
        }
        return mVideoInfo != null && mVideoInfo.getmIMType() == 3;
    }

    /**
     * The vcall player falls back to the regular player only while the room is live and shown.
     * When z is false and a vcall is in progress, nothing happens. Nine-beam videos never fall
     * back. mShouldRestartPlayerOnVCallStop makes the vcall stop path restart the regular player.
     */
    public void vcallPlayToIJKPlayer(boolean z, int toIJKErrType) {
        KewlLiveLogger.log("AudienceVcallPlayer",
                "vcallPlayToIJKPlayer " + z + " mVideoInfo:  " + mVideoInfo + "  isVCalling:  " + isVCalling()
                        + "  chatFragment:  " + chatFragment);
        if (!z && isVCalling()) {
            return;
        }
        if (mVideoInfo != null && mVideoInfo.isNineVideo()) {
            return;
        }
        if (isAdded() && !isFinish2() && !act.isFinishing() && !mIsEndState && !mDimissState) {
            isUseVcallPlayer = false;
            mShouldRestartPlayerOnVCallStop = true;
            isVcallToIJK = true;
            this.toIJKErrType = toIJKErrType;
            if (chatFragment != null) {
                chatFragment.resetVcallView();
                vcallStop();
            } else {
                onVCallStop(VCall.StopReason.USER_QUIT);
            }
        }
    }

    /**
     * A null intent is returned as is, and no start monitor fires.
     */
    public static Intent getStartIntent(Intent intent, String videoId, int from, boolean maybeOnline, String videoFrom) {
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("extra_maybe_online", maybeOnline);
            intent.putExtra("extra_replay_video_id", videoId);
            intent.putExtra("extra_stem_from", from);
            intent.putExtra("extra_video_from", videoFrom);
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoId, null);
        }
        return intent;
    }

    /**
     * Nothing launches until the SDK is initialised, common info exists and videoInfo is non-null.
     * The extras put after startPlay still go in before startActivity at the end.
     */
    public static void start(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap capture, int from, int stemSex, byte pageType, byte source) {
        if (!CalvaTraClient.getInstance().isHasInitSdk()) {
            LogHelper.d("CMVideoPlayerFragment", "initSdk, 初始化未成功" + " ,mHasInitSdk" + CalvaTraClient.getInstance().isHasInitSdk());
            return;
        }
        if (ApplicationDelegate.getCommonInfo() == null) {
            LogHelper.d("CMVideoPlayerFragment", "initSdk, commonInfo=null ");
            return;
        }

        if (videoInfo == null) {
            return;
        }

        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(), null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_stem_from", from);
        intent.putExtra("lm_view_start_page", pageType);
        intent.putExtra("lm_view_start_source", source);

        startPlay(context, videoInfo, intent, true);
        if (!TextUtils.isEmpty(videoInfo.getVideosrc())) {
            retryLog("enter start: " + videoInfo.getVideosrc());
        }
        if (downloadWrapper != null) {
            intent.putExtra("extra_player_video_download", downloadWrapper.marshall());
        }
        if (capture != null) {
            // Only the value returned by GlobalParamsUtil.push goes into the intent, not the
            // bitmap itself.
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(capture));
        }
        intent.putExtra("extra_stem_sex", stemSex);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity) && OSVersionUtils.isVersionAboveO()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (LVConfigManager.configEnable.is_rotation) {
            intent.putExtra("extra_override_pending_transition_oncreate", false);
        }
        context.startActivity(intent);
    }

    /**
     * fragmentTag defaults to "".
     */
    public static void startShortVideo(Context context, Intent intent, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap capture, int from, String channelNO) {
        startShortVideo(context, intent, videoInfo, downloadWrapper, capture, from, channelNO, "");
    }


    /**
     * The extra argument passed to the full overload is null.
     */
    public static void startShortVideo(Context context, Intent intent, VideoDataInfo videoInfo, VideoListDownloadWrapper downloadWrapper, Bitmap capture, int from, String channelNO, String fragmentTag) {
        startShortVideo(context, intent, null, videoInfo, downloadWrapper, capture, from, channelNO,
                fragmentTag);
    }


}
