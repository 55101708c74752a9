package com.app.live.activity;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import core.global.report.action.FacebookTrackRunnable;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.kinfoc.BaseTracerImpl;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.kinfoc.base.InfocUtil;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.pay.PaidBroadcastReport;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.util.ReportUtil;
import com.app.util.UaHelper;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.torrovex.video.chat.stats.IMStats;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import java.util.Random;

/**
 * 观看直播间、观看回放界面
 */
public class CMVideoPlayerFragment extends BaseFra implements
        IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate,
        ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public VideoDataInfo mVideoInfo;
    public KewlPlayerVideoHolder mPlayerHolder;

    public byte vtype;
    public String vid;
    public byte source;
    public byte needpay;
    public short isfans;
    public short isguard;
    public byte swip;

    public int fanLevel;
    public int needpaygold;

    public String uid;
    public String mMyUserId;
    public byte b_blevel;
    public byte b_ulevel;
    public byte b_bverify;
    public String b_country;
    public String b_area;

    public byte mStartWatchSource;
    public byte mStartWatchPage;
    public int mStemFrom = 0;
    public long mLoadingTick = 0;
    public int mCurrentSelectedPage = 0;
    /**
     * Holds 0 or -1 when no watch-view span is running.
     */
    public long mWatchViewStartTime;
    public long mWatchViewTime;
    public short sn;
    public long mLiveStartTick;
    public String isFollowed = "0";

    public PaidLiveFetchRequest.Result mPaidFetchResult;

    public long mStartForeground = 0;
    public long mTotalForeground = 0;
    public long mStartLiveTime;
    public boolean mLeaveWatchReported = false;
    public AccountInfo mAuthorInfo;
    public ChatFraSdk chatFragment;
    public boolean mEverJoinedChatroom = false;

    public boolean isUseVcallPlayer = false;
    public AudienceVcallPlayer mAudienceVcallPlayer;

    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();
    public long mDebugCreateTime;

    public final void reportClose(byte closeReason) {
        // Gold is 0 when no paid-live result was fetched.
        int gold = 0;
        if (mPaidFetchResult != null) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        // The second argument is 1 for live and 2 for replay. Other video kinds are not reported.
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportClose(gold, (byte) 1, mVideoInfo.getVideoId(), closeReason,
                    mVideoInfo.getUserId());
        }else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportClose(gold,(byte) 2,mVideoInfo.getVideoId(),closeReason,mVideoInfo.getUserId());
        }
    }

    private void reportEndTracer() {
        if (mVideoInfo == null) {
            return;
        }

        long length = System.currentTimeMillis() - mLiveStartTick;
        
        long liveLengthInforeground = length;
        // Adds the still-open foreground and watch-view spans up to now. Both start marks are then
        // reset to 0 so a second call does not count them twice.
        if (mStartForeground != 0) {
            mTotalForeground += System.currentTimeMillis() - mStartForeground;
        }
        // A start time of 0 or -1 means no watch-view span is running.
        if (mWatchViewStartTime != 0 && mWatchViewStartTime != -1) {
            mWatchViewTime += System.currentTimeMillis() - mWatchViewStartTime;
        }
        mStartForeground = 0;
        mWatchViewStartTime = 0;
        if(mVideoInfo.isOnline()){
            int gtype = 1;
            if(mVideoInfo.isUnionVideo()){
                gtype = 2;
            }
            // An official channel takes priority over a union video: gtype is 1 for normal, 2 for
            // union and 3 for official.
            if(mVideoInfo.isOfficialChannelLive()){
                gtype = 3;
            }
            String followed = isFollowed;
            // Follow state from the chat fragment ("1" followed, "2" not) overrides the stored
            // isFollowed.
            if(chatFragment != null) {
                followed = chatFragment.mFollowed ? "1" : "2";
            }
            
            VideoPlayerReport.reportExit(mVideoInfo.getVideoId(), 2, 
                    getSource(), getSource2(), 
                    liveLengthInforeground, 
                    mTotalForeground,
                    mCurrentSelectedPage, 
                    followed, 
                    mVideoInfo.getUser_verify_type(), mVideoInfo.getVtype(),
                    gtype, 
                    200, 
                    (mVideoInfo.getTrivia() == 1 ? 1 : 2),
                    0,
                    0, 
                    0, 
                    0L,
                    mVideoInfo.getProgramme_id(),
                    (isUseVcallPlayer ? 2 : 1),
                    mVideoInfo.isBirthdayLive());

            
            // The exit report above is always sent for live rooms. The end-watch-view report is
            // skipped when the start tick is unset or the watch-view time exceeds the total
            // length.
            if(mLiveStartTick == 0 ||  length < mWatchViewTime){
                return;
            }

            // This overwrites the isfans field itself, not just the reported value.
            if (fanLevel > 0) {
                isfans = 2;
            }

            String resolution;
            String reason;
            boolean play_success;

            if(!isUseVcallPlayer) {
                if (mPlayerHolder != null) {
                    // Resolution is reported as "widthxheight", for example "720x1280". It is "0"
                    // when there is no holder or the vcall player is used.
                    resolution = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();
                    reason = mPlayerHolder.getStats().getProtocol();
                    play_success = mPlayerHolder.getIsFirstFrame();
                } else {
                    resolution = reason = "0";
                    play_success = false;
                }
            }else{
                resolution = reason = "0";
                play_success = false;
            }

            InfocUtil.reportEndWatchView(vtype, vid, needpay, needpaygold,uid, b_blevel, b_bverify,
                    b_ulevel, b_country, b_area, isfans, isguard, mStartWatchSource, mStartWatchPage,
                    sn, swip, mWatchViewTime, liveLengthInforeground, reason, resolution,
                    toIJKErrType, play_success,mVideoInfo.isBirthdayLive());

        } else if(mVideoInfo.isReplay()){
            // 直播回放
            new BaseTracerImpl("kewl_90002")
            .setV("liveid2", mVideoInfo.getVideoId())
            .setV("length", liveLengthInforeground)
            .report();

        }
    }
    
    private void reportEndWatch(){
        // Both video and author info are required. Duration is measured from mStartLiveTime.
        if(mVideoInfo != null && mAuthorInfo != null){
            long duration = System.currentTimeMillis() - mStartLiveTime;
            mLmBroadcasterData.fill(mVideoInfo, mAuthorInfo, mStemFrom, duration, mTotalForeground);
            PostALGDataUtil postUtil = new PostALGDataUtil();
            postUtil.postLmBroadcast(mLmBroadcasterData,"out..");
        }
    }

    public Runnable facebookTrackRunnable = new FacebookTrackRunnable(this);

    /**
     * 统计直播间页面
     */
    public final void reportFromPage(){
        if(!mVideoInfo.isOnline()){
            return;
        }
        Activity activity = (CMVideoPlayerActivity) getActivity();
        // Reporting is skipped once the hosting activity is gone or going away.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            return;
        }

        int gtype = 1;
        if(mVideoInfo.isUnionVideo()){
            gtype = 2;
        }
        if(mVideoInfo.isOfficialChannelLive()){
            gtype = 3;
        }
        VideoPlayerReport.reportEnter(mVideoInfo.getVideoId(), 2, 
                ConfigManager.getIns().getFilterType(), mMyUserId,
                getSource(), getSource2(), 
                mCurrentSelectedPage, 
                isFollowed, 
                mVideoInfo.getTrivia() == 1 ? 1 : 2, mVideoInfo.getVtype(), 
                gtype,
                mVideoInfo.getTrivia() == 1 ? 1 : 2,
                200,
                mVideoInfo.isBirthdayLive());

        // The Facebook tracking runnable runs after 600000 ms (10 minutes).
        ReportUtil.reportEvent(8,"Audience",null,null);
        // 10分钟后执行 facebook 追踪
        mBaseHandler.postDelayed(facebookTrackRunnable, 10 * 60 * 1000);

        UaHelper.getInstance(ApplicationDelegate.getApplication()).trackEventWatchLiveNum();
    }

    public final void reportIMStatsInner() {
        Log.d("CMVideoPlayerFragment", "reportIMStatsInner");
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            if (TextUtils.isEmpty(mVideoInfo.getVideoId())) {
                return;
            }
            String liveId = mVideoInfo.getVideoId();
            boolean isUseCMIM = IMStateMachine.isUseCMIM();
            boolean rcConnected = RongIMClient.getInstance().getCurrentConnectionStatus() ==
                    RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

            IMStats.getInstance().setConnected(IMStats.IMType.Rongyun, liveId, rcConnected);
            IMStats.getInstance().setConnected(IMStats.IMType.CMIM, liveId, IMManager.instance().isAuthorized());

            long length = 0;
            long lengthJoin = 0;// 进房耗时

            long joinEnd = IMStats.getInstance().getJoinEndTick();
            if (joinEnd > 0) {
                long tickCMIM = IMStats.getInstance().getJoinTick(IMStats.IMType.CMIM, liveId);
                long tickRC = IMStats.getInstance().getJoinTick(IMStats.IMType.Rongyun, liveId);
                // The smaller join tick is used when it is positive. Otherwise the larger one is
                // used, so an unset (zero) tick on one channel is skipped. For example, CMIM 0 and
                // Rongyun 1200 selects 1200, which is Rongyun.
                long mine = Math.min(tickCMIM, tickRC);
                long opposite = Math.max(tickCMIM, tickRC);
                if (mine > 0) {
                    opposite = mine;
                }
                // The join duration comes from the channel whose tick was selected. If both ticks
                // are equal, CMIM is chosen.
                lengthJoin = IMStats.getInstance().getJoinDuration(opposite == tickCMIM ?
                        IMStats.IMType.CMIM : IMStats.IMType.Rongyun, liveId);

                if (lengthJoin < 0) {
                    lengthJoin = 0;
                }

                // This is the gap between the join end tick and the selected join tick, clamped to
                // zero when negative.
                length = opposite - joinEnd;
                if (length < 0) {
                    length = 0;
                }
            }

            // The connect status reflects whichever IM channel is currently in use.
            boolean IMConnectStatus = isUseCMIM ? IMStats.getInstance().isConnectSuccess(IMStats.IMType.CMIM, liveId) :
                    IMStats.getInstance().isConnectSuccess(IMStats.IMType.Rongyun, liveId);

            DualTracerImpl.createSensorTracer("kewl_im_status")
            .setV("liveid2", liveId)
            .setV("imtype", isUseCMIM ? 1 : 2)
            .setV("conn", IMStats.getInstance().isConnectFailed(IMStats.IMType.CMIM, liveId) ? 2 : 1)
            .setV("join2", IMStats.getInstance().isJoinFailed(IMStats.IMType.CMIM, liveId) ? 2 : 1)
            .setV("rcconn", IMStats.getInstance().isConnectFailed(IMStats.IMType.Rongyun, liveId) ? 2 : 1)
            .setV("rcjoin", IMStats.getInstance().isJoinFailed(IMStats.IMType.Rongyun, liveId) ? 2 : 1)
            .setV("length", length)
            .setV("length_join", lengthJoin)
            .setV("connect_status", IMConnectStatus ? 1 : 2)
            .report();

            if (isUseCMIM) {
                DualTracerImpl.createSensorTracer("kewl_im_send")
                .setV("liveid2", liveId)
                .setV("rc", 1)
                .setV("total", IMStats.getInstance().getSendTotal(IMStats.IMType.CMIM, liveId))
                .setV("succ", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveId, true))
                .setV("fail", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, liveId, false))
                .report();
            } else {
                DualTracerImpl.createSensorTracer("kewl_im_send")
                .setV("liveid2", liveId)
                .setV("rc", 2)
                .setV("total", IMStats.getInstance().getSendTotal(IMStats.IMType.Rongyun, liveId))
                .setV("succ", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveId, true))
                .setV("fail", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, liveId, false))
                .report();
            }

        }
    }
    
    public int toIJKErrType = 0;

    private void reportLeaveWatch(boolean isScheduleReport) {
        // Only the first call per fragment reports. The flag is set before any reporting, so a
        // failure later in this method will not cause a retry.
        if (mLeaveWatchReported) {
            return;
        }
        // Short videos return before the flag is set, so they never mark the leave as reported.
        if(mVideoInfo == null || mVideoInfo.isShortVideo()){
            return;
        }
        mLeaveWatchReported = true;
        long watchTime = -1;
        long roomOpenTime;
        long roomFirstFrameTime;
        long roomDisplayVideoTime;
        boolean firstDataPacketArrived = false;
        String str_firstDataPacketArrivedProtocol = "";

        KewlPlayerVideoPlayStats stats = null;

        if(mPlayerHolder != null && !isUseVcallPlayer){
            stats = mPlayerHolder.getStats();
        }
        // When the vcall player is in use, its stats take the place of the player holder's stats.
        if(mAudienceVcallPlayer != null && isUseVcallPlayer){
            stats = mAudienceVcallPlayer.getStats();
        }
        if (stats != null) {
            roomOpenTime = stats.getOpenRoomTime();
            roomFirstFrameTime = stats.getFirstFrameTime();
            roomDisplayVideoTime = stats.getDisplayVideoTime();

            // Watch time prefers first-frame time and falls back to display-video time. Both are
            // measured from room open and only counted when later than it.
            if (roomOpenTime > 0) {
                if (roomFirstFrameTime > roomOpenTime) {
                    watchTime = roomFirstFrameTime - roomOpenTime;
                } else if (roomDisplayVideoTime > roomOpenTime) {
                    watchTime = roomDisplayVideoTime - roomOpenTime;
                }
                firstDataPacketArrived = stats.getFirstPacketTime() > roomOpenTime;
            }
            str_firstDataPacketArrivedProtocol = stats.getFirstPacketProtocol();
        }
        // If no usable player timing exists, watch time falls back to the time elapsed since
        // mDebugCreateTime.
        if (watchTime < 0) {
            watchTime = System.currentTimeMillis() - mDebugCreateTime;
        }
        // Converts milliseconds to whole seconds, rounding half up: 1499 ms gives 1 and 1500 ms
        // gives 2.
        watchTime = (watchTime + 500) / 1000;
        boolean isJoinSuccess = mEverJoinedChatroom ? true : false;
        boolean isLive = mVideoInfo.isOnline() ? true : false;
        if (!isScheduleReport) {
            NetVideoStatUtils.reportLeaveVideoWatch(mVideoInfo.getUserId(), mVideoInfo.getVideoId(),
                    mVideoInfo.getVtype(), mVideoInfo.getVcallPlyeyMode(), watchTime, isJoinSuccess, firstDataPacketArrived, isLive,
                    str_firstDataPacketArrivedProtocol, getSource2(), getSource(), mVideoInfo != null ? mVideoInfo.getIdscore() : "", getHttpMsgTag());
        } else {
            // Scheduled reports are posted after a random delay in [0, 180000) ms on the
            // background thread. They carry a null message tag instead of getHttpMsgTag().
            int delay = 3 * 60 * 1000;
            Random random = new Random();
            int delayRandom = random.nextInt(delay);
            LeaveWatchReporter reporter = new LeaveWatchReporter(mVideoInfo.getUserId(), mVideoInfo.getVideoId(),
                    mVideoInfo.getVtype(), mVideoInfo.getVcallPlyeyMode(), watchTime, isJoinSuccess, firstDataPacketArrived, isLive,
                    str_firstDataPacketArrivedProtocol, getSource2(), getSource(), mVideoInfo != null ? mVideoInfo.getIdscore() : "", null);
            Log.d("CMVideoPlayerFragment", "reportLeaveVideoWatch: scheduled at " + delayRandom + " ms later.");
            BackgroundThread.getHandler().postDelayed(reporter, delayRandom);
        }
        
        if(mPostUtil == null){
            mPostUtil = new PostALGDataUtil();
        }
        ChatFraSdk fra = chatFragment;
        // 非本人才发送
        if(mVideoInfo.isOnline() && !TextUtils.equals(mVideoInfo.getUserId(),
                AccountManager.getInst().getCurrentUserId())){
            // 短视频不传
            if(!mVideoInfo.isShortVideo()){
                if(fra != null){
                    int msg = fra.getUserMsgCount();
                    int like = fra.getAllLikeCount();
                    mPostUtil.postLike(mVideoInfo.getC(), like, false);
                    mPostUtil.postMsg(mVideoInfo.getC(), msg);
                }
                // Watch time is already in seconds here, so the int cast does not truncate any
                // realistic value.
                mPostUtil.postLeave(mVideoInfo.getC(), (int) watchTime);
            }
        }
    }

    private void reportOnLoading(boolean bStart) {
        // A start call only records the tick. An end call reports the time since the last start.
        if (bStart) {
            mLoadingTick = System.currentTimeMillis();
            return;
        }
        long time = System.currentTimeMillis() - mLoadingTick;
        // Only online, non-short videos are reported.
        if(mVideoInfo == null || mVideoInfo.isShortVideo() || !mVideoInfo.isOnline()){
            return;
        }
        DualTracerImpl.createInfocTracer("kewl_70028")
        .setV("liveid2", mVideoInfo.getVideoId())
        .setV("length", time)
        .report();
        
        Log.e("CMVideoPlayerFragment", "reportOnLoading: time: " + time);
    }

}
