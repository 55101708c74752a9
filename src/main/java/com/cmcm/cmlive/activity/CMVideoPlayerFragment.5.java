/*
 * Drives a video player fragment that plays a live or recorded stream with a chat layer on top,
 * reacting to player callbacks and Android lifecycle events. Player events update timing fields,
 * build up playback statistics, notify the chat SDK and the message handler, and send tracking
 * reports. The lifecycle methods restart, stop or tear down that same state. The dismissed flag
 * makes onStart, onStop, onPause, onPlayerError, onPlayerPlayingTick and most of onDestroy return
 * early. onStop adds the elapsed time to the watch total and marks lastLoadTime with -1, and
 * onStart restarts that clock, so the two must run in pairs.
 */
package com.cmcm.cmlive.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import live.player.fragment.tasks.BufferingTimeoutRunnable;
import live.player.fragment.tasks.FragmentMessageHandler;
import live.player.fragment.tasks.PrepareTimeoutRunnable;
import com.cm.common.http.HttpManager;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.StringUtil;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.network.dns.LiveDnsCache;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.DirectionalViewPager;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.kewlplayer.KewlPlayerVideoPlayStats;
import com.cmcm.kewlplayer.VideoCacheMgr;
import com.cmcm.live.pay.PaidLiveManager;
import com.cmcm.live.utils.LivePlayQosMsg;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.notification.NotifiShowManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.UIInitPendingAction;
import com.cmcm.util.UaHelper;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.util.ChatRecordManager;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;

