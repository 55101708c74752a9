/*
 * Holds the state of one video-player screen and turns it into playback control and analytics
 * reports. The public fields record the current VideoDataInfo, the AccountInfo, the
 * KewlPlayerVideoHolder and timing counters. reportVideoInfo fills the view-start fields, and
 * reportPlayStats later reuses them for the view-end report. The helper runnables and listeners
 * are built with a reference to this fragment and are posted to mBaseHandler or BackgroundThread.
 * onBeforeStartVCall stops normal playback and switches the screen to the video-call container.
 */
package com.cmcm.cmlive.activity;
import android.app.Activity;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import live.player.fragment.callback.BottomShowListener;
import live.player.fragment.callback.ContributeCallback;
import live.player.fragment.callback.FeedbackCallback;
import live.player.fragment.callback.HeartbeatRunnable;
import live.player.fragment.callback.ImStatsRunnable;
import live.player.fragment.callback.MoreActionListenerImpl;
import live.player.fragment.callback.PrepareRunnable;
import live.player.fragment.callback.UserStatRunnable;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.BackgroundThread;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.InfocUtil;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmim.CMIMNetworkHelper;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.DirectionalViewPager;
import com.cmcm.cmlive.activity.fragment.UpLiveHeartBeatStat;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.live.pay.PaidBroadcastReport;
import com.cmcm.live.pay.PaidLiveFetchRequest;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.NearbyJoinManager;
import com.cmcm.util.ReportUtil;
import com.cmcm.util.SimCardUtil;
import com.cmcm.util.UIInitPendingAction;
import com.cmcm.util.UaHelper;
import com.cmcm.util.VideoUtil;
import com.cmcm.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.ChestManager;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.manager.ILiveContext;
import com.torrovex.cmvideo.chat.stats.IMStats;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.calvatra.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the player, chat, video-call and command callbacks itself. Nearly all state is kept
 * in public fields so the helper objects constructed with this fragment can reach it.
 */
