package com.app.live.activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import live.room.player.callbacks.FirstFrameLoadingRunnable;
import live.room.player.callbacks.LiveStatusChecker;
import live.room.player.callbacks.MainHandler;
import live.room.player.callbacks.NextVideoRunnable;
import live.room.player.callbacks.NoNetworkRunnable;
import live.room.player.callbacks.RetryTimeoutRunnable;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.NetworkUtil;
import com.app.common.util.StringUtil;
import com.app.crash.ServiceConfigManager;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.kewlplayer.VideoCacheMgr;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.LivePlayQosMsg;
import com.app.livesdk.ChatFraSdk;
import com.app.network.dns.LiveDnsCache;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.UaHelper;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
		ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
		VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

	public int mServerCode = 0;

	public IMStateMachine imStateMachine;


	public DirectionalViewPager mContainer = null;
	public boolean mDimissState = true;
	public PaidLiveManager mPaidLiveManager;

	public VideoDataInfo mVideoInfo;

	public LowMemImageView mPrepare_animation = null;
	public LowMemImageView mPrepare_animation_floor = null;

	public boolean mbIsLiveStoppedSuccess = false;    //是否有直播结束消息过来

	public LivePlayQosMsg mQosMsg;
	public boolean mQosNeverUpdate = true;
	public long mQosLastReportTime = 0L;

	public ChatFraSdk chatFragment;
	public boolean isChatFraFinish = false;
	/**
	 * kickVal
	 */
	public long mLastKickVal = 0L;

	public KewlPlayerVideoHolder mPlayerHolder;
	public boolean mPlayerHasPrepared;
	public long startRetryTime = 0L;
	public boolean mCanPauseForAd = false;
	public boolean mHaveAdFinished = false;
	public boolean mIsWentToPause = false;
	public boolean mEverJoinedChatroom = false;
	public boolean mUserStop = false;

	public AudienceVcallPlayer mAudienceVcallPlayer;
	public boolean isUseVcallPlayer = false;
	public ViewGroup mVCallContainer;
	public AnchorDialogQueryManager mAnchorDialogQueryManager;

	public boolean mHDSwitchClicked;
	public long tickWait = 0;
	public long mDebugWaitTime;
	public long mDebugCreateTime;
	public AccountInfo mAuthorInfo;
	public int mBufferCount;
	/**
	 * 直播流播放开始时间.
	 */
	public long mTickPlayStartLive;
	/**
	 * 开始加载地址.
	 */
	public long mTickPlayStartRequest;

	public boolean mLeaveLiveRoom;

	public Handler mHandler = new MainHandler(this);

	public Runnable mLiveStatusChecker = new LiveStatusChecker(this);

	public MultiBeamInit multiBeamInit = new MultiBeamInit();

	public Runnable retryTimeoutRunnable = new RetryTimeoutRunnable(this);

	public Runnable firstFrameShowLoadingRunnable = new FirstFrameLoadingRunnable(this);

	@Override
	public void onDestroy() {
		super.onDestroy();
		KewlLiveLogger.log("CMVideoPlayerFragment", "onDestroy, mDimissState = " + mDimissState);
		mPrepare_animation_floor.setImageBitmap(null);
		mPrepare_animation.setImageDrawable(null);
		// A dismissed fragment only frees the short video cache. Otherwise the chat callbacks are
		// cleared before destroy(), and then the player is marked destroyed.
		if (mDimissState) {
			if (mVideoInfo != null && mVideoInfo.isShortVideo() && !StringUtil.isNullOrEmpty(mVideoInfo.getVideosrc())) {
				VideoCacheMgr.getInstance(act.getApplicationContext()).releaseCache(mVideoInfo.getVideosrc());
			}
		} else {
			if (chatFragment != null) {
				chatFragment.setChatFraCMCallBack(null);
				chatFragment.setChatFraCMForwardIntent(null);
			}
			destroy();
			ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setVideoPlayerDestroyed(true);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mPaidLiveManager != null) {
			mPaidLiveManager.release();
			mPaidLiveManager = null;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onPause() {
		super.onPause();
		KewlLiveLogger.log("CMVideoPlayerFragment", " onPause ");
		if (mDimissState) {
			return;
		}

		// The vcall player is paused only when the user stopped the play.
		if (mUserStop && isUseVcallPlayer && mAudienceVcallPlayer != null) {
			mAudienceVcallPlayer.pausePlay();
		}
	}

	@Override
	public void onNextVideoCome(VideoDataInfo videoInfo) {
		if (isVCalling() || !isActivityAlive()) return;
		// The orientation is forced back to portrait before leaving the current room.
		if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		onExitLiveRoom();

		mAuthorInfo = null;
		isChatFraFinish = false;
		mAnchorDialogQueryManager = null;
		// The programme id is read from the outgoing video before mVideoInfo is replaced, so this
		// must stay ahead of the assignment below.
		int prog_id = mVideoInfo.getProgramme_id();
		if (prog_id > 0) {
			videoInfo.videoDataInfoProxy.access_programme_id(prog_id, 2);
			videoInfo.build();
		}
		mVideoInfo = videoInfo;
		// Loading of the next video is posted to the handler, so it runs after the per-room state
		// above has been reset.
		mBaseHandler.post(new NextVideoRunnable(this));
	}

	@Override
	public long onGetPlayDelay() {
		return getMediaPlayerHolder().getCurrentKeyFrameDelayMS();
	}

	@Override
	public boolean onHDClick(boolean selected) {
		// Without a network the switch is refused and the page goes to the end state with live
		// type 12.
		if (!NetworkMonitor.networkConnected()) {
			reportPlayerError(-1, -1, -1, false);
			switchToEndState(new VideoEndInfo(false, 1, 3), 12);
			return false;
		}
		String url = null;
		// Quality 0 picks the small source and 1 picks videosrc. Any other value leaves url null
		// and the click is rejected.
		if (playQuality() == 0) {
			url = mVideoInfo.getSmallsource();
		} else if (1 == playQuality()) {
			url = mVideoInfo.getVideosrc();
		}
		if (StringUtil.isNullOrEmpty(url)) {
			return false;
		}
		// The HD flag makes onPlayerLoadingShouldShow show the success toast once, after loading
		// ends. The current play is reported as ended before the new url starts.
		mBufferCount = 0;
		mHDSwitchClicked = true;
		reportOnVideoEnd(0);
		startPlayer(url, true, false);
		return true;
	}

	@Override
	public void onIMUpdataBeamInfo(String result, int paramInfo) {
		if (chatFragment == null)
			return;
		// Beam info is queried again only when the chat fragment asks for it.
		if (chatFragment.onHeartNeedReQuestBeamInfo(result, paramInfo)) {
			MultiBeamInit.triggerQuery(multiBeamInit);
		}

	}

	@Override
	public void onJoin(boolean success) {
		if (success) {
			mEverJoinedChatroom = true;
		}
	}

	@Override
	public void onLiveStop(int deadReason, String type, int liveType) {
		if (mVideoInfo == null || !mVideoInfo.isOnline() || isShowFragWatchEnd())
			return;
		if (imStateMachine != null) {
			imStateMachine.notifyLiveStop(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), false);
		}

		if (liveType == 7 && !TextUtils.isEmpty(type)) {
			try {
				// If the code cannot be parsed, mServerCode keeps its previous value.
				mServerCode = Integer.parseInt(type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mbIsLiveStoppedSuccess = true;
		// A dead reason of 0 maps to 1. Every other reason maps to 3.
		int bLiveStop = deadReason == 0 ? 1 : 3;
		switchToEndState(new VideoEndInfo(true, deadReason, bLiveStop), liveType);
	}

	@Override
	public void onPlayerEnd() {
		// A finished replay ends, a live stream schedules a status check, and a short video
		// restarts from the start. The short video does not restart when there is no network or
		// the user is leaving the room.
		if (mVideoInfo != null && !mVideoInfo.isOnline() && !mVideoInfo.isShortVideo()) {
			onReplayEnd();
		}
		if (mVideoInfo != null && mVideoInfo.isOnline()) {
			mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
		}
		if (mVideoInfo != null && !mVideoInfo.isOnline() && mVideoInfo.isShortVideo()) {
			if (!NetworkUtil.isNetworkAvailable(act)) {
				mBaseHandler.post(new NoNetworkRunnable(this));
			} else if (!mLeaveLiveRoom) {
				// 短视频播完后重新开始播放
				if (mPlayerHolder != null && !mPlayerHolder.isPlaying()) {
					mPlayerHolder.start();
					if (act != null && !act.isFinishing() && !act.isDestroyed()) {
						if (act instanceof CMVideoPlayerActivity && ((CMVideoPlayerActivity) act).shouldNotifyReplay()) {
							((CMVideoPlayerActivity) act).notifyReplay();
						}
					}
				}
			}
		}
	}

	@Override
	public void onPlayerError(int what, int extra) {
		KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerError = what " + what + " extra == " + extra);
		retryLog("onPlayerError = what " + what + " extra == " + extra);
		if (mPlayerHolder != null && mPlayerHolder.getStats() != null) {
			mPlayerHolder.getStats().setErrorWhat(what);
			mPlayerHolder.getStats().setErrorExtra(extra);
		}

		// Error codes are stored in the stats before this check, so they are kept even for a
		// dismissed fragment.
		if (mDimissState) {
			return;
		}

		if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
			showLoading(true);
			return;
		}

		if (isUseVcallPlayer) {
			// A vcall play failure or SDK error falls back to the IJK player. A missing stream
			// falls back only while the anchor has not left. If there is no chat fragment, it goes
			// to the end page instead.
			if (what == AudienceVcallPlayer.ERR_TYPE_PLAY_FAILED || what == AudienceVcallPlayer.ERR_TYPE_SDK_ERROR) {
				vcallPlayToIJKPlayer(true, what);
				return;
			} else if (what == AudienceVcallPlayer.ERR_TYPE_NO_STREAM) {
				if (chatFragment != null) {
					if (!chatFragment.mIsAnchorLeave) {
						vcallPlayToIJKPlayer(true, what);
					}
					return;
				}
			}
			switchToEndPage(what, extra, 1, needReconnect());
			return;
		} else {
			// Error -110 is retried only while the IM connection is up. Error -10000 only needs
			// needReconnect(). Every other error ends the play.
			if (what == -110 && !isShowFragWatchEnd() && needReconnect()
					&& imStateMachine != null && imStateMachine.getConnection().isConnected()) {
				retryVideo();
			} else if (what == -10000 && needReconnect()) {
				retryVideo();
			} else {
				switchToEndPage(what, extra, 1, needReconnect());
			}
		}
		// This report is reached only on the non-vcall path. Dismissed fragments and short videos
		// have returned earlier. The wait time counts from the last url request.
		long current_tick = System.currentTimeMillis();
		long tickWait = current_tick - mTickPlayStartRequest;
		if (mVideoInfo != null) {
			DualTracerImpl.createSensorTracer("kewl_140002")
					.setV("kid", mVideoInfo.isOnline() ? "1" : (!mVideoInfo.isShortVideo() ? "2" : "3"))
					.setV("status", "2")
					.setV("wtime", tickWait)
					.setV("errno", what)
					.setV("errmsg", what + "," + extra)
					.setV("liveid2", mVideoInfo.getVideoId())
					.setV("streamname", getHostName(getCurrentVideoUrl()))
					.setV("serverip", LiveDnsCache.getInstance().lookupIp(getHostName(getCurrentVideoUrl())))
					.report();
		}
	}

	@Override
	public void onPlayerInfo(int what, int extra) {
		KewlLiveLogger.log("CMVideoPlayerFragment", " onPlayerInfo = what " + what + " extra == " + extra);
		if (chatFragment == null) {
			return;
		}

		switch (what) {
			// On buffering begin (701), a live status check is scheduled. On buffering end (702),
			// that check is cancelled.
			case 701:
				if (chatFragment != null && mVideoInfo != null) {
					chatFragment.notifyStatusEvent("buffering_begin", mVideoInfo.getUserId());
				}
				mBaseHandler.postDelayed(mLiveStatusChecker, getLiveStatusCheckDelay());
				break;
			case 702:
				mBaseHandler.removeCallbacks(mLiveStatusChecker);
				if (chatFragment != null && mVideoInfo != null) {
					chatFragment.notifyStatusEvent("buffering_end", mVideoInfo.getUserId());
				}
				break;
			default:
				break;
		}

	}

	// 加载圈是否显示
	@Override
	public void onPlayerLoadingShouldShow(boolean bShow) {
		KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + bShow);
		Log.d("IJKPlay", " onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + CMVideoPlayerFragment.this);

		// Any pending first-frame retry is dropped first, so only the latest loading state is
		// acted on.
		mBaseHandler.removeCallbacks(firstFrameShowLoadingRunnable);
		if (isUseVcallPlayer ) {
			if (!bShow) {
				Log.d(" multiBeamInit", "onPlayerLoadingShouldShow = isUseVcallPlayer" + isUseVcallPlayer
						+ "  multiBeamInit.objParam:  " + MultiBeamInit.getPositionResult(multiBeamInit));
				mVCallContainer.setVisibility(View.VISIBLE);
				MultiBeamInit.setShowFirstFrame(multiBeamInit, true);
				mHandler.sendMessage(mHandler.obtainMessage(301));
				// The vcall first frame has shown but the position result is not ready yet. The
				// check is retried in 300 ms, and the loading state is left unchanged for now.
				if (MultiBeamInit.getPositionResult(multiBeamInit) == null) {
					Log.d("multiBeamInit", "onPlayerLoadingShouldShow  postDelayed");
					mBaseHandler.postDelayed(firstFrameShowLoadingRunnable, 300);
					return;
				}
			}
		}

		showLoading(bShow);

		if (mHDSwitchClicked && !bShow) {
			mHDSwitchClicked = false;
			showHDSwitchSuccessToast();
		}

	}

	@Override
	public void onPlayerPlayingTick(long mCurrentTime, long mTotaltime) {
		// Ticks are ignored while dismissed, while the pager is scrolling, or while the vcall
		// player is in use.
		if (mDimissState || (mContainer != null && mContainer.isScrolling()) || isUseVcallPlayer) {
			return;
		}

		//线上统计数据上报
		String mLiveId = "";
		VideoDataInfo mDataInfo = null;
		if (getActivity() != null) {
			CMVideoPlayerActivity mActivity = (CMVideoPlayerActivity) getActivity();
			if (mActivity != null) {
				mDataInfo = mActivity.getCurrentVideoInfo();
				if (mDataInfo != null) {
					mLiveId = mDataInfo.getUserId();
				}
			}
		}
		UaHelper.getInstance(ApplicationDelegate.getApplication().getApplicationContext()).tickWatchLiveTimeAndTrack(mCurrentTime,
				getSource2(), mLiveId);

		Log.d("CMVideoPlayerFragment", " onPlayerPlayingTick current = " + mCurrentTime + " total = " + mTotaltime);
		// The play tick sent to the IM state machine is the stream start tick in seconds, turned
		// into milliseconds, plus the player position. For example, a start tick of 120 and a
		// position of 3500 ms give 123500. The state machine is only told when this value changes,
		// but mLastKickVal is always updated.
		long kickVal = mVideoInfo.getStartTick() * 1000L + mCurrentTime;
		if (mLastKickVal != kickVal && imStateMachine != null) {
			imStateMachine.updatePlayTick(kickVal);
		}
		mLastKickVal = kickVal;

		if (mPlayerHolder.isPlaying() && mCurrentTime >= 0 && mTotaltime > 0) {
			// Message 201 carries the position and duration in whole seconds, truncated. For
			// example, 65400 ms becomes 65. It is only sent while the player is playing and the
			// duration is known (above 0).
			mHandler.sendMessage(mHandler.obtainMessage(201, (int) (mCurrentTime / 1000),
					(int) (mTotaltime / 1000)));
		}

		mHandler.sendMessage(mHandler.obtainMessage(301));

		if (mPlayerHolder != null && mPlayerHolder.isPlaying()) {
			mPlayerHolder.refreshStats();
			KewlPlayerVideoPlayStats stats = mPlayerHolder.getStats();
			if (stats == null) {
				return;
			}

			stats.setTickCount(stats.getTickCount() + 1);
			stats.setFpsTotal((long) (stats.getFpsTotal() + stats.getFps()));
			stats.setBitRateTotal(stats.getBitRateTotal() + stats.getBitRate());
			if (stats.getBitRate() > stats.getMaxBitRate()) {
				stats.setMaxBitRate(stats.getBitRate());
			}

			// A minimum of 0 means no sample has been recorded yet, so the first bit rate seeds
			// it. A bit rate of exactly 0 also keeps reseeding it.
			if (stats.getBitRate() <= stats.getMinBitRate() || stats.getMinBitRate() == 0L) {
				stats.setMinBitRate(stats.getBitRate());
			}
			stats.setRttTotal(stats.getRttTotal() + stats.getRtt());

			if (stats.getRtt() > stats.getMaxRtt()) {
				stats.setMaxRtt(stats.getRtt());
			}
			long lossRate = stats.getLossRate();
			// Loss rates fall into four buckets: below 100, 100 to 499, 500 to 999, and 1000 or
			// more.
			if(lossRate < 100) {
				stats.setLostRate0Count(stats.getLostRate0Count() + 1);
			}else if(lossRate < 500){
				stats.setLostRate1Count(stats.getLostRate1Count() + 1);
			}else if(lossRate < 1000){
				stats.setLostRate2Count(stats.getLostRate2Count() + 1);
			}else {
				stats.setLostRate3Count(stats.getLostRate3Count() + 1);
			}

			Log.e("SRTLOG","rttTotal:" + stats.getRttTotal() + "  lost_rate0:" + stats.getLostRate0Count()+
			"  lost_rate1:" + stats.getLostRate1Count() + "   lost_rate2:" + stats.getLostRate2Count() + "   lost_rate3:" + stats.getLostRate3Count() +
			"  lossRate:" + lossRate + "   rtt:" + stats.getRtt());
		}

		if (mQosMsg != null && mPlayerHolder.isPlaying()) {
			long elapsedTime = SystemClock.elapsedRealtime();
			// QoS stats are refreshed until a first stats time above 0 appears, and after that at
			// most about once a minute. mQosNeverUpdate is cleared only once a positive stats time
			// has been seen.
			if (mQosNeverUpdate || mQosMsg.getStatsTime() <= 0L || elapsedTime - mQosLastReportTime > 1000 * 60L) {
				mQosMsg.update();
				if (mQosNeverUpdate && mQosMsg.getStatsTime() > 0L) {
					mQosNeverUpdate = false;
				}
			}
			// The report time is reset even when nothing is sent. A window of 30 s or less is
			// dropped, and waits for the next minute.
			if (mQosMsg.isReady() && mQosMsg.getStatsTime() - mQosLastReportTime > 1000 * 60) {
				mQosLastReportTime = elapsedTime;
				Log.d("onResponse", "qosmsg.getStatsDuration:" + mQosMsg.getStatsDuration());
				if (mQosMsg.getStatsDuration() > 30000L) {
					mQosMsg.setTag(getHttpMsgTag());
					HttpManager.getInstance().sendRequest(mQosMsg);
				}
			}
		}

	}



	@Override
	public void onPlayerPrepared() {
		Log.d("CMVideoPlayerFragment", "onPlayerPrepared");

		toBTrackStream();

		// Parent view and looping setup apply only to the regular player. The parent view is only
		// set for short videos and game lives.
		if (!isUseVcallPlayer) {
			if (isShortVideo() || isGameLive()) {
				setPlayerParentView();
			}
			setLooping();
		}

		mHandler.sendMessage(mHandler.obtainMessage(301));
		if (isUseVcallPlayer && mVideoInfo != null && mVideoInfo.isNineVideo()) {
			addSevenPrepareView(mVideoInfo == null ? 0 : mVideoInfo.getSubtype());
		} else {
			removeMaskVcall();
		}
		mPlayerHasPrepared = true;
		// A successful prepare cancels the pending retry timeout and clears the retry start time.
		mBaseHandler.removeCallbacks(retryTimeoutRunnable);
		startRetryTime = 0;

		retryLog("onPlayerPrepared: " + getCurrentVideoUrl());

		mTickPlayStartLive = System.currentTimeMillis();
		tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
		mDebugWaitTime = System.currentTimeMillis() - mDebugCreateTime;


		if (mVideoInfo != null) {
			DualTracerImpl.createSensorTracer("kewl_140002")
					.setV("kid", mVideoInfo.isOnline() ? "1" : (!mVideoInfo.isShortVideo() ? "2" : "3"))
					.setV("status", "1")
					.setV("wtime", tickWait)
					.setV("errno", 0)
					.setV("errmsg", "")
					.setV("liveid2", mVideoInfo.getVideoId())
					.setV("streamname", getHostName(getCurrentVideoUrl()))
					.setV("serverip", LiveDnsCache.getInstance().lookupIp(getHostName(getCurrentVideoUrl())))
					.report();

		}

		if (mVideoInfo != null) {
			mVideoInfo.isShortVideo();
		}

		// For a replay, the video pauses only if pausing for an ad is allowed and the ad has
		// already finished.
		if (!mVideoInfo.isOnline()) {
			mIsWentToPause = true;
			if (mPlayerHolder != null && mPlayerHolder.canPause() && mCanPauseForAd) {
				Log.d("AllAd", "Pause Video function....the mHaveAdFinished is: " + mHaveAdFinished);
				if (mHaveAdFinished) {
					mPlayerHolder.pause();
				}
			}
		}
	}

}
