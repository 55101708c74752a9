package com.app.live.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.StringUtil;
import com.app.crash.ServiceConfigManager;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.FlavorUtils;
import com.app.util.GlobalParamsUtil;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.lvvideo.chat.view.SizeChangeFrameLayoutLayout;
import com.torrovex.video.chat.activity.IConnectInterface;
import app.live.player.callback.AccountInfoCallback;
import app.live.player.callback.ImagePreloadCallback;
import app.live.player.callback.RetryTimeoutTask;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    public ChatFraSdk chatFragment;
    public String vid;
    public boolean isToPlayed;
    public boolean mIsland;
    public VideoDataInfo mVideoInfo;
    public ShortLoadingView mShortLoadingView;
    public boolean videoCoverIsDef = true;

    public AccountInfo mAuthorInfo;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public WatchVideoEndFragment mFragWatchEnd;
    public ViewGroup mLandPlayerView;
    public KewlPlayerVideoHolder mPlayerHolder;
    public TextView mPlayerInfoView;
    public ViewGroup mPlayerView;
    public ViewGroup mVCallContainer;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean mDimissState = true;
    public int videoWidth = -1;
    public int videoHeight = -1;
    public ViewGroup mRootView = null;
    public SizeChangeFrameLayoutLayout mPlayerRoot = null;
    public PlayerViewRoot mPlay_view_root_container = null;
    public boolean mUserStop = false;
    public boolean mIsEndState = false;

    public boolean isUseVcallPlayer = false;
    public ViewGroup mPlayingViewRoot = null;
    private void initPlayView() {
        if (mPlayingViewRoot == null) {
            // Inflated without attaching, then added below only when it has no parent.
            mPlayingViewRoot = (ViewGroup) act.getLayoutInflater().inflate(R.layout.play_view_root, mPlay_view_root_container, false);
        }
        Log.d(AudienceVcallPlayer.TAG, "initPage:  end");
        // addView fails for a child that already has a parent, so the cached root is only attached
        // when it is detached.
        if (mPlayingViewRoot.getParent() == null) {
            mPlay_view_root_container.addView(mPlayingViewRoot);
        }
        mPlayerRoot = (SizeChangeFrameLayoutLayout) mRootView.findViewById(R.id.play_view_root);
        mPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.player_view);
        setScreenSatus();
    }

    private void initUserTitle() {
        mAnchorDialogQueryManager = new AnchorDialogQueryManager();
        mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
        mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());
        mAnchorDialogQueryManager.getAccountInfo(mVideoInfo.getUserId(),
                new AccountInfoCallback(this));
    }

    public final void initUserTitleAndReport() {
        initUserTitle();
        // 上报
        if (!mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
            (new BaseTracerImpl("kewl_90001")).setV("liveid2", mVideoInfo.getVideoId()).report();
        }
    }

    public AudienceVcallPlayer mAudienceVcallPlayer;
    public boolean mShouldRestartPlayerOnVCallStop = false;

    private void initVcallPlayer(VideoDataInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        // The regular player is stopped before the VCALL player takes over the views.
        stopPlayer(1);
        // A holder handed over through the intent extra for this video ID is reused. When none is
        // found, a new AudienceVcallPlayer is created.
        String key = "extra_vcallplayer_video_holder_" + videoInfo.getVideoId();
        key = getIntent().getStringExtra(key);
        mAudienceVcallPlayer = AudienceVcallPlayer.takeManagedHolder(key);
        KewlLiveLogger.log(AudienceVcallPlayer.TAG, "initVcallPlayer:  key:  " + key + "   mAudienceVcallPlayer:  " + mAudienceVcallPlayer + " - " + videoInfo.getVtype());
        if (mAudienceVcallPlayer == null) {
            mAudienceVcallPlayer = new AudienceVcallPlayer();
        }

        mAudienceVcallPlayer.attachToViews(getActivity(), mVCallContainer);
        if (getUseVcallPlayer()) {
            setPlayCallBack();
        }
        // 直播SDK类型
        int sdkType = videoInfo.getisTCLine();
        if (sdkType != 1 && sdkType != 4 && sdkType != 3) {
            sdkType = -1;
        }
        // Nine-beam maps to 8, union to 3, audio live to 10. Normal video and anything unmatched
        // stay 0.
        int roomType = 0;
        if (videoInfo.isNineVideo()) {
            roomType = 8;
        } else if (videoInfo.isNormalVideo()) {
            roomType = 0;
        } else if (videoInfo.isUnionVideo()) {
            roomType = 3;
        } else if (videoInfo.isAudioLive()) {
            roomType = 10;
        }

        if (getUseVcallPlayer()) {
            setPlayCallBack();
        }
        if (mAudienceVcallPlayer != null) {
            // 初始化播放VCALL SDK
            AudienceVcallPlayer.InitPlayConfig playConfig = new AudienceVcallPlayer.InitPlayConfig();
            playConfig.roomID = videoInfo.getTCRoomId();
            playConfig.sdkType = sdkType;
            playConfig.roomType = roomType;
            playConfig.useVcallPlayer = isUseVcallPlayer;
            playConfig.hostId = videoInfo.getUserId();
            playConfig.isVcallPlayServer = videoInfo.getIsVcallPlayServer();
            playConfig.vid = vid;
            playConfig.liveFilterType = RemoteConfig.getLiveFilterType();
            playConfig.isIJKDecode = videoInfo.getIsVcallPlayIJKDeCode() ? 1 : 0;
            boolean isSucess = true;
            CommonIMLive commonIMLive = null;
            // SDK type 1 needs a numeric room ID. If parsing fails, -1003 is reported through
            // onPlayerError and no live object is created, but initBeamClient and start below
            // still run.
            if (playConfig.sdkType == 1) {
                try {
                    Integer.parseInt(playConfig.roomID);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    isSucess = false;
                    onPlayerError(-1003, 0);
                }
                if (isSucess) {
                    String currentUserId = AccountManager.getInst().getCurrentUserId();
                    commonIMLive = FlavorUtils.createQavLive("1", getActivity(), currentUserId,
                            Integer.parseInt(playConfig.roomID), playConfig.roomType, playConfig.vid, false, 2, false);
                }
            } else if (playConfig.sdkType == 4) {
                commonIMLive = FlavorUtils.createZegoLive(getActivity(),
                        AccountManager.getInst().getCurrentUserId(), playConfig.roomID,
                        playConfig.roomType, false, 2, videoInfo.getIsVcallPlayIJKDeCode());
            } else if (playConfig.sdkType == 3) {
                commonIMLive = FlavorUtils.createLVRtcLive(getActivity(),
                        AccountManager.getInst().getCurrentUserId(), playConfig.roomID,
                        playConfig.roomType, false, 2, videoInfo.getIsVcallPlayIJKDeCode());
            }

            if (commonIMLive != null) {
                // 开始拉主播的流
                commonIMLive.startPlayOneStream(videoInfo.getHostStreamId(), videoInfo.getUserId());
            }

            mAudienceVcallPlayer.initBeamClient(playConfig, commonIMLive);
            Log.d(AudienceVcallPlayer.TAG, "initVcallPlayer:  end");
        }
        if (mAudienceVcallPlayer != null) {
            mAudienceVcallPlayer.start(videoInfo.getHostStreamId());
            int playIndex = 0;
            Log.d(AudienceVcallPlayer.TAG, "initVcallPlayer:devdev    getBeamHostIndex:  " + videoInfo.getBeamHostIndex());
            // In nine-beam rooms the mode defaults to NINE_MODE. Join-room play derives it from
            // tqavtype instead. The host index is mapped into that mode's position, and any other
            // room plays index 0.
            if (mVideoInfo.isNineVideo()) {
                Beam9DimensUtils.NineBeamMode playMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                if (mVideoInfo.getIsJoinRoomVcallPlay()) {
                    playMode = Beam9DimensUtils.getBeamMode(mVideoInfo.getTqavtype(), -1);
                }
                playIndex = Beam9DimensUtils.unChangeBeamModePosition(playMode, videoInfo.getBeamHostIndex());
                mAudienceVcallPlayer.switchNineBeamMode(playMode);
            }

            mAudienceVcallPlayer.setPlayIndex(videoInfo.getUserId(), playIndex);
            mAudienceVcallPlayer.switchRoomType(roomType);

            // Union rooms get the rendabex_bg bitmap as background.
            if (roomType == 3 || roomType == 6) {
                Bitmap bitmap = BitmapFactory.decodeResource(ApplicationDelegate.getApplication().getResources(), R.drawable.rendabex_bg);
                getAudienceVcallPlayer().setBitmap(bitmap);
            }
        }
        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
        }
        // Marks that the regular player must be restarted once the VCALL session stops.
        mShouldRestartPlayerOnVCallStop = true;
        if (mPlayerInfoView != null) {
            mPlayerInfoView.setVisibility(View.GONE);
        }
    }

    private void initVideoCoverBackground() {
        // Once a real cover (snapshot or preloaded URL) has been applied, later calls keep it.
        if (!videoCoverIsDef) { // 已经设置过就退出
            return;
        }
        int def = R.drawable.video_shot_default;

        Bitmap defBmp = ((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(def)).getBitmap();
        // 设置默认封面
        initLoadingBackgroudView(defBmp);
        // 加载用户头像
        loadUserHeadForLoading();
        // 显示快照
        if (!mDimissState) {
            // The snapshot is only used outside dismiss state. A successful blur returns early and
            // skips the URL preload.
            String captureFlag = act.getIntent().getStringExtra("extra_video_capture");
            if (!TextUtils.isEmpty(captureFlag)) {
                //设置快照
                long temp = System.currentTimeMillis();
                Bitmap bm = (Bitmap) GlobalParamsUtil.getInstance().get(captureFlag);
                Log.d("waste", "  wastetime = " + (System.currentTimeMillis() - temp));
                if (bm != null) {
                    Bitmap capImg = blurLoadingBg(bm);
                    if (capImg != null) {
                        initLoadingBackgroudView(capImg);
                        videoCoverIsDef = false;
                        loadUserHeadForLoading();
                        return;
                    }
                }
            }
        }

        if (mVideoInfo != null) {
            String fullCoverUrl;
            // Short videos use uface, others the capture URL; the author's big head image is the
            // fallback. The flag is cleared as soon as the preload starts, before its callback
            // arrives.
            if (mVideoInfo.isShortVideo()) {
                fullCoverUrl = mVideoInfo.getUface();
            } else {
                fullCoverUrl = mVideoInfo.getCaptureUrl();
            }
            if (TextUtils.isEmpty(fullCoverUrl) && mAuthorInfo != null) {
                fullCoverUrl = mAuthorInfo.bigHeadImgUrl;
            }
            if (!TextUtils.isEmpty(fullCoverUrl)) {
                CommonsSDK.preloadImage(fullCoverUrl, true, true, new ImagePreloadCallback(this));
                loadUserHeadForLoading();
                videoCoverIsDef = false;
            }
        }
    }

    /**
     * 通过底层值判断当前是否横竖屏
     */
    public final boolean isLandScreen() {
        return mIsland;
    }

    /**
     * 是否中断付费直播的处理
     */
    private boolean isNeedInterrupt() {
        // Returns false only for an existing, non-deleted video with an ID, with network
        // available, and without (a source URL plus ispvt 0). Every other case interrupts.
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            if (mVideoInfo.isDelete()) {
                Log.d("PaidLiveBroadcast", "not online video, return");
                return true;
            }
            if (!TextUtils.isEmpty(mVideoInfo.getVideosrc()) && mVideoInfo.getIspvt() == 0) {
                Log.d("PaidLiveBroadcast", "not paid live broadcast, return");
                return true;
            }
            if (!NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplicationContext())) {
                Log.d("PaidLiveBroadcast", "network not available, return");
                return true;
            }
            return false;
        }
        Log.d("PaidLiveBroadcast", "videoDataInfo or video id is empty, return");
        return true;
    }

    /**
     * 是否使用VCALL播放器播放
     */
    public static boolean isRelVcallPlay(VideoDataInfo info) {
        if (info != null && (info.getisTCLine() == 4 || info.getisTCLine() == 3) && info.isOnline()) {
            if (info.isAudioLive()) {
                return true;
            }
            if (Beam9DimensUtils.getModeForKey(info.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                return true;
            }
            if (!info.isGameLive() && info.getIspvt() != 1 && info.getVcallPlyeyMode() != -1
                    && !StringUtil.isEmpty(info.getTCRoomId()) && !CommonsSDK.isRunOnSimulator()) {
                KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay1:  " + info.getIsJoinRoomVcallPlay());
                return info.getIsJoinRoomVcallPlay();
            }
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "isRelVcallPlay2:  false");
        return false;
    }

    private boolean isReplay() {
        if (mVideoInfo == null) {
            return false;
        }
        return !mVideoInfo.isOnline();
    }

    public final boolean isShortVideo() {
        if (mVideoInfo == null) {
            return false;
        }
        return mVideoInfo.isShortVideo();
    }

    private boolean isTrivia() {
        return mVideoInfo != null && mVideoInfo.getTrivia() == 1;
    }

    private boolean isVCalling() {
        // Reports false when the chat fragment is missing or not added.
        return chatFragment != null && chatFragment.isAdded() ? chatFragment.isVCalling() : false;
    }

    /**
     * 播放器未开始播放时，定时触发重试超时
     */
    private void markVideoPreparedRetryTimeout() {
        // Returns early when the active player is missing or already playing, and for audio live.
        // mVideoInfo must be non-null at the audio-live check.
        if (!isUseVcallPlayer) {
            if (mPlayerHolder == null || mPlayerHolder.isPlaying()) {
                retryLog("markVideoPrepared isPlaying return!");
                return;
            }
        }
        if (mVideoInfo.isAudioLive()) return;
        if (isUseVcallPlayer) {
            if (mAudienceVcallPlayer == null || mAudienceVcallPlayer.isPlaying()) {
                retryLog("markVideoPrepared mAudienceVcallPlayer isPlaying return!");
                return;
            }
        }
        // VCALL uses the configured seconds times 1000 (8 gives 8000 ms). Replays use a fixed 10
        // s. Online single play uses the configured value as milliseconds.
        long millis = 0;
        if (isUseVcallPlayer) {
            // 请求多人播放SDK的超时时间
            millis = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                    .getMultiVcallPlayInitTimeOut() * 1000L;
        } else {
            if (mVideoInfo != null && !mVideoInfo.isOnline()) {
                millis = 10 * 1000;
            } else {
                millis = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                        .getSingleRetryTimeOut();
                KewlLiveLogger.log("createZegoLive", "createZegoLive=====time=  " + millis);
            }
        }
        retryLog("markVideoPrepared" + millis + "  isUseVcallPlayer:  " + isUseVcallPlayer);
        // Removing first keeps only one pending timeout, so repeated calls restart the countdown.
        mBaseHandler.removeCallbacks(retryTimeoutRunnable);
        mBaseHandler.postDelayed(retryTimeoutRunnable, millis);
    }

    /**
     * 判断逻辑，是否去调服务器拉直播地址
     */
    public final boolean needCheckUrl(VideoDataInfo mVideoInfo, VideoDataInfo mNewVideoInfo) {
        // A fresh URL is fetched when either info is null, the current one has no source, or the
        // video IDs differ.
        if (mVideoInfo == null || mNewVideoInfo == null) {
            return true;
        }
        if (TextUtils.isEmpty(mVideoInfo.getVideosrc())) {  //视频地址为空
            return true;
        }
        if (!TextUtils.equals(mVideoInfo.getVideoId(), mNewVideoInfo.getVideoId())) {
            return true;
        }
        return false;
    }

    public long startRetryTime = 0;

    /**
     * 是否需要重连
     */
    public final boolean needReconnect() {
        // 需要弹出请求失败的结束界面的情况
        if (mIsEndState) {
            return false;
        }
        // 0 means no retry window has started yet, so reconnecting is always allowed.
        if (startRetryTime == 0) {
            return true;
        }
        // Replays use a fixed 60 s window. For example, a retry started 61 s ago on a replay
        // returns false.
        long retryLimit = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).getAllRetryTimeout();
        if (mVideoInfo != null) {
            if (!mVideoInfo.isOnline()) {
                retryLimit = 60 * 1000;
            }
        }
        if (System.currentTimeMillis() - startRetryTime > retryLimit) {
            return false;
        }
        return true;
    }

    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);

    /**
     * 退出直播间
     */
    private void onExitLiveRoom() {
        // mUserStop is set before stop() and destroy(), so both run with it already true.
        // References are dropped only after destroy, and the end state is cleared for the next
        // room.
        mStartPlayerAndChatRoomCalled = false;
        if (chatFragment != null) {
            chatFragment.setPlayerState(false);
            chatFragment.dismiss();
        }
        mUserStop = true;
        stop();
        destroy();
        showPlayInfo(false);
        mFragWatchEnd = null;
        mPlayerHolder = null;
        mAudienceVcallPlayer = null;
        mIsEndState = false;
        isToPlayed = false;
    }

    /**
     * 获取直播间详情成功时执行
     */
    public final void onGetVideoInfoSuccess(boolean fromCache) {
        // 初始化封面
        initVideoCoverBackground();
        // Player and chat room start only once per room. Later successes (e.g. cache then network)
        // just refresh chat. onExitLiveRoom clears the flag.
        if (!mStartPlayerAndChatRoomCalled) {
            mStartPlayerAndChatRoomCalled = true;
            delayStartPlayerAndChatRoom(fromCache);
        } else {
            if (chatFragment != null) {
                refreshChatInfo();
            }
        }
        setOfficialChannelState();
        // 语音房禁止清屏
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
    }

    private void onReplayEnd() {
        // The end screen is switched to only when it is not already showing.
        if (!isShowFragWatchEnd()) {
            switchToEndState(new VideoEndInfo(false, 0, 1), 0);
        }
    }

    /**
     * 短视频是否显示loading
     *
     * @param showLoading true-显示 false-不显示
     */
    private void isShowShortLoading(boolean showLoading) {
        // No loading view in dismiss state. The view reference is dropped on hide and looked up
        // again on the next show.
        if (mDimissState) {
            return;
        }
        if (showLoading) {
            if (mShortLoadingView == null) {
                mShortLoadingView = (ShortLoadingView) mRootView.findViewById(R.id.loading_short);
            }
            mShortLoadingView.setVisibility(View.VISIBLE);
            mShortLoadingView.startLoading();
        } else {
            if (mShortLoadingView != null) {
                mShortLoadingView.setVisibility(View.GONE);
                mShortLoadingView.stopLoading();
                mShortLoadingView = null;
            }
        }
    }

    private boolean isShowVideoInfoDebug() {
        if (ConfigManager.getIns().getVideoInfoSwitch()) {
            return true;
        }
        return false;
    }

    private boolean isAudioLive() {
        return mVideoInfo != null && mVideoInfo.isAudioLive();
    }

    private boolean isBeamAudio() {
        return mVideoInfo != null && mVideoInfo.isNineBeamAudio();
    }

    public final boolean isGameLive() {
        if (mVideoInfo == null) {
            return false;
        } else {
            return mVideoInfo.isGameLive();
        }
    }

    public final boolean isFragmentUnAvailable() {
        return !isAdded() || isFinish2();
    }

    public final boolean isPauseOrStop() {
        // Treated as paused when the activity is gone or is not a CMVideoPlayerActivity.
        if (isActivityAlive() && act instanceof CMVideoPlayerActivity) {
            return ((CMVideoPlayerActivity) act).mInBackground;
        }
        return true;
    }

    private boolean isShowFragWatchEnd() {
        return mFragWatchEnd != null && mFragWatchEnd.isShow();
    }

    /**
     * 根据宽高比例判断横竖屏，然后进行操作
     */
    public final void onScreenChanged(int width, int height) {
        // Size changes are handled only with the shop config, in game live, or for short videos.
        if (!LVConfigManager.configEnable.is_shop && !isGameLive()) {
            if (mVideoInfo == null || !mVideoInfo.isShortVideo()) // 适配全景游戏直播间、变现主播
                return;
        }

        // Repeated reports of the same size are ignored.
        if (videoWidth == width && videoHeight == height) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        // A square video counts as landscape, e.g. 720x720.
        mIsland = width >= height;
        LogHelper.d("VideoSize", "width : " + width + ", height : " + height);
        if (mIsland) {
            setLandPlayerParams(width, height);
            // Without the shop config, the chat screen-switch button is updated only for online
            // rooms.
            if (!LVConfigManager.configEnable.is_shop) {
                if (mVideoInfo.isOnline()) {
                    if (chatFragment != null) {
                        chatFragment.setmIsLandScreenEnable(this.mIsland);
                        chatFragment.setScreenSwitchBtnVisiable();
                    }
                }
            } else {
                if (chatFragment != null) {
                    chatFragment.setmIsLandScreenEnable(this.mIsland);
                    chatFragment.setScreenSwitchBtnVisiable();
                }
            }
        } else {
            // In portrait the land player view fills its parent with no top margin.
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
            flp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            flp.topMargin = 0;
            mLandPlayerView.setLayoutParams(flp);
        }
    }

}
