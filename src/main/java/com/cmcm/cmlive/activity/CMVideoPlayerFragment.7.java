/*
 * Drives the viewer side of a video or live playback page: it switches the loading overlay, cover
 * image and close button, runs the paid-live flow that fetches a password, decrypts the video
 * sources and starts the player, resizes the player container to the video's aspect, and handles
 * the close button by reporting stats, setting the activity result and finishing. Its state lives
 * in public fields such as chatSdk, videoInfo, playerHolder and flags like isLoading, dismissed
 * and ignoreStats, which most methods read before acting. The static setter and access helpers let
 * other classes write those fields or call these methods. A typical paid path runs
 * requestPaidLive, then handleFetchPaidResult, then handlePaidResult once a password arrives.
 */
package com.cmcm.cmlive.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import live.player.fragment.callbacks.BonusDismissCallback;
import live.player.fragment.callbacks.FragmentMessageHandler;
import live.player.fragment.callbacks.HideLoadingRunnable;
import live.player.fragment.callbacks.PaidResultCallback;
import live.player.fragment.callbacks.PendingInitRunnable;
import live.player.fragment.callbacks.QueryAnchorCallback;
import com.cm.common.util.StringUtil;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.WatchVideoEndFragment;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.live.pay.PaidLiveDecipher;
import com.cmcm.live.pay.PaidLiveFetchPrivateKeyRequest;
import com.cmcm.live.pay.PaidLiveFetchRequest;
import com.cmcm.live.pay.PaidLiveManager;
import com.cmcm.live.pay.PaidLiveRequestManager;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.user.account.AccountActionSdkUtil;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.LogUtils;
import com.cmcm.util.UIInitPendingAction;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.AudienceVcallPlayer;
import com.cmcm.view.CircleRotateLoadingView;
import com.cmcm.view.LowMemImageView;
import com.cmcm.view.ScrollFrameLayout;
import com.live.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.core.BeamClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.tasksystem.TaskManager;
import com.torrovex.tasksystem.TaskRequestManager;

