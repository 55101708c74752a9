package com.app.live.activity;

import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.EventReporter;
import app.live.GetBeamRequest;
import app.live.room.chat.common.VCallListener;
import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.BackgroundPlayEvent;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import app.live.paid.PaidDescRequest;
import app.live.paid.PayloadDecoder;
import app.live.request.LiveStatReporter;
import com.app.livesdk.ChatFraSdk;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.net.callback.BaseUtils;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.refresh.LiveRefreshPresenter;
import app.stats.VCallViewCallback;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.LogUtils;
import com.app.util.UIInitPendingAction;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.activity.VideoSmallManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Player page for one live or recorded video. It drives loading UI, paid or password gating,
 * multi-beam setup, stream retry and the end-of-watch stats.
 */
public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    public ViewGroup chatLayout;

    public short chatRoomType;

    public byte sourceChannel;

    public byte pendingMode;

    public String roomKey;

    public byte swipeFlag;

    public byte playType;

    public String localUid;

    public byte closeReason;

    public short errorShortCode;

    public String country;

    public String area;

    public byte bLevel;

    public byte bVerify;

    public short flagShortTwo;

    public int pageIndex = 0;

    public VideoDataInfo videoInfo;

    public ChatFraSdk chatSdk;

    public int orientationMode;

    public WatchVideoEndFragment endFragment;

    public LiveVideoPlayerActivity hostActivity;

    public CircleRotateLoadingView loadingView;

    public long startTime;

    public long enterTime2;

    public VideoSmallManager smallWindowManager;

    public int screenHeight;

    public long lastShowTime;

    public boolean hasReported = false;

    public boolean isEnding = false;

    public long lastQosTime = 0L;

    public boolean isLoading2 = false;

    /**
     * Starts true. While true, the paid dialog, the beam query and init, and stream retries are
     * all skipped.
     */
    public boolean isDismissed = true;

    public String pendingTag = "";

    public boolean isStateSavedOnEnd = false;

    public int liveCount = 0;

    public BaseFra parentFragment2;

    public boolean leaveReported = false;

    public boolean canShowTreasure = true;

    public ChatFraSdk.ChatFraForYouCallback chatListener;

    public AccountInfo accountInfo;

    public ViewGroup containerView = null;

    public View loadingMask;

    /**
     * Sent in place of the follow flag ("1"/"2") when no chat SDK exists at report time.
     */
    public String levelText = "0";

    public boolean isAnchorFriend;

    public UIInitPendingAction initAction;

    /**
     * 0 means no pause interval is open. reportPlaybackStats folds an open interval into
     * mPauseTotalTime.
     */
    public long lastBufferMs = 0L;

    public LowMemImageView coverImage = null;

    public long mPauseTotalTime = 0L;

    public int needPayGold;

    public KewlPlayerVideoHolder playerHolder;

    public long lastFrameTime;

    public long endTimeMillis = -1L;

    /**
     * Both 0 and -1 mean no interval is open. Only other values are added to enterTime2 at report
     * time.
     */
    public long bufferStartTime2;

    public boolean hasFirstFrame = false;

    public LiveRefreshPresenter adHelper;

    public byte beamState;

    public boolean hasFinished;

    public boolean isMatchmakerMode = false;

    public boolean isEndStarted = false;

    public DirectionalViewPager viewPager = null;

    public int retryCount = 0;

    public byte lastMode;

    /**
     * Applies the paid-room lookup. If a key came back, the sources are decrypted and played, and
     * no dialog is shown, even when no URL could be decrypted. Every path that shows a dialog
     * first clears canShowTreasure.
     */
    public final void handleFetchPaidResult(Object result) {
        if (showNoPermissionDialogIfNeeded()) {
            this.canShowTreasure = false;
            return;
        }
        PaidDescRequest.PaidDescResult paidDescResult = (PaidDescRequest.PaidDescResult) result;
        String str = paidDescResult.password;
        this.orientationMode = paidDescResult.videoType;
        if (this.orientationMode == 2) {
            if (getActivity() != null)
                getActivity().getWindow().setFlags(8192, 8192);
            if (!TextUtils.isEmpty(str)) {
                // The key stays in pendingTag so later steps can use the same key.
                if (this.viewPager != null)
                    this.viewPager.setIsCanScroll(false);
                // Paging away is locked while this room plays.
                this.pendingTag = str;
                this.videoInfo.decryptVideoSources(str);
                this.videoInfo.decryptSmallSources(str);
                str = PayloadDecoder.decrypt(this.videoInfo.getVideoSource(), str);
                if (!TextUtils.isEmpty(str)) {
                    restartPlayback(str);
                    queryContribute();
                }
                String str2 = "handleFetchPaidResult, private key is not empty, start to play, url: " + str;
                return;
            }
            this.canShowTreasure = false;
            showPrivatePasswordDialog();
        } else {
            if (!TextUtils.isEmpty(str)) {
                this.pendingTag = str;
                // 8 is View.GONE, so the chat layer is hidden for this room type.
                this.chatLayout.setVisibility(8);
                this.videoInfo.decryptVideoSources(str);
                this.videoInfo.decryptSmallSources(str);
                str = PayloadDecoder.decrypt(this.videoInfo.getVideoSource(), str);
                if (!TextUtils.isEmpty(str)) {
                    restartPlayback(str);
                    queryContribute();
                }
                String str1 = "handleFetchPaidResult, private key is not empty, start to play, url: " + str;
                return;
            }
            // The paid dialog is not shown once the end screen has started or the page is
            // dismissed.
            if (this.isEndStarted)
                return;
            if (this.isDismissed)
                return;
            this.canShowTreasure = false;
            LogUtils.d("Treasurebox", "【handleFetchPaidResult】set canShowTreasureboxDialog = " + this.canShowTreasure);
            showPaidLiveDialog(paidDescResult);
        }
    }

    /**
     * Sends the end-of-watch stats. Open pause and buffer intervals are closed first, and both
     * markers are reset to 0, so a second call adds nothing twice.
     */
    public final void reportPlaybackStats() {
        if (this.videoInfo != null) {
            // Total watch time. For example, startTime 10,000 and now 25,000 give l = 15,000. If
            // lastBufferMs is 23,000, mPauseTotalTime grows by 2,000.
            long l = System.currentTimeMillis() - this.startTime;
            if (this.lastBufferMs != 0L)
                this.mPauseTotalTime += System.currentTimeMillis() - this.lastBufferMs;
            if (this.bufferStartTime2 != 0L && this.bufferStartTime2 != -1L)
                this.enterTime2 += System.currentTimeMillis() - this.bufferStartTime2;
            this.lastBufferMs = 0L;
            this.bufferStartTime2 = 0L;
            if (this.videoInfo.isStatusZero()) {
                String str;
                boolean bool;
                byte b1;
                // Kind code: 1 by default, 2 for type four, 3 for recording. Recording wins when
                // both apply.
                int i1 = 1;
                if (this.videoInfo.isTypeFour())
                    i1 = 2;
                if (this.videoInfo.isRecording())
                    i1 = 3;
                String str2 = this.videoInfo.getVid();
                int i2 = getPageIndex();
                int i3 = getPlayerStateIndex();
                long l1 = this.mPauseTotalTime;
                int i4 = this.liveCount;
                if (this.chatSdk != null) {
                    if (this.chatSdk.mFollowed)
                        str = "1";
                    else
                        str = "2";
                } else {
                    str = this.levelText;
                }
                LiveStatReporter.reportLiveStart(str2, 2, i2, i3, l, l1, i4, str, this.videoInfo.getIsVerified(), this.videoInfo.getVType(), i1, 200, 2, 0, 0, 0, 0L, this.videoInfo.getProgrammeId(), this.isMatchmakerMode ? 2 : 1, this.videoInfo.isLiveBirthday(), false);
                // The view-end event needs a real start time and buffer time no longer than the
                // whole watch. For example, enterTime2 = 16,000 against l = 15,000 sends nothing.
                if (this.startTime != 0L && l >= this.enterTime2) {
                    if (this.screenHeight > 0)
                        this.errorShortCode = 2;
                    // In matchmaker mode, or with no player, resolution and stats are reported as
                    // "0" and first frame as false.
                    String str1 = "0";
                    if (!this.isMatchmakerMode && this.playerHolder != null) {
                        // str is reused here. The follow value it held was only meant for
                        // reportLiveStart.
                        str = this.playerHolder.getmVideoWidth() + "x" + this.playerHolder.getmVideoHeight();
                        str1 = this.playerHolder.getStats().getStatsSummary();
                        bool = this.playerHolder.getIsFirstFrame();
                    } else {
                        bool = false;
                        str = str1;
                    }
                    b1 = this.playType;
                    // The three-beam layout overrides the play type with 30.
                    if (Beam9DimensUtils.getBeamMode(this.videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE)
                        b1 = 30;
                    EventReporter.reportViewEnd(BaseUtils.getNetworkType(AppState.getContext()), b1, this.roomKey, this.lastMode, this.needPayGold, this.localUid, this.bLevel, this.bVerify, this.beamState, this.country, this.area, this.errorShortCode, this.flagShortTwo, this.pendingMode, this.sourceChannel, this.chatRoomType, this.swipeFlag, this.enterTime2, l, str1, str, this.retryCount, bool, this.videoInfo.isLiveBirthday(), this.videoInfo.getPlayMode(), this.lastFrameTime);
                }
            } else if (this.videoInfo.isStatusOne()) {
                // For status-one videos the view-end event depends on the is_shop flag. The
                // kewl_90002 event below is always sent.
                if (LVConfigManager.configEnable.is_shop) {
                    byte b1;
                    String str;
                    String str1;
                    boolean bool;
                    if (!this.isMatchmakerMode && this.playerHolder != null) {
                        str = this.playerHolder.getmVideoWidth() + "x" + this.playerHolder.getmVideoHeight();
                        str1 = this.playerHolder.getStats().getStatsSummary();
                        bool = this.playerHolder.getIsFirstFrame();
                    } else {
                        str1 = "0";
                        str = "0";
                        bool = false;
                    }
                    b1 = this.playType;
                    if (Beam9DimensUtils.getBeamMode(this.videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE)
                        b1 = 30;
                    EventReporter.reportViewEnd(BaseUtils.getNetworkType(AppState.getContext()), b1, this.roomKey, this.lastMode, this.needPayGold, this.localUid, this.bLevel, this.bVerify, this.beamState, this.country, this.area, this.errorShortCode, this.flagShortTwo, this.pendingMode, this.sourceChannel, this.chatRoomType, this.swipeFlag, this.enterTime2, l, str1, str, this.retryCount, bool, this.videoInfo.isLiveBirthday(), this.videoInfo.getPlayMode(), this.lastFrameTime);
                }
                EventBuilder eventBuilder = new ClientEvent("kewl_90002");
                eventBuilder.putString("liveid2", this.videoInfo.getVid());
                eventBuilder.putLong("length", l);
                eventBuilder.send();
            }
        }
    }

    /**
     * Switches the loading state. Cover and mask show only while loading and before the end screen
     * starts. Scrolling is off while loading.
     */
    public final void showWatchLoading(boolean show) {
        // Videos flagged hidesLoading never show loading, whatever the caller asked.
        if (this.videoInfo != null && this.videoInfo.hidesLoading())
            show = false;
        // Holds the effective value, after the override above.
        this.isLoading2 = show;
        String str = " showWatchLoading isShow = " + show;
        str = " showWatchLoading = " + Log.getStackTraceString(new Throwable());
        if (!this.videoInfo.isAudioLive()) {
            boolean visible = show && !this.isEndStarted;
            if (visible) {
                // The loading spinner appears only after a short delay
                this.playerHandler.postDelayed(this.posterVisibilityTask, 800L);
            } else {
                // Also cancels a spinner post that is still pending, so a quick show-then-hide
                // never flashes it.
                this.playerHandler.removeCallbacks(this.posterVisibilityTask);
                this.loadingView.setVisibility(8);
            }
            this.coverImage.setVisibility(visible ? 0 : 8);
            this.loadingMask.setVisibility(visible ? 0 : 8);
        } else {
            this.loadingView.setVisibility(8);
            this.coverImage.setVisibility((show && !this.isEndStarted) ? 0 : 8);
            showShortLoading(show && !this.isEndStarted);
            this.loadingMask.setVisibility((show && !this.isEndStarted) ? 0 : 8);
        }
        if (show) {
            setScrollEnabled(false);
            scheduleAutoShowControls();
        } else {
            setScrollEnabled(true);
        }
        reportLoadingTime(show);
        // The check-in result dialog waits until loading has finished.
        if (!show && this.chatSdk != null)
            this.chatSdk.showCheckInResultDialog();
    }

    /**
     * backPressed is set before the ToB check, so it changes even when background play is skipped.
     */
    public void onEventMainThread(BackgroundPlayEvent event) {
        if (hostActivity != null) {
            hostActivity.backPressed = true;
        }
        if (LVConfigManager.configEnable.isToB)
            return;
        // The small window is hidden before background play takes over.
        if (smallWindowManager != null && smallWindowManager.isShowing()) {
            smallWindowManager.hide();
        }
        handleBackgroundPlay();
    }

    public static void logNoop(String message) {}

    public final void onNoop() {}

    public void onNoopTwo() {}

    @Override
    public boolean hasNetRequest() {
        return true;
    }

    @Override
    public boolean isCancelHttpMsgWhenPageDestroy() {
        return true;
    }

    public final void onNoopThree() {}

    @Override
    public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
        return null;
    }

    @Override
    public void onRelease() {
    }

    public final boolean hasNoOverlay() {
        return false;
    }

    /**
     * Holds the fragment weakly, so a registered phone listener does not keep a closed page in
     * memory.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment fragment) {
            this.fragmentRef = new WeakReference<LiveVideoPlayerFragment>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveVideoPlayerFragment liveVideoPlayerFragment = this.fragmentRef.get();
            if (liveVideoPlayerFragment == null)
                return;
            switch (state) {
                default:
                    break;
                // CALL_STATE_OFFHOOK: a call is active, so the player alpha is turned off.
                case 2:
                    if (liveVideoPlayerFragment != null)
                        liveVideoPlayerFragment.setPlayerAlpha(false);
                    break;
                // CALL_STATE_IDLE: the call ended, so the alpha is restored. Ringing changes
                // nothing.
                case 0:
                    if (liveVideoPlayerFragment != null)
                        liveVideoPlayerFragment.setPlayerAlpha(true);
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }

    /**
     * Sends the leave-watch report from values passed in at construction, so run() reads no
     * fragment state.
     */
    public static class LeaveWatchReporter implements Runnable {
        public String anchorId;

        public int bitrate;

        public int bufferCount;

        public int clarity;

        public String extra;

        public int fromPage;

        public boolean hasStalled;

        public boolean hasStarted;

        public boolean isAudio;

        public String liveId;

        public String playUrl;

        public String roomId;

        public long watchDuration;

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
     * Joins two events that can arrive in either order: the beam query result and UI readiness.
     * Whichever comes second calls initBeam and startGame. beamIndex -1 means no usable result
     * yet.
     */
    public class MultiBeamInit {
        public GetBeamRequest.GetBeamResult objParam;

        public boolean isUiInitialized;

        public int beamIndex = -1;

        public int pendingParam = -1;

        public void notifyUiInitialized() {
            this.isUiInitialized = true;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("MultiBeamInit:  notifyUiInitialized: ");
            stringBuilder.append(LiveVideoPlayerFragment.this);
            stringBuilder.append(" objParam: ");
            stringBuilder.append(this.objParam);
            stringBuilder.append("  vid: ");
            stringBuilder.append(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid());
            // The result has not arrived. The response handler will run init once it does, since
            // isUiInitialized is now true.
            if (this.beamIndex == -1)
                return;
            if (this.objParam == null)
                return;
            if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) == null)
                return;
            if (LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this))
                return;
            if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero())
                return;
            // A roomType set through setPendingParam overrides the server value once, then is
            // cleared.
            if (this.pendingParam != -1)
                this.objParam.roomType = this.pendingParam;
            if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) != null) {
                LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).initBeam(this.beamIndex, this.objParam);
                LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).startGame(this.objParam.gameIds);
            }
            this.pendingParam = -1;
        }

        public final void queryBeam() {
            String str = " MultiBeamInit :query " + LiveVideoPlayerFragment.this + "  vid: " + LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid();
            // Queried only for status-zero videos that are not game or short videos on a shown
            // page.
            if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null
                    && !LiveVideoPlayerFragment.checkGameLive(LiveVideoPlayerFragment.this)
                    && !LiveVideoPlayerFragment.checkShortVideo(LiveVideoPlayerFragment.this)
                    && !LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this)
                    && LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()) {
                HttpMsg httpMsg = new GetBeamRequest(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid(), DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight(), new ResultCallback() {
                    @Override
                    public void onResult(final int code, final Object result) {
                        // The response is handled on the player handler. Every check is repeated
                        // there because the page may have changed during the request.
                        LiveVideoPlayerFragment.getPlayerHandler(LiveVideoPlayerFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) == null
                                        || LiveVideoPlayerFragment.checkGameLive(LiveVideoPlayerFragment.this)
                                        || LiveVideoPlayerFragment.checkShortVideo(LiveVideoPlayerFragment.this))
                                    return;
                                if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero())
                                    return;
                                if (LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this))
                                    return;
                                if (result == null || !(result instanceof GetBeamRequest.GetBeamResult))
                                    return;
                                if (LiveVideoPlayerFragment.isShowingEnd(LiveVideoPlayerFragment.this)
                                        && LiveVideoPlayerFragment.getVcallPlayer(LiveVideoPlayerFragment.this) != null)
                                    LiveVideoPlayerFragment.getVcallPlayer(LiveVideoPlayerFragment.this).setSeiEnabled(false);
                                GetBeamRequest.GetBeamResult getBeamResult = (GetBeamRequest.GetBeamResult) result;
                                // Drops a response meant for a different video than the one now
                                // shown.
                                if (!getBeamResult.vid.equalsIgnoreCase(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid()))
                                    return;
                                if (code == 1 && LiveVideoPlayerFragment.this.isActivityAlive()
                                        && LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null) {
                                    if (pendingParam != -1)
                                        getBeamResult.roomType = pendingParam;
                                    // Only code 1 reports the room type change to the player.
                                    LiveVideoPlayerFragment.this.onPlayerStatusChanged(getBeamResult.roomType);
                                }
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("MultiBeamInit query: isUiInitialized:  ");
                                stringBuilder.append(isUiInitialized);
                                stringBuilder.append("  CMPlayFra:  ");
                                stringBuilder.append(LiveVideoPlayerFragment.this);
                                stringBuilder.append(" mDimissState:  ");
                                stringBuilder.append(LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this));
                                stringBuilder.append("  vid: ");
                                stringBuilder.append(LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVid());
                                KewlLiveLogger.log("CMVideoPlayerFragment", stringBuilder.toString());
                                // Stored before the readiness check, so notifyUiInitialized can
                                // finish init later.
                                beamIndex = code;
                                objParam = getBeamResult;
                                if (!isUiInitialized || code == -1)
                                    return;
                                if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) == null)
                                    return;
                                if (LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this))
                                    return;
                                if (!LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero())
                                    return;
                                if (pendingParam != -1)
                                    getBeamResult.roomType = pendingParam;
                                if (LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this) != null) {
                                    LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).initBeam(code, getBeamResult);
                                    LiveVideoPlayerFragment.getChatSdk(LiveVideoPlayerFragment.this).startGame(getBeamResult.gameIds);
                                }
                                pendingParam = -1;
                            }
                        });
                    }
                });
                // Tagged with this page's message tag so the request belongs to this fragment.
                httpMsg.setTag(LiveVideoPlayerFragment.this.getHttpMsgTag());
                HttpManager.getInstance().send(httpMsg);
            }
        }

        /**
         * Back to the start state. A later query and notifyUiInitialized must both happen again
         * before init.
         */
        public void restore() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("MultiBeamInit:  restore: ");
            stringBuilder.append(LiveVideoPlayerFragment.this);
            this.isUiInitialized = false;
            this.objParam = null;
            this.beamIndex = -1;
            this.pendingParam = -1;
        }

        public void setPendingParam(int pendingParam) {
            this.pendingParam = pendingParam;
        }
    }

    public class DelayedPlayerTask implements Runnable {
        public DelayedPlayerTask() {
        }

        // Returns the entry after the given url, wrapping to the first one
        public final String pickNextUrl(String url, List<String> urls) {
            // For example, with [a, b, c]: b gives c, c wraps to a, an unknown url gives a, and a
            // null list gives the url back. Callers check the list is not empty first, since the
            // fallback reads index 0.
            if (urls == null)
                return url;
            int i = urls.indexOf(url);
            if (i >= 0 && ++i < urls.size())
                return urls.get(i);
            return urls.get(0);
        }

        @Override
        public void run() {
            // Retries with the next source in the current quality list. With no video info it
            // retries the same url.
            String str = LiveVideoPlayerFragment.fetchSourceTag(LiveVideoPlayerFragment.this);
            LiveVideoPlayerFragment.printLog("retry start, current url: " + str);
            if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this) != null) {
                // getSuvCount 0 takes the HD list and 1 takes the SD list.
                if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVideoSources().size() >= 1
                        && LiveVideoPlayerFragment.this.getSuvCount() == 0) {
                    str = pickNextUrl(str, LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getVideoSources());
                    LiveVideoPlayerFragment.printLog("hd replay:" + str);
                    LiveVideoPlayerFragment.setPlayerMode(LiveVideoPlayerFragment.this, 1);
                }
                if (LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getSmallSources().size() >= 1
                        && LiveVideoPlayerFragment.this.getSuvCount() == 1) {
                    str = pickNextUrl(str, LiveVideoPlayerFragment.getVideoInfo(LiveVideoPlayerFragment.this).getSmallSources());
                    LiveVideoPlayerFragment.printLog("sd replay:" + str);
                    LiveVideoPlayerFragment.setPlayerMode(LiveVideoPlayerFragment.this, 1);
                }
            }
            // The next url is only applied while the page, its activity and the dismiss state all
            // allow playback.
            if (!LiveVideoPlayerFragment.this.isFinish2()
                    && !LiveVideoPlayerFragment.getHostActivity(LiveVideoPlayerFragment.this).isFinishing()
                    && !LiveVideoPlayerFragment.getDismissState(LiveVideoPlayerFragment.this)) {
                LiveVideoPlayerFragment.printLog("retry:" + str);
                LiveVideoPlayerFragment.applyPlaybackPath(LiveVideoPlayerFragment.this, str, true, true);
            }
        }
    }
}
