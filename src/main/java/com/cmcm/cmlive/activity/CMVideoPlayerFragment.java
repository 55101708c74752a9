/*
 * Plays a live video stream in a fragment and connects it to chat, video-call and paid-live
 * helpers. The shown methods pass the current VideoDataInfo to the chat SDK, tear down the
 * video-call views, sort the current play URL into main or small sources, and return the last
 * decoded frame. Most state sits in public fields that are shared with the helper runnables and
 * the message handler, each of which is built with a reference to this fragment. setupChatSdk
 * needs both chatSdk and videoInfo to be set before it runs.
 */
package com.cmcm.cmlive.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.player.fragment.helper.DelayedStartTask;
import app.player.fragment.helper.FragmentMessageHandler;
import app.player.fragment.helper.HeartbeatRunnable;
import app.player.fragment.helper.HideLoadingRunnable;
import app.player.fragment.helper.HideRunnable;
import app.player.fragment.helper.MoreActionListener;
import app.player.fragment.helper.PrepareRunnable;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.fragment.DirectionalViewPager;
import com.cmcm.cmlive.activity.fragment.PlayerViewRoot;
import com.cmcm.cmlive.activity.fragment.UpLiveHeartBeatStat;
import com.cmcm.cmlive.activity.fragment.WatchVideoEndFragment;
import com.cmcm.homepage.presenter.LiveRefreshPresenter;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerConfiguration;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.kewlplayer.KewlPlayerVideoPlayStats;
import com.cmcm.live.pay.PaidLiveFetchRequest;
import com.cmcm.live.pay.PaidLiveManager;
import com.cmcm.live.utils.LivePlayQosMsg;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.AnchorDialogQueryManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.view.ShortLoadingView;
import com.cmcm.util.UIInitPendingAction;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.view.CircleRotateLoadingView;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ScrollFrameLayout;
import com.live.security.util.MyAlertDialog;
import com.torrovex.cmvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.cmvideo.chat.view.SizeChangeFrameLayoutLayout;
import com.torrovex.money.util.KCoinInfo;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Player, loading and buffering callbacks, along with the chat SDK and video-call callbacks, all
 * arrive on this one object, so every one of them reads and writes the same fields below.
 */