public class CMVideoPlayerFragment extends BaseFra implements
        IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {
    /**
     * Set by updateVideoSize to true when the video is at least as wide as it is tall, and false
     * otherwise; it chooses the layout path there and is passed to the chat as its audio flag.
     */
    public boolean mIsPaid;
    public UIInitPendingAction pendingAction;
    public ChatFraSdk chatSdk;
    public ViewGroup paidCoverLayout;
    public boolean isFinishing;
    public PaidLiveManager paidLiveManager;
    public AccountInfo accountInfo;
    public PaidLiveFetchRequest.Result paidLiveResult;
    public CircleRotateLoadingView loadingView;
    /**
     * Reset to zero by onPlayClick before each new play request.
     */
    public int bufferCount;
    public boolean modeFlag;
    public WatchVideoEndFragment endFragment;
    public boolean isRequestingPlay;
    public boolean hasStartedTask;
    public ScrollFrameLayout scrollLayout;
    public KewlPlayerVideoHolder playerHolder;
    public long lastLoadTime;
    public int pageIndex;
    public View mClose;
    public String mMyUserId;
    public VideoDataInfo videoInfo;
    public AudienceVcallPlayer vcallPlayer;
    public int contentOffset;
    public long loadStartTime;
    public ViewGroup playerContainer2;
    public MyAlertDialog alertDialog;
    public IMStateMachine imStateMachine;
    public MyAlertDialog paidDialog;
    public LowMemImageView coverImage = null;
    public boolean hasPrepared = false;
    public boolean hasRendered = false;
    public boolean isPlayerStarted = false;
    public boolean dialogShown = false;
    public boolean isLoading = false;
    /**
     * Starts true. While it stays true, showLoading, handleInitAction and the empty-password
     * branch of handleFetchPaidResult return without acting.
     */
    public boolean dismissed = true;
    /**
     * Replaced by the password from a paid result before the sources are decrypted with it.
     */
    public String privateKey = "";
    public boolean basicInfoLoaded = false;
    /**
     * Together with lastNetState, holds the last width and height seen by updateVideoSize so a
     * repeated size is skipped; the -1 start differs from any non-negative size, so the first real
     * size always goes through.
     */
    public int lastPlayState = -1;
    public int lastNetState = -1;
    public int initPageCount = 0;
    public FrameLayout h5Container = null;
    /**
     * Cleared while the paid-live dialog is shown, and set again once a paid result yields a
     * playable URL.
     */
    public boolean canShowTreasureBox = true;
    public long lastRequestTime = 0L;
    public boolean isDestroyed = false;
    /**
     * Posts and cancels hideLoadingRunnable for the delayed loading view in showWatchLoading.
     */
    public Handler mHandler = new FragmentMessageHandler(this);
    /**
     * Set by onCloseClick when chat playback is active, so the close is put off and the chat view
     * is paused instead.
     */
    public boolean pendingCloseAfterVcall = false;
    public boolean coverPending = true;
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    /**
     * Posted with an 800 ms delay when loading is shown for a video that does not allow live; it
     * is removed again as soon as loading is hidden.
     */
    public Runnable hideLoadingRunnable = new HideLoadingRunnable(this);
    /**
     * While true, the loading cover, overlay and close button stay hidden, and
     * handleFetchPaidResult ignores empty passwords; closePlayer sets it back to false.
     */
    public boolean ignoreStats = false;

    /**
     * Applies one loading state to the overlay, cover, close button, page scrolling and chat. The
     * vtype-ten check can force show to false, so that type never shows loading but still runs the
     * hide path.
     */
    public final void showWatchLoading(boolean show) {
        if (videoInfo != null && videoInfo.isVtypeTen()) {
            show = false;
        }
        isLoading = show;
        Log.d("CMVideoPlayerFragment", " showWatchLoading isShow = " + show);
        Log.d("CMVideoPlayerFragment", " showWatchLoading = " + Log.getStackTraceString(new Throwable()));
        // Videos that do not allow live get a delayed loading view. Cancelling the pending
        // runnable on hide stops a post queued by an earlier show from acting after loading has
        // ended. Note that videoInfo is read here without the null check used above.
        if (!videoInfo.isLiveAllowed()) {
            boolean showLoading = show && !ignoreStats;
            if (showLoading) {
                mHandler.postDelayed(hideLoadingRunnable, 800);
            } else {
                mHandler.removeCallbacks(hideLoadingRunnable);
                loadingView.setVisibility(View.GONE);
            }
            coverImage.setVisibility(showLoading ? View.VISIBLE : View.GONE);
            mClose.setVisibility(showLoading? View.VISIBLE : View.GONE);
        } else {
            loadingView.setVisibility(View.GONE);
            coverImage.setVisibility(show && !ignoreStats ? View.VISIBLE : View.GONE);
            showShortLoading(show && !ignoreStats);
            mClose.setVisibility(show && !ignoreStats? View.VISIBLE : View.GONE);
        }
        // Page scrolling is blocked while loading, and a delayed refresh is scheduled each time
        // loading is shown.
        if (show) {
            setIsCanScroll(false);
            scheduleDelayedRefresh();
        } else {
            setIsCanScroll(true);
        }
        // The report gets the possibly forced value of show, not the caller's argument.
        reportOnLoading(show);
        // When loading ends during a video call, the chat reconnects; if playback is also enabled,
        // a seek start follows in the same pass.
        if (!show) {
            if (chatSdk != null && chatSdk.isInVcall()) {
                chatSdk.onReconnect();
            }
        }
        if (!show) {
            if (chatSdk != null && chatSdk.isInVcall() && chatSdk.isPlaybackEnabled()) {
                chatSdk.onSeekStart();
            }
        }
    }

    public AudienceVcallPlayer getVcallPlayer() {
        return vcallPlayer;
    }

    /**
     * Tears down playback in a fixed order: chat screen-off and dismiss, then isDestroyed is set
     * before stop and destroy run, then the player references are nulled, so later null checks
     * skip them. ignoreStats and isFinishing are reset for the next play.
     */
    public final void closePlayer() {
        isPlayerStarted = false;
        if (chatSdk != null) {
            chatSdk.setScreenOn(false);
            chatSdk.dismiss();
        }
        isDestroyed = true;
        stop();
        destroy();
        showPlayInfo(false);
        endFragment = null;
        playerHolder =  null;
        vcallPlayer = null;
        ignoreStats = false;
        isFinishing = false;
    }

    /**
     * Queries the current anchor with no callback, then passes the recording flag to the chat only
     * while the chat fragment is attached; a true flag with playback enabled also starts a seek.
     */
    public final void updateChatAccount(boolean recording) {
        AccountActionSdkUtil.queryCurrentAnchorInfo(null, getInstanceTag());
        if (chatSdk != null && chatSdk.isAdded()) {
            chatSdk.setRecording(recording);
            if (recording && chatSdk.isPlaybackEnabled()) {
                chatSdk.onSeekStart();
            }
        }
    }

    /**
     * Does nothing unless the activity is alive. commitAllowingStateLoss lets the removal go
     * through even after state is saved, and nulling chatSdk turns every later chat call in this
     * class into a no-op.
     */
    public final void removeChatFragment() {
        if (chatSdk != null && isActivityAlive()) {
            chatSdk.isFullscreen = true;
            getSupportFragmentManager().beginTransaction().remove(chatSdk).commitAllowingStateLoss();
            chatSdk = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * The guard keeps a second call from rebuilding the end screen while it is already showing.
     */
    public final void showVideoEnd() {
        if (!isWatchEndShowing()) {
            switchToEndState(new VideoEndInfo(false, 0, 1), 0);
        }
    }

    public boolean getModeFlag() {
        return modeFlag;
    }

    public void pauseChat() {
        if (chatSdk != null) {
            chatSdk.onMessageSent();
        }
    }

    /**
     * The alert is dismissed only when isChatAdded holds, which also requires the chat game to be
     * running; the chat UI refresh runs whenever chat exists.
     */
    @Override
    public void onReset() {
        if (isChatAdded()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }
        }
        if (chatSdk != null) {
            chatSdk.onRefreshUi();
        }
    }

    /**
     * Requires vcallPlayer to be non-null; closePlayer sets it to null.
     */
    public BeamClient getBeamClient() {
        return vcallPlayer.getBeamClient();
    }

    public void pausePlayer() {
        if (playerHolder != null && playerHolder.isPlaying()) {
            playerHolder.pause();
        }
    }

    /**
     * Returns the empty string when there is no state machine.
     */
    @Override
    public String getCurrentState() {
        if (imStateMachine != null) {
            return imStateMachine.getRewardRight();
        }
        return "";
    }

    public MultiBeamInit getMultiBeamInit() {
        return multiBeamInit;
    }

    /**
     * The checks run in order: a blocked paid live stops everything, an open paid dialog prevents
     * a duplicate, and a cached result is handled again without a new request. Only when none
     * apply is a fetch for the current video id started, with a callback that wraps this fragment.
     */
    public final void requestPaidLive() {
        if (checkPaidLiveBlocked()) {
            return;
        }

        if (paidLiveManager != null && paidLiveManager.isDialogShowing()) {
            Log.d("PaidLiveBroadcast", "current paid dialog is showing, return");
            return;
        }

        if (paidLiveResult != null) {
            Log.d("PaidLiveBroadcast", "paid result has fetched, directly handle it");
            handleFetchPaidResult(paidLiveResult);
            return;
        }
        new PaidLiveRequestManager(mBaseHandler).fetchPaidLive(videoInfo.getVideoId(), new PaidResultCallback(this));
    }

    /**
     * Each static setter assigns one field and returns the assigned value, so it can be used
     * inside an expression.
     */
    public static MyAlertDialog setPaidDialog(CMVideoPlayerFragment fragment, MyAlertDialog paidDialog) {
        fragment.paidDialog = paidDialog;
        return paidDialog;
    }

    public static boolean setRequestingPlay(CMVideoPlayerFragment fragment, boolean value) {
        fragment.isRequestingPlay = value;
        return value;
    }

    public static boolean setCoverPending(CMVideoPlayerFragment fragment, boolean coverPending) {
        fragment.coverPending = coverPending;
        return coverPending;
    }

    public static boolean setPendingCloseAfterVcall(CMVideoPlayerFragment fragment, boolean pendingCloseAfterVcall) {
        fragment.pendingCloseAfterVcall = pendingCloseAfterVcall;
        return pendingCloseAfterVcall;
    }

    /**
     * These access helpers only forward to the instance method of the same name.
     */
    public static void accessShowWatchLoading(CMVideoPlayerFragment fragment, boolean show) {
        fragment.showWatchLoading(show);
    }

    public static void accessApplyDisplayState(CMVideoPlayerFragment fragment, boolean value) {
        fragment.applyDisplayState(value);
    }

    public static boolean setHasRendered(CMVideoPlayerFragment fragment, boolean value) {
        fragment.hasRendered = value;
        return value;
    }

    public static void accessApplyLayoutState(CMVideoPlayerFragment fragment, boolean value) {
        fragment.applyLayoutState(value);
    }

    public static boolean setDestroyed(CMVideoPlayerFragment fragment, boolean isDestroyed) {
        fragment.isDestroyed = isDestroyed;
        return isDestroyed;
    }

    public static boolean setHasPrepared(CMVideoPlayerFragment fragment, boolean value) {
        fragment.hasPrepared = value;
        return value;
    }

    public static boolean setBasicInfoLoaded(CMVideoPlayerFragment fragment, boolean basicInfoLoaded) {
        fragment.basicInfoLoaded = basicInfoLoaded;
        return basicInfoLoaded;
    }

    public static void accessUpdateChatAccount(CMVideoPlayerFragment fragment, boolean recording) {
        fragment.updateChatAccount(recording);
    }

    public static boolean setDialogShown(CMVideoPlayerFragment fragment, boolean dialogShown) {
        fragment.dialogShown = dialogShown;
        return dialogShown;
    }

    /**
     * The two strings are passed to bindContent in reverse order, second argument first.
     */
    public void showBonusDialog(String str1, String str2) {
        BonusReceiveTaskDialog dlg = BonusReceiveTaskDialog.create(getContext(), null, new BonusDismissCallback(this));
        dlg.bindContent(str2, str1, true);
        dlg.show();
    }

    /**
     * Gives the chat's message-blocked result for the peer, and false when there is no chat.
     */
    @Override
    public boolean isConnected2(String peerId) {
        if (chatSdk != null) {
            return chatSdk.isMessageBlocked(peerId);
        }
        return false;
    }

    public void setChatFlag(boolean flag) {
        if (chatSdk != null) {
            chatSdk.setChatEnabled(flag);
        }
    }

    /**
     * The param is dropped unless a pending action exists and the fragment is not dismissed;
     * otherwise a runnable carrying it is posted.
     */
    public final void handleInitAction(Object param) {
        if (pendingAction != null && !dismissed) {
            pendingAction.post(new PendingInitRunnable(this, param));
        }
    }

    /**
     * An empty password means the video is still locked. The dialog is skipped if the broadcast
     * has ended (ignoreStats) or the fragment is dismissed. For example, with an empty password
     * and both flags false, canShowTreasureBox becomes false and the paid dialog opens.
     */
    public final void handleFetchPaidResult(Object param) {
        PaidLiveFetchRequest.Result result = (PaidLiveFetchRequest.Result) param;
        String password = result.mPassword;

        if (TextUtils.isEmpty(password)) {
            if (ignoreStats) {
                Log.d("PaidLiveBroadcast", "the live broadcast is end, return");
                return;
            }

            if (dismissed) {
                return;
            }
            canShowTreasureBox = false;
            LogUtils.d("Treasurebox", "\u3010handleFetchPaidResult\u3011set canShowTreasureboxDialog = " + canShowTreasureBox);
            showPaidLiveDialog(result);
        } else {
            // A non-empty password unlocks the video: it is stored, the cover is hidden and both
            // source lists are decrypted before the main source URL is decrypted. Playback and the
            // stat report happen only if that URL is non-empty, and an empty URL only reaches the
            // log.
            privateKey = password;
            paidCoverLayout.setVisibility(View.GONE);
            videoInfo.decryptVideoSources(password);
            videoInfo.decryptSmallSources(password);

            String realUrl = PaidLiveDecipher.decrypt(videoInfo.getVideoSource(), password);
            if (!TextUtils.isEmpty(realUrl)) {
                startPlayer(realUrl, true, true);
                reportVideoStat();
            }
            Log.d("PaidLiveBroadcast", "handleFetchPaidResult, private key is not empty, start to play, url: " + realUrl);
        }
    }

    /**
     * Handles the result of paying for a key. Not enough gold reports code 3 and leaves the room,
     * but only when chat exists.
     */
    public final void handlePaidResult(Object param) {
        Log.d("PaidLiveBroadcast", "handlePaidResult, result: " + param);
        PaidLiveFetchPrivateKeyRequest.Result result = (PaidLiveFetchPrivateKeyRequest.Result) param;

        if (result.mIsGoldNotEnough) {
            if (chatSdk != null) {
                reportPaidBroadcastOther((byte) 3);
                chatSdk.onLeaveRoom();
            }
        } else {
            String password = result.mPassword;
            // An empty key is only logged, and no state changes.
            if (TextUtils.isEmpty(password)) {
                KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
            } else {
                // The paid flow is stopped before the cover is hidden, and the sources are
                // decrypted before the main URL is derived from them.
                stopPaidLive();
                paidCoverLayout.setVisibility(View.GONE);

                privateKey = password;
                videoInfo.decryptVideoSources(password);
                videoInfo.decryptSmallSources(password);

                String realUrl = PaidLiveDecipher.decrypt(videoInfo.getVideoSource(), password);
                // On success the treasure box is allowed again, playback starts, view flipping is
                // turned off, chat is enabled and code 1 is reported. If the URL decrypts to
                // empty, the end screen is shown instead, unlike handleFetchPaidResult.
                if (!TextUtils.isEmpty(realUrl)) {
                    canShowTreasureBox = true;
                    LogUtils.d("Treasurebox", "\u3010handlePaidResult\u3011set canShowTreasureboxDialog = " + canShowTreasureBox);
                    startPlayer(realUrl, true, true);
                    if (scrollLayout != null) {
                        scrollLayout.doViewFlipper(false);
                    }
                    setChatFlag(true);
                    reportPaidBroadcastOther((byte) 1);
                    reportVideoStat();
                } else {
                    showVideoEnd();
                }
            }
        }
    }

    @Override
    public void onCloseClick(boolean isDeleteVDetailCache) {
        // While the chat is playing back, the close is put off: the flag is set and the chat view
        // paused, and nothing below runs.
        if (isChatAdded() && !isWatchEndShowing() && chatSdk.isPlaybackEnabled()) {
            pendingCloseAfterVcall = true;
            chatSdk.onPauseView();
            return;
        }

        // When the close guide is on, a non-live, online, non-replay video that is not loading or
        // ending, with a chat that has not started live, has the close replaced by a follow
        // change.
        if (ConfigManager.getIns().isLiveCloseGuide()) {
            if (!isLiveVideo() && !isVideoOffline() && !isWatchEndShowing() && !isLoading) {
                if (chatSdk != null && !chatSdk.isLiveStarted() && !isReplayVideo()) {
                    chatSdk.onFollowChanged();
                    return;
                }
            }
        }
        // Set before reporting and finishing, so anything checking isDestroyed afterwards treats
        // the page as gone.
        isDestroyed = true;

        // For videos that do not allow live, the close event reports end=2 if the end screen is
        // showing and end=1 otherwise.
        if (videoInfo != null && !videoInfo.isLiveAllowed()) {
            if (isWatchEndShowing()) {
                new BaseTracerImpl("kewl_90012")
                        .putString("liveid2", videoInfo.getVideoId())
                        .putInt("end", 2)
                        .report();
            } else {
                new BaseTracerImpl("kewl_90012")
                        .putString("liveid2", videoInfo.getVideoId())
                        .putInt("end", 1)
                        .report();
            }
        }
        // A shown follow dialog takes over the close, and the activity stays open.
        if (videoInfo != null && !videoInfo.isLiveAllowed() && showFollowDialog()) {
            return;
        }

        reportImStatsAsync();
        Log.d("jsmith", String.format("closeClick: "));
        if (attachedActivity instanceof CMVideoPlayerActivity) {
            int newpos = ((CMVideoPlayerActivity) attachedActivity).getNewPage();
            Log.d("jsmith", String.format("closeClick: newpos =%d", newpos));
            Intent intentData = new Intent();
            intentData.putExtra("param_currentpage", newpos);
            attachedActivity.setResult(Activity.RESULT_OK, intentData);
        }
        // setResult keeps only the last intent, so when this branch runs the caller gets
        // delect_last_data without param_currentpage.
        if (!isDeleteVDetailCache) {
            Intent intentData = new Intent();
            intentData.putExtra("delect_last_data", true);
            attachedActivity.setResult(Activity.RESULT_OK, intentData);
        }
        attachedActivity.finish();

        // The end report runs after finish has been requested.
        reportPlayEnd(0);
    }

    // 设置大视频大小，是否有黑边取决于是否是横屏的
    public final void updateVideoSize(int width, int height) {
        // Sizes are applied for live streams, or for other videos only when videoInfo allows live;
        // otherwise the call returns.
        if (!isLiveStream()) {
            if (videoInfo == null || !videoInfo.isLiveAllowed()) {
                return;
            }
        }
        // The same width and height as last time change nothing.
        if (lastPlayState == width && lastNetState == height) {
            return;
        }
        lastPlayState = width;
        lastNetState = height;

        //宽比高大，版面要变;否则按原样显示
        mIsPaid = width >= height;
        LogHelper.d("VideoSize", "width : " + width + ", height : " + height);
        // For example, 1280x720 gives mIsPaid true and a letterboxed layout, while 720x1280 gives
        // false and a container that fills its parent (-1 is MATCH_PARENT) with no top margin.
        if (mIsPaid) {
            adjustPlayerLayout(width, height);
            // Only online videos update the chat, and mIsPaid is always true on this path.
            if (videoInfo.isOnline()) {
                if (chatSdk != null) {
                    chatSdk.setAudioEnabled(mIsPaid);
                    chatSdk.onLoadMore();
                }
            }
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerContainer2.getLayoutParams();
            layoutParams.height = -1;
            layoutParams.width = -1;
            layoutParams.topMargin = 0;
            playerContainer2.setLayoutParams(layoutParams);

        }
    }

    /**
     * Fits the video to the screen width and places it a third of the way down the leftover
     * height. For example, on a 1080x1920 screen with 1280x720 video, rate is 0.5625, height is
     * 607, topMargin is (1920 - 607.5) / 3 = 437, and contentOffset is 607 + 437 = 1044.
     */
    public final void adjustPlayerLayout(int width, int height) {
        float rate = height * 1.0f / width;
        int heightScreen = DimenUtils.getScreenHeight();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) playerContainer2
                .getLayoutParams();
        layoutParams.height = (int) (DimenUtils.getScreenWidth() * rate);
        layoutParams.width = -1;
        layoutParams.topMargin =
                (int) ((heightScreen - (float) DimenUtils.getScreenWidth() * rate) / 3);
        contentOffset = (int) (DimenUtils.getScreenWidth() * rate)
                + (int) ((heightScreen - (float) DimenUtils.getScreenWidth() * rate) / 3);
        // contentOffset is already updated when syncChatCount runs, before the new layout params
        // are applied.
        syncChatCount();
        playerContainer2.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onPlayClick(boolean isAutoPlay) {
        // With no network, an error is reported, the end state is shown and false is returned, so
        // no play starts.
        if (! NetworkMonitor.networkConnected()) {
            reportError(-1,-1, -1, false);
            switchToEndState(new VideoEndInfo(false, 1, 3), 12);
            return false;
        }
        String url = null;
        // Mode 0 plays the small source and mode 1 the main source; any other mode leaves url
        // null, and the method returns false.
        if (getPlayMode() == 0) {
            url = videoInfo.getSmallSource();
        } else if (1 == getPlayMode()) {
            url =  videoInfo.getVideoSource();
        }
        if (StringUtil.isNullOrEmpty(url)) {
            return false;
        }
        // The buffer count and requesting flag are reset before startPlayer, so callbacks from the
        // new start see the fresh values.
        bufferCount = 0;
        isRequestingPlay = true;
        reportPlayStats(0);
        startPlayer(url, true, false);
        return true;
    }

    /**
     * Acts only on a real change of state, and only while chat can show, the fragment is not
     * dismissed and the end screen is hidden; every other call returns at once.
     */
    public final void showLoading(boolean bShow) {
        Log.d("IJKPlay", " multiBeamInit = showLoading " + bShow + "   "  + Log.getStackTraceString(new Throwable()));
        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isWatchEndShowing());
        if (isLoading == bShow) {
            return;
        }
        if (chatSdk != null && !chatSdk.canShowChat()) {
            return;
        }
        if (dismissed) {
            return;
        }
        if (isWatchEndShowing()) {
            return;
        }
        // For vtype ten, the three timestamps are set on the first call only, while loadStartTime
        // is still zero.
        if (videoInfo != null && videoInfo.isVtypeTen()) {
            if (loadStartTime == 0) {
                loadStartTime = System.currentTimeMillis();
                lastRequestTime = System.currentTimeMillis();
                lastLoadTime = System.currentTimeMillis();
            }
        }
        isLoading = bShow;

        // The first time loading ends, the timestamps are set and, once only, task 4 progress and
        // anchor info are requested when the video is online and that task is available.
        if (!hasStartedTask && !bShow) {
            hasStartedTask = true;
            loadStartTime = System.currentTimeMillis();
            lastRequestTime = System.currentTimeMillis();
            lastLoadTime = System.currentTimeMillis();
            if (videoInfo.isOnline() && TaskManager.getInstance().isTaskAvailable(4)) {
                TaskRequestManager.getInstance().requestTaskProgress(AccountManager.getInstance().getUid(), "4",
                  hashCode(), getInstanceTag());
                AccountActionSdkUtil.queryCurrentAnchorInfo(new QueryAnchorCallback(this), getInstanceTag());
            }
        }

        // Showing loading needs a player holder that is not active. Hiding always clears the
        // overlay and then calls beginStartup.
        if (isLoading) {
            if (playerHolder != null && !isPlayerActive()) {
                showWatchLoading(true);
            }
        } else {
            showWatchLoading(false);
            beginStartup();
        }

        // Chat input is disabled while loading and enabled again when it ends.
        setChatFlag(!bShow);

    }

    /**
     * Reacts only for online videos. The alert and the small video-call mask are cleared only when
     * the changed uid is the current user's, while the chat title update runs for any uid.
     */
    @Override
    public void onNotify(String changedUid) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser   uid : " + changedUid);
        if (videoInfo != null && videoInfo.isOnline()) {
            if (isChatAdded() && changedUid.equals(mMyUserId)) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                }
                if (scrollLayout != null) {
                    scrollLayout.setVCallSmallMask(null);
                }
            }
            if (chatSdk != null) {
                chatSdk.onTitleChanged(changedUid);
            }
        }
    }

    /**
     * True only when chat exists, is added and its game is running, so an added chat with no
     * running game gives false.
     */
    public final boolean isChatAdded() {
        return chatSdk != null && chatSdk.isAdded() ? chatSdk.isGameRunning() : false;
    }

}
