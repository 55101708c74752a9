package com.app.live.activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.LivePlayQosMsg;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.network.dns.LiveDnsCache;
import com.app.user.fra.BaseFra;
import com.app.util.UaHelper;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatFraReplay;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.live.security.util.MyAlertDialog;
import live.video.player.fragment.RetryTimeoutTask;
import live.video.player.fragment.LiveStatusCheckTask;
import live.video.player.fragment.FragmentMessageHandler;

import de.greenrobot.event.EventBus;

/**
 * Player fragment that hosts a stream or replay, reacts to player callbacks, keeps the chat
 * fragment and IM state machine informed, and reports playback and QoS stats.
 */
public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
        IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public CMVideoPlayerActivity activity;
    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public boolean isStop;
    public ProgressBar loadingParyer;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public long mDebugCreateTime;
    public long mDebugWaitTime;
    public MyAlertDialog mDialogVCallQuit;
    public WatchVideoEndFragment mFragWatchEnd;
    public boolean mHDSwitchClicked;
    public boolean mLeaveLiveRoom;
    public boolean mPlayerHasPrepared;
    public KewlPlayerVideoHolder mPlayerHolder;
    public LivePlayQosMsg mQosMsg;
    public long mTickPlayStartLive;
    public long mTickPlayStartRequest;
    public ViewGroup mVCallContainer;
    public VideoDataInfo mVideoInfo;
    public long mWatchViewStartTime;
    public long mWatchViewTime;
    public long tickWait;
    public VideoSmallManager videoSmallManager;
    public DirectionalViewPager mContainer = null;
    public boolean mQosNeverUpdate = true;
    public long mQosLastReportTime = 0L;
    /**
     * Starts true, and while it stays true the error, tick, start and stop handlers return early.
     */
    public boolean mDimissState = true;
    public long mLastKickVal = 0L;
    public long startRetryTime = 0L;
    public boolean mHaveCalledSavestate = false;
    public volatile boolean isClickLearnMore = false;
    public boolean mCanPauseForAd = false;
    public boolean mHaveAdFinished = false;
    public boolean mIsWentToPause = false;
    public long mStartForeground = 0L;
    public KCoinInfo mKCoinInfo = null;
    /**
     * Holds "bLive", "error" and "stopStatus" for an end state; onStart applies it once, then
     * clears it.
     */
    public Bundle mEndCache = null;
    public boolean mUserStop = false;
    public boolean isUseVcallPlayer = false;
    public Handler mHandler = new FragmentMessageHandler(this);
    public Runnable mLiveStatusChecker = new LiveStatusCheckTask(this);
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public Runnable retryTimeoutRunnable = new RetryTimeoutTask(this);

    @Override
    public void onPlayerError(int i, int i2) {
        // Both codes are also written into the holder stats, as reconnect count and buffer
        // underrun count.
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + i + " extra == " + i2);
        retryLog("onPlayerError = what " + i + " extra == " + i2);
        KewlPlayerVideoHolder kewlPlayerVideoHolder = this.mPlayerHolder;
        if (!(kewlPlayerVideoHolder == null || kewlPlayerVideoHolder.getStats() == null)) {
            this.mPlayerHolder.getStats().setReconnectCount(i);
            this.mPlayerHolder.getStats().setBufferUnderrunCount(i2);
        }
        if (!this.mDimissState) {
            VideoDataInfo videoDataInfo = this.mVideoInfo;
            // Short videos only show the loading view and return, so no failure report is sent for
            // them.
            if (videoDataInfo == null || !videoDataInfo.isShortVideo()) {
                if (isUseVcallPlayer) {
                    // With the vcall player, a room or host disconnect falls back to the IJK
                    // player; a video timeout does so only while the anchor has not left. The
                    // branch returns before the failure report.
                    if (i == AudienceVcallPlayer.errorCodeRoomDisconnected || i == AudienceVcallPlayer.errorCodeHostDisconnected) {
                        vcallPlayToIJKPlayer(true, i);
                    } else if (i == AudienceVcallPlayer.errorCodeVideoTimeout && this.chatFragment != null) {
                        if (!this.chatFragment.mIsAnchorLeave) {
                            vcallPlayToIJKPlayer(true, AudienceVcallPlayer.errorCodeVideoTimeout);
                        }
                    } else {
                        switchToEndPage( i, i2, 1, needReconnect());
                    }
                    return;
                } else {
                    IMStateMachine imStateMachine;
                    // Error -110 is retried only when the end page is not shown, reconnect is
                    // wanted and the IM connection is up; otherwise it falls through to the end
                    // page.
                    if (!(i != -110 || isShowFragWatchEnd() || !needReconnect() || (imStateMachine = this.imStateMachine) == null || !imStateMachine.getConnection().isConnected())) {
                        retryVideo();
                    } else if (i == -10000 && needReconnect()) {
                        retryVideo();
                    } else {
                        switchToEndPage( i, i2, 1, needReconnect());
                    }
                }
            }
            else{
                showLoading(true);
                return;
            }
        }else {
            return;
        }
        // Time from the play request to the failure, sent as "wtime" with status "2".
        long currentTimeMillis = System.currentTimeMillis() - this.mTickPlayStartRequest;
        if (this.mVideoInfo != null) {
            DualTracerImpl.createSensorTracer("kewl_140002").setV("kid", this.mVideoInfo.isOnline() ? "1" : !this.mVideoInfo.isShortVideo() ? "2" : "3").setV("status", "2").setV("wtime", currentTimeMillis).setV("errno", i).setV("errmsg", i + "," + i2).setV("liveid2", this.mVideoInfo.getVideoId()).setV("streamname", getHostName(getCurrentVideoUrl())).setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl()))).report();
        }
    }

    @Override
    public void onPlayerInfo(int i, int i2) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + i + " extra == " + i2);
        if (this.chatFragment == null) {
            return;
        }
        // 701 and 702 bracket buffering, matching the "buffering_begin" and "buffering_end" events
        // sent to the chat fragment.
        if (i == 701) {
            if (this.chatFragment instanceof ChatFraReplay) {
                ProgressBar progressBar = this.loadingParyer;
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            ChatFraSdk chatFragment = this.chatFragment;
            if (chatFragment != null ) {
                VideoDataInfo videoinfo =this.mVideoInfo;
                if(videoinfo!=null) {
                    chatFragment.notifyStatusEvent("buffering_begin", videoinfo.getUserId());
                }
            }
            // The status check only runs if buffering outlasts the delay; code 702 cancels it.
            mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
        } else if (i == 702) {
            if (this.chatFragment instanceof ChatFraReplay) {
                ProgressBar progressBar2 = this.loadingParyer;
                if (progressBar2 != null) {
                    progressBar2.setVisibility(View.GONE);
                }
            }
            // This removes every pending post of the checker, so repeated 701 events before one
            // 702 leave nothing behind.
            mBaseHandler.removeCallbacks(mLiveStatusChecker);
            ChatFraSdk chatFragment2 = this.chatFragment;
            if (chatFragment2 != null ) {
                VideoDataInfo videoinfo =this.mVideoInfo;
                if(videoinfo!=null) {
                    chatFragment2.notifyStatusEvent("buffering_end", videoinfo.getUserId());
                }
            }
        }
    }


    @Override
    public void onPlayerLoadingShouldShow(boolean bShow) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = "+bShow);
        Log.d("IJKPlay", " onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + this);
        // When the vcall player hides its loading view, the vcall container is shown before
        // message 301 is sent.
        if (isUseVcallPlayer && !bShow) {
            Log.d(" multiBeamInit", "onPlayerLoadingShouldShow = isUseVcallPlayer" + isUseVcallPlayer + "  multiBeamInit.objParam:  " + multiBeamInit.objParam);
            this.mVCallContainer.setVisibility(View.VISIBLE);
            this.mHandler.sendMessage(this.mHandler.obtainMessage(301));
        }
        showLoading(bShow);
        // The flag is cleared first so the HD success toast shows once per switch.
        if (mHDSwitchClicked && !bShow) {
            mHDSwitchClicked = false;
            showHDSwitchSuccessToast();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, @NonNull String[] strArr, @NonNull int[] iArr) {
        Fragment fragment = this.chatFragment;
        if (fragment != null) {
            fragment.onRequestPermissionsResult(i, strArr, iArr);
        }
    }
    @Override
    public void onPlayerPlayingTick(long current, long total) {
        // Ticks are ignored while dismissed, while the pager is scrolling, and for the vcall
        // player.
        if (!(this.mDimissState || (this.mContainer != null && this.mContainer.isScrolling()) || isUseVcallPlayer)) {
            CMVideoPlayerActivity activity;
            if (getActivity() == null) {
                activity = null;
            } else {
                activity = (CMVideoPlayerActivity) getActivity();
            }
            VideoDataInfo vi = activity != null ? activity.getVideoInfo() : null;
            UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).tickWatchLiveTimeAndTrack(current, getSource2(),vi == null ? "" : vi.getUserId());
            Log.d("CMVideoPlayerFragment", " onPlayerPlayingTick current = " + current + " total = " + total);
            long oldVal = this.mLastKickVal;
            // Absolute play position in ms. For example, startTick 120 and current 5000 give
            // 125000.
            long val= this.mVideoInfo.getStartTick() * 1000L + current;
            // The IM state machine only hears about the position when it changes.
            if(oldVal != val){
                if(this.imStateMachine !=null) {
                    this.imStateMachine.onPlayTimeUpdate(val);
                }
            }
            this.mLastKickVal = val;
            if (this.mPlayerHolder.isPlaying()&& current >=0 && total > 0) {
                // Position and duration are sent in whole seconds.
                this.mHandler.sendMessage(this.mHandler.obtainMessage(201, (int) (current / 1000), (int) (total / 1000)));
            }
            this.mHandler.sendMessage(this.mHandler.obtainMessage(301));
            if (this.mPlayerHolder != null && this.mPlayerHolder.isPlaying()) {
                this.mPlayerHolder.refreshStats();
                KewlPlayerVideoPlayStats stats = this.mPlayerHolder.getStats();
                if (stats == null) {
                    return;
                }
                // These stats fields act as accumulators: a tick count, summed fps, summed
                // bitrate, max bitrate, and min bitrate, where 0 means not yet set.
                stats.setNetworkRetries(stats.getNetworkRetries() + 1);
                stats.setDnsSetTime((long) (stats.getDnsSetTime() + stats.getVideoOutputFps()));
                stats.setStallStartTime(stats.getStallStartTime() + ((long) stats.getBitRate()));
                if (((long) stats.getBitRate()) > stats.getStallCount()) {
                    stats.setStallCount((long) stats.getBitRate());
                }
                if (((long) stats.getBitRate()) <= stats.getSeekCount() || stats.getSeekCount() == 0) {
                    stats.setSeekCount((long) stats.getBitRate());
                }
                // Summed and max SRT round-trip time go into the audio and video frame count
                // fields.
                long tmp=stats.getSrtRtt();
                stats.setAudioFrameCount(stats.getAudioFrameCount() + tmp);
                if (((long) stats.getSrtRtt()) > stats.getVideoFrameCount()) {
                    stats.setVideoFrameCount((long) stats.getSrtRtt());
                }
                // Loss rate is bucketed into four counters: below 100, below 500, below 1000, and
                // the rest. For example, 250 counts in the audio drop field.
                long lossRate= stats.getLossRate();
                if (((double) lossRate )< 100.0d) {
                    stats.setVideoDropCount(stats.getVideoDropCount() + 1);
                } else if (((double) lossRate) < 500.0d) {
                    stats.setAudioDropCount(stats.getAudioDropCount() + 1);
                } else if (((double) lossRate) < 1000.0d) {
                    stats.setFrameSkipCount(stats.getFrameSkipCount() + 1);
                } else {
                    stats.setDecodeErrorCount(stats.getDecodeErrorCount() + 1);
                }
                Log.e("SRTLOG", "rttTotal:" + stats.getAudioFrameCount() + "  lost_rate0:" + stats.getVideoDropCount() + "  lost_rate1:" + stats.getAudioDropCount() + "   lost_rate2:" +stats.getFrameSkipCount()+"   lost_rate3:"+stats.getDecodeErrorCount()+"  lossRate:"+lossRate+"   rtt:"+tmp);
            }
            if (this.mQosMsg == null || !this.mPlayerHolder.isPlaying()) {
                return;
            }
            long currentTimeMillis = SystemClock.elapsedRealtime();
            // QoS data is refreshed on the first ticks until it has a stamp, and afterwards only
            // once more than 60 s have passed since the last report.
            if (this.mQosNeverUpdate || this.mQosMsg.getLastUpdateStamp() <= 0 || currentTimeMillis - this.mQosLastReportTime > 60000) {
                this.mQosMsg.update();
                if (this.mQosNeverUpdate && this.mQosMsg.getLastUpdateStamp() > 0) {
                    this.mQosNeverUpdate = false;
                }
            }
            // A report needs the update stamp to be over 60 s past the last report. It is sent
            // only if it spans over 30 s.
            if (this.mQosMsg.isReady() && this.mQosMsg.getLastUpdateStamp() - this.mQosLastReportTime > 60000) {
                this.mQosLastReportTime = currentTimeMillis;
                Log.d("onResponse", "qosmsg.getStatsDuration:" + this.mQosMsg.getTimeSpan());
                if (this.mQosMsg.getTimeSpan() > 30000) {
                    this.mQosMsg.setTag(getHttpMsgTag());
                    HttpManager.getInstance().send(this.mQosMsg);
                }
            }
        }
    }

    @Override
    public void onPlayerPrepared() {
        Log.d("CMVideoPlayerFragment","onPlayerPrepared");
        this.toBTrackStream();
        if(!isUseVcallPlayer){
            if(this.isShortVideo()||this.isGameLive()){
                this.setPlayerParentView();
            }
            setLooping();
        }
        mHandler.sendMessage(mHandler.obtainMessage(301));
        // Only the vcall player with a nine-video room gets the prepare view; every other case
        // removes the vcall mask.
        if(isUseVcallPlayer && this.mVideoInfo!=null && this.mVideoInfo.isNineVideo()) {
            VideoDataInfo mVideoInfo1 = this.mVideoInfo;
            int subtype = mVideoInfo1 == null ? 0 : mVideoInfo1.getSubtype();
            this.addSevenPrepareView(subtype);
        }else{
            this.removeMaskVcall();
        }
        mPlayerHasPrepared = true;
        // Cancelling the retry timeout and zeroing startRetryTime makes a later retry start a
        // fresh window.
        this.mBaseHandler.removeCallbacks(retryTimeoutRunnable);
        this.startRetryTime = 0;
        this.retryLog("onPlayerPrepared: "+getCurrentVideoUrl());
        mTickPlayStartLive = System.currentTimeMillis();
        tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
        mDebugWaitTime = System.currentTimeMillis() - mDebugCreateTime;
        if(this.mVideoInfo != null) {
            // Success report: "kid" is "1" for online, "3" for short video, "2" otherwise, and
            // "wtime" is request-to-prepare time.
            DualTracerImpl.createSensorTracer("kewl_140002")
                    .setV("kid", this.mVideoInfo.isOnline() ? "1" : (this.mVideoInfo.isShortVideo() ? "3" : "2"))
                    .setV("status", "1")
                    .setV("wtime", tickWait)
                    .setV("errno", 0)
                    .setV("errmsg", "")
                    .setV("liveid2", this.mVideoInfo.getVideoId())
                    .setV("streamname", getHostName(getCurrentVideoUrl()))
                    .setV("serverip", LiveDnsCache.getInstance().getIPString(getHostName(getCurrentVideoUrl())))
                    .report();
        }
        boolean shortVideo = this.mVideoInfo != null && this.mVideoInfo.isShortVideo();
        // A replay is paused right after prepare only when pausing for an ad is allowed and the ad
        // has finished. mIsWentToPause is set either way.
        if (!mVideoInfo.isOnline()) {
            this.mIsWentToPause = true;
            if (this.mPlayerHolder != null && this.mPlayerHolder.canPause() && mCanPauseForAd) {
                Log.d("AllAd", "Pause Video function....the mHaveAdFinished is: " + this.mHaveAdFinished);
                if (this.mHaveAdFinished) {
                    this.mPlayerHolder.pause();
                }
            }
        }
    }
    @Override
    public void onResume() {
        this.mHaveCalledSavestate = false;
        // Playback resumes after "learn more" or leaving the room, unless the comment/like
        // fragment is showing.
        if (this.isClickLearnMore || this.mLeaveLiveRoom) {
            if (this.mPlayerHolder != null && (this.chatFragment == null || !this.chatFragment.isCommentLikeFragmentShowing())) {
                this.mPlayerHolder.start();
            }
            this.isClickLearnMore = false;
            this.mLeaveLiveRoom = false;
        }
        if (mVideoInfo != null) {
            if (this.isPaidDialogShowing()) {
                reportPaidShow();
            }
        }
        //vcall 直播恢复时重新拉流
        if(this.isUseVcallPlayer && !CalvaTraClient.getInstance().isEnableBackgroundPlay()&&isStop){
            if((this.chatFragment instanceof ChatFraWatchLive) && videoSmallManager != null && !videoSmallManager.isSmallWindowShowing()){
                this.onPlayerLoadingShouldShow(true);
                if(this.mAudienceVcallPlayer!=null){
                    this.mAudienceVcallPlayer.setStart();//vcall重新进入时重新拉流
                }
            }
            // Clearing isStop here also keeps the next block from restarting the regular player
            // after the vcall stream was resumed.
            isStop = false;
        }
        // The live player is rebuilt on resume only for live watching with no small window
        // showing.
        if (mPlayerHolder != null && !mPlayerHolder.isPlayerRunning() && isStop) {
            //这一部分创建视频直播的player,恢复时重新创建player
            if((this.chatFragment instanceof ChatFraWatchLive) && videoSmallManager != null && !videoSmallManager.isSmallWindowShowing()){
                startPlayer(getCurrentVideoUrl(), true ,true);
            }
            isStop = false;
        }
        if (LVConfigManager.configEnable.is_shop) {
            CMVideoPlayerActivity activity = ((CMVideoPlayerActivity) getActivity());
            // Landscape screens get sticky immersive fullscreen again after resuming.
            if(activity.getCurrentScreen() == ChatFraBase.SCREEN_LAND){
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(option);
            }
            if (activity != null) {
                activity.backPressed = false;
            }
            if (videoSmallManager != null) {
                videoSmallManager.hide();
            }
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Log.d("CMVideoPlayerFragment", " onSaveInstanceState = " + bundle);
        // Cleared again in onResume and onStart.
        this.mHaveCalledSavestate = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("CMVideoPlayerFragment", " onStart mVideoInfo = this == " + this + " mVideoInfo == " + this.mVideoInfo + " mDimissState = " + this.mDimissState);
        Log.d("CMVideoPlayerFragment", "  mVideoInfo.videosrc = " + this.mVideoInfo.getVideosrc());
        Log.d("CMVideoPlayerFragment", " " + Log.getStackTraceString(new Throwable()));
        if (!this.mDimissState) {
            this.mHaveCalledSavestate = false;
            if (this.mEndCache != null) {
                switchToEndState(new VideoEndInfo(this.mEndCache.getBoolean("bLive"), this.mEndCache.getInt("error"), this.mEndCache.getInt("stopStatus")), 11);
                this.mEndCache = null;
            }
            // EventBus throws when the same subscriber registers twice, hence the check.
            if (this.imStateMachine != null && !EventBus.getDefault().isRegistered(this.imStateMachine)) {
                EventBus.getDefault().register(this.imStateMachine);
            }
            // Zero means foreground timing never started, so it is only refreshed once set.
            if (this.mStartForeground != 0) {
                this.mStartForeground = System.currentTimeMillis();
            }
            // -1 is set by onStop and marks the watch timer as paused.
            if (mWatchViewStartTime == -1) {
                mWatchViewStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        KewlLiveLogger.log("CMVideoPlayerFragment", "onStop, mUserStop = " + this.mUserStop);
        if (!this.mDimissState) {
            // Adds the visible span to the total; onStart restarts the timer when it sees -1.
            mWatchViewTime += System.currentTimeMillis() - mWatchViewStartTime;
            mWatchViewStartTime = -1;
            stop();
        }
    }
    @Override
    public void onUpdateVideoEndKcoin(KCoinInfo kCoinInfo) {
        if (this.mFragWatchEnd != null) {
            this.mFragWatchEnd.updateKCoinInfo(kCoinInfo);
        }
        // Kept so an end fragment created later can still get the coin info.
        this.mKCoinInfo = kCoinInfo;
    }
    @Override
    public  void onVCallError(int errorCode, Exception e){
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallError: "+" [errorCode:  "+errorCode+" e: "+(e==null?"":e.getMessage())+" ]");
    }
    @Override
    public void onVCallHostEnd() {
        boolean isVCall = isVCalling();
        // The quit prompt only matters during a call, so it is dismissed only then.
        if(isVCall && this.mDialogVCallQuit != null && this.mDialogVCallQuit.isShowing()){
            this.mDialogVCallQuit.dismiss();
            this.mDialogVCallQuit = null;
        }
        if(this.chatFragment != null){
            this.chatFragment.onVCallHostEnd();
        }
    }
}
