package com.app.live.activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import live.video.player.helpers.AccountInfoCallback;
import live.video.player.helpers.ShowLoadingRunnable;
import live.video.player.helpers.PlayerHandler;
import com.app.common.util.StringUtil;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.kinfoc.BaseTracerImpl;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.pay.PaidLiveDecipher;
import com.app.live.pay.PaidLiveFetchPrivateKeyRequest;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.LogUtils;
import com.app.util.NearbyJoinManager;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ixvatra.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.stats.IMStats;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.cmvideo.chat.view.SizeChangeFrameLayoutLayout;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public boolean mCanScrollBeforeVCall;
    public View mClose;
    public MyAlertDialog mDialogQuit;
    public String mIcon;
    public ViewGroup mLandPlayerView;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    public String mMyUserId;
    public AccountInfo mMyaccountInfo;
    public String mMyname;
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public ViewGroup mPaidLiveDanmakuContainerView;
    public PaidLiveManager mPaidLiveManager;
    public TextView mPlayerInfoView;
    public ViewGroup mPlayerView;
    public byte mStartWatchPage;
    public byte mStartWatchSource;
    public FrameLayout mTopContributionContainer;
    public ViewGroup mVCallContainer;
    public VideoDataInfo mVideoInfo;
    public CircleRotateLoadingView mWatchLoadingView;
    public ScrollFrameLayout scrollFrameLayout;
    public DirectionalViewPager mContainer = null;
    public ViewGroup mPlayingViewRoot = null;
    public LowMemImageView mPrepare_animation = null;
    public LowMemImageView mPrepare_animation_floor = null;
    public int mStemFrom = 0;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean mDimissState = true;
    public String mPrivateKey = "";
    public int mCurrentSelectedPage = 0;
    public FrameLayout mH5Framlayout = null;
    public FrameLayout mTriviaShareLayout = null;
    public boolean canShowTreasureboxDialog = true;
    public ViewGroup mRootView = null;
    public SizeChangeFrameLayoutLayout mPlayerRoot = null;
    public PlayerViewRoot mPlay_view_root_container = null;
    public long initSHowTime = 0L;
    public Handler mHandler = new PlayerHandler(this);
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public LowMemImageView anchorLeaveImageView = null;
    public FrameLayout anchorleaveLoadingRoot = null;
    public boolean isVcallMaskRemove = false;
    public FrameLayout sevenMaskView = null;
    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);
    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;

    /**
     * 处理支付结果
     *
     * @param out 服务器返回的结果
     */
    public final void handlePaidResult(Object out) {
        Log.d("PaidLiveBroadcast", "handlePaidResult, result: " + out);
        // The result must be a PaidLiveFetchPrivateKeyRequest.Result. Any other type throws
        // ClassCastException here, and a null result fails on the next line.
        PaidLiveFetchPrivateKeyRequest.Result result = (PaidLiveFetchPrivateKeyRequest.Result) out;
        // When more gold is needed, no key is applied and the method returns. The recharge screen
        // and the pay report (code 3) happen only while chatFragment exists.
        if (result.needBuyGold) {
            // 余额不足，弹出充值界面
            if (chatFragment != null) {
                reportPay((byte) 3);
                chatFragment.onBuyGold();
            }
            return;
        }

        String password = result.mPassword;
        // An empty password is only logged. The paid dialog stays open, the danmaku container
        // stays visible and nothing starts playing.
        if (TextUtils.isEmpty(password)) {
            KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
        } else {
            closePaidDialog();
            mPaidLiveDanmakuContainerView.setVisibility(View.GONE);
            // The key is stored before any decryption, so the multi-source, small-source and
            // main-source calls below all use the same key.
            mPrivateKey = password;

            mVideoInfo.decryptVideoMutliSourcesPrivate(mPrivateKey);
            mVideoInfo.decryptSmallMutliSourcesPrivate(mPrivateKey);
            String srcDecipher = PaidLiveDecipher.decrypt(mVideoInfo.getVideosrc(), mPrivateKey);
            // Playback starts only if the main source decrypts to a non-empty URL. Otherwise the
            // stream is handled as ended through onReplayEnd.
            if (!TextUtils.isEmpty(srcDecipher)) {
                canShowTreasureboxDialog = true; //付费成功之后，canShowTreasureboxDialog设置为true
                LogUtils.d("Treasurebox", "【handlePaidResult】set canShowTreasureboxDialog = " + canShowTreasureboxDialog);
                startPlayer(srcDecipher, true, true);
                if (scrollFrameLayout != null) {
                    scrollFrameLayout.doViewFlipper(false);
                }
                setLiveState(true);
                // Code 1 reports a successful payment, and it is sent only after the player has
                // started.
                reportPay((byte) 1);
                reportWatchAndQueryContribute();
            } else {
                onReplayEnd();
            }
        }
    }

    private void hideAskQuitDialog() {
        // The dialog is set to null after cancel, so a second call does nothing.
        if (mDialogQuit != null) {
            mDialogQuit.cancel();
            mDialogQuit = null;
        }
    }

    /**
     * Builds the page in one of two modes. While mDimissState is true it only shows the cover and
     * close button. Otherwise it inflates and wires the playing view, loads the account and starts
     * the player and chat room. The early returns for a missing account or an empty source skip
     * the mCurrentSelectedPage update at the end.
     */
    private void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage, mVideoInfo : " + mVideoInfo + " mDimissState = " + mDimissState);
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA initPage start   vid:  " + ((mVideoInfo != null) ? mVideoInfo.getVideoId(): "") + "   this  : " + this + " mDimissState = " + mDimissState);
        initVideoCoverBackground();
        // Per-page state is reset on every call, because the same fragment instance is reused for
        // another video.
        initSHowTime = 0;
        isVcallToIJK = false;
        toIJKErrType = 0;

        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }

        if (mDimissState) {
            // Short-video preloading runs only in the cover mode and is stopped once the page
            // becomes active.
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                //给小视频添加缓存
                VideoCacheMgr.getInstance(this.act.getApplicationContext()).startPreload(mVideoInfo.getVideosrc());
            }
            if (mPrepare_animation != null) {
                mPrepare_animation.setVisibility(View.VISIBLE);
            }
            if (mClose != null) {
                mClose.setVisibility(View.VISIBLE);
            }
            // The pending loading runnable is removed before the loading view is hidden. Without
            // this, a delayed post could show it again on the cover.
            mHandler.removeCallbacks(showLoadingRunnable);
            if (mWatchLoadingView != null) {
                mWatchLoadingView.setVisibility(View.GONE);
            }
        } else {
            Log.d(AudienceVcallPlayer.TAG, "initPage:  start");
            vcallPlayEnable();
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(this.act.getApplicationContext()).stopPreload(mVideoInfo.getVideosrc());
            }
            // The playing view is inflated once and reused by later initPage calls.
            if (mPlayingViewRoot == null) {
                mPlayingViewRoot = (ViewGroup) act.getLayoutInflater().inflate(R.layout.play_view_root, mPlay_view_root_container, false); //inflate播放页面
            }
            Log.d(AudienceVcallPlayer.TAG, "initPage:  end");

            // It is added only when it has no parent. Adding a view that already has a parent
            // throws IllegalStateException.
            if (mPlayingViewRoot.getParent() == null) {
                mPlay_view_root_container.addView(mPlayingViewRoot);
            }

            // This view is looked up from mRootView, not from the inflated playing view.
            mPlayerRoot = (SizeChangeFrameLayoutLayout) mRootView.findViewById(R.id.play_view_root);
            mPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.player_view);
            mLandPlayerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.land_player_view);
            mVCallContainer = (ViewGroup) mPlayingViewRoot.findViewById(R.id.vcall_container);
            mPlayerInfoView = (TextView) mPlayingViewRoot.findViewById(R.id.player_info);
            anchorLeaveImageView = (LowMemImageView) mPlayingViewRoot.findViewById(R.id.anchor_leave_loading);
            anchorleaveLoadingRoot = (FrameLayout) mPlayingViewRoot.findViewById(R.id.anchorleave_loading_root);
            mPlayerInfoView.setVisibility(isShowVideoInfoDebug() ? View.VISIBLE : View.GONE);
            if (anchorleaveLoadingRoot != null) {
                anchorleaveLoadingRoot.setVisibility(View.GONE);
            }

            initPlayerHolder(false);
            mPaidLiveDanmakuContainerView = mPlayingViewRoot.findViewById(R.id.linlay_play_root_view_danmaku_container);
            if (mPaidLiveManager != null) {
                mPaidLiveManager.setDanmakuContainer(mPaidLiveDanmakuContainerView);
            }

            // This must be read before setIsCanScroll(false) below. Reading it afterwards would
            // always save false as the scroll state before a video call.
            mCanScrollBeforeVCall = mContainer.canScroll();
            mTopContributionContainer = mPlayingViewRoot.findViewById(R.id.layout_top_contribution);
            scrollFrameLayout = mPlayingViewRoot.findViewById(R.id.input_view_container_layout);
            mH5Framlayout = mPlayingViewRoot.findViewById(R.id.layout_show_h5);
            mTriviaShareLayout = mPlayingViewRoot.findViewById(R.id.layout_share_trivia);
            sevenMaskView = mPlayingViewRoot.findViewById(R.id.image_seven_mask);
            isVcallMaskRemove = false;
            setIsCanScroll(false);
            setButtomFragmentShowListener();
            //设置 ScrollView下部可滑动的范围
            if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
                // Short videos can scroll over the full window height. Other pages leave 42dp out.
                // For example, a 1920px window at density 3 gives 1920 - 126 = 1794px.
                setAvailableScrollHeight(DimenUtils.getWindowHeight());
            } else {
                setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0f));
            }
            setViewScrollListener();


            mMyaccountInfo = AccountManager.getInst().getAccountInfo();
            showPlayInfo(true);

            // Without a logged-in account the activity is closed, but only if it is a
            // BaseActivity, and the rest of the setup is skipped.
            if (mMyaccountInfo == null) {
                if (act instanceof BaseActivity) {
                    ((BaseActivity) act).finishActWithAnim();
                }
                return;
            }
            mIcon = mMyaccountInfo.headImgUrl;
            mMyname = mMyaccountInfo.nickName;
            mMyUserId = mMyaccountInfo.uid;

            mAnchorDialogQueryManager = new AnchorDialogQueryManager();
            mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
            mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());

            // Missing intent extras fall back to 0.
            mStemFrom = this.act.getIntent().getIntExtra("extra_stem_from", 0);
            mStartWatchPage = this.act.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            mStartWatchSource = this.act.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            clearNoti();
            // With no source URL, only the empty-source handling and the start-watch report run.
            // Neither the player nor the chat room is started.
            if (TextUtils.isEmpty(mVideoInfo.getVideosrc())) { //如果没有view src
                whenVideoSrcEmpty();
                reportStartWatchView();
                return;
            }

            initUserTitleAndReport();

            if (!mVideoInfo.isShortVideo()) {
                // Only lives that are not official-channel lives count as ended by the user.
                boolean isUserActiveEnd = !isOfficialChannelLive(mVideoInfo);
                String videoId = mVideoInfo.getVideoId();
                CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
                // The video id is mapped only for entries from the live list with enter type "1"
                // or "9", and only when a refresh presenter exists.
                if (mLiveRefreshPresenter != null && activity != null && activity.isFromLiveList()
                        && (TextUtils.equals(activity.getEnterType(), "1")
                        || TextUtils.equals(activity.getEnterType(), "9"))) {
                    videoId = mLiveRefreshPresenter.getMappedVideoId(videoId);
                }
                asyncQueryVideoState2(videoId, mVideoInfo.getProgramme_id(), isUserActiveEnd);
            }

            if (!TextUtils.isEmpty(mVideoInfo.getVideosrc()) && !mStartPlayerAndChatRoomCalled) {
                if (!isOfficialChannelLive(mVideoInfo)) {
                    // The flag is set before the call, so later initPage calls do not schedule the
                    // start again. Official-channel lives are not started from here.
                    mStartPlayerAndChatRoomCalled = true;
                    delayStartPlayerAndChatRoom(false);
                }
            }
            if (imStateMachine != null) {
                imStateMachine.setSource(getSource2());
                imStateMachine.setSourceType(getSource());
                imStateMachine.setIdScore(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
            }

            checkWhetherIsPaidBroadcast();
            mPaidFetchResult = null;

        }
        // This assumes the host activity is a CMVideoPlayerActivity. The value is one more than
        // the activity's current page.
        mCurrentSelectedPage = ((CMVideoPlayerActivity) act).mCurrentSelectedPage + 1;
        Log.d("CMVideoPlayerFragment", " CMFRA initPage end   vid:  " + ((mVideoInfo != null) ? mVideoInfo.getVideoId(): "") + "   this  : " + this + " mDimissState = " + mDimissState);
    }

    private void initUserTitle() {
        // A new manager is created on each call, replacing any existing one.
        mAnchorDialogQueryManager = new AnchorDialogQueryManager();

        mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
        mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());

        mAnchorDialogQueryManager.getAccountInfo(mVideoInfo.getUserId(), new AccountInfoCallback(this));
    }

    /*设置主播头像等基本信息，并上报统计*/
    public final void initUserTitleAndReport() {
        initUserTitle();
        // The kewl_90001 report is sent only for videos that are neither online nor short videos.
        if (!mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
            new BaseTracerImpl("kewl_90001").
                    setV("liveid2", mVideoInfo.getVideoId()).
                    report();
        }
    }

    public final void initChatRoom() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine + " mVideoInfo = " + mVideoInfo);
        // Stats are cleared and restarted before the new state machine is built, so the timing
        // covers only this room.
        IMStats.getInstance().clear();
        IMStats.getInstance().markStart();
        // Any previous state machine is destroyed first, so two machines never run for one
        // fragment.
        if (imStateMachine != null) {
            imStateMachine.destroy();
            imStateMachine = null;
        }

        // Without a chat fragment the activity is finished, and no state machine is created.
        if (null == chatFragment) {
            getActivity().finish();
            return;
        }

        imStateMachine = new IMStateMachine(act, chatFragment, this,
                mVideoInfo.isOnline(), false, usingCMIM());
        imStateMachine.init();

        setTriviaState();
        // Audio beams and audio lives turn off screen clearing. This runs after setTriviaState.
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
        imStateMachine.initRoomInfo(AccountManager.getInst().getAccountInfo().uid, mVideoInfo.getVideoId(),
                AccountManager.getInst().getAccountInfo().nickName, AccountManager.getInst().getAccountInfo().headImgUrl,
                mVideoInfo.getUserId(), mVideoInfo.getUname(),
                AccountManager.getInst().getAccountInfo().is_verified, usingCMIM(), mVideoInfo.getProgramme_id());

        imStateMachine.setHostAndVideo(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), true);
        imStateMachine.setNearbyJoin(NearbyJoinManager.getInstance().isNearbyJoin(mVideoInfo) ? 1 : 0);
        imStateMachine.setSource(getSource2());
        imStateMachine.setSourceType(getSource());
        imStateMachine.setIdScore(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
        setOfficialChannelState();

        // The room is joined only for an online video with a live connection. When not connected,
        // only the failed connect state is reported.
        if (mVideoInfo.isOnline()) {
            if (imStateMachine.getConnection().isConnected()) {
                IMStats.getInstance().reportConnectState(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, mVideoInfo.getVideoId(), true);
                imStateMachine.joinChatRoom(AccountManager.getInst().getAccountInfo().uid, mVideoInfo.getVideoId(),
                        AccountManager.getInst().getAccountInfo().nickName, AccountManager.getInst().getAccountInfo().headImgUrl,
                        AccountManager.getInst().getAccountInfo().is_verified, usingCMIM());
            } else {
                IMStats.getInstance().reportConnectState(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, mVideoInfo.getVideoId(), false);
            }
        }

        // Commands are requested for every video, online or not.
        VideoUtil.getInstance().requestCommands(mVideoInfo.getVideoId(), mVideoInfo.getUserId(), mVideoInfo.isOnline(), this);
    }

    public final void initLoadingBackgroudView(Bitmap b) {
        // Recycled or zero-sized bitmaps are ignored, because a recycled bitmap cannot be drawn.
        // The same bitmap is used for both the animation view and the floor view.
        if (b == null || b.isRecycled() || b.getWidth() <= 0 || b.getHeight() <= 0) {
            return;
        }
        mPrepare_animation.setImageBitmap(b);
        mPrepare_animation_floor.setImageBitmap(b);
    }
}
