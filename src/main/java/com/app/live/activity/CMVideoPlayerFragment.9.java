package com.app.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import com.app.live.callback.CallbackHandler;
import com.app.live.callback.LiveRefreshCallback;
import com.app.live.callback.MockRequestRunnable;
import com.app.live.callback.PlayerDelegate;
import com.app.live.callback.VcallLayoutListener;
import com.app.live.callback.VcallUiListener;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerConfiguration;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.bulletin.BulletinPresenter;
import com.live.immsgmodel.JoinChatroomMsgContent;
import java.util.Random;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback,
		IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
		ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
		IKewlPlayerBufferingCallback {

	/**
	 * This configuration is static and shared by every instance and every holder created here.
	 */
	public static IKewlPlayerConfiguration sPlayerConfiguration = new KewlPlayerConfiguration();

	public DirectionalViewPager mContainer = null;
	public LowMemImageView mPrepare_animation = null;
	public LowMemImageView mPrepare_animation_floor = null;
	public int mStemFrom = 0;

	public boolean mbIsLiving = false;

	public BaseFra mWebViewFragment = null;
	public FrameLayout mH5Framlayout = null;

	public FrameLayout mTriviaShareLayout = null;
	public BaseFra mTriviaShareFragment = null;
	public BaseFra mTopContributionFra;
	public FrameLayout mTopContributionContainer;
	public BaseFra mGroupShareFragment;

	public ViewGroup mRootView = null;

	public PlayerViewRoot mPlay_view_root_container = null;
	public LowMemImageView getmPrepareAnimation() {
		return mPrepare_animation;
	}
	
	public ChatFraSdk chatFragment;
	public CircleRotateLoadingView mWatchLoadingView;
	public View mClose;
	public boolean mUserStop = false;

	public boolean isUseVcallPlayer = false;
    public IMStateMachine imStateMachine;
	public ViewGroup mVCallContainer;
	public ViewGroup mPlayerView;
	public ViewGroup mLandPlayerView;
	public TextView mPlayerInfoView;
	public KewlPlayerVideoHolder mPlayerHolder;

	@Override
	public ViewGroup getVCallContainer() {
		return mVCallContainer;
	}

	public Handler mHandler = new CallbackHandler(this);
	public boolean mShouldFinishOnVCallStop = false;
	public boolean mShouldRestartPlayerOnVCallStop = false;
	public VideoDataInfo mVideoInfo;

	public int mBufferCount;
	public long mLastBufferingStartTime;
	
	public AnchorDialogQueryManager mAnchorDialogQueryManager;

	public boolean isQueryInfoFinish;
	public AccountInfo mAuthorInfo;
	
	/**
	 * Lookup order is author head, author cover, video face, then small cover. Empty strings count
	 * as missing, and null is returned when none is set.
	 */
	public String getUserHeadUrl() {
		if(mAuthorInfo != null) {
			if(!TextUtils.isEmpty(mAuthorInfo.headImgUrl)) {
				return mAuthorInfo.headImgUrl;
			} else if(!TextUtils.isEmpty(mAuthorInfo.cover)) {
				return mAuthorInfo.cover;
			}
		}
		
		if(mVideoInfo != null) {
			if(!TextUtils.isEmpty(mVideoInfo.getUface())) {
				return mVideoInfo.getUface();
			} else if(!TextUtils.isEmpty(mVideoInfo.getSmallCover())) {
				return mVideoInfo.getSmallCover();
			}
		}
		
		return null;
	}

	public long mDebugCreateTime;

	public PaidLiveManager mPaidLiveManager;
	public ViewGroup mPaidLiveDanmakuContainerView;
	public LiveRefreshPresenter mLiveRefreshPresenter;

    public MultiBeamInit multiBeamInit = new MultiBeamInit();

	public boolean showWebViewFragment = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPaidLiveManager = new PaidLiveManager(mBaseHandler, getActivity());
		mLiveRefreshPresenter = new LiveRefreshPresenter(new LiveRefreshCallback(this));
		ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setConfigFlag(false);
	} 

	public void hideWebViewFragment() {
		// These hide methods return early while this fragment or its activity is finishing or
		// destroyed. A fragment transaction on a destroyed activity throws.
		if(isFinish2() || act.isFinishing() || act.isDestroyed()){
			return;
		}
		showWebViewFragment = false;
		setLiveState(true);
		setIsCanScroll(true);

		if (mWebViewFragment != null) {
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mWebViewFragment);
			// commitAllowingStateLoss permits the removal after state has been saved. The removal
			// is then not recorded in the saved state.
			fragTransaction.commitAllowingStateLoss();
			mWebViewFragment = null;
			mH5Framlayout.setVisibility(View.GONE);
		}
		ChatFraSdk fragment = chatFragment;
		if (fragment != null) {
			fragment.hideWebView();
		}
	}

	public void hideTopContributionFragment() {
		if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
			return;
		}
		setLiveState(true);

		if (mTopContributionFra != null) {
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mTopContributionFra);
			fragTransaction.commitAllowingStateLoss();
			mTopContributionFra = null;
			mTopContributionContainer.setVisibility(View.GONE);
		}
	}

	public void hideTriviaShare() {
		if(isFinish2() || act.isFinishing() || act.isDestroyed()){
			return;
		}
		setLiveState(true);
		if (mTriviaShareFragment != null) {
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mTriviaShareFragment);
			fragTransaction.commitAllowingStateLoss();
			mTriviaShareFragment = null;
			mTriviaShareLayout.setVisibility(View.GONE);
		}
		ChatFraSdk fragment = chatFragment;
		if (fragment != null) {
			fragment.hideTriviaShare();
		}
	}

	/**
	 * Unlike the other hide methods, this one has no finishing check. It also re-enables scrolling
	 * even when no share fragment exists.
	 */
	public void hideGroupShareFragment() {
		if (mGroupShareFragment != null) {
			mGroupShareFragment.finish();
			FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
			fragTransaction.remove(mGroupShareFragment);
			fragTransaction.commitAllowingStateLoss();
			mGroupShareFragment = null;
			setLiveState(true);
		}
		setIsCanScroll(true);
	}

	public void initChatView() {
		// mVideoInfo is dereferenced here, so it must be set before initChatView runs.
		KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + mVideoInfo + "  mVideoInfo.captureUrl " + mVideoInfo.getCaptureUrl());

		CalvaTraLiveInterface calvaTraInterface = CalvaTraClient.getInstance().getCalvaTraInterface();
		if (calvaTraInterface != null) {
			chatFragment = calvaTraInterface.getChatFra(mVideoInfo);
		}
		// Without a chat fragment the activity is finished and none of the wiring below runs.
		if (chatFragment == null) {
			getActivity().finish();
			return;
		}
		// The vcall delegate, UI listener and guide apply only to online videos that are not short
		// videos.
		if (!mVideoInfo.isShortVideo() && mVideoInfo.isOnline()) {
			chatFragment.setVCallDelegate(this);
			chatFragment.setmIsLandScreenEnable(isLandScreen());
			chatFragment.setShowTaskShareToast(mStemFrom == 24);
			chatFragment.setIVCallUIListener(new VcallUiListener(this));
            chatFragment.setHasPelmeNia(mVideoInfo.getCoin_task() == 1);

			// Debug server only: simulate a delayed request for a test account
			if (AccountManager.getInst().getCurrentUserId().equals("100000000000000000") && CommonConflict.DEBUG_SERVER_ENV && !mVideoInfo.isNineVideo() && !mVideoInfo.isUnionVideo()){
				// The simulated delay is between 0 and 1999 ms.
				int time = new Random().nextInt(2000);
				Log.i("asmith", "模拟请求接口时间 " + time);
				mHandler.postDelayed(new MockRequestRunnable(this), time);

			} else if (!mVideoInfo.isNineVideo() && !mVideoInfo.isUnionVideo()) {
				boolean status = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isNewUserGuideShown();
				// The guide shows only inside CMVideoPlayerActivity, with no overlay info, and
				// only if it has not been shown before.
				if (act instanceof CMVideoPlayerActivity && (((CMVideoPlayerActivity) act).getOverlayInfo() == null) && !status) {
					doNewUserGuide();
				}
			}
		}
		setFragmentVideoInfo(false);

		// All callbacks and the cache manager are set before chatFragmentCommit, so they are in
		// place once the fragment is committed.
		chatFragment.setChatFraCMCallBack(this);
		chatFragment.setChatRoomMsgListener(this);
		chatFragment.setChatFraCMForwardIntent(this);
		chatFragment.setChatFraBaseCallBack(this);

		refreshChatInfo();
		chatFragment.setAnchorDialogCacheManager(mAnchorDialogQueryManager);
		chatFragment.setCMVideoPlayerFraDelegate(new PlayerDelegate(this));
		chatFragmentCommit();

		if (chatFragment instanceof ChatFraBase) {
			new BulletinPresenter((ChatFraBase) chatFragment, mBaseHandler);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The root view is inflated and initPage runs once per instance. A later onCreateView
		// returns the same view.
		if (mRootView == null) {
			mRootView = (ViewGroup) (inflater.inflate(R.layout.activity_player, container, false));

			mPrepare_animation = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_preview);
			mPrepare_animation_floor = (LowMemImageView) mRootView.findViewById(R.id.img_watch_loading_floor);
			mPlay_view_root_container = (PlayerViewRoot)mRootView.findViewById(R.id.play_view_root_container);
			
			mWatchLoadingView = (CircleRotateLoadingView) mRootView.findViewById(R.id.loading_watch);
			mClose = mRootView.findViewById(R.id.img_close);
			
			mClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					closeClick(true);
				}

			});
			initPage();
		}

		return mRootView;
	}

    public void initPlayerHolder(boolean isInit) {
        onNetRequestStart();
        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder " + "  isUseVcallPlayer：  " + isUseVcallPlayer);
        // The vcall branch returns before releaseVcallPlayer. The normal branch releases the vcall
        // player first, so the two players are not both set up.
        if (isUseVcallPlayer) {
            initVcallPlayer(mVideoInfo);
            onPlayerLoadingShouldShow(true);
            mVCallContainer.addOnLayoutChangeListener(new VcallLayoutListener(this));
			return;
        }
        releaseVcallPlayer();
        // The holder name is keyed by video id. A holder handed over through the intent is reused,
        // and a new one is created only when none matches.
        String videoHolderName = this.getIntent().getStringExtra("extra_player_video_holder_" + mVideoInfo.getVideoId());
        if (videoHolderName != null) {
            mPlayerHolder = KewlPlayerVideoHolder.fromName(videoHolderName);
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMFRA " + " initPlayerHolder start   playeHolderName: " + " " + videoHolderName + " holder this : " + mPlayerHolder + "   Fragment this " + " : " + CMVideoPlayerFragment.this);
        if (mPlayerHolder == null) {
            mPlayerHolder = new KewlPlayerVideoHolder(act, sPlayerConfiguration, mVideoInfo != null && mVideoInfo.isShortVideo());
        }
        // Callbacks are attached only when isInit is true. Calls with false keep the existing
        // ones.
        if(isInit) {
            setPlayCallBack();
        }
        // A path is set only for a non-empty source with getIspvt() equal to 0. Otherwise the
        // holder keeps whatever path it already had.
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideosrc()) && mVideoInfo.getIspvt() == 0) {
            String url;
            // For "calvatra:" sources the current user id is added with "&", not "?". The source
            // string is used as is and only gets the extra parameter.
            if (mVideoInfo.getVideosrc().startsWith("calvatra:")) {
                url = mVideoInfo.getVideosrc() + "&uid=" + AccountManager.getInst().getCurrentUserId();
            } else {
                url = mVideoInfo.getVideosrc();
            }
            // A holder taken from the intent may already carry this url. In that case it is not
            // given the same path again.
            if (!mPlayerHolder.hasVideoPath(url)) {
                mPlayerHolder.setVideoPath(url);
            }

            KewlLiveLogger.log("initPlayerHolder" + " :  uri: " + " " + url);
        }
        setPlayerParentView();
    }

	/**
	 * Which player is checked depends on isUseVcallPlayer.
	 */
	public boolean isInPlayerPlayIng() {
		if (isUseVcallPlayer) {
			return getAudienceVcallPlayer() != null && getAudienceVcallPlayer().isPlaying();
		} else {
			//处于播放状态
			return mPlayerHolder != null && mPlayerHolder.isPlaying();
		}
	}

	public boolean isOfficialChannelLive(VideoDataInfo videoDataInfo) {
		boolean isOfficialChannel = false;
		if (videoDataInfo != null) {
			if (videoDataInfo.isOfficialChannelLive()) {
				isOfficialChannel = true;
			}
		}
		return isOfficialChannel;
	}

	public boolean isQueryInfoFinish() {
		return isQueryInfoFinish;
	}

	public void markQueryInfoFinish() {
		isQueryInfoFinish = true;
	}

	@Override
	public void notifyVcallUiInitialized() {
		if(multiBeamInit != null) {
			multiBeamInit.notifyUiInitialized();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//横竖屏切换后,也要根据游戏直播处理
		if (!isGameLive()) {
			return;
		}
		if (mLandPlayerView == null) {
			return;
		}
		if (mPlayerHolder == null) {
			return;
		}
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			FrameLayout.LayoutParams landplayerParams = (FrameLayout.LayoutParams) mLandPlayerView.getLayoutParams();
			landplayerParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
			landplayerParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			landplayerParams.topMargin = 0;
			mLandPlayerView.setLayoutParams(landplayerParams);
			this.setSrollFrameLayoutLand(true);
		} else {
			// In portrait the land view is sized from the video's own width and height.
			setLandPlayerParams(mPlayerHolder.getmVideoWidth(), mPlayerHolder.getmVideoHeight());
			this.setSrollFrameLayoutLand(false);
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The create time is taken before the base class runs.
		mDebugCreateTime = System.currentTimeMillis();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(chatFragment != null){
			chatFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBeforeStartVCall(){//关闭播放器
		KewlLiveLogger.log("CMVideoPlayerFragment", "onBeforeStartVCall()");
		if (mContainer != null) {
			mContainer.setIsCanScroll(false);
		}
		if (mPlayerView != null) {
			mPlayerView.setVisibility(View.GONE);
			mPlayerView.removeAllViews();
		}
		stopPlayer(1);
		mVCallContainer.setVisibility(View.VISIBLE);
		// This flag records that the player was stopped for the call.
		mShouldRestartPlayerOnVCallStop = true;
		if(mPlayerInfoView != null) {
			mPlayerInfoView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBufferingStart() {
		Log.e("jdoe","onBufferingStart");

		// A start that arrives while a buffering period is still open closes that period instead
		// of opening a new one. Two starts in a row therefore count once in mBufferCount. A value
		// of 0 means no period is open.
		if (mLastBufferingStartTime > 0) {
			onBufferingEnd();
			return;
		}
		mBufferCount++;
		Log.e("jdoe","onBufferingStart mBufferCount :" + mBufferCount);

		// elapsedRealtime is monotonic and ignores wall-clock changes, so the later difference
		// cannot go negative.
		mLastBufferingStartTime = SystemClock.elapsedRealtime();
		showQualitySwitch();
	}

	@Override
	public void onBufferingEnd() {
		Log.e("jdoe","onBufferingEnd");
		if (mLastBufferingStartTime > 0) {
			// For example, a start at 10000 ms and an end at 12500 ms give 2500 ms.
			long bufferTime = SystemClock.elapsedRealtime() - mLastBufferingStartTime;
			Log.e("jdoe","onBufferingEnd bufferTime: " + bufferTime);
			showQualitySwitch();
			// Resetting to 0 closes the period, so a repeated end call does nothing.
			mLastBufferingStartTime = 0;
		}
	}

	public boolean isPaidDialogShowing() {
		return mPaidLiveManager != null && mPaidLiveManager.isDialogShowing();
	}


	@Override
	public void onCome(JoinChatroomMsgContent msg) {
		Log.d("CMVideoPlayerFragment", "onChatRoomMsg name: " + msg.getName() + ", logo: " + msg.getLogo() + ", uid: " + msg.getUid());
		if(mPaidLiveDanmakuContainerView ==  null || mPaidLiveManager == null) {
			return;
		}
		if(mVideoInfo !=  null && mVideoInfo.getIspvt() == 1 && mPaidLiveManager.isDialogShowing() && mVideoInfo.isOnline()){
			mPaidLiveManager.onUserJoin(msg);
		}
	}

	@Override
	public void onAudioMsg(GroupAudioOperMsgContent msgContent) {
		if (chatFragment != null) {
			 chatFragment.getAudioMsg(msgContent);
		}
	}

    /**
     * Back handling goes through the layers in order, whisper panel first. Each layer that handles
     * the press returns, so one press closes only one layer.
     */
    public void onBackPressedFragment() {
        if (chatFragment != null) {
			if(chatFragment.isWhisperPanelShowing()) {
				if (chatFragment != null) {
					chatFragment.onWhisperFraBackPress();
				}
				return;
			}
            if (chatFragment.isShowTriviaShare()) {
                hideTriviaShare();
                return;
            }
            if (isShowWebViewFragment()) {
                hideWebViewFragment();
                return;
            }

            if (chatFragment.isPlateShow()) {
                chatFragment.hidePlate();
                chatFragment.hidePlateH5();
                return;
            }
            if (isVCalling()) {
                // This flag records that back was pressed during a call before the close button is
                // clicked.
                mShouldFinishOnVCallStop = true;
                chatFragment.clickVcallCloseButton();
                return;
            }
        }

        if (mTopContributionFra != null && mTopContributionFra.isShow()) {
            hideTopContributionFragment();
            return;
        }

		if (mGroupShareFragment != null && mGroupShareFragment.isShow()) {
			hideGroupShareFragment();
			return;
		}
        // While an online live is running, back asks for confirmation instead of leaving.
        if (mVideoInfo != null && mVideoInfo.isOnline() && mbIsLiving) {
            if (!askForExitFollow()) {
                askForCancelLive();//进行提示
            }
        } else {
			//底部列表弹出,需要进行返回物理键选择
			if (chatFragment != null) {
				// Plate states 1 and 2 are reset to 0 by a back press.
				if (chatFragment.getDynamicBottomLayout() != null &&
						(chatFragment.getDynamicBottomLayout().plateState
								== 1
								||
								chatFragment.getDynamicBottomLayout().plateState
										== 2)) {
					chatFragment.getDynamicBottomLayout().setPlateState(0);
					return;
				}
				if (chatFragment.getCommentsParent() != null && chatFragment.getCommentsParent().getVisibility() == View.VISIBLE) {
					chatFragment.onCommentLayoutBack();
					return;
				}
				if (chatFragment.isGiftRankParentShow()) {
					chatFragment.onGiftRankBack();
					return;
				}
			}

				if(mWebViewFragment != null && mWebViewFragment.isShow()) {
					hideWebViewFragment();
				}

            // mUserStop is set before the activity's own back handling runs.
            mUserStop = true;
            if (act != null) {
                act.setResult(Activity.RESULT_OK);
                act.onBackPressed();
            }
        }
    }

	public void onConnect(boolean isConnect) {
		// Reconnect only once the connection is back and the live is online
		if(isConnect && mVideoInfo.isOnline()) {
            imStateMachine.reconnect();
		}
	}

	public boolean isShowWebViewFragment() {
		return showWebViewFragment;
	}
}
