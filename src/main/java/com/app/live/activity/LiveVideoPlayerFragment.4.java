package com.app.live.activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.NearbyJoinManager;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.stats.IMStats;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import app.live.paid.PaidDescRequest;
import app.live.paid.PaidInfoFetcher;
import app.live.paid.PaidLiveStats;
import app.live.config.HandlerPool;
import app.live.push.NotiIdManager;
import app.live.request.QualityConfig;
import app.data.model.ModelHolder;
import app.user.session.UserSession;
import app.live.room.chat.common.VCallListener;
import media.player.PlaybackStats;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import media.player.MuteListener;
import java.util.Random;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener,
        MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    public VideoDataInfo mVideoInfo;
    public IMStateMachine imStateMachine;
    public long activityCreateTime;
    public ChatFraSdk chatSdk;

    public byte pendingMode;

    public long lastShowTime;

    public ViewGroup containerView = null;
    /**
     * Static, so it is shared by every instance of this fragment.
     */
    public static Intent pendingIntent = null;
    /**
     * kewlPlayer
     */
    public KewlPlayerVideoHolder playerHolder;
    public AudienceVcallPlayer vcallPlayer;
    public long lastEventTime = 0;//LoadingTime埋点
    /**
     * Starts true, so the heartbeat is not scheduled until this is cleared.
     */
    public boolean isDismissed = true;
    public long enterTime2;
    public long lastResumeTime;
    public BaseFra currentFragment = null;
    public PaidDescRequest.PaidDescResult goldInfoHolder;
    public FrameLayout h5Layout = null;
    public long lastBufferMs = 0;
    public UIInitPendingAction initAction;//暂存待处理任务
    public String anchorId;
    /**
     * One-shot guard: leave stats are reported at most once per instance.
     */
    public boolean leaveReported2 = false;//是否已执行过退出视频逻辑

    public boolean hasFirstFrame = false;
    public boolean isMatchmakerMode = false;
    public long lastEnterTime = 0;

    public PostALGDataUtil algDataUtil = new PostALGDataUtil();//算法数据上报

    public boolean isVcallPlayerEnabled = false;
    public boolean isEndStarted = false;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public QualityConfig qualityConfig;
    public ModelHolder modelHolder;
    public AccountInfo accountInfo;
    public short roomFlag;
    public short playFlag;
    public boolean isPrepared;
    @Override
    public void onForYouShow() {
        // Forwarded only when a listener has been set; otherwise the event is dropped.
        if (chatListener != null) {
            chatListener.onForYouShow();
        }
    }
    /**
     * 结束页
     */
    public WatchVideoEndFragment endFragment;
    public FrameLayout fragmentContainer;
    public BaseFra parentFragment;
    public int retryCount = 0;

    public void removeFragment() {
        // Skips fragment transactions once this fragment or its activity is finishing or
        // destroyed.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(true);
        if (parentFragment != null) {
            FragmentTransaction bt1 = getChildFm().beginTransaction();
            bt1.remove(parentFragment);
            // Allows state loss because this can run after the activity has saved its state.
            bt1.commitAllowingStateLoss();
            parentFragment = null;
            // fragmentContainer is assumed non-null whenever parentFragment is set.
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    /***
     * 关闭视频 上报观看视频数据
     * @param onClose true: 随机延迟后上报
     */
    public final void reportLeaveStats(boolean onClose) {

        if (leaveReported2) {//退出的时候, 只需要上报一次
            return;
        }
        if (mVideoInfo == null || mVideoInfo.isRecording()) {
            return;
        }

        // Set only after the null and recording checks, so an early call made before mVideoInfo
        // exists does not use up the single report.
        leaveReported2 = true;

        String serverAddr = "";
        long totalWatchTime = -1;
        PlaybackStats stats = null;
        if (playerHolder != null && !isMatchmakerMode) {
            stats = playerHolder.getStats();
        }

        // Matchmaker mode reads stats from vcallPlayer and every other mode reads them from
        // playerHolder; the two conditions never both hold.
        if (vcallPlayer != null && isMatchmakerMode) {
            stats = vcallPlayer.getStatsReporter();
        }
        boolean isFirstFrameShown = false;
        if (null != stats) {
            // 初始化时间
            long initTime = stats.getStartTime();
            // 播放主动停止的时间
            long stopTime = stats.getStopTime();
            // 最后一次播放结束的时间
            long bufferEndTime = stats.getLastBufferingEndTime();
            if (initTime > 0) {
                // 总观看时间
                if (stopTime > initTime) {
                    totalWatchTime = stopTime - initTime;
                } else if (bufferEndTime > initTime) {
                    totalWatchTime = bufferEndTime - initTime;
                }
                // True only when rendering started after initialisation, so a zero or stale render
                // time counts as no first frame.
                isFirstFrameShown = (stats.getVideoRenderStartTime() > initTime);
            }

            serverAddr = stats.getIp();
        }

        // 总观看时间转化为秒，且四舍五入
        long duration = ((totalWatchTime < 0 ? System.currentTimeMillis() - activityCreateTime :
                totalWatchTime) + 500) / 1000;
        boolean hasFirstFrame = this.hasFirstFrame;
        if (!onClose) {
            NetVideoStatUtils.reportLeaveVideoWatch(mVideoInfo.getUserId(),
                    mVideoInfo.getVid(),
                    mVideoInfo.getVType(),
                    mVideoInfo.getPlayMode(),
                    duration,
                    hasFirstFrame,
                    isFirstFrameShown,
                    mVideoInfo.isStatusZero(),
                    serverAddr, //服务器IP
                    getPlayerStateIndex(),
                    getPageIndex(),
                    mVideoInfo != null ? mVideoInfo.getIdScore() : "",
                    getHttpMsgTag());
        } else {
            Random random = new Random();
            // The report on close is spread over a random delay from 0 to 179999 ms.
            final long duration2 = random.nextInt(180 * 1000);
            final String userId = mVideoInfo.getUserId();
            final String vid = mVideoInfo.getVid();
            final int vType = mVideoInfo.getVType();
            final int playMode = mVideoInfo.getPlayMode();
            String log = "reportLeaveVideoWatch: scheduled at " + duration2 + " ms later.";

            // The delayed report uses the values captured at this moment, so later changes to
            // mVideoInfo or to the player do not alter it. Unlike the immediate branch, the final
            // argument here is null instead of getHttpMsgTag().
            HandlerPool.getHandler().postDelayed(
                    new LeaveWatchReporter(
                            userId, vid, vType, playMode, duration, hasFirstFrame, isFirstFrameShown, mVideoInfo.isStatusZero(), serverAddr, getPlayerStateIndex(), getPageIndex(), (mVideoInfo != null ? mVideoInfo.getIdScore() : ""), null)
                    , duration2);
        }

        // Recreated lazily in case the field was cleared.
        if (algDataUtil == null) {
            algDataUtil = new PostALGDataUtil();
        }
        //直播中, 不是自己的直播, 且不为录播视频
        if (mVideoInfo.isStatusZero() && !TextUtils.equals(mVideoInfo.getUserId(), UserSession.getInstance().getUserId()) && !mVideoInfo.isRecording()) {
            if (chatSdk != null) {
                int comment = chatSdk.getUserMsgCount();
                int like = chatSdk.getAllLikeCount();
                algDataUtil.postLike(mVideoInfo.getCodeC(), like, false);
                algDataUtil.postMsg(mVideoInfo.getCodeC(), comment);
            }
            // The cast to int keeps whole seconds, as computed above.
            algDataUtil.postLeave(mVideoInfo.getCodeC(), (int) (duration));
        }

    }

    public final void scheduleHeartbeat() {
        if (mVideoInfo != null && mVideoInfo.isStatusZero() &&
                !act.isFinishing() && !isFinish2() && !isDismissed && !isEndPageShowing()) {
            if (mVideoInfo.isRecording()) {
                return;
            }
            // Removing the pending task first keeps at most one poll queued, however often this is
            // called.
            mBaseHandler.removeCallbacks(statusPollTask);
            // Polls again every 30 s, only while the live room is still shown and no end page is
            // up.
            mBaseHandler.postDelayed(statusPollTask, 30 * 1000);
        }
    }

    /**
     * 关闭H5页面
     */
    public void dismissWebFragment() {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        isEndStarted = false;
        setLiveState(true);
        setScrollEnabled(true);
        if (currentFragment != null) {
            FragmentTransaction bt1 = getChildFm().beginTransaction();
            bt1.remove(currentFragment);
            bt1.commitAllowingStateLoss();
            currentFragment = null;
            // h5Layout is assumed non-null whenever currentFragment is set.
            h5Layout.setVisibility(View.GONE);
        }
        // The WebView is hidden even when no H5 fragment was attached.
        if (chatSdk != null) {//隐藏WebView
            chatSdk.hideWebView();
        }
    }

    public final void reportLoadingTime(boolean reset) {
        long loadingTime;
        // reset=true marks the start. A later call with false measures from that mark without
        // moving it, so repeated calls measure from the same start.
        if (reset) {
            lastEventTime = System.currentTimeMillis();
        } else {
            loadingTime = System.currentTimeMillis() - lastEventTime;
            String loadingTimeReportKey = "kewl_70028";
            if (mVideoInfo == null || mVideoInfo.isRecording()) {
                return;
            }

            // Only live rooms are reported; recordings were excluded above.
            if (mVideoInfo.isStatusZero()) {
                EventBuilder eventBuilder = BatchEvent.createBatch(loadingTimeReportKey);
                eventBuilder.p("liveid2", mVideoInfo.getVid());
                eventBuilder.o("length", loadingTime);
                eventBuilder.e();
                String log = "reportOnLoading: time: " + loadingTime;
            }
        }
    }

    @Override
    public String getRoomName() {
        // Returns "" when no state machine exists.
        return  imStateMachine != null ? imStateMachine.getRewardPrivilege() : "";
    }

    /**
     * 检查是否为付费直播
     */
    public final void checkPaidBroadcast() {
        // An unavailable video is reported straight away without paid info.
        if (isVideoUnavailable()) {
            sendVideoInfoReport();
            return;
        }
        String vid = mVideoInfo.getVid();
        PaidInfoFetcher fetcher = new PaidInfoFetcher(mBaseHandler);
        fetcher.fetchPaidInfo(vid, new PaidInfoFetcher.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                String log = "checkWhetherIsPaidBroadcast result. isSuccess: " + isSuccess + ", result: " + result;
                // The report is sent only when a paid result arrives; on failure or a null result,
                // nothing is sent from here. The result is cast to PaidDescResult.
                if (isSuccess && result != null) {
                    goldInfoHolder = (PaidDescRequest.PaidDescResult) result;
                    sendVideoInfoReport();
                }
            }
        });
    }

    /**
     * The vcall check must run before the holder is rebuilt so that the holder is built for the
     * current mode; playback starts last.
     */
    public final void restartPlayback(String url) {
        checkVcallPlayEnable();
        initPlayerHolder(true);
        startPlayer(url, true, true);
    }

    /***
     * 上报拉流
     */
    public final void reportPlayStats(int qualityScore) {

        // Only live, non-recorded, non-matchmaker playback with a player is reported. stats is
        // then assumed non-null.
        if (mVideoInfo == null
                || !mVideoInfo.isStatusZero()
                || playerHolder == null
                || mVideoInfo.isRecording()
                || isMatchmakerMode) {
            return;
        }

        PlaybackStats stats = playerHolder.getStats();
        long startTime = stats.getStartTime();

        //第一个视频起始包时间
        long firstVPkgRecv = stats.getFirstVideoPacketTime() - startTime;
        // A negative offset means the packet time was not set, so it is reported as 0.
        if (firstVPkgRecv < 0) {
            firstVPkgRecv = 0;
        }

        //第一个音频起始包时间
        long firstAPkgRecv = stats.getFirstAudioPacketTime() - startTime;
        if (firstAPkgRecv < 0) {
            firstAPkgRecv = 0;
        }

        //第一个起始包时间
        long firstPkgRecv = 0;
        // Uses the earlier packet when both arrived, otherwise whichever one did; for example 120
        // and 80 give 80, 120 and 0 give 120, and 0 and 0 give 0.
        if (firstVPkgRecv > 0 && firstAPkgRecv > 0) {
            firstPkgRecv = Math.min(firstVPkgRecv, firstAPkgRecv);
        } else {
            firstPkgRecv = Math.max(firstVPkgRecv, firstAPkgRecv);
        }

        //第一个视频RTMP包的时间
        long rtmpVPkgRecv = stats.getRtmpFirstVideoTime() - startTime;
        if (rtmpVPkgRecv < 0) {
            rtmpVPkgRecv = 0;
        }

        //第一个音频RTMP包的时间
        long rtmpAPkgRecv = stats.getRtmpFirstAudioTime() - startTime;
        if (rtmpAPkgRecv < 0) {
            rtmpAPkgRecv = 0;
        }
        //第一个音视频RTMP包的时间
        long rtmpPkgRecv = 0;
        if (rtmpVPkgRecv > 0 && rtmpAPkgRecv > 0) {
            rtmpPkgRecv = Math.min(rtmpVPkgRecv, rtmpAPkgRecv);
        } else {
            rtmpPkgRecv = Math.max(rtmpVPkgRecv, rtmpAPkgRecv);
        }

        long pktRead = stats.getReadTries();
        long pktEgain = stats.getReadEagainCount();
        long tempLoseRate = 0;
        if (pktRead > 0) {
            // Read retries that hit EAGAIN, in hundredths of a percent: 25 out of 1000 tries gives
            // 250, which is 2.5%.
            tempLoseRate = Math.round(pktEgain * 10000.0 / pktRead);
        }

        String url = getVideoId();
        String[] urlArray = url.split(":/");
        String protocol = "";
        if (urlArray != null && urlArray.length > 0) {
            protocol = urlArray[0];
        }

        long startPullStreamTime = stats.getStartWallTime();

        long playTime = System.currentTimeMillis() - startPullStreamTime;

        String resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();
        //上报拉流质量
        if (qualityScore == 0) {
            ClientEvent clientEvent = new ClientEvent("kewl_140004");
            clientEvent.p("liveid2", mVideoInfo.getVid());
            clientEvent.o("playtime", stats.getStartWallTime() / 1000);
            clientEvent.o("firsttime", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
            clientEvent.o("quittime", Math.max(stats.getStopTime() - startTime, 0));
            clientEvent.o("playendtime", Math.max(stats.getLastBufferingEndTime() - startTime, 0));
            clientEvent.p("serverip", stats.getIp());
            clientEvent.o("vrecvsize", stats.getVideoPacketSize());
            clientEvent.o("arecvsize", stats.getAudioPacketSize());
            clientEvent.o("vrecvpack", stats.getVideoPacketCount());
            clientEvent.o("arecvpack", stats.getAudioPacketCount());
            clientEvent.o("blockcnt", stats.getBufferingCount());
            clientEvent.o("blocktime", stats.getTotalBufferingTime());
            clientEvent.p("streamname", stats.getHost());
            clientEvent.o("dnstime", Math.max(stats.getDnsEndTime() - startTime, 0));
            clientEvent.o("connecttime", Math.max(stats.getTcpConnectTime() - startTime, 0));
            clientEvent.o("firstpkgtime", firstPkgRecv);
            clientEvent.o("blockquittime", stats.getLastBufferingDuration());
            clientEvent.o("rtmpfirstpkg", rtmpPkgRecv);
            clientEvent.o("eagain", tempLoseRate);
            clientEvent.n("status", mVideoInfo.getVType());
            clientEvent.n("video_width", playerHolder.getmVideoWidth());
            clientEvent.e();

            EventBuilder eb2 = BatchEvent.createBatch("kewl_140004");
            eb2.p("liveid2", mVideoInfo.getVid());
            eb2.o("playTime", stats.getStartWallTime() / 1000);
            eb2.o("firsttime", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
            eb2.o("quittime", Math.max(stats.getStopTime() - startTime, 0));
            eb2.o("playendtime", Math.max(stats.getLastBufferingEndTime() - startTime, 0));
            eb2.p("serverip", stats.getIp());
            eb2.o("vrecvsize", stats.getVideoPacketSize());
            eb2.o("arecvsize", stats.getAudioPacketSize());
            eb2.o("vrecvpack", stats.getVideoPacketCount());
            eb2.o("arecvpack", stats.getAudioPacketCount());
            eb2.o("blockcnt", stats.getBufferingCount());
            eb2.o("blocktime", stats.getTotalBufferingTime());
            eb2.p("streamname", stats.getHost());
            eb2.o("dnstime", Math.max(stats.getDnsEndTime() - startTime, 0));
            eb2.o("connecttime", Math.max(stats.getTcpConnectTime() - startTime, 0));
            eb2.o("firstpkgtime", firstPkgRecv);
            eb2.o("blockquittime", stats.getLastBufferingDuration());
            eb2.o("rtmpfirstpkg", rtmpPkgRecv);
            eb2.o("eagain", tempLoseRate);
            eb2.n("status", mVideoInfo.getVType());
            eb2.n("video_width", playerHolder.getmVideoWidth());
            eb2.e();

            EventBuilder eb = BatchEvent.createBatch("lm_stream_play");
            eb.o("start_time", stats.getStartWallTime());
            eb.o("end_time", System.currentTimeMillis());
            eb.p("vid", mVideoInfo.getVid());
            eb.n("liveroom_type", mVideoInfo.getVType());
            eb.n("liveroom_subtype", mVideoInfo.getSubtype());
            eb.n("play_type", mVideoInfo.isStatusZero() ? 0 : 1);
            eb.m("enter_type", pendingMode);
            // Each of these averages divides by getSeekCount() and reports 0 when the count is 0,
            // avoiding division by zero.
            eb.o("average_fps", stats.getSeekCount() == 0 ? 0 : stats.getExtraLatency() / stats.getSeekCount());
            eb.o("first_frame_time", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
            eb.o("block_count", stats.getBufferingCount());
            eb.o("block_time", stats.getTotalBufferingTime());
            eb.p("protocol_new", stats.getSourceTag());
            eb.o("dns_time", Math.max(stats.getDnsEndTime() - startTime, 0));
            eb.o("connect_time", Math.max(stats.getTcpConnectTime() - startTime, 0));
            eb.n("server_agent", mVideoInfo.getServerAgent());
            eb.p("server_host", stats.getHost());
            eb.p("server_ip", stats.getIp());
            eb.p("server_port", stats.getPort());
            eb.o("bitrate_avg", stats.getSeekCount() == 0 ? 0 :
                    stats.getPlaybackTimeOffset() / stats.getSeekCount());
            eb.o("bitrate_min", stats.getLastEventTime());
            eb.o("bitrate_max", stats.getDecodeStartTime());
            eb.n("errtype", stats.getErrorCode());
            eb.p("errmsg", stats.getDecodedFrames() + "");
            // Measured from lastEnterTime rather than the stats start time, and not clamped, so it
            // can be negative.
            eb.o("user_frame_time", stats.getVideoRenderStartTime() - lastEnterTime);
            eb.o("rtt_avg", stats.getSeekCount() == 0 ? 0 : stats.getTrafficTotalBytes() / stats.getSeekCount());
            eb.o("rtt_max", stats.getFirstFrameLatency());
            eb.o("pull_pkt_lost_rate0", stats.getSeekDuration());
            eb.o("pull_pkt_lost_rate1", stats.getLastPlayStartTime());
            eb.o("pull_pkt_lost_rate2", stats.getLastSeekStartTime());
            eb.o("pull_pkt_lost_rate3", stats.getLastSeekEndTime());
            eb.o("first_frame_delay", stats.getFirstKeyframeDelay());
            eb.o("avg_delay", Math.round(stats.getAverageKeyframeDelay()));
            eb.o("block_1st_time", stats.getFirstBufferingDuration());
            eb.o("block_2nd_time", stats.getSecondBufferingDuration());
            eb.o("block_3rd_time", stats.getThirdBufferingDuration());
            eb.o("duration", playTime < 0 ? 0 : playTime);
            eb.p("pull_video_resolution", resolution);
            eb.e();

            // Sent only when both keyframe delays are non-zero, as "first,roundedAverage".
            if (stats.getFirstKeyframeDelay() != 0 && stats.getAverageKeyframeDelay() != 0) {
                ClientEvent eb3 = new ClientEvent("kewl_140003");
                eb3.p("keid",
                        stats.getFirstKeyframeDelay() + ","
                                + (Math.round(stats.getAverageKeyframeDelay()))
                );
                eb3.p("liveid2", mVideoInfo.getVid());
                eb3.p("userid2", anchorId == null ? "" : anchorId);
                eb3.p("streamname", stats.getHost());
                eb3.e();
            }
        }

        int errType = stats.getErrorCode();
        // -110 must be mapped before the general negative check, otherwise it would collapse to 1.
        // Every other negative code becomes 1, and non-negative codes pass through unchanged.
        if (errType == -110) {
            errType = 2;
        }
        if (errType < 0) {
            errType = 1;
        }
        EventBuilder startEvent = BatchEvent.createBatch("lm_stream_play_start");
        startEvent.p("vid", mVideoInfo.getVid());
        startEvent.p("play_url", getVideoId());
        startEvent.m("enter_type", pendingMode);
        startEvent.o("start_time", stats.getStartWallTime());
        startEvent.o("end_time", System.currentTimeMillis());
        startEvent.n("liveroom_type", mVideoInfo.getVType());
        startEvent.n("liveroom_subtype", mVideoInfo.getSubtype());
        startEvent.n("play_type", mVideoInfo.isStatusZero() ? 0 : 1);
        startEvent.o("average_fps", stats.getSeekCount() == 0 ? 0 : stats.getExtraLatency() / stats.getSeekCount());
        startEvent.o("first_frame_time", Math.max(stats.getVideoRenderStartTime() - startTime, 0));
        startEvent.o("block_count", stats.getBufferingCount());
        startEvent.o("block_time", stats.getTotalBufferingTime());
        startEvent.p("protocol_new", stats.getSourceTag());
        startEvent.o("dns_time", Math.max(stats.getDnsEndTime() - startTime, 0));
        startEvent.o("connect_time", Math.max(stats.getTcpConnectTime() - startTime, 0));
        startEvent.n("server_agent", mVideoInfo.getServerAgent());
        startEvent.p("server_host", stats.getHost());
        startEvent.p("server_ip", stats.getIp());
        // The start event always reports port 0, whereas lm_stream_play reports stats.getPort().
        startEvent.n("server_port", 0);
        startEvent.o("bitrate_avg", stats.getSeekCount() == 0 ? 0 :
                stats.getPlaybackTimeOffset() / stats.getSeekCount());
        startEvent.o("bitrate_min", stats.getLastEventTime());
        startEvent.o("bitrate_max", stats.getDecodeStartTime());
        startEvent.n("errtype", errType);
        startEvent.p("errmsg", "" + stats.getDecodedFrames());
        startEvent.o("user_frame_time", stats.getVideoRenderStartTime() - lastEnterTime);
        startEvent.o("rtt_avg", stats.getSeekCount() == 0 ? 0 : stats.getTrafficTotalBytes() / stats.getSeekCount());
        startEvent.o("rtt_max", stats.getFirstFrameLatency());
        startEvent.o("pull_pkt_lost_rate0", stats.getSeekDuration());
        startEvent.o("pull_pkt_lost_rate1", stats.getLastPlayStartTime());
        startEvent.o("pull_pkt_lost_rate2", stats.getLastSeekStartTime());
        startEvent.o("pull_pkt_lost_rate3", stats.getLastSeekEndTime());
        startEvent.o("first_frame_delay", stats.getFirstKeyframeDelay());
        startEvent.o("avg_delay", Math.round(stats.getAverageKeyframeDelay()));
        startEvent.o("block_1st_time", stats.getFirstBufferingDuration());
        startEvent.o("block_2nd_time", stats.getSecondBufferingDuration());
        startEvent.o("block_3rd_time", stats.getThirdBufferingDuration());
        startEvent.o("duration", playTime >= 0 ? playTime : 0);
        startEvent.p("pull_video_resolution", resolution);
        startEvent.e();
    }

    public final void reportRoomVisit() {
        //取消对应的通知
        if(mVideoInfo != null) {
            // Cancels both notification kinds posted for this vid.
            NotiIdManager.getInstance().cancelByUid(0, mVideoInfo.getVid());
            NotiIdManager.getInstance().cancelByUid(7, mVideoInfo.getVid());
        }
    }

    public final void initIMStateMachine() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine + " mVideoInfo = " + mVideoInfo);
        IMStats.getInstance().clear();
        IMStats.getInstance().recordInit();
        // Destroys the previous machine before creating a new one, so two machines never stay
        // bound to the same chat SDK.
        if (imStateMachine != null) {
            imStateMachine.onDestroy();
            imStateMachine = null;
        }
        // Requires mVideoInfo to be non-null; it is dereferenced without a check from here on.
        imStateMachine = new IMStateMachine(act, chatSdk, this, mVideoInfo.isStatusZero(), false, ka());
        imStateMachine.initChatRoomRegistration();

        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine.init() isRegistered finish ");
        // Flagged video and audio-only live rooms keep their overlay: clearing by scroll is turned
        // off.
        if(isVideoFlagged() || isAudioLive()){
            setScrollCanClear(false);
        }

        imStateMachine.startLiveSession(UserSession.getInstance().getCurrentAccount().uid, mVideoInfo.getVid(),
                UserSession.getInstance().getCurrentAccount().nickname,
                UserSession.getInstance().getCurrentAccount().face,
                mVideoInfo.getUserId(), mVideoInfo.getUname(),
                UserSession.getInstance().getCurrentAccount().isVerified, ka(),
                mVideoInfo.getProgrammeId());
        imStateMachine.initChatRoom(mVideoInfo.getUserId(), mVideoInfo.getVid(), true);
        imStateMachine.setSceneType(NearbyJoinManager.getInstance().isVideoNearby(mVideoInfo) ? 1 : 0);
        imStateMachine.setLiveRoomSource(getPlayerStateIndex());
        imStateMachine.setLiveMode(getPageIndex());
        imStateMachine.setLiveRoomTag(mVideoInfo == null ? "" : mVideoInfo.getIdScore());
        updateStateMachineEndState();

        if(mVideoInfo.isStatusZero()){
            // Joins the live session at once only when the IM client is already connected.
            // Otherwise only the disconnected state is recorded.
            if(imStateMachine.getIMClient().isConnected()){
                IMStats.getInstance().recordConnectedAtEntrance(ka() ?
                        IMStats.IMType.CMIM : IMStats.IMType.Rongyun, mVideoInfo.getVid(), true);

                imStateMachine.initLive(UserSession.getInstance().getCurrentAccount().uid, mVideoInfo.getVid(), UserSession.getInstance().getCurrentAccount().nickname,
                        UserSession.getInstance().getCurrentAccount().face, UserSession.getInstance().getCurrentAccount().isVerified, ka());

            } else {
                IMStats.getInstance().recordConnectedAtEntrance(ka() ?
                        IMStats.IMType.CMIM : IMStats.IMType.Rongyun, mVideoInfo.getVid(), false);
            }
        }
        VideoUtil.getInstance().notifyVideoStart(mVideoInfo.getVid(), mVideoInfo.getUserId(), mVideoInfo.isStatusZero(), this);
        KewlLiveLogger.log("CMVideoPlayerFragment", "  initChatRoom() end");
    }

    // 上报付费直播信息
    public final void reportPaidLiveStatus() {
        // payType is 0 when no paid info was fetched. Live rooms report 1, playback reports 2, and
        // any other state reports nothing.
        int payType = goldInfoHolder != null ? goldInfoHolder.payType : 0;
        if (mVideoInfo == null) {
            return;
        }
        if (mVideoInfo.isStatusZero()) {
            PaidLiveStats.report((byte) 1, mVideoInfo.getVid(), payType, mVideoInfo.getUserId());
        } else if (mVideoInfo.isPlayback()) {
            PaidLiveStats.report((byte) 2, mVideoInfo.getVid(), payType, mVideoInfo.getUserId());
        }
    }

    public final void clearPendingAction() {
        // Clears the action before dropping it; calling this again does nothing.
        if(null != initAction){
            initAction.clear();
            initAction = null;
        }
    }

    /**
     * Runnable that holds the watch data captured at scheduling time and sends it when posted.
     */
    public static class LeaveWatchReporter implements Runnable {
        public String roomId;
        public String liveId;
        public int fromPage;
        public int bufferCount;
        public long watchDuration;
        public boolean hasStarted;
        public boolean hasStalled;
        public boolean isUp;
        public String serverAddr;
        public String extra;
        public String anchorId;
        public int clarity;
        public int bitrate;

        /**
         * Arguments are positional and follow the order of the immediate reportLeaveVideoWatch
         * call, so a field holds whatever sits in that position (fromPage receives vType,
         * bufferCount receives playMode), whatever its name says.
         */
        public LeaveWatchReporter(String roomId, String liveId, int fromPage, int bufferCount, long watchDuration, boolean hasStarted, boolean hasStalled, boolean isUp, String serverAddr, int clarity, int bitrate, String anchorId, String extra) {
            this.roomId = roomId;
            this.liveId = liveId;
            this.watchDuration = watchDuration;
            this.hasStarted = hasStarted;
            this.hasStalled = hasStalled;
            this.isUp = isUp;
            this.serverAddr = serverAddr;
            this.clarity = clarity;
            this.bitrate = bitrate;
            this.anchorId = anchorId;
            this.extra = extra;
            this.fromPage = fromPage;
            this.bufferCount = bufferCount;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(this.roomId, this.liveId, this.fromPage, this.bufferCount, this.watchDuration,
                    this.hasStarted, this.hasStalled, this.isUp, this.serverAddr, this.clarity, this.bitrate, this.anchorId, this.extra);
        }
    }
}
