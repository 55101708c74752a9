package com.app.live.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import core.gui.room.action.MoreActionListener;
import core.gui.room.action.PositiveClickListener;
import core.gui.room.action.NegativeClickListener;
import core.gui.room.action.DismissListener;
import core.gui.room.action.ScreenshotRunnable;
import core.gui.room.action.VideoResizeUpdateListener;
import com.app.common.runtime.ApplicationDelegate;
import com.app.common.util.StringUtil;
import com.app.homepage.presenter.LiveRefreshPresenter;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kinfoc.BaseTracerImpl;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.utils.UTCTimeHelper;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountActionSdkUtil;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.config.ConfigManager;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.guardin.GuardStage;
import com.app.util.FlavorUtils;
import com.app.util.LogUtils;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.VcallDimensUtils;
import com.app.view.ScrollFrameLayout;
import com.ixvatra.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.ChestManager;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.video.chat.stats.IMStats;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;

import de.greenrobot.event.EventBus;
import java.util.concurrent.atomic.AtomicInteger;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    public ChatFraSdk chatFragment;
    public IMStateMachine imStateMachine;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public AccountInfo mAuthorInfo;
    public boolean mBLive;
    public long mDebugWaitTime;
    public MyAlertDialog mDialogVCallQuit;
    public int mEndError;
    public boolean mLeaveLiveRoom;
    public LiveRefreshPresenter mLiveRefreshPresenter;
    public KewlPlayerVideoHolder mPlayerHolder;
    public TextView mPlayerInfoView;
    public VideoDataInfo mVideoInfo;
    public int mVideoKcoinCount;
    public ScrollFrameLayout scrollFrameLayout;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;
    public ValueAnimator videoResizeAnim;
    public ViewGroup mPlayingViewRoot = null;

    /*stem.from*/
    public int mStemFrom = 0;

    public boolean mbIsLiving = false;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean mbLoadingViewShow = false;
    public boolean mDimissState = true;
    public ReConnectRunnable reConnectRunnable = new ReConnectRunnable();
    public boolean canShowTreasureboxDialog = true;
    public AtomicInteger ati = new AtomicInteger(3);
    public ViewGroup mRootView = null;
    public boolean mUserStop = false;

    public boolean isUseVcallPlayer = false;//vcall流用新的播放器播放

    public ChestManager.OnMoreActionListener onMoreActionListener = new MoreActionListener(this);

    //VCall 停止才退出
    public boolean mShouldFinishOnVCallStop = false;
    //支持停止Vcall的时候 把被观看者的也播放起来
    public boolean mShouldRestartPlayerOnVCallStop = false;

    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public FrameLayout anchorleaveLoadingRoot = null;
    public int mPlayerShowWidth = 0;
    public int mPlayerShowHeight = 0;
    public boolean mIsEndState = false;
    public boolean smallVideo = false;

    public static void startShortVideo(Context context, Intent backIntent, VideoDataInfo dataInfo,
                                       VideoListDownloadWrapper wrapper, Bitmap bitmap, int comeFrom,
                                       String recommendObjectId, byte fromPage, byte fromTab, int fromTabPos) {
        startShortVideo(context, backIntent, null, dataInfo, wrapper, bitmap, comeFrom, recommendObjectId, "", fromPage, fromTab, fromTabPos);
    }

    public boolean getUseVcallPlayer() {
        return isUseVcallPlayer;
    }

    public AudienceVcallPlayer getAudienceVcallPlayer() {
        return mAudienceVcallPlayer;
    }

    /**
     * The checks run in order, so a video that is both union and nine is treated as union (3). A
     * video matching none of them uses room type 0.
     */
    public static void startVcallPlay(VideoDataInfo mVideoInfo, Intent mPreviousIntent) {
        AudienceVcallPlayer mAudienceVcallPlayer = new AudienceVcallPlayer();
        int  roomType  = 0;
        if(mVideoInfo.isUnionVideo()){
            roomType = 3;
        }else if(mVideoInfo.isNineVideo()){
            roomType = 8;
        }else if(mVideoInfo.isAudioLive()){
            roomType = 10;
        }
        CommonIMLive beamClient = FlavorUtils.createCommonIMLive(ApplicationDelegate.getApplication().getApplicationContext(), AccountManager.getInst().getCurrentUserId(), mVideoInfo.getTCRoomId(), roomType, false, 2, mVideoInfo.getIsVcallPlayIJKDeCode());
        beamClient.setViewerMode(true);
        beamClient.startPlayOneStream(mVideoInfo.getHostStreamId(), mVideoInfo.getUserId());
        mAudienceVcallPlayer.initPlayer(beamClient, mVideoInfo.getTCRoomId(), mVideoInfo.getUserId(), mVideoInfo.getHostStreamId(), mVideoInfo.getIsVcallPlayServer(), mVideoInfo.getIsVcallPlayIJKDeCode());
        // The same string, built from the video id, is bound to the player and put into the intent
        // as both extra name and value. Two videos with the same id therefore share one key.
        mAudienceVcallPlayer.bindHolderKey("extra_vcallplayer_video_holder_" + mVideoInfo.getVideoId());
        mPreviousIntent.putExtra("extra_vcallplayer_video_holder_" + mVideoInfo.getVideoId(), "extra_vcallplayer_video_holder_" + mVideoInfo.getVideoId());
        KewlLiveLogger.log("CMVideoPlayerFragment", " startVcallPlay:      mAudienceVcallPlayer:  " + mAudienceVcallPlayer);
    }

    // stops the player when the user left or it is not ready; otherwise only marks leaving the live room
    private void stop() {
        // Pending reconnects are cancelled first so a queued ReConnectRunnable cannot restart
        // playback after this stop.
        mBaseHandler.removeCallbacks(reConnectRunnable);
        if (!mUserStop) {
            if (mPlayerHolder == null || mPlayerHolder.isReady()) {
                // This test fails only when a holder exists and is in its playing state and either
                // the video is live or it is not live but not currently playing; in that case
                // leaving the room is always marked. When the test passes, leaving is marked only
                // for short videos.
                if ((mPlayerHolder == null || mbIsLiving || !isInPlayerPlayIng() || mPlayerHolder.isPlaying())
                        && (mPlayerHolder == null || !mbIsLiving || !isInPlayerPlayIng())) {
                    if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
                        mLeaveLiveRoom = true;
                    }
                } else {
                    mLeaveLiveRoom = true;
                }
            } else {
                stopPlayer(1);
            }
        } else {
            stopPlayer(1);
        }
        // The counter is put back to 3 on every path, whether or not the player was stopped.
        ati.set(3);
    }

    private void stopReplayComment() {
        if (isActivityAlive()) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                intent.putExtra("extra_dynamic_comment_like", 0);
            }
        }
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
    public int getGuardType() {
        if (imStateMachine != null) {
            return imStateMachine.getGuardType();
        }
        return 0;
    }

    @Override
    public int getFanLevel() {
        if (imStateMachine != null) {
            return imStateMachine.getFanLevel();
        }
        return 0;
    }

    @Override
    public void beGuardian(GuardStage.ChargeStage chargeStage) {
        if (imStateMachine != null) {
            int type = chargeStage.getType();
            switch (type) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 3:
                    type = 3;
                    break;
                default:
                    type = 1;
                    break;
            }
            imStateMachine.setGuardType(type);
        }
    }

    public int getDiamondCount() {
        return mVideoKcoinCount;
    }

    public IMStateMachine getImStateMachine() {
        return this.imStateMachine;
    }

    public ILiveContext getLiveContextImpl() {
        if (chatFragment != null) {
            return chatFragment.MANAGER_IMPL;
        }
        return null;
    }

    public KewlPlayerVideoHolder getMediaPlayerHolder() {
        return mPlayerHolder;
    }

    public boolean getBLive() {
        return mBLive;
    }

    public int getComeFrom() {
        return mStemFrom;
    }

    public AccountInfo getAuthorInfo() {
        return mAuthorInfo;
    }

    public VideoDataInfo getPlayerVideoInfo() {
        return mVideoInfo;
    }

    /**
     * Assumes the host activity is CMVideoPlayerActivity, since the cast fails otherwise. Source
     * type 4 overrides everything. After that, a positive show category wins, else mStemFrom is
     * used.
     */
    public int getSource() {
        CMVideoPlayerActivity videoActy = (CMVideoPlayerActivity) getActivity();
        if (videoActy != null && videoActy.sourceType == 4) {
            return 4;
        } else {
            int source = getShowCategory();
            if (source > 0) {
                return source;
            }
            return mStemFrom;
        }
    }

    /**
     * Same as getSource but without the activity override.
     */
    public int getSource2() {
        int source = getShowCategory();
        if (source > 0) {
            return source;
        }
        return mStemFrom;
    }

    /**
     * Returns 0.0 when there is no player holder.
     */
    public Double getPalyCurrentTime() {
        if (mPlayerHolder != null) {
            return mPlayerHolder.getCurrentTime();
        }
        return 0.0;
    }

    /**
     * Type 6 maps to 1, and both 8 and 9 map to 8. Any unlisted type leaves the video type as it
     * is.
     */
    public void changeVideoType(int videoType) {
        if (videoType == 1) {
            switchVideoType(1);
        } else if (videoType == 4) {
            switchVideoType(4);
        } else if (videoType == 8 || videoType == 9) {
            switchVideoType(8);
        } else if (videoType == 6) {
            switchVideoType(1);
        }
    }

    @Override
    public String getMyRewardPrivilege() {
        if (imStateMachine != null) {
            return imStateMachine.getRewardPrivilege();
        }
        return "";
    }

    public ChestManager.OnMoreActionListener getOnMoreActionListener() {
        return onMoreActionListener;
    }

    @Override
    public void closeClick(boolean flag) {
        // During a VCall the close is deferred: the flag asks for finishing once the VCall stops,
        // and only the close request is sent now.
        if (isVCalling() && !isShowFragWatchEnd() && chatFragment.isWatchLive()) {
            mShouldFinishOnVCallStop = true;
            chatFragment.clickVcallCloseButton();
            return;
        }

        // The close guide is shown only for a portrait, non-audio live view with no loading view
        // or end page, and only when the config enables it. Otherwise the close goes ahead.
        if (ConfigManager.getIns().getLiveCloseGuideShow() &&
            !isShortVideo() &&
            !isReplay() &&
            !isShowFragWatchEnd() &&
            !mbLoadingViewShow &&
            (chatFragment != null && !chatFragment.isLandScreen()) ) {
            if(!isAudioLive()){
                chatFragment.showCloseGuide();
                return;
            }
        }

        // This is set before the follow prompt can return early, so a later stop still sees a user
        // stop even if the exit was interrupted.
        mUserStop = true;
        if(null != mVideoInfo && !mVideoInfo.isShortVideo()){
            if (isShowFragWatchEnd()) {
                // The end value is 2 when the end page is showing and 1 otherwise. Short videos
                // are not reported.
                new BaseTracerImpl("kewl_90012")
                        .setV("liveid2", mVideoInfo.getVideoId()).setV("end", 2).report();
            } else {
                new BaseTracerImpl("kewl_90012")
                        .setV("liveid2", mVideoInfo.getVideoId()).setV("end", 1).report();
            }
        }
        if(mVideoInfo != null && !mVideoInfo.isShortVideo() && askForExitFollow()){
            return;
        }
        reportIMStats();


        Log.d("playerdebug", String.format("closeClick: "));
        if (act instanceof CMVideoPlayerActivity) {
            int newpos = ((CMVideoPlayerActivity) act).getCurrentPage();
            Log.d("playerdebug", String.format("closeClick: newpos =%d", newpos));
            Intent resultIntent = new Intent();
            resultIntent.putExtra("param_currentpage", newpos);
            act.setResult(Activity.RESULT_OK, resultIntent);
        }


        // Activity.setResult keeps only the last call, so when flag is false this result replaces
        // the one holding param_currentpage.
        if (!flag) {
            Intent intent = new Intent();
            intent.putExtra("delect_last_data", true);
            act.setResult(Activity.RESULT_OK, intent);
        }

        act.finish();
        reportWatchLiveDisconnect(0);

    }

    public ScrollFrameLayout getScrollFrameLayout() {
        return scrollFrameLayout;
    }

    public ViewGroup getAnchorLoading() {
        return anchorleaveLoadingRoot;
    }

    public MultiBeamInit getBeamInitData() {
        return multiBeamInit;
    }

    public BeamClient getBeamClient() {
        return mAudienceVcallPlayer.getBeamClient();
    }

    public AnchorDialogQueryManager getAnchorDialogCacheManager() {
        return mAnchorDialogQueryManager;
    }

    /**
     * Precondition: mVideoInfo is not null. An empty id finishes the activity at once.
     */
    private void whenVideoSrcEmpty() {
        final String id = mVideoInfo.getVideoId();
        if (TextUtils.isEmpty(id)) {
            act.finish();
            return;
        }
        if (!mVideoInfo.isShortVideo()) {
            final CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
            String id2Query;
            // Only in list mode on tab "1" or "9" is the presenter asked for a refreshed id.
            // Everywhere else the original id is queried.
            if (mLiveRefreshPresenter != null && activity != null && activity.isListMode() && (TextUtils.equals(activity.getTabId(), "1") || TextUtils.equals(activity.getTabId(), "9"))) {
                id2Query = mLiveRefreshPresenter.getRefreshedVideoId(id);
            } else {
                id2Query = id;
            }

            asyncQueryVideoState(id2Query, mVideoInfo.getProgramme_id(), false);
        } else if (!mStartPlayerAndChatRoomCalled) {
            mStartPlayerAndChatRoomCalled = true;
            delayStartPlayerAndChatRoom(true);
        }
    }

    /**
     * A VCall is accepted only while a player holder exists and is in its playing state.
     */
    public boolean canAcceptVCall() {
        return mPlayerHolder != null && isInPlayerPlayIng();
    }

    public final void switchToEndPage(int errorType, int errorCode, int elapsedMsec, boolean selfKill) {
        // The error is reported on every call, even when the end page is already showing and no
        // switch happens.
        reportPlayerError(errorType, errorCode, elapsedMsec, selfKill);

        if (!isShowFragWatchEnd()) {
            // The finish type is 12 by default and 13 for a VCall player error.
            int finishType = 12;
            if (errorType == AudienceVcallPlayer.ERROR_TYPE_VCALL) {
                finishType = 13;
            }

            switchToEndState(new VideoEndInfo(false, 1, 3), finishType);
        }
    }

    /**
     * The state machine is unregistered from EventBus before it is released, then nulled. After
     * that the getters fall back to 0, "" or null.
     */
    private void unInitChatRoom() {
        IMStats.getInstance().clear();
        if (imStateMachine != null) {
            if (EventBus.getDefault().isRegistered(imStateMachine)) {
                EventBus.getDefault().unregister(imStateMachine);
            }
        }
        if (imStateMachine != null) {
            imStateMachine.release();
        }
        imStateMachine = null;

        if (mVideoInfo != null) {
            VideoUtil.getInstance().removeVideo(mVideoInfo.getVideoId());
        }
    }

    @Override
    public void doCommand(VideoUtil.Command cmd, VideoUtil.CommandDelegate.Callback callback) {
        // The callback is always answered: with false when nothing is playing or the command is
        // unsupported. A screenshot is posted to the handler instead of being taken inline.
        if (mPlayerHolder == null || !isInPlayerPlayIng()) {
            doCommandCallback(callback, false, null);
            return;
        }
        switch (cmd) {
            case CMD_SCREENSHOT:
                mBaseHandler.post(new ScreenshotRunnable(this, callback));
                break;
            default:
                doCommandCallback(callback, false, null);
                break;
        }
    }

    public void askForHangupVCall() {
        // While a dialog reference is held, further calls do nothing, so only one hang-up dialog
        // can be shown.
        if (mDialogVCallQuit != null) {
            return;
        }

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setMessage(getHangupVcallTip());
        builder.setPositiveButton(R.string.yes, new PositiveClickListener(this));
        builder.setNegativeButton(R.string.no, new NegativeClickListener(this));

        mDialogVCallQuit = builder.create();
        mDialogVCallQuit.setOnDismissListener(new DismissListener(this));
        mDialogVCallQuit.setCanceledOnTouchOutside(true);
        mDialogVCallQuit.show();
    }

    public boolean enableViewPagerScroll() {
        return !isVCalling();
    }

    public boolean canShowTreasureboxDialog() {
        LogUtils.d("Treasurebox", "\u3010canShowTreasureboxDialog\u3011canShowTreasureboxDialog = " + canShowTreasureboxDialog);
        return canShowTreasureboxDialog;
    }

    //更改播放器尺寸
    public void changePlayerConfig(boolean isLand) {
        if (null == mPlayerHolder || null == mRootView || null == mPlayingViewRoot) {
            return;
        }
        // smallVideo mirrors the last requested orientation. Repeating the same value returns
        // early, so the resize animation does not restart.
        if (smallVideo == isLand) {
            return;
        }
        smallVideo = isLand;
        mPlayerHolder.prepareResize();
        mPlayingViewRoot.setBackgroundColor(Color.parseColor("#24165F"));
        // Sizes are captured before the animation starts, so the listener interpolates from the
        // pre-resize layout over 250 ms (fraction 0 to 1).
        final int mHolderWidth = mPlayingViewRoot.getWidth();
        final int mHolderHeight = mPlayingViewRoot.getHeight();
        final int screenWidth = VcallDimensUtils.getScreenWidth(ApplicationDelegate.getApplication());
        final int screenHeight = VcallDimensUtils.getScreenHeight(ApplicationDelegate.getApplication());
        final int screenSmallRawWidth = VcallDimensUtils.getSmallRawWidth(false, ApplicationDelegate.getApplication());
        final int margin4Video = VcallDimensUtils.getVideoMargin(ApplicationDelegate.getApplication());

        videoResizeAnim = ValueAnimator.ofFloat(0, 1);
        videoResizeAnim.setDuration(250);
        videoResizeAnim.addUpdateListener(new VideoResizeUpdateListener(this, isLand, screenWidth, screenHeight, screenSmallRawWidth, margin4Video, mHolderWidth, mHolderHeight));
        videoResizeAnim.start();
    }

    public final void updateWhatLiveGuideState(boolean isNew) {
        // The account action request is sent even when the chat fragment is not attached.
        AccountActionSdkUtil.requestAccountAction(null, getHttpMsgTag());
        if (chatFragment != null && chatFragment.isAdded()) {
            chatFragment.setIsNewUser(isNew);
            if (isNew && chatFragment.isWatchLive()) {
                chatFragment.showWhatchLiveGiftGuide();
            }
        }
    }

    public boolean getDismissState() {
        return mDimissState;
    }

    public void finishStopPlayer() {
        // While the dismiss state is true this call does nothing at all.
        if (mDimissState) {
            return;
        }
        mUserStop = true;
        stopPlayer(1);
        if (isVCalling()) {
            // Both VCall-stop flags are cleared before vcallStop, so ending the call neither
            // finishes the activity nor restarts playback.
            mShouldRestartPlayerOnVCallStop = false;
            mShouldFinishOnVCallStop = false;
            vcallStop();
        }
    }

    public final void updatePlayerInfo() {
        if (!isShowVideoInfoDebug()) {
            return;
        }
        TextView view = mPlayerInfoView;
        if (view != null) {
            // With the VCall player only the flag line is shown. With neither player info nor the
            // VCall player, the text stays unchanged.
            if (!isUseVcallPlayer && mPlayerHolder != null && mVideoInfo != null) {
                String info = "vid: " + mVideoInfo.getVideoId() + "\n";
                info += "firstload: " + mDebugWaitTime + "\n";
                info += "vcallPlay: " + isUseVcallPlayer + "\n";
                info += "time: " + UTCTimeHelper.formatTime(mVideoInfo.getStartTick()) + "\n";
                info += mPlayerHolder.getPlayerInfoText();
                view.setText(info);
            } else if (isUseVcallPlayer) {
                String info = "vcallPlay: " + isUseVcallPlayer + "\n";
                view.setText(info);
            }
        }
    }

    public final void vcallPlayEnable() {
        if (mVideoInfo == null) {
            return;
        }
        // Mode -1 with an empty source leaves isUseVcallPlayer at its previous value.
        if (mVideoInfo != null && mVideoInfo.getVcallPlyeyMode() == -1 && StringUtil.isEmpty(mVideoInfo.getVideosrc())) {
            return;
        }
        isUseVcallPlayer = isRelVcallPlay(mVideoInfo);
        KewlLiveLogger.log(AudienceVcallPlayer.TAG, "vcallPlayEnable  getVcallPlayer:  " + isUseVcallPlayer
                + " getVcallPlyeyMode: " + mVideoInfo.getVcallPlyeyMode()
                + "  isJoinRoom:  " + mVideoInfo.getIsJoinRoomVcallPlay()
                + "  exitVcall:  " + mVideoInfo.getIsExitBeamVcallPlay()
                + "  VcallPlayServer :  " + mVideoInfo.getIsVcallPlayServer()
                + "  IsIJKDecode : " + mVideoInfo.getIsVcallPlayIJKDeCode());
    }

    public final void vcallStop(){
        if(chatFragment != null){
            chatFragment.stopMyVcall(VCall.StopReason.USER_QUIT);
        }
    }

    public ChatFraSdk getChatFragment() {
        return chatFragment;
    }

    public Bitmap getCurrentVideoFrame() {
        if (mPlayerHolder == null) {
            return null;
        }
        return mPlayerHolder.getLastFrame();
    }

    public int getEndError() {
        return mEndError;
    }

    public boolean getIsEndState() {
        return mIsEndState;
    }

    public boolean getLoadingViewStatus() {
        return mbLoadingViewShow;
    }

    @Override
    public Intent getPreviousIntent() {
        return getIntent();
    }

    public int getShowCategory() {
        if (mVideoInfo != null) {
            return mVideoInfo.getShowCategory();
        }
        return 0;
    }

    public UpLiveHeartBeatStat getUpLiveHeartBeatStat() {
        return upLiveHeartBeatStat;
    }

    public int getUserAnchorLevel() {
        if (mAuthorInfo != null) {
            return mAuthorInfo.anchor_level;
        }
        return 0;
    }

}
