package com.app.live.activity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import androidx.fragment.app.Fragment;
import com.app.common.http.HttpManager;
import com.app.common.runtime.ApplicationDelegate;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.VideoEndShopFragment;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.pay.PaidLiveManager;
import com.app.live.pay.PaidLiveRequestManager;
import com.app.live.utils.BitmapUtils;
import com.app.live.utils.Blur;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.cloudconfig.RemoteConfig;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.notification.NotifiShowManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountReportUtil;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.guide.ExitFollowDialog;
import com.app.user.view.RoundImageView;
import com.app.util.MonitorManager;
import com.app.util.PostALGDataUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.lvvideo.chat.request.param.NewUserGuideMessage;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.VideoSmallManager;
import com.live.security.util.MyAlertDialog;
import live.player.ui.callback.StartPlayerRunnable;
import live.player.ui.callback.DelayedStartRunnable;
import live.player.ui.callback.NewUserGuideCallback;
import live.player.ui.callback.PendingActionRunnable;
import live.player.ui.callback.CanScrollRunnable;
import live.player.ui.callback.ExitFollowListener;
import live.player.ui.callback.LiveQuitPositiveListener;
import live.player.ui.callback.LiveQuitNegativeListener;
import live.player.ui.callback.QuitDialogDismissListener;
import live.player.ui.callback.LiveStatusCheckTask;
import live.player.ui.callback.VideoStateCallback2;
import live.player.ui.callback.VideoStateCallback;
import live.player.ui.callback.FacebookTrackRunnable;
import live.player.ui.callback.HeadImageLoadCallback;
import live.player.ui.callback.PaidBroadcastCallback;
import live.player.ui.callback.FragmentMessageHandler;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {

    public ChatFraSdk chatFragment;
    public WatchVideoEndFragment mFragWatchEnd;
    public KewlPlayerVideoHolder mPlayerHolder;
    public PaidLiveManager mPaidLiveManager;
    /**
     * Compared with 2 in enterLiveEnd to choose the replay end page.
     */
    public int mStemFrom = 0;
    public long mStartLiveTime;
    public boolean mbIsLiveStoppedSuccess = false;
    public CMVideoPlayerActivity activity;
    public VideoDataInfo mVideoInfo;
    public AccountInfo mAuthorInfo;
    public boolean mDimissState = true;

    public boolean mHDSwitchClicked;
    public boolean mPlayerHasPrepared;
    public int mBufferCount;
    public boolean mBufferingReport;
    /**
     * -1 means the size is not yet known; destroy restores this value.
     */
    public int videoWidth = -1;
    public int videoHeight = -1;
    public boolean isReportShorVLeave = false;
    public boolean isQueryInfoFinish;
    public boolean reportStart;//是否上报视频开始，
    public long mTickPlayStartRequest;
    public KCoinInfo mKCoinInfo = null;
    public PopupWindow mKCoinTipPopupWindow = null;
    public Beam9DimensUtils.NineBeamMode mBeamModel;
    public MyAlertDialog mDialogQuit;
    public Handler mHandler = new FragmentMessageHandler(this);
    public Runnable mLiveStatusChecker = new LiveStatusCheckTask(this);
    public KewlPlayerVideoPlayStats mStats;
    public int mEndError;
    public UIInitPendingAction mUIInitPendingAction;
    public UpLiveHeartBeatStat upLiveHeartBeatStat;
    public long mDebugCreateTime;
    public AnchorDialogQueryManager mAnchorDialogQueryManager;
    public PostALGDataUtil mPostUtil = new PostALGDataUtil();
    public VideoSmallManager videoSmallManager;
    public long tickWait;

    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public boolean isVcallMaskRemove = false;
    public FrameLayout sevenMaskView = null;
    public Runnable facebookTrackRunnable = new FacebookTrackRunnable(this);

    /**
     * The action is silently dropped when there is no queue (before delayStartPlayerAndChatRoom or
     * after destroy) or while mDimissState is true.
     */
    public final void addToPending(Object runnable) {
        if (mUIInitPendingAction == null || mDimissState) {
            return;
        }
        mUIInitPendingAction.add(new PendingActionRunnable(this, runnable));
    }

    /**
     * Rebuilds the seat mask for up to nine slots, but only while the mask view exists and has not
     * been removed. Each slot's position is mapped for the beam mode and its rect comes from that
     * mode's layout. With no video info, the host index is 1 and the mode is NINE_MODE.
     */
    private void addSevenPrepareView(int anchorType) {
        int subType = mVideoInfo == null ? 1 : mVideoInfo.getBeamHostIndex();
        mBeamModel = mVideoInfo == null ? Beam9DimensUtils.NineBeamMode.NINE_MODE : Beam9DimensUtils.getModeForKey(mVideoInfo.getTqavtype());
        if (sevenMaskView != null && !isVcallMaskRemove) {
            sevenMaskView.removeAllViews();
            for (int i = 0; i < 9; i++) {
                Beam9DimensUtils.getIndexRect(i, ApplicationDelegate.getApplication());
                Rect rect = null;
                int newPosition = Beam9DimensUtils.unChangeBeamModePosition(mBeamModel, i);
                if (mBeamModel == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                    rect = Beam9DimensUtils.twoNumGetIndexRect(newPosition, ApplicationDelegate.getApplication());

                } else if (mBeamModel == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                    rect = Beam9DimensUtils.fourNumGetIndexRect(newPosition, ApplicationDelegate.getApplication());
                } else if (mBeamModel == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                    rect = Beam9DimensUtils.sixNumGetIndexRect(newPosition, ApplicationDelegate.getApplication());
                } else if (mBeamModel == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
                    rect = Beam9DimensUtils.threeNumGetIndexRect(newPosition, ApplicationDelegate.getApplication());
                } else {
                    rect = Beam9DimensUtils.getIndexRect(newPosition, ApplicationDelegate.getApplication());
                }
                if (rect == null) {
                    continue;
                }
                FrameLayout.LayoutParams frameLayoutParams2 = new FrameLayout.LayoutParams(rect.width(), rect.height());
                frameLayoutParams2.setMarginStart(rect.left);
                frameLayoutParams2.topMargin = rect.top;
                // Slot indexes are compared with the host index, while mapped positions are
                // compared with the mode's seat count. Positions at or beyond that count get no
                // view.
                if (i != subType && newPosition < mBeamModel.getMaxNum()) {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setLayoutParams(frameLayoutParams2);
                    imageView.setImageResource(R.drawable.nine_free_nouser);
                    imageView.setBackgroundResource(R.drawable.bg_nine_audience_border);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    sevenMaskView.addView(imageView);
                } else if (mVideoInfo != null && mVideoInfo.getSubtype() == 1 && newPosition < mBeamModel.getMaxNum()) {
                    View userView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_seven_host, null);
                    LowMemImageView imgBackGround = userView.findViewById(R.id.img_background_gauss);
                    RoundImageView imgHead = userView.findViewById(R.id.img_head);
                    userView.setLayoutParams(frameLayoutParams2);
                    CommonsSDK.loadImage(mVideoInfo.getUface(), new HeadImageLoadCallback(this, imgBackGround, imgHead));
                    sevenMaskView.addView(userView);
                }
            }
            sevenMaskView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * While mDialogQuit is set, a second call shows nothing, so only one quit dialog is open at a
     * time.
     */
    private void askForCancelLive() {
        if (mDialogQuit != null) {
            return;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(act);
        builder.setMessage(getResources().getString(R.string.watch_stop_confirm_msg));
        builder.setPositiveButton(R.string.yes, new LiveQuitPositiveListener(this));
        builder.setNegativeButton(R.string.no, new LiveQuitNegativeListener(this));
        mDialogQuit = builder.create();
        mDialogQuit.setOnDismissListener(new QuitDialogDismissListener(this));
        mDialogQuit.setCanceledOnTouchOutside(true);
        mDialogQuit.show();
    }

    /**
     * Returns true when this call took over the exit, either by showing the dialog or by quitting
     * directly. It returns false when the caller should continue its own exit. It applies only to
     * viewers who do not follow the author, after the configured watch time, with the config flag
     * at 1 and the show-count check passing.
     */
    private boolean askForExitFollow() {
        if (act == null) {
            return false;
        }
        if (mVideoInfo != null && mAuthorInfo != null && null != chatFragment && !chatFragment.mFollowed) {
            if (System.currentTimeMillis() - mStartLiveTime < RemoteConfig.getWatchShowExitFollowTime()) {
                return false;
            }
            if (RemoteConfig.getIsExitShowFollow() != 1) {
                return false;
            }
            if (!RemoteConfig.isShowFollowGuideJudgeCount(RemoteConfig.exitFollowGuideTimeKey,
                    RemoteConfig.exitFollowGuideShowCountKey)) {
                return false;
            }
            ExitFollowDialog dialog = ExitFollowDialog.newInstance(act, mAuthorInfo.headImgUrl);
            dialog.setFollowListener(new ExitFollowListener(this));
            dialog.setCanceledOnTouchOutside(true);
            // without the follow feature the viewer leaves at once
            if (!LVConfigManager.configEnable.is_live_follow) {
                reportWatchLiveDisconnect(0);
                quit();
            } else {
                dialog.show();
            }
            // The show time and count are recorded even when the viewer quits without seeing the
            // dialog.
            RemoteConfig.saveFollowGuideShowTimeAndCount(RemoteConfig.exitFollowGuideTimeKey,
                    RemoteConfig.exitFollowGuideShowCountKey);
            AccountReportUtil.reportFollowAll(1, 18, mVideoInfo.getUserId(),
                    AccountManager.getInst().getCurrentUserId());
            return true;
        }
        return false;
    }

    private void asyncQueryVideoState(String videoId, int type, boolean flag) {
        NetVideoStatUtils.asyncQueryVideoState(videoId, type, new VideoStateCallback(this, videoId, flag), getHttpMsgTag());
    }

    private void asyncQueryVideoState2(String videoId, int type, boolean flag) {
        NetVideoStatUtils.asyncQueryVideoState2(videoId, type, new VideoStateCallback2(this, videoId, flag), getHttpMsgTag());
    }

    /**
     * Returns null for a missing, recycled or empty bitmap. A 100x60 input returns a blurred 25x15
     * copy. A 3x3 input scales to 0x0, so the full-size bitmap is blurred instead.
     */
    public final Bitmap blurLoadingBg(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return null;
        }
        // blur a quarter-size copy when it is still at least one pixel wide and high
        if ((int) (bitmap.getWidth() * 0.25) > 0 && (int) (bitmap.getHeight() * 0.25) > 0) {
            Bitmap scaledBitmap = BitmapUtils.scale(bitmap, 0.25F, 0.25F);
            Blur.blur(scaledBitmap, 8, true);
            return scaledBitmap;
        }
        return Blur.blur(bitmap, 8, true);
    }

    private void canScrollWhenLoading2Long() {
        // Posts a CanScrollRunnable to mHandler after 1000 ms.
        mHandler.postDelayed(new CanScrollRunnable(this), 1000L);
    }

    /**
     * The replace uses commitAllowingStateLoss so it does not throw if state was already saved.
     * Message 102 is sent after the transaction is queued.
     */
    private void chatFragmentCommit() {
        if (act == null) {
            return;
        }

        if (!mDimissState && !isFragmentUnAvailable()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.input_view_container_layout, chatFragment).commitAllowingStateLoss();
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
            Message message = mHandler.obtainMessage();
            message.what = 102;
            mHandler.sendMessage(message);
        }
    }

    /**
     * When interrupted, only the start-watch view is reported and no paid-info request is made.
     */
    private void checkWhetherIsPaidBroadcast() {
        if (isNeedInterrupt()) {
            reportStartWatchView();
            return;
        }
        String videoId = mVideoInfo.getVideoId();
        new PaidLiveRequestManager(mBaseHandler).requestPaidInfo(videoId, new PaidBroadcastCallback(this));
    }

    /**
     * Clears notifications of kinds 0 and 7 for this video; without video info nothing is cleared.
     */
    private void clearNoti() {
        if (mVideoInfo != null) {
            NotifiShowManager.getInstance().clearByVid(0, mVideoInfo.getVideoId());
            NotifiShowManager.getInstance().clearByVid(7, mVideoInfo.getVideoId());
        }
    }

    /**
     * Clearing and nulling the queue makes later addToPending calls no-ops.
     */
    private void clearPendingRunnable() {
        if (null != mUIInitPendingAction) {
            mUIInitPendingAction.clear();
            mUIInitPendingAction = null;
        }
    }

    public final void closeKCoinTipPopWindow() {
        if (mKCoinTipPopupWindow != null && mKCoinTipPopupWindow.isShowing()) {
            mKCoinTipPopupWindow.dismiss();
            mKCoinTipPopupWindow = null;
        }
    }

    private void closePaidDialog() {
        if (null != mPaidLiveManager) {
            mPaidLiveManager.cancelDialog();
        }
    }

    /**
     * The pending-action queue is created before the start runnables are posted, so actions they
     * add through addToPending are kept rather than dropped. The player start runs on the next
     * loop pass, and DelayedStartRunnable runs 850 ms later.
     */
    private void delayStartPlayerAndChatRoom(boolean flag) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " delayStartPlayerAndChatRoom act.isFinish2() " + isFinish2()
                + "  act.isFinishing() =" + act.isFinishing());
        setPlayCallBack();
        // The start result is reported only once per fragment instance, because destroy does not
        // reset reportStart.
        if (!reportStart) {
            reportStart = true;
            String videoId = mVideoInfo != null ? mVideoInfo.getVideoId() : "";
            LiveResultStat.report(1, videoId, mVideoInfo != null ? mVideoInfo.getVtype() : 0, 0);
        }
        // This timestamp is the fallback start time for the loadingtime value reported in destroy.
        mTickPlayStartRequest = System.currentTimeMillis();
        mUIInitPendingAction = new UIInitPendingAction(mBaseHandler);
        mHandler.post(new StartPlayerRunnable(this, flag));
        mHandler.postDelayed(new DelayedStartRunnable(this), 850L);
    }

    public boolean mIsEndState = false;

    /**
     * Teardown order matters: the player is closed and reports are sent first, then handler work
     * is dropped, and player callbacks are detached last. The fields reset at the end return to
     * their declared defaults.
     */
    private void destroy() {
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }
        reportStopCount();

        releaseVcallPlayer();
        if (null != mPlayerHolder) {
            mPlayerHolder.closeVideo();
        }

        if (null != upLiveHeartBeatStat) {
            upLiveHeartBeatStat.stop();
            upLiveHeartBeatStat = null;
        }

        ChatRecordManager.getInstance().release();
        hideAskQuitDialog();
        unInitChatRoom();

        // The leave report needs both a user id and a video id.
        if (null != mVideoInfo && !TextUtils.isEmpty(mVideoInfo.getUserId())
                && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            reportLeaveWatch(false);
        }

        // The end tracer is reported only if the end state was not reached.
        if (!mIsEndState && mVideoInfo != null) {
            reportEndTracer();
        }

        if (mbIsLiveStoppedSuccess) {
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, null, null);
        }

        if (null != mAnchorDialogQueryManager) {
            mAnchorDialogQueryManager.clear();
            mAnchorDialogQueryManager = null;
        }

        // These two are removed from mBaseHandler. The removeCallbacksAndMessages(null) call below
        // only clears mHandler's queue.
        mBaseHandler.removeCallbacks(mLiveStatusChecker);
        setLiveState(false);
        mBaseHandler.removeCallbacks(facebookTrackRunnable);
        // A null token removes every pending runnable and message on mHandler, including the start
        // runnables and message 102.
        mHandler.removeCallbacksAndMessages(null);
        clearPendingRunnable();
        stopReplayComment();

        if (mVideoInfo != null && mVideoInfo.isShortVideo()) {
            // If tickWait was never set, the loading time is measured from the last play request.
            // For example, a request at 10000 ms and a destroy at 13500 ms gives 3500.
            long waitTime = tickWait;
            if (waitTime == 0L) {
                waitTime = System.currentTimeMillis() - mTickPlayStartRequest;
            }
            KewlPlayerVideoPlayStats stats;
            if (null != mPlayerHolder) {
                // A stored mStats snapshot takes precedence over the holder's live stats.
                if (null != mStats) {
                    stats = mStats;
                } else {
                    stats = mPlayerHolder.getStats();
                }
                new BaseTracerImpl("kewl_video_stopcount")
                        .setV("videoid", mVideoInfo.getVideoId())
                        .setV("times", stats.getBufferingCount())
                        .setV("loadingtime", waitTime)
                        .setV("isloading", !mPlayerHasPrepared)
                        .setV("service", getHostName(getCurrentVideoUrl()))
                        .setV("stoptime", stats.getCurrentTotalBufferingTime())
                        .setV("vurl", getCurrentVideoUrl())
                        .report();
                // The short-video leave is posted at most once per fragment. Its duration is whole
                // seconds since mDebugCreateTime, so 125400 ms becomes 125.
                if (!isReportShorVLeave) {
                    if (null != chatFragment) {
                        chatFragment.reportSendGift();
                    }
                    if (mPostUtil == null) {
                        mPostUtil = new PostALGDataUtil();
                    }
                    mPostUtil.postLeave(mVideoInfo.getC(), (int) ((System.currentTimeMillis() - mDebugCreateTime) / 1000));
                    isReportShorVLeave = true;
                }
            }

        }

        if (null != mPlayerHolder) {
            mPlayerHolder.setCallback(null);
        }

        reportWatchLiveDisconnect(0);
        if (null != mPlayerHolder) {
            mPlayerHolder.setBufferingCallback(null);
        }

        mBufferCount = 0;
        mBufferingReport = false;
        mHDSwitchClicked = false;
        videoWidth = -1;
        videoHeight = -1;
        isQueryInfoFinish = false;
    }

    /**
     * A null callback is ignored.
     */
    public static void doCommandCallback(CommandDelegate.Callback callback, boolean availableCmd, Object data) {
        if (null != callback) {
            callback.onResult(availableCmd, data);
        }
    }

    private void doNewUserGuide() {
        NewUserGuideMessage message = new NewUserGuideMessage(AccountManager.getInst().getCurrentUserId(),
                new NewUserGuideCallback(this));
        HttpManager.getInstance().send(message);
    }

    /**
     * The shop end page replaces the normal end fragment when shopping is enabled. mFragWatchEnd
     * is still built and filled either way, but it is committed only in the other branch.
     */
    private void enterLiveEnd(CMVideoPlayerActivity activity) {
        // a finished replay opened from source 2 gets the replay end page
        boolean isReplayEnd = mVideoInfo != null && !mVideoInfo.isOnline() && activity.getVideoInfo() != null
                && !activity.getVideoInfo().isOnline() && mStemFrom == 2;
        mFragWatchEnd = isReplayEnd ? new WatchReplayEndFragment() : new WatchVideoEndFragment();
        mFragWatchEnd.setKCoinInfo(mKCoinInfo);
        // End info is set only when the chat fragment exists, because the head count comes from
        // it.
        if (null != chatFragment) {
            mFragWatchEnd.setEndInfo(mEndError, chatFragment.getHeadCount(), mVideoInfo, mAuthorInfo);
        }
        // Leaving the live view lets the screen turn off again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (null != videoSmallManager) {
            videoSmallManager.hide();
        }
        if (LVConfigManager.configEnable.is_shop) {
            if (this.activity != null) {
                this.activity.mIsShopEnd = true;
            }
            Fragment fragment = new VideoEndShopFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "WATCH_LIVE");
            bundle.putInt("args_error", mEndError);
            bundle.putParcelable("videoInfo", mVideoInfo);
            bundle.putString("nickname", getUserNickName());
            bundle.putString("icon", getUserHeadUrl());
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, fragment)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, mFragWatchEnd)
                    .commitAllowingStateLoss();
        }
        showWatchLoading(false);
    }

}
