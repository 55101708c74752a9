package com.app.live.activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import live.player.fragment.callbacks.PlayerLayoutChangeListener;
import live.player.fragment.callbacks.PlayerScreenChangedListener;
import live.player.fragment.callbacks.QueryContributeCallback;
import live.player.fragment.callbacks.RetryTimeoutRunnable;
import live.player.fragment.callbacks.VideoWatchReportCallback;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.kinfoc.BaseTracerImpl;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.pay.PaidBroadcastReport;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.app.util.BugReportUtil;
import com.app.util.NearbyJoinManager;
import com.app.util.PostALGDataUtil;
import com.app.util.SimCardUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.ScrollFrameLayout;
import com.im.imlogic.IMNetworkHelper;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;

/**
 * 视频播放
 */
public class CMVideoPlayerFragment extends BaseFra implements ChatFraSdk.ChatFraCMCallBack,
		ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerCallback, IKewlPlayerLoadingCallback,
		IKewlPlayerBufferingCallback, ChatFraSdk.ChatFraCMForwardIntent, IVCallDelegate,
		VideoUtil.CommandDelegate, IConnectInterface, ChatFraSdk.ChatRoomMsgListener
{
	public String mMyUserId;
	public byte mStartWatchSource;
	public VideoDataInfo mVideoInfo;
	public AccountInfo mAuthorInfo;
	/**
	 * Removed on every retryVideo() call before a reconnect.
	 */
	public Runnable retryTimeoutRunnable = new RetryTimeoutRunnable(this);
	public PaidLiveFetchRequest.Result mPaidFetchResult;

	public long mStartLiveTime;
	public KewlPlayerVideoHolder mPlayerHolder;
	public ViewGroup mPlayerView;
	public int mLandPlayerBottom;
	public ViewGroup mLandPlayerView;

	public ChatFraSdk chatFragment;
	public UIInitPendingAction mUIInitPendingAction;
	public IMStateMachine imStateMachine;
	public ScrollFrameLayout scrollFrameLayout;
	public DirectionalViewPager mContainer = null;
	public ViewGroup mPlayingViewRoot = null;
	public int mStemFrom = 0;

	/**
	 * 开始重试的时间
	 */
	public long startRetryTime = 0L;
	public RetryPlayRunnable reConnectRunnable = new RetryPlayRunnable();
	public boolean isUseVcallPlayer = false;
	public AudienceVcallPlayer mAudienceVcallPlayer;
	public long initSHowTime = 0L;
	public PostALGDataUtil.LmBroadcasterData mLmBroadcasterData = new PostALGDataUtil.LmBroadcasterData();

	private void reportOnVideoEnd(int videoEndReason)
	{
		// Only online, non-short streams on the regular player with a holder are reported. So
		// play_type below is always 0.
		if (mVideoInfo == null || !mVideoInfo.isOnline() || mPlayerHolder == null || mVideoInfo.isShortVideo() || isUseVcallPlayer)
		{
			return;
		}

		final KewlPlayerVideoPlayStats stats = mPlayerHolder.getStats();
		final long baseTime = stats.getBaseTimestamp();

		//计算url解析时间
		long urlParseTime = Math.max(stats.getUrlParseTime() - baseTime, 0);
		long urlStartTime = Math.max(stats.getUrlStartTime() - baseTime, 0);
		// Earliest positive of the two URL times, else whichever is nonzero. Parse 120 and start
		// 80 give 80; parse 0 and start 80 give 80; both 0 give 0.
		long firstPkgTime = urlParseTime > 0 && urlStartTime > 0 ? Math.min(urlParseTime, urlStartTime) : Math.max(urlParseTime, urlStartTime);

		//计算rtmp 首包时间
		long rtmpStartTime = Math.max(stats.getRtmpStartTime() - baseTime, 0);
		long rtmpResponseTime = Math.max(stats.getRtmpResponseTime() - baseTime, 0);
		// Same rule as the URL first-packet time. RTMP start 0 and response 300 give 300; 150 and
		// 300 give 150.
		long rtmpFirstPkgTime = rtmpStartTime > 0 && rtmpResponseTime > 0 ? Math.min(rtmpStartTime, rtmpResponseTime) : Math.max(rtmpStartTime, rtmpResponseTime);

		//eagain 次数占读取总次数的万分比
		long tryCount = stats.getPacketReadTries();
		long readerAgainCount = stats.getReadEAGAIN();
		// EAGAIN reads in ten-thousandths of all packet reads. 37 EAGAIN in 2000 tries gives
		// round(370000 / 2000) = 185. Zero tries report 0 and skip the division by zero.
		long readerAgain = tryCount > 0 ? Math.round(10000d * readerAgainCount / tryCount) : 0;

		String streamType = "";
		String[] urlArray = getCurrentVideoUrl().split(":/");
		if (urlArray != null && urlArray.length > 0) {
			streamType = urlArray[0];
		}

		// Can be negative if no play start was recorded. Both duration fields clamp it to 0.
		long streamTime = System.currentTimeMillis() - stats.getPlayStartTime();//播放总时长

		// Gives "widthxheight", for example "1280x720", or "0x0" before the size is known.
		String resoluton = mPlayerHolder.getmVideoWidth() + "x" + mPlayerHolder.getmVideoHeight();

		// Reason 0 also sends the detailed kewl_140004 and lm_stream_play events.
		// lm_stream_play_start further down goes out for every reason.
		if (videoEndReason == 0){
			new BaseTracerImpl("kewl_140004").setV("liveid2", mVideoInfo.getVideoId())
					.setV("playtime", stats.getPlayStartTime() / 1000)
					.setV("firsttime", Math.max(stats.getFirstFrameTime() - baseTime, 0)) //首帧时间
					.setV("quittime", Math.max(stats.getQuitTime() - baseTime, 0))
					.setV("playendtime", Math.max(stats.getPlayEndTime() - baseTime, 0))//播放结束时间
					.setV("serverip", stats.getServerIp()) //服务器ip
					.setV("vrecvsize", stats.getVideoPacketSize())//视频包大小
					.setV("arecvsize", stats.getAudioPacketSize())//音频包大小
					.setV("vrecvpack", stats.getVideoPacketCount()) //视频包个数
					.setV("arecvpack", stats.getAudioPacketCount()) //音频包个数
					.setV("blockcnt", stats.getBlockCount())//卡顿次数
					.setV("blocktime", stats.getBlockTime()) //卡顿时间
					.setV("streamname", stats.getServerHost()) //主机名
					.setV("dnstime", Math.max(stats.getDnsTime() - baseTime, 0)) //DNS解析时间
					.setV("connecttime", Math.max(stats.getConnectTime() - baseTime, 0)) //服务器应答时间
					.setV("firstpkgtime", firstPkgTime) //首包时间
					.setV("blockquittime", stats.getBlockQuitTime()) //退出卡住时间
					.setV("rtmpfirstpkg", rtmpFirstPkgTime) //RTMP 首包时间
					.setV("eagain", readerAgain) //read 操作读到EAGAIN 次数 / 读的总次数
					.setV("status", mVideoInfo.getVtype())
					.setV("video_width", mPlayerHolder.getmVideoWidth())
					.report();

			DualTracerImpl.createSensorTracer("lm_stream_play")
					.setV("start_time", stats.getPlayStartTime())
					.setV("end_time", System.currentTimeMillis())
					.setV("vid", mVideoInfo.getVideoId())
					.setV("liveroom_type", mVideoInfo.getVtype())
					.setV("liveroom_subtype", mVideoInfo.getSubtype())
					.setV("play_type", mVideoInfo.isOnline()? 0 : 1)
					.setV("enter_type", (short) mStartWatchSource)
					.setV("average_fps", stats.getSampleCount() == 0 ? 0 : stats.getFpsSum() / stats.getSampleCount())
					.setV("first_frame_time", Math.max(stats.getFirstFrameTime() - baseTime, 0))
					.setV("block_count", stats.getBlockCount())
					.setV("block_time", stats.getBlockTime())
					.setV("protocol_new", stats.getProtocol())
					.setV("dns_time", Math.max(stats.getDnsTime() - baseTime, 0))
					.setV("connect_time", Math.max(stats.getConnectTime() - baseTime, 0))
					.setV("server_agent", mVideoInfo.getServerAgent())
					.setV("server_host", stats.getServerHost())
					.setV("server_ip", stats.getServerIp())
					.setV("server_port", stats.getPort())
					.setV("bitrate_avg", stats.getSampleCount() == 0 ? 0 : stats.getBitrateSum() / stats.getSampleCount())
					.setV("bitrate_min", stats.getBitrateMin())
					.setV("bitrate_max", stats.getBitrateMax())
					.setV("errtype", stats.getErrorType())
					.setV("errmsg", stats.getErrorMsg() + "")
					.setV("user_frame_time", stats.getFirstFrameTime() - initSHowTime)
					.setV("rtt_avg", stats.getSampleCount() == 0 ? 0 : stats.getRttSum() / stats.getSampleCount())
					.setV("rtt_max", stats.getRttMax())
					.setV("pull_pkt_lost_rate0", stats.getPacketLostRate0())
					.setV("pull_pkt_lost_rate1", stats.getPacketLostRate1())
					.setV("pull_pkt_lost_rate2", stats.getPacketLostRate2())
					.setV("pull_pkt_lost_rate3", stats.getPacketLostRate3())
					.setV("first_frame_delay", stats.getFirstFrameDelay())
					.setV("avg_delay", Math.round(stats.getAverageDelay()))
					.setV("block_1st_time", stats.getFirstBlockTime())
					.setV("block_2nd_time", stats.getSecondBlockTime())
					.setV("block_3rd_time", stats.getThirdBlockTime())
					.setV("duration", streamTime < 0 ? 0 : streamTime)
					.setV("pull_video_resolution", resoluton)
					.report();
			// kewl_140003 is sent only when both delays are nonzero. keid joins them as
			// "firstDelay,avgDelay", for example "850,1200".
			if (stats.getFirstFrameDelay() != 0L && stats.getAverageDelay() != 0L)
			{
				new BaseTracerImpl("kewl_140003").setV("keid", stats.getFirstFrameDelay() + "," + Math.round(stats.getAverageDelay())) //first_frame_delay,avg_delay
						.setV("liveid2", mVideoInfo.getVideoId())
						.setV("userid2", mMyUserId == null ? "" : mMyUserId) //用户ID
						.setV("streamname", stats.getServerHost()) //流地址
						.report();
			}
		}

		// Only lm_stream_play_start gets the mapped code: -110 becomes 2 (timeout) and any other
		// negative becomes 1. Zero and positive codes pass unchanged. lm_stream_play above sends
		// the raw error type.
		int errorCode = stats.getErrorType();
		if (errorCode == -110) { //超时
			errorCode = 2;
		} else if (errorCode < 0) {
			errorCode = 1;
		}
		DualTracerImpl.createSensorTracer("lm_stream_play_start")
				.setV("vid", mVideoInfo.getVideoId())
				.setV("play_url", getCurrentVideoUrl())
				.setV("enter_type", (short) mStartWatchSource)
				.setV("start_time", stats.getPlayStartTime())
				.setV("end_time", System.currentTimeMillis())
				.setV("liveroom_type", mVideoInfo.getVtype())
				.setV("liveroom_subtype", mVideoInfo.getSubtype())
				.setV("play_type", mVideoInfo.isOnline()? 0 : 1)
				.setV("average_fps", stats.getSampleCount() == 0 ? 0 : stats.getFpsSum() / stats.getSampleCount())
				.setV("first_frame_time", Math.max(stats.getFirstFrameTime() - baseTime, 0))
				.setV("block_count", stats.getBlockCount())
				.setV("block_time", stats.getBlockTime())
				.setV("protocol_new", stats.getProtocol())
				.setV("dns_time", Math.max(stats.getDnsTime() - baseTime, 0))
				.setV("connect_time", Math.max(stats.getConnectTime() - baseTime, 0))
				.setV("server_agent", mVideoInfo.getServerAgent())
				.setV("server_host", stats.getServerHost())
				.setV("server_ip", stats.getServerIp())
				.setV("server_port", 0)
				.setV("bitrate_avg", stats.getSampleCount() == 0 ? 0 : stats.getBitrateSum() / stats.getSampleCount())
				.setV("bitrate_min", stats.getBitrateMin())
				.setV("bitrate_max", stats.getBitrateMax())
				.setV("errtype", errorCode)
				.setV("errmsg", stats.getErrorMsg() + "")
				.setV("user_frame_time", stats.getFirstFrameTime() - initSHowTime)
				.setV("rtt_avg", stats.getSampleCount() == 0 ? 0 : stats.getRttSum() / stats.getSampleCount())
				.setV("rtt_max", stats.getRttMax())
				.setV("pull_pkt_lost_rate0", stats.getPacketLostRate0())
				.setV("pull_pkt_lost_rate1", stats.getPacketLostRate1())
				.setV("pull_pkt_lost_rate2", stats.getPacketLostRate2())
				.setV("pull_pkt_lost_rate3", stats.getPacketLostRate3())
				.setV("first_frame_delay", stats.getFirstFrameDelay())
				.setV("avg_delay", Math.round(stats.getAverageDelay()))
				.setV("block_1st_time", stats.getFirstBlockTime())
				.setV("block_2nd_time", stats.getSecondBlockTime())
				.setV("block_3rd_time", stats.getThirdBlockTime())
				.setV("duration", streamTime < 0 ? 0 : streamTime)
				.setV("pull_video_resolution", resoluton)
				.report();
	}

	private void reportPaidShow()
	{
		int mGold = 0;
		if (null != mPaidFetchResult)
			mGold = mPaidFetchResult.mGold;
		if (null == mVideoInfo)
		{
			return;
		}
		// Source code 1 is online and 2 is replay. Any other state reports nothing. Gold is 0 when
		// no paid fetch result exists.
		if (mVideoInfo.isOnline())
			PaidBroadcastReport.reportShow((byte) 1, mVideoInfo.getVideoId(), mGold, mVideoInfo.getUserId());
		else if (mVideoInfo.isReplay())
			PaidBroadcastReport.reportShow((byte) 2, mVideoInfo.getVideoId(), mGold, mVideoInfo.getUserId());
	}

	public final void reportPay(byte result)
	{
		int mGold = 0;
		if (null != mPaidFetchResult)
			mGold = mPaidFetchResult.mGold;
		if (null == mVideoInfo)
		{
			return;
		}
		// Same codes as reportPaidShow: 1 online, 2 replay, anything else skipped.
		if (mVideoInfo.isOnline())
			PaidBroadcastReport.reportPay(mGold, (byte) 1, result, mVideoInfo.getVideoId(), mVideoInfo.getUserId());
		else if (mVideoInfo.isReplay())
			PaidBroadcastReport.reportPay(mGold, (byte) 2, result, mVideoInfo.getVideoId(), mVideoInfo.getUserId());
	}

	private void reportPlayerError(int error, int extra, int init, boolean retry)
	{
		// Failures while building or sending the bug report are printed and swallowed, so the
		// caller is never interrupted.
		try
		{
			// 0 means no state machine, 1 IM connected, 2 IM not connected.
			int im = 0;
			if (imStateMachine != null)
			{
				im = imStateMachine.getImConnection().isConnected() ? 1 : 2;
			}
			BugReportUtil.reportBug(2024, 0, "vid=" + (mVideoInfo != null ? mVideoInfo.getVideoId() : "")
					+ ", error=" + error + ", extra=" + extra + ", from=" + init + ", live_time=" + (System.currentTimeMillis() - mStartLiveTime) / 1000
					+ ", need_reconnect=" + retry + ", im=" + im
					+ ", url=" + (mVideoInfo != null ? mVideoInfo.getVideosrc() : ""));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void reportStartWatch()
	{
		if(mVideoInfo == null || mAuthorInfo == null)
			return;
		// The post uses a fresh data object. mLmBroadcasterData only gets its follow flag
		// refreshed here.
		PostALGDataUtil.LmBroadcasterData tempData = new PostALGDataUtil.LmBroadcasterData();
		tempData.setData(mVideoInfo, mAuthorInfo, mStemFrom);
		PostALGDataUtil changeDataAnalysis = new PostALGDataUtil();
		changeDataAnalysis.postLmBroadcast(tempData, "in..");

		mLmBroadcasterData.setFollow(mAuthorInfo.isFollow);
	}

	private void reportStopCount()
	{
		if(mPlayerHolder == null || mPlayerHolder.getStats() == null)
		{
			return;
		}

		// Only sessions with at least one stall are reported.
		if(mPlayerHolder.getStats().getBlockCount() <= 0)
		{
			return;
		}
		try
		{
			int signalStrength = 0;
			String simOperator = "";
			String simOperatorName = "";
			String simCountryIso = "";
			IMNetworkHelper.IMNetworkInfo netInfo = IMNetworkHelper.getNetworkInfo(false);
			// On an available Wi-Fi network only the signal strength is filled in and the SIM
			// fields stay empty. On mobile, or with no usable network, the SIM details are added.
			if (null != netInfo && netInfo.isAvailable())
			{
				if (netInfo.type == ConnectivityManager.TYPE_WIFI)
				{
					// The sign is dropped, so only the magnitude is reported.
					signalStrength = Math.abs(netInfo.wifiSignalStrength);
				} else
				{
					signalStrength = Math.abs(netInfo.mobileSignalStrength);
					SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
					if (null != simInfo)
					{
						simOperator = simInfo.simOperator;
						simOperatorName = simInfo.simOperatorName;
						simCountryIso = simInfo.simCountryIso;
					}
				}
			} else
			{
				SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
				if (null != simInfo)
				{
					simOperator = simInfo.simOperator;
					simOperatorName = simInfo.simOperatorName;
					simCountryIso = simInfo.simCountryIso;
				}
			}

			String voodId = "";
			if (mVideoInfo != null)
			{
				voodId = mVideoInfo.getVideoId();
			}
			new BaseTracerImpl("kewl_live_caton").setV("liveid2", voodId)
					.setV("signalstrength", signalStrength)
					.setV("userid2", AccountManager.getInst().getCurrentUserId())
					.setV("simoperator", simOperator)
					.setV("simoperatorname", simOperatorName)
					.setV("simcountryiso", simCountryIso)
					.setV("stopcount", mPlayerHolder.getStats().getBlockCount())
					.setV("stoptime", mPlayerHolder.getStats().getBlockTime())
					.report();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void reportWatchAndQueryContribute()
	{
		if (mVideoInfo == null)
		{
			return;
		}

		boolean isNearbySource = NearbyJoinManager.getInstance().isNearbySource(mVideoInfo);
		String isNearby = isNearbySource ? "1" : "0";
		// Prepared before the watch report is sent.
		if (imStateMachine != null)
			imStateMachine.prepareWatchReport();
		int currSource = getSource2();

		NetVideoStatUtils.reportVideoWatch(mVideoInfo.getUserId(), mVideoInfo.getVideoId(),
				isNearby, currSource, getSource(), mVideoInfo == null ? "" : mVideoInfo.getIdscore(), new VideoWatchReportCallback(this), getHttpMsgTag());

		NetVideoStatUtils.asyncQueryContribute(mVideoInfo.getUserId(), AccountManager.getInst().getCurrentUserId(),
				mVideoInfo.getVideoId(), mVideoInfo.getProgramme_id(), new QueryContributeCallback(this), getHttpMsgTag());
	}

	public final void retryVideo()
	{
		retryLog("retryVideo");
		// Zero means no retry is running. Only the first retry of a run stamps the start time, so
		// later retries measure from it.
		if (startRetryTime == 0)
		{
			retryLog("retry init time");
			startRetryTime = System.currentTimeMillis();
		}
		// Cancels any pending retry timeout before reconnecting, so it does not fire during this
		// attempt.
		mBaseHandler.removeCallbacks(retryTimeoutRunnable);
		showLoading(true);
		if (mPlayerHolder != null)
		{
			// With no holder, the loading UI is shown but no reconnect happens.
			mPlayerHolder.reconnect(true, reConnectRunnable);
		}
	}

	public final void runPendingRunnable()
	{
		if(mUIInitPendingAction != null)
		{
			mUIInitPendingAction.runPendingActions(true);
		}
	}

	/**
	 * 设置mContainer的可滚动高度
	 */
	private void setAvailableScrollHeight(int height)
	{
		if (mContainer != null)
		{
			mContainer.setAvailableScrollHeight((int) height);
		}
	}

	/**
	 * 设置当前直播间信息
	 * @param needResetInfo 是否标记信息查询完成
	 */
	public final void setFragmentVideoInfo(boolean needResetInfo)
	{
		// When chatFragment is null, nothing is passed on beyond marking the query finished.
		if (needResetInfo)
		{
			markQueryInfoFinish();
		}
		if (chatFragment != null)
		{
			setLandPlayerBottom();
			chatFragment.setVideoInfo(mVideoInfo);
		}
	}

	/**
	 * The view fills the window width and keeps the video's h/w ratio. It sits a third of the
	 * leftover height from the top. A 1280x720 video in a 1080x1920 window gives ratio 0.5625,
	 * height 607, topMargin 437 and bottom 1044. w must be nonzero; float division by zero gives
	 * Infinity or NaN.
	 */
	private void setLandPlayerParams(int w, int h)
	{
		float multiple = h*1.0f/w;

		float screenHeightNAv = DimenUtils.getWindowHeight();

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
		params.height = (int) (DimenUtils.getWindowWidth()*multiple);
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		params.topMargin = (int) ((screenHeightNAv-DimenUtils.getWindowWidth()*multiple)/3);
		// mLandPlayerBottom is the view's bottom edge, height plus top margin. It is updated
		// before setLandPlayerBottom() runs.
		mLandPlayerBottom = (int) (DimenUtils.getWindowWidth()*multiple)+(int) ((screenHeightNAv-DimenUtils.getWindowWidth()*multiple)/3);
		setLandPlayerBottom();
		mLandPlayerView.setLayoutParams(params);
	}

	private void setLooping()
	{
		// Looping is turned on only for official-channel live.
		if(mPlayerHolder == null || !isOfficialChannelLive(mVideoInfo))
			return;
		mPlayerHolder.setLooping(true);
	}

	private void setOfficialChannelState()
	{
		if(imStateMachine != null && mVideoInfo != null)
		{
			imStateMachine.setOfficialChannel(isOfficialChannelLive(mVideoInfo));
		}
	}

	private void setPlayCallBack()
	{
		// The vcall player gets only the player and loading callbacks and never a buffering
		// callback. The return keeps the regular holder unwired while vcall is in use.
		if (getUseVcallPlayer() && mAudienceVcallPlayer != null) {
			mAudienceVcallPlayer.setPlayerCallback(this);
			mAudienceVcallPlayer.setLoadingCallback(this);
			return;
		}
		if (mPlayerHolder != null)
		{
			mPlayerHolder.setLoadingCallback(this);
			mPlayerHolder.setCallback(this);
			mPlayerHolder.setBufferingCallback(this);
		}
	}

	/**
	 * mPlayerHolder must be set before this is called. The game and short-video branch and the
	 * final listener registration use it without a null check.
	 */
	private void setPlayerParentView()
	{
		if (isGameLive() || isShortVideo())
		{
			mPlayerHolder.setmScreenChangedListener(new PlayerScreenChangedListener(this));
			// Until the stream reports a nonzero size, the game and short-video player is not
			// attached to any parent view.
			if (0 == mPlayerHolder.getmVideoWidth() || 0 == mPlayerHolder.getmVideoHeight())
			{
			} else
			{
				//启动播放前宽度
				onScreenChanged(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());

				if (null != mLandPlayerView)
				{
					mLandPlayerView.removeAllViews();
				}
				mPlayerHolder.setParentView(mLandPlayerView);
				if (isGameLive())
				{
					// Game live always gets this background. Short video turns black only in
					// landscape and otherwise keeps its background.
					mPlayingViewRoot.setBackgroundColor(0xFF23094F);
				} else if (mVideoInfo.isShortVideo())
				{
					if (isLandScreen())
						mPlayingViewRoot.setBackgroundColor(0xFF000000);
				}
			}
		} else
		{
			if(mPlayerView != null)
			{
				mPlayerView.removeAllViews();
				mPlayerView.setVisibility(View.VISIBLE);
				if (mPlayerHolder != null)
				{
					mPlayerHolder.setParentView(mPlayerView);
				}
			}
		}
		mPlayerHolder.addOnLayoutChangeListener(new PlayerLayoutChangeListener(this));
	}

	private void setSrollFrameLayoutLand(boolean isLand)
	{
		if(scrollFrameLayout != null)
		{
			scrollFrameLayout.setLandScreen(isLand);
		}
	}
}
