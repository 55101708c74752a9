/*
 * Plays a live stream or a replay in a fragment and manages what happens when playback ends or a
 * video call stops. onCmd_PlayURI2 resets the player, builds the play url, starts either the
 * normal player holder or the vcall player, and prepares a QoS record for online videos. onPlayEnd
 * passes an online end to switchToEndState, which quits, switches video, or tears playback down
 * and shows an end fragment. onVCallStop restores the layout and, depending on flags set
 * beforehand, finishes the activity or restarts playback through onCmd_PlayURI2. The inner classes
 * post a leave statistic, fetch a multi-beam position for the chat SDK, and retry replays on the
 * next url of the current quality list.
 */
package com.cmcm.cmlive.activity;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import core.kewl.cmlive.activity.DelayedStartRunnable;
import core.kewl.cmlive.activity.EndScreenRunnable;
import core.kewl.cmlive.activity.HideRunnable;
import core.kewl.cmlive.activity.LiveStatCallback;
import core.kewl.cmlive.activity.LiveStatCallbackNoVcall;
import core.kewl.cmlive.activity.PositionCallback;
import core.kewl.cmlive.activity.ScreenshotRunnable;

import com.cm.common.common.BaseUtils;
import com.cm.common.http.HttpManager;
import com.cm.common.http.HttpMsg;
import com.cm.network.dns.LiveDnsCache;
import com.cmcm.cmlive.activity.fragment.CMVideoPlayerActivity;
import com.cmcm.cmlive.activity.fragment.DirectionalViewPager;
import com.cmcm.cmlive.activity.fragment.UpLiveHeartBeatStat;
import com.cmcm.cmlive.activity.fragment.WatchReplayEndFragment;
import com.cmcm.cmlive.activity.fragment.WatchVideoEndFragment;
import com.cmcm.kewlplayer.IKewlPlayerBufferingCallback;
import com.cmcm.kewlplayer.IKewlPlayerCallback;
import com.cmcm.kewlplayer.IKewlPlayerLoadingCallback;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.letter.vcall.msg.GroupAudioOperMsgContent;
import com.cmcm.live.utils.DimenUtils;
import com.cmcm.live.utils.LivePlayQosMsg;
import com.cmcm.livesdk.ChatFraSdk;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.AnchorDialogQueryManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.util.VideoUtil;
import com.cmcm.vcall.VCall;
import com.cmcm.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.activity.IConnectInterface;
import com.torrovex.cmvideo.chat.activity.IMStateMachine;
import com.torrovex.cmvideo.chat.util.DelayManager;
import com.torrovex.cmvideo.chat.vcall.GetPositionMessage;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.money.util.KCoinInfo;

