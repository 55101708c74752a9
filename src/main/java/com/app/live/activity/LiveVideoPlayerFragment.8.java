package com.app.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.dialog.PrivateLivePasswordDialog;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.VideoEndShopFragment;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.BitmapUtil;
import com.app.util.CloudConfigDefine;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import app.live.gift2.GiftBalance;
import app.chatroom.ForbidUnblockNotifier;
import app.live.panel.PanelManager;
import app.live.room.chat.common.VCallListener;
import app.context.AppState;
import app.net.callback.DensityUtil;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.prefs.AppPreferences;
import app.refresh.LiveRefreshPresenter;
import app.live.gender.DataTrackModel;
import app.live.request.QualityConfig;
import app.live.report.StatsCollector;
import app.welvarex.ad.WelvarexAdManager;
import app.guard.purchase.GuardStageData;
import app.config.pref.ConfigPrefs;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Player page for one video: drives playback, the end page and pager scrolling, and receives chat,
 * video-call and player callbacks.
 */
public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    public long lastWatchTime;
    public int playerMode;
    public int landscapeBottom;
    public ScrollFrameLayout scrollLayout;
    public Beam9DimensUtils.NineBeamMode beamMode;
    public boolean isStopped;
    public String localUid;
    public boolean isSourceReported;
    public boolean isBackground;
    public VideoSmallManager smallWindowManager;
    public LiveVideoPlayerActivity hostActivity;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public short chatRoomType;
    public boolean isAnchorFriend;
    public int orientationMode;
    public short changedChatRoomType;
    public int errorCode;
    public PrivateLivePasswordDialog passwordDialog;
    public ChatFraSdk chatSdk;
    public short chatRoomBeamType;
    public boolean isGuideShown;
    public IMStateMachine imStateMachine;
    public StatsCollector playerController;
    public KewlPlayerVideoHolder playerHolder;
    public LiveRefreshPresenter adHelper;
    public long lastFrameTime;
    public VideoDataInfo videoInfo;
    public long enterTime2;
    public ViewGroup landPlayerContainer;
    public ViewGroup bottomContainer;
    public AccountInfo accountInfo;
    public ShortLoadingView loadingView2;
    public WatchVideoEndFragment endFragment;
    public BaseFra parentFragment;
    public boolean isFinished;
    public AudienceVcallPlayer vcallPlayer;
    public int currentIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup containerView = null;
    public int playType = 0;
    public boolean isEnding = false;
    /**
     * Starts true, so showShortLoading and switchToEndState do nothing until it is cleared, e.g.
     * by setPageReady(false).
     */
    public boolean isDismissed = true;
    public boolean isInitDone = false;
    public boolean isScrollLocked = false;
    public int sourceType = 1;
    public DelayedPlayerTask initTask = new DelayedPlayerTask();
    public boolean isStateSavedOnEnd = false;
    public BaseFra currentFragment = null;
    /**
     * Reset to 3 on each handleVideoStop.
     */
    public AtomicInteger pendingCallbacks = new AtomicInteger(3);
    public long endTimeMillis = -1L;
    public ViewGroup rootView = null;
    public PlayerViewRoot playerViewRoot = null;
    public GiftBalance playerCallback = null;
    public Bundle savedEndArgs = null;
    public boolean isBackgrounded = false;
    public boolean isMatchmakerMode = false;
    public MultiBeamInit mHelper = new MultiBeamInit();
    public boolean isBackgroundPlayPending = false;
    /**
     * An empty value makes getVideoId fall back to the video source.
     */
    public String currentUrl = "";
    public boolean isEndStarted = false;

    @Override
    public int getGuardType() {
        // 0 when there is no state machine.
        return imStateMachine != null ? imStateMachine.getGuardType() : 0;
    }

    public ChatFraSdk getChatFraSdk() {
        return chatSdk;
    }

    public void setScrollCanClear(boolean canClear) {
        if (scrollLayout != null) {
            scrollLayout.setCanClear(canClear);
        }
    }

    public Bitmap getLastFrameBitmap() {
        return playerHolder == null ? null : playerHolder.getLastFrame();
    }

    /**
     * False without video info; otherwise true for any non-zero status.
     */
    public final boolean isNotReplayVideo() {
        if (videoInfo == null) {
            return false;
        }
        return !videoInfo.isStatusZero();
    }

    public final void reportWatchDuration() {
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.getVType() != 8) {
            return;
        }
        // Whole seconds by integer division, e.g. 95,400 ms gives 95.
        long duration = (System.currentTimeMillis() - lastWatchTime) / 1000L;
        WelvarexAdManager.getInstance().onAdEvent((int) duration);
    }

    public final void handleVideoStop() {
        // Cancels the pending delayed init so it cannot start playback after a stop.
        mBaseHandler.removeCallbacks(initTask);
        if (LVConfigManager.configEnable.is_shop && hostActivity != null && !hostActivity.backPressed) {
            if (startSmallWindow()) return;
        }
        // Playback is stopped here only when backgrounded or when the holder lacks texture
        // support; otherwise only isFinished may change.
        if (!isBackgrounded && (playerHolder == null || playerHolder.isTextureSupported())) {
            // a player that is still expected to run marks the page as finished
            if ((playerHolder == null || isEnding || !isPlayerPlaying() || playerHolder.isPlaying())
                    && (playerHolder == null || !isEnding || !isPlayerPlaying())) {
                // When the condition above holds, only a recording marks the page finished.
                if (videoInfo != null && videoInfo.isRecording()) {
                    isFinished = true;
                }
            } else {
                isFinished = true;
            }
        } else {
            stopPlayback();
        }
        // Reached on every path except a successful small-window start, which returns early and
        // leaves the counter as it was.
        pendingCallbacks.set(3);
    }

    public final String getVideoId() {

        // Returns currentUrl when set, else the video source, else "".
        if (!TextUtils.isEmpty(currentUrl)) {
            return currentUrl;
        } else {
            if (videoInfo != null) {
                return videoInfo.getVideoSource();
            }
        }
        return "";
    }

    public boolean isForYouSlideShowing() {
        // True only with the cloud switch on and either the end page visible or the for-you switch
        // shown on an uncleared screen.
        if (CloudConfigDefine.isOpenForYouSlide()) {
            if ((endFragment != null && endFragment.isShow())
                    || (chatSdk != null && chatSdk.isShowForYouSwitch()
                    && (scrollLayout != null && !scrollLayout.isClearScreen()))) {
                return true;
            }
        }
        return false;
    }

    public void setPageReady(boolean ready) {
        this.isDismissed = ready;
    }

    /**
     * Release runs on every call, ahead of the isStopped latch, while stop statistics are reported
     * only on the first call.
     */
    public void stopPlayback() {
        if (playerHolder != null && !isMatchmakerMode) {
            playerHolder.setmScreenChangedListener(null);
            playerHolder.release();
        }
        if (isStopped) {
            return;
        }

        isStopped = true;

        if (playerHolder != null && !isMatchmakerMode) {

            if (playerHolder.getStats() != null) {
                if (isBackgrounded) {
                    playerHolder.getStats().reportBackgroundStop();
                } else {
                    playerHolder.getStats().reportForegroundStop();
                }
            }

            playerHolder.bindStatsToPlayer();

            reportPlayStats(0);
        }

        if (isMatchmakerMode && vcallPlayer != null && vcallPlayer.getStatsReporter() != null) {
            if (isBackgrounded) {
                vcallPlayer.getStatsReporter().reportBackgroundStop();
            } else {
                vcallPlayer.getStatsReporter().reportForegroundStop();
            }
        }
        dismissOverlay();
    }

    @Override
    public ViewGroup getVideoContainer2() {
        return bottomContainer;
    }

    public int getPlayerMode() {
        return playerMode;
    }

    public final boolean isEndPageShowing() {
        return endFragment != null && endFragment.isShow();
    }

    public final void refreshChatVideoInfo(boolean resetChat) {
        if (resetChat) {
            resetChatState();
        }
        if (chatSdk != null) {
            applyLandscapeBottom();
            chatSdk.setVideoInfo(videoInfo);
        }
    }

    public final void clearDynamicCommentLike() {
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // The extra is overwritten with 0, not removed.
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
    }

    @Override
    public void onMemberUpdate(String roomId, int type, String noticeId, int userCount, boolean isNeedUpdateUi) {
        if (chatSdk != null) {
            // Beam info is re-queried only when the chat SDK asks for it.
            if (chatSdk.onHeartNeedReQuestBeamInfo(roomId, type, noticeId, userCount, isNeedUpdateUi)) {
                MultiBeamInit.runQuery(mHelper);
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public final void showShortLoading(boolean showing) {
        if (isDismissed) {
            return;
        }
        if (showing) {
            if (loadingView2 == null) {
                // Looked up lazily; hiding drops the reference, so the next show looks it up again
                // from rootView, which must be set.
                loadingView2 = (ShortLoadingView) rootView.findViewById(R.id.loading_short);
            }
            loadingView2.setVisibility(View.VISIBLE);
            loadingView2.startAnimating();
        } else {
            if (loadingView2 != null) {
                loadingView2.setVisibility(View.GONE);
                loadingView2.stopAnimating();
                loadingView2 = null;
            }
        }
    }

    public void setScrollEnabled(boolean can) {
        // While locked, enable requests are dropped but disable requests still pass.
        if (isScrollLocked && can) {
            return;
        }

        LiveVideoPlayerActivity cm = (LiveVideoPlayerActivity) getActivity();

        if (cm == null) return;

        String fb = " can = " + can + " cm.canEnableScroll() = " + cm.canExitPlayer();
        String fc = " \u2248   " + Log.getStackTraceString(new Throwable());


        // Changes go through only when the activity allows exit or the request is a disable;
        // chatSdk can veto the change entirely or turn an enable into a disable.
        if (cm.canExitPlayer() || !can) {
            if (chatSdk != null) {
                if (!chatSdk.enableSetScroll()) {
                    return;
                }
                if (!chatSdk.enableScroll()) {
                    can = false;
                }
            }
            if (viewPager != null) {
                viewPager.setIsCanScroll(can);
            }
        }

        // Orientation mode 2 forces paging off whenever this line is reached, overriding an enable
        // made above.
        if (orientationMode == 2) {
            if (viewPager != null) {
                viewPager.setIsCanScroll(false);
            }
        }

    }

    public final void handlePlayerError(int frameworkErr, int implErr, int extra, boolean isQuaChange) {
        reportPlayerError(frameworkErr, implErr, extra, isQuaChange);
        if (!isEndPageShowing()) {
            // Code 13 for the default player error, 12 for any other; the error is reported even
            // when the end page is already showing.
            int showCode = frameworkErr == AudienceVcallPlayer.errorDefault ? 13 : 12;
            switchToEndState(new QualityConfig(false, 1, 3), showCode);
        }
    }

    /**
     * Order matters: a flagged multi-beam video wins over the audio web-game text, which wins over
     * the co-broadcast text; XTHREE mode keeps the default text.
     */
    public final int getQuitConfirmTextRes() {
        if (videoInfo == null) {
            return R.string.vcall_hangup_confirm;
        }
        if (videoInfo.isMultiBeam() && isVideoFlagged()) {
            return R.string.nine_beam_audio_quit_tip;
        }
        if (isAudioLive()) {
            if (chatSdk != null && chatSdk.isWebGameStart()) {
                return R.string.audio_webgame_audience_end_tips;
            }
        }
        if (!CommonsSDK.isHost() && (videoInfo.isCoBroadcast() || videoInfo.isMultiBeam())) {
            if (beamMode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                return R.string.vcall_hangup_confirm;
            }
            return R.string.co_broadcast_finish_by_self;
        }
        return R.string.vcall_hangup_confirm;
    }

    public final boolean isFilterEnabled() {
        if (ConfigPrefs.getInstance().isVideoInfoSwitch()) {
            return true;
        }
        return false;
    }

    public void applyLandscapeBottom() {
        // Dereferences videoInfo without a check; landscapeBottom stays 0 until adjustVideoLayout
        // computes it, so nothing is pushed before then, and only status-zero videos get it.
        if (videoInfo.isStatusZero() && chatSdk != null && landscapeBottom > 0) {
            chatSdk.setLandPlayerBottom(landscapeBottom);
        }
    }

    public void switchToEndState(QualityConfig errorIn, int errorType) {

        // The dialog is dismissed even when a later check keeps the end page from showing.
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.dismiss();
        }
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isVCalling() + " endCode: " + errorType);

        hideTopLayout();

        // A locked video outside a video call is routed to onVideoInfoChanged instead of the end
        // page, unless the level is 4.
        if (isVideoLocked(videoInfo) && !isVCalling() && errorIn.level != 4) {
            onVideoInfoChanged(videoInfo);
            return;
        }
        if (chatSdk != null && !chatSdk.isAllowShowEndLive()) {
            return;
        }

        if (isDismissed || isDetachedOrFinished()) {
            return;
        }

        // Leaves 42 dp at the bottom; e.g. a 2340 px screen at density 3 gives 2340 - 126 = 2214
        // px.
        updatePagerHeight(DensityUtil.getScreenHeight() - DensityUtil.dpToPx(42f));
        isAnchorFriend = errorIn.enabled;
        errorCode = errorIn.level;
        isEndStarted = true;
        LiveVideoPlayerActivity act = (LiveVideoPlayerActivity) getActivity();
        if (act == null || act.isFinishing() || act.isDestroyed()) {
            return;
        }

        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // When state was saved and init is not done, the end arguments are stashed under "bLive",
        // "error" and "stopStatus" and all teardown below is deferred; isEndStarted and errorCode
        // are already set by then.
        if (isStateSavedOnEnd && !isInitDone) {
            savedEndArgs = new Bundle();
            savedEndArgs.putBoolean("bLive", isAnchorFriend);
            savedEndArgs.putInt("error", errorCode);
            savedEndArgs.putInt("stopStatus", errorIn.count);
            return;
        }

        mBaseHandler.removeCallbacks(statusPollTask);
        isEnding = false;
        dismissProgressDialog();
        stopPlayback();

        setLiveState(false);
        releasePlayer2();
        // The replay end page needs non-zero status on both this fragment's and the activity's
        // video info, and playType 2.
        boolean isReplayEnd = videoInfo != null
                && !videoInfo.isStatusZero()
                && act.getVideoInfo() != null
                && !act.getVideoInfo().isStatusZero()
                && playType == 2;


        if (isReplayEnd) {
            endFragment = new WatchReplayEndFragment();
        } else {
            endFragment = new WatchVideoEndFragment();
        }

        endFragment.setWatchData(playerCallback);
        endFragment.setPageInfo(getPageIndex(), sourceType);
        if (chatSdk != null)
            endFragment.setEntryInfo(errorCode, chatSdk == null ? 0 : chatSdk
                    .getHeadCount(), videoInfo, accountInfo);

        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootView.findViewById(R.id.frag_watch_end).setVisibility(View.VISIBLE);
        // In shop mode the container gets a VideoEndShopFragment held only in a local that shadows
        // the field; the field keeps the end fragment built above, which is configured but never
        // added.
        if (LVConfigManager.configEnable.is_shop) {//end 页展示后添加 视频详情
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (smallWindowManager != null) {
                smallWindowManager.hide2();
            }
            if (hostActivity != null) {
                hostActivity.backPressed = true;
            }
            Fragment endFragment = new VideoEndShopFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "WATCH_LIVE");
            bundle.putInt("args_error", errorCode);
            bundle.putParcelable("videoInfo", videoInfo);
            bundle.putString("nickname", getVideoId2());
            bundle.putString("icon", getDisplayName());
            endFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace run after state is saved; the transaction
            // can then be lost on restore.
            getChildFm().beginTransaction().replace(R.id.frag_watch_end, endFragment).commitAllowingStateLoss();
        } else {
            getChildFm().beginTransaction().replace(R.id.frag_watch_end, endFragment).commitAllowingStateLoss();
        }
        // Exact class names are compared, so the WatchReplayEndFragment subclass never stamps the
        // end time; only the first stamp is kept because -1 marks it unset.
        if (TextUtils.equals(endFragment.getClass().getName(), WatchVideoEndFragment.class.getName())) {
            if (endTimeMillis == -1) {
                endTimeMillis = System.currentTimeMillis();
            }
        }
        showWatchLoading(false);
        if (chatSdk != null && videoInfo != null) {
            chatSdk.onWatchVideoStop();
        }
        removeChatFragment();
        reportPlaybackStats();
        releaseImResources();
        ForbidUnblockNotifier.getInstance().cancelNotice();
        // Only error code 3 passes false.
        reportLeaveStats(!(errorCode == 3));
        // Paging is turned off with the end page and, without a parent fragment, turned back on
        // after 500 ms, still subject to the lock and activity checks in setScrollEnabled.
        setScrollEnabled(false);
        if (parentFragment == null) {
            mBaseHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    setScrollEnabled(true);
                }
            }, 500);
        }
        reportWatchDuration();
    }

    @Override
    public void beGuardian(GuardStageData.StageGroup data) {
        if (imStateMachine != null) {

            int type;
            // Types 2 and 3 pass through; anything else becomes 1.
            switch (data.getType()) {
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
    public long getStartTime() {
        return this.getPlayerHolder().getCurrentKeyFrameDelayMS();
    }

    /**
     * Only a null url is caught; Uri.getHost can still return null for a url without a host.
     */
    public final String parseHost(String url) {
        String host = "";
        try {
            host = Uri.parse(url).getHost();
        } catch (NullPointerException e) {
        }
        return host;
    }

    public boolean isBackgroundPlayPending() {
        return isBackgroundPlayPending;
    }

    /**
     * The container height follows the ratio i2 / i at full screen width and sits a third of the
     * spare height from the top; e.g. 1280 x 720 on a 1080 x 2340 screen gives ratio 0.5625,
     * height 607, top margin 577 and landscapeBottom 1184. i must be non-zero.
     */
    public final void adjustVideoLayout(int i, int i2) {
        float ratio = i2 * 1.0f / i;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) landPlayerContainer.getLayoutParams();
        layoutParams.height = (int) (DensityUtil.getScreenWidth() * ratio);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.topMargin = (int) ((DensityUtil.getScreenHeight() - DensityUtil.getScreenWidth() * ratio) / 3.0f);
        layoutParams.leftMargin = 0;
        landscapeBottom = (int) (DensityUtil.getScreenWidth() * ratio)
                + (int) ((DensityUtil.getScreenHeight() - DensityUtil.getScreenWidth() * ratio) / 3.0f);
        // Pushed to chat before the new layout params are applied.
        applyLandscapeBottom();
        landPlayerContainer.setLayoutParams(layoutParams);
    }

    public void switchVideoType(int newType) {
        // videoInfo is replaced with the instance returned by reload.
        videoInfo.proxy.access_vtype(newType, 2);
        videoInfo = videoInfo.reload();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + videoInfo.getVType() + " new ");
    }

    public final Intent getActivityIntent() {
        return act.getIntent();
    }

    public final void enableLoopingIfLocked() {
        if (playerHolder != null && isVideoLocked(videoInfo)) {
            playerHolder.setLooping(true);
        }
    }

    public void trackDataEvent() {//数据打点
        DataTrackModel dataTrackModel = new DataTrackModel();
        dataTrackModel.eventId = 12;
        if (videoInfo != null) {
            dataTrackModel.vid = videoInfo.getVid();
        }
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(dataTrackModel);
    }

    @Override
    public void doCommand(VideoUtil.Command command, VideoUtil.CommandDelegate.Callback callback) {
        // Fails at once without a playing player; only CMD_SCREENSHOT is handled, every other
        // command fails.
        if (playerHolder == null || !isPlayerPlaying()) {
            notifyCallbackResult(callback, false, null);
            return;
        }

        if (command == VideoUtil.Command.CMD_SCREENSHOT) {
            // Posted to the fragment's handler, so the callback is answered later from there
            // rather than within this call.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        Bitmap bitmap = getLastFrameBitmap();
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {

                            // The previous drawing-cache flag is saved so it can be restored on
                            // both the failure and success paths.
                            boolean isEnabled = getOverlayContainer(LiveVideoPlayerFragment.this).isDrawingCacheEnabled();
                            getOverlayContainer(LiveVideoPlayerFragment.this).setDrawingCacheEnabled(true);
                            Bitmap bitmap1 = getOverlayContainer(LiveVideoPlayerFragment.this).getDrawingCache();
                            if (bitmap1 == null || bitmap1.getWidth() <= 0 || bitmap1.getHeight() <= 0) {
                                getOverlayContainer(LiveVideoPlayerFragment.this).setDrawingCacheEnabled(isEnabled);
                                onCommandCallback(callback, false, null);
                            } else {
                                // Scales so the overlay width maps to 360 px, e.g. 1080 px gives a
                                // factor of about 0.333.
                                float scaleSize = 360f / bitmap1.getWidth();
                                Bitmap result = BitmapUtil.getInstance().getScreenshot(bitmap, bitmap1, false, scaleSize);
                                getOverlayContainer(LiveVideoPlayerFragment.this).setDrawingCacheEnabled(isEnabled);
                                if (result != null) {
                                    onCommandCallback(callback, true, result);
                                } else {
                                    onCommandCallback(callback, false, null);
                                }
                            }
                        } else {
                            onCommandCallback(callback, false, null);
                        }
                    } catch (Throwable ex) {
                        onCommandCallback(callback, false, null);
                    }
                }
            });
        } else {
            notifyCallbackResult(callback, false, null);
        }
    }

    public boolean isEndStarted() {
        return isEndStarted;
    }

    public final void updateStateMachineEndState() {
        if (imStateMachine != null && videoInfo != null) {
            imStateMachine.setNewLiveSession(isVideoLocked(videoInfo));
        }
    }

    public void onVideoSourceChanged(boolean autoStart, String source) {

        // Latched: only the first source change after the page is ready starts playback; later
        // ones are ignored.
        if (isSourceReported || isDismissed) {
            return;
        }

        isSourceReported = true;

        videoInfo.proxy.access_videosource(source, 2);
        videoInfo.reload();

        // Start of the watch period measured by reportWatchDuration.
        lastWatchTime = System.currentTimeMillis();
        startPlayer(source, autoStart, false);
        // Contributions are queried only when isPvt is neither 1 nor 2.
        if (videoInfo.getIsPvt() != 1 && videoInfo.getIsPvt() != 2) {
            queryContribute();
        }

    }

    @Override
    public void onRefreshUi() {
        if (mHelper != null) {
            mHelper.notifyUiInitialized();
        }

    }

    public PanelManager getManagerImpl() {
        if (chatSdk != null) {
            return chatSdk.MANAGER_IMPL;
        }
        return null;
    }

    public final void markVideoPrepared() {
        if (!isMatchmakerMode) {
            if (playerHolder == null || playerHolder.isPlaying()) {
                logVideoPrepared("markVideoPrepared isPlaying return!");
                return;
            }
        }
        // videoInfo is dereferenced here without a check, so it must be set; an already marked
        // video never re-arms the timeout.
        if (videoInfo.isPrepareMarked()) {
            return;
        }
        if (isMatchmakerMode) {
            if (vcallPlayer == null || vcallPlayer.isPlaying()) {
                logVideoPrepared("markVideoPrepared mAudienceVcallPlayer isPlaying return!");
                return;
            }
        }
        // Matchmaker mode reads the timeout in seconds, e.g. 8 gives 8000 ms, and zero or less
        // skips it; a video with non-zero status gets a fixed 10 s; otherwise the stored value is
        // taken as milliseconds.
        long timeout;
        if (isMatchmakerMode) {
            if (AppPreferences.getInstance(AppState.getContext()).getVcallPrepareTimeoutSeconds() <= 0) {
                return;
            }
            timeout = AppPreferences.getInstance(AppState.getContext()).getVcallPrepareTimeoutSeconds() * 1000L;
        } else {
            if (videoInfo != null && !videoInfo.isStatusZero()) {
                timeout = 10000L;
            } else {
                timeout = AppPreferences.getInstance(AppState.getContext()).getPrepareTimeoutMillis();
            }
        }
        logVideoPrepared("markVideoPrepared" + timeout + "  isUseVcallPlayer:  " + isMatchmakerMode);
        // Removing first keeps a single pending timeout when this runs again.
        mBaseHandler.removeCallbacks(retryTimeoutTask);
        mBaseHandler.postDelayed(retryTimeoutTask, timeout);
    }

    public final void handleBackgroundPlay() {
        // With background play disabled, playback resumes only for ChatFraWatchLive with a small
        // window present but not showing; with it enabled, playback always resumes.
        if (!LinkliveSDK.getInstance().isEnableBackgroundPlay()) {
            if (chatSdk instanceof ChatFraWatchLive) {
                if (smallWindowManager != null && !smallWindowManager.isShowing()) {
                    handlePlayResume();
                }
            }
        } else {
            handlePlayResume();
        }
        // In matchmaker mode without background play, isBackground is set and the video-call
        // player is paused under the same small-window condition.
        if (isMatchmakerMode && !LinkliveSDK.getInstance().isEnableBackgroundPlay()) {
            isBackground = true;
            if (chatSdk instanceof ChatFraWatchLive) {
                if (smallWindowManager != null && !smallWindowManager.isShowing()) {
                    String state = "" + isBackground;
                    if (vcallPlayer != null) {
                        vcallPlayer.pause();
                    }
                }
            }
        }
    }
}
