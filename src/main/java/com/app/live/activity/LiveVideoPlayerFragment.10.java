package com.app.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.app.common.util.NetworkUtil;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.FlavorUtils;
import com.app.util.VideoSmallManagerUtils;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.VCall.StopReason;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.ChatFraReplay;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.config.MediaPullQualityReport;
import app.context.AppState;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.live.paid.PaidLiveController;
import app.live.share.model.ShareTarget;
import app.media.player.PlayerCallback;
import app.media.player.PlayerListener;
import app.media.player.PlayerViewListener;
import media.player.PreloadManager;
import app.net.callback.DensityUtil;
import app.net.dns.DnsPrefetcher;
import app.refresh.LiveRefreshPresenter;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import app.user.session.UserSession;
import app.live.room.chat.common.VCallListener;

import java.lang.ref.WeakReference;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerListener, PlayerViewListener, VCallListener,
        ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.StatusCallback, VideoUtil.CommandDelegate,
        ChatFraSdk.PlayerHostCallback, PlayerCallback, ChatFraSdk.ChatFraForYouCallback {

    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ViewGroup containerView = null;
    public LowMemImageView coverImage = null;
    public VideoDataInfo videoInfo;
    public boolean hasReported = false;
    public int currentIndex = 0;

    public boolean isEnding = false;
    public boolean hasPlayError = false;
    public boolean isActive = false;
    /**
     * Starts true. onDestroy, onPause and onPlayerError do their full work only once this has been
     * cleared.
     */
    public boolean isDismissed = true;
    public long enterTime2;
    public long startTime2;
    /**
     * -1 means no end-page start time is recorded.
     */
    public long endTimeMillis = -1L;
    public long lastShowTime;
    public String anchorId;
    public short chatRoomType;
    public short roomSubType;
    public int needPayGold;
    public String area;
    public byte enterSource;
    public CircleRotateLoadingView loadingView;
    public WatchVideoEndFragment endFragment;

    public KewlPlayerVideoHolder playerHolder;
    public ChatFraSdk chatFra;
    public ChatFraSdk.ChatFraForYouCallback forYouCallback;
    public AccountInfo accountInfo;
    public LiveRefreshPresenter adHelper;
    public ViewGroup rootView = null;
    public BaseFra parentFragment2;
    public View loadingMask;
    public ProgressBar progressBar;
    public ViewGroup byte_shopContainer;
    public LMShopConfigManager shopConfigManager;
    public VideoSmallManager smallWindowManager;

    public boolean isMatchmakerMode = false;
    public boolean isBackgrounded = false;
    public boolean isFinished;

    public PlayerViewRoot playerViewRoot = null;
    public long lastFrameTime;
    public LiveVideoPlayerActivity hostActivity;
    public PaidLiveController callStateChecker;
    public MediaPullQualityReport qosReporter;
    public ScrollFrameLayout scrollLayout;
    public IMStateMachine imStateMachine;
    public long activityCreateTime;
    public boolean isGuideShown;
    public AudienceVcallPlayer vcallPlayer;

    public boolean isEndStarted = false;
    public PhoneStateListener phoneStateListener = null;
    public AnchorDialogQueryManager anchorDialogManager;
    public int retryCount = 0;

    /**
     * Forwards phone call state changes to the fragment without keeping it alive.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            // The listener can outlive the fragment while it stays registered. Events that arrive
            // after the fragment is collected are dropped.
            if (fragment == null) {
                return;
            }
            // RINGING passes through without any call. Only OFFHOOK reports false and IDLE reports
            // true to handleCallState.
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    fragment.handleCallState(false);
                }
            } else {
                fragment.handleCallState(true);
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    public void reportPageStay() {
        ChatFraSdk chatSdk = chatFra;
        if(chatSdk != null){
            chatSdk.stopGuide();
        }
        // Stay time is reported only after the end sequence has started and the end page is
        // showing with a recorded start time. For example, endTimeMillis 10000 and now 13500
        // report a length of 3500 ms.
        if (isEndStarted) {
            if (isEndPageShowing() && (endTimeMillis != -1)) {
                long pagestaytime =  (System.currentTimeMillis() - endTimeMillis);
                lastShowTime = (pagestaytime);

                // Reset to -1 right away, so a second call reports nothing until a new start time
                // is stored.
                endTimeMillis = -1;

                // This compares exact class names, so a subclass of WatchVideoEndFragment does not
                // report.
                if ((endFragment != null) && (TextUtils.equals(endFragment.getClass().getName(), WatchVideoEndFragment.class.getName()))) {
                    BatchEvent event = new BatchEvent("kewl_pagestay_length");

                    event.setEnqueue(false);
                    event.setReportNow(true);
                    event.putString("uid", UserSession.getInstance().getUserId());
                    event.putByte("page", (byte) 113);
                    event.putLong("length", lastShowTime);
                    event.putInt("act", 2);

                    event.send();
                }

                // Cleared after sending, so the value is only held while the event is built.
                lastShowTime = 0;
            }
        }
    }

    public void applyBeamMode(Beam9DimensUtils.NineBeamMode mode) {
        if (videoInfo != null) {
            // The video info is updated before reload, so the reload uses the new mode key.
            videoInfo.setTqavType(mode.getModeKey());
            videoInfo.proxy.access_tqavtype(mode.getModeKey(), 2);
            videoInfo.reload();
        }
        // Matchmaker backgrounds are applied only when the feature is on, the mode is XTHREE_MODE
        // and a vcall player exists. Both bitmaps are decoded again on every call.
        if (LVConfigManager.configEnable.is_open_matchmaker && mode == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            if (vcallPlayer != null) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(),R.drawable.rendabex_bg);
                vcallPlayer.setBackground(bitmap);
                Bitmap headMatchMakerBitmap = BitmapFactory.decodeResource(AppState.getApplication().getResources(),R.drawable.bg_matchmaker_live_head);
                vcallPlayer.setHeadMatchBackground(headMatchMakerBitmap);
                vcallPlayer.setMatchmaker(true);
            }
        }
    }

    public final void quitVcall() {
        ChatFraSdk chatSdk = chatFra;
        if (chatSdk != null) {
            chatSdk.stopMyVcall(StopReason.USER_QUIT);
        }
    }

    /**
     * A selected index counts only when it is positive. Zero or a negative value falls back to
     * currentIndex, so a selected index of 0 cannot be told apart from no selection.
     */
    public int getVideoIndex() {
        int selectedIndex = getSelectedIndex();
        if (selectedIndex > 0) {
            return selectedIndex;
        }
        return currentIndex;
    }

    public void pausePlayer() {
        if (playerHolder != null && playerHolder.isPlaying()) {
            playerHolder.pause();
        }
    }

    public final void initScrollListener() {
        scrollLayout.setViewScrollListener(new ScrollFrameLayout.ViewScrollListener() {
            @Override
            public void onScrollEnd(boolean visible) {
                // Danmaku follows visibility at scroll end. Frame gifts stop and action 14 is
                // reported only when the page ends up hidden.
                LiveVideoPlayerFragment.this.setLiveState(visible);
                if (accessChatFra(LiveVideoPlayerFragment.this) != null) {
                    accessChatFra(LiveVideoPlayerFragment.this).setDanmakuVisible(visible);
                    if (!visible) {
                        accessChatFra(LiveVideoPlayerFragment.this).stopFrameGift();
                        accessChatFra(LiveVideoPlayerFragment.this).report_kewl_video_action(14);
                    }
                }
            }

            @Override
            public void onScrollStart() {
                // Scrolling starts by hiding danmaku, the keyboard, frame gifts and the guide,
                // whatever the final position will be.
                LiveVideoPlayerFragment.this.setLiveState(false);
                if (accessChatFra(LiveVideoPlayerFragment.this) != null) {
                    accessChatFra(LiveVideoPlayerFragment.this).setDanmakuVisible(false);
                    accessChatFra(LiveVideoPlayerFragment.this).hideKeyboard();
                    accessChatFra(LiveVideoPlayerFragment.this).stopFrameGift();
                    accessChatFra(LiveVideoPlayerFragment.this).stopGuide();
                }
            }
        });
    }

    public final void playVideo() {
        String vid = videoInfo.getVid();
        // With no video id there is nothing to play, so the host activity is closed.
        if (TextUtils.isEmpty(vid)) {
            act.finish();
            return;
        }
        if (!videoInfo.isRecording()) {
            LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
            // list types "1" and "9" map the video id through the list presenter
            startLivePlay(adHelper != null && activity != null && activity.hasVideoList()
                    && (TextUtils.equals(activity.getVideoDataType(), "1") || TextUtils.equals(activity.getVideoDataType(), "9")) ? adHelper.mapVideoId(vid) : vid,
                    videoInfo.getStreamType(), false, true);
        } else if (!isActive) {
            // Set before starting, so a repeat call never starts recording playback a second time.
            isActive = true;
            startRecordPlay(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Recorded before super runs, so anything triggered inside super already sees the creation
        // time.
        activityCreateTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment chatFragment = chatFra;
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {//设备配置变化的回调
        super.onConfigurationChanged(newConfig);

        if ((isGameLive() || LVConfigManager.configEnable.is_shop)) {
            if (byte_shopContainer != null) {
                if (playerHolder != null) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // The shop container fills the height below the status bar and keeps the
                        // video aspect ratio, centred horizontally. For example, a 1280x720 video
                        // on a 2340x1080 screen with a 60 px status bar gives h=1020, width=1813
                        // and leftMargin=263.
                        float f91 = playerHolder.getmVideoWidth() * 1.0f / playerHolder.getmVideoHeight();
                        int h = DensityUtil.getScreenHeight(AppState.getApplication()) - DensityUtil.getStatusBarHeight();
                        int byVideoHWidth = (int) (f91 * h);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) byte_shopContainer.getLayoutParams();
                        layoutParams.height = h;
                        layoutParams.width = byVideoHWidth;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = (DensityUtil.getScreenWidth(AppState.getApplication()) - byVideoHWidth) / 2;
                        byte_shopContainer.setLayoutParams(layoutParams);
                    } else {
                        adjustVideoLayout(playerHolder.getmVideoWidth(), playerHolder.getmVideoHeight());
                    }
                }
            }
        }

        if (rootView != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setScrollLandScreen(true);
            } else {
                setScrollLandScreen(false);
            }

            if ((isMatchmakerMode) && (vcallPlayer != null)) {
                vcallPlayer.updateSmallView();

                // The listener removes itself on the first layout, so it runs once per
                // configuration change. It takes the window size from the new configuration's dp
                // values, not from the layout bounds.
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        DensityUtil.setWindowHeight(DensityUtil.dp2px(newConfig.screenHeightDp));
                        DensityUtil.setWindowWidth(DensityUtil.dp2px(newConfig.screenWidthDp));

                        accessRootView(LiveVideoPlayerFragment.this).removeOnLayoutChangeListener(this);

                        if ((accessPlayerContainer(LiveVideoPlayerFragment.this) != null) && (accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams() !=null )) {
                            String windowSize = "onLayoutChange: " + DensityUtil.getWindowHeight() + "    " + DensityUtil.getWindowWidth();
                            String configSize = "onLayoutChange: " + DensityUtil.dp2px(newConfig.screenHeightDp) + "    " + DensityUtil.dp2px(newConfig.screenWidthDp);

                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().height = DensityUtil.getWindowHeight();
                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().width = DensityUtil.getWindowWidth();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KewlLiveLogger.log("CMVideoPlayerFragment", "------onCreate ");

        adHelper = new LiveRefreshPresenter(new LiveRefreshPresenter.PresenterView() {
            @Override
            public VideoListDownloadWrapper getDownloadWrapper() {
                if (fetchLiveActivity(LiveVideoPlayerFragment.this) instanceof LiveVideoPlayerActivity) {
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) fetchFragmentActivity(LiveVideoPlayerFragment.this);
                    return activity.getDownloadWrapper();
                }
                return null;
            }

            @Override
            public String getListId() {

                if (fetchContextActivity(LiveVideoPlayerFragment.this) instanceof LiveVideoPlayerActivity) {
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) fetchOwnerActivity(LiveVideoPlayerFragment.this);
                    return activity.getVideoDataType();
                }
                return "";
            }
        });

        if (!f.a.b.c_2.c().j(this)) {
            f.a.b.c_2.c().q(this);
        }

        if (LVConfigManager.configEnable.is_shop) {
            shopConfigManager = FlavorUtils.createLMShopConfig(act, couponCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        hostActivity = (LiveVideoPlayerActivity) getActivity();

        // The view is inflated only once. A re-created view reuses the same root and skips the
        // setup below.
        if (rootView == null) {

            rootView = (ViewGroup) inflater.inflate(R.layout.activity_player, container, false);


            // The window size is recomputed from the first layout whenever the screen or window
            // changed or no size is known yet (0). The listener then removes itself.
            if (DensityUtil.isScreenChanged() || DensityUtil.isWindowChanged() || (DensityUtil.getWindowWidth() == 0) || (DensityUtil.getWindowHeight() == 0)) {
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        DensityUtil.setWindowHeight(bottom - top);
                        DensityUtil.setWindowWidth(right - left);


                        accessRootView(LiveVideoPlayerFragment.this).removeOnLayoutChangeListener(this);

                        if ((accessPlayerContainer(LiveVideoPlayerFragment.this) != null) && (accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams() !=null )) {
                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().height = DensityUtil.getWindowHeight();
                            accessPlayerContainer(LiveVideoPlayerFragment.this).getLayoutParams().width = DensityUtil.getWindowWidth();
                        }

                    }
                });
            }
            coverImage = (LowMemImageView) rootView.findViewById(R.id.img_watch_loading_preview);
            playerViewRoot = (PlayerViewRoot) rootView.findViewById(R.id.play_view_root_container);
            loadingView = (CircleRotateLoadingView) rootView.findViewById(R.id.loading_watch);
            progressBar = (ProgressBar) rootView.findViewById(R.id.loading_paryer);
            loadingMask = rootView.findViewById(R.id.img_close);
            loadingMask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveVideoPlayerFragment.this.closePage(true);
                }
            });

            // Runs after all child views are looked up, so initPage can use them.
            initPage();

            if (LVConfigManager.configEnable.is_shop) {
                smallWindowManager = new VideoSmallManager(getContext().getApplicationContext(), videoInfo, smallWindowListener);
                VideoSmallManagerUtils.getInstance().setVideoSmallManager(smallWindowManager);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KewlLiveLogger.log("CMVideoPlayerFragment", "onDestroy, mDimissState = " + isDismissed);
        // The cover image drawable is released on every destroy, dismissed or not.
        coverImage.setImageDrawable(null);
        // A dismissed page only cancels a pending preload for a recording, and only if it has a
        // source. Chat callback removal, player release, unregistering and small-window cleanup
        // are all skipped.
        if (isDismissed) {
            if ((videoInfo != null) && videoInfo.isRecording() && (!StringUtils.isEmpty(videoInfo.getVideoSource()))) {
                PreloadManager.getInstance(act.getApplicationContext()).cancelPreload(videoInfo.getVideoSource());
            }
            return;
        }
        ChatFraSdk chatSdk = chatFra;
        if (chatSdk != null) {
            // The chat callback is cleared before the player is released, so the chat fragment
            // stops calling back into this page.
            chatSdk.setChatFraCMCallBack(null);
        }

        releasePlayer();
        if (f.a.b.c_2.c().j(this)) {
            f.a.b.c_2.c().u(this);
        }

        if (LVConfigManager.configEnable.is_shop) {
            if (smallWindowManager != null) {
                smallWindowManager.hide2();
            }
            // The shared small-window manager is cleared so it holds no reference to this page
            // after destroy.
            VideoSmallManagerUtils.getInstance().setVideoSmallManager(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is nulled after release, so a later onDestroyView does not release again.
        if (callStateChecker != null) {
            callStateChecker.releaseDanmaku();
            callStateChecker = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void onEventMainThread(ShareTarget shareTarget) {
        if (LVConfigManager.configEnable.isToB) {
            if (shareTarget == null)
                return;
        }


        // Platform 1 always closes the page. Platform 2 closes it only when the label matches the
        // current video id.
        if (shareTarget.getPlatform() == 1) {
            reportLeaveStat(0);
            finishWithResult();
        } else if (shareTarget.getPlatform() == 2) {
            if (!TextUtils.isEmpty(shareTarget.getLabel())) {
                if ((videoInfo != null) && (!TextUtils.isEmpty(videoInfo.getVid())) && (shareTarget.getLabel().equals(videoInfo.getVid()))) {
                    reportLeaveStat(0);
                    finishWithResult();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        KewlLiveLogger.log("CMVideoPlayerFragment", "------onPause ");

        if (isDismissed) {
            return;
        }
        // A matchmaker vcall player is released on pause only while the page is backgrounded.
        if( isBackgrounded && isMatchmakerMode  ){
            if(vcallPlayer != null){
                vcallPlayer.releasePlayer();
            }
        }
    }

    @Override
    public void onPlayerEnd() {
        // A live stream with a non-zero status goes back to normal mode when playback ends. A
        // recording restarts only if the network is up and the page isn't finished.
        if (videoInfo != null && !videoInfo.isStatusZero() && !videoInfo.isRecording()){
            this.requestNormalMode();
        }
        if (videoInfo != null && !videoInfo.isStatusZero() && videoInfo.isRecording()){
            if (!NetworkUtil.isNetworkConnected(act)) {
                // The toast is posted through the handler, not shown directly from the player
                // callback.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastFromRes(AppState.getApplication(), R.string.operate_failed, Toast.LENGTH_SHORT);
                    }
                });
            } else {
                if (!isFinished) {
                    if (playerHolder != null && !playerHolder.isPlaying()) {
                        playerHolder.start();
                        // Auto-play looping is requested only on a host that is still alive and
                        // has short-video auto-play on.
                        if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                            if (act instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) act).isShortVideoAutoPlay()) {
                                ((LiveVideoPlayerActivity) act).autoPlayAndLoop();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerError(int framework_err, int impl_err) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + framework_err + " extra == " + impl_err);
        logPlayerError("onPlayerError = what " + framework_err + " extra == " + impl_err);

        // Error codes go into the player stats before the dismissed check, so even a dismissed
        // page records them.
        if (playerHolder != null && playerHolder.getStats() != null) {
            playerHolder.getStats().setErrorWhat(framework_err);
            playerHolder.getStats().setErrorExtra(impl_err);
        }

        if (isDismissed) {
            return;
        }
        
        // A recording just shows loading. It never retries or reaches end handling from here.
        if (videoInfo != null && videoInfo.isRecording()) {
            showLoading(true);
            return;
        }

        // In matchmaker mode the four listed codes always fall back to the other player. A timeout
        // falls back only while the anchor hasn't left, and it returns whenever a chat fragment
        // exists. A timeout with no chat fragment falls through to end handling below.
        if (isMatchmakerMode) {
            if ((framework_err == AudienceVcallPlayer.errorDefault) || (framework_err == AudienceVcallPlayer.errorRoomClosed) ||
                    (framework_err == AudienceVcallPlayer.errorPlay) || (framework_err == AudienceVcallPlayer.errorUnknown)) {
                switchVcallToIjkPlayer(true, framework_err);
                return;
            }

            if (framework_err == AudienceVcallPlayer.errorTimeout) {
                ChatFraSdk chatSdk = chatFra;
                if (chatSdk != null) {

                    if (!chatSdk.mIsAnchorLeave) {
                        switchVcallToIjkPlayer(true, framework_err);
                    }
                    return;
                }
            }

            handleEndFromSwitch(framework_err, impl_err, 1, isPlayTimeValid());
            return;
        }

        // Outside matchmaker mode only these two codes, under their extra conditions, retry. Every
        // other case goes to end handling. The analytics event below is sent either way.
        if (framework_err == -110 && !isEndPageShowing() && isPlayTimeValid() && imStateMachine != null && imStateMachine.getIMClient().isConnected()) {
            retryVideo();
        } else if (framework_err == -10000 && isPlayTimeValid()) {
            retryVideo();
        } else {
            handleEndFromSwitch(framework_err, impl_err, 1, isPlayTimeValid());
        }

        // Time since startTime2 when the error arrived. kid is "1" for a zero status, "2" for a
        // live stream and "3" for a recording.
        long crashTime = System.currentTimeMillis() - startTime2;

        if (videoInfo != null) {
            EventBuilder builder = BatchEvent.createBatch("kewl_140002");
            builder.putString("kid", videoInfo.isStatusZero() ? "1" : (!videoInfo.isRecording()) ? "2" : "3");
            builder.putString("status", "2");
            builder.putLong("wtime", crashTime);
            builder.putInt("errno", framework_err);
            builder.putString("errmsg", framework_err + "," + impl_err);
            builder.putString("liveid2", videoInfo.getVid());
            builder.putString("streamname", parseHost(getVideoId()));
            builder.putString("serverip", DnsPrefetcher.getInstance().getHostAddress(parseHost(getVideoId())));
            builder.send();
        }
    }

    @Override
    public void onPlayerInfo(int framework_err, int impl_err) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + framework_err + " extra == " + impl_err);

        ChatFraSdk chatSdk = chatFra;
        // Without a chat fragment the buffering events are ignored entirely, including the
        // progress bar.
        if (chatSdk == null) {
            return;
        }

        // 701: buffering started, 702: buffering finished
        if (framework_err == 701) {
            if (LVConfigManager.configEnable.is_shop) {
                // The progress bar is toggled only for a replay chat fragment with shop enabled.
                // Status events go to any chat fragment.
                if (chatSdk instanceof ChatFraReplay) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }

            if (chatFra != null && videoInfo != null) {
                chatFra.notifyStatusEvent("buffering_begin", videoInfo.getUserId());
            }
        } else if (framework_err == 702) {
            if (LVConfigManager.configEnable.is_shop) {
                if (chatSdk instanceof ChatFraReplay) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }

            if (chatFra != null && videoInfo != null) {
                chatFra.notifyStatusEvent("buffering_end", videoInfo.getUserId());
            }
        }
    }
}
