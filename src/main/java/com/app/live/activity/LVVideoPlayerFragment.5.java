package com.app.live.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.BackgroundThread;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DatareportUtil;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.pay.PaidBroadcastReport;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.pay.PaidLiveManager;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.user.fra.BaseFra;
import com.app.util.PostALGDataUtil;
import com.app.util.ReportUtil;
import com.app.util.UaHelper;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.imutil.IMManager;
import live.player.fragment.tasks.FacebookTrackRunnable;
import live.player.fragment.tasks.PaidFetchCallback;

import io.linkv.imlib.LinkVIMClient;
import java.util.Random;

/**
 * Audience-side player fragment. It holds the player, chat and paid-live state for one stream, and
 * sends the watch, leave and IM statistics when the viewer exits.
 */
public class LVVideoPlayerFragment
        extends BaseFra
        implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate,
        ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public AccountInfo mAuthorInfo;
    public CMVideoPlayerActivity activity;
    public KewlPlayerVideoHolder mPlayerHolder;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public ChatFraSdk chatFragment;
    public VideoDataInfo mVideoInfo;
    public int fanLevel;
    public long mLiveStartTime;
    public long mStartLiveTime;
    public long mLiveStartTick;
    public long mWatchViewTime;
    public long mWatchViewStartTime;
    public String isFollowed = "0";


    public long mLoadingTick = 0; //加载视频视图的时间

    public int mCurrentSelectedPage = 0;

    public long mStartForeground = 0;
    public long mTotalForeground = 0;
    public boolean mLeaveWatchReported = false;
    public boolean mEverJoinedChatroom = false;
    public boolean isUseVcallPlayer = false;

    public String uid;
    public String vid;
    public short sn;


    public PaidLiveFetchRequest.Result mPaidFetchResult;

    public byte needpay;
    public int needpaygold;
    public byte b_blevel, b_bverify, b_ulevel;
    public String b_country, b_area;
    public byte swip;
    public short isguard;
    public short isfans;
    public byte vtype;
    public byte mStartWatchSource;
    public byte mStartWatchPage;
    public byte source;
    public long mDebugCreateTime;

    public PaidLiveManager mPaidLiveManager;


    public int mStemFrom = 0;

    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();

    public String mMyUserId;
    public int toIJKErrType = 0;


    public final void reCheckWhetherNeedPay() {
        if (isNeedInterrupt()) {
            return;
        }
        // Avoids a second fetch or dialog while the paid-live dialog is already on screen.
        if (mPaidLiveManager != null && mPaidLiveManager.isBroadcastDialogShowing()) {
            Log.d("PaidLiveBroadcast", "current paid dialog is showing, return");

            return;
        }

        // A cached fetch result is reused. Only when none exists is a new request issued, with its
        // result delivered through PaidFetchCallback.
        if (mPaidFetchResult != null) {
            Log.d("PaidLiveBroadcast", "paid result has fetched, directly handle it");

            handleFetchPaidResult(mPaidFetchResult);
        } else {
            PaidLiveRequestManager requestManager = new PaidLiveRequestManager(mBaseHandler);
            requestManager.fetchPaidLive(mVideoInfo.getVideoId(), new PaidFetchCallback(this));
        }
    }


    private void refreshChatInfo() {
        chatFragment.setVideoInfo(mVideoInfo);
        chatFragment.onGetVideoInfoSuccess();
        chatFragment.setProperty(getUserNickName(),
                getUserHeadUrl(), mVideoInfo.getVideoId(), mVideoInfo.isOnline(),
                mVideoInfo.getUserId(),
                TextUtils.equals(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()),
                mVideoInfo.getUser_verify_type(),
                mVideoInfo.getTopic(), mVideoInfo.getTopicId(), mVideoInfo.getBadgeUrl());
        chatFragment.setHasPelmeNia(mVideoInfo.getCoin_task() == 1);
        chatFragment.updatePelmeNiaView();
        // Host version and short id are passed only when a non-empty short id exists.
        if (mAuthorInfo != null && !TextUtils.isEmpty(mAuthorInfo.short_id)) {
            chatFragment.setUpliveVersion(mAuthorInfo.version);
            chatFragment.setHostShortId(mAuthorInfo.short_id);
        }
        chatFragment.setHeaderData();
    }


    public final void removeChatFragment() {
        if (chatFragment != null && isActivityAlive()) {
            // The flag is set before removal so the chat fragment can tell it is being torn down.
            chatFragment.mIsRemovd = true;
            // commitAllowingStateLoss lets removal proceed after the activity has saved its state,
            // where commit would throw.
            getSupportFragmentManager().beginTransaction().remove(chatFragment).commitAllowingStateLoss();
            // Cleared so later calls do nothing and no caller touches the removed fragment.
            chatFragment = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    public final void reportClose(byte close_type) {
        int gold = 0;
        // gold is 0 when no paid result was fetched. Report type 1 is live and 2 is replay; any
        // other stream reports nothing.
        if (null != mPaidFetchResult) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.report(gold,
                    (byte) 1,
                    mVideoInfo.getVideoId(),
                    close_type,
                    mVideoInfo.getUserId());

        } else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.report(gold,
                    (byte) 2,
                    mVideoInfo.getVideoId(),
                    close_type,
                    mVideoInfo.getUserId());
        }

    }


    private void reportEndTracer() {
        if (mVideoInfo != null) {
            long now = System.currentTimeMillis();
            long staySeconds = now - mLiveStartTick;

            // Close any open foreground or watch-view interval into its running total. A start
            // value of 0, or -1 for watch view, means no interval is open.
            if (mStartForeground != 0) {
                mTotalForeground += System.currentTimeMillis() - mStartForeground;
            }
            if (mWatchViewStartTime != 0 && mWatchViewStartTime != -1) {
                mWatchViewTime += System.currentTimeMillis() - mWatchViewStartTime;
            }
            // Zero the start marks so that a repeated call cannot add the same interval twice.
            mStartForeground = 0;
            mWatchViewStartTime = 0;
            if (mVideoInfo.isOnline()) {

                VideoPlayerReport.postPlayerReport(mVideoInfo.getVideoId(),
                        2, getSource(), getSource2(),
                        staySeconds,
                        mTotalForeground, mCurrentSelectedPage,
                        (chatFragment != null) ? (chatFragment.mFollowed ? "1" : "2") : isFollowed,
                        mVideoInfo.getUser_verify_type(), mVideoInfo.getVtype(),
                        mVideoInfo.isOfficialChannelLive() ? 3 : (mVideoInfo.isUnionVideo() ? 2 : 1),
                        200, mVideoInfo.getTrivia() == 1 ? 1 : 2,
                        0, 0, 0, 0L, mVideoInfo.getProgramme_id(), (isUseVcallPlayer ? 2 : 1), mVideoInfo.isBirthdayLive());

                // The player report above has already been sent by this point. The end-watch
                // report is skipped when the start tick was never set, or when the total stay is
                // shorter than the accumulated watch-view time.
                if (mLiveStartTick == 0 || staySeconds < mWatchViewTime) {
                    return;
                }

                // isfans is forced to 2 for any positive fan level. Otherwise the value already
                // set is kept.
                if (fanLevel > 0) {
                    isfans = 2;
                }

                // <editor-fold desc="数据上报">
                String res = "0";
                String protocal = "0";
                boolean firstFrame = false;
                // With the vcall player, resolution and protocol stay "0" and firstFrame stays
                // false, because only mPlayerHolder supplies them.
                if (isUseVcallPlayer) {
                } else if (mPlayerHolder != null) {
                    res = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();
                    protocal = mPlayerHolder.getStats().getProtocol();
                    firstFrame = mPlayerHolder.getIsFirstFrame();
                }
                // Streams in XTHREE_MODE are always reported with vtype 30, whatever vtype holds.
                byte vtypeTemp = (Beam9DimensUtils.getModeForKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : vtype);
                DatareportUtil.reportEndWatchView(vtypeTemp, vid,
                        needpay, needpaygold, uid,
                        b_blevel, b_bverify, b_ulevel,
                        b_country, b_area,
                        isfans, isguard, mStartWatchSource,
                        mStartWatchPage, sn, swip,
                        mWatchViewTime, staySeconds, protocal, res, toIJKErrType, firstFrame, mVideoInfo.isBirthdayLive(), mLiveStartTime);
                // </editor-fold>
            } else if (mVideoInfo.isReplay()) {
                // For replays, the end-watch report is sent only when is_shop is enabled.
                // kewl_90002 is sent for every replay.
                if (LVConfigManager.configEnable.is_shop) {
                    // <editor-fold desc="数据上报">
                    String res = "0";
                    String protocal = "0";
                    boolean firstFrame = false;
                    if (isUseVcallPlayer) {
                    } else if (mPlayerHolder != null) {
                        res = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();
                        protocal = mPlayerHolder.getStats().getProtocol();
                        firstFrame = mPlayerHolder.getIsFirstFrame();
                    }
                    byte vtypeTemp = (Beam9DimensUtils.getModeForKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : vtype);
                    DatareportUtil.reportEndWatchView(vtypeTemp, vid,
                            needpay, needpaygold, uid,
                            b_blevel, b_bverify, b_ulevel,
                            b_country, b_area,
                            isfans, isguard, mStartWatchSource,
                            mStartWatchPage, sn, swip,
                            mWatchViewTime, staySeconds, protocal, res, toIJKErrType, firstFrame, mVideoInfo.isBirthdayLive(), mLiveStartTime);
                    // </editor-fold>
                }
                new BaseTracerImpl("kewl_90002")
                        .setV("liveid2", mVideoInfo.getVideoId())
                        .setV("length", staySeconds).report();

            }
        }
    }


    public final void reportIMStatsInner() {
        Log.d("CMVideoPlayerFragment", "reportIMStatsInner");
        if (mVideoInfo == null || !mVideoInfo.isOnline() || TextUtils.isEmpty(mVideoInfo.getVideoId())) return;
        String videoId = mVideoInfo.getVideoId();
        boolean isCMIM = IMStateMachine.isCMIMMode();
        boolean isRCConnect = LinkVIMClient.getInstance().getCurrentConnectionStatus() == LinkVIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;

        IMStats.getInstance().recordConnect(IMStats.IMType.Rongyun, videoId, isRCConnect);
        IMStats.getInstance().recordConnect(IMStats.IMType.CMIM, videoId, IMManager.instance().isAuthorized());

        long length = 0;    //进入直播间 到IM建联完成、或IM 加入成功的总时长
        long length_join = 0; //进入直播间 到IM 加入成功的总时长

        long cmTime = IMStats.getInstance().getInitValue();

        if (cmTime > 0) {
            long cmimJoinTime = IMStats.getInstance().getJoinTime(IMStats.IMType.CMIM, videoId);
            long rcJoinTime = IMStats.getInstance().getJoinTime(IMStats.IMType.Rongyun, videoId);
            long minJoinTime = Math.min(cmimJoinTime, rcJoinTime);
            long maxJoinTime = Math.max(cmimJoinTime, rcJoinTime);
            // Earliest non-zero join time wins: Math.min returns 0 when one side never joined, so
            // the other side is used. Example: CMIM 0 and Rongyun 1300 give 1300; CMIM 1500 and
            // Rongyun 1300 also give 1300.
            long tempSuccTime = minJoinTime > 0 ? minJoinTime : maxJoinTime;

            // On a tie, including both times being 0, this matches cmimJoinTime, so the CMIM join
            // duration is read. Negative results are clamped to 0 on the next line.
            length_join = IMStats.getInstance().getJoinSuccTime(tempSuccTime == cmimJoinTime ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, videoId);
            if (length_join < 0) length_join = 0;

            // length stays 0 unless the join happened after the init value; it never goes
            // negative.
            if (tempSuccTime > cmTime) length = tempSuccTime - cmTime;
        }

        boolean isConnect = isCMIM ?
                IMStats.getInstance().isConnectedAtEntrance(IMStats.IMType.CMIM, videoId)
                : IMStats.getInstance().isConnectedAtEntrance(IMStats.IMType.Rongyun, videoId);

        int connectStatus = isConnect ? 1 : 2;

        DualTracerImpl.createSensorTracer("kewl_im_status")
                .setV("liveid2", videoId)
                .setV("imtype", isCMIM ? 1 : 2 /*1 : cmim，2 : rongyun*/)
                .setV("conn", IMStats.getInstance().isConnected(IMStats.IMType.CMIM, videoId) ? 2 : 1)
                .setV("join2", IMStats.getInstance().isJoined(IMStats.IMType.CMIM, videoId) ? 2 : 1)
                .setV("rcconn", IMStats.getInstance().isConnected(IMStats.IMType.Rongyun, videoId) ? 2 : 1)
                .setV("rcjoin", IMStats.getInstance().isJoined(IMStats.IMType.Rongyun, videoId) ? 2 : 1)
                .setV("length", length)
                .setV("length_join", length_join)
                .setV("connect_status", connectStatus) /*1 : 成功，2 : 失败*/
                .report();

        if (isCMIM) {
            DualTracerImpl.createSensorTracer("kewl_im_send")
                    .setV("liveid2", videoId)
                    .setV("rc", 1)
                    .setV("total", IMStats.getInstance().getSendCount(IMStats.IMType.CMIM, videoId))
                    .setV("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, videoId, true))
                    .setV("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.CMIM, videoId, false))
                    .report();
        } else {
            DualTracerImpl.createSensorTracer("kewl_im_send")
                    .setV("liveid2", videoId)
                    .setV("rc", 2)
                    .setV("total", IMStats.getInstance().getSendCount(IMStats.IMType.Rongyun, videoId))
                    .setV("succ", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, videoId, true))
                    .setV("fail", IMStats.getInstance().getSendResultCount(IMStats.IMType.Rongyun, videoId, false))
                    .report();
        }

    }


    private void reportLeaveWatch(boolean isDelaySend) {
        if (mLeaveWatchReported || mVideoInfo == null || mVideoInfo.isShortVideo()) {
            return;
        }

        // Set before sending, so each fragment reports leave-watch at most once, even when the
        // send itself is delayed.
        mLeaveWatchReported = true;

        boolean firstFrameRendered = true;
        long recvStartTime = -1;
        long recvStopTime = -1;
        long recvEndTime = -1;
        long duration = -1;
        String serverIp = "";

        KewlPlayerVideoPlayStats stats = null;

        // Stats come only from the player matching isUseVcallPlayer. If that player is null, there
        // are no stats and firstFrameRendered is false.
        if (mPlayerHolder != null && (!isUseVcallPlayer)) {
            stats = mPlayerHolder.getStats();
        }
        if (mAudienceVcallPlayer != null && isUseVcallPlayer) {
            stats = mAudienceVcallPlayer.getStats();
        }
        if (stats != null) {
            recvStartTime = stats.getStartTime();
            recvStopTime = stats.getUserStopTime();
            recvEndTime = stats.getEndTime();

            if (recvStartTime > 0) {
                // The user stop time is preferred over the end time. If neither is after the
                // start, duration stays -1 and the fallback below applies.
                if (recvStopTime > recvStartTime) {
                    duration = recvStopTime - recvStartTime;
                } else if (recvEndTime > recvStartTime) {
                    duration = recvEndTime - recvStartTime;
                }

                long firstframeTime = stats.getVideoRenderStartTime();
                // A render start at or before the receive start, including 0, counts as no first
                // frame.
                if (firstframeTime <= recvStartTime) {
                    firstFrameRendered = false;
                }
            } else {
                firstFrameRendered = false;
            }

            serverIp = stats.getServerIp();
        } else {
            firstFrameRendered = false;
        }

        if (duration < 0) {
            // The fallback is the time since mDebugCreateTime, used when the player gave no usable
            // interval.
            duration = System.currentTimeMillis() - mDebugCreateTime;
        }

        // in seconds
        duration = (duration + 500) / 1000;

        boolean everJoinGroup = mEverJoinedChatroom;
        boolean isOnline = mVideoInfo.isOnline();


        // report now, or after a random delay of up to three minutes
        if (!isDelaySend) {
            NetVideoStatUtils.reportLeaveVideoWatch(mVideoInfo.getUserId(),
                    mVideoInfo.getVideoId(), mVideoInfo.getVtype(), mVideoInfo.getVcallPlyeyMode(),
                    duration, everJoinGroup, firstFrameRendered, isOnline, serverIp, getSource2(), getSource(),
                    (mVideoInfo != null ? mVideoInfo.getIdscore() : ""), getHttpMsgTag());
        } else {
            // The delay is uniform in 0 to 179999 ms.
            long time = new Random().nextInt(180000);
            // The values are read now, so the task reports this stream even if mVideoInfo changes
            // before it runs. The delayed path passes null where the immediate path passes
            // getHttpMsgTag().
            String userId = mVideoInfo.getUserId();
            String videoId = mVideoInfo.getVideoId();
            int videoType = mVideoInfo.getVtype();
            int videoMode = mVideoInfo.getVcallPlyeyMode();
            Log.d("CMVideoPlayerFragment", "reportLeaveVideoWatch: scheduled at " + time + " ms later.");
            BackgroundThread.getHandler().postDelayed(new ReportLeaveTask(userId, videoId, videoType, videoMode, duration, everJoinGroup,
                            firstFrameRendered, isOnline, serverIp, getSource2(), getSource(), (mVideoInfo != null ? mVideoInfo.getIdscore() : ""), null)
                    , time);
        }
        if (mPostUtil == null) {
            mPostUtil = new PostALGDataUtil();
        }
        // Algorithm data is posted only for live streams the current user is not broadcasting.
        // Like and message counts need the chat fragment; the leave event is posted regardless.
        if (mVideoInfo.isOnline() && !TextUtils.equals(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId()) && !mVideoInfo.isShortVideo()) {
            if (chatFragment != null) {
                int msgNum = chatFragment.getUserMsgCount();
                int likeNum = chatFragment.getAllLikeCount();
                mPostUtil.postLike(mVideoInfo.getC(), likeNum, false);
                mPostUtil.postMsg(mVideoInfo.getC(), msgNum);
            }
            mPostUtil.postLeave(mVideoInfo.getC(), (int) duration);

        }


    }


    private void reportEndWatch() {
        if (mVideoInfo == null || mAuthorInfo == null) {
            return;
        }
        // The stay time is measured from mStartLiveTime, unlike reportEndTracer, which uses
        // mLiveStartTick.
        long staytime = System.currentTimeMillis() - mStartLiveTime;
        mLmBroadcasterData.setData(mVideoInfo, mAuthorInfo, mStemFrom, staytime, mTotalForeground);
        PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
        postALGDataUtil.postLmBroadcast(mLmBroadcasterData, "out..");
    }


    public final void reportFromPage() {
        if (mVideoInfo.isOnline()) {
            Activity activity = (CMVideoPlayerActivity) getActivity();
            // The page report is sent only while the activity is neither finishing nor destroyed.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                VideoPlayerReport.reportPlayerStats(mVideoInfo.getVideoId(),
                        2, ConfigManager.getIns().getFilterType(), mMyUserId,
                        getSource(), getSource2(), mCurrentSelectedPage, isFollowed,
                        mVideoInfo.getTrivia() == 1 ? 1 : 2, mVideoInfo.getVtype(),
                        mVideoInfo.isOfficialChannelLive() ? 3 : (mVideoInfo.isUnionVideo() ? 2 : 1),
                        mVideoInfo.getTrivia() == 1 ? 1 : 2, 200, mVideoInfo.isBirthdayLive());
                ReportUtil.trackByDifferentChannel(8, "Audience", null, null);

                // 60 * 1000 * 10 = 600000 ms, so the tracking runnable fires after 10 minutes of
                // watching.
                mBaseHandler.postDelayed(facebookTrackRunnable, 60 * 1000 * 10);
                UaHelper.getInstance(ApplicationDelegate.getApplication()).trackEventWatchLiveNum();
            }
        }
    }

    public Runnable facebookTrackRunnable = new FacebookTrackRunnable(this);

    private void reportOnLoading(boolean isStart) {
        if (isStart) {
            mLoadingTick = System.currentTimeMillis();
        } else {
            long currentTick = System.currentTimeMillis();
            // mLoadingTick is not reset here. A second end call measures from the same start mark.
            long loadingTime = currentTick - mLoadingTick;
            if (mVideoInfo == null || mVideoInfo.isShortVideo()) {
                return;
            }

            if (mVideoInfo.isOnline()) {
                DualTracerImpl.createDatareportTracer("kewl_70028")
                        .setV("liveid2", mVideoInfo.getVideoId())
                        .setV("length", loadingTime)
                        .report();
                Log.e("CMVideoPlayerFragment", "reportOnLoading: time: " + loadingTime);
            }
        }
    }




}
