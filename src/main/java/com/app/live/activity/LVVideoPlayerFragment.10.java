package com.app.live.activity;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.StringUtil;
import com.app.crash.ServiceConfigManager;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.event.VideoPlayerEvent;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.pay.PaidLiveManager;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.VideoSmallManagerUtils;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.live.immsgmodel.JoinChatroomMsgContent;
import live.video.player.support.LiveStatusCheckTask;
import live.video.player.support.NetworkUnavailableTask;
import live.video.player.support.NextVideoStartTask;
import live.video.player.support.LiveRefreshCallback;
import live.video.player.support.VideoClickListener;

import de.greenrobot.event.EventBus;

/**
 * 观看视频页面，包括观看在线视频、观看短视频、观看回放。
 */

public class LVVideoPlayerFragment extends BaseFra  implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    public int mServerCode = 0;
    public VideoDataInfo mVideoInfo;
    public AccountInfo mAuthorInfo;


    public DirectionalViewPager mContainer = null;
    public ChatFraSdk chatFragment;

    //占位图,头部
    public LowMemImageView mPrepare_animation = null;
    //占位图,脚部
    public LowMemImageView mPrepare_animation_floor = null;

    public boolean mbIsLiving = false;
    public boolean mbIsLiveStoppedSuccess = false;
    public boolean isChatFraFinish = false;
    public boolean mDimissState = true;
    //个人贡献榜(礼物贡献)Fragment
    public BaseFra mTopContributionFra;
    public BaseFra mGroupShareFragment;


    public BaseFra mWebViewFragment = null;


    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    //根布局
    public ViewGroup mRootView = null;
    //播放器的根容器
    public PlayerViewRoot mPlay_view_root_container = null;
    //播放器容器
    public ViewGroup mPlayerView;
    //播放器信息
    public TextView mPlayerInfoView;
    //当前的视频容器
    public ViewGroup mLandPlayerView;

    public boolean mEverJoinedChatroom = false;
    //标记用户自己点击退出
    public boolean mUserStop = false;
    public boolean mLeaveLiveRoom;

    //是否使用连麦播放器
    public boolean isUseVcallPlayer = false;
    //直播连麦播放器
    public AudienceVcallPlayer mAudienceVcallPlayer;
    //直播连麦播放器的container
    public ViewGroup mVCallContainer;

    public boolean mShouldFinishOnVCallStop = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;
    public boolean mHDSwitchClicked;

    public CMVideoPlayerActivity activity;

    public Runnable mLiveStatusChecker = new LiveStatusCheckTask(this);

    public MultiBeamInit multiBeamInit = new MultiBeamInit();

    @Override
    public void notifyVcallUiInitialized() {
        if (multiBeamInit != null) {
            multiBeamInit.notifyUiInitialized();
        }
    }

    //调试用的创建时间
    public long mDebugCreateTime;
    //观看视频时的卡顿次数
    public int mBufferCount;
    public long mLastBufferingStartTime;
    public CircleRotateLoadingView mWatchLoadingView;
    //loading
    public ProgressBar loadingParyer;

    //播放器接口
    public KewlPlayerVideoHolder mPlayerHolder;
    public IMStateMachine imStateMachine;

    public ViewGroup mPaidLiveDanmakuContainerView;
    //付费直播管理
    public PaidLiveManager mPaidLiveManager;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    //关闭按钮
    public View mClose;

    public VideoSmallManager videoSmallManager;
    public VideoSmallManager.OnVideoClickListener mOnVideoClickListener = new VideoClickListener(this);

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        mDebugCreateTime = System.currentTimeMillis();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Fragment fragment = chatFragment;
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onAudioMsg(GroupAudioOperMsgContent groupAudioOperMsgContent) {
        ChatFraSdk chatFraSdk = chatFragment;
        if (chatFraSdk != null) {
            chatFraSdk.getAudioMsg(groupAudioOperMsgContent);
        }
    }


    /*
     * --------------------------处理back事件--------------------------
     * */
    public void onBackPressedFragment() {

        // Back closes one open layer per press, in this order, and returns. The page is left only
        // when nothing is open.
        if (chatFragment != null) {
            //如果私聊弹窗是打开的
            if (chatFragment.isWhisperPanelShowing()) {
                //如果ChatFragment存在，那么就关闭私聊弹窗
                if (chatFragment != null) {
                    chatFragment.onWhisperFraBackPress();
                }
                return;
            } else if (chatFragment.isShowTriviaShare()) {
                //关闭答题的分享
                hideTriviaShare();
                return;
            } else if (isShowWebViewFragment()) {
                hideWebViewFragment();
                return;
            } else if (chatFragment.isPlateShow()) {
                chatFragment.hidePlate();
                chatFragment.hidePlateH5();
                return;
            } else if (isVCalling()) {
                //视频通话，退出视频通话
                mShouldFinishOnVCallStop = true;
                chatFragment.clickVcallCloseButton();
                return;
            }
        }
        //如果我的礼物贡献榜
        if (mTopContributionFra != null && mTopContributionFra.isShow()) {
            hideTopContributionFragment();
            return;
        }
        //如果是分享组件的弹窗
        if (mGroupShareFragment != null && mGroupShareFragment.isShow()) {
            hideGroupShareFragment();
            return;
        }
        // 判断是否展示退出询问框
        //如果视频不为空，并且正在直播，提示退出直播，不管是关闭直播还是退出直播
        if (mVideoInfo != null && mVideoInfo.isOnline() && mbIsLiving) {
            if (!askForExitFollow()) {
                askForCancelLive();
            }
            return;
        } else {//非直播的，可被退回退出的逻辑
            //如果聊天框存在
            if (chatFragment != null) {
                //如果动态布局存在并且处于模式1或2
                if (chatFragment.getDynamicBottomLayout() != null && (chatFragment.getDynamicBottomLayout().mode == 1 || chatFragment.getDynamicBottomLayout().mode == 2)) {
                    //关闭动态布局
                    chatFragment.getDynamicBottomLayout().setMode(0);
                    return;
                } else if (chatFragment.getCommentsParent() != null && chatFragment.getCommentsParent().getVisibility() == View.VISIBLE) {
                    //如果聊天列表显示
                    chatFragment.onCommentLayoutBack();
                    return;
                } else if (chatFragment.isGiftRankParentShow()) {
                    //如果打赏排行榜显示
                    chatFragment.onGiftRankBack();
                    return;
                }
            }
            //关闭H5
            if (mWebViewFragment != null && mWebViewFragment.isShow()) {
                hideWebViewFragment();
            }
        }
        //标记为用户主动退出
        mUserStop = true;
        //退出直播
        if (act != null) {
            act.setResult(Activity.RESULT_OK);
            act.onBackPressed();
        }
    }


    @Override
    public void onBeforeStartVCall() {
        // show vcall url stream
        KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
        //禁止滚动
        if (mContainer != null) {
            mContainer.setIsCanScroll(false);
        }
        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
            mPlayerView.removeAllViews();
        }
        // The normal player is stopped and flagged to restart once the call ends. mVCallContainer
        // is used without a null check, so it must already exist.
        stopPlayer(1);
        //显示VCall播放器容器
        mVCallContainer.setVisibility(View.VISIBLE);
        mShouldRestartPlayerOnVCallStop = true;
        //隐藏播放器信息
        if (mPlayerInfoView != null) {
            mPlayerInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBufferingEnd() {
        Log.e("buffer_stat", "onBufferingEnd");
        // A value of 0 means no buffering interval is open, so an end with no matching start is
        // ignored. Resetting to 0 below is what lets the next onBufferingStart count again.
        if (mLastBufferingStartTime > 0) {
            Log.e("buffer_stat", "onBufferingEnd bufferTime: " + (SystemClock.elapsedRealtime() - mLastBufferingStartTime));
            showQualitySwitch();
            mLastBufferingStartTime = 0;
        }
    }

    @Override
    public void onBufferingStart() {
        Log.e("buffer_stat", "onBufferingStart");
        // A second start while one is still open only closes the earlier interval and returns. It
        // is not counted, and no new timer starts. The next start after that is counted normally.
        if (mLastBufferingStartTime > 0) {
            //连续两次开始缓冲时，先结束上一次
            onBufferingEnd();
            return;
        }
        mBufferCount++;
        Log.e("buffer_stat", "onBufferingStart mBufferCount :" + mBufferCount);
        mLastBufferingStartTime = SystemClock.elapsedRealtime();
        showQualitySwitch();
    }

    @Override
    public void onCome(JoinChatroomMsgContent chatroomMsgInfo) {
        Log.d("CMVideoPlayerFragment","onChatRoomMsg name: " + chatroomMsgInfo.getName() + ", logo: " + chatroomMsgInfo.getLogo() + ", uid: " + chatroomMsgInfo.getUid());
        // Join danmaku needs both the container and the manager, and is shown only for a live
        // video with ispvt 1 while the broadcast dialog is showing.
        if(mPaidLiveDanmakuContainerView == null || mPaidLiveManager == null) {
            return;
        }
        //付费直播时显示进场弹幕
        if(mVideoInfo != null && mVideoInfo.getIspvt() == 1
                && mPaidLiveManager.isBroadcastDialogShowing() && mVideoInfo.isOnline()) {
            mPaidLiveManager.addGuestJoinDanmaku(chatroomMsgInfo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation changes only resize the player in shop mode or game live; otherwise the
        // layout is left as it is.
        if (mLandPlayerView == null || mPlayerHolder == null || !(LVConfigManager.configEnable.is_shop || isGameLive())) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
            if (LVConfigManager.configEnable.is_shop) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ApplicationDelegate.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // In landscape, screenWidth holds the display height, which is also used as the
                // view height. The width is 16:9 of that, e.g. 1080 high gives 1080*16/9 = 1920
                // wide. Multiplying before dividing keeps integer precision.
                final int screenWidth = params.height = displayMetrics.heightPixels;
                params.width = screenWidth *16/9;
                params.topMargin = 0;
                params.gravity = Gravity.CENTER;
            } else {
                params.height = LayoutParams.MATCH_PARENT;
                params.width = LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
            }
            mLandPlayerView.setLayoutParams(params);
            setSrollFrameLayoutLand(true);
        } else {
            setLandPlayerParams(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());
            setSrollFrameLayoutLand(false);
        }
    }

    public void onConnect(boolean connect) {
        // Assumes mVideoInfo and imStateMachine are set once the connection is up.
        if (connect && mVideoInfo.isOnline()) {
            imStateMachine.onImConnected();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaidLiveManager= new PaidLiveManager(mBaseHandler, getActivity());
        mLiveRefreshPresenter = new LiveRefreshPresenter(new LiveRefreshCallback(this));
        // The normal-exit flag stays false unless onDestroy reaches the full teardown path, where
        // it is set to true.
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(false);
        // Registering an already registered subscriber throws in EventBus, hence the check. It is
        // unregistered the same way in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /*
     * -----------------------------processing on onCreateView------------------------------
     * */

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //宿主activity为CMVideoPlayerActivity
        activity = (CMVideoPlayerActivity) getActivity();
        //activity_player 布局
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.activity_player, container, false);
            mPrepare_animation = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_preview);
            mPrepare_animation_floor = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_floor);
            mPlay_view_root_container = (PlayerViewRoot) mRootView.findViewById(R.id.play_view_root_container);

            mWatchLoadingView = (CircleRotateLoadingView) mRootView.findViewById(R.id.loading_watch);
            loadingParyer = (ProgressBar) mRootView.findViewById(R.id.loading_paryer);

            mClose = mRootView.findViewById(R.id.img_close);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeClick(true);
                }
            });
            initPage();
            // The small-video manager is created and registered globally only in shop mode. The
            // global reference is cleared on the full destroy path.
            if(LVConfigManager.configEnable.is_shop) {
                videoSmallManager =  new VideoSmallManager(getContext().getApplicationContext(), mVideoInfo,mOnVideoClickListener);
                VideoSmallManagerUtils.getInstance().setVideoSmallManager(videoSmallManager);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "onDestroy, mDimissState = " + mDimissState);
        // Assumes onCreateView has run, since these views are not null-checked here.
        mPrepare_animation_floor.setImageBitmap(null);
        mPrepare_animation.setImageDrawable(null);

        // With mDimissState set (true by default), only the short video cache download is
        // cancelled. Callback detach, destroy(), the normal-exit flag and the small-video reset
        // are all skipped.
        if (mDimissState) {
            // cancel the short video cache.
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(act.getApplicationContext()).cancel(mVideoInfo.getVideosrc());
            }
            return;
        }

        if (chatFragment != null) {
            chatFragment.setChatFraCMCallBack(null);
            chatFragment.setChatFraCMForwardIntent(null);
        }

        destroy();
        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(true);

        if (videoSmallManager != null) {
            videoSmallManager.hide();
        }
        VideoSmallManagerUtils.getInstance().setVideoSmallManager(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null so the danmaku manager is released only once. Later callers such as onCome
        // must handle null.
        if (mPaidLiveManager != null) {
            mPaidLiveManager.releaseDanmakuManager();
            mPaidLiveManager = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /*
       ================================================监听关闭当前页面的事件=================================================
    * */
    public void onEventMainThread(VideoPlayerEvent event) {
        if (event == null) {
            return;
        }
        // Type 1 closes the page for any video. Type 2 closes it only when the event's vid matches
        // the current video id. Both report a disconnect with code 0 before quitting.
        if (event.getType() == 1) {
            reportWatchLiveDisconnect(0);

            quit();
        } else if (event.getType() == 2 && !TextUtils.isEmpty(event.getVid())) {
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
                if (event.getVid().equals(mVideoInfo.getVideoId())) {
                    reportWatchLiveDisconnect(0);
                    quit();
                }
            }
        }
    }


    @Override
    public long onGetPlayDelay() {
        return getMediaPlayerHolder().getCurrentKeyFrameDelayMS();
    }

    @Override
    public boolean onHDClick(final boolean hdClicked) {
        // With no network, an error is reported and the end screen shown instead of switching
        // quality.
        if (!NetworkMonitor.networkConnected()) {
            reportPlayerError(-1, -1, -1, false);
            switchToEndState(new VideoEndInfo(false, 1, 3), 12);
            return false;
        }
        String url = null;

        // Quality 0 plays the small source and 1 plays videosrc. Any other value, or an empty url,
        // returns false with no state changed.
        if (playQuality() == 0) {
            url = mVideoInfo.getSmallsource();
        } else if (1 == playQuality()) {
            url = mVideoInfo.getVideosrc();
        }
        if (StringUtil.isEmpty(url)) {//failed
            return false;
        }
        // Stalls are counted afresh for the new stream, and the current play is reported as ended
        // before the restart.
        mBufferCount = 0;
        mHDSwitchClicked = true;
        reportOnVideoEnd(0);
        startPlayer(url, true, false);
        return true;
    }


    @Override
    public void onIMUpdataBeamInfo(String msg, int version) {
        //获取连麦的版本号
        ChatFraSdk chatFraSdk = chatFragment;
        if (chatFraSdk != null) {
            if (chatFraSdk.onHeartNeedReQuestBeamInfo(msg, version)) {
                MultiBeamInit.queryFromOuter(multiBeamInit);
            }
        }
    }

    @Override
    public void onJoin(boolean result) {
        if (result) {
            mEverJoinedChatroom = true;
        }
    }

    @Override
    public void onLiveStop(int event, String source, int type) {
        // Handled only for online videos and only while the end screen is not yet shown, so a
        // repeated stop does not switch to the end state twice.
        if (mVideoInfo != null && mVideoInfo.isOnline() && !isShowFragWatchEnd()) {
            if (imStateMachine != null) {
                imStateMachine.exitRoom(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), false);
            }
            // Type 7 carries a numeric server code in source. If it does not parse, mServerCode
            // keeps its previous value.
            if (type == 7 && !TextUtils.isEmpty(source)) {
                try {
                    mServerCode = Integer.parseInt(source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mbIsLiveStoppedSuccess = true;
            // Event 0 maps to reason 1; every other event maps to reason 3.
            int reason = 3;
            if (event == 0) {
                reason = 1;
            }
            switchToEndState(new VideoEndInfo(true, event, reason), type);
        }
    }

    @Override
    public void onNextVideoCome(VideoDataInfo videoDataInfo) {
        // A next video is ignored during a video call or once the activity is gone.
        if (!isVCalling() && isActivityAlive()) {
            // The next video always starts in portrait.
            if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            onExitLiveRoom();

            mAuthorInfo = null;
            isChatFraFinish = false;
            mAnchorDialogQueryManager = null;

            // The programme id is read from the current video before mVideoInfo is replaced below,
            // so this must stay ahead of the assignment.
            int programmeId = mVideoInfo.getProgramme_id();
            if (programmeId > 0) {
                videoDataInfo.videoDataInfoProxy.access_programme_id(programmeId, 2);
                videoDataInfo.build();
            }

            // update new video data
            mVideoInfo = videoDataInfo;
            // Posted so the new video starts after this callback has returned and the old room has
            // been left.
            mBaseHandler.post(new NextVideoStartTask(this));
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPause ");

        // When mDimissState is set, pause does nothing.
        if (mDimissState) {
            return;
        }

        if (mUserStop) {
            if (isUseVcallPlayer && mAudienceVcallPlayer != null) {
                mAudienceVcallPlayer.release();
            }
        }
    }

    @Override
    public void onPlayerEnd() {
        //点播视频结束，展示结束界面
        if (mVideoInfo != null && !mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
            onReplayEnd();
        }
        //直播结束，检测
        if (mVideoInfo != null && mVideoInfo.isOnline()) {
            mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
        }
        //短视频，重新播放
        if (mVideoInfo != null && !mVideoInfo.isOnline() && mVideoInfo.isShortVideo()) {
            if (!NetworkUtil.isNetworkAvailable(act)) {
                mBaseHandler.post(new NetworkUnavailableTask(this));
            } else {
                // Short videos loop unless the room is being left, and they are restarted only
                // when not already playing.
                if (!mLeaveLiveRoom) {
                    if (mPlayerHolder != null && !mPlayerHolder.isPlaying()) {
                        mPlayerHolder.start();
                        if (act != null && !act.isFinishing() && !act.isDestroyed() && act instanceof CMVideoPlayerActivity
                                && ((CMVideoPlayerActivity) act).isAutoPlayShortVideo()) {
                            ((CMVideoPlayerActivity) act).autoPlayAndLoop();
                        }
                    }
                }
            }
        }
    }
}
