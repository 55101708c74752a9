/*
 * Runs the player screen for one video. It drives either a KewlPlayerVideoHolder or, when
 * useVcallPlayer is set, an AudienceVcallPlayer, and works with the chat SDK overlays and the
 * scroll container. Teardown runs through stop(), which either stops playback at once or only sets
 * mPendingFinish. stopPlayback closes the player, marks and reports its stats a single time
 * through the videoClosed guard, and then calls stopPaidLive. Timed player checks are posted on
 * mBaseHandler; canRetry bounds retries by the time since mRetryStartTime. handleBackPress walks
 * open overlays in priority order and finishes through the activity only when none of them takes
 * the press.
 */
package com.cmcm.cmlive.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import app.player.fragment.tasks.HideInfoRunnable;
import app.player.fragment.tasks.PrepareRunnable;
import app.player.fragment.tasks.UserGuideCallback;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracer;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.DirectionalViewPager;
import com.cmcm.cmlive.activity.fragment.LiveResultStat;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.kewlplayer.KewlPlayerVideoPlayStats;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.request.param.NewUserGuideMessage;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The public fields below are the state shared by the callbacks and methods. Several are flags
 * that gate one another, such as videoClosed, isDestroyed and mReported.
 */
public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback,
        IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {
    /**
     * switchVideoType replaces this with the result of build(), so do not cache a reference to it
     * across a type switch.
     */
    public VideoDataInfo videoInfo;
    /**
     * Used only while useVcallPlayer is false; vcallPlayer takes its place otherwise.
     */
    public KewlPlayerVideoHolder playerHolder;
    /**
     * Passed unchanged to LiveResultStat.report in reportPlayEnd.
     */
    public int mStatus = 0;
    /**
     * When null, setAvailableScrollHeight and setIsCanScroll change nothing.
     */
    public DirectionalViewPager mContainer = null;
    public ChatFraSdk chatSdk;
    public ViewGroup playerContainer = null;
    /**
     * Set by the first reportPlayEnd that has a videoInfo; later calls then return at once.
     */
    public boolean mReported = false;

    /**
     * On an online video, a back press shows the follow or stop-confirm dialog instead of leaving;
     * stop() also reads it to choose between stopping and deferring.
     */
    public boolean mConfirmOnExit = false;
    /**
     * Starts true; while true, onInvisible does nothing.
     */
    public boolean dismissed = true;

    public ScrollFrameLayout scrollLayout;


    /**
     * Once setNoSound(true) sets this, setIsCanScroll ignores requests to enable scrolling;
     * nothing shown clears it.
     */
    public boolean mNoSound = false;


    /**
     * Set by stop() in the cases where playback is not stopped at once.
     */
    public boolean mPendingFinish;
    public boolean hasFinished;


    public String mMyUserId;

    public BaseFra childFragment;
    public BaseFra secondaryFra;
    /**
     * Sent in the stream reports, widened to short.
     */
    public byte enterType;
    public AudienceVcallPlayer vcallPlayer;
    /**
     * Makes stats marking, player release, the report and stopPaidLive in stopPlayback happen at
     * most once.
     */
    public boolean videoClosed;
    /**
     * Zero means the retry window has not started, and canRetry then returns true.
     */
    public long mRetryStartTime = 0L;
    /**
     * stop() resets it to 3.
     */
    public AtomicInteger mPendingCounter = new AtomicInteger(3);
    public long mStartTime = 0L;
    public long mEndTime = 0L;
    /**
     * Chooses markUserExit over markStopped in stopPlayback and makes stop() stop playback at
     * once.
     */
    public boolean isDestroyed = false;
    public boolean useVcallPlayer = false;
    /**
     * Subtracted from the render start time to give user_frame_time.
     */
    public long endOffset = 0L;
    /**
     * Both chat flags are cleared when onInvisible removes the chat fragment; handleBackPress sets
     * chatBackPressed.
     */
    public boolean chatBackPressed = false;
    public boolean chatRestorePending = false;
    public boolean mRetryDisabled = false;

    /**
     * Sends no report unless the video is online, not live-allowed, and played through
     * playerHolder. ret == 0 adds the quality reports; lm_stream_play_start is sent for every ret.
     */
    public final void reportPlayStats(int ret) {
        if (videoInfo == null || !videoInfo.isOnline() || videoInfo.isLiveAllowed() || playerHolder == null || useVcallPlayer) {
            return;
        }

        KewlPlayerVideoPlayStats stats = playerHolder.getStats();
        long stime = stats.getStartTime();
        // Times are made relative to the start. A packet time of zero, earlier than the start,
        // gives a negative gap that clamps to 0.
        long videoArriveTime = Math.max(stats.getFirstVideoPacketTime() - stime, 0);
        long audioArriveTime = Math.max(stats.getFirstAudioPacketTime() - stime, 0);
        long firstPackageArriveTime = 0;
        // If both streams arrived, the earlier one counts. Otherwise max picks the one that
        // arrived, or 0 if neither did. For example, video 120 and audio 80 give 80; video 120 and
        // audio 0 give 120.
        if (videoArriveTime > 0 && audioArriveTime > 0) {
            firstPackageArriveTime = Math.min(videoArriveTime, audioArriveTime);
        } else {
            firstPackageArriveTime = Math.max(videoArriveTime, audioArriveTime);
        }
        //裸rtmp第一到
        videoArriveTime = Math.max(stats.getRtmpFirstVideoPacketTime() - stime, 0);
        audioArriveTime = Math.max(stats.getRtmpFirstAudioPacketTime() - stime, 0);
        long rtmpFirstPackageArriveTime = 0;
        if (videoArriveTime > 0 && audioArriveTime > 0) {
            rtmpFirstPackageArriveTime = Math.min(videoArriveTime, audioArriveTime);
        } else {
            rtmpFirstPackageArriveTime = Math.max(videoArriveTime, audioArriveTime);
        }


        long readTryCount = stats.getPacketReadTries();
        long eagainCount = stats.getReadEAGAIN();
        long eagainRate = 0;
        // The EAGAIN share is stored per 10000 reads: 25 EAGAINs in 1000 tries give 250. With zero
        // tries it stays 0 and the division is skipped.
        if (readTryCount > 0) {
            eagainRate = Math.round((double) eagainCount * (double) 10000 / (double) readTryCount);
        }

        String[] strs = getPlayUrl().split(":/");
        String proto = "";
        if (strs != null && strs.length > 0) {
            proto = strs[0];
        }

        // Wall-clock play time; it is clamped to 0 below if the clock went backwards.
        long pds = System.currentTimeMillis() - stats.getStartWallTime();
        String resolution = playerHolder.getmVideoWidth() + "x" + playerHolder.getmVideoHeight();
        // The quality reports are sent only for ret == 0, which is the value stopPlayback passes.
        if (ret == 0) {
            //视频播放质量统计
            BaseTracer playerTracer = new BaseTracerImpl("kewl_140004").
                    putString("liveid2", videoInfo.getVideoId()).
                    putLong("playtime", stats.getStartWallTime() / 1000).
                    putLong("firsttime", Math.max(stats.getVideoRenderStartTime() - stime, 0)).
                    putLong("quittime", Math.max(stats.getStopTime() - stime, 0)).
                    putLong("playendtime", Math.max(stats.getEndTime() - stime, 0)).
                    putString("serverip", stats.getServerIp()).
                    putLong("vrecvsize", stats.getVideoPacketSize()).
                    putLong("arecvsize", stats.getAudioPacketSize()).
                    putLong("vrecvpack", stats.getVideoPacketCount()).
                    putLong("arecvpack", stats.getAudioPacketCount()).
                    putLong("blockcnt", stats.getBufferingCount()).
                    putLong("blocktime", stats.getTotalBufferingTime()).
                    putString("streamname", stats.getServerHost()).
                    putLong("dnstime", Math.max(stats.getDnsEndTime() - stime, 0)).
                    putLong("connecttime", Math.max(stats.getTcpConnectTime() - stime, 0)).
                    putLong("firstpkgtime", firstPackageArriveTime).
                    putLong("blockquittime", stats.getLastBufferingDuration()).
                    putLong("rtmpfirstpkg", rtmpFirstPackageArriveTime).
                    putLong("eagain", eagainRate).
                    putInt("status", videoInfo.getVtype()).
                    putInt("video_width", playerHolder.getmVideoWidth());
            playerTracer.report();

            // Each per-count average divides a total by getRetryCount() and falls back to 0 when
            // that count is zero, since long division by zero throws.
            DualTracerImpl.newDirectTracer("lm_stream_play").
                    putLong("start_time", stats.getStartWallTime()).
                    putLong("end_time", System.currentTimeMillis()).
                    putString("vid", videoInfo.getVideoId()).
                    putInt("liveroom_type", videoInfo.getVtype()).
                    putInt("liveroom_subtype", videoInfo.getSubtype()).
                    putInt("play_type", videoInfo.isOnline() ? 0 : 1).
                    putShort("enter_type", (short) enterType).
                    putLong("average_fps", stats.getRetryCount() == 0 ? 0 : stats.getSeekTime() / stats.getRetryCount()).
                    putLong("first_frame_time", Math.max(stats.getVideoRenderStartTime() - stime, 0)).
                    putLong("block_count", stats.getBufferingCount()).
                    putLong("block_time", stats.getTotalBufferingTime()).
                    putString("protocol_new", stats.getProtocol()).
                    putLong("dns_time", Math.max(stats.getDnsEndTime() - stime, 0)).
                    putLong("connect_time", Math.max(stats.getTcpConnectTime() - stime, 0)).
                    putInt("server_agent", videoInfo.getServerAgent()).
                    putString("server_host", stats.getServerHost()).
                    putString("server_ip", stats.getServerIp()).
                    putString("server_port", stats.getPort()).
                    putLong("bitrate_avg", stats.getRetryCount() == 0 ? 0 : stats.getLastPosition() / stats.getRetryCount()).
                    putLong("bitrate_min", stats.getMinBitrate()).
                    putLong("bitrate_max", stats.getLastCacheTime()).
                    putInt("errtype", stats.getVideoStallCount()).
                    putString("errmsg", stats.getAudioStallCount() + "").
                    putLong("user_frame_time", stats.getVideoRenderStartTime() - endOffset).
                    putLong("rtt_avg", stats.getRetryCount() == 0 ? 0 : stats.getLastPacketTime() / stats.getRetryCount()).
                    putLong("rtt_max", stats.getLastRenderTime()).
                    putLong("pull_pkt_lost_rate0", stats.getLastDuration()).
                    putLong("pull_pkt_lost_rate1", stats.getLastBufferingTime()).
                    putLong("pull_pkt_lost_rate2", stats.getLastStallTime()).
                    putLong("pull_pkt_lost_rate3", stats.getLastSourceTime()).
                    putLong("first_frame_delay", stats.getFirstKeyframeDelayMs()).
                    putLong("avg_delay", Math.round(stats.getKeyframeDelayAvg())).
                    putLong("block_1st_time", stats.getFirstBufferingTime()).
                    putLong("block_2nd_time", stats.getSecondBufferingTime()).
                    putLong("block_3rd_time", stats.getThirdBufferingTime()).
                    putLong("duration", pds < 0 ? 0 : pds).
                    putString("pull_video_resolution", resolution).
                    report();
            // The first-frame report needs both the first keyframe delay and the average delay to
            // be non-zero.
            if (stats.getFirstKeyframeDelayMs() != 0 && stats.getKeyframeDelayAvg() != 0) {
                //视频播放首帧时间统计
                new BaseTracerImpl("kewl_140003").
                        putString("keid", "" + stats.getFirstKeyframeDelayMs() + "," + Math.round(stats.getKeyframeDelayAvg())).
                        putString("liveid2", videoInfo.getVideoId()).
                        putString("userid2", mMyUserId == null ? "" : mMyUserId).
                        putString("streamname", stats.getServerHost()).
                        report();

            }
        }
        // Normalises the error code: -110 becomes 2, any other negative becomes 1, and zero or
        // more passes through. The -110 test must come first, or the negative test would turn it
        // into 1.
        int errCode = stats.getVideoStallCount();
        if (errCode == -110) {
            errCode = 2;
        }
        if (errCode < 0) {
            errCode = 1;
        }
        // Carries the same fields as lm_stream_play, except that errtype is the normalised code
        // and server_port is fixed at 0.
        DualTracerImpl.newDirectTracer("lm_stream_play_start").
                putString("vid", videoInfo.getVideoId()).
                putString("play_url", getPlayUrl()).
                putShort("enter_type", (short) enterType).
                putLong("start_time", stats.getStartWallTime()).
                putLong("end_time", System.currentTimeMillis()).
                putInt("liveroom_type", videoInfo.getVtype()).
                putInt("liveroom_subtype", videoInfo.getSubtype()).
                putInt("play_type", videoInfo.isOnline() ? 0 : 1).
                putLong("average_fps", stats.getRetryCount() == 0 ? 0 : stats.getSeekTime() / stats.getRetryCount()).
                putLong("first_frame_time", Math.max(stats.getVideoRenderStartTime() - stime, 0)).
                putLong("block_count", stats.getBufferingCount()).
                putLong("block_time", stats.getTotalBufferingTime()).
                putString("protocol_new", stats.getProtocol()).
                putLong("dns_time", Math.max(stats.getDnsEndTime() - stime, 0)).
                putLong("connect_time", Math.max(stats.getTcpConnectTime() - stime, 0)).
                putInt("server_agent", videoInfo.getServerAgent()).
                putString("server_host", stats.getServerHost()).
                putString("server_ip", stats.getServerIp()).
                putInt("server_port", 0).
                putLong("bitrate_avg", stats.getRetryCount() == 0 ? 0 : stats.getLastPosition() / stats.getRetryCount()).
                putLong("bitrate_min", stats.getMinBitrate()).
                putLong("bitrate_max", stats.getLastCacheTime()).
                putInt("errtype", errCode).
                putString("errmsg", stats.getAudioStallCount() + "").
                putLong("user_frame_time", stats.getVideoRenderStartTime() - endOffset).
                putLong("rtt_avg", stats.getRetryCount() == 0 ? 0 : stats.getLastPacketTime() / stats.getRetryCount()).
                putLong("rtt_max", stats.getLastRenderTime()).
                putLong("pull_pkt_lost_rate0", stats.getLastDuration()).
                putLong("pull_pkt_lost_rate1", stats.getLastBufferingTime()).
                putLong("pull_pkt_lost_rate2", stats.getLastStallTime()).
                putLong("pull_pkt_lost_rate3", stats.getLastSourceTime()).
                putLong("first_frame_delay", stats.getFirstKeyframeDelayMs()).
                putLong("avg_delay", Math.round(stats.getKeyframeDelayAvg())).
                putLong("block_1st_time", stats.getFirstBufferingTime()).
                putLong("block_2nd_time", stats.getSecondBufferingTime()).
                putLong("block_3rd_time", stats.getThirdBufferingTime()).
                putLong("duration", pds < 0 ? 0 : pds).
                putString("pull_video_resolution", resolution).
                report();
    }

    /**
     * Sends the guide request for the current account. The reply goes to a UserGuideCallback that
     * holds this fragment.
     */
    public final void requestNewUserGuide() {
        NewUserGuideMessage message = new NewUserGuideMessage(AccountManager.getInstance().getUserId(), new UserGuideCallback(this));
        HttpManager.getInstance().send(message);
    }

    public FrameLayout anchorLeaveRoot = null;


    /**
     * Returns anchorLeaveRoot, which is null until something assigns it.
     */
    public ViewGroup getOverlayContainer2() {
        return anchorLeaveRoot;
    }



    /**
     * Ignored while dismissed. Otherwise isDestroyed is set first, so stopPlayback records a user
     * exit rather than a plain stop. The chat fragment is then removed with both of its back and
     * restore flags cleared.
     */
    public void onInvisible() {
        if (dismissed) {
            return;
        }
        isDestroyed = true;
        stopPlayback(1);
        if (isChatAdded()) {
            chatRestorePending = false;
            chatBackPressed = false;
            stopChatFragment();
        }
    }

    /**
     * Cancels any pending retry first, so a retry cannot restart the player after a stop. Playback
     * stops at once when the fragment is destroyed or the holder's settings flag is off.
     * mPendingFinish is set when the holder is active and either mConfirmOnExit is set or it is
     * not playing. Otherwise it is set only for live-allowed videos. Example: an active, playing
     * holder with mConfirmOnExit false takes the middle branch.
     */
    public final void stop() {
        mBaseHandler.removeCallbacks(mPendingRunnable);

        if (isDestroyed || (playerHolder != null && !playerHolder.getSettingsFlag())) {
            stopPlayback(1);
        } else if ((playerHolder == null || mConfirmOnExit || !isPlayerActive() || playerHolder.isPlaying()) && (playerHolder == null || !mConfirmOnExit || !isPlayerActive())) {
            if (videoInfo != null && videoInfo.isLiveAllowed()) {
                mPendingFinish = true;
            }
        } else {
            mPendingFinish = true;
        }
        // Runs on every path, including the immediate stop.
        mPendingCounter.set(3);
    }

    /**
     * closeVideo runs on every call, even after the first. Everything after the videoClosed guard
     * runs once per close.
     */
    public void stopPlayback(int reason) {
        if (playerHolder != null && !useVcallPlayer) {
            playerHolder.setmScreenChangedListener(null);
            playerHolder.closeVideo();
        }
        if (videoClosed) {
            return;
        }
        videoClosed = true;
        // The stop is marked on the stats before the player is released and reportPlayStats(0)
        // runs. For the vcall player only the mark is made here.
        if (playerHolder != null && !useVcallPlayer) {
            if (playerHolder.getStats() != null) {
                if (isDestroyed) {
                    playerHolder.getStats().markUserExit();
                } else {
                    playerHolder.getStats().markStopped();
                }
            }
            playerHolder.releasePlayer();
            reportPlayStats(0);
        }
        if (useVcallPlayer) {
            if (vcallPlayer != null && vcallPlayer.getStats() != null) {
                if (isDestroyed) {
                    vcallPlayer.getStats().markUserExit();
                } else {
                    vcallPlayer.getStats().markStopped();
                }
            }
        }
        stopPaidLive();
    }

    /**
     * A disabled retry wins over everything; an unstarted window always allows a retry. Otherwise
     * the elapsed time is compared with the configured limit, or 60 s for videos that are not
     * online. Offline, 45 s elapsed allows a retry and 61 s does not; the boundary is inclusive.
     */
    public final boolean canRetry() {
        if (mRetryDisabled) {
            return false;
        }
        if (mRetryStartTime == 0L) {
            return true;
        }
        long limit = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getRetryTimeoutMs();
        if (videoInfo != null && !videoInfo.isOnline()) {
            limit = 60000L;
        }
        return System.currentTimeMillis() - mRetryStartTime <= limit;
    }

    public BaseFra baseFragmentRef = null;

    /**
     * Logs the value, then passes it to the holder; without a holder it is only logged.
     */
    public void setPlayCache(int ms) {
        Log.e("setPlayCache", "setPlayCache:" + ms);
        KewlLiveLogger.log("setPlayCache ms: " + ms);
        if (playerHolder != null) {
            playerHolder.setPlayCache(ms);
        }
    }


    /**
     * Built with a null argument; stop() removes it from mBaseHandler.
     */
    public PlayRetryTask mPendingRunnable = new PlayRetryTask(null);






    public final void setAvailableScrollHeight(int height) {
        if (mContainer != null) {
            mContainer.setAvailableScrollHeight(height);
        }
    }

    /**
     * A request to enable scrolling is dropped in no-sound mode, or when the activity refuses it,
     * and then the container keeps its state. A request to disable passes those checks. If chat
     * does not support rotation, nothing changes, even for a disable. If chat lacks fullscreen, an
     * enable becomes a disable: can = true with rotation but no fullscreen sends false to the
     * container.
     */
    public void setIsCanScroll(boolean can) {

        if (mNoSound && can) {
            return;
        }
        // The host must be a CMVideoPlayerActivity, or this cast throws. A detached fragment
        // returns early.
        CMVideoPlayerActivity cm = (CMVideoPlayerActivity) getActivity();
        if (cm == null) {
            return;
        }
        Log.d("CMVideoPlayerFragment", " can = " + can + " cm.canEnableScroll() = " + cm.canEnableScroll());
        // Logs a stack trace to record which caller toggled scrolling.
        Log.d("CMVideoPlayerFragment", " setIsCanScroll   " + Log.getStackTraceString(new Throwable()));
        LogHelper.d("live_scroll", "CMVideoPlayerFragment_setIsCanScroll can = " + can + ", enable = " + can);

        if (cm.canEnableScroll() || !can) {

            if (chatSdk != null) {
                if (!chatSdk.isSupportRotate()) {
                    return;
                } else {
                    if (!chatSdk.isSupportFullscreen()) {
                        can = false;
                    }
                }
            }


        } else {
            return;
        }

        if (mContainer != null) {
            mContainer.setIsCanScroll(can);
        }
    }

    /**
     * Only true has an effect. The flag is set before scrolling is disabled, so later enable
     * requests are refused.
     */
    public void setNoSound(boolean noSound) {
        if (noSound) {
            if (scrollLayout != null) {
                scrollLayout.setVisibility(View.VISIBLE);
            }

            mNoSound = true;
            setScrollCanClear(false);
            setIsCanScroll(false);
        }
    }

    public final void setLandScreen(boolean land) {
        if (scrollLayout != null) {
            scrollLayout.setLandScreen(land);
        }
    }

    public void setPlayerReady() {
        hasFinished = true;
    }

    /**
     * The vcall player toggles speaking. Otherwise both channel volumes go to 1 or 0.
     */
    public void setAudioEnabled(boolean enabled) {
        if (useVcallPlayer && getVcallPlayer() != null) {
            getVcallPlayer().setCanSpeake(enabled);
        } else if (getVideoHolder() != null) {
            getVideoHolder().setVolume(enabled ? 1 : 0, enabled ? 1 : 0);
        }
    }

    public boolean isNotFullScreen() {
        return !isChatAdded();
    }

    /**
     * Showing needs playerContainer to be set. The loading indicator stays until the holder
     * reports its first frame, and also when there is no holder. Hiding is posted as
     * HideInfoRunnable on mBaseHandler, so it runs later, not within this call.
     */
    public final void showPlayInfo(boolean show) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + show);
        if (show) {
            playerContainer.setVisibility(View.VISIBLE);
            if (playerHolder != null) {
                if (playerHolder.getIsFirstFrame()) {
                    showWatchLoading(false);
                } else {
                    showWatchLoading(true);
                }
            } else {
                showWatchLoading(true);
            }
        } else {
            mBaseHandler.post(new HideInfoRunnable(this));
        }
    }

    public Runnable mPrepareRunnable = new PrepareRunnable(this);

    // Schedules the prepare timeout check while the player has not started playing yet.
    public final void markVideoPrepared() {
        if (!useVcallPlayer) {
            if (playerHolder == null || playerHolder.isPlaying()) {
                logPlayer("markVideoPrepared isPlaying return!");
                return;
            }
        }
        // A blocked video schedules no check. videoInfo is dereferenced here without a null test.
        if (videoInfo.isPlaybackBlocked()) {
            return;
        }
        if (useVcallPlayer) {
            if (vcallPlayer == null || vcallPlayer.isPlaying()) {
                logPlayer("markVideoPrepared mAudienceVcallPlayer isPlaying return!");
                return;
            }
        }
        // The timeout is the vcall setting in seconds times 1000, a fixed 10 s for videos that are
        // not online, or the configured prepare timeout in ms.
        long delay;
        if (useVcallPlayer) {
            delay = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getVcallPrepareTimeoutSec() * 1000L;
        } else if (videoInfo != null && !videoInfo.isOnline()) {
            delay = 10000L;
        } else {
            delay = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getPrepareTimeoutMs();
        }
        logPlayer("markVideoPrepared" + delay + "  isUseVcallPlayer:  " + useVcallPlayer);
        // Removing before posting keeps a single pending check, so each call restarts the timer.
        mBaseHandler.removeCallbacks(mPrepareRunnable);
        mBaseHandler.postDelayed(mPrepareRunnable, delay);
    }

    /**
     * The duration comes from whichever player is active. It is cast to int before the division by
     * 1000, so 90,500 ms gives 90 s. With no stats or no start time it stays 0.
     */
    public void reportPlayEnd(int result) {
        if (mReported) {
            return;
        }
        KewlPlayerVideoPlayStats stats = null;
        if (playerHolder != null && !useVcallPlayer) {
            stats= playerHolder.getStats();
        }

        if (useVcallPlayer && vcallPlayer!= null) {
            stats= vcallPlayer.getStats();
        }
        long duration = 0;
        if (stats != null) {
            long startTime = stats.getStartWallTime();
            if (startTime > 0) {
                duration = (int) (System.currentTimeMillis() - startTime) / 1000;
            }
        }
        // mReported is set only here, so a call made while videoInfo is null leaves a later call
        // free to report. The room type is 2 with chat added and 1 otherwise; the connect type is
        // 2 when co-broadcasting.
        if (videoInfo != null) {
            mReported = true;
            int roomType = isChatAdded() ? 2 : 1;
            int connectType = isCoBroadcast() ? 2 : 1;
            LiveResultStat.report(videoInfo.getVideoId(), (int) duration, videoInfo.getVtype(), result, mStatus, videoInfo.getStatus(), "", connectType, roomType);
        }
    }

    /**
     * Writes the type through the proxy, then replaces videoInfo with a rebuilt instance; the log
     * reads the type from the new instance.
     */
    public void switchVideoType(int vtype) {
        videoInfo.proxy.access_vtype(vtype, 2);
        videoInfo = videoInfo.build();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + videoInfo.getVtype() + " new ");
    }

    /**
     * Each check below takes the press and returns, so their order is the priority among open
     * layers. The activity's back is reached only when none of them applies.
     */
    public void handleBackPress() {


        if (chatSdk != null) {
            if (chatSdk.isChatLocked()) {
                if (chatSdk != null) {
                    chatSdk.onRoomClosed();
                }
                return;
            }

            if (chatSdk.isRecordingEnabled()) {
                dismissInputFragment();
                return;
            }

            if (isInChatMode()) {
                dismissShowH5Fragment();
                return;
            }

            if (chatSdk.isGiftEnabled()) {
                chatSdk.onHideLoading();
                chatSdk.onRetry();
                return;
            }

            // With chat added, the press only pauses the chat view and records it in
            // chatBackPressed.
            if (isChatAdded()) {
                chatBackPressed = true;
                chatSdk.onPauseView();
                return;
            }
        }



        if (childFragment != null && childFragment.isPageReady()) {
            closeFragment();
            return;
        }

        if (secondaryFra != null && secondaryFra.isPageReady()) {
            dismissTopFragment();
            return;
        }
        // The follow dialog comes first; the stop-confirm dialog is shown only when the follow
        // dialog is not.
        if (videoInfo != null && videoInfo.isOnline() && mConfirmOnExit) {
            if (!showFollowDialog()) {
                showStopConfirmDialog();
            }
            return;
        }

        if (chatSdk != null) {
            // Bottom layout modes 1 and 2 are reset to 0 before anything else in this group.
            if (chatSdk.getBottomLayout() != null && (chatSdk.getBottomLayout().mode == 1 || chatSdk.getBottomLayout().mode == 2)) {
                chatSdk.getBottomLayout().setMode(0);
                return;
            } else if (chatSdk.getVideoContainer() != null && chatSdk.getVideoContainer().getVisibility() == View.VISIBLE) {
                chatSdk.onVcallReady();
                return;
            } else if (chatSdk.isMuted()) {
                chatSdk.onLiveResume();
                return;
            }
        }


        if (baseFragmentRef != null && baseFragmentRef.isPageReady()) {
            dismissShowH5Fragment();
            return;
        }


        // Reached only when no layer took the press. isDestroyed makes a later stopPlayback record
        // a user exit. The activity then gets RESULT_OK and handles the back press itself.
        isDestroyed = true;

        if (attachedActivity != null) {
            attachedActivity.setResult(Activity.RESULT_OK);
            attachedActivity.onBackPressed();
        }
    }

}
