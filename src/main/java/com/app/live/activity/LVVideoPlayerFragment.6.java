package com.app.live.activity;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.pay.PaidBroadcastReport;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.app.util.BugReportUtil;
import com.app.util.PostALGDataUtil;
import com.app.util.SimCardUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.im.imlogic.IMNetworkHelper;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import live.video.player.callbacks.RetryTimeoutTask;
import live.video.player.callbacks.ScreenChangedListener;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback,
        IKewlPlayerLoadingCallback,
        IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate,
        ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    /**
     * 直播容器
     */
    public DirectionalViewPager mContainer = null;
    /**
     * 视频播放
     */
    public KewlPlayerVideoHolder mPlayerHolder;
    public ViewGroup mPlayerView;
   public IMStateMachine imStateMachine;
    /**
     * 当前播放的直播间信息
     */
    public VideoDataInfo mVideoInfo;
    public AccountInfo mAuthorInfo;
    public PaidLiveFetchRequest.Result mPaidFetchResult;

    public UIInitPendingAction mUIInitPendingAction;


    /**
     * ChatFragment
     */
    public ChatFraSdk chatFragment;
    public boolean isStop;
    /**
     * 横屏下的播放器视图
     */
    public ViewGroup mLandPlayerView;
    /**
     * 横屏下播放器底部位置
     */
    public int mLandPlayerBottom;

    public ViewGroup mPlayingViewRoot = null;

    public long mStartLiveTime;
    public String mMyUserId;

    public int mStemFrom = 0;
    /**
     * 观看来源
     */
    public byte mStartWatchSource;

    public VideoSmallManager videoSmallManager;

    /**
     * 0 means no retry series is in progress.
     */
    public long startRetryTime = 0;

    public ReconnectRunnable reConnectRunnable = new ReconnectRunnable();

    public AudienceVcallPlayer mAudienceVcallPlayer;
    public boolean isUseVcallPlayer = false;
    /**
     * Base time for user_frame_time in the play reports.
     */
    public long initSHowTime = 0;

    public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();

    private void reportOnVideoEnd(int showViewTime) {
        // off Live or Replay
        if (mVideoInfo != null && mVideoInfo.isOnline() && mPlayerHolder != null && !mVideoInfo.isShortVideo() && !isUseVcallPlayer) {
            // Every stats time is read against startTime. The Math.max clamps below turn a
            // negative delta (stamp unset or before start) into 0.
            KewlPlayerVideoPlayStats playStats = mPlayerHolder.getStats();
            long startTime = playStats.getStartTime();
            long videoPckTime = Math.max(playStats.getFirstVideoPacketTime() - startTime, 0);
            long audioPckTime = Math.max(playStats.getFirstAudioPacketTime() - startTime, 0);
            long firstPckTime;//首包时延 = min(音频首包时间、视频首包时间)
            // A delta of 0 means that first packet is missing. When both are present the earlier
            // one wins, otherwise the one present is used. Example: video 120, audio 80 gives 80;
            // video 120, audio 0 gives 120; both 0 gives 0.
            if (videoPckTime > 0 && audioPckTime > 0) {
                firstPckTime = Math.min(videoPckTime, audioPckTime);
            } else {
                firstPckTime = Math.max(videoPckTime, audioPckTime);
            }
            // The two variables are reused for the RTMP-level stamps. The same pick rule applies
            // as for firstPckTime.
            videoPckTime = Math.max(playStats.getRtmpFirstVideoPacketTime() - startTime, 0);
            audioPckTime = Math.max(playStats.getRtmpFirstAudioPacketTime() - startTime, 0);
            long rtmpFirstPckTime;//rtmp首包时延 = min(音频首包时间、视频首包时间)
            if (videoPckTime > 0 && audioPckTime > 0) {
                rtmpFirstPckTime = Math.min(videoPckTime, audioPckTime);
            } else {
                rtmpFirstPckTime = Math.max(videoPckTime, audioPckTime);
            }
            long tries = playStats.getPacketReadTries();
            long eagains = playStats.getReadEAGAIN();
            long eagainRatio = 0;
            // EAGAIN share is in units of 1/10000 of read tries. Example: 30 EAGAINs over 1200
            // tries gives 250. With no tries the ratio stays 0, which also avoids dividing by
            // zero.
            if (tries > 0) {
                eagainRatio = Math.round((eagains * 10000.0) / tries);
            }
            String server = getCurrentVideoUrl();
            String[] svs = server.split(":/");
            String protocol = "";
            if (svs != null && svs.length > 0) {
                protocol = svs[0];
            }

            // This is wall-clock time since playback started. A negative result from a clock
            // change is reported as 0 below.
            long duration = System.currentTimeMillis() - playStats.getStartWallTime();

            String videoResolution = mPlayerHolder.getmVideoWidth() + "x"
                    + mPlayerHolder.getmVideoHeight();
            // The kewl_140004 and lm_stream_play reports go out only when showViewTime is 0.
            // lm_stream_play_start further down is sent in every case that passes the outer check.
            if (showViewTime == 0) {
                new BaseTracerImpl("kewl_140004")//播放结束
                        .setV("liveid2", mVideoInfo.getVideoId())//直播间号
                        .setV("playtime", playStats.getStartWallTime()/1000)//播放开始时间
                        .setV("firsttime", Math.max(playStats.getVideoRenderStartTime() - startTime, 0))//首帧时间
                        .setV("quittime", Math.max(playStats.getUserStopTime() - startTime, 0))//退出直播间时间
                        .setV("playendtime", Math.max(playStats.getEndTime() - startTime, 0))//播放结束时间
                        .setV("serverip", playStats.getServerIp())//服务器IP
                        .setV("vrecvsize", playStats.getVideoPacketSize())//视频数据响应量
                        .setV("arecvsize", playStats.getAudioPacketSize())//音频数据响应量
                        .setV("vrecvpack", playStats.getVideoPacketCount())//视频包数量
                        .setV("arecvpack", playStats.getAudioPacketCount())//音频包数量
                        .setV("blockcnt", playStats.getBufferingCount())//卡顿次数
                        .setV("blocktime", playStats.getCurrentTotalBufferingTime())//总卡顿时间
                        .setV("streamname", playStats.getServerHost())//流名称
                        .setV("dnstime", Math.max(playStats.getDnsEndTime() - startTime, 0))//DNS查询时间
                        .setV("connecttime", Math.max(playStats.getTcpConnectTime() - startTime, 0))//连接建立时延
                        .setV("firstpkgtime", firstPckTime)//首包时延
                        .setV("blockquittime", playStats.getBufferingAtStop())//结束时卡顿状态
                        .setV("rtmpfirstpkg", rtmpFirstPckTime)//rtmp首包时延
                        .setV("eagain", eagainRatio)//EAGAIN占比
                        .setV("status", mVideoInfo.getVtype())  //状态
                        .setV("video_width", mPlayerHolder.getmVideoWidth())  //视频宽度
                        .report();
                DualTracerImpl.createSensorTracer("lm_stream_play")//播放结束
                        .setV("start_time", playStats.getStartWallTime())
                        .setV("end_time", System.currentTimeMillis())
                        .setV("vid", mVideoInfo.getVideoId())
                        .setV("liveroom_type", mVideoInfo.getVtype())
                        .setV("liveroom_subtype",mVideoInfo.getSubtype())//直播间类型
                        .setV("play_type", mVideoInfo.isOnline() ? 0 : 1)//播放类型
                        .setV("enter_type", (short) mStartWatchSource)//观看来源
                        .setV("average_fps", playStats.getNetworkRetries() == 0?0L: playStats.getDnsSetTime()/playStats.getNetworkRetries())//平均帧率
                        .setV("first_frame_time", Math.max(playStats.getVideoRenderStartTime() - startTime, 0))//首帧时间
                        .setV("block_count", playStats.getBufferingCount())//卡顿次数
                        .setV("block_time", playStats.getCurrentTotalBufferingTime())//总卡顿时间
                        .setV("protocol_new", playStats.getProtocol())
                        .setV("dns_time", Math.max(playStats.getDnsEndTime() - startTime, 0))//DNS查询时间
                        .setV("connect_time", Math.max(playStats.getTcpConnectTime() - startTime, 0))//连接建立时延
                        .setV("server_agent", mVideoInfo.getServerAgent())
                        .setV("server_host", playStats.getServerHost())//流名称
                        .setV("server_ip", playStats.getServerIp())
                        .setV("server_port", playStats.getPort())
                        .setV("bitrate_avg", playStats.getNetworkRetries() == 0?0L:playStats.getStallStartTime()/playStats.getNetworkRetries())//平均码率
                        .setV("bitrate_min", playStats.getSeekCount())
                        .setV("bitrate_max", playStats.getStallCount())
                        .setV("errtype", playStats.getReconnectCount())
                        .setV("errmsg", playStats.getBufferUnderrunCount()+"")
                        .setV("user_frame_time", playStats.getVideoRenderStartTime() - initSHowTime)
                        .setV("rtt_avg", playStats.getNetworkRetries() == 0 ? 0L : playStats.getAudioFrameCount() / playStats.getNetworkRetries())
                        .setV("rtt_max", playStats.getVideoFrameCount())
                        .setV("pull_pkt_lost_rate0", playStats.getVideoDropCount())
                        .setV("pull_pkt_lost_rate1", playStats.getAudioDropCount())
                        .setV("pull_pkt_lost_rate2", playStats.getFrameSkipCount())
                        .setV("pull_pkt_lost_rate3", playStats.getDecodeErrorCount())
                        .setV("first_frame_delay", playStats.getFirstKeyFrameDelay())
                        .setV("avg_delay", Math.round(playStats.getAvgKeyFrameDelay()))
                        .setV("block_1st_time", playStats.getBufferingTimeLevel0())
                        .setV("block_2nd_time", playStats.getBufferingTimeLevel1())
                        .setV("block_3rd_time", playStats.getBufferingTimeLevel2())
                        .setV("duration", duration < 0 ? 0 : duration)
                        .setV("pull_video_resolution", videoResolution)
                        .report();
                // Keyframe delays are reported only when both the first and the average delay are
                // non-zero.
                if (playStats.getFirstKeyFrameDelay() != 0 && playStats.getAvgKeyFrameDelay() != 0)
                {
                    new BaseTracerImpl("kewl_140003")
                            .setV("keid", playStats.getFirstKeyFrameDelay() + "," + Math.round(playStats.getAvgKeyFrameDelay()))//首个关键帧时延和关键帧平均时延
                            .setV("liveid2", mVideoInfo.getVideoId())//直播间号
                            .setV("userid2", mMyUserId == null ? "" : mMyUserId)
                            .setV("streamname", playStats.getServerHost())//流名称
                            .report();
                }
            }
            // This maps the reconnect count into an error type. -110 becomes 2, any other negative
            // becomes 1, and zero or positive passes through. The -110 check must run first or it
            // would be folded into 1.
            int errtype = playStats.getReconnectCount();
            if (errtype == -110) {
                errtype = 2;
            }
            if (errtype < 0) {
                errtype = 1;
            }
            // lm_stream_play above sends the raw reconnect count and the real port. This event
            // sends the mapped errtype, port 0 and the play URL.
            DualTracerImpl.createSensorTracer("lm_stream_play_start")
                    .setV("vid", mVideoInfo.getVideoId())
                    .setV("play_url", getCurrentVideoUrl())
                    .setV("enter_type", (short) mStartWatchSource)//观看来源
                    .setV("start_time", playStats.getStartWallTime())
                    .setV("end_time", System.currentTimeMillis())
                    .setV("liveroom_type", mVideoInfo.getVtype())
                    .setV("liveroom_subtype", mVideoInfo.getSubtype())//直播间类型
                    .setV("play_type", mVideoInfo.isOnline() ? 0 : 1)//播放类型
                    .setV("average_fps", playStats.getNetworkRetries() == 0?0L: playStats.getDnsSetTime()/playStats.getNetworkRetries())//平均帧率
                    .setV("first_frame_time", Math.max(playStats.getVideoRenderStartTime() - startTime, 0))//首帧时间
                    .setV("block_count", playStats.getBufferingCount())//卡顿次数
                    .setV("block_time", playStats.getCurrentTotalBufferingTime())//总卡顿时间
                    .setV("protocol_new", playStats.getProtocol())
                    .setV("dns_time", Math.max(playStats.getDnsEndTime() - startTime, 0))//DNS查询时间
                    .setV("connect_time", Math.max(playStats.getTcpConnectTime() - startTime, 0))//连接建立时延
                    .setV("server_agent", mVideoInfo.getServerAgent())
                    .setV("server_host", playStats.getServerHost())//流名称
                    .setV("server_ip", playStats.getServerIp())
                    .setV("server_port", 0)
                    .setV("bitrate_avg", playStats.getNetworkRetries() == 0?0L:playStats.getStallStartTime()/playStats.getNetworkRetries())//平均码率
                    .setV("bitrate_min", playStats.getSeekCount())
                    .setV("bitrate_max", playStats.getStallCount())
                    .setV("errtype", errtype)
                    .setV("errmsg", playStats.getBufferUnderrunCount()+"")
                    .setV("user_frame_time", playStats.getVideoRenderStartTime() - initSHowTime)
                    .setV("rtt_avg", playStats.getNetworkRetries() == 0 ? 0L : playStats.getAudioFrameCount() / playStats.getNetworkRetries())
                    .setV("rtt_max", playStats.getVideoFrameCount())
                    .setV("pull_pkt_lost_rate0", playStats.getVideoDropCount())
                    .setV("pull_pkt_lost_rate1", playStats.getAudioDropCount())
                    .setV("pull_pkt_lost_rate2", playStats.getFrameSkipCount())
                    .setV("pull_pkt_lost_rate3", playStats.getDecodeErrorCount())
                    .setV("first_frame_delay", playStats.getFirstKeyFrameDelay())
                    .setV("avg_delay", Math.round(playStats.getAvgKeyFrameDelay()))
                    .setV("block_1st_time", playStats.getBufferingTimeLevel0())
                    .setV("block_2nd_time", playStats.getBufferingTimeLevel1())
                    .setV("block_3rd_time", playStats.getBufferingTimeLevel2())
                    .setV("duration", duration < 0 ? 0 : duration)
                    .setV("pull_video_resolution", videoResolution)
                    .report();
        }
    }
    /**
     * Gold defaults to 0 without a fetch result. Action code 1 is for online, 2 for replay. Any
     * other state, or no video info, reports nothing.
     */
    private void reportPaidShow() {
        int gold = 0;
        if (mPaidFetchResult != null) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportAction((byte) 1,
                    mVideoInfo.getVideoId(), gold, mVideoInfo.getUserId());
        } else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportAction((byte) 2,
                    mVideoInfo.getVideoId(), gold, mVideoInfo.getUserId());
        }
    }

    /**
     * Same gold default and online/replay codes as reportPaidShow. The caller's source byte is
     * passed through unchanged.
     */
    public final void reportPay(byte from) {
        int gold = 0;
        if (mPaidFetchResult != null) {
            gold = mPaidFetchResult.mGold;
        }
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isOnline()) {
            PaidBroadcastReport.reportPurchaseResult(gold,
                    (byte) 1, from,
                    mVideoInfo.getVideoId(), mVideoInfo.getUserId());
        } else if (mVideoInfo.isReplay()) {
            PaidBroadcastReport.reportPurchaseResult(gold,
                    (byte) 2, from,
                    mVideoInfo.getVideoId(), mVideoInfo.getUserId());
        }
    }

    /**
     * imStatus is 0 with no state machine, 1 when its connection is up and 2 when down. Any
     * exception is swallowed so error reporting never breaks the player path.
     */
    private void reportPlayerError(int errCode, int extra, int from, boolean needRetry) {
        try {
            int imStatus = 0;
            if (imStateMachine != null) {
                if (imStateMachine.getConnection().isConnected()) {
                    imStatus = 1;
                } else {
                    imStatus = 2;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("vid=").append(mVideoInfo != null ? mVideoInfo.getVideoId() : "")
                    .append(", error=").append(errCode).append(", extra=").append(extra)
                    .append(", from=").append(from)
                    .append(", live_time=")
                    .append((System.currentTimeMillis() - mStartLiveTime) / 1000)
                    .append(", need_reconnect=").append(needRetry).append(", im=").append(imStatus)
                    .append(", url=").append(mVideoInfo != null ? mVideoInfo.getVideosrc() : "");
            BugReportUtil.reportBug(2024,
                    0, stringBuilder.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 观看接口调用
     */
    public final void reportStartWatch() {
        // Both video and author info are required. Without either, no watch report is posted.
        if (mVideoInfo == null || mAuthorInfo == null) {
            return;
        }

        // A fresh data object is posted. The mLmBroadcasterData field only gets its follow flag
        // refreshed here.
        PostALGDataUtil.LmBroadcasterData broadcasterData = new PostALGDataUtil.LmBroadcasterData();
        broadcasterData.fill(mVideoInfo, mAuthorInfo, mStemFrom);
        PostALGDataUtil postALGDataUtil = new PostALGDataUtil();
        postALGDataUtil.postLmBroadcast(broadcasterData, "in..");
        mLmBroadcasterData.setFollow(mAuthorInfo.isFollow);
    }

    private void reportStopCount() {
        // Stalls are reported only after at least one buffering event.
        if (null != mPlayerHolder && null != mPlayerHolder.getStats() && mPlayerHolder.getStats().getBufferingCount() > 0) {
            try {
                int strength = 0;
                String simOperator = "";
                String simOperatorName = "";
                String simCountryIso = "";
                IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(false);
                if (info != null && info.isAvailable()) {
                    // Signal strength is sent as a magnitude, taken from wifi or mobile by
                    // connection type. SIM details are filled only off wifi or when no network is
                    // available, and stay empty strings if SIM info is null.
                    if (info.type == ConnectivityManager.TYPE_WIFI) {
                        strength = Math.abs(info.wifiStrengths);
                    } else {
                        strength = Math.abs(info.mobileStrengths);
                        SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                        if (simInfo != null) {
                            simOperator = simInfo.simOperator;
                            simOperatorName = simInfo.simOperatorName;
                            simCountryIso = simInfo.simCountryIso;
                        }
                    }
                } else {
                    SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                    if (simInfo != null) {
                        simOperator = simInfo.simOperator;
                        simOperatorName = simInfo.simOperatorName;
                        simCountryIso = simInfo.simCountryIso;
                    }
                }
                String liveID = "";
                if (null != mVideoInfo) {
                    liveID = mVideoInfo.getVideoId();
                }
                new BaseTracerImpl("kewl_live_caton")//播放卡顿
                        .setV("liveid2", liveID)//liveid
                        .setV("signalstrength", strength)
                        .setV("userid2", AccountManager.getInst().getCurrentUserId())
                        .setV("simoperator", simOperator)
                        .setV("simoperatorname", simOperatorName)
                        .setV("simcountryiso", simCountryIso)
                        .setV("stopcount", mPlayerHolder.getStats().getBufferingCount())
                        .setV("stoptime", mPlayerHolder.getStats().getCurrentTotalBufferingTime())
                        .report();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void retryVideo() {
        retryLog("retryVideo");
        // The start time is set only on the first retry of a series. Later retries keep it so
        // elapsed time covers the whole series.
        if (startRetryTime == 0) {
            retryLog("retry init time");
            startRetryTime = System.currentTimeMillis();
        }

        // Cancels any pending post of the retry timeout before a new reconnect starts.
        mBaseHandler.removeCallbacks(retryTimeoutRunnable);
        showLoading(true);

        if (mPlayerHolder != null) {
            // reConnectRunnable is handed to the holder for this reconnect.
            mPlayerHolder.reconnect(true, reConnectRunnable);
        }
    }

    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);

    public final void runPendingRunnable() {
        if (mUIInitPendingAction != null) {
            mUIInitPendingAction.setReady(true);
        }
    }

    /**
     * 更新chat页面的信息
     */

    public final void setFragmentVideoInfo(boolean isExceptionFinish) {

        // On an exceptional finish the query is marked finished before the chat page gets the
        // video info.
        if (isExceptionFinish) {
            markQueryInfoFinish();
        }
        if (chatFragment != null) {
            // The landscape bottom is pushed before setVideoInfo, so the chat page has the current
            // value when it receives the info.
            setLandPlayerBottom();
            chatFragment.setVideoInfo(mVideoInfo);
        }

    }

    /**
     * 设置容器可滚动的高度
     *
     * @param height
     */
    private void setAvailableScrollHeight(int height) {
        if (mContainer != null) {
            mContainer.setAvailableScrollHeight(height);
        }
    }


    /**
     * 设置播放器视图参数
     *
     * @param width
     * @param height
     */
    private void setLandPlayerParams(final int width, final int height) {
        // The ratio is height/width, so width must be non-zero. mLandPlayerView must be set and
        // hold FrameLayout params. Example: a 1280x720 video in a 1080x1920 window gives ratio
        // 0.5625 and height 607. topMargin is (1920-607.5)/3 = 437 and mLandPlayerBottom is
        // 607+437 = 1044.
        final float widthHeightRatio = height * 1.0f / width;
        int windowHeight = DimenUtils.getWindowHeight();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
        params.height = (int) (DimenUtils.getWindowWidth() * widthHeightRatio);
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // The view sits one third of the spare height from the top, not centred.
        params.topMargin = (int) ((windowHeight - DimenUtils.getWindowWidth() * widthHeightRatio) / 3f);
        params.gravity = Gravity.NO_GRAVITY;
        mLandPlayerBottom =  (int) (DimenUtils.getWindowWidth() * widthHeightRatio) + (int)((windowHeight - DimenUtils
                .getWindowWidth() * widthHeightRatio) / 3f) ;
        // The bottom value is propagated before the new params are applied to the view.
        setLandPlayerBottom();
        mLandPlayerView.setLayoutParams(params);
    }

    /**
     * Looping is only ever switched on here, for official channel lives. It is never turned off.
     */
    private void setLooping() {
        if (mPlayerHolder != null) {
            if (isOfficialChannelLive(mVideoInfo)) {
                mPlayerHolder.setLooping(true);
            }
        }
    }

    private void setOfficialChannelState() {
        if (imStateMachine != null && mVideoInfo != null) {
            imStateMachine.setOfficialChannel(isOfficialChannelLive(mVideoInfo));
        }
    }


    /**
     * 设置播放器回调横竖屏状态的监听是否滚动
     */
    private void setOnScreenChanged() {
        if (mPlayerHolder != null) {

            // The listener is registered before the size check, so a size reported later still
            // reaches this fragment when the size is unknown now.
            mPlayerHolder.setmScreenChangedListener(new ScreenChangedListener(this));
            if (mPlayerHolder.getmVideoWidth() == 0 || mPlayerHolder.getmVideoHeight() == 0) {
                return;
            }
            onScreenChanged(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());
            if (mLandPlayerView != null) {
                mLandPlayerView.removeAllViews();
            }
            mPlayerHolder.setParentView(mLandPlayerView);
            // Game lives get a fixed background. A landscape short video gets black. mVideoInfo
            // must be non-null when this is not a game live.
            if (isGameLive()) {
                mPlayingViewRoot.setBackgroundColor(0xff23094f);
            } else if (mVideoInfo.isShortVideo() && isLandScreen()) {
                mPlayingViewRoot.setBackgroundColor(0xff000000);
            }
        } else {
            if (mPlayerView != null) {
                mPlayerView.removeAllViews();
                mPlayerView.setVisibility(View.VISIBLE);
                if (mPlayerHolder != null) {
                    mPlayerHolder.setParentView(mPlayerView);
                }
            }
        }
    }


    /**
     * With background play enabled the video always stops. Otherwise it stops only for a
     * watch-live chat page whose small window is not showing.
     */
    private void setPauseVideo() {
        if(CalvaTraClient.getInstance().isEnableBackgroundPlay()){
            goStop();
        }else{
            if (chatFragment instanceof ChatFraWatchLive && videoSmallManager != null && !videoSmallManager.isSmallWindowShown()) {
                goStop();
            }
        }
        // vcall player
        if (isUseVcallPlayer && !CalvaTraClient.getInstance().isEnableBackgroundPlay()) {
            isStop = true;
            if (chatFragment instanceof ChatFraWatchLive && videoSmallManager != null && !videoSmallManager.isSmallWindowShown()) {
                Log.e("isUseVcallPlayer  sStop", "" + isStop);
                if (mAudienceVcallPlayer != null) {
                    mAudienceVcallPlayer.setPasuse();
                }
                onPlayerLoadingShouldShow(true);
            }
        }
    }

    /**
     * 设置播放器回调
     */
    private void setPlayCallBack() {
        // The vcall player gets player and loading callbacks only, with no buffering callback. If
        // it is null, the holder is wired instead.
        if (getUseVcallPlayer()) {
            if (mAudienceVcallPlayer != null) {
                mAudienceVcallPlayer.setPlayerCallback(this);
                mAudienceVcallPlayer.setLoadingCallback(this);
                return;
            }
        }
        if (mPlayerHolder != null) {
            mPlayerHolder.setLoadingCallback(this);
            mPlayerHolder.setCallback(this);
            mPlayerHolder.setBufferingCallback(this);
        }
    }
}