import java.util.List;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ChatFraSdk chatSdk;
    public BaseFra childFragment;
    public AccountInfo accountInfo;
    public boolean isLive;
    public WatchVideoEndFragment endFragment;
    public int errorCode;
    public UpLiveHeartBeatStat heartBeatStat;
    public TextView infoTextView;
    public ScrollFrameLayout scrollLayout;
    public LivePlayQosMsg qosMsg;
    public KewlPlayerVideoHolder playerHolder;
    public AnchorDialogQueryManager anchorDialogQueryManager;
    public boolean mIsVCalling;
    public String mMyUserId;
    public VideoDataInfo videoInfo;
    public ViewGroup playerLayout;
    public byte source;
    public ViewGroup vcallPlayerLayout;
    public boolean canScroll;
    public IMStateMachine imStateMachine;
    /**
     * Holds the number parsed from the extra string of a reason-7 end in onPlayEnd, and keeps its
     * old value when that text does not parse.
     */
    public int endParam = 0;
    public DirectionalViewPager mContainer = null;
    public int defaultSource = 0;
    public boolean hidePending = false;
    public boolean playerEnded = false;
    public boolean isFirstQos = true;
    public long qosTime = 0L;
    /**
     * Starts true, so switchToEndState builds no end screen until other code clears this flag.
     */
    public boolean dismissed = true;
    public boolean isEndRestored = false;
    public boolean isPendingEndRestore = false;
    public boolean delayedStart = false;
    public boolean delayedStartDone = false;
    public KCoinInfo coinInfo = null;
    /**
     * Filled in place of the end screen while an end-state restore is pending and not yet done,
     * keeping bLive, error and stopStatus for later use.
     */
    public Bundle pendingEndArgs = null;
    public boolean vcallPending = false;
    public PopupWindow popupWindow = null;
    /**
     * Chooses the vcall player over playerHolder in onCmd_PlayURI2, and decides in onVCallStop
     * which layout becomes visible.
     */
    public boolean useVcallPlayer = false;
    /**
     * Consumed once by onVCallStop, where quitAfterVCall takes priority over resumeAfterVCall.
     */
    public boolean quitAfterVCall = false;
    public boolean resumeAfterVCall = false;
    public Runnable hideRunnable = new HideRunnable(this);
    /**
     * The url as last passed to onCmd_PlayURI2, before any uid is appended; RetryRunnable starts
     * from it to find the next replay url.
     */
    public String currentUrl = "";
    public boolean ignoreStats = false;
    public Runnable delayedStartTask = new DelayedStartRunnable(this);
    public boolean forceNormalPlayer = false;

    /**
     * Starts or restarts playback of url; restart asks for a new video path when the holder is not
     * already playing it, and force bypasses the play-status guard.
     */
    public final void onCmd_PlayURI2(String url, boolean restart, boolean force) {
        VideoDataInfo videoInfo = this.videoInfo;
        // A non-zero play status blocks a new start unless force is set; RetryRunnable passes true
        // here, while onVCallStop passes false.
        if (videoInfo != null && videoInfo.getPlayStatus() != 0 && !force) {
            return;
        }
        logPlayer("startPlayer old:" + currentUrl + " new:" + url);
        currentUrl = url;
        resetPlayer();
        if (!this.useVcallPlayer) {
            // Adds the account uid only to urls starting with "calvatra" whose text does not
            // already contain the uid, e.g. "calvatra:s?a=1" with uid 42 becomes
            // "calvatra:s?a=1&uid=42".
            if (!TextUtils.isEmpty(url) && url.startsWith("calvatra") && !url.contains("" + AccountManager.getInstance().getUid())) {
                url = url + "&uid=" + AccountManager.getInstance().getUid();
            }
            KewlPlayerVideoHolder playerHolder = this.playerHolder;
            if (playerHolder != null) {
                playerHolder.setUserInfo(false, AccountManager.getInstance().getUid());
                // The check runs against the url with the uid appended, but the path actually set
                // is rebuilt from currentUrl. The uid is added there only for a "calvatra:" prefix.
                if (restart && !this.playerHolder.isPlayingUrl(url)) {
                    String playUrl;
                    if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith("calvatra:")) {
                        playUrl = currentUrl + "&uid=" + AccountManager.getInstance().getUid();
                    } else {
                        playUrl = currentUrl;
                    }
                    this.playerHolder.setVideoPath(playUrl);
                    resetPlayInfo();
                    showLoading(true);
                    KewlLiveLogger.log("startPlayer :  uri:  " + playUrl);
                }
                // Marks the holder as live only for a non-null online video; a null videoInfo
                // counts as not live.
                this.playerHolder.setLive(this.videoInfo != null && this.videoInfo.isOnline());
                // Only a known offline video, a replay, gets the chat SDK as its media controller.
                if (this.videoInfo != null && !this.videoInfo.isOnline()) {
                    this.playerHolder.setMediaController(chatSdk);
                }
            }
        }
        if (shouldDelayStart() && !delayedStartDone) {
            delayedStart = true;
            onDelayStart();
        }
        // The vcall player needs both the flag and an existing instance; otherwise the normal
        // holder starts, if there is one. For a vtype-eight video the anchor's stream index is
        // used, otherwise index 0.
        if (getVcallPlayer() != null && this.useVcallPlayer) {
            getVcallPlayer().start(this.videoInfo.getVcallInfo());
            getVcallPlayer().setAnchor(this.videoInfo.getUserId(), this.videoInfo.isVtypeEight() ? this.videoInfo.getStreamIndex() : 0);
        } else if (this.playerHolder != null) {
            this.playerHolder.start();
        }
        // A QoS message is built only for online videos with a player holder, using the current
        // network type, the user id or an empty string, and the cached DNS IP of the play url's
        // host.
        if (this.videoInfo != null && this.videoInfo.isOnline() && this.playerHolder != null) {
            qosMsg = new LivePlayQosMsg(BaseUtils.getNetworkType(attachedActivity), !TextUtils.isEmpty(mMyUserId) ? mMyUserId : "",
                    this.videoInfo.getVideoId(), getPlayUrl(), LiveDnsCache.getInstance().getHostIp(getHost(getPlayUrl())), this.playerHolder.getStats());
            // Resets the first-sample marker and timer so QoS timing starts over for the new
            // stream.
            isFirstQos = true;
            qosTime = 0L;
        }
    }

    /**
     * Acts only for an online video whose play is not already finishing, so replay ends and
     * repeated ends are ignored here.
     */
    @Override
    public void onPlayEnd(int what, String extra, int reason) {
        VideoDataInfo videoInfo = this.videoInfo;
        if (videoInfo != null && videoInfo.isOnline() && !isFinishingPlay()) {
            if (this.imStateMachine != null) {
                this.imStateMachine.notifyLeave(this.videoInfo.getUserId(), this.videoInfo.getVideoId(), false);
            }
            // Reason 7 carries an end parameter as decimal text in extra, e.g. "12" sets endParam
            // to 12; a parse failure is logged and endParam keeps its value.
            if (reason == 7 && !TextUtils.isEmpty(extra)) {
                try {
                    endParam = Integer.parseInt(extra);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            playerEnded = true;
            // A what of 0 gives end type 1, any other value gives type 3; playerEnded is set first
            // so later code can tell that the player itself ended.
            int endType = what == 0 ? 1 : 3;
            switchToEndState(new VideoEndInfo(true, what, endType), reason);
        }
    }

    @Override
    public void onKCoinInfo(KCoinInfo coinInfo) {
        // Forwards to an end fragment that already exists and also stores the value, so an end
        // fragment created later in switchToEndState receives it as well.
        if (endFragment != null) {
            endFragment.setCoinInfo(coinInfo);
        }
        this.coinInfo = coinInfo;
    }

    /**
     * Cancels pending tasks and then takes the first matching branch: replay mode with a live
     * activity quits and opens the trivia screen, a TC-flagged video without chat switches video
     * unless the error code is 4, otherwise the end screen is built when the chat SDK is absent or
     * can show gifts.
     */
    public void switchToEndState(VideoEndInfo videoEndInfo, int code) {
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isChatAdded() + " endCode: " + code);
        cancelPendingTasks();
        if (isReplayMode() && isActivityAlive()) {
            quit();
            CalvaTraClient.getInstance().getLiveInterface().launchPersonalTriviaAct(this.attachedActivity);
        } else if (checkTcFlag(this.videoInfo) && !isChatAdded() && videoEndInfo.errorCode != 4) {
            switchVideo(this.videoInfo);
        } else if (chatSdk == null || chatSdk.canShowGift()) {
            // Nothing happens while the fragment is dismissed or gone, nor for a finishing or
            // destroyed activity, so the later teardown only runs on a visible screen.
            if (!(this.dismissed || isFragmentGone())) {
                setAvailableScrollHeight(DimenUtils.getScreenHeight() - DimenUtils.dp2px(42.0F));
                this.isLive = videoEndInfo.isSuccess;
                this.errorCode = videoEndInfo.errorCode;
                this.ignoreStats = true;
                CMVideoPlayerActivity videoPlayerActivity = (CMVideoPlayerActivity) getActivity();
                if (videoPlayerActivity != null && !videoPlayerActivity.isFinishing() && !videoPlayerActivity.isDestroyed()) {
                    // Orientation value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, so the end
                    // screen is always shown in portrait.
                    videoPlayerActivity.setRequestedOrientation(1);
                    // While a restore of the end state is pending, only the arguments are saved,
                    // and playback is neither stopped nor released.
                    if (this.isPendingEndRestore && !this.isEndRestored) {
                        this.pendingEndArgs = new Bundle();
                        this.pendingEndArgs.putBoolean("bLive", this.isLive);
                        this.pendingEndArgs.putInt("error", this.errorCode);
                        this.pendingEndArgs.putInt("stopStatus", videoEndInfo.type);
                    } else {
                        // Removes the queued hide task and clears its flag first, so the hide does
                        // not run on the end screen after teardown.
                        this.mBaseHandler.removeCallbacks(this.hideRunnable);
                        this.hidePending = false;
                        clearPlayState();
                        stopPlayback(videoEndInfo.type);
                        setChatFlag(false);
                        this.releaseVideoPlayer();
                        // The replay end fragment is used only when both the fragment's and the
                        // activity's video info are offline and defaultSource is 2; every other
                        // case gets the plain video end fragment.
                        final boolean isReplay = this.videoInfo != null && !this.videoInfo.isOnline() && videoPlayerActivity.getVideoInfo() != null && !videoPlayerActivity.getVideoInfo().isOnline() && this.defaultSource == 2;
                        if (isReplay) {
                            this.endFragment = new WatchReplayEndFragment();
                        } else {
                            this.endFragment = new WatchVideoEndFragment();
                        }
                        this.endFragment.setCoinInfo(this.coinInfo);
                        if (this.chatSdk != null) {
                            this.endFragment.setEndState(this.errorCode, this.chatSdk != null ? this.chatSdk.getCurrentPraise() : 0, this.videoInfo, this.accountInfo);
                        }
                        // Flag 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON; clearing it
                        // lets the screen turn off once playback has ended.
                        this.getActivity().getWindow().clearFlags(128);
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity has saved its state, where commit would throw.
                        this.getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, this.endFragment).commitAllowingStateLoss();
                        showWatchLoading(false);
                        if (this.chatSdk != null && this.videoInfo != null) {
                            this.chatSdk.onChatListUpdate();
                        }
                        removeChatFragment();
                        reportPlayStats();
                        releaseImStateMachine();
                        DelayManager.getInstance().cancelAll();
                        // The leave report gets false only when errorCode is 3, and true for every
                        // other code.
                        boolean z = this.errorCode != 3;
                        reportLeaveVideoWatch(z);
                        setIsCanScroll(false);
                        // The end-screen task is posted 500 ms later only when no child fragment
                        // is attached.
                        if (this.childFragment == null) {
                            mBaseHandler.postDelayed(new EndScreenRunnable(this), 500L);
                        }
                        reportPlayEnd(code);
                    }
                }
            }
        }
    }

    /**
     * Returns false only when both infos are present, the old one has a non-empty source and the
     * video ids match; a null on either side or an empty old source counts as a change.
     */
    public final boolean isVideoChanged(VideoDataInfo oldData, VideoDataInfo newData) {
        if (oldData != null && newData != null) {
            if (TextUtils.isEmpty(oldData.getVideoSource())) {
                return true;
            }
            if (TextUtils.equals(oldData.getVideoId(), newData.getVideoId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent groupAudioOperMsgContent) {
        if (chatSdk != null) {
            chatSdk.onGroupAudioOper(groupAudioOperMsgContent);
        }
    }

    @Override
    public void onVCallError(int errorCode, Exception e) {
        StringBuilder stringBuilder = new StringBuilder(" onVCallError: ");
        stringBuilder.append(" [errorCode:  ").append(errorCode).append(" e: ").append(e == null ? "" : e.getMessage()).append(" ]");
        KewlLiveLogger.log("CMVideoPlayerFragment", stringBuilder.toString());
    }

    @Override
    public void onVCallStop(VCall.StopReason reason) {
        StringBuilder sb = new StringBuilder(" onVCallStop: ");
        sb.append(" [reason:  ").append(reason == null ? "" : reason.name()).append(" ]");
        KewlLiveLogger.log("CMVideoPlayerFragment", sb.toString());
        if (this.mContainer != null) {
            this.mContainer.setIsCanScroll(this.canScroll);
        }
        boolean z = this.videoInfo != null && this.videoInfo.hasPlayModeBitTwo() && this.videoInfo.getIsTcLine() == 4 && !this.forceNormalPlayer;
        this.useVcallPlayer = z;
        if (this.vcallPlayerLayout != null && !this.useVcallPlayer) {
            this.vcallPlayerLayout.setVisibility(View.GONE);
        }
        if (this.scrollLayout != null) {
            this.scrollLayout.setVCallSmallMask(null);
        }
        if (this.playerLayout != null && !this.useVcallPlayer) {
            this.playerLayout.setVisibility(View.VISIBLE);
        }
        // Both flags are read and then cleared before acting, so each quit or resume request is
        // applied to a single call stop.
        z = this.quitAfterVCall;
        boolean z2 = this.resumeAfterVCall;
        this.quitAfterVCall = false;
        this.resumeAfterVCall = false;
        if (this.attachedActivity != null && !this.attachedActivity.isFinishing() && !isActivityFinishing()) {
            if (z) {
                reportImStatsAsync();
                // -1 is Activity.RESULT_OK, so the caller sees a successful result when the
                // activity finishes after the call.
                this.attachedActivity.setResult(-1);
                this.attachedActivity.finish();
            } else if (z2) {
                this.quitAfterVCall = false;
                this.vcallPending = false;
                this.mIsVCalling = false;
                if (this.useVcallPlayer) {
                    // The vcall player is created on demand, then gets this fragment as its player
                    // and loading callback, and its beam is stopped before playback resumes.
                    if (getVcallPlayer() == null) {
                        initPlayerHolder(true);
                    }
                    this.vcallPlayerLayout.setVisibility(View.VISIBLE);
                    if (getVcallPlayer() != null) {
                        getVcallPlayer().setPlayerCallback(this);
                        getVcallPlayer().setLoadingCallback(this);
                        getVcallPlayer().stopBeam();
                    }
                    showLoading(false);
                } else {
                    initPlayerHolder(true);
                    showPlayInfo(true);
                }
                // Restarts playback with restart set but without force, so a non-zero play status
                // at this point skips the restart.
                onCmd_PlayURI2(getPlayUrl(), true, false);
                TextView textView = this.infoTextView;
                int i = shouldShowInfoText() ? View.VISIBLE : View.GONE;
                textView.setVisibility(i);
            }
        }
    }

    /**
     * Creates a fresh heartbeat stat on each call. When the vcall player is already in use, the
     * callback is bound with true and LiveStatCallback; otherwise the vcall player is first
     * created from videoInfo and bound with false and LiveStatCallbackNoVcall.
     */
    public void bindVCallCallback(VCall.IVCallCallback callback) {
        this.heartBeatStat = new UpLiveHeartBeatStat();
        if (this.useVcallPlayer && getVcallPlayer() != null) {
            getVcallPlayer().bindCallback(callback, true, this.heartBeatStat.getAudioStatsListener());
            this.heartBeatStat.start(new LiveStatCallback(this));
        } else {
            initVcallPlayer(this.videoInfo);
            if (getVcallPlayer() != null) {
                getVcallPlayer().bindCallback(callback, false, this.heartBeatStat.getAudioStatsListener());
                this.heartBeatStat.start(new LiveStatCallbackNoVcall(this));
            }
        }
    }

    /**
     * Only CMD_SCREENSHOT is handled, and only while a holder exists and the player is active; the
     * screenshot is posted to the base handler, and every other case calls back at once with false
     * and null.
     */
    @Override
    public void onCommand(VideoUtil.Command command, VideoUtil.CommandDelegate.Callback callback) {
        if (this.playerHolder == null || !isPlayerActive()) {
            invokeCallback(callback, false, null);
        } else if (command == VideoUtil.Command.CMD_SCREENSHOT) {
            mBaseHandler.post(new ScreenshotRunnable(this, callback));
        } else {
            invokeCallback(callback, false, null);
        }
    }

    public static void logPlayer(String message) {
    }

    @Override
    public void onPlayerPrepared2() {
    }

    @Override
    public boolean needsBackgroundRelease() {
        return true;
    }

    public final void onDelayStart() {
    }

    @Override
    public boolean isPlayerPage() {
        return true;
    }

    public final boolean shouldDelayStart() {
        return false;
    }

    public final void preparePlayer() {
    }

    /**
     * Keeps the values of one leave event from construction time and sends them in the same order
     * to NetVideoStatUtils.postVideoStat when run.
     */
    static class ReportLeaveTask implements Runnable {
        public String userId;
        public String videoId;
        public long duration;
        public boolean isReplay;
        public boolean hasPrior;
        public boolean hasVCall;
        public String streamIndex;
        public int source;
        public int parallel;
        public String url;
        public String preUrl;
        public int leftTime;
        public int reason;

        public ReportLeaveTask(String uid, String vid, int leftTime, int reason, long duartion, boolean isReplay, boolean hasPrior, boolean hasVCall, String streamIndex, int source, int parallel, String url, String preUrl) {
            this.userId = uid;
            this.videoId = vid;
            this.duration = duartion;
            this.isReplay = isReplay;
            this.hasPrior = hasPrior;
            this.hasVCall = hasVCall;
            this.streamIndex = streamIndex;
            this.source = source;
            this.parallel = parallel;
            this.url = url;
            this.preUrl = preUrl;
            this.leftTime = leftTime;
            this.reason = reason;
        }

        @Override
        public void run() {
            NetVideoStatUtils.postVideoStat(this.userId, this.videoId, this.leftTime, this.reason, this.duration,
                    this.isReplay, this.hasPrior, this.hasVCall, this.streamIndex, this.source, this.parallel,
                    this.url, this.preUrl);
        }
    }

    /**
     * Joins two async events, the position reply and UI readiness, and delivers the position to
     * the chat SDK only after both. A result or type of -1 means no value has been set.
     */
    public class MultiBeamInit {
        public GetPositionMessage.Result param;
        public boolean uiInitialized;
        public boolean showFirstFrame;
        public int result = -1;
        public int type = -1;

        public void setType(int type) {
            this.type = type;
        }

        public final void query() {
            Log.d("CMVideoPlayerFragment", " MultiBeamInit :query "
                    + CMVideoPlayerFragment.this + "  vid: " + (CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this) != null ? CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getVideoId() : null));
            // The position request is sent only for an online video that is not stopped, not
            // quitting, and does not have multi-beam disabled.
            if (CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this) != null
                    && !CMVideoPlayerFragment.shouldStopRequest(CMVideoPlayerFragment.this)
                    && !CMVideoPlayerFragment.isMultiBeamDisabled(CMVideoPlayerFragment.this)
                    && !CMVideoPlayerFragment.isQuitting(CMVideoPlayerFragment.this)
                    && CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).isOnline()) {
                HttpMsg getPositionMessage = new GetPositionMessage(CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getVideoId(),
                        CMVideoPlayerFragment.getAnchorId(CMVideoPlayerFragment.this),
                        CMVideoPlayerFragment.getStreamIndex(CMVideoPlayerFragment.this),
                        new PositionCallback(this));
                // The instance tag is set on the request so it can be matched to this fragment
                // instance.
                getPositionMessage.setTag(CMVideoPlayerFragment.this.getInstanceTag());
                HttpManager.getInstance().sendRequest(getPositionMessage);
            }
        }

        /**
         * Puts every field back to its initial value, so a stale position cannot be delivered to a
         * later video.
         */
        public void restore() {
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  restore: "
                    + CMVideoPlayerFragment.this);
            uiInitialized = false;
            param = null;
            showFirstFrame = false;
            result = -1;
            type = -1;
        }

        public void notifyUiInitialized() {
            uiInitialized = true;
            Log.d("CMVideoPlayerFragment", "MultiBeamInit:  notifyUiInitialized: "
                    + CMVideoPlayerFragment.this + " objParam: " + param + "  vid: " + CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getVideoId());
            // Delivers only when a result has arrived with a non-null param, the chat SDK exists,
            // the fragment is not quitting and the video is online; otherwise only uiInitialized
            // is recorded.
            if (result != -1 && param != null && CMVideoPlayerFragment.getChatSdk(CMVideoPlayerFragment.this) != null
                    && !CMVideoPlayerFragment.isQuitting(CMVideoPlayerFragment.this)
                    && CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).isOnline()) {
                // A pending type overrides the type in the reply and is then reset to -1, so it
                // applies to a single delivery.
                if (type != -1) {
                    param.type = type;
                }
                if (CMVideoPlayerFragment.getChatSdk(CMVideoPlayerFragment.this) != null) {
                    CMVideoPlayerFragment.getChatSdk(CMVideoPlayerFragment.this).onMultiBeamPosition(result, param);
                }
                type = -1;
                Log.d("CMVideoPlayerFragment", "MultiBeamInit: notifyUiInitialized  isShowFirstFrame: " + showFirstFrame);
                // When the first frame is already showing, the delayed start task is cancelled and
                // loading is turned off.
                if (showFirstFrame) {
                    CMVideoPlayerFragment.getBaseHandler(CMVideoPlayerFragment.this).removeCallbacks(CMVideoPlayerFragment.this.delayedStartTask);
                    CMVideoPlayerFragment.this.onLoadingChanged(false);
                }
            }
        }
    }

    private class RetryRunnable implements Runnable {
        public RetryRunnable() {
        }

        /** Returns the url that follows the given one in the list, or the first url of the list. */
        public final String nextUrl(String url, List<String> urls) {
            if (urls == null) {
                return url;
            }
            // For [a, b, c]: b gives c, c wraps around to a, and a url not in the list gives a.
            // run only calls this with a list of at least one entry.
            int indexOf = urls.indexOf(url);
            if (indexOf >= 0) {
                indexOf++;
                if (indexOf < urls.size()) {
                    return urls.get(indexOf);
                }
            }
            return urls.get(0);
        }

        @Override
        public void run() {
            String url = CMVideoPlayerFragment.getCurrentUrl(CMVideoPlayerFragment.this);
            CMVideoPlayerFragment.logPlayer("retry start, current url: " + url);
            // Quality level 0 selects the next HD replay url and level 1 the next SD one, and each
            // sets retry state 1; other levels, or empty lists, keep currentUrl.
            if (CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this) != null) {
                if (CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getHdReplayUrls().size() >= 1
                        && CMVideoPlayerFragment.this.getQualityLevel() == 0) {
                    url = nextUrl(url, CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getHdReplayUrls());
                    CMVideoPlayerFragment.logPlayer("hd replay:" + url);
                    CMVideoPlayerFragment.setRetryState(CMVideoPlayerFragment.this, 1);
                }
                if (CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getSdReplayUrls().size() >= 1
                        && CMVideoPlayerFragment.this.getQualityLevel() == 1) {
                    url = nextUrl(url, CMVideoPlayerFragment.getVideoInfo(CMVideoPlayerFragment.this).getSdReplayUrls());
                    CMVideoPlayerFragment.logPlayer("sd replay:" + url);
                    CMVideoPlayerFragment.setRetryState(CMVideoPlayerFragment.this, 1);
                }
            }
            // Replays with force set to bypass the play-status guard in onCmd_PlayURI2, but only
            // while neither activity check reports finishing and the fragment is not quitting.
            if (!CMVideoPlayerFragment.this.isActivityFinishing()
                    && !CMVideoPlayerFragment.getAttachedActivity(CMVideoPlayerFragment.this).isFinishing()
                    && !CMVideoPlayerFragment.isQuitting(CMVideoPlayerFragment.this)) {
                CMVideoPlayerFragment.logPlayer("retry:" + url);
                CMVideoPlayerFragment.this.onCmd_PlayURI2(url, true, true);
            }
        }
    }
}