public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    /**
     * Static, so the value is shared by every instance of this fragment and outlives any single
     * one.
     */
    public static Intent previousIntent;
    /**
     * One static configuration object, created once when the class loads and shared by all
     * instances.
     */
    public static IKewlPlayerConfiguration defaultConfiguration = new KewlPlayerConfiguration();
    public boolean adFinished;
    public boolean adPending;
    public UIInitPendingAction uiInitPendingAction;
    public boolean algReported;
    public long lastRequestTime;
    public FrameLayout startLiveContainer;
    public ChatFraSdk chatSdk;
    public BaseFra childFragment;
    public String currVid;
    public ViewGroup mlt_viewer_info;
    public boolean currRequestFlag;
    public PaidLiveManager paidLiveManager;
    public AccountInfo accountInfo;
    public PaidLiveFetchRequest.Result paidLiveResult;
    public AccountInfo myAccountInfo;
    public CircleRotateLoadingView loadingView;
    public long mPlayDuration;
    public int mNeedPayGold;
    public boolean historyShouldDismiss;
    public WatchVideoEndFragment endFragment;
    public boolean ignoreStats;
    public int mWatchVideoScrollStatus;
    public boolean loadingShowed;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;
    public boolean mForceToForeground;
    public byte enterType;
    public ValueAnimator valueAnimator;
    public long mTimerStartTime;
    public int fromPush;
    public long tempStartTime;
    public byte userTaskStep;
    public long videoFirstStartTime;
    public byte from;
    public byte mIsFans;
    public TextView statusText;
    public byte mediaQuality;
    public byte qqlmThreadStep;
    public ScrollFrameLayout scrollFrame;
    public String url;
    public LivePlayQosMsg playQosMsg;
    public String webUrl;
    public short listIndex;
    public short listCount;
    public short listPosition;
    public KewlPlayerVideoPlayStats statsInfo;
    public byte status_des;
    public LiveRefreshPresenter liveRefreshPresenter;
    public long videoStartLoadingTime;
    public KewlPlayerVideoHolder playerHolder;
    public long videoFirstStart;
    public long mLastActiveTime;
    public ShortLoadingView shortLoadingView;
    public AnchorDialogQueryManager anchorDialogQueryManager;
    public int fanLevel;
    public long vtoken;
    public int pageIndex;
    public int guardType;
    public boolean preloadUrlStartError;
    public View mClose;
    public String mIcon;
    public String mMyUserId;
    public VideoDataInfo videoInfo;
    public AudienceVcallPlayer vcallPlayer;
    public boolean statsEnabled;
    public int initPageCount;
    public long enterTime;
    public ViewGroup vtype_end_layout;
    public ViewGroup overlayContainer;
    public byte source;
    public ViewGroup vcallContainer;
    public BaseFra streamerLevel;
    public String uid;
    public boolean mbGuardVcallOpen;
    public String vid;
    public byte vtype;
    public MyAlertDialog followDialog;
    public IMStateMachine stateMachine;
    public boolean mIsSuperUser;
    public long mPendingFollowTime;
    public MyAlertDialog paidDialog;
    public int mStatus = 0;
    public DirectionalViewPager mContainer = null;
    public ViewGroup playerContainer = null;
    public LowMemImageView img_cover = null;
    public LowMemImageView img_blur_back_b = null;
    public boolean hasPrepared = false;
    public int defaultSource = 0;
    public boolean mbPaused = false;
    public boolean isFollowing = false;
    public boolean mIsVisible = false;
    public boolean firstQosPending = true;
    public long lastQosTime = 0L;
    public boolean justEnter = false;
    public boolean mReported = false;
    public boolean resumedFlag = false;
    public long pauseTime = 0L;
    public boolean requestTopFans4Audience = true;
    public boolean mPaused = false;
    public boolean isLongPause = false;
    public long bufferStartTime = 0L;
    public String extraInfo = "";
    public long bufferSumTime = 0L;
    /**
     * Created with the fragment, so this field is non-null from construction onward unless it is
     * reassigned later.
     */
    public PlayRetryTask mPendingRunnable = new PlayRetryTask();
    public boolean basicInfoLoaded = false;
    public boolean isPendingEndRestore = false;
    public int lastPlayState = -1;
    public int lastNetState = -1;
    /**
     * Volatile, so a write made on one thread is visible to a read on another without extra
     * locking.
     */
    public volatile boolean pendingResume = false;
    public int loadCount = 0;
    public boolean hasStartedTask = false;
    public boolean hasShownClick = false;
    public boolean isVcallAllowed = false;
    public boolean webFollow = false;
    public boolean fragInited = false;
    public BaseFra inputFra = null;
    public FrameLayout triviaContainer = null;
    public FrameLayout anchorInfoContainer = null;
    public BaseFra endFra = null;
    public boolean canShowTreasureBox = true;
    /**
     * Starts at 3; the atomic type lets several threads change the count without a lock.
     */
    public AtomicInteger mPendingCounter = new AtomicInteger(3);
    public String isFollowed = "0";
    public long startTime = 0L;
    public long endTime = 0L;
    public ViewGroup mRootView = null;
    public SizeChangeFrameLayoutLayout chatContainer = null;
    public PlayerViewRoot playViewRoot = null;
    public int contentOffset = 0;
    public boolean bGoFullScreen = false;
    public boolean playerCompleted = false;
    public KCoinInfo kCoinInfo = null;
    public Bundle pendingEndArgs = null;
    public boolean showCaptured = false;
    public PopupWindow popupWindow = null;
    public boolean isDestroyed = false;
    public long activityFinishTime = 0L;
    /**
     * The handler is built with this fragment, so messages it handles can reach the fragment's
     * fields directly.
     */
    public Handler mHandler = new FragmentMessageHandler(this);
    public ChestManager.OnMoreActionListener mMoreActionListener = new MoreActionListener(this);
    public boolean screenLock = false;
    public boolean pauseByNLS = false;
    public boolean mUserTouchable = true;
    /**
     * This runnable and the other helper runnables below are created once per fragment, so the
     * same instance can be posted to a handler and later removed by reference.
     */
    public Runnable hideRunnable = new HideRunnable(this);
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    public PostALGDataUtil.LmBroadcasterData mBroadcasterData = new PostALGDataUtil.LmBroadcasterData();
    public boolean canScroll = true;
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public LowMemImageView coverLoading = null;
    public FrameLayout anchorLeaveRoot = null;
    public boolean isPlayerReady = false;
    public FrameLayout maskImage = null;
    public int mWheatCount = 0;
    public int mGiftRankCount = 0;
    public Runnable mHeartbeatRunnable = new HeartbeatRunnable(this);
    public boolean isStartPlaying = false;
    public String currentUrl = "";
    public Runnable mPrepareRunnable = new PrepareRunnable(this);
    public Runnable hideLoadingRunnable = new HideLoadingRunnable(this);
    public boolean inChatMode = false;
    public Runnable delayedStartTask = new DelayedStartTask(this);
    public boolean isVcallStop = false;
    public boolean h265Fail = false;
    public int mSessionIndex = 0;

    @Override
    public void refreshMultiBeam() {
        // The field is read into a local once, so the null check and the call both use the same
        // reference.
        MultiBeamInit multiBeamInit = this.multiBeamInit;
        if (multiBeamInit != null) {
            multiBeamInit.refresh();
        }
    }

    public final void dismissPaidDialog() {
        // The dialog is cancelled and then the field is cleared, so a second call finds null and
        // does nothing.
        Dialog dialog = this.paidDialog;
        if (dialog != null) {
            dialog.cancel();
            this.paidDialog = null;
        }
    }

    public ChatFraSdk getChatSdk() {
        return this.chatSdk;
    }

    public final void setupChatSdk() {
        // Every line in this method dereferences chatSdk and videoInfo without a check, so both
        // must be non-null before it is called.
        this.chatSdk.onVideoInfo(this.videoInfo);
        this.chatSdk.onSetupViews();
        // The sixth argument is true when the room owner's id equals the logged-in uid;
        // TextUtils.equals also returns true when both ids are null.
        this.chatSdk.onRoomInfoUpdate(getDisplayName(), getAvatarUrl(), this.videoInfo.getVideoId(), this.videoInfo.isOnline(), this.videoInfo.getUserId(), TextUtils.equals(this.videoInfo.getUserId(), AccountManager.getInstance().getUid()), this.videoInfo.getIsVerified(), this.videoInfo.getTopic(), this.videoInfo.getTopicId(), this.videoInfo.getBadgeUrl());
        // The chat is locked only when the coin-task value is exactly 1; for example, 0 or 2
        // leaves it unlocked.
        this.chatSdk.setLocked(this.videoInfo.getCoinTask() == 1);
        this.chatSdk.onShowTips();
        // Notice and room name are pushed only when account info exists and has a non-empty
        // short_id; otherwise these two setters are skipped.
        if (this.accountInfo != null && !TextUtils.isEmpty(this.accountInfo.short_id)) {
            this.chatSdk.setNotice(this.accountInfo.version);
            this.chatSdk.setRoomName(this.accountInfo.short_id);
        }
        this.chatSdk.onStreamError();
    }

    public int getDefaultSource() {
        return this.defaultSource;
    }

    public void releaseVcall() {
        // The getter is called once for the null check and again for the call, so it must return
        // the same player both times.
        if (getVcallPlayer() != null) {
            getVcallPlayer().release();
        }
        if (this.vcallContainer != null) {
            // Child views are removed before the container is hidden. 8 is View.GONE, so the
            // emptied container also takes up no layout space.
            ViewGroup container = this.vcallContainer;
            container.removeAllViews();
            this.vcallContainer.setVisibility(8);
        }
    }

    // 1 when the current URL is one of the small sources, otherwise 0.
    @Override
    public int getUrlIndex() {
        VideoDataInfo videoDataInfo = this.videoInfo;
        // With no video info there is nothing to compare against, so the main-source index 0 is
        // returned.
        if (videoDataInfo == null) {
            return 0;
        }
        // The single main source is checked before the single small source. A URL equal to both
        // therefore yields 0.
        if (TextUtils.equals(videoDataInfo.getVideoSource(), this.currentUrl)) {
            return 0;
        }
        if (TextUtils.equals(this.videoInfo.getSmallSource(), this.currentUrl)) {
            return 1;
        }
        // The lists are scanned only after both single fields miss. The main-source list comes
        // before the small-source list, so a URL found in both lists yields 0. For example, if
        // currentUrl appears only in getSmallSources(), the first loop finds nothing and the
        // second loop returns 1.
        for (String str : this.videoInfo.getVideoSources()) {
            if (TextUtils.equals(str, this.currentUrl)) {
                return 0;
            }
        }
        for (String str2 : this.videoInfo.getSmallSources()) {
            if (TextUtils.equals(str2, this.currentUrl)) {
                return 1;
            }
        }
        // A URL found in no field and no list falls back to 0, the same result as a main source.
        return 0;
    }

    public Bitmap getCurrentFrame() {
        // Returns null when no player holder exists yet; otherwise it returns whatever frame the
        // holder last kept.
        if (this.playerHolder == null) {
            return null;
        }
        return this.playerHolder.getLastFrame();
    }

    public void stopVcallProcessor() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().stopProcessor();
        }
    }

    public final String getPlayUrlOrId() {
        // A non-empty currentUrl wins. For example, with currentUrl empty and videoInfo set, the
        // result is videoInfo's main source; with neither set, it is an empty string.
        String str = this.currentUrl;
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        VideoDataInfo videoDataInfo = this.videoInfo;
        return videoDataInfo != null ? videoDataInfo.getVideoSource() : "";
    }

    public void removeMaskView() {
        Log.d("CMVideoPlayerFragment", "removeMaskVcall: ");
        // The ready flag is set even when no mask view exists, so the player counts as ready
        // whether or not there was a mask to remove.
        this.isPlayerReady = true;
        FrameLayout frameLayout = this.maskImage;
        if (frameLayout != null) {
            // The mask is hidden (8 is View.GONE) and then emptied, so its views are released
            // while the container stays in place for reuse.
            frameLayout.setVisibility(8);
            this.maskImage.removeAllViews();
        }
    }

    public int getPageIndex() {
        return this.pageIndex;
    }
}
