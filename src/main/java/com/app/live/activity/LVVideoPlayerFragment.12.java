package com.app.live.activity;
import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import com.app.common.util.BackgroundThread;
import com.app.kdatareport.base.DatareportUtil;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.fra.BaseFra;
import com.app.util.NearbyJoinManager;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.VCall;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;
import com.torrovex.lvvideo.chat.vcall.IVCallDelegate;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;
import com.live.security.util.MyAlertDialog;
import video.player.fragment.support.ContributeQueryCallback;
import video.player.fragment.support.VideoWatchStatCallback;
import video.player.fragment.support.ReportIMStatsTask;
import video.player.fragment.support.StartWatchReportTask;
import video.player.fragment.support.BottomFragmentShowListener;
import java.util.concurrent.atomic.AtomicInteger;

public class LVVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ViewGroup mPlayerView;
    public ViewGroup mVCallContainer;
    public KewlPlayerVideoHolder mPlayerHolder;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public String mVideoUrl = "";
    public VideoDataInfo mVideoInfo;
    public AccountInfo mAuthorInfo;
    public byte mStartWatchSource;
    public byte mStartWatchPage;
    public DirectionalViewPager mContainer = null;
    public LowMemImageView mPrepare_animation = null;
    public boolean hasReportDisconnect = false;
    public boolean mDimissState = true;
    public ScrollFrameLayout scrollFrameLayout;
    public boolean prohibirScroll = false;
    public int mCurrentSelectedPage = 0;
    public TextView mPlayerInfoView;
    public AtomicInteger ati = new AtomicInteger(3);
    public IMStateMachine imStateMachine;
    public String mMyUserId;
    public byte vtype;
    public String vid;
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public byte needpay;
    public int needpaygold;
    public String uid;
    public byte b_blevel;
    public byte b_bverify;
    public byte b_ulevel;
    public String b_country;
    public String b_area;
    public String isFollowed = "0";
    public short isfans;
    public short isguard;
    public byte source;
    public short sn;
    public byte swip;
    public KewlPlayerVideoPlayStats mStats;
    public boolean mIsland;
    public boolean mUserStop = false;
    public boolean mCanScrollBeforeVCall;
    public boolean mShouldFinishOnVCallStop = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;
    public boolean isUseVcallPlayer = false;
    public ChatFraSdk chatFragment;
    public MyAlertDialog mDialogVCallQuit;
    public boolean mStopPlayerCalled;
    public int mLandPlayerBottom;
    public long initSHowTime = 0L;

    public LowMemImageView anchorLeaveImageView = null;
    public boolean isVcallMaskRemove = false;

    @Override
    public void onVCallStop(VCall.StopReason reason) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallStop: "
                + " [reason:  " + (reason == null ? "" : reason.name()) + " ]");

        if (mContainer != null) {
            mContainer.setIsCanScroll(mCanScrollBeforeVCall);
        }

        if (mVideoInfo != null && mVideoInfo.getIsExitBeamVcallPlay() && (mVideoInfo.getisTCLine() == 4 || mVideoInfo.getisTCLine() == 3) && !isVcallToIJK) {
            isUseVcallPlayer = true;
        } else if (mVideoInfo != null && Beam9DimensUtils.getModeForKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE) {
            isUseVcallPlayer = true;
        } else {
            isUseVcallPlayer = false;
        }

        if (mVCallContainer != null && !isUseVcallPlayer) { //使用ZEGO播放器时，需要保留小窗口
            mVCallContainer.setVisibility(View.GONE);
        }

        if (scrollFrameLayout != null) {
            scrollFrameLayout.setVCallSmallMask(null);
        }

        if (mPlayerView != null && !isUseVcallPlayer) { //使用ZEGO播放器时，需要保留小窗口
            mPlayerView.setVisibility(View.VISIBLE);
        }

        // Both flags are read and then cleared before the early return below. A stop that arrives
        // while the activity is finishing therefore still consumes them, and a later stop cannot
        // act on them.
        final boolean finishOnStop = mShouldFinishOnVCallStop;
        final boolean restartPlayer = mShouldRestartPlayerOnVCallStop;
        mShouldFinishOnVCallStop = false;
        mShouldRestartPlayerOnVCallStop = false;

        // The views and the scroll state above are restored even when the activity is going away.
        // Only the finish and restart actions are skipped.
        if (act == null || act.isFinishing() || isFinish2()) {
            return;
        }

        if (finishOnStop) {
            reportIMStats();
            act.setResult(Activity.RESULT_OK);
            act.finish();
        } else if (restartPlayer) {
            mShouldFinishOnVCallStop = false;
            mUserStop = false;
            mStopPlayerCalled = false;

            // The call container stays visible here because the call player draws into it rather
            // than into mPlayerView.
            if (isUseVcallPlayer) {
                if (getAudienceVcallPlayer() == null) {
                    initPlayerHolder(true);
                }

                mVCallContainer.setVisibility(View.VISIBLE);
                if (getAudienceVcallPlayer() != null) {
                    getAudienceVcallPlayer().setPlayerCallback(this);
                    getAudienceVcallPlayer().setLoadingCallback(this);
                    getAudienceVcallPlayer().stopBeam();
                }


                showLoading(false);
            } else {
                initPlayerHolder(true);
                showPlayInfo(true);
            }

            startPlayer(getCurrentVideoUrl(), true, false);

            mPlayerInfoView.setVisibility((isShowVideoInfoDebug() ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public boolean onVcallShowFollow(String uid) {
        if (chatFragment != null) {
            return chatFragment.onVcallShowFollow(uid);
        }
        return false;
    }

    public void onVideoScroll() {
        if (chatFragment != null) {
            chatFragment.stopGuide();
        }
    }

    public int guardType;
    public int mServerCode = 0;
    public int mVideoKcoinCount;
    public FrameLayout sevenMaskView = null;//蒙层view
    public boolean isVcallToIJK = false;

    public void removeMaskVcall() {
        Log.d("CMVideoPlayerFragment", "removeMaskVcall: ");
        isVcallMaskRemove = true;
        if (sevenMaskView != null) {
            sevenMaskView.setVisibility(View.GONE);
            sevenMaskView.removeAllViews();
        }
    }

    public void reportIMStats() {
        Log.d("CMVideoPlayerFragment", "reportIMStats");
        // Stats are sent only for an online video that has an id, and the work runs on a
        // background thread.
        if (mVideoInfo == null || !mVideoInfo.isOnline() || TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            return;
        }
        BackgroundThread.post(new ReportIMStatsTask(this));
    }

    public void releaseVcallPlayer() {
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releasePlayer();
        }
        if (mVCallContainer != null) {
            mVCallContainer.removeAllViews();
            mVCallContainer.setVisibility(View.GONE);
        }
    }

    public void releaseZegoLive() {
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releaseProcessor();
        }
    }

    public void quit() {
        // IM stats are queued before the activity finishes. mUserStop marks this stop as the
        // user's choice.
        reportIMStats();
        mUserStop = true;
        act.setResult(Activity.RESULT_OK);
        act.finish();

        if (act instanceof CMVideoPlayerActivity) {
            // Turning off the transition makes the exit immediate.
            act.overridePendingTransition(0, 0);//用于结束Fragment不要过渡动画
        }
    }

    /**
     * The counter starts at 3, so the report fires on the third call. The fourth and later calls
     * drive it below zero and return, so this reports at most once unless ati is reset.
     */
    public void reportStartWatchView() {
        // reports only once the counter has reached zero
        ati.decrementAndGet();
        if (ati.get() != 0) {
            return;
        }
        if (mVideoInfo == null || mAuthorInfo == null) {
            return;
        }
        vtype = DatareportUtil.getStartWatchViewVtype(mVideoInfo.getVtype(),
                mVideoInfo.getLiveBpType(),
                mIsland,
                false,
                mVideoInfo.getTrivia(),
                mVideoInfo.isShortVideo(),
                mVideoInfo.isOnline(),
                mVideoInfo.isReplay());
        vid = mVideoInfo.getVideoId();
        int ispvt = mVideoInfo.getIspvt();
        // An ispvt of 1 is reported as needpay 2, and anything else as 1. The gold amount is sent
        // only for needpay 2, and it falls back to 0 when no paid fetch result exists.
        needpay = (byte) (ispvt == 1 ? 2 : 1);
        needpaygold = needpay != 2 ? 0 : (mPaidFetchResult != null ? mPaidFetchResult.mGold : 0);
        uid = mAuthorInfo.uid;
        b_blevel = (byte) mAuthorInfo.anchor_level;
        b_bverify = (byte) mAuthorInfo.is_verified;
        b_ulevel = (byte) (int) (mAuthorInfo.mUserLevel);
        b_country = mVideoInfo.getAddr();
        b_area = mAuthorInfo.countryCode;
        // isFollowed must hold a numeric string, or parseShort throws NumberFormatException. A
        // value of "2" is reported as 99.
        isfans = Short.parseShort(isFollowed);
        isfans = isfans == 2 ? 99 : isfans;
        // A guardType of 0 is reported as 99, and every other value passes through.
        isguard = (short) (guardType == 0 ? 99 : guardType);
        source = (byte) getSource();
        byte swipe = mStartWatchSource;
        byte page = mStartWatchPage;
        sn = (short) mCurrentSelectedPage;
        // Source 4 gives swip 1, and every other source gives 2.
        swip = (byte) (source == 4 ? 1 : 2);
        Log.e("CMVideoPlayerFragment", "vtype: " + vtype + ";" + "vid:" + vid + ";" + "needpay:" + needpay);
        Log.e("CMVideoPlayerFragment", "needpaygold: " + needpaygold + ";" + "uid:" + uid + ";" + "b_blevel:" + b_blevel);
        Log.e("CMVideoPlayerFragment", "b_bverify: " + b_bverify + ";" + "b_ulevel:" + b_ulevel + ";" + "b_country:" + b_country);
        Log.e("CMVideoPlayerFragment", "b_area: " + b_area + ";" + "isfans:" + isfans + ";" + "isguard:" + isguard);
        Log.e("CMVideoPlayerFragment", "source: " + source + ";" + "sn:" + sn + ";" + "swip" + swip);
        // In three-beam mode the report sends vtype 30, while the vtype field keeps the computed
        // value.
        DatareportUtil.reportStartWatchView(Beam9DimensUtils.getModeForKey(mVideoInfo.getTqavtype()) == Beam9DimensUtils.NineBeamMode.XTHREE_MODE ? (byte) 30 : vtype, vid, needpay, needpaygold,
                uid, b_blevel, b_bverify, b_ulevel, b_country, b_area, isfans, isguard, mStartWatchSource, mStartWatchPage, sn, swip);

        String touid = mAuthorInfo.uid;
        BackgroundThread.post(new StartWatchReportTask(this, touid));
    }

    public void reportWatchAndQueryContribute() {
        if (mVideoInfo == null) {
            return;
        }
        String isPublic = NearbyJoinManager.getInstance().isPublicVideo(mVideoInfo) ? "1" : "0";
        if (imStateMachine != null) {
            imStateMachine.onReportWatch();
        }
        NetVideoStatUtils.reportVideoWatch(mVideoInfo.getUserId(), mVideoInfo.getVideoId()
                , isPublic, getSource2()
                , getSource(), mVideoInfo != null ? mVideoInfo.getIdscore() : "",
                new VideoWatchStatCallback(this),
                getHttpMsgTag());

        NetVideoStatUtils.asyncQueryContribute(mVideoInfo.getUserId(),
                AccountManager.getInst().getCurrentUserId(),
                mVideoInfo.getVideoId(),
                mVideoInfo.getProgramme_id(),
                new ContributeQueryCallback(this),
                getHttpMsgTag());
    }

    public void setNoSound(boolean isNoSound) {
        if (isNoSound) {
            if (scrollFrameLayout != null) {
                scrollFrameLayout.setVisibility(View.VISIBLE);
            }
            // The prohibit flag is set before scrolling is disabled, so later enable requests are
            // ignored. Passing false changes nothing.
            setProhibirScroll(true);
            setCanScreenClear(false);
            setIsCanScroll(false);
        }
    }

    /**
     * The flag is set only when video info exists. A call made without it reports nothing and
     * leaves later calls free to report.
     */
    public void reportWatchLiveDisconnect(int errorCode) {
        if (hasReportDisconnect) {
            return;
        }
        KewlPlayerVideoPlayStats risStats = null;
        int duration = 0;
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            risStats = mPlayerHolder.getStats();
        }
        if (isUseVcallPlayer) {
            if (mAudienceVcallPlayer != null) {
                risStats = mAudienceVcallPlayer.getStats();
            }
        }

        if (risStats != null) {
            long start = risStats.getStartWallTime();
            if (start > 0) {
                // The cast binds before the division, so whole seconds are truncated. For example,
                // 90500 ms since start gives 90. A start of 0 or less leaves the duration at 0.
                duration = (int) (System.currentTimeMillis() - start) / 1000;
            }
        }

        if (mVideoInfo != null) {
            hasReportDisconnect = true;
            int vcallorchat = isVCalling() ? 2 : 1;
            int playType = getUseVcallPlayer() ? 2 : 1;
            LiveResultStat.reportByStatusType(mVideoInfo.getVideoId(), duration, mVideoInfo.getVtype(), errorCode, mServerCode, mVideoInfo.getStatus(),
                    "", playType, vcallorchat);
        }
    }

    /**
     * The prohibit flag blocks only enabling. Requests to disable always go through.
     */
    public void setIsCanScroll(boolean can) {
        if (prohibirScroll && can) {
            return;
        }

        // This cast requires the host activity to be a CMVideoPlayerActivity.
        CMVideoPlayerActivity cm = (CMVideoPlayerActivity) getActivity();
        if (cm == null) {
            return;
        }

        Log.d("CMVideoPlayerFragment", " can = " + can + " cm.canEnableScroll() = " + cm.canEnableScroll());
        Log.d("CMVideoPlayerFragment", " setIsCanScroll   " + Log.getStackTraceString(new Throwable()));
        LogHelper.d("live_scroll", "CMVideoPlayerFragment_setIsCanScroll can = " + can + ", enable = " + can);
        if (!cm.canEnableScroll() && can) {
            return;
        }
        // When the chat fragment refuses scroll changes, the request is dropped entirely. When it
        // only disallows scrolling, an enable request is turned into a disable.
        if (chatFragment != null) {
            if (!chatFragment.enableSetScroll()) {
                return;
            } else if (!chatFragment.enableScroll()) {
                can = false;
            }
        }

        if (mContainer != null) {
            mContainer.setIsCanScroll(can);
        }
    }

    @Override
    public void setKcoin(int mVideoKcoinCount) {
        this.mVideoKcoinCount = mVideoKcoinCount;
    }

    public void setLandPlayerBottom() {
        // mVideoInfo must be non-null here. The bottom offset is forwarded only for online video
        // and only when it is positive.
        if (!mVideoInfo.isOnline()) {
            return;
        }
        if (chatFragment != null && mLandPlayerBottom > 0) {
            chatFragment.setLandPlayerBottom(mLandPlayerBottom);
        }
    }

    public void setLiveState(boolean isLive) {
        if (chatFragment != null) {
            chatFragment.setLiveState(isLive);
        }
    }

    public void setCanScreenClear(final boolean unlock) {
        if (scrollFrameLayout != null) {
            scrollFrameLayout.setCanClear(unlock);
        }
    }

    public void setDimissState(boolean dimissState) {
        mDimissState = dimissState;
    }

    /**
     * 0 means the main source or a main multi-source, and 1 means the small source or a small
     * multi-source. Main sources are checked first, so a URL present in both lists returns 0. A
     * URL found nowhere also returns 0.
     */
    @Override
    public int playQuality() {
        if (mVideoInfo == null) {
            return 0;
        }

        if (TextUtils.equals(mVideoInfo.getVideosrc(), mVideoUrl)) {
            return 0;
        } else if (TextUtils.equals(mVideoInfo.getSmallsource(), mVideoUrl)) {
            return 1;
        } else {
            String[] list = mVideoInfo.getVideoMutliSources();
            for (String url : list) {
                if (TextUtils.equals(url, mVideoUrl)) {
                    return 0;
                }
            }

            list = mVideoInfo.getSmallMutliSources();
            for (String url : list) {
                if (TextUtils.equals(url, mVideoUrl)) {
                    return 1;
                }
            }
        }

        return 0;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ChatRecordManager.getInstance().init();
    }

    public void setProhibirScroll(boolean prohibirScroll) {
        this.prohibirScroll = prohibirScroll;
    }

    public void pauseVideo() {
        if (mPlayerHolder != null) {
            if (mPlayerHolder.isPlaying()) {
                mPlayerHolder.pause();
            }
        }
    }

    public void setAnchorBack() {
        // anchorLeaveImageView must be non-null. The prepare animation's drawable is copied only
        // if the leave image has none yet.
        if (anchorLeaveImageView.getDrawable() == null && mPrepare_animation != null) {
            Log.d("CMVideoPlayerFragment", "setAnchorBack: getDrawable : has drawable");
            anchorLeaveImageView.setImageDrawable(mPrepare_animation.getDrawable());
        }
    }

    public void setPlayCache(int ms) {
        Log.e("setPlayCache", "setPlayCache:" + ms);
        KewlLiveLogger.log("setPlayCache ms: " + ms);
        if (this.mPlayerHolder != null) {
            this.mPlayerHolder.setPlayCache(ms);
        }
    }

    public void setPlayerisCanPlayVoice(boolean canPlay) {
        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().setCanSpeake(canPlay);
        } else if (getMediaPlayerHolder() != null) {
            // Muting sets both channels to 0 and unmuting restores full volume. The call player
            // uses its own speaker switch instead.
            getMediaPlayerHolder().setVolume(canPlay ? 1.0f : 0.0f, canPlay ? 1.0f : 0.0f);
        }
    }

    public void setShortVideoReportStats(KewlPlayerVideoPlayStats stats) {
        if (stats == null) {
            return;
        }

        // A fresh stats object is created each time, and only the buffering count and total
        // buffering time are copied into it.
        mStats = new KewlPlayerVideoPlayStats();
        mStats.setBufferingCount(stats.getBufferingCount());
        mStats.setTotalBufferingTime(stats.getCurrentTotalBufferingTime());
    }

    public void setShowTime() {
        // Only the first call records the time, because later calls see a non-zero value and leave
        // it unchanged.
        if (initSHowTime == 0L) {
            initSHowTime = SystemClock.elapsedRealtime();
        }
    }

    public void setButtomFragmentShowListener() {
        if (!isActivityAlive()) {
            return;
        }

        if (mContainer != null) {
            mContainer.setmOnBottomFragmentShowListener(new BottomFragmentShowListener(this));
        }
    }

    //退房回调
    @Override
    public void onVCallHostEndUser(String uid) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser   uid : " + uid);

        if (mVideoInfo == null) {
            return;
        }

        if (!mVideoInfo.isOnline()) {
            return;
        }

        // uid must be non-null here. The quit dialog and the small mask are cleared only when the
        // ended user is this viewer during a call, while the chat fragment is always told.
        if (this.isVCalling() && uid.equals(mMyUserId)) {
            if (mDialogVCallQuit != null && mDialogVCallQuit.isShowing()) {
                mDialogVCallQuit.dismiss();
                mDialogVCallQuit = null;
            }

            if (scrollFrameLayout != null) {
                scrollFrameLayout.setVCallSmallMask(null);
            }
        }

        if (chatFragment != null) {
            chatFragment.onVCallHostEndUser(uid);
        }
    }
}
