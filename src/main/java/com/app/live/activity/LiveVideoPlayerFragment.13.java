package com.app.live.activity;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentTransaction;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.dialog.PrivateLivePasswordDialog;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.CloudConfigDefine;
import com.app.util.LogUtils;
import com.app.util.PermissionUtil;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.activity.VideoSmallManager;

import app.chat.common.BonusDialogManager;
import app.live.room.chat.common.VCallListener;
import app.context.AppState;
import app.live.config.StringUtils;
import app.live.config.ToastUtils;
import app.live.module.LiveModule;
import app.live.paid.PaidDescRequest;
import app.live.paid.PaidLiveStats;
import app.live.paid.PayloadDecoder;
import app.live.request.QualityConfig;
import app.stats.AudienceVcallPlayer;
import app.stats.VCallViewCallback;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener,
        VCallListener, ChatFraSdk.ChatCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate, ChatFraSdk.ChatBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatForYouCallback {

    public TextView tipTextView;
    public ScrollFrameLayout scrollLayout;
    public ViewGroup rootLayout;
    public PaidDescRequest.Result paidDescResult;
    public long bufferStartTime;
    public int bufferCount;
    public boolean hdTipShown;
    public byte enterFlag;
    public byte playFlag;
    public boolean isBackgroundPlayPending;
    public VideoSmallManager smallWindowManager;
    public ChatFraSdk.ChatForYouCallback forYouCallback;
    public short enterSource;
    public short enterSubSource;
    public PrivateLivePasswordDialog passwordDialog;
    public ChatFraSdk chatSdk;
    public short enterPosition;
    public IMStateMachine imStateMachine;
    public KewlPlayerVideoHolder playerHolder;
    public LiveModule liveModule;
    public long watchStartTime;
    public VideoDataInfo videoInfo;
    public long watchDuration;
    public AccountInfo accountInfo;
    public AccountInfo viewerAccount;
    public ShortLoadingView loadingView2;
    public WatchVideoEndFragment endFragment;
    public FrameLayout fragmentContainer;
    public BaseFra parentFragment;
    public boolean isFinished;
    public UIInitPendingAction pendingAction;
    public boolean hasStarted;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public int currentIndex = 0;
    public boolean isEnding = false;
    public boolean hasPlayError = false;
    public boolean isLoading = false;
    public boolean isDismissed = true;
    public int sourceType = 1;
    public long enterTime = 0L;
    public DelayedPlayerTask initTask = new DelayedPlayerTask();
    public boolean canShowTreasure = true;
    public boolean isPaused = false;
    public boolean isBackgrounded = false;
    public PopupWindow randomPopWindow = null;
    public BonusDialogManager.OpenCallback mPlayerEventListener = new BonusDialogManager.OpenCallback() {
        @Override
        public void onRedPacketOpened(String roomId, String spSentList) {
            LiveVideoPlayerFragment.this.showBonusDialog(roomId, spSentList);
        }
    };
    public boolean beamLayoutDone = false;
    public FrameLayout beamContainer = null;
    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            AppState.getActions().trackByDifferentChannel(1, "Audience", null, null);
        }
    };
    public String currentUrl = "";
    public boolean isEndStarted = false;
    public int retryCount = 0;

    /**
     * Holds all values at construction, so the report sends that snapshot even if fields change
     * before run().
     */
    public static class LeaveReportTask implements Runnable {
        public String videoId;
        public String ownerId;
        public long watchTime;
        public boolean isLive;
        public boolean isFollow;
        public boolean isVcall;
        public String extra;
        public int enterType;
        public int exitType;
        public String roomInfo;
        public String tag;
        public int fromType;
        public int fromSource;

        public LeaveReportTask(String videoId, String ownerId, int fromType, int fromSource, long watchTime,
                boolean isLive, boolean isFollow, boolean isVcall, String extra, int enterType, int exitType,
                String roomInfo, String tag) {
            this.videoId = videoId;
            this.ownerId = ownerId;
            this.watchTime = watchTime;
            this.isLive = isLive;
            this.isFollow = isFollow;
            this.isVcall = isVcall;
            this.extra = extra;
            this.enterType = enterType;
            this.exitType = exitType;
            this.roomInfo = roomInfo;
            this.tag = tag;
            this.fromType = fromType;
            this.fromSource = fromSource;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(videoId, ownerId, fromType, fromSource, watchTime, isLive,
                    isFollow, isVcall, extra, enterType, exitType, roomInfo, tag);
        }
    }

    /**
     * Queries the video state asynchronously. The result is applied only if the fragment is still
     * in a usable state when the callback runs.
     */
    public final void queryVideoState(final String vid, final int stateNet, final boolean initPlayer, final boolean initChat) {
        NetVideoStatUtils.asyncQueryVideoState2(vid, stateNet, new NetVideoStatUtils.IQueryVideoCallback2() {
            @Override
            public void onGetVideoSuccess(NetVideoStatUtils.VideoQueryResult watch) {
                KewlLiveLogger.log("CMVideoPlayerFragment", " asyncQueryVideoInfo mDimissState = "
                        + isVisibleToUser(LiveVideoPlayerFragment.this)
                        + " watch.isForbid = " + (watch != null ? (Object) Integer.valueOf(watch.forbidFlag) : "")
                        + " mStartPlayerAndChatRoomCalled = " + isActiveOf(LiveVideoPlayerFragment.this));

                // Results that arrive while this check is true are dropped without any state
                // change.
                if (isVisibleToUser(LiveVideoPlayerFragment.this)) {
                    return;
                }
                // A result is also dropped when the activity is gone or the chat check is true.
                if (!isActivityAlive() || isChatShowingOf(LiveVideoPlayerFragment.this)) {
                    return;
                }

                // A missing result only stops the session when chat init was requested or the
                // fragment is not active. Otherwise the current state is kept.
                if (watch == null || watch.videoInfo == null) {
                    if (initChat || !isActiveOf(LiveVideoPlayerFragment.this)) {
                        runPostStop(LiveVideoPlayerFragment.this);
                    }
                } else {
                    // This is true when the old info had status zero and the new one does not. It
                    // sends the flow to the end state below.
                    boolean isDiffErrStatus = getVideoInfo(LiveVideoPlayerFragment.this) != null
                            && getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()
                            && !watch.videoInfo.isStatusZero();

                    // This is a stricter form of the check above. The source also changed, the new
                    // status is not two, and the fragment is active.
                    boolean livestreamEndM310Error = getVideoInfo(LiveVideoPlayerFragment.this) != null
                            && getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()
                            && !getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource().equals(watch.videoInfo.getVideoSource())
                            && !watch.videoInfo.isStatusZero() && !watch.videoInfo.isStatusTwo()
                            && isActiveOf(LiveVideoPlayerFragment.this);
                    // These values are captured from the current info before setVideoInfo2
                    // replaces it. They are written back onto the new info below, so they carry
                    // over across the refresh.
                    String exCodeBefore = "", exCodeDBefore = "", exTextBefore = "";
                    int giftCountBefore = 0;
                    int extraNumBefore = 0;
                    int exCodeBeforeHasValue = 0;
                    if (getVideoInfo(LiveVideoPlayerFragment.this) != null) {
                        exCodeBeforeHasValue = 1;
                        exCodeBefore = getVideoInfo(LiveVideoPlayerFragment.this).getCodeC();
                        exCodeDBefore = getVideoInfo(LiveVideoPlayerFragment.this).getCodeD();
                        exTextBefore = getVideoInfo(LiveVideoPlayerFragment.this).getExtraText();
                        giftCountBefore = getVideoInfo(LiveVideoPlayerFragment.this).getGiftCount();
                        extraNumBefore = getVideoInfo(LiveVideoPlayerFragment.this).getExtraNum();
                    }
                    // This is also computed from the old info before it is replaced. The new info
                    // never affects this decision.
                    boolean needChangePlayMode = getVideoInfo(LiveVideoPlayerFragment.this) != null
                            && getVideoInfo(LiveVideoPlayerFragment.this).getPlayMode() == -1
                            && StringUtils.isEmpty(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource())
                            && !getVideoInfo(LiveVideoPlayerFragment.this).isPrivateMode();

                    String mWatchTimes = vid;
                    // 是否找到的是辅助线源的视频
                    boolean videoInfoStockIsDifferent = false;

                    // The vid argument may be a comma-separated list. When its first id differs
                    // from the returned vid, playback starts with the returned info. For example,
                    // "a,b" answered with "b" takes this branch, runs onFinishFlow and returns
                    // before any end-state checks.
                    String[] mWatchTimesArr = mWatchTimes.split(",");
                    if (mWatchTimesArr.length > 1 && !TextUtils.isEmpty(mWatchTimesArr[0])
                            && !TextUtils.isEmpty(watch.videoInfo.getVid())
                            && !TextUtils.equals(mWatchTimesArr[0], watch.videoInfo.getVid())) {
                        startPlaybackOf(LiveVideoPlayerFragment.this, watch.videoInfo, mWatchTimesArr);
                        videoInfoStockIsDifferent = true;
                    }

                    // The new sources are decrypted with the stored private key before the
                    // comparison and before storing. Otherwise the stored info would hold sources
                    // that were never decrypted.
                    if (!TextUtils.isEmpty(getPrivateKey(LiveVideoPlayerFragment.this)) && watch.videoInfo != null) {
                        watch.videoInfo.decryptSmallSources(getPrivateKey(LiveVideoPlayerFragment.this));
                        watch.videoInfo.decryptVideoSources(getPrivateKey(LiveVideoPlayerFragment.this));
                    }
                    // This must run before setVideoInfo2, because it compares the old info with
                    // the new one.
                    boolean isSameVideo = isSameVideo(LiveVideoPlayerFragment.this,
                            getVideoInfo(LiveVideoPlayerFragment.this), watch.videoInfo);
                    setVideoInfo2(LiveVideoPlayerFragment.this, watch.videoInfo);

                    // Without permission the treasure box is disabled and nothing after this point
                    // runs. That includes the refresh and the end-state checks.
                    if (checkNoPermission(LiveVideoPlayerFragment.this)) {
                        setCanShowTreasure(LiveVideoPlayerFragment.this, false);
                        return;
                    }

                    refreshOnResume(LiveVideoPlayerFragment.this);

                    if (needChangePlayMode) {
                        initPlayerHolder(true);
                    }

                    if (getPayHelper(LiveVideoPlayerFragment.this) != null) {
                        getPayHelper(LiveVideoPlayerFragment.this).updateDuration(getVideoInfo(LiveVideoPlayerFragment.this));
                    }

                    if (getVideoInfo(LiveVideoPlayerFragment.this).isVideoTypeTen()) {
                        setLoadingState(LiveVideoPlayerFragment.this, false);
                    }
                    // The flag is only set when old info existed. The first load therefore keeps
                    // the server values.
                    if (exCodeBeforeHasValue > 0) {
                        getVideoInfo(LiveVideoPlayerFragment.this).proxy.access_c(exCodeBefore, 2);
                        getVideoInfo(LiveVideoPlayerFragment.this).proxy.access_d(exCodeDBefore, 2);

                        getVideoInfo(LiveVideoPlayerFragment.this).reload();

                        getVideoInfo(LiveVideoPlayerFragment.this).setExtraText(exTextBefore);
                        getVideoInfo(LiveVideoPlayerFragment.this).setGiftCount(giftCountBefore);
                        getVideoInfo(LiveVideoPlayerFragment.this).setExtraNum(extraNumBefore);
                    }

                    setChatVisible(LiveVideoPlayerFragment.this, true);
                    KewlLiveLogger.log(AudienceVcallPlayer.logTag, "asyncQueryVideoState2 :  "
                            + isShowingEnd(LiveVideoPlayerFragment.this)
                            + " getVcallPlyeyMode: " + getVideoInfo(LiveVideoPlayerFragment.this).getPlayMode()
                            + "  isJoinRoom:  " + getVideoInfo(LiveVideoPlayerFragment.this).isPlayModeFlagOne()
                            + "  exitVcall:  " + getVideoInfo(LiveVideoPlayerFragment.this).hasPlayModeBit2()
                            + "  VcallPlayServer :  " + getVideoInfo(LiveVideoPlayerFragment.this).hasPlayModeBit16());
                    // onFinishFlow runs when the player was not requested, or when the result
                    // belongs to another entry of the list.
                    if (!initPlayer || videoInfoStockIsDifferent) {
                        onFinishFlow(LiveVideoPlayerFragment.this);
                    }

                    if (videoInfoStockIsDifferent) {
                        return;
                    }
                    // End states are checked in priority order: status two, then forbidden, then
                    // empty source, then the status-change cases. Only the first match applies.
                    if (getVideoInfo(LiveVideoPlayerFragment.this).isStatusTwo()) {
                        setSourceType(LiveVideoPlayerFragment.this, 2);
                        switchToEndState(new QualityConfig(false, 2, 3), 1);
                    } else if (watch.forbidFlag == 1) {
                        setSourceType(LiveVideoPlayerFragment.this, 2);
                        switchToEndState(new QualityConfig(false, 3, 3), 3);
                    } else if (TextUtils.isEmpty(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource())) {
                        setSourceType(LiveVideoPlayerFragment.this, 2);
                        if (LVConfigManager.configEnable.is_shop) {
                            switchToEndState(new QualityConfig(false, 5, 2), 2);
                        } else {
                            switchToEndState(new QualityConfig(false, 0, 2), 2);
                        }
                    } else {
                        // The end state is only shown when neither status-change flag is set. In
                        // that case the error flag is true and the fragment is marked paused.
                        if (!isDiffErrStatus && !livestreamEndM310Error) {
                            setChatHidden(LiveVideoPlayerFragment.this, isSameVideo);
                        } else {
                            setSourceType(LiveVideoPlayerFragment.this, 2);
                            setPausedFlag(LiveVideoPlayerFragment.this, true);
                            switchToEndState(new QualityConfig(true, 0, 2), 2);
                        }
                    }
                }
            }

            @Override
            public void onGetVideoFailed(Exception e) {
                if (initChat || !isActiveOf(LiveVideoPlayerFragment.this)) {
                    runPostStop(LiveVideoPlayerFragment.this);
                }
            }
        }, getHttpMsgTag());
    }

    public int getAccountLevel() {
        // Returns level 0 when no account is loaded.
        return accountInfo != null ? accountInfo.level : 0;
    }

    public void stopVideoSession() {
        if (getVcallPlayer() != null) {
            getVcallPlayer().releaseSdk();
        }
    }

    /**
     * The dialog and its callback are created once and reused on later calls.
     */
    public final void showPrivatePasswordDialog() {
        if (scrollLayout != null) {
            scrollLayout.doViewFlipper(true);
        }
        showWatchLoading(false);

        if (passwordDialog == null) {
            passwordDialog = new PrivateLivePasswordDialog(getActivity(), new PrivateLivePasswordDialog.PasswordCallback() {
                @Override
                public void onCancel() {
                    finishWithResult();
                }

                @Override
                public void onConfirm(PrivateLivePasswordDialog current, String key) {
                    // An empty key is ignored and the dialog stays open.
                    if (!TextUtils.isEmpty(key)) {
                        setPrivateKey(LiveVideoPlayerFragment.this, key);
                        getVideoInfo(LiveVideoPlayerFragment.this).decryptVideoSources(key);
                        getVideoInfo(LiveVideoPlayerFragment.this).decryptSmallSources(key);
                        // An empty decrypt result is treated as a wrong password. The dialog shows
                        // an error and stays.
                        String url = PayloadDecoder.decrypt(getVideoInfo(LiveVideoPlayerFragment.this).getVideoSource(), key);
                        if (!TextUtils.isEmpty(url)) {
                            if (current != null) {
                                current.dismiss();
                            }
                            handleUrlChange(LiveVideoPlayerFragment.this, url);
                            if (getScrollLayout(LiveVideoPlayerFragment.this) != null) {
                                getScrollLayout(LiveVideoPlayerFragment.this).doViewFlipper(false);
                            }
                            setLiveState(true);
                            handleM8(LiveVideoPlayerFragment.this);
                        } else {
                            if (current != null) {
                                current.showError();
                            }
                            ToastUtils.showToastFromRes(getActivity(), R.string.private_live_wrong_password, Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        }
        passwordDialog.show();
    }

    @Override
    public void onGiftNotice(int errorCode, String replayCm, int errorWhat) {
        // Only status-zero videos with no end page showing react. Other states ignore the notice.
        if (videoInfo != null && videoInfo.isStatusZero() && !isEndPageShowing()) {
            if (imStateMachine != null) {
                imStateMachine.initChatRoom(videoInfo.getUserId(), videoInfo.getVid(), false);
            }
            // For errorWhat 7, replayCm carries a number into pageIndex. If it does not parse,
            // pageIndex keeps its previous value.
            if (errorWhat == 7 && !TextUtils.isEmpty(replayCm)) {
                try {
                    this.pageIndex = Integer.parseInt(replayCm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hasPlayError = true;
            // An errorCode of 0 maps to source 1. Any other code maps to source 3.
            int errSrc = (errorCode == 0) ? 1 : 3;
            switchToEndState(new QualityConfig(true, errorCode, errSrc), errorWhat);
        }
    }

    public final void scheduleAutoShowControls() {
        // Scrolling is enabled after one second, and only if the fragment is still paused then.
        playerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isPausedOf(LiveVideoPlayerFragment.this)) {
                    setScrollEnabled(true);
                }
            }
        }, 1000L);
    }

    /**
     * Fallback order is account face, large face, video uface, small cover. Empty strings are
     * skipped, and null is returned when all are empty.
     */
    public String getDisplayName() {
        if (accountInfo != null) {
            if (!TextUtils.isEmpty(accountInfo.face)) {
                return accountInfo.face;
            } else if (!TextUtils.isEmpty(accountInfo.largeFace)) {
                return accountInfo.largeFace;
            }
        }

        if (videoInfo != null) {
            if (!TextUtils.isEmpty(videoInfo.getUface())) {
                return videoInfo.getUface();
            } else if (!TextUtils.isEmpty(videoInfo.getSmallCover())) {
                return videoInfo.getSmallCover();
            }
        }
        return null;
    }

    public final String getVideoId2() {
        // A non-null info always wins, even when its name is null. The account name is used only
        // when there is no info.
        return videoInfo != null ? videoInfo.getUname() : (accountInfo != null ? accountInfo.name : null);
    }

    /**
     * The fragment is flagged as removed before the transaction. commitAllowingStateLoss lets
     * removal proceed after state is saved. The reference is only cleared when the activity is
     * alive.
     */
    public final void removeChatFragment() {
        if (chatSdk != null && isActivityAlive()) {
            chatSdk.mIsRemovd = true;
            getChildFm().beginTransaction().remove(chatSdk).commitAllowingStateLoss();
            chatSdk = null;
            KewlLiveLogger.log("CMVideoPlayerFragment", "removeChatFragment:    CMPlayFra:  " + this);
        }
    }

    public final void checkBufferingSdTip() {
        if (LVConfigManager.configEnable.isToB) {
            return;
        }

        boolean isMoreBufferCount = (bufferCount >= CloudConfigDefine
                .getBufferCount());
        // This is one of two independent triggers: buffering count at the configured limit, or one
        // buffering period lasting the configured seconds. With a configured value of 5 the limit
        // is 5000 ms. A bufferStartTime of 0 means no buffering is in progress.
        boolean isMoreTimes = (bufferStartTime > 0 && SystemClock.elapsedRealtime() - bufferStartTime >= CloudConfigDefine
                .getBufferTimeOnce() * 1000);
        if (!isMoreBufferCount && !isMoreTimes) {
            return;
        }
        // The tip is shown at most once while hdTipShown stays true.
        if (hdTipShown) {
            return;
        }
        if (videoInfo == null || TextUtils.isEmpty(currentUrl)) {
            return;
        }

        if (!videoInfo.isPvt()) return;
        // 只在播放主线源时提示
        if (getSuvCount() == 0) {
            if (!isActivityAlive() || chatSdk == null || !chatSdk.isWatchLive()) {
                return;
            }

            chatSdk.showHDSwitchToast(AppState.getApplication().getString(R.string.audience_quality_sd_net_tip));
            hdTipShown = true;
        }
    }

    public void hideTopLayout() {
        // The flag is set even when the container is null.
        beamLayoutDone = true;

        if (beamContainer != null) {
            beamContainer.setVisibility(View.GONE);
            beamContainer.removeAllViews();
        }
    }

    public void showTopContribution(BaseFra topFragment) {
        if (isFinish2()) {
            return;
        }
        if (!act.isFinishing() && !act.isDestroyed()) {
            setLiveState(false);

            this.parentFragment = topFragment;
            FragmentTransaction ft = getChildFm().beginTransaction();
            // The fragment is added to the back stack, so back pops this fragment before leaving
            // the page.
            ft.addToBackStack("topcontri");
            ft.add(R.id.layout_top_contribution, parentFragment);
            ft.commitAllowingStateLoss();
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    public boolean canShowTreasureboxDialog() {
        LogUtils.d("Treasurebox", "【canShowTreasureboxDialog】canShowTreasureboxDialog = " + canShowTreasure);
        return canShowTreasure;
    }

    /**
     * When not backgrounded and the holder is missing or attached, only isFinished may change and
     * playback continues. Otherwise the play is marked pending and stopped.
     */
    public final void handlePlayResume() {
        if (!isBackgrounded && (playerHolder == null || playerHolder.isAttached())) {
            if (playerHolder != null && !isEnding && isPlayerPlaying() && !playerHolder.isPlaying()) {
                // 正在重连，直接重新播放
                isFinished = true;
            } else if (playerHolder != null && isEnding && isPlayerPlaying()) {
                isFinished = true;
            } else if (videoInfo != null && videoInfo.isRecording()) {
                isFinished = true;
            }
            return;
        }
        isBackgroundPlayPending = true;
        stopPlayback();
    }

    /**
     * payType is 0 when no paid description is loaded. Status zero reports type 1 and replay
     * reports type 2. Any other state reports nothing.
     */
    public final void reportPaidLive(byte action) {
        int payType;
        if (paidDescResult != null) {
            payType = paidDescResult.payType;
        } else {
            payType = 0;
        }
        if (videoInfo == null) {
            return;
        }
        if (videoInfo.isStatusZero()) {
            PaidLiveStats.report(payType, (byte) 1, videoInfo.getVid(), action, videoInfo.getUserId());
        } else if (videoInfo.isReplay()) {
            PaidLiveStats.report(payType, (byte) 2, videoInfo.getVid(), action, videoInfo.getUserId());
        }
    }

    // 没有悬浮窗权限时返回true
    public final boolean showSmallWindow() {
        // Without overlay permission, only the permission dialog is shown and the small window is
        // skipped.
        if (!VideoSmallManager.canDrawOverlays()) {
            PermissionUtil.showMissingPermissionDialog(act, PermissionUtil.PERMISSIONS_ACTION_MANAGE_OVERLAY, false, 13,
                    null);
            return true;
        }
        // A null manager returns false without showing anything.
        if (smallWindowManager != null) {
            int width = getPlayerWidth();
            int height = getPlayerHeight();
            smallWindowManager.show(isVcallMode(), getPlayerHolder(), getVcallPlayer(), width, height);
        }
        return false;
    }

    @Override
    public int getStatusCode() {
        return imStateMachine != null ? imStateMachine.getFanLevel() : 0;
    }

    // 0: 主线源, 1: 辅助线源
    @Override
    public int getSuvCount() {
        if (videoInfo == null)
            return 0;
        if (TextUtils.equals(videoInfo.getVideoSource(), currentUrl))
            return 0;
        if (TextUtils.equals(videoInfo.getSmallSource(), currentUrl))
            return 1;
        for (String url : videoInfo.getVideoSources()) {
            if (TextUtils.equals(url, currentUrl))
                return 0;
        }
        for (String url : videoInfo.getSmallSources()) {
            if (TextUtils.equals(url, currentUrl))
                return 1;
        }

        return 0;
    }

    /**
     * The state is hidden for type-eight videos, for a detached or finishing host, after the end
     * starts, and while dismissed. During PK it is only shown for the default error.
     */
    public final boolean canShowPlayerState(int errorCode) {
        if (videoInfo != null && videoInfo.isVideoTypeEight())
            return false;
        if (!isAdded() || isFinish2() || act.isFinishing() || !isActivityAlive()) {
            return false;
        }
        if (isEndStarted || isDismissed) {
            return false;
        }
        if (chatSdk != null && chatSdk.isPKIng() && errorCode != AudienceVcallPlayer.errorDefault)
            return false;
        return true;
    }
}
