package com.app.live.activity;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import core.gui.room.audience.HidePlayInfoRunnable;
import core.gui.room.audience.PaidLiveDialogCallback;
import core.gui.room.audience.PlayerHandler;
import core.gui.room.audience.PlayerViewScrollListener;
import core.gui.room.audience.ShowLoadingRunnable;
import core.gui.room.audience.TaskAccountActionCallback;

import com.app.common.common.BaseUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerConfiguration;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.LivePlayQosMsg;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.network.dns.LiveDnsCache;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.app.util.GlobalParamsUtil;
import com.app.util.MonitorManager;
import com.app.util.OSVersionUtils;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;

    /**
     * A single static configuration is shared by every player holder built in this process.
     */
    public static IKewlPlayerConfiguration sPlayerConfiguration = new KewlPlayerConfiguration();

    // 加载View
    public CircleRotateLoadingView mWatchLoadingView;
    public ScrollFrameLayout scrollFrameLayout;

    // qos
    public LivePlayQosMsg mQosMsg;
    public boolean mQosNeverUpdate = true;
    public long mQosLastReportTime = 0;

    // 连接状态 loading
    public boolean mbLoadingViewShow = false;

    /**
     * The flag starts true, so showLoading does nothing until it is cleared.
     */
    public boolean mDimissState = true;
    public String mMyUserId;

    public boolean isUserFinish = false;

    public boolean mCanPauseForAd = false;
    public boolean mIsWentToPause = false;

    public AccountInfo mAuthorInfo;
    public View mClose;
    public long mStartForeground = 0;
    // 判断是否是第一次请求。
    public boolean isAskFollowSend;
    public long mLiveStartTick; // 进入房间时间

    public long mWatchViewStartTime;

    public boolean isUseVcallPlayer = false;

    public Handler mHandler = new PlayerHandler(this);

    public String mVideoUrl = "";

    public LiveRefreshPresenter mLiveRefreshPresenter;

    public Runnable showLoadingRunnable = new ShowLoadingRunnable(this);

    public PaidLiveManager mPaidLiveManager;
    public KewlPlayerVideoHolder mPlayerHolder;
    public VideoDataInfo mVideoInfo;
    public LowMemImageView mPrepare_animation = null;
    public boolean mIsEndState = false;

    public final void setTitleInfo() {
        // One-shot: it only latches once mAuthorInfo is known, and later calls return at once.
        if (isUserFinish) {
            return;
        }
        if (this.mAuthorInfo == null) {
            return;
        }
        this.isUserFinish = true;
    }

    public final void setTriviaState() {
        if (imStateMachine != null && mVideoInfo != null) {
            // Trivia mode is on only when getTrivia() is exactly 1; any other value turns it off.
            imStateMachine.setTriviaMode(mVideoInfo.getTrivia() == 1);
        }
    }

    private void setViewScrollListener() {
        scrollFrameLayout.setViewScrollListener(new PlayerViewScrollListener(this));
    }

    public static void start(Context context, VideoDataInfo videoInfo, Bitmap capture, int videoSource) {
        start(context, videoInfo, null, capture, videoSource);
    }

    public static void startFromGlobal(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                       int videoSource, String extraKeyword, int cardIndex) {
        start(context, videoInfo, videoList, capture, videoSource, extraKeyword, cardIndex);
    }

    public static void startFromTopic(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                      int videoSource, int topicId, byte startPage, byte startSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, capture, videoSource);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_topic_id", topicId);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (videoList != null) {
                intent.putExtra("extra_player_video_download", videoList.marshall());
            }
            context.startActivity(intent);
        }
    }

    public static void startFromPK(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                   int videoSource, int cardIndex, byte startPage, byte startSource) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, capture, videoSource);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("card_video_index", cardIndex);
            intent.putExtra("lm_view_start_page", startPage);
            intent.putExtra("lm_view_start_source", startSource);
            if (videoList != null) {
                intent.putExtra("extra_player_video_download", videoList.marshall());
            }
            context.startActivity(intent);
        }
    }

    public static void startFromTag(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList, Bitmap capture,
                                    int videoSource, String tagTitle) {
        Intent intent = getStartLiveIntent(context, new Intent(), videoInfo, capture, videoSource);
        if (intent != null) {
            intent.setClass(context, CMVideoPlayerActivity.class);
            intent.putExtra("extra_key_word", tagTitle);
            if (videoList != null) {
                intent.putExtra("extra_player_video_download", videoList.marshall());
            }
            if (capture != null) {
                // Only the string returned by push travels in the intent, not the bitmap itself;
                // the receiver must use that key to get the capture back.
                String addCapture = GlobalParamsUtil.getInstance().push(capture);
                intent.putExtra("extra_video_capture", addCapture);
            }
            context.startActivity(intent);
        }
    }

    public static void startCheckin(Context context, VideoDataInfo videoInfo, VideoListDownloadWrapper videoList,
                                    CheckInResult checkinResult, int videoSource, byte startSource) {
        // A null video info starts nothing and triggers no monitor event.
        if (videoInfo == null) {
            return;
        }
        Log.d(AudienceVcallPlayer.TAG, "start :  start");
        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVideoId(),
                null);
        Intent intent = new Intent(context, CMVideoPlayerActivity.class);
        intent.putExtra("extra_maybe_online", false);
        intent.putExtra("extra_video_info", videoInfo);
        intent.putExtra("extra_checkin_result", checkinResult);
        intent.putExtra("extra_stem_from", videoSource);
        intent.putExtra("lm_view_start_source", startSource);
        // startPlay must run before startActivity because it may write the marshalled holder key
        // into this same intent; the receiving side finds it under "extra_player_video_holder_"
        // plus the video id.
        startPlay(context, videoInfo, intent, true);
        intent.putExtra("extra_stem_sex", -1);
        if (videoList != null) {
            intent.putExtra("extra_player_video_download", videoList.marshall());
        }
        // CLEAR_TOP brings an existing player activity to the front instead of stacking a second
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the
        // Android versions that isNewTaskRequired reports.
        if (!(context instanceof Activity)) {
            if (OSVersionUtils.isNewTaskRequired()) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(intent);
    }

    public static void startPlay(Context context, VideoDataInfo videoInfo, Intent intent, boolean isVideoPlayer) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlay:   " + isRelVcallPlay(videoInfo) + "    " + Log.getStackTraceString(new Throwable()));

        if (isRelVcallPlay(videoInfo)) {
            // The vcall player is only started for the video player path and only if no vcall is
            // already playing; otherwise nothing is prepared here.
            if (isVideoPlayer && !AudienceVcallPlayer.sIsVcallPlaying) {
                startVcallPlay(videoInfo, intent);
            }
        } else {
            startPlayHolder(context, videoInfo, intent);
        }
    }

    public static void startPlayHolder(Context context, VideoDataInfo videoInfo, Intent intent) {
        KewlPlayerVideoHolder playerHolder = null;
        String holderKey = "";
        KewlPlayerVideoHolder.prepareHolders();
        // A holder is pre-built only for non-private rooms with a source URL that are not played
        // through vcall; private rooms wait for a forced start in startPlayer.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideosrc()) && videoInfo.getIspvt() == 0 && !isRelVcallPlay(videoInfo)) {
            playerHolder = new KewlPlayerVideoHolder(context, sPlayerConfiguration, videoInfo.isShortVideo());
            if(videoInfo != null && videoInfo.getIsUseSrt()){
                KewlLiveLogger.log("CMVideoPlayerFragment", "startPlayHolder use srt");
                playerHolder.setUseSrt(true, AccountManager.getInst().getCurrentUserId());
            }
            String uri = videoInfo.getVideosrc();
            if (uri.startsWith("calvatra:")) {
                uri = uri + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            playerHolder.setVideoPath(uri);
            KewlLiveLogger.log("startPlayHolder :  uri:  " + uri);
        }
        if (playerHolder != null) {
            holderKey = playerHolder.marshall();
            // The key is per video id, so one intent can only carry the holder for the video it
            // was built for. With no holder, nothing is added and the receiver must create its own
            // player.
            intent.putExtra("extra_player_video_holder_" + videoInfo.getVideoId(), holderKey);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " startPlayHolder:      playerHolder:  " + playerHolder + "   key:  " + holderKey);
    }

    private void startPlayer(String videoUrl, boolean resetPath, boolean forcePlay) {
        // private rooms only start when forced
        if (mVideoInfo != null && mVideoInfo.getIspvt() != 0 && !forcePlay) {
            return;
        }
        retryLog("startPlayer old:" + mVideoUrl + " new:" + videoUrl);
        mVideoUrl = videoUrl;
        // mVideoUrl keeps the URL exactly as passed in, without the uid suffix, while the local
        // videoUrl may get "&uid=" appended below; the path comparison uses the suffixed form, and
        // the path actually set is rebuilt from mVideoUrl.
        markVideoPreparedRetryTimeout();
        if (!isUseVcallPlayer) {
            if (!TextUtils.isEmpty(videoUrl) && videoUrl.startsWith("calvatra")
                    && !videoUrl.contains("" + AccountManager.getInst().getCurrentUserId())) {
                videoUrl = videoUrl + "&uid=" + AccountManager.getInst().getCurrentUserId();
            }
            if (mPlayerHolder != null) {
                // SRT is switched off on every start through this path, even if startPlayHolder
                // turned it on for the holder it built.
                mPlayerHolder.setUseSrt(false, AccountManager.getInst().getCurrentUserId());
                if (resetPath && !mPlayerHolder.isSameVideoPath(videoUrl)) {
                    String uri;
                    if (!TextUtils.isEmpty(mVideoUrl) && mVideoUrl.startsWith("calvatra:")) {
                        uri = mVideoUrl + "&uid=" + AccountManager.getInst().getCurrentUserId();
                    } else {
                        uri = mVideoUrl;
                    }
                    mPlayerHolder.setVideoPath(uri);
                    setPlayerParentView();
                    showLoading(true);
                    KewlLiveLogger.log("startPlayer :  uri:  " + uri);
                }
                mPlayerHolder.setIsLive(mVideoInfo != null && mVideoInfo.isOnline());
                if (mVideoInfo != null && !mVideoInfo.isOnline()) {
                    mPlayerHolder.setMediaController(chatFragment);
                }
            }
        }
        // mIsWentToPause stops the ad from being shown again when the player is restarted after a
        // pause.
        if (canShowAd() && !mIsWentToPause) {
            mCanPauseForAd = true;
            showAdvertisement();
        }
        if (getAudienceVcallPlayer() != null && isUseVcallPlayer) {
            getAudienceVcallPlayer().start(mVideoInfo.getHostStreamId());
            getAudienceVcallPlayer().bindHost(mVideoInfo.getUserId(),
                    mVideoInfo.isNineVideo() ? mVideoInfo.getBeamHostIndex() : 0);
        } else if (mPlayerHolder != null) {
            mPlayerHolder.start();
        }
        // Each start creates a fresh QoS message and resets the report state, so statistics from a
        // previous URL are not merged into the new one.
        if (mVideoInfo.isOnline() && mPlayerHolder != null) {
            mQosMsg = new LivePlayQosMsg(BaseUtils.getNetworkType(act), !TextUtils.isEmpty(mMyUserId) ? mMyUserId : "",
                    mVideoInfo.getVideoId(), getCurrentVideoUrl(),
                    LiveDnsCache.getInstance().lookupIp(getHostName(getCurrentVideoUrl())), mPlayerHolder.getStats());
            mQosNeverUpdate = true;
            mQosLastReportTime = 0L;
        }
    }

    public final void showHDSwitchSuccessToast() {
        if (!isActivityAlive()) {
            return;
        }
        if (chatFragment != null && chatFragment.isWatchLive()) {
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoUrl)) {
                if (playQuality() == 0) {
                    chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_hd_status_enabled));
                } else if (1 == playQuality()) {
                    chatFragment.showOfficialToast(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_status_enabled));
                }
            }
        }
    }

    private void showQualitySwitch() {
        boolean isNeedShow = false;
        // Either limit triggers the tip, e.g. getBufferTimeOnce() = 5 gives 5 * 1000 = 5000 ms of
        // continuous buffering since mLastBufferingStartTime. A value of 0 means no buffering
        // start is recorded, so only the count can trigger.
        boolean touchCountLimit = mBufferCount >= CloudConfigDefine.getBufferCount();
        boolean touchTimeLimit =
                mLastBufferingStartTime > 0 && (SystemClock.elapsedRealtime() - mLastBufferingStartTime >= CloudConfigDefine
                        .getBufferTimeOnce() * 1000);

        if (touchCountLimit || touchTimeLimit) {
            isNeedShow = true;
        }

        if (!isNeedShow) {
            return;
        }
        if (mBufferingReport) {
            return;
        }
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoUrl)) {
            if (!mVideoInfo.hasMultiVideoSource()) { // 没有多清晰度选择，不显示
                return;
            }

            // The tip suggests switching down, so it only makes sense while playQuality() is 0,
            // the value that matches the HD toast above.
            if (playQuality() != 0) {
                return;
            }

            // 显示提示
            if (isActivityAlive() && chatFragment != null && chatFragment.isWatchLive()) {
                String msg = ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_net_tip);
                chatFragment.showHDSwitchToast(msg);
                // One-shot per fragment: once set, the tip is not shown again, and nothing here
                // clears the flag.
                mBufferingReport = true;
            }
        }
    }

    public long mLastBufferingStartTime; // 缓冲刚开始时间
    public int mBufferCount = 0; // 播放缓冲次数
    /**
     * Shared by showQualitySwitch across all buffering events in this fragment.
     */
    public boolean mBufferingReport = false; // 缓冲提示上报过，不上报了

    private void showPlayInfo(boolean bShow) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + bShow);
        if (bShow) {
            mPlayingViewRoot.setVisibility(View.VISIBLE);

            // Once the first frame has been rendered, showing the play info must not bring the
            // spinner back.
            if (mPlayerHolder != null && mPlayerHolder.getIsFirstFrame()) {
                showWatchLoading(false);
            } else {
                showWatchLoading(true);
            }
        } else {
            this.mBaseHandler.post(new HidePlayInfoRunnable(this));
        }
    }

    public ViewGroup mPlayingViewRoot = null;

    private void showLoading(boolean bShow) {
        Log.d("IJKPlay", " multiBeamInit = showLoading " + bShow + "   " + Log.getStackTraceString(new Throwable()));
        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isShowFragWatchEnd());
        // mbLoadingViewShow is also written by showWatchLoading, so this check compares against
        // whichever of the two ran last.
        if (this.mbLoadingViewShow == bShow) {
            return;
        }

        if (chatFragment != null && !chatFragment.isAllowShowPlayerLoading()) {
            return;
        }

        if (mDimissState) {
            return;
        }

        if (isShowFragWatchEnd()) {
            return;
        }

        // Audio rooms never show the loading view, so the watch-start timestamps are stamped on
        // the first call instead of waiting for the loading to end.
        if (mVideoInfo != null && mVideoInfo.isAudioLive() && mLiveStartTick == 0) {
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
        }

        this.mbLoadingViewShow = bShow;
        // The first hide of the loading view marks the real start of watching: the timestamps are
        // reset and, for online rooms, task 4 is reported once. isAskFollowSend serves as the
        // "already done" flag.
        if (!isAskFollowSend && !bShow) {
            isAskFollowSend = true;
            mLiveStartTick = System.currentTimeMillis();
            mStartForeground = System.currentTimeMillis();
            mWatchViewStartTime = System.currentTimeMillis();
            if (mVideoInfo.isOnline()) {
                if (TaskManager.getInstance().isTaskAvailable(4)) {
                    TaskRequestManager.getInstance().reportTask(AccountManager.getInst().getCurrentUserId(), "4", hashCode(), getHttpMsgTag());
                    AccountActionSdkUtil.fetchAccountAction(new TaskAccountActionCallback(this), getHttpMsgTag());
                }
            }
        }

        if (this.mbLoadingViewShow) {
            if (mPlayerHolder != null && !isInPlayerPlayIng()) {
                showWatchLoading(true);
            }
        } else {
            showWatchLoading(false);
            onNetRequestEnd();

        }
        setLiveState(!bShow);
    }

    public final void showWatchLoading(boolean bShow) {
        // Audio rooms force the loading UI off regardless of the caller.
        if (mVideoInfo != null && mVideoInfo.isAudioLive()) {
            bShow = false;
        }
        this.mbLoadingViewShow = bShow;
        Log.d("CMVideoPlayerFragment", " showWatchLoading isShow = " + bShow);
        Log.d("CMVideoPlayerFragment", " showWatchLoading = " + Log.getStackTraceString(new Throwable()));
        if (!mVideoInfo.isShortVideo()) {
            boolean isShowLoading = bShow && !mIsEndState;
            if (isShowLoading) {
                // The spinner appears only after 800 ms, so short stalls do not flash it. Hiding
                // removes the pending post first; otherwise a queued show could run after the
                // hide.
                mHandler.postDelayed(showLoadingRunnable, 800L);
            } else {
                mHandler.removeCallbacks(showLoadingRunnable);
                mWatchLoadingView.setVisibility(View.GONE);
            }
            mPrepare_animation.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
            mClose.setVisibility(isShowLoading ? View.VISIBLE : View.GONE);
        } else {
            // Short videos skip the delayed spinner and use their own short-loading indicator.
            mWatchLoadingView.setVisibility(View.GONE);
            mPrepare_animation.setVisibility(bShow && !mIsEndState ? View.VISIBLE : View.GONE);
            isShowShortLoading(bShow && !mIsEndState);
            mClose.setVisibility(bShow && !mIsEndState ? View.VISIBLE : View.GONE);
        }
        if (bShow) {
            // Swiping to another room is blocked while loading and re-enabled when loading ends.
            setIsCanScroll(false);
            canScrollWhenLoading2Long();
        } else {
            setIsCanScroll(true);
        }
        reportOnLoading(bShow);
        if (!bShow) {
            if (chatFragment != null && chatFragment.getIsNew()) {
                chatFragment.showCheckInResultDialog();
            }
        }
        if (!bShow) {
            if (chatFragment != null) {
                if (chatFragment.getIsNew()) {
                    if (chatFragment.isWatchLive()) {
                        chatFragment.showWhatchLiveGiftGuide();
                    }
                }
            }

        }

    }

    private void showPaidDialog(PaidLiveFetchRequest.Result result) {
        if (mPaidLiveManager == null) {
            Log.d("PaidLiveBroadcast", "mPaidLiveManager == null, return");
            return;
        }
        Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is empty, begin to show paid live dialog");
        if (scrollFrameLayout != null) {
            // The view is flipped and the spinner hidden before the dialog, so loading UI is not
            // left behind it.
            scrollFrameLayout.doViewFlipper(true);
        }
        showWatchLoading(false);
        reportPaidShow();
        mPaidLiveManager.showPaidLiveDialog(this.mVideoInfo, this.mAuthorInfo, result.mDescription, result.mGold, new PaidLiveDialogCallback(this));
    }

    public final void skipEndLive(VideoDataInfo videoInfo, String[] info) {
        if (mLiveRefreshPresenter != null) {
            // info must hold at least one element, since info[0] is read without a check.
            mLiveRefreshPresenter.skipEndLive(info[0], videoInfo.getVideoId());
            if (this.act != null && this.act instanceof CMVideoPlayerActivity) {
                ((CMVideoPlayerActivity) this.act).onLiveSkipped();
            }
        }
        // The next video is loaded even when there is no refresh presenter.
        onNextVideoCome(videoInfo);
    }

}
