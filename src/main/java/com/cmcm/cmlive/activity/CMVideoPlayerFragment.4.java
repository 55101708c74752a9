/*
 * Runs one video viewing screen for the player and chat layers: it sets up and tears down the chat
 * state machine, picks and loads the cover image, shows a lower-quality hint after repeated
 * buffering, and offers a follow dialog. Most state lives in public fields shared across these
 * methods, chiefly videoInfo, playerHolder, chatSdk and imStateMachine. initImStateMachine needs
 * chatSdk and videoInfo set first. triggerStopPlayer stops playback and records the load wait
 * time, which destroy later reuses. destroy releases the player, chat and handlers, reports play
 * statistics and resets the buffering and state counters.
 */
package com.cmcm.cmlive.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import core.kit.cmlive.activity.CoverLoadCallback;
import core.kit.cmlive.activity.ExitFollowClickListener;
import core.kit.cmlive.activity.FragmentMessageHandler;
import core.kit.cmlive.activity.HeartbeatRunnable;
import core.kit.cmlive.activity.HideRunnable;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.util.NetworkUtil;
import com.cm.common.util.StringUtil;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.network.dns.LiveDnsCache;
import com.cm.util.PostALGDataUtil;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.UpLiveHeartBeatStat;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.kewlplayer.KewlPlayerVideoPlayStats;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.UTCTimeHelper;
import com.cmcm.live.utils.cloudconfig.RemoteConfig;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.KEWLDataTrackModel;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AccountReportUtil;
import com.cmcm.user.dialog.AnchorDialogQueryManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.guide.ExitFollowDialog;
import com.cmcm.util.CloudConfigDefine;
import com.cmcm.util.GlobalParamsUtil;
import com.cmcm.util.MonitorManager;
import com.cmcm.util.NearbyJoinManager;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.stats.IMStats;
import com.torrovex.cmvideo.chat.util.ChatRecordManager;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;

import de.greenrobot.event.EventBus;

/**
 * Implements the player, loading and buffering callbacks along with the chat, vcall and command
 * delegate interfaces, so the player and chat SDK can call back into this one fragment.
 */
