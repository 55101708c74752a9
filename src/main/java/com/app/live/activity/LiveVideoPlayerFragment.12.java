package com.app.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentManager;
import com.app.common.util.NetworkUtil;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.dialog.PrivateLivePasswordDialog;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.PaidLiveBroadcastDialog;
import com.app.user.fra.BaseFra;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import java.lang.ref.WeakReference;
import app.context.AppState;
import app.live.config.ToastUtils;
import lib.core.live.h5.H5PopupCallback;
import lib.core.live.h5.H5PopupManager;
import lib.core.live.h5.H5PopupParams;
import app.live.paid.PaidDescRequest;
import app.live.paid.PaidInfoFetcher;
import app.live.paid.PaidLiveController;
import app.live.report.StatsCollector;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.prefs.AppPreferences;
import app.dialog.AlertDialogBase;
import app.user.session.UserSession;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import app.live.gift2.GiftBalance;
import app.live.room.chat.common.VCallListener;

public class LiveVideoPlayerFragment extends BaseFra implements MuteListener, PlayerEventListener, VCallListener,
        ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    public long savedTime;
    public ScrollFrameLayout scrollLayout;
    public ViewGroup chatLayout;
    public AlertDialogBase buyConfirmDialog;
    public ChatFraSdk chatSdk;
    public StatsCollector playerController;
    public KewlPlayerVideoHolder playerHolder;
    public long cachedTime;
    public WatchVideoEndFragment endFragment;
    public boolean isReady;
    public UIInitPendingAction initAction;
    public boolean isHandled;
    public AudienceVcallPlayer vcallPlayer;
    public DirectionalViewPager viewPager = null;
    public ViewGroup containerView = null;
    public int lastPosition = 0;
    public boolean isSwitching = false;
    public String currentUrl = "";

    public String area;
    public boolean hasReported = false;
    public int currentIndex = 0;
    public boolean isLoading2 = false;

    public PaidLiveController callStateChecker;
    public boolean isGuideShown;
    public PrivateLivePasswordDialog passwordDialog;

    public long startTime;
    public long lastBufferMs = 0L;
    public boolean hasFirstFrame = false;

    public GiftBalance playerCallback = null;
    public short chatRoomType;
    public boolean isMatchmakerMode = false;
    public short flagShortTwo;
    public long bufferStartTime2;
    public long lastFrameTime;
    public VideoDataInfo videoInfo;
    public AccountInfo accountInfo;
    public AccountInfo viewerAccount;
    public ViewGroup bottomContainer;
    public boolean isPhoneListenerRegistered;
    public boolean isDismissed = true;
    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public PhoneStateListener phoneStateListener = null;
    public PaidDescRequest.PaidDescResult goldInfoHolder;

    /**
     * Holds the fragment weakly so the telephony registration does not keep it alive. Once it has
     * been collected, call-state changes are ignored.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        /*
            0是通话结束或者挂断，空闲状态
            1是正在响铃
            2是通话中
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Only idle and offhook change the player alpha; ringing leaves the player as it is.
            switch (state) {
                case 0:
                    if (fragment != null) {
                        fragment.setPlayerAlpha(true);
                        break;
                    }
                    break;
                case 1:
                    break;
                case 2:
                    if (fragment != null) {
                        fragment.setPlayerAlpha(false);
                        break;
                    }
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Snapshot of one leave-watch report. The values are captured at construction, so later
     * changes to the fragment do not affect a queued report.
     */
    public static class LeaveWatchReporter implements Runnable {
        public String roomId;
        public String liveId;
        public long watchDuration;
        public boolean hasStarted;
        public boolean hasStalled;
        public boolean isAudio;
        public String playUrl;
        public int clarity;
        public int bitrate;
        public String anchorId;
        public String extra;
        public int fromPage;
        public int bufferCount;

        /**
         * fromPage and bufferCount come third and fourth here but are stored last. run() passes
         * the same order as this constructor.
         */
        public LeaveWatchReporter(String roomId, String liveId, int fromPage, int bufferCount, long watchDuration, boolean hasStarted, boolean hasStalled, boolean isAudio, String playUrl, int clarity, int bitrate, String anchorId, String extra) {
            this.roomId = roomId;
            this.liveId = liveId;
            this.watchDuration = watchDuration;
            this.hasStarted = hasStarted;
            this.hasStalled = hasStalled;
            this.isAudio = isAudio;
            this.playUrl = playUrl;
            this.clarity = clarity;
            this.bitrate = bitrate;
            this.anchorId = anchorId;
            this.extra = extra;
            this.fromPage = fromPage;
            this.bufferCount = bufferCount;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(this.roomId, this.liveId, this.fromPage, this.bufferCount, this.watchDuration, this.hasStarted, this.hasStalled, this.isAudio, this.playUrl, this.clarity, this.bitrate, this.anchorId, this.extra);
        }
    }

    /**
     * Shows the paid-live prompt unless the video is unavailable or the paid or password dialog is
     * already showing. A cached goldInfoHolder is used directly; otherwise the info is fetched for
     * the current vid.
     */
    public final void requestPaidLiveCheck() {
        if (!isVideoUnavailable() && (callStateChecker == null || !callStateChecker.isDialogShowing())) {
            Dialog passwordDialog2 = this.passwordDialog;
            if (passwordDialog2 == null || !passwordDialog2.isShowing()) {
                PaidDescRequest.PaidDescResult paidDescResult = this.goldInfoHolder;
                if (paidDescResult != null) {
                    handleFetchPaidResult(paidDescResult);
                } else {
                    new PaidInfoFetcher(mBaseHandler).fetchPaidInfo(videoInfo.getVid(), new PaidInfoFetcher.ResultCallback() {
                        @Override
                        public void onResult(boolean success, final Object result) {
                            // The result is handled on the base handler and dropped if the
                            // activity is gone, the result is null, or the fetch failed.
                            getBaseHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!LiveVideoPlayerFragment.this.isActivityAlive() || result == null) {
                                        return;
                                    }
                                    if (!success) {
                                        return;
                                    }
                                    handleCallbackData(LiveVideoPlayerFragment.this, result);
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Opens the H5 popup only when the guide was shown, the video type is 8, and the config is not
     * toB. The chat SDK is checked again when the parameters arrive.
     */
    public final void showH5Dialog() {
        if (isGuideShown && videoInfo != null && videoInfo.getVType() == 8 && !LVConfigManager.configEnable.isToB) {
            H5PopupManager.getInstance().showWithCallback(act, 2,
                    0, new H5PopupCallback() {
                        @Override
                        public void onParamsReady(final H5PopupParams data) {
                            if (getChatSdk(LiveVideoPlayerFragment.this) != null) {
                                getChatSdk(LiveVideoPlayerFragment.this).openH5Dialog(data.getType());
                            }
                        }
                    });
        }
    }

    /**
     * Forwards the callback to an end fragment that already exists and keeps it for later use.
     */
    @Override
    public void setPlayerCallback(GiftBalance callback) {
        if (endFragment != null) {
            endFragment.setWatchData(callback);
        }
        playerCallback = callback;
    }

    /**
     * Events are queued on initAction only while it exists and the fragment is not dismissed;
     * otherwise obj is dropped.
     */
    public final void postEvent(final Object obj) {
        if (initAction != null && !isDismissed) {
            initAction.add(new Runnable() {
                @Override
                public void run() {
                    f.a.b.c_2.c().l(obj);
                }
            });
        }
    }

    public final FragmentManager getChildFm() {
        return getChildFragmentManager();
    }

    /**
     * Requires chatSdk and videoInfo to be non-null. The video info is set before
     * onGetVideoInfoSuccess is signalled. The sixth property is true when the session user owns
     * the video.
     */
    public final void syncChatInfo() {
        chatSdk.setVideoInfo(videoInfo);
        chatSdk.onGetVideoInfoSuccess();
        chatSdk.setProperty(getVideoId2(), getDisplayName(), videoInfo.getVid(), videoInfo.isStatusZero(), videoInfo.getUserId(), TextUtils.equals(videoInfo.getUserId(), UserSession.getInstance().getUserId()), videoInfo.getIsVerified(), videoInfo.getWornBadge());
        chatSdk.setHasPelmeNia(videoInfo.getCoinTask() == 1);
        chatSdk.updatePelmeNiaView();
        // The uplive version is passed only when accountInfo has a non-empty shortId.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.shortId)) {
            chatSdk.setUpliveVersion(accountInfo.version);
        }
        chatSdk.setHeaderData();
    }

    /**
     * Toast chosen by getSuvCount: 0 shows the HD string, 1 the SD string, any other count shows
     * nothing. It is skipped without a play URL.
     */
    public final void showQualityToast() {
        if (isActivityAlive() && chatSdk != null && chatSdk.isWatchLive() && videoInfo != null && !TextUtils.isEmpty(currentUrl)) {
            if (getSuvCount() == 0) {
                chatSdk.showOfficialToast(AppState.getApplication().getString(R.string.audience_quality_hd_status_enabled));
            } else if (1 == getSuvCount()) {
                chatSdk.showOfficialToast(AppState.getApplication().getString(R.string.audience_quality_sd_status_enabled));
            }
        }
    }

    public void setChatFraForYouCallback(ChatFraSdk.ChatFraForYouCallback callback) {
        chatListener = callback;
    }

    public void setLiveState(boolean isLiving) {
        if (chatSdk != null) {
            chatSdk.setLiveState(isLiving);
        }
    }

    /**
     * A null videoInfo clears the field but leaves the stored last vid unchanged.
     */
    public void setVideoInfo(VideoDataInfo videoInfo) {
        this.videoInfo = videoInfo;
        if (videoInfo != null) {
            AppPreferences.initInstance(AppState.getApplication()).setWatchLiveLastVid(videoInfo.getVid());
        }
    }

    /**
     * Toggles the watch loading indicator. Repeated calls with the same value, calls while the
     * chat SDK forbids the indicator, after dismissal, or while the end page shows change nothing.
     */
    public final void showLoading(boolean bShow) {
        String tr = Log.getStackTraceString(new Throwable());
        String log = " multiBeamInit = showLoading " + bShow + "   " + tr;

        KewlLiveLogger.log("CMVideoPlayerFragment", "showLoading bShow + " + bShow + " isShowFragWatchEnd == " + isEndPageShowing());

        if (isLoading2 == bShow) {
            return;
        }
        if (chatSdk != null && !chatSdk.isAllowShowPlayerLoading()) {
            return;
        }
        if (isDismissed) {
            return;
        }
        if (isEndPageShowing()) {
            return;
        }
        // For type-ten video the watch timestamps start on the first call even while loading;
        // startTime of 0 means timing has not started, and all four stamps are set together.
        if (videoInfo != null && videoInfo.isVideoTypeTen() && startTime == 0) {
            startTime = System.currentTimeMillis();
            lastBufferMs = System.currentTimeMillis();
            bufferStartTime2 = System.currentTimeMillis();
            lastFrameTime = System.currentTimeMillis();
        }
        isLoading2 = bShow;
        // For other videos timing starts the first time loading turns off, so time spent buffering
        // before the first frame is not counted.
        if (!isLoading2 && startTime == 0) {
            startTime = System.currentTimeMillis();
            lastBufferMs = System.currentTimeMillis();
            bufferStartTime2 = System.currentTimeMillis();
            lastFrameTime = System.currentTimeMillis();
        }
        if (isLoading2) {
            // While the player is already playing, the indicator stays hidden even though
            // isLoading2 is true.
            if (!isPlayerPlaying()) {
                showWatchLoading(true);
            }
        } else {
            showWatchLoading(false);
            onNetRequestEnd();
        }
        setLiveState(!bShow);
    }

    public AlertDialogBase primaryController;

    /**
     * The early return while primaryController holds a dialog keeps repeated calls from stacking
     * dialogs. Both buttons and the dismiss listener pass null to setPrimaryController.
     */
    public final void showStopConfirmDialog() {
        if (primaryController != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
        String msg = getResources().getString(R.string.watch_stop_confirm_msg);
        // Audio live with a running web game gets the message about ending the game instead.
        if (isAudioLive() && chatSdk != null && chatSdk.isWebGameStart()) {
            msg = getResources().getString(R.string.audio_webgame_audience_end_tips);
        }
        builder.setMessage(msg);
        // The negative button carries the "yes" label and is the stop path. stopConfirmed is set
        // and the web game ended before finishing.
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getLiveActivity(LiveVideoPlayerFragment.this) != null) {
                    getLiveActivity(LiveVideoPlayerFragment.this).stopConfirmed = true;
                }
                setPrimaryController(LiveVideoPlayerFragment.this, null);
                if (checkAudioLive(LiveVideoPlayerFragment.this) && getChatSdk(LiveVideoPlayerFragment.this) != null) {
                    getChatSdk(LiveVideoPlayerFragment.this).activeEndWebGame();
                }
                finishWithResult();
            }
        });
        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setPrimaryController(LiveVideoPlayerFragment.this, null);
                if (getLiveActivity(LiveVideoPlayerFragment.this) != null) {
                    getLiveActivity(LiveVideoPlayerFragment.this).stopConfirmed = false;
                }
            }
        });
        primaryController = builder.create();
        primaryController.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setPrimaryController(LiveVideoPlayerFragment.this, null);
            }
        });
        primaryController.setCanceledOnTouchOutside(true);
        primaryController.show();
    }

    public StatsCollector getPlayerController() {
        return playerController;
    }

    /**
     * Registers call-state listening only on API 21 and above, and only once: the flag is set
     * before listen() and the listener instance is reused. Mask 32 is
     * PhoneStateListener.LISTEN_CALL_STATE.
     */
    public final void registerPhoneStateListener() {
        if (Build.VERSION.SDK_INT >= 21 && !this.isPhoneListenerRegistered) {
            if (this.phoneStateListener == null) {
                this.phoneStateListener = new CallStateListener(this);
            }
            this.isPhoneListenerRegistered = true;
            ((TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).listen(this.phoneStateListener, 32);
        }
    }

    /**
     * The paid controller is created once. chatLayout must be non-null and is made visible before
     * the danmaku is initialised on it.
     */
    public final void showPaidLiveDialog(PaidDescRequest.PaidDescResult result) {
        if (callStateChecker == null) {
            chatLayout.setVisibility(View.VISIBLE);
            callStateChecker = new PaidLiveController(mBaseHandler, getActivity());
            callStateChecker.initDanmaku(chatLayout);
        }
        if (scrollLayout != null) {
            scrollLayout.doViewFlipper(true);
        }
        showWatchLoading(false);
        reportPlayerEvent();
        chatLayout.setVisibility(View.VISIBLE);
        callStateChecker.showPaidDialog(videoInfo, accountInfo, result.description, result.gold, new PaidLiveBroadcastDialog.PaidLiveBroadcastListener() {
            @Override
            public void onPay() {
                // Without a network only a toast is shown and no key request is sent.
                if (!NetworkUtil.isNetworkConnected(AppState.getAppContext())) {
                    ToastUtils.showToastFromText(getActivity(), getResources().getString(R.string.message_for_network_error), 0);
                    return;
                }
                new PaidInfoFetcher(fetchHandler(LiveVideoPlayerFragment.this)).requestPrivateKey(getVideoInfo(LiveVideoPlayerFragment.this).getVid(), new PaidInfoFetcher.ResultCallback() {
                    @Override
                    public void onResult(boolean success, final Object result) {
                        fetchWorkHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAlive()) {
                                    return;
                                }
                                // On failure a toast is shown and start page 2 is applied; on
                                // success the result is dispatched.
                                if (success) {
                                    dispatchResult(LiveVideoPlayerFragment.this, result);
                                } else {
                                    ToastUtils.showToastFromText(getActivity(), getResources().getString(R.string.paid_pay_failed), 0);
                                    applyStartPage(LiveVideoPlayerFragment.this, (byte) 2);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onClose(boolean click) {
                // Finishes first, then records source 0 for a click close and 1 otherwise.
                finishWithResult();
                if (click) {
                    applyStartSource(LiveVideoPlayerFragment.this, (byte) 0);
                } else {
                    applyStartSource(LiveVideoPlayerFragment.this, (byte) 1);
                }
            }
        });
    }

    /**
     * hasFirstFrame is only ever set to true here; closing the mic does not reset it.
     */
    @Override
    public void onMicStateChanged(boolean isOpen) {
        if (isOpen) {
            hasFirstFrame = true;
        }
    }

    /**
     * Built at most once while buyConfirmDialog is non-null. The yes path stops playback only
     * while the chat SDK is watching live.
     */
    public void showBuyConfirmDialog() {
        if (buyConfirmDialog != null) {
            return;
        }
        AlertDialogBase.Builder builder = new AlertDialogBase.Builder(act);
        builder.setMessageRes(getHangupConfirmTipRes());
        builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSecondaryController(LiveVideoPlayerFragment.this, null);
                if (getChatSdk(LiveVideoPlayerFragment.this) != null && getChatSdk(LiveVideoPlayerFragment.this).isWatchLive()) {
                    handleNa(LiveVideoPlayerFragment.this);
                    stopPlayer(LiveVideoPlayerFragment.this);
                }
            }
        });
        builder.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setSecondaryController(LiveVideoPlayerFragment.this, null);
                setIsPlayFinished(LiveVideoPlayerFragment.this, false);
            }
        });
        buyConfirmDialog = builder.create();
        buyConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setSecondaryController(LiveVideoPlayerFragment.this, null);
                setNeedsRefresh(LiveVideoPlayerFragment.this, false);
            }
        });
        buyConfirmDialog.setCanceledOnTouchOutside(true);
        buyConfirmDialog.show();
    }

    /**
     * The audio player path is selected by isMatchmakerMode.
     */
    public boolean isAudioPlayerActive() {
        return isMatchmakerMode;
    }

    /**
     * Releases the vcall player and empties and hides the bottom container; either may be absent.
     */
    public void releasePlayer2() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().releasePlayer();
        }
        if (bottomContainer != null) {
            bottomContainer.removeAllViews();
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * With show true, containerView must already be set. The loading indicator is then shown only
     * until the video player reports its first frame, or the vcall player reports playing on the
     * audio path. With neither player, it stays shown.
     */
    public final void showPlayInfo(boolean show) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "showPlayInfo show: " + show);
        if (show) {
            containerView.setVisibility(View.VISIBLE);
            boolean bStopLoading = false;
            if (playerHolder != null && !isAudioPlayerActive()) {
                bStopLoading = playerHolder.getIsFirstFrame();
                show = !bStopLoading;
            } else if (vcallPlayer != null && isAudioPlayerActive()) {
                bStopLoading = vcallPlayer.isPlaying();
                show = !bStopLoading;
            }
            showWatchLoading(show);
        } else {
            // Teardown is posted so it runs after the current handler work, and it checks again
            // that the activity is alive first.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (containerView != null) {
                        containerView.setVisibility(View.GONE);
                    }
                    resetView(LiveVideoPlayerFragment.this);
                    if (getWatchEndFragment(LiveVideoPlayerFragment.this) != null) {
                        // commitAllowingStateLoss lets the end fragment be removed even after the
                        // host state was saved.
                        fetchFragmentManager(LiveVideoPlayerFragment.this).beginTransaction().remove(getWatchEndFragment(LiveVideoPlayerFragment.this)).commitAllowingStateLoss();
                        setWatchEndFragment(LiveVideoPlayerFragment.this, null);
                    }
                }
            });
        }
    }
}