import de.greenrobot.event.EventBus;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {
    private static final String TAG = "CMVideoPlayerFragment";

    public DirectionalViewPager mContainer = null;
    public LowMemImageView coverImage = null;
    public LowMemImageView blurBackgroundB = null;
    public ChatFraSdk chatSdk;
    public ScrollFrameLayout scrollLayout;
    public boolean hasPrepared;
    public LivePlayQosMsg qosMsg;
    /**
     * Stays true until a QoS update produces a positive timestamp, and until then it forces an
     * update on every playing tick.
     */
    public boolean firstQosPending = true;
    // 上次qos上报时间
    public long lastQosTime = 0;
    /**
     * Starts true, so the lifecycle handlers skip their work until setDismissed(false) is called.
     */
    public boolean dismissed = true;
    public IMStateMachine imStateMachine;
    public long activityCreatedTime;
    public long firstLoadTime;
    public long playWaitTime;
    public long mLastActiveTime = 0;
    public long startTime;
    public long preparedTime;
    public KewlPlayerVideoHolder playerHolder;
    public VideoDataInfo videoInfo;
    public boolean isPendingEndRestore = false;
    /**
     * Absolute playback position in milliseconds: the video's start offset in seconds times 1000,
     * plus the player's current position. Ticks compare against it to see whether chat history
     * must be reloaded.
     */
    public long mPlayDuration = 0;
    public long totalWatchTime;
    public int initPageCount = 0;
    public UIInitPendingAction pendingAction;
    public boolean adPending = false;
    public boolean adFinished = false;
    public long lastRequestTime = 0;
    public boolean isVcallAllowed = false;
    public PaidLiveManager paidLiveManager;
    public volatile boolean pendingResume = false;
    public Bundle pendingEndArgs = null;
    /**
     * Start of the current visible interval. onStop sets it to -1 and onStart replaces the -1 with
     * the current time.
     */
    public long lastLoadTime;
    public boolean mPendingFinish;
    // user stop
    public boolean isDestroyed = false;
    public PopupWindow popupWindow = null;

    public boolean useVcallPlayer = false;
    public AudienceVcallPlayer vcallPlayer;
    /**
     * The handler and both timeout runnables are built around this fragment. hideRunnable is
     * posted when buffering starts and removed when it ends, and mPrepareRunnable is removed once
     * the player is prepared.
     */
    public Handler mHandler = new FragmentMessageHandler(this);
    public Runnable hideRunnable = new BufferingTimeoutRunnable(this);
    public Runnable mPrepareRunnable = new PrepareTimeoutRunnable(this);


    /**
     * 生命周期函数 -- 本 fragment 被销毁时的生命周期
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        KewlLiveLogger.log(TAG, "onDestroy, mDimissState = " + dismissed);

        // Images are released before the dismissed check, so the bitmaps are dropped on both exit
        // paths.
        blurBackgroundB.setImageBitmap(null);
        coverImage.setImageDrawable(null);

        // A dismissed fragment only cancels the pending cache of its source, and only when live is
        // allowed and the source is non-empty. It skips destroy() and the normal-exit flag.
        if (dismissed) {
            if (null != videoInfo && videoInfo.isLiveAllowed() && !StringUtil.isEmpty(videoInfo.getVideoSource())) {
                VideoCacheMgr.getInstance(attachedActivity.getApplicationContext()).cancelCache(videoInfo.getVideoSource());
            }
            return;
        }

        // Clears this fragment as the chat SDK's callback and forward-intent target before
        // destroy() runs.
        if (chatSdk != null) {
            chatSdk.setCmCallBack(null);
            chatSdk.setCmForwardIntent(null);
        }

        destroy();
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setWatchLiveNormalExit(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulling the manager after release makes stopPaidLive skip its dialog call from then on.
        if(null!= paidLiveManager){
            paidLiveManager.releaseDanmakuManager();
            paidLiveManager = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     *  生命周期函数 -- 本 fragment pause状态的时候调用，一般是 从前台跳进后台的时候
     */
    @Override
    public void onPause() {
        super.onPause();

        KewlLiveLogger.log(TAG, " onPause ");

        if (dismissed) {
            return;
        }
        // isDestroyed is set by quit(), so the vcall player is released only after a
        // user-initiated quit.
        if (isDestroyed) {
            if (useVcallPlayer && vcallPlayer != null) {
                vcallPlayer.releasePlayer();
            }
        }
    }

    @Override
    public void onPlayerEnd() {
        // Three independent cases: offline and not live-allowed shows the end screen, online
        // schedules the buffering timeout, and offline but live-allowed tries to restart playback.
        if (null != videoInfo && !videoInfo.isOnline() && !videoInfo.isLiveAllowed()) {
            showVideoEnd();
        }
        if (null != videoInfo && videoInfo.isOnline()) {
            mBaseHandler.postDelayed(hideRunnable, randomDelay());
        }

        if (null != videoInfo && !videoInfo.isOnline() && videoInfo.isLiveAllowed()) {

            // Without a network, the loading view is shown on the handler instead of restarting
            // the player.
            if (!NetworkUtil.isNetworkAvailable(attachedActivity)) {
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(true);
                    }
                });
            } else {
                // Restarts only when no finish is pending and the player is idle.
                // Auto-play-and-loop runs only if the activity is still alive and is a
                // CMVideoPlayerActivity in short-video auto-play mode.
                if (!mPendingFinish) {
                    if (playerHolder != null && !playerHolder.isPlaying()) {
                        playerHolder.start();

                        if (null != attachedActivity && !attachedActivity.isFinishing() && !attachedActivity.isDestroyed()) {
                            if (attachedActivity instanceof CMVideoPlayerActivity && ((CMVideoPlayerActivity) attachedActivity).isShortVideoAutoPlay()) {
                                ((CMVideoPlayerActivity) attachedActivity).autoPlayAndLoop();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerError(final int what, final int extra) {
        KewlLiveLogger.log(TAG, " onPlayerError = what " + what + " extra == "
                + extra);

        logPlayer("onPlayerError = what " + what + " extra == " + extra);

        // what and extra are stored in the stall-count fields before the dismissed check, so they
        // are recorded even for a dismissed fragment.
        if (playerHolder != null && playerHolder.getStats() != null) {
            playerHolder.getStats().setVideoStallCount(what);
            playerHolder.getStats().setAudioStallCount(extra);
        }

        if (dismissed) {
            return;
        }

        // Live-allowed videos only show loading and return before the retry, end-screen and
        // tracking steps.
        if (null != videoInfo && videoInfo.isLiveAllowed()) {
            showLoading(true);
            return;
        }

        // With the vcall player, ERROR_OTHER and ERROR_ROOM_DISCONNECT switch to the ijk player,
        // and ERROR_TIMEOUT switches only in portrait, being ignored in landscape. Any other code
        // shows the end screen. Every branch returns, so no tracking report is sent.
        if (useVcallPlayer) {
            if (what == AudienceVcallPlayer.ERROR_OTHER || what == AudienceVcallPlayer.ERROR_ROOM_DISCONNECT) {
                switchVcallToIjk(true, what);
                return;
            } else if (what == AudienceVcallPlayer.ERROR_TIMEOUT && chatSdk != null) {
                if (!chatSdk.isLandscape) {
                    switchVcallToIjk(true, what);
                }
                return;
            }

            showEndScreen(what, extra, 1, isWithinPlayWindow());
            return;
        }

        // 处理 MEDIA_ERROR_TIMED_OUT
        if (what == -110 && !isWatchEndShowing() && isWithinPlayWindow()
                && null != imStateMachine && imStateMachine.getDelegate().isConnected()) {
            retryPlayback();
        } else if (what == -10000 && isWithinPlayWindow()) {
            retryPlayback();
        } else {
            showEndScreen(what, extra, 1, isWithinPlayWindow());
        }

        // Milliseconds since startTime, reported as wtime.
        long watch_time = System.currentTimeMillis() - startTime;
        if (videoInfo != null) {
            // kid is "1" for online, "2" for offline and not live-allowed, and "3" otherwise.
            // status "2" marks this error report, while onPlayerPrepared sends "1". Example:
            // offline with live not allowed gives kid "2".
            DualTracerImpl
                    .newInfocTracer("kewl_140002")
                    .putString("kid", videoInfo.isOnline() ? "1" : !videoInfo.isLiveAllowed() ? "2" : "3")
                    .putString("status", "2")
                    .putLong("wtime", watch_time)
                    .putInt("errno", what)
                    .putString("errmsg", what + "," + extra)
                    .putString("liveid2", videoInfo.getVideoId())
                    .putString("streamname", getHost2(getStreamUrl()))
                    .putString("serverip", LiveDnsCache.getInstance().getAddressString(getHost2(getStreamUrl())))
                    .report();
        }
    }

    @Override
    public void onPlayerInfo(int what, int extra) {
        KewlLiveLogger.log(TAG, " onPlayerInfo = what " + what + " extra == "
                + extra);
        // Without a chat SDK, buffering codes are ignored entirely, so no timeout is scheduled.
        if (null == chatSdk) {
            return;
        }

        if (what == 701)  // buff 开始
        {
            if (null != chatSdk && null != videoInfo) {
                chatSdk.onNotice("buffering_begin", videoInfo.getUserId());
            }
            // Buffering start arms hideRunnable after a random delay, and a later 702 cancels it.
            // If buffering never ends, the runnable fires.
            mBaseHandler.postDelayed(hideRunnable, randomDelay());
        } else if (what == 702)  // buff 停止
        {
            mBaseHandler.removeCallbacks(hideRunnable);
            if (null != chatSdk && null != videoInfo) {
                chatSdk.onNotice("buffering_end", videoInfo.getUserId());
            }
        }
    }

    // ----------------------- 正在播放回调 -----------------------
    @Override
    public void onPlayerPlayingTick(long current, final long total) {
        // Ticks are ignored while dismissed, while the pager is scrolling, or when the vcall
        // player is in use.
        if (dismissed || (mContainer != null && mContainer.isScrolling()) || useVcallPlayer) {
            return;
        }
        CMVideoPlayerActivity activity = null;
        if (getActivity() != null) {
            activity = (CMVideoPlayerActivity) getActivity();
        }
        // userId stays the empty string when the activity or its video info is missing.
        String userId = "";
        if (activity != null) {
            VideoDataInfo info = activity.getVideoInfo();
            if (info != null) {
                userId = info.getUserId();
            }
        }
        UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).onWatchLiveMins(current, getResolutionOrDefault(), userId);

        Log.d(TAG, " onPlayerPlayingTick current = " + current + " total = "
                + total);
        // Example: videoTime 120 and current 5000 give 125000 ms.
        long time = videoInfo.getVideoTime() * 1000L + current;
        // Chat history is reloaded only when the absolute position changed since the last tick.
        if (mPlayDuration != time && imStateMachine != null) {
            imStateMachine.loadHistoryAt(time);
        }

        mPlayDuration = time;

        // Message 201 carries whole seconds, for example current 65400 and total 300000 become 65
        // and 300. It is sent only with a positive total and a non-negative position.
        if (playerHolder.isPlaying() && current >= 0 && total > 0) {
            mHandler.sendMessage(mHandler.obtainMessage(
                    201, (int) (current / 1000),
                    (int) (total / 1000)));
        }
        // Message 301 is sent on every tick that passes the guard, whether or not the player is
        // playing.
        mHandler.sendMessage(mHandler.obtainMessage(301));

        if (playerHolder != null && playerHolder.isPlaying()) {
            playerHolder.bindStatsPlayer();

            KewlPlayerVideoPlayStats stats = playerHolder.getStats();
            if (null == stats) {
                return;
            }

            // These stats fields act as running totals per playing tick. Retry count goes up by
            // one, seek time adds the output fps (truncated to long), and last position adds the
            // bitrate.
            stats.setRetryCount(stats.getRetryCount() + 1);
            stats.setSeekTime((long) (stats.getSeekTime() + stats.getVideoOutputFps()));
            stats.setLastPosition(stats.getLastPosition() + stats.getBitRate());

            // lastCacheTime keeps the highest bitrate seen. lastCachePosition keeps the lowest,
            // with 0 meaning not yet set.
            if (stats.getBitRate() > stats.getLastCacheTime()) {
                stats.setLastCacheTime(stats.getBitRate());
            }
            if (stats.getBitRate() <= stats.getLastCachePosition() || stats.getLastCachePosition() == 0) {
                stats.setLastCachePosition(stats.getBitRate());
            }
            long rtt = stats.getSrtRtt();
            stats.setLastPacketTime(stats.getLastPacketTime() + rtt);  //rttTotal

            // lastRenderTime keeps the highest RTT seen.
            if (stats.getSrtRtt() > stats.getLastRenderTime()) {
                stats.setLastRenderTime(stats.getSrtRtt());
            }
            // Each tick adds one to a loss-rate bucket: below 100 to lastDuration, 100–499 to
            // lastBufferingTime, 500–999 to lastStallTime, and 1000 or more to lastSourceTime.
            // Example: a loss rate of 250 increments lastBufferingTime.
            long lossRate = stats.getLossRate();
            if (lossRate < 100) {
                stats.setLastDuration(stats.getLastDuration() + 1);
            } else if (lossRate < 500) {
                stats.setLastBufferingTime(stats.getLastBufferingTime() + 1);
            } else if (lossRate < 1000) {
                stats.setLastStallTime(stats.getLastStallTime() + 1);
            } else {
                stats.setLastSourceTime(stats.getLastSourceTime() + 1);
            }
            Log.e("SRTLOG", "rttTotal:" + stats.getLastPacketTime() + "  lost_rate0:" + stats.getLastDuration()
                    + "  lost_rate1:" + stats.getLastBufferingTime() + "   lost_rate2:" + stats.getLastStallTime()
                    + "   lost_rate3:" + stats.getLastSourceTime() + "  lossRate:" + lossRate + "   rtt:" + rtt);
        }

        if (qosMsg != null && playerHolder.isPlaying()) {
            long curTime = SystemClock.elapsedRealtime();
            // Updates on the first ticks, when no timestamp exists yet, or when more than 60 s
            // have passed since the last report time.
            if (firstQosPending || qosMsg.getLastTimeStamp() <= 0 || curTime - lastQosTime > 60 * 1000) {
                qosMsg.update();
                // The first-update flag clears only once the update yields a positive timestamp.
                if (firstQosPending && qosMsg.getLastTimeStamp() > 0) {
                    firstQosPending = false;
                }
            }
            // A report window opens when the message timestamp is over 60 s past lastQosTime.
            // Because lastQosTime starts at 0, the first ready message qualifies.
            if (qosMsg.isReady() && qosMsg.getLastTimeStamp() - lastQosTime > 60 * 1000) {
                lastQosTime = curTime;
                Log.d("onResponse", "qosmsg.getStatsDuration:" + qosMsg.getDelay());
                // Only delays above 30000 ms are sent, tagged with this instance so the request
                // can be matched to it.
                if (qosMsg.getDelay() > 30 * 1000) {
                    qosMsg.setTag(getInstanceTag());
                    HttpManager.getInstance().send(qosMsg);
                }
            }
        }

    }

    @Override
    public void onPlayerPrepared() {
        Log.d(TAG, "onPlayerPrepared");

        // Sets up the view and looping only for the non-vcall player, and the view setup only for
        // live video or live streams.
        reportDataTrack();
        if (!useVcallPlayer) {
            if (isLiveVideo() || isLiveStream()) {
                setupPlayerView();
            }
            setLoopingIfReady();
        }
        mHandler.sendMessage(mHandler.obtainMessage(301));

        // A vcall player on a type-eight video gets the prepare view for its subtype, and every
        // other case goes straight to onPlayerViewReady.
        if (useVcallPlayer && videoInfo != null && videoInfo.isVtypeEight()) {
            addSevenPrepareView(videoInfo == null ? 0 : videoInfo.getSubtype());
        } else {
            onPlayerViewReady();
        }

        // Marks the player prepared and cancels the prepare timeout so it cannot fire after
        // success.
        hasPrepared = true;
        mBaseHandler.removeCallbacks(mPrepareRunnable);
        mLastActiveTime = 0;
        logPlayer("onPlayerPrepared: " + getStreamUrl());
        preparedTime = System.currentTimeMillis();
        // Both are durations in ms. Example: startTime 1000 and now 3500 give playWaitTime 2500.
        playWaitTime = System.currentTimeMillis() - startTime;

        firstLoadTime = System.currentTimeMillis() - activityCreatedTime;

        if (null != videoInfo) {
            DualTracerImpl
                    .newInfocTracer("kewl_140002")
                    .putString("kid", videoInfo.isOnline() ? "1" : !videoInfo.isLiveAllowed() ? "2" : "3")
                    .putString("status", "1")
                    .putLong("wtime", playWaitTime)
                    .putInt("errno", 0)
                    .putString("errmsg", "")
                    .putString("liveid2", videoInfo.getVideoId())
                    .putString("streamname", getHost2(getStreamUrl()))
                    .putString("serverip", LiveDnsCache.getInstance().getAddressString(getHost2(getStreamUrl())))
                    .report();
        }

        if (null != videoInfo) {
            videoInfo.isLiveAllowed();
        }
        // Offline videos enable vcall, and they pause only if an ad is pending and that ad has
        // finished.
        if (null != videoInfo && !videoInfo.isOnline()) {
            isVcallAllowed = true;

            if (playerHolder != null && playerHolder.canPause()) {
                if (adPending) {
                    Log.d("AllAd", "Pause Video function"
                            + "....the mHaveAdFinished is: " + adFinished);
                    if (adFinished) {
                        playerHolder.pause();
                    }
                }
            }
        }
    }

    // ----------------------- onRequestPermissionsResult -----------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (chatSdk != null) {
            chatSdk.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onResume() {
        isPendingEndRestore = false;

        // A pending resume or finish restarts the player unless a vcall is on, and both flags are
        // cleared either way.
        if (pendingResume || mPendingFinish) {
            if (null != playerHolder) {
                if (chatSdk == null || !chatSdk.isVcallOn()) {
                    playerHolder.start();
                }
            }

            pendingResume = false;
            mPendingFinish = false;
        }
        if (null != videoInfo && isPaidLiveActive()) {
            reportPaidBroadcast();
        }
        super.onResume();
    }

    // ----------------------- 保存状态 ----------------------
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, " onSaveInstanceState = " + outState);
        // Marks a pending end restore, which onStart and onResume clear.
        isPendingEndRestore = true;
    }

    // ----------------------- 生命周期函数。本 fragment 开始的时候调用 -----------------------
    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, " onStart mVideoInfo = this == " + this
                + " mVideoInfo == " + videoInfo
                + " mDimissState = " + dismissed);
        Log.d(TAG, "  mVideoInfo.videosrc = " + (videoInfo == null ? null : videoInfo.getVideoSource()));
        Log.d(TAG, " " + Log.getStackTraceString(new Throwable()));

        if (dismissed) {
            return;
        }

        isPendingEndRestore = false;
        // Replays an end state deferred in pendingEndArgs with reason 11, then clears it so it
        // runs only once.
        if (null != pendingEndArgs) {
            switchToEndState(new VideoEndInfo(
                            pendingEndArgs.getBoolean("bLive"),
                            pendingEndArgs.getInt("error"),
                            pendingEndArgs.getInt("stopStatus")),
                    11);
            pendingEndArgs = null;
        }

        // Registers the IM state machine with EventBus only if it is not already registered,
        // avoiding a double registration.
        if(null!=imStateMachine && !EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().register(imStateMachine);
        }

        // Refreshed only when it already holds a non-zero value.
        if (0 != lastRequestTime) {
            lastRequestTime = System.currentTimeMillis();
        }
        // -1 is the marker left by onStop, so the watch clock restarts only after a stop.
        if (-1 == lastLoadTime) {
            lastLoadTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        KewlLiveLogger.log(TAG, "onStop, mUserStop = " + isDestroyed);

        if (dismissed) {
            return;
        }

        // Example: lastLoadTime 10000 and now 70000 add 60000 ms to the total.
        totalWatchTime += System.currentTimeMillis() - lastLoadTime;

        lastLoadTime = -1;

        stop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatRecordManager.getInstance().init();
    }

    public final void dismissPopup() {
        // A window that is not showing is neither dismissed nor released.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public final void cancelNotifications () {
        if (videoInfo != null) {
            // Cancels notifications of types 0 and 7 tied to this video id.
            NotifiShowManager.getInstance().cancelNotificationByVid(0, videoInfo.getVideoId());
            NotifiShowManager.getInstance().cancelNotificationByVid(7, videoInfo.getVideoId());
        }
    }

    public final void stopPaidLive() {
        if (null != paidLiveManager) {
            paidLiveManager.dismissDialog();
        }
    }

    public final void resetAndReload(boolean setReady) {
        // Optionally marks the player ready, then refreshes the chat count and video info if the
        // chat SDK exists.
        if (setReady) {
            setPlayerReady();
        }
        if (null != chatSdk) {
            syncChatCount();
            chatSdk.onVideoInfo(videoInfo);
        }
    }

    public boolean inChatMode = false;
    public boolean isInChatMode() {
        return inChatMode;
    }

    public void setScrollCanClear(boolean clear){
        if(null!=scrollLayout){
            scrollLayout.setCanClear(clear);
        }
    }

    public final void clearPendingAction() {
        if (null != pendingAction) {
            pendingAction.clear();
            pendingAction = null;
        }
    }

    public final boolean isReplayMode() {
        // Replay mode means trivia equals 1, and is false when there is no video info.
        return null != videoInfo && videoInfo.getTrivia() == 1;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public void handleStateCode(int stateCode) {
        // Maps state codes to video types: 1 and 6 to 1, 4 to 4, 8 and 9 to 8. Other codes are
        // ignored.
        switch (stateCode) {
            case 1: {
                switchVideoType(1);
                break;
            }
            case 4: {
                switchVideoType(4);
                break;
            }
            case 6: {
                switchVideoType(1);
                break;
            }
            case 8:
            case 9: {
                switchVideoType(8);
                break;
            }
            default:
                break;
        }
    }


    public void quit() {
        // isDestroyed is set before finish(), so the following onPause releases the vcall player.
        reportImStatsAsync();
        isDestroyed = true;
        attachedActivity.setResult(Activity.RESULT_OK);
        attachedActivity.finish();
    }
}