public class CMVideoPlayerFragment extends BaseFra implements
		IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
		ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
		ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
		IKewlPlayerBufferingCallback {

	public VideoDataInfo videoInfo;
	public AccountInfo accountInfo;
	public FrameLayout topContributionLayout;
	public ViewGroup playerContainer2;

	public IMStateMachine imStateMachine;

	public ChatFraSdk chatSdk;
	public UpLiveHeartBeatStat heartBeatStat;
	public long lastFollowDialogTime;
	public KewlPlayerVideoPlayStats playerStats;
	public KewlPlayerVideoHolder playerHolder;
	public long firstLoadTime;
	public MultiBeamInit multiBeamInit = new MultiBeamInit();
	public Runnable mHeartbeatRunnable = new HeartbeatRunnable(this);
	/**
	 * While this is empty, checkSdNetTip never shows the quality hint.
	 */
	public String currentUrl = "";

	public LowMemImageView coverImage = null;
	public View mClose;
	public ViewGroup mOverlayView;

	/**
	 * Fallback that getSource returns when the page switch state is not 4 and the resolution is
	 * not positive.
	 */
	public int defaultSource = 0;

	public boolean monitorStarted = false;
	public boolean isLoading = false;
	public boolean hasPrepared;
	public boolean isRequestingPlay;

	/**
	 * Starts true; loadCoverImage reads the captured frame from the intent only while this is
	 * false, and triggerStopPlayer sets it back to true through setDismissed.
	 */
	public boolean dismissed = true;

	public boolean mIsPaid;

	/**
	 * A value of -1 means no state has been seen yet; destroy resets both fields to -1.
	 */
	public int lastPlayState = -1;
	public int lastNetState = -1;

	public PostALGDataUtil algDataUtil = new PostALGDataUtil();
	/**
	 * Set once destroy has posted the watch time, so a second destroy does not post it again.
	 */
	public boolean algReported = false;
	public long activityCreatedTime;

	/**
	 * Chosen by updateVcallPlay; decides whether isPlayerActive and updateDebugInfo look at the
	 * vcall player or playerHolder.
	 */
	public boolean useVcallPlayer = false;
	public ViewGroup vcallContainer;
	public Handler mHandler = new FragmentMessageHandler(this);
	public Runnable hideRunnable = new HideRunnable(this);

	public boolean hasFinished;
	public BaseFra childFragment;

	/**
	 * Cleared once a blurred capture is shown or a URL load has started, which turns later
	 * loadCoverImage calls into no-ops.
	 */
	public boolean coverPending = true;

	/**
	 * A bufferStartTime of 0 means no buffering period is being timed, because checkSdNetTip
	 * ignores the duration limit unless the start time is positive.
	 */
	public int bufferCount;
	public long bufferStartTime;
	/**
	 * Keeps the quality hint to one showing until destroy resets it.
	 */
	public boolean qualityTipShown;

	public TextView debugInfoView;

	/**
	 * Tries the cover sources in order: a blurred default drawable right away, then a blurred
	 * frame cached under an intent key, then an image loaded by URL.
	 */
	public final void loadCoverImage() {
		if (!coverPending) {
			return;
		}
		Bitmap defaultBmp = ((BitmapDrawable) ApplicationDelegate.getApplication().getResources().getDrawable(R.drawable.video_shot_default)).getBitmap();
		// The default background goes up first so something shows while a better cover resolves;
		// coverPending stays true, so a later call can still replace it.
		showBlurredBackground(defaultBmp);
		onPlayerHidden();

		if (!dismissed) {
			// The extra is a key into the global parameter map, which holds the bitmap itself.
			String cacheKey = attachedActivity.getIntent().getStringExtra("extra_video_capture");
			if (!TextUtils.isEmpty(cacheKey)) {
				final long startTs = System.currentTimeMillis();
				final Bitmap result = (Bitmap) GlobalParamsUtil.getInstance().get(cacheKey);
				Log.d("waste", "  wastetime = " + (System.currentTimeMillis() - startTs));
				if (result != null) {
					Bitmap blurBmp = blurBitmap(result);
					if (blurBmp != null) {
						showBlurredBackground(blurBmp);
						// coverPending is cleared only when blurring succeeds; a null blur result
						// falls through to the URL path.
						coverPending = false;
						onPlayerHidden();
						return;
					}
				}
			}
		}

		if (videoInfo != null) {
			String url = "";
			// Short videos use the uploader's face and others use the video capture. For example,
			// a short video with an empty face and an account bigFace falls back to that bigFace.
			if (videoInfo.isShortVideo()) {
				url = videoInfo.getUserFace();
			} else {
				url = videoInfo.getVideoCapture();
			}
			if (TextUtils.isEmpty(url)) {
				if (accountInfo != null) {
					url = accountInfo.bigFace;
				}
			}


			// If every candidate URL is empty, coverPending stays true and the next call tries
			// again.
			if (!TextUtils.isEmpty(url)) {
				// The result arrives later through CoverLoadCallback, but coverPending is cleared
				// as soon as the load starts.
				CommonsSDK.loadImage(url, true, true, new CoverLoadCallback(this));
				onPlayerHidden();
				coverPending = false;
			}
		}
	}

	/**
	 * Either limit can trigger the hint. For example, if getHdBufferDuration returns 5, buffering
	 * that began at elapsed time 10000 passes the 5000 ms limit at 15000.
	 */
	public final void checkSdNetTip() {
		boolean limitFreq = bufferCount >= CloudConfigDefine.getHdBufferCount();
		boolean limitTime = (bufferStartTime > 0) && (SystemClock.elapsedRealtime() - bufferStartTime >= CloudConfigDefine.getHdBufferDuration() * 1000);
		if (limitFreq || limitTime) {
			// Shows the hint only for a multi-stream video with a current URL, in screen mode 0,
			// and only if it has not been shown yet.
			if (!qualityTipShown && videoInfo != null && !TextUtils.isEmpty(currentUrl) && videoInfo.hasMultiStream() && getScreenMode() == 0) {
				if (!isActivityAlive()) {
					return;
				}
				// qualityTipShown is set only after the link is posted, so while chat playback is
				// disabled later calls keep retrying.
				if (chatSdk != null && chatSdk.isPlaybackEnabled()) {
					chatSdk.setLink(ApplicationDelegate.getApplication().getString(R.string.audience_quality_sd_net_tip));
					qualityTipShown = true;
				}
			}
		}
	}

	@Override
	public int getConnectState() {
		// Returns 0 when there is no state machine, both before initImStateMachine and after
		// release.
		if (imStateMachine != null) {
			return imStateMachine.getGuardType();
		}
		return 0;
	}

	public final boolean isFragmentGone() {
		return !isAdded() || isActivityFinishing();
	}

	public void closeFragment() {
		// Does nothing while the host is finishing or destroyed; commitAllowingStateLoss lets the
		// removal go through even after state was saved.
		if (isActivityFinishing() || attachedActivity.isFinishing() || attachedActivity.isDestroyed()) {
			return;
		}
		// The chat flag is set even when there is no child fragment to remove.
		setChatFlag(true);
		if (childFragment != null) {
			FragmentManager fManager = getSupportFragmentManager();
			FragmentTransaction ft = fManager.beginTransaction();
			ft.remove(childFragment);
			ft.commitAllowingStateLoss();
			childFragment = null;
			topContributionLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * When true, destroy skips reportPlayStats.
	 */
	public boolean ignoreStats = false;

	public final boolean isSpecialVideo() {
		return videoInfo != null && videoInfo.isSpecialType();
	}

	@Override
	public int getConnectMode() {
		if (imStateMachine != null) {
			return imStateMachine.getFanLevel();
		} else {
			return 0;
		}
	}

	/**
	 * Sends a track record of type 12; the video id stays unset when videoInfo is null.
	 */
	public void reportDataTrack() {
		KEWLDataTrackModel data = new KEWLDataTrackModel();
		data.type = 12;
		if (videoInfo != null) {
			data.pullStreamSuccVid = videoInfo.getVideoId();
		}
		CalvaTraClient.getInstance().getLiveInterface().onDataTrack(data);
	}


	public final void clearLikeExtra() {
		if (isActivityAlive()) {
			Intent intent = getActivity().getIntent();
			if (intent != null) {
				// Sets the like extra to 0 so later reads of the same intent no longer see the
				// earlier value.
				intent.putExtra("extra_dynamic_comment_like", 0);
			}
		}
	}

	/**
	 * Filled in by triggerStopPlayer while loading; destroy falls back to now minus startTime when
	 * it is 0.
	 */
	public long playWaitTime;
	public long startTime;

	public int getSource() {
		// The host must be a CMVideoPlayerActivity, or the cast throws ClassCastException.
		CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
		if (activity != null) {
			int pageSwitchState = activity.pageSwitchState;
			// Page switch state 4 overrides the resolution; for example, state 2 with resolution 0
			// and defaultSource 0 returns 0.
			if (pageSwitchState == 4) {
				return 4;
			}
		}
		int resolution = getResolution();
		if (resolution > 0) {
			return resolution;
		} else {
			return defaultSource;
		}
	}

	public final void destroy() {
		if (multiBeamInit != null) {
			multiBeamInit.restore();
		}
		// Caton stats are reported and the heartbeat stopped before the player is closed.
		reportCatonStats();

		stopHeartbeat();

		if (playerHolder != null) {
			playerHolder.closeVideo();
		}

		if (heartBeatStat != null) {
			heartBeatStat.stop();
			heartBeatStat = null;
		}

		ChatRecordManager.getInstance().clearRecords();
		releaseComponents();
		releaseImStateMachine();
		// The leave report goes out only when both the user id and the video id are non-empty.
		if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUserId()) && !TextUtils.isEmpty(videoInfo.getVideoId())) {
			reportLeaveVideoWatch(false);
		}

		if (!ignoreStats && videoInfo != null) {
			reportPlayStats();
		}

		if (monitorStarted) {
			MonitorManager mgr = MonitorManager.getInstance();
			mgr.dispatchEvent(MonitorManager.typeOne, null, null);
		}

		if (anchorDialogManager != null) {
			anchorDialogManager.clear();
			anchorDialogManager = null;
		}

		// Removes queued hide and heartbeat runnables and all handler messages so none run after
		// teardown.
		mBaseHandler.removeCallbacks(hideRunnable);
		setChatFlag(false);
		mBaseHandler.removeCallbacks(mHeartbeatRunnable);
		mHandler.removeCallbacksAndMessages(null);
		clearPendingAction();
		clearLikeExtra();

		if (videoInfo != null && videoInfo.isShortVideo()) {

			long waitTime = playWaitTime;
			// Example: with playWaitTime 0, startTime 1000 and the current time 4000, the wait
			// reported is 3000 ms.
			if (waitTime == 0) {
				waitTime = System.currentTimeMillis() - startTime;
			}
			if (playerHolder != null) {
				KewlPlayerVideoPlayStats stats = playerStats;
				// Stats saved earlier are preferred; otherwise the holder's current stats are
				// read.
				if (stats == null) {
					stats = playerHolder.getStats();
				}
				new BaseTracerImpl("kewl_video_stopcount")
						.putString("videoid", videoInfo.getVideoId())
						.putLong("times", stats.getBufferingCount())
						.putLong("loadingtime", waitTime)
						.putBoolean("isloading", !hasPrepared)
						.putString("service", getHost2(getVideoUrl()))
						.putLong("stoptime", stats.getTotalBufferingTime())
						.putString("vurl", getVideoUrl())
						.report();

				if (!algReported) {
					if (chatSdk != null) {
						chatSdk.onKeyboardHidden();
					}
					if (algDataUtil == null) {
						algDataUtil = new PostALGDataUtil();
					}
					// Watch time is whole seconds since creation, with division truncating:
					// created at 10000 and posted at 75500 gives 65.
					algDataUtil.postWatchTime(videoInfo.getExtraC(), (int) ((System.currentTimeMillis() - activityCreatedTime) / 1000L));
					algReported = true;
				}
			}
		}
		// Detaches the player callbacks so later player events no longer reach this fragment.
		if (playerHolder != null) {
			playerHolder.setCallback(null);
		}
		reportPlayEnd(0);

		if (playerHolder != null) {
			playerHolder.setBufferingCallback(null);
		}
		// bufferStartTime is left as it is; only the count and the hint flag are reset.
		bufferCount = 0;
		qualityTipShown = false;

		isRequestingPlay = false;
		lastPlayState = -1;
		lastNetState = -1;
		hasFinished = false;
	}

	/**
	 * Returns the URL's host. A null URL makes Uri.parse throw NullPointerException and gives an
	 * empty string; a URL with no host returns whatever getHost gives, which can be null.
	 */
	public final String getHost2(String url) {
		String s = "";
		try {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			return host;
		} catch (NullPointerException e) {

		}
		return s;
	}

	/**
	 * Shows the cover and close button again and empties both containers, so the screen falls back
	 * to its idle look.
	 */
	public void triggerStopPlayer() {
		KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");
		setDismissed(true);

		closePlayer();
		if (coverImage != null) {
			coverImage.setVisibility(View.VISIBLE);
		}
		if (mClose != null) {
			mClose.setVisibility(View.VISIBLE);
		}
		if (playerContainer2 != null) {
			playerContainer2.removeAllViews();
		}
		if (mOverlayView != null) {
			mOverlayView.removeAllViews();
		}

		if (multiBeamInit != null) {
			multiBeamInit.restore();
		}
		// Only a stop during loading sends this event. kid is "1" for online, "2" for other
		// non-short videos and "3" for offline short videos.
		if (isLoading && videoInfo != null) {
			// Stored in the field so destroy reuses this wait time.
			playWaitTime = System.currentTimeMillis() - startTime;

			DualTracerImpl.newTracer("kewl_140002")
					.putString("kid", videoInfo.isOnline() ? "1" : !videoInfo.isShortVideo() ? "2" : "3")
					.putString("status", "3")
					.putLong("wtime", playWaitTime)
					.putInt("errno", 0)
					.putString("errmsg", "")
					.putString("liveid2", videoInfo.getVideoId())
					.putString("streamname", getHost2(getVideoUrl()))
					.putString("serverip", LiveDnsCache.getInstance().getAddressString(getHost2(getVideoUrl())))
					.report();
		}
	}

	public final void updateDebugInfo() {
		// Does nothing unless the treasurebox is enabled and the debug view exists.
		if (!isTreasureboxEnabled() || debugInfoView == null) {
			return;
		}

		// The normal player branch needs both playerHolder and videoInfo; if either is missing,
		// the text is left unchanged.
		if ((!useVcallPlayer) && playerHolder != null && videoInfo != null) {
			String debugInfo = "";
			debugInfo += "vid: " + videoInfo.getVideoId() + "\n";
			debugInfo += "firstload: " + firstLoadTime + "\n";
			debugInfo += "vcallPlay: " + useVcallPlayer + "\n";
			debugInfo += "time: " + UTCTimeHelper.formatCountdown(videoInfo.getVideoTime()) + "\n";
			debugInfo += playerHolder.getPlayerInfoText();
			debugInfoView.setText(debugInfo);
		} else if (useVcallPlayer) {
			String debugInfo = "";
			debugInfo += "vcallPlay: " + useVcallPlayer + "\n";
			debugInfoView.setText(debugInfo);
		}
	}

	public final void updateVcallPlay() {
		if (videoInfo == null) {
			return;
		}
		// With play mode -1 and no video source, useVcallPlayer keeps its previous value.
		if (videoInfo != null && videoInfo.getPlayMode() == -1 && StringUtil.isNullOrEmpty(videoInfo.getVideoSource())) {
			return;
		}
		useVcallPlayer = isRelVcallPlay(videoInfo);

		KewlLiveLogger.log(AudienceVcallPlayer.TAG, "vcallPlayEnable  getVcallPlayer:  " + useVcallPlayer
				+ " getVcallPlyeyMode: " + videoInfo.getPlayMode() + "  isJoinRoom:  " + videoInfo.hasPlayModeBitOne()
				+ "  exitVcall:  " + videoInfo.hasPlayModeBitTwo() + "  VcallPlayServer :  " + videoInfo.hasPlayModeBit65536()
				+ "  IsIJKDecode : " + videoInfo.hasPlayModeBit131072());
	}

	public final boolean isLiveStream() {
		if (videoInfo == null) {
			return false;
		}
		return videoInfo.isVtypeTwo();
	}

	public boolean isPlayerActive() {
		if (useVcallPlayer) {
			return (getVcallPlayer() != null && getVcallPlayer().isPrepared());
		} else {
			return (playerHolder != null && playerHolder.isInPlaybackState());
		}
	}

	public final void releaseImStateMachine() {
		IMStats.getInstance().clear();
		// Unregisters from EventBus before releasing, so no events reach a released machine.
		if (imStateMachine != null && EventBus.getDefault().isRegistered(imStateMachine)) {
			EventBus.getDefault().unregister(imStateMachine);
		}
		if (imStateMachine != null)
			imStateMachine.release();
		imStateMachine = null;
		// Stop is reported for the video even when no state machine existed.
		if (videoInfo != null)
			VideoUtil.getInstance().notifyVideoStop(videoInfo.getVideoId());
	}

	public final Intent getIntent() {
		return attachedActivity.getIntent();
	}

	public final FragmentManager getSupportFragmentManager() {
		// Returns the child manager, so closeFragment's transaction acts on this fragment's own
		// children.
		return getChildFragmentManager();
	}

	public final void initImStateMachine() {
		KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine + " mVideoInfo = " + videoInfo);
		IMStats.getInstance().clear();
		IMStats.getInstance().markEnter();

		// Any earlier machine is released so only one is live at a time.
		if (imStateMachine != null) {
			imStateMachine.release();
			imStateMachine = null;
		}
		// Without a chat SDK the hosting activity is finished and no machine is built.
		if (chatSdk == null) {
			getActivity().finish();
			return;
		}
		// videoInfo is used without a null check, so it must be set before this call.
		imStateMachine = new IMStateMachine(attachedActivity, chatSdk, this, videoInfo.isOnline(), false, isChatRoomAvailable());
		imStateMachine.init();
		updateChatStatusFromVideo();
		if (isSpecialVideo() || isReplayVideo()) {
			setScrollCanClear(false);
		}
		// The session is opened with the current account and the anchor's details before the chat
		// state refresh, rank, source and layout are set.
		imStateMachine.initSession(AccountManager.getInstance().getCurrentAccount().uid,
				videoInfo.getVideoId(), AccountManager.getInstance().getCurrentAccount().nickName, AccountManager
						.getInstance().getCurrentAccount().face, videoInfo
						.getUserId(), videoInfo.getUname(),
				AccountManager.getInstance().getCurrentAccount().is_verified, isChatRoomAvailable(), videoInfo.getProgramme_id());
		imStateMachine.refreshChatState(videoInfo.getUserId(), videoInfo.getVideoId(), true);
		imStateMachine.setLiveRank(NearbyJoinManager.getInstance().joinIfNearby(videoInfo) ? 1 : 0);
		imStateMachine.setSource(getResolutionOrDefault());
		imStateMachine.setChatLayout(getSource());
		imStateMachine.setSourceFrom(videoInfo == null ? "" : videoInfo.getIdScore());
		notifyChatVideoInfo();
		// The join is reported with the connection state, but live chat starts only when an online
		// video's delegate is already connected.
		if (videoInfo.isOnline()) {
			if (imStateMachine.getDelegate().isConnected()) {
				IMStats.getInstance().reportJoin(isChatRoomAvailable() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, videoInfo.getVideoId(), true);
				imStateMachine.startLive(AccountManager.getInstance().getCurrentAccount().uid, videoInfo.getVideoId(),
						AccountManager.getInstance().getCurrentAccount().nickName, AccountManager.getInstance()
								.getCurrentAccount().face, AccountManager.getInstance().getCurrentAccount().is_verified, isChatRoomAvailable());
			} else {
				IMStats.getInstance().reportJoin(isChatRoomAvailable() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, videoInfo.getVideoId(), false);
			}
		}

		// Start is reported for online and offline videos alike.
		VideoUtil.getInstance().notifyVideoStart(videoInfo.getVideoId(), videoInfo.getUserId(), videoInfo.isOnline(), this);
	}

	public final boolean isStarted2() {
		return mIsPaid;
	}

	@Override
	public ViewGroup getOverlayContainer() {
		return vcallContainer;
	}

	public PopupWindow popupWindow = null;

	/**
	 * 关注指引弹窗
	 */
	public final boolean showFollowDialog() {
		// Checked in order: host, data, chat pause state, minimum gap since lastFollowDialogTime,
		// the remote switch, then the per-day and count limits. For example, a 60000 ms gap with
		// the last dialog 30000 ms ago returns false.
		if (attachedActivity == null) {
			return false;
		}
		/* video 为空，不显示弹窗*/
		if (videoInfo == null || accountInfo == null || chatSdk == null || chatSdk.isPaused) {
			return false;
		}
		if (System.currentTimeMillis() - lastFollowDialogTime < RemoteConfig.getViewEndToFollowDuration()) {
			return false;
		}
		if (RemoteConfig.getViewEndToFollowShow() != 1) {
			return false;
		}
		if (!RemoteConfig.shouldShowGuide(RemoteConfig.exitFollowGuideDayKey, RemoteConfig.exitFollowGuideCountKey)) {
			return false;
		}

		final ExitFollowDialog exitFollowDialog = ExitFollowDialog.create(attachedActivity, accountInfo.face);
		exitFollowDialog.setClickListener(new ExitFollowClickListener(this));
		exitFollowDialog.setCanceledOnTouchOutside(true);
		exitFollowDialog.show();
		// Recorded after show so the day and count limits include this showing;
		// lastFollowDialogTime is not updated here.
		RemoteConfig.recordGuideShown(RemoteConfig.exitFollowGuideDayKey, RemoteConfig.exitFollowGuideCountKey);
		AccountReportUtil.reportFollowDefault(1, 18, videoInfo.getUserId(), AccountManager.getInstance().getUid());
		return true;
	}

	/**
	 * Cleared and set to null in destroy.
	 */
	public AnchorDialogQueryManager anchorDialogManager;

	/**
	 * Returns true to block the paid-live flow and false only when the video id is present, the
	 * video is not deleted, the source is empty or the private flag is non-zero, and the network
	 * is up.
	 */
	public final boolean checkPaidLiveBlocked() {
		if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoId())) {
			Log.d("PaidLiveBroadcast", "videoDataInfo or video id is empty, return");
			return true;
		}
		if (videoInfo.isDelete()) {
			Log.d("PaidLiveBroadcast", "not online video, return");
			return true;
		}
		// A non-empty source with a private flag of 0 counts as not paid, so it is blocked.
		if (!TextUtils.isEmpty(videoInfo.getVideoSource())
				&& videoInfo.getIsPrivate() == 0) {
			Log.d("PaidLiveBroadcast", "not paid live broadcast, return");
			return true;
		}
		if (NetworkUtil.isNetworkAvailable(ApplicationDelegate.getApplicationContext())) {
			return false;
		}
		Log.d("PaidLiveBroadcast", "network not available, return");
		return true;
	}

}
