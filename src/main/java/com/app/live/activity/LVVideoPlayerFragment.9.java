package com.app.live.activity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerConfiguration;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.pay.PaidLiveManager;
import com.app.live.utils.CommonConflict;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.CalvaTraLiveInterface;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.NearbyJoinManager;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.AudienceVcallPlayer;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.stats.IMStats;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.bulletin.BulletinPresenter;
import app.live.player.callback.FragmentMessageHandler;
import app.live.player.callback.MoreActionListener;
import app.live.player.callback.PlayerFraDelegate;
import app.live.player.callback.ScreenshotTask;
import app.live.player.callback.VCallLayoutListener;
import app.live.player.callback.VCallUiListener;
import app.live.player.callback.DelayedStartTask;
import java.util.Random;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate , ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {


    /**
     * This one static configuration is shared by every holder this class creates.
     */
    public static IKewlPlayerConfiguration sPlayerConfiguration = new KewlPlayerConfiguration();

    public KewlPlayerVideoHolder mPlayerHolder;

    public AccountInfo mAuthorInfo;

    public VideoDataInfo mVideoInfo;

    public LowMemImageView mPrepare_animation = null;

    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;

    public int mStemFrom = 0;
    public int mEndError;

    public boolean isQueryInfoFinish;

    public int mVideoKcoinCount;

    public boolean mbLoadingViewShow = false;
    public boolean mBLive;

    /**
     * This starts true, so finishStopPlayer does nothing until it is set to false.
     */
    public boolean mDimissState = true;

    public BaseFra mWebViewFragment = null;
    public FrameLayout mH5Framlayout = null;

    public FrameLayout mTriviaShareLayout = null;
    public BaseFra mTriviaShareFragment = null;

    public BaseFra mTopContributionFra;
    public FrameLayout mTopContributionContainer;

	public AnchorDialogQueryManager mAnchorDialogQueryManager;

    public boolean mUserStop = false;

    public boolean isUseVcallPlayer = false;
    public AudienceVcallPlayer mAudienceVcallPlayer;

    public ViewGroup mVCallContainer;

    public BaseFra mGroupShareFragment;

    public PaidLiveManager mPaidLiveManager;

    public Handler mHandler = new FragmentMessageHandler(this);

	public ScrollFrameLayout scrollFrameLayout;

	public ChestManager.OnMoreActionListener onMoreActionListener = new MoreActionListener(this);

    public boolean enableViewPagerScroll() {
        // View pager scrolling is turned off for as long as a vcall is running.
        return !isVCalling();
    }

    public MultiBeamInit multiBeamInit = new MultiBeamInit();

    public UpLiveHeartBeatStat upLiveHeartBeatStat;

    public boolean mShouldFinishOnVCallStop = false;

    public boolean mShouldRestartPlayerOnVCallStop = false;

    public FrameLayout anchorleaveLoadingRoot = null;

    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;

    public boolean showWebViewFragment = false;

    public boolean mIsEndState = false;

    public AnchorDialogQueryManager getAnchorDialogCacheManager() {
        return mAnchorDialogQueryManager;
    }

    @Override
    public void doCommand(VideoUtil.Command cmd, VideoUtil.CommandDelegate.Callback callback) {
        // Every command fails through the callback unless a player holder exists and the active
        // player is playing, so callers always get an answer.
        if (mPlayerHolder == null || !isInPlayerPlayIng()) {
            doCommandCallback(callback, false, null);
            return;
        }
        switch (cmd) {
            case CMD_SCREENSHOT:
                // The screenshot is posted to the handler, not taken inline; ScreenshotTask gets
                // the callback and answers it later.
                mBaseHandler.post(new ScreenshotTask(this, callback));
                break;
            // Unhandled commands still report failure, so no caller waits on a callback that never
            // comes.
            default:
                doCommandCallback(callback, false, null);
                break;
        }
    }

    public boolean getLoadingViewStatus() {
        return mbLoadingViewShow;
    }

    public ViewGroup getAnchorLoading() {
        return anchorleaveLoadingRoot;
    }

    // is paid live and show broadcast dialog
    public boolean isPaidDialogShowing() {
        return mPaidLiveManager != null && mPaidLiveManager.isBroadcastDialogShowing();
    }

    public LowMemImageView getmPrepareAnimation() {
        return mPrepare_animation;
    }

    public ScrollFrameLayout getScrollFrameLayout() {
        return scrollFrameLayout;
    }

    public boolean isQueryInfoFinish() {
        return isQueryInfoFinish;
    }

    public boolean getBLive() {
        return mBLive;
    }

    public int getComeFrom() {
        return mStemFrom;
    }

    public int getDiamondCount() { return mVideoKcoinCount; }

    public KewlPlayerVideoHolder getMediaPlayerHolder() {
        return mPlayerHolder;
    }


    public boolean getIsEndState() {
        return mIsEndState;
    }

    public boolean getDismissState() {
        return mDimissState;
    }

    public int getEndError() {
        return mEndError;
    }

    public boolean getUseVcallPlayer() {
        return isUseVcallPlayer;
    }

    public ChestManager.OnMoreActionListener getOnMoreActionListener() {
        return onMoreActionListener;
    }

    @Override
    public ViewGroup getVCallContainer() {
        return mVCallContainer;
    }

    public Bitmap getCurrentVideoFrame() {
        if (mPlayerHolder == null) {
            return null;
        }
        return mPlayerHolder.getLastFrame();
    }

    public Double getPalyCurrentTime() {
        if (mPlayerHolder != null) {
            return mPlayerHolder.getCurrentTime();
        }
        // With no holder this reports 0.0, not null.
        return 0.0;
    }

    @Override
    public int getFanLevel() {
        if (imStateMachine != null) {
            return imStateMachine.getFanLevel();
        }
        return 0;
    }

    @Override
    public int getGuardType() {
        if (imStateMachine != null) {
            return imStateMachine.getGuardType();
        }
        return 0;
    }

    @Override
    public String getMyRewardPrivilege() {
        if (imStateMachine != null) {
            return imStateMachine.getMyRewardPrivilege();
        }
        return "";
    }

    public void finishStopPlayer() {
        // Both vcall flags are cleared before vcallStop, so vcallStop sees them false even if they
        // were set earlier.
        if (mDimissState) {
            return;
        }
        mUserStop = true;
        stopPlayer(1);
        if (isVCalling()) {
            mShouldRestartPlayerOnVCallStop = false;
            mShouldFinishOnVCallStop = false;
            vcallStop();
        }
    }

    public boolean isShowWebViewFragment() {
        return showWebViewFragment;
    }

    public void hideWebViewFragment() {
        // These hide methods skip all fragment work once the fragment or its activity is finishing
        // or destroyed. commitAllowingStateLoss avoids the exception a commit throws after state
        // is saved, but the removal may not survive a restore.
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        showWebViewFragment = false;
        setLiveState(true);
        setIsCanScroll(true);
        if (mWebViewFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mWebViewFragment);
            ft.commitAllowingStateLoss();
            mWebViewFragment = null;
            // This assumes mH5Framlayout is set whenever mWebViewFragment is non-null.
            mH5Framlayout.setVisibility(View.GONE);
        }

        if (chatFragment != null) {
            chatFragment.hideWebView();
        }
    }

    public void hideTriviaShare() {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(true);
        if (mTriviaShareFragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mTriviaShareFragment);
            ft.commitAllowingStateLoss();
            mTriviaShareFragment = null;

            mTriviaShareLayout.setVisibility(View.GONE);
        }
        if (chatFragment != null) {
            chatFragment.hideTriviaShare();
        }
    }

    public void hideTopContributionFragment() {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(true);
        if (mTopContributionFra != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mTopContributionFra);
            ft.commitAllowingStateLoss();
            mTopContributionFra = null;
            mTopContributionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the other hide methods, this one has no finishing check, and it re-enables scrolling
     * even when nothing was shown.
     */
    public void hideGroupShareFragment() {
        if (mGroupShareFragment != null) {
            mGroupShareFragment.finish();
            getSupportFragmentManager().beginTransaction().remove(mGroupShareFragment).commitAllowingStateLoss();
            mGroupShareFragment = null;
            setLiveState(true);
        }
        setIsCanScroll(true);
    }

    public AccountInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    public String getUserHeadUrl() {
        // Fallback order is author head image, author cover, video uface, then small cover. Empty
        // strings count as missing, and null is returned when none is set.
        if (mAuthorInfo != null) {
            if (!TextUtils.isEmpty(mAuthorInfo.headImgUrl)) {
                return mAuthorInfo.headImgUrl;
            } else if (!TextUtils.isEmpty(mAuthorInfo.cover)) {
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

    public int getUserAnchorLevel() {
        if (mAuthorInfo != null) {
            return mAuthorInfo.anchor_level;
        }
        return 0;
    }

    public IMStateMachine getImStateMachine() {
        return imStateMachine;
    }

    public void initPlayerHolder(boolean useHolder) {
        onNetRequestStart();

        KewlLiveLogger.log("CMVideoPlayerFragment", "initPlayerHolder   isUseVcallPlayer\uff1a  "+String.valueOf(isUseVcallPlayer));
        // The vcall player and the holder player are alternatives. Each branch sets up one of
        // them, and the holder branch releases the vcall player first.
        if (isUseVcallPlayer) {
            initVcallPlayer(mVideoInfo);
            onPlayerLoadingShouldShow(true);
            mVCallContainer.addOnLayoutChangeListener(new VCallLayoutListener(this));
        } else {
            releaseVcallPlayer();
            // a holder handed over from the previous screen is reused when present
            String playeHolderName = getIntent().getStringExtra("extra_player_video_holder_"
                    + mVideoInfo.getVideoId());
            // The extra key ends with the video id, so a holder is reused only for the same video.
            // For example, id "123" reads "extra_player_video_holder_123".
            if(playeHolderName != null){
                mPlayerHolder = KewlPlayerVideoHolder.getHolderByName(playeHolderName);
            }
            KewlLiveLogger.log("CMVideoPlayerFragment"," CMFRA  initPlayerHolder start   playeHolderName:  "+String.valueOf(playeHolderName)
                    +" holder this : "+String.valueOf(mPlayerHolder)+"   Fragment this  : "+String.valueOf(this));

            // A new holder is built only when none was handed over, sized for short video when the
            // info says so.
            if (mPlayerHolder == null) {
                mPlayerHolder = new KewlPlayerVideoHolder(act, sPlayerConfiguration,
                        mVideoInfo != null && mVideoInfo.isShortVideo());
            }
            // Player callbacks are attached only when useHolder is true.
            if (useHolder) {
                setPlayCallBack();
            }
            // A source is set only for a non-empty videosrc with getIspvt() equal to 0. Otherwise
            // the holder keeps whatever path it had.
            if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.getVideosrc()) &&
                    mVideoInfo.getIspvt() == 0 ){
                String uri = null;
                // For "calvatra:" sources the current user id is appended. For example,
                // "calvatra:abc?x=1" with uid 42 becomes "calvatra:abc?x=1&uid=42".
                if(mVideoInfo.getVideosrc().startsWith("calvatra:")){
                    uri = mVideoInfo.getVideosrc() + "&uid=" + AccountManager.getInst().getCurrentUserId();
                }else{
                    uri = mVideoInfo.getVideosrc();
                }
                // The path is not set again when the holder reports it already has this uri, so a
                // reused holder is not reset.
                if(!mPlayerHolder.isVideoPathSet(uri)) {
                    mPlayerHolder.setVideoPath(uri);
                }
                KewlLiveLogger.log("initPlayerHolder :  uri:  "+String.valueOf(uri));
            }
            setPlayerParentView();

        }
    }

    public void initChatView() {

        KewlLiveLogger.log("CMVideoPlayerFragment", " initChatView mVideoInfo = " + mVideoInfo + "  mVideoInfo.captureUrl "+mVideoInfo.getCaptureUrl());
        CalvaTraLiveInterface calvaTraInterface = CalvaTraClient.getInstance().getCalvaTraInterface();
        if(calvaTraInterface != null){
            chatFragment = calvaTraInterface.getChatFra(mVideoInfo);
        }
        // Everything below needs a chat fragment, so without one the activity is closed.
        if(chatFragment == null){
            //error
            getActivity().finish();
            return;
        }

        // Vcall wiring, share toast and task bonus apply only to online, non-short videos. Other
        // videos get only the landscape setting, and only when the shop config is enabled.
        if (!mVideoInfo.isShortVideo() && mVideoInfo.isOnline()) {
            chatFragment.setVCallDelegate(this);
            chatFragment.setmIsLandScreenEnable(isLandScreen());
            chatFragment.setShowTaskShareToast(mStemFrom == 24);
            chatFragment.setIVCallUIListener(new VCallUiListener(this));
            chatFragment.setHasPelmeNia(mVideoInfo.getCoin_task() == 1);

            // test account on the debug server: simulate a delayed request
            if(AccountManager.getInst().getCurrentUserId().equals("100000000000000000")&&CommonConflict.DEBUG_SERVER_ENV && !mVideoInfo.isNineVideo()&& !mVideoInfo.isUnionVideo()) {
                Random random = new Random();
                int delay = random.nextInt(2000);
                Log.i("xyz","\u6a21\u62df\u8bf7\u6c42\u63a5\u53e3\u65f6\u95f4 "+delay);
                mHandler.postDelayed(new DelayedStartTask(this), delay);
            }else if(mVideoInfo.isNineVideo()|| mVideoInfo.isUnionVideo()){
                // nine and union videos skip the new user guide
            }else {
                boolean whatchLiveGiftGuide = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                        .getWhatchLiveGiftGuide();
                Activity act = this.act;
                // The new user guide runs only inside CMVideoPlayerActivity with no check-in
                // result and the gift guide config off.
                if (act instanceof CMVideoPlayerActivity
                        && ((CMVideoPlayerActivity) act).getCheckInResult() == null && !whatchLiveGiftGuide) {
                    doNewUserGuide();
                }
            }
        } else if (LVConfigManager.configEnable.is_shop) {
            chatFragment.setmIsLandScreenEnable(isLandScreen());
        }

        // All listeners and delegates are set before chatFragmentCommit, so the committed fragment
        // already has them.
        setFragmentVideoInfo(false);
        chatFragment.setChatFraCMCallBack(this);
        chatFragment.setChatRoomMsgListener(this);
        chatFragment.setChatFraCMForwardIntent(this);
        chatFragment.setChatFraBaseCallBack(this);
        refreshChatInfo();
        chatFragment.setAnchorDialogCacheManager(mAnchorDialogQueryManager);
        chatFragment.setCMVideoPlayerFraDelegate(new PlayerFraDelegate(this));
        chatFragmentCommit();
        if (chatFragment instanceof ChatFraBase) {
            // The presenter is not kept here; it is built only when the chat fragment is a
            // ChatFraBase.
            new BulletinPresenter((ChatFraBase) chatFragment, mBaseHandler);
        }
    }

    public void initChatRoom() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "  imStateMachine = " + imStateMachine+" mVideoInfo = "+mVideoInfo);

        // IM stats are reset at every room init, so counts from a previous room do not carry over.
        IMStats.getInstance().clear();
        IMStats.getInstance().registerInit();

        // Only one state machine is live at a time; the old one is released before a replacement
        // is built.
        if (imStateMachine != null) {
            imStateMachine.release();
            imStateMachine = null;
        }
        if (chatFragment == null) {
            getActivity().finish();
            return;
        }
        imStateMachine = new IMStateMachine(act, chatFragment, this,
                mVideoInfo.isOnline(), false,usingCMIM());
        imStateMachine.init();
        setTriviaState();
        // screen clearing is disabled for audio lives
        if (isBeamAudio() || isAudioLive()) {
            setCanScreenClear(false);
        }
        imStateMachine.initUserInfo(AccountManager.getInst().getAccountInfo().uid,
                mVideoInfo.getVideoId(),
                AccountManager.getInst().getAccountInfo().nickName,
                AccountManager.getInst().getAccountInfo().headImgUrl,
                mVideoInfo.getUserId(),
                mVideoInfo.getUname(),
                AccountManager.getInst().getAccountInfo().is_verified,
                usingCMIM(),
                mVideoInfo.getProgramme_id());
        imStateMachine.setAnchorVideo(mVideoInfo.getUserId(), mVideoInfo.getVideoId(), true);
        imStateMachine.setNearbyJoin(NearbyJoinManager.getInstance().isNearbyJoin(mVideoInfo) ? 1 : 0);
        imStateMachine.setSource(getSource2());
        imStateMachine.setStatSource(getSource());
        imStateMachine.setIdScore(mVideoInfo == null ? "" : mVideoInfo.getIdscore());
        setOfficialChannelState();

        // The room is joined only for online videos whose IM client is already connected.
        // Otherwise only the "not connected at entrance" stat is recorded, and offline videos
        // record nothing.
        if(mVideoInfo.isOnline()){
            if (imStateMachine.getImClient().isConnected()) {
                IMStats.getInstance().recordConnectedAtEntrance(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                        mVideoInfo.getVideoId(), true);
                imStateMachine.joinRoom(AccountManager.getInst().getAccountInfo().uid, mVideoInfo.getVideoId(),
                        AccountManager.getInst().getAccountInfo().nickName, AccountManager.getInst().getAccountInfo().headImgUrl,
                        AccountManager.getInst().getAccountInfo().is_verified,usingCMIM());
            }else {
                IMStats.getInstance().recordConnectedAtEntrance(usingCMIM() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun,
                        mVideoInfo.getVideoId(), false);
            }
        }
        // This fragment is passed as the VideoUtil.CommandDelegate for this video, which is how
        // doCommand gets called.
        VideoUtil.getInstance().notifyVideoStart(mVideoInfo.getVideoId(), mVideoInfo.getUserId(),
                mVideoInfo.isOnline(), this);
    }

    /**
     * This checks whichever player this fragment uses, so it never reads the holder while the
     * vcall player is in use.
     */
    public boolean isInPlayerPlayIng() {
        if (isUseVcallPlayer) {
            return getAudienceVcallPlayer() != null && getAudienceVcallPlayer().isStarted();
        }

        return mPlayerHolder != null && mPlayerHolder.isPlaying();
    }

    public int getShowCategory() {
        if (mVideoInfo != null) {
            return mVideoInfo.getShowCategory();
        }
        return 0;
    }

    public int getSource() {
        // This assumes the host activity is a CMVideoPlayerActivity; any other host makes the cast
        // throw. A switch state of 4 takes priority over everything else.
        CMVideoPlayerActivity playerActivity = (CMVideoPlayerActivity)getActivity();
        if (playerActivity != null && playerActivity.mSwitchState == 4) {
            return 4;
        }
        int showCategory = getShowCategory();
        // A positive show category wins over mStemFrom. For example, category 0 with mStemFrom 7
        // gives 7, and category 3 gives 3.
        if (showCategory > 0) {
            return showCategory;
        }
        return mStemFrom;
    }

    /**
     * This is the same as getSource without the switch-state check, so the two can differ only
     * while mSwitchState is 4.
     */
    public int getSource2() {
        int showCategory = getShowCategory();
        if (showCategory > 0) {
            return showCategory;
        }
        return mStemFrom;
    }

    public ILiveContext getLiveContextImpl() {
        if (chatFragment != null) {
            return chatFragment.MANAGER_IMPL;
        }
        return null;
    }

    @Override
    public int getPlayerShowWidth() {
        return mPlayerShowWidth;
    }

    @Override
    public int getPlayerShowHeight() {
        return mPlayerShowHeight;
    }

    @Override
    public Intent getPreviousIntent() {
        return this.getIntent();
    }

    public boolean isOfficialChannelLive(VideoDataInfo info) {
        return (info != null && info.isOfficialChannelLive());
    }

    public void markQueryInfoFinish() {
        isQueryInfoFinish = true;
    }

    public AudienceVcallPlayer getAudienceVcallPlayer() {
        return mAudienceVcallPlayer;
    }

    public ChatFraSdk getChatFragment() {
        return chatFragment;
    }

    public UpLiveHeartBeatStat getUpLiveHeartBeatStat() {
        return upLiveHeartBeatStat;
    }

    public VideoDataInfo getPlayerVideoInfo() {
        return mVideoInfo;
    }

    public MultiBeamInit getBeamInitData() {
        return multiBeamInit;
    }

    public BeamClient getBeamClient() {
        // A vcall player must exist; unlike the other getters there is no null fallback.
        return mAudienceVcallPlayer.getBeamClient();
    }
}
