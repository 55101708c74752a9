package com.app.live.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import com.app.common.util.StringUtil;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.pay.PaidLiveDecipher;
import com.app.live.pay.PaidLiveFetchPrivateKeyRequest;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.GlobalParamsUtil;
import com.app.util.LogUtils;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.security.util.MyAlertDialog;
import live.player.fragment.support.FragmentMessageHandler;
import live.player.fragment.support.ShowLoadingRunnable;
import java.util.Random;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
    ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    public Beam9DimensUtils.NineBeamMode mBeamModel;
    public static Intent getStartLiveIntent(
            Context context,
            Intent intent,
            VideoDataInfo info,
            Bitmap bitmap,
            int stemFrom) {
        // Null only for a null info. The intent itself must be non-null.
        if (info == null) {
            return null;
        }
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, info.getVideoId(), null);

        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", info);
        intent.putExtra("extra_stem_from", stemFrom);

        startPlay(context, info, intent, true);
        if (bitmap != null) {
            // Only the tag returned by push goes into the intent, not the bitmap itself.
            intent.putExtra("extra_video_capture", GlobalParamsUtil.getInstance().push(bitmap));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // An activity started from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK. Here it is
        // added only when isVersionAboveO() holds.
        if (!(context instanceof Activity) && OSVersionUtils.isVersionAboveO()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent getStartIntent(Intent intent, String videoFromTabTitle, int openType, boolean isNoLive) {
        // The passed intent itself is returned, so only in-place changes made by the overload take
        // effect.
        getStartIntent(intent, videoFromTabTitle, openType, isNoLive, "");
        return intent;
    }

    public static Intent getShortVideoIntent(
            Context context,
            Intent intent,
            VideoDataInfo info,
            VideoListDownloadWrapper dlWrapper,
            Bitmap bitmap,
            int stemFrom, String currentTab) {
        if (context == null) {
            return null;
        }

        if (info == null || intent == null) {
            return null;
        }
        // The info must be marked short and built before getStartLiveIntent, which hands it to
        // startPlay and into the extras.
        info.videoDataInfoProxy.access_status(1, 2);
        info.build();
        info.setShortVideo(true);
        // The return value is ignored. Info and intent are already known non-null, and the intent
        // is filled in place.
        getStartLiveIntent(context, intent, info, null, stemFrom);
        intent.putExtra("extra_video_from", currentTab);
        intent.putExtra("extra_dynamic_comment_like", 0);
        if (dlWrapper != null) {
            intent.putExtra("extra_player_video_download", dlWrapper.marshall());
        }
        // The bitmap was passed as null above, so the capture is pushed only once, here.
        if (bitmap != null) {
            String tag = GlobalParamsUtil.getInstance().push(bitmap);
            intent.putExtra("extra_video_capture", tag);
        }
        return intent;
    }

    public CMVideoPlayerActivity activity;
    public DirectionalViewPager mContainer = null;
    public ViewGroup mLandPlayerView;
    public ViewGroup mPlayingViewRoot = null;
    public LowMemImageView mPrepare_animation = null;
    public LowMemImageView mPrepare_animation_floor = null;
    public int mStemFrom = 0;
    public ViewGroup mVCallContainer;
    public boolean mbIsLiving = false;

    public boolean mUserStop = false;
    public View mClose;
    public TextView mPlayerInfoView;

    public CircleRotateLoadingView mWatchLoadingView;

    public KewlPlayerVideoHolder mPlayerHolder;

    public LiveRefreshPresenter mLiveRefreshPresenter;

    public boolean mStartPlayerAndChatRoomCalled = false;

    /**
     * It starts true, so initPage takes the teardown branch until this is cleared.
     */
    public boolean mDimissState = true;

    public IMStateMachine imStateMachine; // 新状态机
    public ChatFraSdk chatFragment; // 聊天室fregmnet

    public FrameLayout mH5Framlayout = null; // 活动运营管理H5父layout的layout

    public FrameLayout mTriviaShareLayout = null;

    public PaidLiveManager mPaidLiveManager;

    public String mIcon;
    public String mMyname;
    public String mMyUserId;

    public int mCurrentSelectedPage = 0;

    public boolean canShowTreasureboxDialog = true;

    public boolean mLeaveLiveRoom;

    public AccountInfo mMyaccountInfo;

    public MyAlertDialog mDialogQuit;

    public long initSHowTime = 0; // 进入视频的时间
    public boolean isStop = false;
    public ScrollFrameLayout scrollFrameLayout;

    public Handler mHandler = new FragmentMessageHandler(this);

    public AnchorDialogQueryManager mAnchorDialogQueryManager;

    public byte mStartWatchPage;

    public byte mStartWatchSource = 0; // 进入直播间的入口source

    public boolean mCanScrollBeforeVCall; // 记录开始多人连麦前的左右滑动限制状态

    public MultiBeamInit multiBeamInit = new MultiBeamInit();

    public FrameLayout mTopContributionContainer;

    public FrameLayout sevenMaskView;

    public FrameLayout anchorleaveLoadingRoot; // 主播离开界面 封面背景
    public LowMemImageView anchorLeaveImageView; // 主播离开界面 封面背景

    public ViewGroup mPaidLiveDanmakuContainerView;
    public PaidLiveFetchRequest.Result mPaidFetchResult;

    public VideoDataInfo mVideoInfo;

    public boolean isVcallMaskRemove = false;

    public String mVideoUrl = "";

    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);

    /**
     * Precedence: a non-empty mVideoUrl, then the info's source, else "".
     */
    private String getCurrentVideoUrl() {
        if (!TextUtils.isEmpty(mVideoUrl)) {
            return mVideoUrl;
        } else if (mVideoInfo != null) {
            return mVideoInfo.getVideosrc();
        }
        return "";
    }

    /**
     * Order matters here. A nine video in audio beam gets the audio quit tip even in XTHREE_MODE.
     * Plain videos and XTHREE_MODE fall back to the generic hangup text.
     */
    private int getHangupVcallTip() {
        if (mVideoInfo == null) {
            return R.string.vcall_hangup_confirm;
        }
        if (mVideoInfo.isNineVideo() && isBeamAudio()) {
            return R.string.nine_beam_audio_quit_tip;
        }
        if (!mVideoInfo.isUnionVideo() && !mVideoInfo.isNineVideo()) {
            return R.string.vcall_hangup_confirm;
        }
        if (mBeamModel == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            return R.string.vcall_hangup_confirm;
        }
        return R.string.co_broadcast_finish_by_self;
    }

    /**
     * A null url makes Uri.parse throw, leaving "". A url with no host can still yield null.
     */
    private String getHostName(String url) {
        String hostName = "";
        try {
            Uri uri = Uri.parse(url);
            hostName = uri.getHost();
        } catch (NullPointerException e) {
        }
        return hostName;
    }

    private Intent getIntent() {
        return act.getIntent();
    }

    public final FragmentManager getSupportFragmentManager() {
        return getChildFragmentManager();
    }

    /**
     * Stays "" until a paid result supplies a key.
     */
    public String mPrivateKey = "";

    /**
     * Clearing the field after cancel makes a repeat call a no-op.
     */
    private void hideAskQuitDialog() {
        if (mDialogQuit != null) {
            mDialogQuit.cancel();
            this.mDialogQuit = null;
        }
    }

    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0; // 切换ijk时，保存的用户操作状态码

    // 在10秒到30秒之间随机取一个延时
    private long getLiveStatusCheckDelay() {
        double factor = new Random().nextDouble();
        return (long) (10000.0 * factor + (1.0 - factor) * 30000.0);
    }

    public boolean mIsEndState = false;

    /**
     * The video info wins over the author info. Null results when neither is set.
     */
    private String getUserNickName() {
        if (mVideoInfo != null) {
            return mVideoInfo.getUname();
        } else if (mAuthorInfo != null) {
            return mAuthorInfo.nickName;
        }
        return null;
    }

    /**
     * Order: the video's face, its small cover, the author's head image, the author's cover. Empty
     * strings are skipped.
     */
    private String getCoverUrl() {
        if (mVideoInfo != null) {
            if (!TextUtils.isEmpty(mVideoInfo.getUface())) {
                return mVideoInfo.getUface();
            } else if (!TextUtils.isEmpty(mVideoInfo.getSmallCover())) {
                return mVideoInfo.getSmallCover();
            }
        }
        if (mAuthorInfo != null) {
            if (!TextUtils.isEmpty(mAuthorInfo.headImgUrl)) {
                return mAuthorInfo.headImgUrl;
            } else if (!TextUtils.isEmpty(mAuthorInfo.cover)) {
                return mAuthorInfo.cover;
            }
        }
        return null;
    }

    /**
     * Stops the player unless the user already stopped it or the holder is stopped. The else
     * branch also runs when mUserStop is true, so a user stop still calls stopPlayer(1).
     */
    private void goStop() {
        if (!mUserStop && (mPlayerHolder == null || mPlayerHolder.isStopped())) {
            // This test fails, and so marks the room as left, only when a holder exists and
            // isInPlayerPlayIng() is true: while living, or while not living and not playing.
            // Otherwise only a short video is marked as left.
            if ((mPlayerHolder == null || mbIsLiving || !isInPlayerPlayIng() || mPlayerHolder.isPlaying())
                    && (mPlayerHolder == null || !mbIsLiving || !isInPlayerPlayIng())) {
                VideoDataInfo vdi = mVideoInfo;
                if (vdi == null || !vdi.isShortVideo()) {
                    return;
                }
            }
            mLeaveLiveRoom = true;
        } else {
            isStop = true;
            stopPlayer(1);
        }
    }

    public AccountInfo mAuthorInfo;

    /**
     * Only a live bitmap with a positive size replaces both preview images. Otherwise the current
     * images stay.
     */
    public final void initLoadingBackgroudView(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            mPrepare_animation.setImageBitmap(bitmap);
            mPrepare_animation_floor.setImageBitmap(bitmap);
        }
    }

    /**
     * When mDimissState is set, the page only tears down. Otherwise it binds views and starts the
     * video, the state query and the chat room.
     */
    private void initPage() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPage, mVideoInfo : " + mVideoInfo + " mDimissState = " + mDimissState);
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA initPage start   vid:  "
                + (mVideoInfo != null ? mVideoInfo.getVideoId() : "") + "   this  : " + this
                + " mDimissState = " + mDimissState);
        initVideoCoverBackground();
        // Per-page state is reset so a reused fragment does not carry vcall or timing state from
        // the previous video.
        initSHowTime = 0L;
        isVcallToIJK = false;
        toIJKErrType = 0;
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }
        if (mDimissState) {
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(act.getApplicationContext()).onVideoInactive(mVideoInfo.getVideosrc());
            }
            if (mPrepare_animation != null) {
                mPrepare_animation.setVisibility(View.VISIBLE);
            }
            if (mClose != null) {
                mClose.setVisibility(View.VISIBLE);
            }
            // A pending loading runnable is removed so the spinner cannot reappear after it is
            // hidden.
            mHandler.removeCallbacks(showLoadingRunnable);
            if (mWatchLoadingView != null) {
                mWatchLoadingView.setVisibility(View.GONE);
            }
        } else {
            Log.d(AudienceVcallPlayer.TAG, "initPage:  start");
            vcallPlayEnable();
            if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
                VideoCacheMgr.getInstance(act.getApplicationContext()).onVideoActive(mVideoInfo.getVideosrc());
            }
            initPlayView();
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
            mPaidLiveDanmakuContainerView = (ViewGroup) mPlayingViewRoot.findViewById(R.id.linlay_play_root_view_danmaku_container);
            if (mPaidLiveManager != null) {
                mPaidLiveManager.setDanmakuContainer(mPaidLiveDanmakuContainerView);
            }
            // Must be read before setIsCanScroll(false) below, or the saved pre-vcall scroll state
            // would always be false.
            mCanScrollBeforeVCall = mContainer.isScrollable();
            mTopContributionContainer = (FrameLayout) mPlayingViewRoot.findViewById(R.id.layout_top_contribution);
            scrollFrameLayout = (ScrollFrameLayout) mPlayingViewRoot.findViewById(R.id.input_view_container_layout);
            mH5Framlayout = (FrameLayout) mPlayingViewRoot.findViewById(R.id.layout_show_h5);
            mTriviaShareLayout = (FrameLayout) mPlayingViewRoot.findViewById(R.id.layout_share_trivia);
            sevenMaskView = (FrameLayout) mPlayingViewRoot.findViewById(R.id.image_seven_mask);
            isVcallMaskRemove = false;
            setIsCanScroll(false);
            setButtomFragmentShowListener();
            if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
                // Short videos scroll over the full window height. Live pages leave 42dp out.
                setAvailableScrollHeight(DimenUtils.getWindowHeight());
            } else {
                setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0F));
            }
            setViewScrollListener();
            mMyaccountInfo = AccountManager.getInst().getAccountInfo();
            showPlayInfo(true);
            // Without an account the activity is finished and nothing below runs, since later
            // steps read the account fields.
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
            // The steps below require mVideoInfo to be set.
            mAnchorDialogQueryManager.setVideoId(mVideoInfo.getVideoId());
            mAnchorDialogQueryManager.setHttpMsgTag(getHttpMsgTag());
            mStemFrom = act.getIntent().getIntExtra("extra_stem_from", 0);
            mStartWatchPage = act.getIntent().getByteExtra("lm_view_start_page", (byte) 0);
            mStartWatchSource = act.getIntent().getByteExtra("lm_view_start_source", (byte) 0);
            clearNoti();
            // With no video source, the state query, the player, the chat room and the paid check
            // are all skipped.
            if (TextUtils.isEmpty(mVideoInfo.getVideosrc())) {
                whenVideoSrcEmpty();
                reportStartWatchView();
                return;
            }
            initUserTitleAndReport();
            // Short videos skip the state query. The refreshed id is used only for refresh types
            // "1" and "9".
            if (!mVideoInfo.isShortVideo()) {
                boolean notOfficialLive = !isOfficialChannelLive(mVideoInfo);
                String videoId = mVideoInfo.getVideoId();
                CMVideoPlayerActivity playerActivity = (CMVideoPlayerActivity) getActivity();
                // 刷新入口进入时使用刷新后的视频id查询
                asyncQueryVideoState2(mLiveRefreshPresenter != null && playerActivity != null && playerActivity.isLiveRefreshEnabled()
                        && (TextUtils.equals(playerActivity.getRefreshType(), "1") || TextUtils.equals(playerActivity.getRefreshType(), "9"))
                        ? mLiveRefreshPresenter.getRefreshedVideoId(videoId) : videoId, mVideoInfo.getProgramme_id(), notOfficialLive);
            }
            // The flag makes the start happen at most once per fragment and is not cleared in this
            // method. Official channel lives never start from here.
            if (!TextUtils.isEmpty(mVideoInfo.getVideosrc()) && !mStartPlayerAndChatRoomCalled
                    && !isOfficialChannelLive(mVideoInfo)) {
                mStartPlayerAndChatRoomCalled = true;
                delayStartPlayerAndChatRoom(false);
            }
            if (imStateMachine != null) {
                imStateMachine.setSource(getSource2());
                imStateMachine.setEnterSource(getSource());
                imStateMachine.setIdScore(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
            }
            checkWhetherIsPaidBroadcast();
            mPaidFetchResult = null;
        }
        // act is cast to CMVideoPlayerActivity here in both branches, so this fragment must be
        // hosted by one. The page index is one past the activity's.
        mCurrentSelectedPage = ((CMVideoPlayerActivity) act).mCurrentSelectedPage + 1;
        Log.d("CMVideoPlayerFragment", " CMFRA initPage end   vid:  "
                + (mVideoInfo != null ? mVideoInfo.getVideoId() : "") + "   this  : " + this
                + " mDimissState = " + mDimissState);
    }

    /**
     * retObj must be a PaidLiveFetchRequest.Result. A non-empty password means access is already
     * granted: decrypt the sources and play without a dialog.
     */
    public final void handleFetchPaidResult(Object retObj) {
        PaidLiveFetchRequest.Result result = (PaidLiveFetchRequest.Result) retObj;
        String privateKey = result.mPassword;
        if (false == TextUtils.isEmpty(privateKey)) {
            mPrivateKey = privateKey;
            mPaidLiveDanmakuContainerView.setVisibility(View.GONE);

            mVideoInfo.decryptVideoMutliSourcesPrivate(privateKey);
            mVideoInfo.decryptSmallMutliSourcesPrivate(privateKey);
            String decryptVideoSrc = PaidLiveDecipher.decrypt(mVideoInfo.getVideosrc(), privateKey);
            // If decryption yields an empty URL, nothing plays, but the method still returns
            // without showing the paid dialog.
            if (false == TextUtils.isEmpty(decryptVideoSrc)) {
                startPlayer(decryptVideoSrc, true, true);
                reportWatchAndQueryContribute();
            }
            Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is not empty, start to play, url: " + decryptVideoSrc);
            return;
        }

        // The end-state and dismiss checks come before the treasure box flag is touched, so that
        // flag stays as it was in those cases.
        if (mIsEndState) {
            Log.d("PaidLiveBroadcast", "the live broadcast is end, return");
            return;
        }

        if (mDimissState) {
            return;
        }

        canShowTreasureboxDialog = false;
        LogUtils.d("Treasurebox", "【handleFetchPaidResult】set canShowTreasureboxDialog = " + canShowTreasureboxDialog);

        showPaidDialog(result);
    }

    /**
     * retObj must be a PaidLiveFetchPrivateKeyRequest.Result. On an early return the paid dialog
     * stays open.
     */
    public final void handlePaidResult(Object retObj) {
        Log.d("PaidLiveBroadcast", "handlePaidResult, result: " + retObj);

        PaidLiveFetchPrivateKeyRequest.Result result = (PaidLiveFetchPrivateKeyRequest.Result) retObj;

        // With too little gold, the pay report and the buy prompt happen only when a chat fragment
        // exists. The method returns either way.
        if (result.mIsGoldNotEnough) {
            if (null != chatFragment) {
                reportPay((byte) 3);
                chatFragment.onBuyGold();
            }
            return;
        }

        String privateKey = result.mPassword;
        if (TextUtils.isEmpty(privateKey)) {
            KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
            return;
        }

        closePaidDialog();
        mPaidLiveDanmakuContainerView.setVisibility(View.GONE);

        mPrivateKey = privateKey;
        mVideoInfo.decryptVideoMutliSourcesPrivate(privateKey);
        mVideoInfo.decryptSmallMutliSourcesPrivate(privateKey);

        String decryptVideoSrc = PaidLiveDecipher.decrypt(mVideoInfo.getVideosrc(), privateKey);
        // An empty decrypted URL ends the replay instead of starting the player, and the treasure
        // box flag stays false.
        if (TextUtils.isEmpty(decryptVideoSrc)) {
            onReplayEnd();
            return;
        }
        // The treasure box dialog is re-allowed only once a playable URL exists.
        canShowTreasureboxDialog = true;
        LogUtils.d("Treasurebox", "【handlePaidResult】set canShowTreasureboxDialog = " + canShowTreasureboxDialog);

        startPlayer(decryptVideoSrc, true, true);
        if (null != scrollFrameLayout) {
            scrollFrameLayout.doViewFlipper(false);
        }
        setLiveState(true);
        reportPay((byte) 1);
        reportWatchAndQueryContribute();
    }

}
