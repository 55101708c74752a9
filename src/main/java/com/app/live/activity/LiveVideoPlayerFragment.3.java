package com.app.live.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.dialog.NoPermissionDialog;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.PlayerViewRoot;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R$id;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.user.view.ShortLoadingView;
import com.app.util.GlobalParamsUtil;
import com.app.util.LogUtils;
import com.app.util.MonitorManager;
import com.app.util.PostALGDataUtil;
import com.app.util.UaHelper;
import com.app.util.VideoUtil;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.NetworkMonitor;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.torrovex.video.chat.stats.IMStats;
import com.live.imutil.IMManager;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.core.base.util.BackgroundExecutor;
import app.live.config.StringUtils;
import app.config.pref.ConfigPrefs;
import app.dialog.AlertDialogBase;
import app.live.paid.PaidLiveController;
import app.live.paid.PasswordRequest;
import app.live.paid.PayloadDecoder;
import app.live.request.LiveStatReporter;
import app.core.live.request.PlayErrorInfo;
import media.player.MuteListener;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.refresh.LiveRefreshPresenter;
import app.core.vcall.VCallController;
import app.stats.VCallViewCallback;
import app.live.room.chat.common.VCallListener;

import io.rong.imlib.RongIMClient;

import java.lang.ref.WeakReference;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {
    public static final String EXTRA_VIDEO_INFO = "extra_video_info";

    public static final String EXTRA_VIDEO_CAPTURE = "extra_video_capture";

    public static final String EXTRA_REPLAY_VIDEO_ID = "extra_replay_video_id";

    public static final String EXTRA_STEM_FROM = "extra_stem_from";

    public static final String EXTRA_FROM_DYNAMIC_LIKE_STATUS = "extra_dynamic_comment_like";

    public static final String EXTRA_VIDEO_FROM = "extra_video_from";

    public static final String EXTRA_MAYBE_ONLINE = "extra_maybe_online";

    public int currentPosition;
    public ScrollFrameLayout scrollLayout;
    public ViewGroup chatLayout;
    public PaidLiveController paidLiveController;
    public int reconnectCount;
    public long algPostTime;
    public AlertDialogBase alertDialog;
    public boolean isReconnecting;
    public int measuredWidth;
    public int measuredHeight;
    public byte playType;
    public String roomKey;
    public byte bVerify;
    public int needPayGold;
    public String localUid;
    public byte beamState;
    public byte closeReason;
    public String country;
    public String area;
    public ChatFraForYouCallback chatListener;
    public short chatRoomType;
    public short roomStatus;
    public byte watchMode;
    public ChatFraSdk chatSdk;
    public short errorShortCode;
    public boolean pendingResume;
    public KewlPlayerVideoHolder playerHolder;
    public LiveRefreshPresenter adHelper;
    public long enterTime;
    public VideoDataInfo videoInfo;
    public String anchorId;
    public AccountInfo accountInfo;
    public AccountInfo viewerAccount;
    public CircleRotateLoadingView loadingView;
    public ShortLoadingView loadingView2;
    public WatchVideoEndFragment endFragment;
    public BaseFra overlayFragment;
    public AnchorDialogQueryManager anchorDialogManager;
    public boolean isGuideShown;
    public VCallController vcallController;
    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public int currentIndex = 0;
    public boolean hasPlayError = false;
    public boolean isActive = false;
    public boolean isLoading = false;
    public boolean isLoading2 = false;
    public boolean isDismissed = true;
    public long lastPlayTime2 = 0L;
    public String pendingTag = "";
    public int sourceType = 1;
    public boolean isPaying = false;
    public int liveCount = 0;
    public BaseFra currentFragment = null;
    public boolean canShowTreasure = true;
    public String levelText = "0";
    public long lastBufferMs = 0L;
    public PlayerViewRoot playerViewRoot = null;
    public boolean hasFirstFrame = false;
    public boolean isPlayFinished = false;
    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            AppState.getActions().trackByDifferentChannel(1, "Audience", null, null);
        }
    };
    public int retryTimes = 0;

    // Holds the fragment weakly so a registered listener does not keep it alive
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }

            // Off-hook hides the player (alpha false) and idle restores it. Ringing changes
            // nothing.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (fragment != null) {
                        fragment.setPlayerAlpha(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (fragment != null) {
                        fragment.setPlayerAlpha(true);
                    }
                    break;
                default:
                    break;
            }
            // The base listener is notified after the fragment has been updated.
            super.onCallStateChanged(state, incomingNumber);
        }

        public CallStateListener(LiveVideoPlayerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }

    /**
     * All values are captured at construction, so later changes to the fragment do not alter the
     * report when this runs.
     */
    public static class LeaveWatchReportTask implements Runnable {
        public String videoId;
        public String videoFrom;
        public long watchTime;
        public boolean isLive;
        public boolean isPaid;
        public boolean isPrivate;
        public String tag;
        public int enterCount;
        public int stayCount;
        public String country;
        public String area;
        public int videoType;
        public int subType;

        /**
         * Parameter order differs from field order: videoType and subType follow videoFrom and
         * come before watchTime.
         */
        public LeaveWatchReportTask(String videoId, String videoFrom, int videoType, int subType, long watchTime,
                boolean isLive, boolean isPaid, boolean isPrivate, String tag, int enterCount, int stayCount,
                String country, String area) {
            this.videoId = videoId;
            this.videoFrom = videoFrom;
            this.watchTime = watchTime;
            this.isLive = isLive;
            this.isPaid = isPaid;
            this.isPrivate = isPrivate;
            this.tag = tag;
            this.enterCount = enterCount;
            this.stayCount = stayCount;
            this.country = country;
            this.area = area;
            this.videoType = videoType;
            this.subType = subType;
        }

        @Override
        public void run() {
            NetVideoStatUtils.reportLeaveVideoWatch(videoId, videoFrom, videoType, subType, watchTime, isLive, isPaid,
                    isPrivate, tag, enterCount, stayCount, country, area);
        }
    }

    public static Intent buildWatchVideoIntent(Context context, Intent intent, VideoDataInfo videoInfo, VideoListDownloadWrapper cookie, Bitmap capture, int stemFrom, String videoFrom) {
        // Returns null when context, videoInfo or intent is null.
        if (null == context || null == videoInfo || null == intent) {
            return null;
        }

        videoInfo.accessTracker.access_status(1, 2);
        videoInfo.reload();
        videoInfo.setRecording(true);

        // capture is passed as null so the bitmap is pushed only once, below.
        buildWatchIntent(context, intent, videoInfo, null, stemFrom);

        intent.putExtra(EXTRA_VIDEO_FROM, videoFrom);
        intent.putExtra(EXTRA_FROM_DYNAMIC_LIKE_STATUS, 0);

        if (null != cookie) {
            intent.putExtra("extra_player_video_download", cookie.marshall());
        }
        if (capture != null) {
            // The bitmap is stored in GlobalParamsUtil, and only the returned token travels in the
            // intent.
            String token = GlobalParamsUtil.getInstance().push(capture);
            intent.putExtra(EXTRA_VIDEO_CAPTURE, token);
        }

        return intent;
    }

    /**
     * Same as putWatchExtrasWithFrom with an empty video-from string.
     */
    public static Intent putWatchExtras(Intent intent, String rid, int extra, boolean b) {
        putWatchExtrasWithFrom(intent, rid, extra, b, "");
        return intent;
    }

    public static Intent putWatchExtrasWithFrom(Intent intent, String rid, int extra, boolean b, String from) {
        // A null intent is returned unchanged and no monitor event fires.
        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(EXTRA_MAYBE_ONLINE, b);
            intent.putExtra(LiveVideoPlayerFragment.EXTRA_REPLAY_VIDEO_ID, rid);
            intent.putExtra(LiveVideoPlayerFragment.EXTRA_STEM_FROM, extra);
            intent.putExtra(LiveVideoPlayerFragment.EXTRA_VIDEO_FROM, from);
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, rid, null);
        }

        return intent;
    }

    public static Intent buildWatchIntent(Context context, Intent intent, VideoDataInfo videoInfo, Bitmap capture, int stemFrom) {
        // Returns null only for a null videoInfo; context and intent must not be null.
        if (videoInfo == null) return null;

        MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, videoInfo.getVid(), null);
        intent.putExtra(EXTRA_MAYBE_ONLINE, false);
        intent.putExtra(EXTRA_VIDEO_INFO, videoInfo);
        intent.putExtra(EXTRA_STEM_FROM, stemFrom);
        launchPlayback(context, videoInfo, intent, true);
        if (capture != null) {
            String token = GlobalParamsUtil.getInstance().push(capture);
            intent.putExtra(EXTRA_VIDEO_CAPTURE, token);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context
        // such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Player state maps to video type: 1 and 6 give 1, 4 gives 4, 8 and 9 give 8. Other states
     * leave the type as it is.
     */
    public void updateVideoType(int state) {
        switch (state) {
            case 1:
            case 6:
                switchVideoType(1);
                break;
            case 4:
                switchVideoType(4);
                break;
            case 8:
            case 9:
                switchVideoType(8);
                break;
            default:
                break;
        }
    }

    public final void handlePaidResult(Object object) {
        String message = "handlePaidResult, result: " + object;
        // object must be a PasswordResult; any other type throws ClassCastException.
        PasswordRequest.PasswordResult result = (PasswordRequest.PasswordResult) object;
        // With too little gold, the buy-gold flow opens only if chatSdk is set, and nothing else
        // changes.
        if (result.isGoldNotEnough) {
            if (chatSdk != null) {
                reportWatchEvent((byte) 3);
                chatSdk.onPayShortVideoBuyGold();
            }
            return;
        }
        String privateKey = result.password;
        // An empty key returns before the overlay and chat layout are touched.
        if (TextUtils.isEmpty(privateKey)) {
            KewlLiveLogger.log("PaidLiveBroadcast", "handlePaidResult, private key is empty");
            return;
        }
        dismissOverlay();
        chatLayout.setVisibility(View.GONE);
        pendingTag = privateKey;
        // Both source sets are decrypted with the same key before the play URL is derived from
        // getVideoSource.
        videoInfo.decryptVideoSources(privateKey);
        videoInfo.decryptSmallSources(privateKey);
        String decrypted = PayloadDecoder.decrypt(videoInfo.getVideoSource(), privateKey);
        // If decryption yields nothing, the room falls back to normal mode instead of restarting
        // playback.
        if (!TextUtils.isEmpty(decrypted)) {
            canShowTreasure = true;
            LogUtils.d("Treasurebox", "【handlePaidResult】set canShowTreasureboxDialog = " + canShowTreasure);
            restartPlayback(decrypted);
            if (scrollLayout != null) {
                scrollLayout.doViewFlipper(false);
            }
            setLiveState(true);
            reportWatchEvent((byte) 1);
            queryContribute();
        } else {
            requestNormalMode();
        }
    }

    public final void trackWatchLive() {
        // This runs only for status-zero videos, and only while the activity is neither finishing
        // nor destroyed.
        if (videoInfo.isStatusZero()) {
            LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The sub type is 1, or 2 for type-four videos, and 3 whenever a programme id
                // exists.
                int type = videoInfo.isTypeFour() ? 2 : 1;
                int subType = videoInfo.hasProgrammeId() ? 3 : type;
                LiveStatReporter.reportLiveStatus(videoInfo.getVid(), 2, ConfigPrefs.getInstance().getFilterType(), anchorId, getPageIndex(), getPlayerStateIndex(), liveCount, levelText, 2, videoInfo.getVType(), subType, 2, 200, videoInfo.getBeamCode(), Beam9DimensUtils.NineBeamMode.NINE_MODE, false);
                AppState.getActions().trackByDifferentChannel(8, "Audience", null, null);
                // 10 * 60 * 1000 is 600000 ms, ten minutes. reportRunnable then sends the
                // channel-1 Audience event.
                mBaseHandler.postDelayed(reportRunnable, 10 * 60 * 1000L);
                UaHelper.getInstance(AppState.getApplication()).trackEventWatchLiveNum();
            }
        }
    }

    public final void startPlayback(VideoDataInfo videoInfo, String[] refreshKey) {
        if (adHelper != null) {
            // refreshKey must hold at least one element whenever adHelper is set.
            adHelper.refreshRange(refreshKey[0], videoInfo.getVid());
            if (act != null && act instanceof LiveVideoPlayerActivity) {
                ((LiveVideoPlayerActivity) act).loadMoreVideos();
            }
        }
        // This runs whether or not adHelper exists.
        onVideoInfoChanged(videoInfo);
    }

    @Override
    public void onPositionChanged(int position) {
        currentPosition = position;
    }

    public final void commitChatFragment() {
        if (act == null) {
            return;
        }
        // The chat fragment is attached only while not dismissed and while chat is enabled.
        if (!isDismissed && !isChatDisabled()) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace start");
            // commitAllowingStateLoss permits the commit after state is saved, at the cost of
            // losing it if the activity is restored.
            getChatFragmentManager().beginTransaction().replace(R$id.input_view_container_layout, chatSdk).commitAllowingStateLoss();
            KewlLiveLogger.log("CMVideoPlayerFragment", "chatFragmentCommit: replace end");
            // Message 102 is queued only after the replace has been committed.
            Message message = chatHandler.obtainMessage();
            message.what = 102;
            chatHandler.sendMessage(message);
        }
    }

    public final void dismissAlertDialog() {
        Dialog dialog = alertDialog;
        if (dialog != null) {
            // The field is cleared after cancel, so a repeated call does nothing.
            dialog.cancel();
            alertDialog = null;
        }
    }

    public void reportImStatusAsync() {
        VideoDataInfo info = videoInfo;
        if (info != null && info.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LiveVideoPlayerFragment.this.reportImStatus();
                }
            });
        }
    }

    @Override
    public void onVideoInfoChanged(VideoDataInfo newInfo) {
        // Nothing changes while a video call is active or the activity is gone.
        if (!isVCalling() && isActivityAlive()) {
            // 0 and 1 are the Android landscape and portrait orientation constants. A landscape
            // request is reset to portrait before switching.
            if (act.getRequestedOrientation() == 0) {
                act.setRequestedOrientation(1);
            }
            resetPlayer();
            accountInfo = null;
            isLoading = false;
            anchorDialogManager = null;
            // The programme id is read from the outgoing info before videoInfo is replaced, then
            // copied onto the incoming info.
            int programmeId = videoInfo.getProgrammeId();
            if (programmeId > 0) {
                newInfo.accessTracker.access_programme_id(programmeId, 2);
                newInfo.reload();
            }
            videoInfo = newInfo;
            // Playback starts on a later pass of the handler, so activity liveness is checked
            // again inside.
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!LiveVideoPlayerFragment.this.isActivityAlive()) {
                        return;
                    }
                    LiveVideoPlayerActivity activity = (LiveVideoPlayerActivity) LiveVideoPlayerFragment.this.getActivity();
                    if (activity != null) {
                        activity.onVideoSwitched();
                    }
                    LiveVideoPlayerFragment.setVideoChanged(LiveVideoPlayerFragment.this, true);
                    LiveVideoPlayerFragment fragment = LiveVideoPlayerFragment.this;
                    fragment.playVideo(fragment.videoInfo);
                }
            });
        }
    }

    @Override
    public boolean onRetryPlay(boolean force) {
        // Without a network, the error is reported and false is returned without touching the
        // player.
        if (!NetworkMonitor.networkConnected()) {
            reportPlayerError(-1, -1, -1, false);
            onPlayError(new PlayErrorInfo(false, 1, 3), 12);
            return false;
        }
        String url = null;
        // Mode 0 plays the replay URL and mode 1 the live source. Any other mode leaves url null,
        // and the retry returns false.
        if (getSourceMode() == 0) {
            url = videoInfo.getReplayUrl();
        } else if (1 == getSourceMode()) {
            url = videoInfo.getVideoSource();
        }
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The reconnect counter restarts from zero for each retry started here.
        reconnectCount = 0;
        isReconnecting = true;
        updatePlayState(0);
        startPlayer(url, true, true);
        return true;
    }

    // Returns true when the viewer may not watch and the no-permission dialog was shown
    public final boolean checkNoPermission() {
        if (!hasWatchPermission(videoInfo, getActivity(), false)) {
            NoPermissionDialog.create(act, new NoPermissionDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    LiveVideoPlayerFragment.this.exitRoom();
                }
            }, 1711276032).show();
            return true;
        }
        return false;
    }

    public void closeOverlayFragment() {
        BaseFra fragment = overlayFragment;
        if (fragment != null) {
            fragment.finish();
            getChatFragmentManager().beginTransaction().remove(overlayFragment).commitAllowingStateLoss();
            overlayFragment = null;
            setLiveState(true);
        }
        // Chat is shown again even when no overlay was open.
        setChatVisible(true);
    }

    public final void reportImStatus() {
        VideoDataInfo info = videoInfo;
        // This guard repeats the caller's because, when run from reportImStatusAsync, it executes
        // later on a background thread and videoInfo may have changed by then.
        if (info != null && info.isStatusZero() && !TextUtils.isEmpty(videoInfo.getVid())) {
            String liveId = videoInfo.getVid();
            boolean useCmIm = IMStateMachine.isUsingCmIm();
            boolean rongConnected = RongIMClient.getInstance().getCurrentConnectionStatus()
                    == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
            IMStats.IMType rongType = IMStats.IMType.Rongyun;
            IMStats.getInstance().setConnected(rongType, liveId, rongConnected);
            IMStats.IMType cmType = IMStats.IMType.CMIM;
            IMStats.getInstance().setConnected(cmType, liveId, IMManager.getInstance().isAuthorized());
            long statsStart = IMStats.getInstance().getEnterTime();
            long connectDelay = 0L;
            long joinDuration;
            if (statsStart > 0L) {
                long cmTime = IMStats.getInstance().getConnectTime(cmType, liveId);
                long rongTime = IMStats.getInstance().getConnectTime(rongType, liveId);
                // earliest positive connect time of both channels
                long min = Math.min(cmTime, rongTime);
                long max = Math.max(cmTime, rongTime);
                // When one channel never connected, its time is zero or less and the other
                // channel's time is used instead. For example, CM 0 and Rong 1500 gives 1500.
                if (min <= 0L) {
                    min = max;
                }
                // The join duration comes from whichever channel supplied min, and CM wins a tie.
                // A negative duration is reported as 0.
                joinDuration = IMStats.getInstance().getJoinDuration(min == cmTime ? cmType : rongType, liveId);
                if (joinDuration < 0L) {
                    joinDuration = 0L;
                }
                // The delay counts only when the connect came after the enter time. With enter
                // 1000 and connect 1500 it is 500; otherwise it stays 0.
                if (min > statsStart) {
                    connectDelay = min - statsStart;
                }
            } else {
                // Without an enter time, both lengths are reported as 0.
                joinDuration = 0L;
            }
            // Success is judged on the channel in use and is encoded 1 for success and 2 for
            // failure. The conn and join flags below use the reverse, with 2 meaning true.
            int connectStatus = (useCmIm ? IMStats.getInstance().isConnectSuccess(cmType, liveId)
                    : IMStats.getInstance().isConnectSuccess(rongType, liveId)) ? 1 : 2;
            EventBuilder statusEvent = BatchEvent.create("kewl_im_status");
            statusEvent.putString("liveid2", liveId);
            // imtype here and rc below both use 1 for CM and 2 for Rong.
            statusEvent.putInt("imtype", useCmIm ? 1 : 2);
            statusEvent.putInt("conn", IMStats.getInstance().isConnected(cmType, liveId) ? 2 : 1);
            statusEvent.putInt("join2", IMStats.getInstance().isJoined(cmType, liveId) ? 2 : 1);
            statusEvent.putInt("rcconn", IMStats.getInstance().isConnected(rongType, liveId) ? 2 : 1);
            statusEvent.putInt("rcjoin", IMStats.getInstance().isJoined(rongType, liveId) ? 2 : 1);
            statusEvent.putLong("length", connectDelay);
            statusEvent.putLong("length_join", joinDuration);
            statusEvent.putInt("connect_status", connectStatus);
            statusEvent.send();
            if (useCmIm) {
                EventBuilder sendEvent = BatchEvent.create("kewl_im_send");
                sendEvent.putString("liveid2", liveId);
                sendEvent.putInt("rc", 1);
                sendEvent.putInt("total", IMStats.getInstance().getSendCount(cmType, liveId));
                sendEvent.putInt("succ", IMStats.getInstance().getSendResultCount(cmType, liveId, true));
                sendEvent.putInt("fail", IMStats.getInstance().getSendResultCount(cmType, liveId, false));
                sendEvent.send();
            } else {
                EventBuilder sendEvent = BatchEvent.create("kewl_im_send");
                sendEvent.putString("liveid2", liveId);
                sendEvent.putInt("rc", 2);
                sendEvent.putInt("total", IMStats.getInstance().getSendCount(rongType, liveId));
                sendEvent.putInt("succ", IMStats.getInstance().getSendResultCount(rongType, liveId, true));
                sendEvent.putInt("fail", IMStats.getInstance().getSendResultCount(rongType, liveId, false));
                sendEvent.send();
            }
        }
    }
}
