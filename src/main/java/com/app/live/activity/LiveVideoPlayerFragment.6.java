package com.app.live.activity;

import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.EventReporter;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.live.config.HandlerPool;
import app.live.paid.PaidDescRequest;
import app.live.paid.PaidLiveController;
import app.base.live.play.cloud.CloudPlayerController;
import media.player.MuteListener;
import media.player.PlaybackStats;
import media.player.PlayerEventListener;
import media.player.PlayerLifecycle;
import app.live.gender.DataTrackModel;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import app.stats.VCallViewCallback;
import app.video.topic.IntHolder;
import app.chatroom.ChatRecordManager;
import app.live.room.chat.common.VCallListener;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.app.lmshop.config.LMShopConfigManager;
import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;
import com.app.user.dialog.AnchorDialogQueryManager;
import com.app.user.fra.BaseFra;
import com.app.util.MonitorManager;
import com.app.util.PostALGDataUtil;
import com.app.util.SimCardUtil;
import com.app.util.VideoUtil;
import com.app.util.configManager.LVConfigManager;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.CircleRotateLoadingView;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.im.imlogic.IMNetworkHelper;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.request.result.ContributeInfoResult;
import com.live.immsgmodel.JoinChatroomMsgContent;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveVideoPlayerFragment extends BaseFra implements PlayerEventListener, MuteListener, VCallListener, ChatFraSdk.ChatFraCMCallBack, VCallViewCallback, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, PlayerLifecycle, ChatFraSdk.ChatFraForYouCallback {

    public byte mode;
    public byte pageFrom;

    public ChatFraSdk.ChatFraForYouCallback chatListener;
    public ChatFraSdk chatSdk;
    public String levelText = "0";
    public PaidLiveController callStateChecker;
    public PaidDescRequest.PayInfo goldInfoHolder;

    public ViewGroup chatLayout;
    public ViewGroup rootContainer;
    public ViewGroup bottomContainer;

    public int pageIndex = 0;
    public DirectionalViewPager viewPager = null;
    public ScrollFrameLayout scrollLayout;
    public ViewGroup containerView = null;
    public LowMemImageView coverImage = null;
    public CircleRotateLoadingView loadingView;
    public WatchVideoEndFragment watchEndFragment;
    public FrameLayout endFragmentContainer;
    public int currentIndex = 0;
    public KewlPlayerVideoHolder playerHolder;
    public CloudPlayerController playerController;
    public AnchorDialogQueryManager anchorDialogManager;

    public boolean hasFinished;
    public boolean isFinished = false;
    public boolean hasPlayError = false;
    public boolean isLoading2 = false;
    public long lastPlayTime2 = 0L;
    public boolean autoPlay = true;
    public int firstIndex = -1;
    public long startTime2;
    public long lastPauseTime;
    public long activityCreateTime;
    public boolean hdTipShown;
    public boolean isFullScreen;
    public int bufferCount;
    public int mVideoHeight = -1;
    public long lastTimeMs;
    public long enterRoomTime;
    public long firstFrameTime;
    public long pauseStartTime;
    public boolean guideShown;

    public VideoDataInfo videoInfo;
    public AccountInfo accountInfo;
    public AccountInfo selfAccount;
    public boolean isVcallSource;

    public int roomLevel;
    public byte swipeFlag;
    public byte sourceChannel;

    public short flagShortTwo;
    public short chatRoomType;

    public byte bLevel;

    public int liveCount = 0;
    public byte playType;
    public String roomKey;
    public byte lastMode;

    public int needPayGold;

    public byte bVerify;

    public byte beamState;
    public String country;
    public String area;

    public boolean canShowTreasure = true;

    public String levelText1;
    public String localUid;
    public boolean isAnchorFriend;
    public short errorShortCode;

    public PostALGDataUtil algDataUtil = new PostALGDataUtil();
    /**
     * Starts at three because the report waits for three replies. Each request must call
     * sendVideoInfoReport exactly once, on success and on failure alike, or the count never
     * reaches zero. A fourth call takes it to -1 and never reports again.
     */
    public AtomicInteger pendingCallbacks = new AtomicInteger(3);

    public LMShopConfigManager shopConfigManager;

    public boolean isEndStarted = false;

    public long lastBufferMs = 0L;
    public long endTimeMillis = -1L;
    public PhoneStateListener phoneStateListener = null;
    public boolean hasFirstFrame = false;
    public boolean useVcallPlayer = false;
    public int retryCount = 0;

    public MultiBeamInit mHelper = new MultiBeamInit();

    public PlaybackStats mStreamInfo;

    public boolean hasReported = false;

    /**
     * Carries the leave-watch values as they were at construction, so a later run reports that
     * snapshot and not the fragment's current state.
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
        public int fromPage;
        public int bufferCount;
        public String anchorId;
        public String extra;

        public LeaveWatchReporter(
                String roomId,
                String liveId,
                int fromPage,
                int bufferCount,
                long watchDuration,
                boolean hasStarted,
                boolean hasStalled,
                boolean isAudio,
                String playUrl,
                int clarity,
                int bitrate,
                String anchorId,
                String extra) {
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
            NetVideoStatUtils.reportLeaveVideoWatch(
                    roomId,
                    liveId,
                    fromPage,
                    bufferCount,
                    watchDuration,
                    hasStarted,
                    hasStalled,
                    isAudio,
                    playUrl,
                    clarity,
                    bitrate,
                    anchorId,
                    extra);
        }
    }

    public void sendVideoInfoReport() {
        // Decrement first, then test for zero, so only the call that takes the count from 1 to 0
        // builds the report.
        pendingCallbacks.decrementAndGet();
        if (pendingCallbacks.get() == 0) {//三个请求都回来后上报
            if (videoInfo != null && accountInfo != null) {
                playType = EventReporter.getVideoType(videoInfo.getVType(), videoInfo.getLivePbType(), isVcallSource, false, 0, videoInfo.isRecording(), videoInfo.isStatusZero(), videoInfo.isStatusOne());
                roomKey = videoInfo.getVid();
                // isPvt 1 gives mode 2; any other value gives 1.
                lastMode = (byte) (videoInfo.getIsPvt() == 1 ? 2 : 1);
                // Gold is only reported for mode 2 with a pay info present; every other case sends
                // 0.
                needPayGold = (lastMode == 2 && goldInfoHolder != null) ? goldInfoHolder.gold : 0;
                localUid = accountInfo.uid;
                bLevel = (byte) accountInfo.anchorLevel;
                bVerify = (byte) accountInfo.isVerified;
                beamState = (byte) (int) accountInfo.level;
                country = videoInfo.getAddr();
                area = accountInfo.countryCode;

                // levelText starts as "0" and must hold a plain integer, or parseShort throws
                // NumberFormatException. "2" is sent as 99 and "1" as 1.
                errorShortCode = Short.parseShort(levelText);
                errorShortCode = errorShortCode == 2 ? 99 : errorShortCode;
                // A room level of 0 is sent as 99 and any other value as is, e.g. 3 stays 3.
                flagShortTwo = (short) (roomLevel == 0 ? 99 : roomLevel);
                sourceChannel = (byte) getEnterSource();
                chatRoomType = (short) liveCount;
                // Only enter source 4 gives 1; all other sources give 2.
                swipeFlag = (byte) (sourceChannel == 4 ? 1 : 2);

                String s = "vtype: " + playType + ";vid:" + roomKey + ";needpay:" + lastMode;
                String s2 = "needpaygold: " + needPayGold + ";uid:" + localUid + ";b_blevel:" + bLevel;
                String s3 = "b_bverify: " + bVerify + ";b_ulevel:" + beamState + ";b_country:" + country;
                String s4 = "b_area: " + area + ";isfans:" + errorShortCode + ";isguard:" + flagShortTwo;
                String s5 = "source: " + sourceChannel + ";sn:" + chatRoomType + ";swip" + swipeFlag;
                // In the XTHREE nine-beam mode the vtype sent is 30 instead of playType.
                EventReporter.reportViewStart(Beam9DimensUtils.getModeByKey(videoInfo.getTqavType()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : playType, roomKey, lastMode, needPayGold, localUid, bLevel, bVerify, beamState, country, area, errorShortCode, flagShortTwo, mode, pageFrom, chatRoomType, swipeFlag);

                // The profile fetch runs on the IO pool, and the result only goes to onDataTrack
                // when code is 1.
                if (LVConfigManager.configEnable.isToB) {
                    final String uid = accountInfo.uid;
                    HandlerPool.postIo(new Runnable() {
                        @Override
                        public void run() {
                            LiveApi.getProfile(uid, 0, new ResultCallback() {
                                @Override
                                public void onResult(int code, Object result) {
                                    if (code == 1) {
                                        AccountInfo info = (AccountInfo) result;
                                        DataTrackModel model = new DataTrackModel();
                                        model.type = 1;
                                        model.watchLiveVideoVid = getVideoSource(LiveVideoPlayerFragment.this);
                                        model.watchLiveVideoVtype = getPlayType(LiveVideoPlayerFragment.this) + "";

                                        model.watchLiveVideoNeedPay = getNeedPay(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveVideoNeedPayGold = getStreamQuality(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterUid = getSourceFrom(LiveVideoPlayerFragment.this);
                                        model.watchLiveBroadcasterNickName = info.nickname;
                                        model.watchLiveBroadcasterGender = info.gender;
                                        model.watchLiveBroadcasterAge = info.age;

                                        model.watchLiveBroadcasterBlevel = getNetworkType(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterBverify = getScene(LiveVideoPlayerFragment.this) + "";

                                        model.watchLiveBroadcasterUlevel = getNetworkType(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterCountry = getCurrentFrom(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterArea = getPlayingDesc(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterIsfollow = getOrientationFlag(LiveVideoPlayerFragment.this) + "";
                                        model.watchLiveBroadcasterIsguard = getStateFlag(LiveVideoPlayerFragment.this) + "";
                                        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(model);
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    public boolean leaveReported = false;

    public static class CallStateListener extends PhoneStateListener {

        /**
         * Held weakly so the listener, once registered with the telephony service, does not keep a
         * released fragment alive.
         */
        public WeakReference<LiveVideoPlayerFragment> fragmentRef;

        public CallStateListener(LiveVideoPlayerFragment fragmentRef) {
            this.fragmentRef = new WeakReference<>(fragmentRef);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            LiveVideoPlayerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // Player alpha goes back on idle and off when a call is active. Ringing and other
            // states leave it unchanged.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (fragment != null)
                        fragment.setPlayerAlpha(true);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (fragment != null)
                        fragment.setPlayerAlpha(false);
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    @Override
    public void setMuted(boolean bShow) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onPlayerLoadingShouldShow bShow = " + bShow);
        String loadingMsg = " onPlayerLoadingShouldShow = bShow" + bShow + "  CMPlayFra:  " + this;
        // The bottom container and message 301 only apply when loading hides on the vcall player.
        if (useVcallPlayer && !bShow) {
            String vcallMsg = "onPlayerLoadingShouldShow = isUseVcallPlayer" + useVcallPlayer + "  multiBeamInit.objParam:  " + MultiBeamInit.getObjParam(mHelper);

            bottomContainer.setVisibility(View.VISIBLE);
            Handler handler = playerHandler;
            handler.sendMessage(handler.obtainMessage(301));
        }
        showLoading(bShow);
        // The quality toast shows once per full-screen period, and the flag is cleared first.
        if (isFullScreen && !bShow) {
            isFullScreen = false;
            showQualityToast();
        }
        // The heartbeat is only scheduled once loading hides.
        if (!bShow) {
            scheduleHeartbeat();
        }
    }

    public final void releasePlayer() {

        if (mHelper != null) {
            mHelper.restore();
        }

        unregisterPhoneListener();
        // Buffering stats are read before the player holder is released below.
        reportCatonStats();
        releasePlayer2();

        if (playerHolder != null) {
            playerHolder.release();
        }
        // Cleared after stopping so later calls skip the controller.
        if (playerController != null) {
            playerController.stop();
            playerController = null;
        }

        ChatRecordManager.getInstance().close();
        dismissProgressDialog();

        releaseImResources();

        // Leave stats need both a user id and a video id.
        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getUserId())
                && !TextUtils.isEmpty(videoInfo.getVid())) {
            reportLeaveStats(false);
        }

        // Skipped once the end page has started.
        if (!isEndStarted && videoInfo != null) {
            reportPlaybackStats();
        }

        if (hasPlayError) {
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_UP_LIVE_FINISH, 103, null);
        }

        if (anchorDialogManager != null) {
            anchorDialogManager.clear();
            anchorDialogManager = null;
        }

        setLiveState(false);

        // Pending tasks are removed so none of them run on a released player.
        mBaseHandler.removeCallbacks(statusPollTask);
        mBaseHandler.removeCallbacks(reportRunnable);
        playerHandler.removeCallbacksAndMessages(null);

        clearPendingAction();
        clearDynamicCommentLike();

        //直播才需要上报统计
        if (videoInfo != null && videoInfo.isRecording()) {
            // If never paused, this is the elapsed time since start, e.g. start at 10,000 ms and
            // now 25,000 gives 15,000. Otherwise lastPauseTime is sent as is.
            long loadingTime = lastPauseTime == 0L ? System.currentTimeMillis() - startTime2 : lastPauseTime;
            if (playerHolder != null) {
                // Saved stream info is used first; the holder's live stats only when none was
                // saved.
                PlaybackStats infoStats = mStreamInfo == null ? playerHolder.getStats() : mStreamInfo;

                EventBuilder event = new ClientEvent("kewl_video_stopcount");
                event.putString("videoid", videoInfo.getVid());
                event.putLong("times", infoStats.getBufferingCount());
                event.putLong("loadingtime", loadingTime);
                event.putBoolean("isloading", !hasFinished);
                event.putString("service", parseHost(getVideoId()));
                event.putLong("stoptime", infoStats.getTotalBufferingTime());
                event.putString("vurl", getVideoId());
                event.report();

                // Gift and leave data go once per fragment, because leaveReported is set after the
                // post.
                if (!leaveReported) {
                    if (chatSdk != null) {
                        chatSdk.reportSendGift();
                    }

                    if (algDataUtil == null) {
                        algDataUtil = new PostALGDataUtil();
                    }

                    // Whole seconds since creation, truncated, e.g. 90,500 ms gives 90.
                    algDataUtil.postLeave(videoInfo.getCodeC(), (int) ((System.currentTimeMillis() - activityCreateTime) / 1000L));
                    leaveReported = true;
                }
            }
        }

        //清除缓冲等监听
        if (playerHolder != null) {
            // Callbacks are detached only after the stats above were read from the holder.
            playerHolder.setCallback(null);
        }
        // The leave stat is only sent when autoPlay is set.
        if (autoPlay) {
            reportLeaveStat(0);
        }
        if (playerHolder != null) {
            playerHolder.setBufferingCallback(null);
        }

        // Back to the starting values, with -1 matching the declarations, so the next video starts
        // from a clean state.
        bufferCount = 0;
        hdTipShown = false;
        isFullScreen = false;

        firstIndex = -1;
        mVideoHeight = -1;
    }

    public final void queryAnchorInfo() {
        // Replaces any earlier manager. videoInfo must be non-null here.
        anchorDialogManager = new AnchorDialogQueryManager();
        anchorDialogManager.setVideoId(videoInfo.getVid());
        anchorDialogManager.setHttpMsgTag(getHttpMsgTag());
        anchorDialogManager.getAccountInfo(videoInfo.getUserId(), new AnchorDialogQueryManager.UserInfoCallBack() {
            @Override
            public void error() {
                // A failed lookup still counts toward the three replies, so the report is not held
                // back forever.
                sendVideoInfoReport();
            }

            @Override
            public void success(Object s) {
                AnchorFriend info = (AnchorFriend) s;
                // Tag "1" when ship is 1, otherwise "2".
                setSourceTag(LiveVideoPlayerFragment.this, info.ship == 1 ? "1" : "2");
                AccountInfo friendAccount = info.accountInfo;
                setAccountInfo(LiveVideoPlayerFragment.this, friendAccount);
                Message msg = getMessageHandler(LiveVideoPlayerFragment.this).obtainMessage(1);
                getMessageHandler(LiveVideoPlayerFragment.this).sendMessage(msg);

                if (getAccountInfo(LiveVideoPlayerFragment.this) != null) {
                    // The chat SDK version is only set when the account has a non-empty shortId.
                    if (!TextUtils.isEmpty(getAccountInfo(LiveVideoPlayerFragment.this).shortId)) {
                        if (getChatSdk(LiveVideoPlayerFragment.this) != null) {
                            getChatSdk(LiveVideoPlayerFragment.this).setUpliveVersion(getAccountInfo(LiveVideoPlayerFragment.this).version);
                        }
                    }
                }
                // Counted after the account info is stored, so the report reads the new
                // accountInfo.
                sendVideoInfoReport();
                refreshUi(LiveVideoPlayerFragment.this);
                if (getVideoInfo(LiveVideoPlayerFragment.this) != null && getVideoInfo(LiveVideoPlayerFragment.this).isStatusZero()) {
                    resetState(LiveVideoPlayerFragment.this);
                }
            }
        });

    }

    public final void reportCatonStats() {
        // Nothing is sent unless at least one buffering event happened.
        if (playerHolder == null || playerHolder.getStats() == null || playerHolder.getStats().getBufferingCount() <= 0L) {
            return;
        }
        try {
            int strength = 0;
            String simOperator = "";
            String simOperatorName = "";
            String simCountryIso = "";
            IMNetworkHelper.IMNetworkInfo imNetworkInfo = IMNetworkHelper.getCurrentNetworkInfo(false);
            if (imNetworkInfo != null && imNetworkInfo.isAvailable()) {
                // On type 1 (wifi) only wifi strength is sent. Other networks also add the SIM
                // operator details.
                if (imNetworkInfo.type == 1) {
                    // The magnitude is sent, e.g. -65 becomes 65.
                    strength = Math.abs(imNetworkInfo.wifiStrengths);
                } else {
                    strength = Math.abs(imNetworkInfo.mobileStrengths);
                    SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                    if (simInfo != null) {
                        simOperator = simInfo.simOperator;
                        simOperatorName = simInfo.simOperatorName;
                        simCountryIso = simInfo.simCountryIso;
                    }
                }
            } else {
                // With no usable network, strength stays 0 and only SIM details are filled in.
                SimCardUtil.SimInfo simInfo = SimCardUtil.getSimInfo();
                if (simInfo != null) {
                    simOperator = simInfo.simOperator;
                    simOperatorName = simInfo.simOperatorName;
                    simCountryIso = simInfo.simCountryIso;
                }
            }

            // Empty when there is no videoInfo, so the event is still sent.
            String vid = "";
            if (videoInfo != null) {
                vid = videoInfo.getVid();
            }

            EventBuilder event = new ClientEvent("kewl_live_caton");
            event.putString("liveid2", vid);
            event.putInt("signalstrength", strength);
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putString("simoperator", simOperator);
            event.putString("simoperatorname", simOperatorName);
            event.putString("simcountryiso", simCountryIso);
            event.putLong("stopcount", playerHolder.getStats().getBufferingCount());
            event.putLong("stoptime", playerHolder.getStats().getTotalBufferingTime());
            event.report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onJoinChatroomMsg(JoinChatroomMsgContent content) {
        String logMsg = "onChatRoomMsg name: " + content.getName() + ", logo: " + content.getLogo() + ", uid: " + content.getUid();
        if (chatLayout != null) {
            if (callStateChecker != null && videoInfo != null) {
                // Join messages are only shown in a private room with the pay dialog open and
                // status zero; all others are dropped.
                if (videoInfo.getIsPvt() == 1 && callStateChecker.isDialogShowing()) {
                    if (videoInfo.isStatusZero()) {
                        callStateChecker.showJoinMessage(content);
                    }
                }
            }
        }
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        if (chatSdk != null) {
            chatSdk.getAudioMsg(content);
        }
    }

    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            AppState.getActions().trackByDifferentChannel(1, "Audience", null, null);
        }
    };

    public boolean isEndShown;

    public final void startAnchorQuery() {
        // queryAnchorInfo reads videoInfo without a null check, so callers must set it first.
        queryAnchorInfo();
        // kewl_90001 is only sent when the video is neither status zero nor recording.
        if (!videoInfo.isStatusZero() && !videoInfo.isRecording()) {
            EventBuilder event = new ClientEvent("kewl_90001");
            event.putString("liveid2", videoInfo.getVid());
            event.report();
        }
    }

    //查询贡献信息
    public final void queryContribute() {
        // With no videoInfo this returns before the request, so this query never calls
        // sendVideoInfoReport.
        if (videoInfo == null) {
            return;
        }

        reportWatchAndJoin();
        NetVideoStatUtils.asyncQueryContribute(videoInfo.getUserId(), UserSession.getInstance().getUserId(), videoInfo.getVid(), videoInfo.getProgrammeId(), new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {

                KewlLiveLogger.log("NetVideoStat:Contribute uid: " + UserSession.getInstance().getUserId() + " hostid: " +
                        getVideoInfo(LiveVideoPlayerFragment.this).getUserId() + " result: " + code);
                if (code == 1) {
                    String result = (String) data;
                    if (!TextUtils.isEmpty(result)) {
                        ContributeInfoResult obj = ContributeInfoResult.parse(result);
                        if (obj != null && obj.isSuccess()) {
                            if (getChatSdk(LiveVideoPlayerFragment.this) != null) {
                                getChatSdk(LiveVideoPlayerFragment.this).setRewardPrerogative(obj.data.rewardPrivilege);
                                getChatSdk(LiveVideoPlayerFragment.this).setHotValue(obj.data.hotValue);
                            }
                            IntHolder holder = new IntHolder();
                            holder.value = obj.data.praise;
                            f.a.b.c_2.c().l(holder);
                            dispatchPaidResult(LiveVideoPlayerFragment.this, obj);

                            setScreenWidth(LiveVideoPlayerFragment.this, obj.data.guardType);
                            setScreenHeight(LiveVideoPlayerFragment.this, obj.data.fanLevel);
                            sendVideoInfoReport();
                            // Return here so the success path does not reach the second
                            // sendVideoInfoReport below, which would spend two of the three
                            // counts.
                            return;
                        }
                        // The request worked but the body did not parse or was not a success, so
                        // an error result is dispatched. An empty body dispatches nothing, yet
                        // still counts once below.
                        ContributeInfoResult errorResult = new ContributeInfoResult();
                        errorResult.setError();
                        dispatchPaidResult(LiveVideoPlayerFragment.this, errorResult);
                    }
                } else {
                    ContributeInfoResult obj = new ContributeInfoResult();
                    obj.setError();
                    dispatchPaidResult(LiveVideoPlayerFragment.this, obj);
                }
                sendVideoInfoReport();
            }
        }, getHttpMsgTag());
    }

    public boolean isNotVCalling() {
        return !isVCalling();
    }
}