public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public ChatFraSdk chatSdk;

    public VideoDataInfo videoInfo;

    public DirectionalViewPager mContainer = null;

    public LowMemImageView coverImage = null;

    /**
     * Fallback resolution returned by getResolutionOrDefault when the rank is not positive; it is
     * also passed to populateFromAnchor.
     */
    public int defaultSource = 0;

    public boolean isLoading = false;

    /**
     * Stays 0 until retryPlayback runs, which stamps it only while it is 0, so it keeps the time
     * of the first retry.
     */
    public long mLastActiveTime = 0L;
    /**
     * Handed to the player holder's stopPlayback call in retryPlayback.
     */
    public PlayRetryTask mPendingRunnable = new PlayRetryTask();

    /**
     * Reported as the sequence number mSn and as the page count in the player reports.
     */
    public int initPageCount = 0;

    /**
     * Counts down in reportVideoInfo; only the call that takes it from 1 to 0 sends the view-start
     * report.
     */
    public AtomicInteger mPendingCounter = new AtomicInteger(3);

    /**
     * Start of the current playing stretch; the values 0 and -1 are skipped when reportPlayStats
     * adds to mPlayDuration.
     */
    public long lastLoadTime;
    public long loadStartTime;
    /**
     * Accumulates the milliseconds elapsed since lastRequestTime each time reportPlayStats runs
     * with lastRequestTime set.
     */
    public long endOffset = 0L;

    /**
     * The fields from here down to vid are filled by reportVideoInfo and passed unchanged to
     * reportViewEnd, so the start and end reports describe the same view.
     */
    public byte source;
    public byte enterType;
    public byte vtype;
    public byte mBLevel;
    public byte mBVerify;
    public byte mUserLevel;
    public String mCountry;
    public String mArea;
    public short mIsFans;
    public short mIsGuard;
    public byte mSwip;
    public short mSn;
    public String vid;

    /**
     * Summed play time in milliseconds; reportPlayStats skips the view-end report when the total
     * elapsed time is smaller than this.
     */
    public long mPlayDuration;

    /**
     * Passed unchanged to both view reports; nothing in this class assigns it.
     */
    public byte mNetFlagVs;
    /**
     * Set to 2 when the video is private and to 1 otherwise; mNeedPayGold is non-zero only in the
     * 2 case.
     */
    public byte mNeedPay;
    public int mNeedPayGold;

    public KewlPlayerVideoHolder playerHolder;
    public TextView debugInfoView;
    public String uid;
    public String mMyUserId;

    public int fanLevel;
    /**
     * Read with Short.parseShort in reportVideoInfo, so it must hold numeric text or a
     * NumberFormatException is thrown.
     */
    public String isFollowed = "0";

    /**
     * A value of 0 is reported as 99 in mIsGuard.
     */
    public int guardType;
    /**
     * Returned by getLiveType.
     */
    public int errorCode;
    public long lastRequestTime = 0L;

    /**
     * When true, reportPlayStats does not read resolution, protocol or first-frame data from
     * playerHolder; isCoBroadcast returns this flag.
     */
    public boolean useVcallPlayer = false;

    public ChestManager.OnMoreActionListener mMoreActionListener = new MoreActionListenerImpl(this);

    public boolean mIsVCalling = false;
    public ViewGroup mOverlayView;
    public ViewGroup vcallContainer;

    public PostALGDataUtil.LmBroadcasterData mBroadcasterData = new PostALGDataUtil.LmBroadcasterData();

    /**
     * Pushed to chatSdk.setStreamBitrate by syncChatCount only when it is positive.
     */
    public int contentOffset;

    public LowMemImageView anchorLeaveLoading = null;

    /**
     * Returned by getLoadingCount.
     */
    public int beamIndex = 0;

    public UpLiveHeartBeatStat heartBeatStat;

    public PaidLiveFetchRequest.Result paidLiveResult;

    /**
     * Posted 10 minutes after the audience-entry report.
     */
    public Runnable mHeartbeatRunnable = new HeartbeatRunnable(this);
    /**
     * Removed from mBaseHandler when a retry starts.
     */
    public Runnable mPrepareRunnable = new PrepareRunnable(this);
    public UIInitPendingAction pendingAction;

    public AccountInfo accountInfo;

    public boolean mIsPaid;

    public int getResolution() {
        if (videoInfo != null) {
            return videoInfo.getRankIndex();
        }

        return 0;
    }

    /**
     * Example: a rank of 0 (or no videoInfo, which makes getResolution return 0) yields
     * defaultSource; a rank of 3 yields 3.
     */
    public int getResolutionOrDefault() {
        int rank = getResolution();

        if (rank > 0) {
            return rank;
        } else {
            return defaultSource;
        }
    }

    public VideoDataInfo getVideoDataInfo() {
        return videoInfo;
    }

    /**
     * Returns a boxed 0.0 when no player holder exists yet.
     */
    public Double getCurrentTime() {
        if (playerHolder != null) {
            return playerHolder.getCurrentTime();
        }
        return 0.0;
    }

    @Override
    public int getLoadingCount() {
        return beamIndex;
    }

    public boolean isPlaying() {
        return isLoading;
    }

    public KewlPlayerVideoHolder getPlayerHolder() {
        return playerHolder;
    }

    public UpLiveHeartBeatStat getHeartBeatStat() {
        return heartBeatStat;
    }

    // Sends the view-start report once the pending counter has dropped to zero.
    public void reportVideoInfo() {
        // Starting from 3, the first two calls return here and the third goes on; a fourth call
        // sees -1 and also returns, so the report is not sent twice.
        if (mPendingCounter.decrementAndGet() != 0) {
            return;
        }
        // The counter was already consumed above, so if data is missing at that point the report
        // is skipped for good.
        if (videoInfo == null || accountInfo == null) {
            return;
        }
        // The reported type combines the video type with the paid flag and the trivia,
        // live-allowed, online and active states.
        vtype = InfocUtil.resolveSourceType(videoInfo.getVtype(), mIsPaid, false, videoInfo.getTrivia(),
                videoInfo.isLiveAllowed(), videoInfo.isOnline(), videoInfo.isActive());

        vid = videoInfo.getVideoId();
        mNeedPay = (byte) (videoInfo.getIsPrivate() == 1 ? 2 : 1);
        mNeedPayGold = (mNeedPay == 2 && paidLiveResult != null) ? paidLiveResult.mGold : 0;
        uid = accountInfo.uid;

        mBLevel = (byte) accountInfo.anchor_level;

        mBVerify = (byte) accountInfo.is_verified;
        mUserLevel = (byte) accountInfo.mUserLevel;
        mCountry = videoInfo.getAddress();
        mArea = accountInfo.countryCode;
        // A stored value of 2 is reported as 99; any other number is kept.
        mIsFans = Short.parseShort(isFollowed);
        if (mIsFans == 2) {
            mIsFans = 99;
        }

        mIsGuard = (short) guardType;
        if (guardType == 0) {
            mIsGuard = 99;
        }

        source = (byte) getSource();

        mSn = (short) initPageCount;
        // mSwip is 1 when the source is 4 and 2 for every other source.
        mSwip = (byte) (source == 4 ? 1 : 2);
        Log.e("CMVideoPlayerFragment", "vtype: " + vtype + ";vid:" + vid + ";needpay:" + mNeedPay);
        Log.e("CMVideoPlayerFragment", "needpaygold: " + mNeedPayGold + ";uid:" + uid + ";b_blevel:" + mBLevel);
        Log.e("CMVideoPlayerFragment", "b_bverify: " + mBVerify + ";b_ulevel:" + mUserLevel + ";b_country:" + mCountry);
        Log.e("CMVideoPlayerFragment", "b_area: " + mArea + ";isfans:" + mIsFans + ";isguard:" + mIsGuard);
        Log.e("CMVideoPlayerFragment", "source: " + source + ";sn:" + mSn + ";swip" + mSwip);
        InfocUtil.reportViewStart(vtype, vid, mNeedPay, mNeedPayGold, uid, mBLevel, mBVerify, mUserLevel, mCountry,
                mArea, mIsFans, mIsGuard, enterType, mNetFlagVs, mSn, mSwip);
        // The local uid holds the same account uid just stored in the field and is given to the
        // background user-stat task.
        String uid = accountInfo.uid;
        BackgroundThread.post(new UserStatRunnable(this, uid));

    }

    // Random delay between 10 and 30 seconds.
    public final long randomDelay() {
        Random rand = new Random();
        double mixed = rand.nextDouble();
        // Equals 30000 - 20000 * mixed: mixed 0 gives 30000, mixed 0.5 gives 20000, and values
        // near 1 approach 10000.
        return (long) (30000.0 * (1.0 - mixed) + 10000.0 * mixed);
    }

    public final void reportBroadcasterAlg() {
        if (videoInfo == null || accountInfo == null) {
            return;
        }
        // A new data object is sent; mBroadcasterData only receives the follow flag afterwards.
        PostALGDataUtil.LmBroadcasterData data = new PostALGDataUtil.LmBroadcasterData();
        data.populateFromAnchor(videoInfo, accountInfo, defaultSource);
        new PostALGDataUtil().reportBroadcaster(data, "in..");
        mBroadcasterData.setFollow(accountInfo.isFollow);
    }

    public final void retryPlayback() {
        logPlayer("retryVideo");
        // Only the first retry stamps the time, so later retries keep the original value.
        if (mLastActiveTime == 0) {
            logPlayer("retry init time");
            mLastActiveTime = System.currentTimeMillis();
        }
        // Cancels any pending prepare so it cannot run while playback is being stopped for the
        // retry.
        mBaseHandler.removeCallbacks(mPrepareRunnable);
        showLoading(true);
        if (playerHolder != null) {
            playerHolder.stopPlayback(true, mPendingRunnable);
        }
    }

    public final void resumePendingAction() {
        if (pendingAction != null) {
            pendingAction.setInitialized(true);
        }
    }

    public IMStateMachine imStateMachine;

    /**
     * Uses the same guard as reportImStatsInner, so no background task is posted for offline or
     * id-less videos.
     */
    public void reportImStatsAsync() {
        Log.d("CMVideoPlayerFragment", "reportIMStats");
        if (videoInfo == null || !videoInfo.isOnline() || TextUtils.isEmpty(videoInfo.getVideoId())) {
            return;
        }
        BackgroundThread.post(new ImStatsRunnable(this));
    }

    public boolean ignoreStats = false;
    public int mSessionIndex = 0;

    /**
     * Returns ignoreStats, which this class never assigns.
     */
    public boolean isStarted() {
        return ignoreStats;
    }

    public final void reportImStatsInner() {
        Log.d("CMVideoPlayerFragment", "reportIMStatsInner");

        if (videoInfo == null || !videoInfo.isOnline() || TextUtils.isEmpty(videoInfo.getVideoId())) {
            return;
        }
        String liveId = videoInfo.getVideoId();
        // Decides which IM channel's connect and send numbers are reported below: CMIM when the
        // anchor is live, Rongyun otherwise.
        boolean isAnchorLive = IMStateMachine.isAnchorLive();
        boolean isRongConnected =
                RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

        // Records the current state of both channels before any check reads them.
        IMStats.getInstance().setConnectStatus(IMStats.IMType.Rongyun, liveId, isRongConnected);
        IMStats.getInstance().setConnectStatus(IMStats.IMType.CMIM, liveId, IMManager.instance().isAuthorized());
        long serverStartJoinTime = IMStats.getInstance().getServerStartJoinTime();
        long lessTime = 0, lessTimeJoin = 0;
        // Without a server start time both lengths stay 0.
        if (serverStartJoinTime > 0) {
            long cmimJoinTime = IMStats.getInstance().getJoinTime(IMStats.IMType.CMIM, liveId);
            long rongJoinTime = IMStats.getInstance().getJoinTime(IMStats.IMType.Rongyun, liveId);
            long lessJoinTime = Math.min(cmimJoinTime, rongJoinTime);
            long moreJoinTime = Math.max(cmimJoinTime, rongJoinTime);
            // earliest positive join time, else the later one
            long joinTime = lessJoinTime > 0 ? lessJoinTime : moreJoinTime;
            // A tie goes to CMIM. Example: CMIM 0 and Rongyun 1500 give less 0 and more 1500, so
            // joinTime is 1500 and Rongyun is selected.
            IMStats.IMType selected = joinTime == cmimJoinTime ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun;
            lessTimeJoin = IMStats.getInstance().getJoinLength(selected, liveId);
            // A negative join length is clamped to 0.
            lessTimeJoin = lessTimeJoin < 0 ? 0 : lessTimeJoin;
            // Example: server start 1000 and join 1500 give 500; a join at or before the server
            // start gives 0.
            lessTime = joinTime > serverStartJoinTime ? joinTime - serverStartJoinTime : 0;
        }
        boolean result = isAnchorLive ? IMStats.getInstance().checkConnectStatus(IMStats.IMType.CMIM, liveId) : IMStats.getInstance()
                .checkConnectStatus(IMStats.IMType.Rongyun, liveId);
        // 1 means the selected channel is connected and 2 means it is not.
        int connectStatus = result ? 1 : 2;
        BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_im_status");
        // The conn, join2, rcconn and rcjoin flags use 2 for true and 1 for false, unlike
        // connect_status.
        baseTracer.putString("liveid2", liveId)
                .putInt("imtype", isAnchorLive ? 1 : 2)
                .putInt("conn", IMStats.getInstance().checkConnect(IMStats.IMType.CMIM, liveId) ? 2 : 1)
                .putInt("join2", IMStats.getInstance().checkJoin(IMStats.IMType.CMIM, liveId) ? 2 : 1)
                .putInt("rcconn", IMStats.getInstance().checkConnect(IMStats.IMType.Rongyun, liveId) ? 2 : 1)
                .putInt("rcjoin", IMStats.getInstance().checkJoin(IMStats.IMType.Rongyun, liveId) ? 2 : 1)
                .putLong("length", lessTime)
                .putLong("length_join", lessTimeJoin)
                .putInt("connect_status", connectStatus)
                .report();
        // rc is 1 for the CMIM send counts and 2 for the Rongyun ones.
        if (isAnchorLive) {
            new BaseTracerImpl("kewl_im_send")
                    .putString("liveid2", liveId)
                    .putInt("rc", 1)
                    .putInt("total", IMStats.getInstance().getTotalSendCount(IMStats.IMType.CMIM, liveId))
                    .putInt("succ", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveId, true))
                    .putInt("fail", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveId, false))
                    .report();
        } else {
            new BaseTracerImpl("kewl_im_send")
                    .putString("liveid2", liveId)
                    .putInt("rc", 2)
                    .putInt("total", IMStats.getInstance().getTotalSendCount(IMStats.IMType.Rongyun, liveId))
                    .putInt("succ", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveId, true))
                    .putInt("fail", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveId, false))
                    .report();
        }
    }

    @Override
    public void onBeforeStartVCall() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
        if (mContainer != null) {
            // Turns off paging so the user cannot swipe away while the call starts.
            mContainer.setIsCanScroll(false);
        }

        if (mOverlayView != null) {
            mOverlayView.setVisibility(View.GONE);
            mOverlayView.removeAllViews();
        }
        // Playback stops before the call container becomes visible; vcallContainer must already be
        // set, since it is used without a check.
        stopPlayback(1);
        vcallContainer.setVisibility(View.VISIBLE);
        mIsVCalling = true;

        if (debugInfoView != null) {
            debugInfoView.setVisibility(View.GONE);
        }
    }

    public int getLiveType() {
        return errorCode;
    }

    public ILiveContext getLiveContext() {
        if (chatSdk != null) {
            return chatSdk.liveContext;
        }
        return null;
    }

    public final void reportAudienceEntry() {
        // Dereferences videoInfo directly, so the caller must make sure it is set.
        if (videoInfo.isOnline()) {
            Activity act = (CMVideoPlayerActivity) getActivity();
            // Skips reporting once the activity is gone or closing.
            if (act == null || act.isFinishing() || act.isDestroyed()) {
                return;
            }

            int videoSource = videoInfo.isVtypeFour() ? 2 : 1;
            // A programme gives 3; otherwise vtype four gives 2 and anything else 1.
            int finalvideoSource = videoInfo.hasProgramme() ? 3 : videoSource;
            VideoPlayerReport.reportPlayerEvent(videoInfo.getVideoId(), 2, ConfigManager.getIns().getFilterType(),
                    mMyUserId, getSource(), getResolutionOrDefault(), initPageCount, isFollowed,
                    videoInfo.getTrivia() == 1 ? 1 : 2, videoInfo.getVtype(), finalvideoSource,
                    videoInfo.getTrivia() == 1 ? 1 : 2, 200, videoInfo.isBirthdayLive());

            ReportUtil.reportToChannels(8, "Audience", null, null);
            // Starts the heartbeat 600000 ms after the entry report.
            mBaseHandler.postDelayed(mHeartbeatRunnable, 10 * 60 * 1000L);

            UaHelper.getInstance(ApplicationDelegate.getApplication()).onViewCount();
        }
    }

    public final void reportPlayStats() {
        if (videoInfo != null) {
            // Total time since loading started, used both for the player report and for the
            // view-end check.
            long time = System.currentTimeMillis() - loadStartTime;
            if (lastRequestTime != 0) {
                endOffset += System.currentTimeMillis() - lastRequestTime;
            }
            if (lastLoadTime != 0 && lastLoadTime != -1) {
                mPlayDuration += (System.currentTimeMillis() - lastLoadTime);
            }
            // Both marks are cleared so a second call does not add the same interval again.
            lastRequestTime = 0;
            lastLoadTime = 0;
            if (videoInfo.isOnline()) {
                int videoSource = videoInfo.isVtypeFour() ? 2 : 1;
                int finalvideoSource = videoInfo.hasProgramme() ? 3 : videoSource;
                VideoPlayerReport.postPlayerReport(videoInfo.getVideoId(), 2, getSource(), getResolutionOrDefault(),
                        time, endOffset, initPageCount, (chatSdk != null ? (chatSdk.isPaused ? "1" : "2") : isFollowed),
                        videoInfo.getIsVerified(), videoInfo.getVtype(), finalvideoSource, 200,
                        videoInfo.getTrivia() == 1 ? 1 : 2, 0, 0, 0, 0L, videoInfo.getProgramme_id(),
                        useVcallPlayer ? 2 : 1, videoInfo.isBirthdayLive());
                // Example: loadStartTime 0, or elapsed 4000 with mPlayDuration 5000, skips the
                // view-end report.
                if (loadStartTime == 0 || time < mPlayDuration) {
                    return;
                }

                String resolution = "0";
                String protocol = "0";
                boolean isthreefps = false;
                // Overrides the value set in reportVideoInfo whenever the fan level is positive.
                if (fanLevel > 0) {
                    this.mIsFans = 2;
                }

                if (!useVcallPlayer && playerHolder != null) {
                    resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();

                    protocol = playerHolder.getStats().getProtocol();
                    isthreefps = playerHolder.getIsFirstFrame();
                }
                InfocUtil.reportViewEnd(vtype, vid, mNeedPay, mNeedPayGold, uid, mBLevel, mBVerify, mUserLevel, mCountry,
                        mArea, mIsFans, mIsGuard, enterType, mNetFlagVs, mSn, mSwip, mPlayDuration, time, protocol,
                        resolution, mSessionIndex, isthreefps, videoInfo.isBirthdayLive());
            } else if (videoInfo.isActive()) {
                // Videos that are active but not online only send the elapsed length.
                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_90002");
                baseTracer.putString("liveid2", videoInfo.getVideoId()).putLong("length", time).report();
            }
        }
    }

    public final void reportPaidBroadcast() {
        // The gold amount is 0 when no paid-live result was fetched.
        int paid = paidLiveResult != null ? paidLiveResult.mGold : 0;
        if (videoInfo == null) {
            return;
        }

        // Action 1 marks an online video and 2 an active one; neither state sends nothing.
        if (videoInfo.isOnline()) {
            PaidBroadcastReport.reportBroadcastAction((byte) 1, videoInfo.getVideoId(), paid, videoInfo.getUserId());
        } else if (videoInfo.isActive()) {
            PaidBroadcastReport.reportBroadcastAction((byte) 2, videoInfo.getVideoId(), paid, videoInfo.getUserId());
        }
    }

    public ChestManager.OnMoreActionListener getMoreActionListener() {
        return mMoreActionListener;
    }

    public final int getHangupTipResId() {
        if (videoInfo == null) {
            return R.string.vcall_hangup_confirm;
        }

        // Checked first because a vtype-eight video would also match the co-broadcast branch
        // below.
        if (videoInfo.isVtypeEight() && isSpecialVideo()) {
            return R.string.nine_beam_audio_quit_tip;
        }

        if (videoInfo.isVtypeFour() || videoInfo.isVtypeEight()) {
            return R.string.co_broadcast_finish_by_self;
        }

        return R.string.vcall_hangup_confirm;
    }

    public final void setLoopingIfReady() {
        if (playerHolder != null && checkTcFlag(videoInfo)) {
            playerHolder.setLooping(true);
        }
    }

    public boolean isCoBroadcast() {
        return useVcallPlayer;
    }

    public void setAnchorBackImage() {
        // Copies the cover only while the leave image is still empty; anchorLeaveLoading must be
        // non-null.
        if (anchorLeaveLoading.getDrawable() == null && coverImage != null) {
            Log.d("CMVideoPlayerFragment", "setAnchorBack: getDrawable : has drawable");
            anchorLeaveLoading.setImageDrawable(coverImage.getDrawable());
        }
    }

    public void setBottomShowListener() {
        if (!isActivityAlive()) {
            return;
        }
        if (mContainer != null) {
            // Each call installs a new listener on the pager.
            mContainer.setmOnBottomFragmentShowListener(new BottomShowListener(this));
        }
    }

    public final void reportCatonStats() {
        // Only reports when the player recorded at least one stall.
        if (playerHolder != null && playerHolder.getStats() != null && playerHolder.getStats().getStopCount() > 0) {
            try {
                int signalStrength = 0;
                String sdkOperator = "";
                String sdkOperatorName = "";
                String sdkCountryIso = "";

                CMIMNetworkHelper.CMIMNetworkInfo networkInfo = CMIMNetworkHelper.getNetworkInfo(false);
                // With no usable network only SIM data is reported; Wi-Fi reports the absolute
                // Wi-Fi strength; other networks report the absolute mobile strength plus SIM
                // data.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    SimCardUtil.SimInfo simInfo = SimCardUtil.getCachedSimInfo();
                    if (simInfo != null) {
                        sdkOperator = simInfo.operator;
                        sdkOperatorName = simInfo.operatorName;
                        sdkCountryIso = simInfo.countryIso;
                    }
                } else {
                    if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                        signalStrength = Math.abs(networkInfo.wifiStrengths);
                    } else {
                        signalStrength = Math.abs(networkInfo.mobileStrengths);
                        SimCardUtil.SimInfo simInfo = SimCardUtil.getCachedSimInfo();
                        if (simInfo != null) {
                            sdkOperator = simInfo.operator;
                            sdkOperatorName = simInfo.operatorName;
                            sdkCountryIso = simInfo.countryIso;
                        }
                    }
                }
                String videoId = videoInfo != null ? videoInfo.getVideoId() : "";

                BaseTracerImpl baseTracer = new BaseTracerImpl("kewl_live_caton");
                baseTracer.putString("liveid2", videoId)
                        .putInt("signalstrength", signalStrength)
                        .putString("userid2", AccountManager.getInstance().getUid())
                        .putString("simoperator", sdkOperator)
                        .putString("simoperatorname", sdkOperatorName)
                        .putString("simcountryiso", sdkCountryIso)
                        .putLong("stopcount", playerHolder.getStats().getStopCount())
                        .putLong("stoptime", playerHolder.getStats().getStopTime())
                        .report();
            } catch (Exception e) {
                // Any failure while collecting or sending is printed and the stall report is
                // dropped.
                e.printStackTrace();
            }
        }
    }

    public final void reportVideoStat() {
        if (videoInfo == null) {
            return;
        }
        // The nearby result is sent as "1" or "0".
        String isNearby = NearbyJoinManager.getInstance().joinIfNearby(videoInfo) ? "1" : "0";
        if (imStateMachine != null) {
            imStateMachine.requestChatRoomInfo();
        }
        // Both requests carry the same loading-count tag, and their results come back through the
        // contribute and feedback callbacks.
        NetVideoStatUtils.reportWatchSource(videoInfo.getUserId(), videoInfo.getVideoId(), isNearby,
                getResolutionOrDefault(), getSource(), videoInfo == null ? "" : videoInfo.getIdScore(),
                new ContributeCallback(this), getLoadingCountTag());
        NetVideoStatUtils.requestContributeInfo(videoInfo.getUserId(), AccountManager.getInstance().getUid(),
                videoInfo.getVideoId(), videoInfo.getProgramme_id(), new FeedbackCallback(this),
                getLoadingCountTag());
    }

    public void syncChatCount() {
        // videoInfo must be non-null here, since it is read before any check.
        if (videoInfo.isOnline() && chatSdk != null && contentOffset > 0) {
            chatSdk.setStreamBitrate(contentOffset);
        }
    }

}
