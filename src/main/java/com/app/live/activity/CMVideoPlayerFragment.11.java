package com.app.live.activity;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import common.live.room.task.AuthorInfoReportTask;
import common.live.room.task.BottomFragmentShowListener;
import common.live.room.task.ImStatsReportTask;
import com.app.common.util.BackgroundThread;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.kinfoc.base.InfocUtil;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.DirectionalViewPager;
import com.app.live.activity.fragment.LiveResultStat;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.pay.PaidLiveFetchRequest;
import com.app.livesdk.ChatFraSdk;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.VCall;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ixvatra.security.util.MyAlertDialog;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.util.ChatRecordManager;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.torrovex.video.chat.activity.IMStateMachine;

import de.greenrobot.event.EventBus;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Plays one live video and relays player, chat and video-call callbacks to the chat fragment and
 * the end-of-watch fragment.
 */
public class CMVideoPlayerFragment extends BaseFra
        implements IKewlPlayerCallback,
        IKewlPlayerLoadingCallback,
        IConnectInterface,
        ChatFraSdk.ChatFraCMCallBack,
        IVCallDelegate,
        ChatFraSdk.ChatFraCMForwardIntent,
        ChatFraSdk.ChatRoomMsgListener,
        VideoUtil.CommandDelegate,
        ChatFraSdk.ChatFraBaseCallBack,
        IKewlPlayerBufferingCallback {

    public String b_area;
    public byte b_blevel;
    public byte b_bverify;
    public String b_country;
    public byte b_ulevel;
    //chat fragment
    public ChatFraSdk chatFragment;
    public int guardType;
    public IMStateMachine imStateMachine;
    public short isfans;
    public short isguard;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public AccountInfo mAuthorInfo;
    public boolean mCanScrollBeforeVCall;
    public MyAlertDialog mDialogVCallQuit;
    /**
     * 本次直播内结束信息
     */
    public WatchVideoEndFragment mFragWatchEnd;
    public boolean mIsland;
    public boolean mLeaveLiveRoom;
    public String mMyUserId;
    public PaidLiveFetchRequest.Result mPaidFetchResult;
    public KewlPlayerVideoHolder mPlayerHolder;
    public TextView mPlayerInfoView;
    public ViewGroup mPlayerView;
    public byte mStartWatchPage;
    public byte mStartWatchSource;
    public boolean mStopPlayerCalled;
    public ViewGroup mVCallContainer;
    public VideoDataInfo mVideoInfo;
    public int mVideoKcoinCount;
    public long mWatchViewStartTime;
    public long mWatchViewTime;
    public byte needpay;
    public int needpaygold;
    public ScrollFrameLayout scrollFrameLayout;
    public short sn;
    public byte source;
    public byte swip;
    public String uid;
    public String vid;
    public byte vtype;
    public int mServerCode = 0;
    public DirectionalViewPager mContainer = null;
    public LowMemImageView mPrepare_animation = null;
    public boolean hasReportDisconnect = false;
    public boolean mDimissState = true;
    public boolean prohibirScroll = false;
    public boolean mHaveCalledSavestate = false;
    public volatile boolean isClickLearnMore = false;
    public int mCurrentSelectedPage = 0;
    /**
     * Counts down from 3 so that reportStartWatchView reports only on its third call.
     */
    public AtomicInteger ati = new AtomicInteger(3);
    public String isFollowed = "0";
    public long mStartForeground = 0L;
    public KCoinInfo mKCoinInfo = null;
    public Bundle mEndCache = null;
    public boolean mUserStop = false;
    public boolean isUseVcallPlayer = false;
    public boolean mShouldFinishOnVCallStop = false;
    public boolean mShouldRestartPlayerOnVCallStop = false;
    public LowMemImageView anchorLeaveImageView = null;
    public boolean isVcallMaskRemove = false;
    public FrameLayout sevenMaskView = null;
    public String mVideoUrl = "";
    public boolean isVcallToIJK = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if(chatFragment != null){
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        // Cleared here and in onStart. It is set again by onSaveInstanceState.
        mHaveCalledSavestate = false;
        // Playback resumes only when returning from learn-more or after leaving the room, and not
        // while the comment-like fragment is showing. Both flags are cleared whether or not the
        // player started.
        if (isClickLearnMore || mLeaveLiveRoom) {
            if (mPlayerHolder != null && (chatFragment == null || !chatFragment.isCommentLikeFragmentShowing())) {
                mPlayerHolder.start();
            }
            isClickLearnMore = false;
            mLeaveLiveRoom = false;
        }
        if (mVideoInfo != null && isPaidDialogShowing()) {
            reportPaidShow();
        }
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("CMVideoPlayerFragment", " onSaveInstanceState = " + outState);
        // Records that state has been saved. onResume and onStart clear it again.
        mHaveCalledSavestate = true;
    }

    @Override

    public void onStart() {
        super.onStart();
        Log.d("CMVideoPlayerFragment", " onStart mVideoInfo = this == " +  this + " mVideoInfo == " + mVideoInfo
                + " mDimissState = " + mDimissState);

        Log.d("CMVideoPlayerFragment", "  mVideoInfo.videosrc = " + mVideoInfo.getVideosrc());
        Log.d("CMVideoPlayerFragment", " " + android.util.Log.getStackTraceString(new Throwable()));
        // mDimissState starts out true, so all start and stop bookkeeping is skipped until
        // setDimissState(false) is called.
        if (mDimissState) {
            return;
        }
        mHaveCalledSavestate = false;
        // A cached end state is applied once, with reason 11, and then dropped.
        if (mEndCache != null) {
            switchToEndState(
                    new VideoEndInfo(mEndCache.getBoolean("bLive"),
                            mEndCache.getInt("error"), mEndCache.getInt("stopStatus")),
                    11);
            mEndCache = null;
        }

        // The registration check is needed because EventBus throws when the same subscriber is
        // registered twice.
        if (imStateMachine != null && !EventBus.getDefault().isRegistered(imStateMachine)) {
            EventBus.getDefault().register(imStateMachine);
        }

        // enter foreground
        if (mStartForeground != 0) {
            // A zero value is left as it is. Only a foreground time that has already been set is
            // refreshed.
            mStartForeground = System.currentTimeMillis();
        }
        // -1 means onStop closed the previous interval, so a new one starts here.
        if (mWatchViewStartTime == -1) {
            mWatchViewStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        KewlLiveLogger.log("CMVideoPlayerFragment", "onStop, mUserStop = " + mUserStop);
        if (mDimissState) {
            return;
        }
        // Adds the visible interval to the total watch time. For example, a start at 1,000 and a
        // stop at 61,000 add 60,000 ms. Setting -1 afterwards tells onStart to open a new
        // interval.
        mWatchViewTime += (System.currentTimeMillis() - mWatchViewStartTime);
        mWatchViewStartTime = -1;
        stop();
    }

    /**
     * 更新可用的KCoin
     */
    @Override
    public void onUpdateVideoEndKcoin(KCoinInfo info) {
        if (mFragWatchEnd != null) {
            mFragWatchEnd.updateKCoinInfo(info);
        }
        // Kept here as well as forwarded to the end fragment, when one exists.
        mKCoinInfo = info;
    }

    @Override
    public void onVCallError(int errorCode, Exception e) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallError: "
                + " [errorCode:  " + errorCode + " e: " + (e == null ? "" : e.getMessage()) + " ]");
    }


    @Override
    public void onVCallHostEnd() {
        // The quit dialog is dismissed only while a call is active.
        if (isVCalling() && mDialogVCallQuit != null && mDialogVCallQuit.isShowing()) {
            mDialogVCallQuit.dismiss();
            mDialogVCallQuit = null;
        }
        if (chatFragment != null) {
            chatFragment.onVCallHostEnd();
        }
    }

    @Override
    public void onVCallHostEndUser(String uid) {
        KewlLiveLogger.log("CMVideoPlayerFragment", "onVCallHostEndUser"
                + "   uid : " + uid);
        // Ignored unless the video is online.
        if(mVideoInfo == null || !mVideoInfo.isOnline()){
            return;
        }
        // The dialog and small mask are cleared only when the ended user is this user.
        if (isVCalling() && uid.equals(mMyUserId)) {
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

    @Override
    public void onVCallStop(VCall.StopReason stopReason) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " onVCallStop: "
                + " [reason:  " + (stopReason == null ? "" : stopReason.name()) + " ]");
        if (mContainer != null) {
            // Restores the scroll state that was saved before the call started.
            mContainer.setIsCanScroll(mCanScrollBeforeVCall);
        }

        // The vcall player stays in use only when the video exits beam vcall play, getisTCLine()
        // is 4, and isVcallToIJK is not set. In that case the vcall container stays visible and
        // the regular player view is not shown again.
        if (mVideoInfo != null && mVideoInfo.getIsExitBeamVcallPlay() && mVideoInfo.getisTCLine() == 4 && !isVcallToIJK) {
            isUseVcallPlayer = true;
        }else {
            isUseVcallPlayer = false;
        }
        /*恢复渲染播放器*/
        if (mVCallContainer != null && !isUseVcallPlayer) {
            mVCallContainer.setVisibility(View.GONE);
        }

        if (scrollFrameLayout != null) {
            scrollFrameLayout.setVCallSmallMask(null);
        }
        if (mPlayerView != null && !isUseVcallPlayer) {
            mPlayerView.setVisibility(View.VISIBLE);
        }
        // Both flags are read and cleared before acting on them, so a repeated stop callback
        // cannot finish or restart a second time.
        boolean finish = mShouldFinishOnVCallStop;
        boolean restart = mShouldRestartPlayerOnVCallStop;
        mShouldFinishOnVCallStop = false;
        mShouldRestartPlayerOnVCallStop = false;
        // Nothing further happens once the activity is gone or finishing.
        if (act != null && !act.isFinishing() && !isFinish2()) {
            if (finish) {
                // 关闭页面
                reportIMStats();
                act.setResult(Activity.RESULT_OK);
                act.finish();
            } else if (restart) {
                mShouldFinishOnVCallStop = false;

                // The user-stop and stop-called flags are cleared before the player is restarted.
                mUserStop = false;
                mStopPlayerCalled = false;
                if(isUseVcallPlayer){
                    if(getAudienceVcallPlayer() == null) {
                        initPlayerHolder(true);
                    }
                    mVCallContainer.setVisibility(View.VISIBLE);
                    if(getAudienceVcallPlayer() != null) {
                        getAudienceVcallPlayer().setPlayerCallback(this);
                        getAudienceVcallPlayer().setLoadingCallback(this);
                        getAudienceVcallPlayer().stopBeam();
                    }

                    showLoading(false);
                }else {
                    initPlayerHolder(true);
                    showPlayInfo(true);
                }


                startPlayer(getCurrentVideoUrl(), true, false);
                mPlayerInfoView.setVisibility(isShowVideoInfoDebug() ? View.VISIBLE : View.GONE);
            }
        }
    }


    public void setCanScreenClear(boolean canEnableScreenClear) {
        if (scrollFrameLayout != null)
            scrollFrameLayout.setCanClear(canEnableScreenClear);
    }

    @Override
    public boolean onVcallShowFollow(String uid) {
        if (chatFragment != null)
            return chatFragment.onVcallShowFollow(uid);
        return false;
    }

    public void onVideoScroll() {
        if (chatFragment != null) {
            chatFragment.stopGuide();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatRecordManager.getInstance().init();
    }


    public void pauseVideo() {
        if (mPlayerHolder != null && mPlayerHolder.isPlaying()) {
            mPlayerHolder.pause();
        }
    }


    @Override
    public int playQuality() {
        // Returns 0 for the main source and 1 for the small source. The single URLs are checked
        // before the multi-source lists. Missing video info or an unmatched URL gives 0.
        if (mVideoInfo == null)
            return 0;
        if (TextUtils.equals(mVideoInfo.getVideosrc(), mVideoUrl))
            return 0;
        else if (TextUtils.equals(mVideoInfo.getSmallsource(), mVideoUrl))
            return 1;
        else {
            for (String source : mVideoInfo.getVideoMutliSources()) {
                if (TextUtils.equals(source, mVideoUrl))
                    return 0;
            }
            for (String source : mVideoInfo.getSmallMutliSources()) {
                if (TextUtils.equals(source,mVideoUrl ))
                    return 1;
            }
        }
        return 0;
    }


    /**
     * 直接退出
     */
    public void quit() {
        reportIMStats();
        // Marks the stop as user-initiated before the activity finishes.
        mUserStop = true;
        act.setResult(Activity.RESULT_OK);
        act.finish();
    }


    public void releaseVcallPlayer() {
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().release();
        }
        if (mVCallContainer != null) {
            mVCallContainer.removeAllViews();
            mVCallContainer.setVisibility(View.GONE);
        }
    }

    public void releaseZegoLive() {
        if (getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().releaseZegoLive();
        }
    }

    public void removeMaskVcall() {
        Log.d("CMVideoPlayerFragment", "removeMaskVcall: ");
        // The flag is set even when there is no mask view to hide.
        isVcallMaskRemove = true;
        if(sevenMaskView != null) {
            sevenMaskView.setVisibility(View.GONE);
            sevenMaskView.removeAllViews();
        }
    }

    /**
     * 上报直播IM统计
     */
    public void reportIMStats() {
        Log.d("CMVideoPlayerFragment", "reportIMStats");
        // Only online videos with a non-empty id are reported. The report runs on the background
        // thread.
        if (mVideoInfo != null && mVideoInfo.isOnline() && !TextUtils.isEmpty(mVideoInfo.getVideoId())) {
            BackgroundThread.post(new ImStatsReportTask(this));
        }
    }

    /**
     * 第三次调用时上报开始观看
     */
    public void reportStartWatchView() {
        // The report fires only when the count reaches exactly zero, on the third call. Later
        // calls push it below zero, so it does not fire again.
        ati.decrementAndGet();
        if (ati.get() == 0) {
            if (mVideoInfo != null && mAuthorInfo != null) {
                vtype = InfocUtil.getStartWatchViewVtype(mVideoInfo.getVtype(), mIsland, false,
                        mVideoInfo.getTrivia(), mVideoInfo.isShortVideo(), mVideoInfo.isOnline(),
                        mVideoInfo.isReplay());
                vid = mVideoInfo.getVideoId();
                // A video with getIspvt() of 1 is reported as paid (2); anything else is reported
                // as 1. The gold amount is sent only for paid videos with a fetch result.
                needpay = (byte) (mVideoInfo.getIspvt() == 1 ? 2 : 1);
                if (needpay == 2 && mPaidFetchResult != null) {
                    needpaygold = mPaidFetchResult.mGold;
                } else {
                    needpaygold = 0;
                }
                uid = mAuthorInfo.uid;
                // These narrowing casts keep only the low byte, so a level of 200 becomes -56.
                b_blevel = (byte) mAuthorInfo.anchor_level;
                b_bverify = (byte) mAuthorInfo.is_verified;
                b_ulevel = (byte) (int) mAuthorInfo.mUserLevel;
                b_country = mVideoInfo.getAddr();
                b_area = mAuthorInfo.countryCode;
                // isFollowed must hold a number that fits in a short, or parseShort throws. A
                // value of 2 is reported as 99.
                isfans = Short.parseShort(isFollowed);
                if (isfans == 2) {
                    isfans = 99;
                }
                // A guardType of 0 is reported as 99. Any other value is sent unchanged.
                isguard = (short) (guardType == 0 ? 99 : guardType);
                source = (byte) getSource();
                sn = (short) mCurrentSelectedPage;
                // Source 4 is reported as swip 1. Every other source is reported as 2.
                swip = (byte) (source == 4 ? 1 : 2);
                Log.e("CMVideoPlayerFragment", "vtype: " + vtype + ";vid:" + vid + ";needpay:" + needpay);
                Log.e("CMVideoPlayerFragment", "needpaygold: " + needpaygold + ";uid:" + uid + ";b_blevel:" + b_blevel);
                Log.e("CMVideoPlayerFragment", "b_bverify: " + b_bverify + ";b_ulevel:" + b_ulevel + ";b_country:" + b_country);
                Log.e("CMVideoPlayerFragment", "b_area: " + b_area + ";isfans:" + isfans + ";isguard:" + isguard);
                Log.e("CMVideoPlayerFragment", "source: " + source + ";sn:" + sn + ";swip" + swip);
                InfocUtil.reportStartWatchView(vtype, vid, needpay, needpaygold, uid, b_blevel, b_bverify,
                        b_ulevel, b_country, b_area, isfans, isguard, mStartWatchSource, mStartWatchPage,
                        sn, swip);
                BackgroundThread.post(new AuthorInfoReportTask(this, mAuthorInfo.uid));
            }
        }
    }

    public void reportWatchLiveDisconnect(int errorType) {
        // Only one disconnect report is sent per fragment. The flag is set only when mVideoInfo
        // exists, so a call without video info does not use up that report.
        if (hasReportDisconnect) {
            return;
        }
        KewlPlayerVideoPlayStats stats = null;
        // Stats come from the player actually in use: the vcall player when isUseVcallPlayer is
        // set, otherwise the regular holder.
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            stats = mPlayerHolder.getStats();
        }
        if (isUseVcallPlayer && mAudienceVcallPlayer != null) {
            stats = mAudienceVcallPlayer.getStats();
        }
        // 已播放秒数
        int playSeconds = 0;
        if (stats != null) {
            long startTime = stats.getStartTime();
            if (startTime > 0) {
                // The result is whole seconds, truncated. For example, 12,500 ms since start gives
                // 12. A start time of 0 or less leaves it at 0.
                playSeconds = (int) (System.currentTimeMillis() - startTime) / 1000;
            }
        }
        if (mVideoInfo != null) {
            hasReportDisconnect = true;
            // Both flags are coded as 2 for yes and 1 for no.
            int vcallState = isVCalling() ? 2 : 1;
            int playerType = getUseVcallPlayer() ? 2 : 1;
            LiveResultStat.reportDisconnect(mVideoInfo.getVideoId(), playSeconds, mVideoInfo.getVtype(), errorType,
                    mServerCode, mVideoInfo.getStatus(), "", playerType, vcallState);
        }
    }

    public void setAnchorBack() {
        // anchorLeaveImageView must not be null. The prepare-animation drawable is copied only
        // when the anchor view has none.
        if (anchorLeaveImageView.getDrawable() == null && mPrepare_animation != null) {
            Log.d("CMVideoPlayerFragment", "setAnchorBack: getDrawable : has drawable");
            anchorLeaveImageView.setImageDrawable(mPrepare_animation.getDrawable());
        }
    }

    public void setDimissState(boolean dimissState) {
        this.mDimissState = dimissState;
    }

    @Override
    public void setKcoin(int kcoin) {
        this.mVideoKcoinCount = kcoin;
    }



    public void setIsCanScroll(boolean can) {
        // A request to enable scrolling is ignored while prohibirScroll is set. A request to
        // disable still goes through.
        if (prohibirScroll && can) {
            return;
        }
        CMVideoPlayerActivity cm = (CMVideoPlayerActivity) getActivity();
        if (cm == null) return;
        Log.d("CMVideoPlayerFragment", " can = " + can + " cm.canEnableScroll() = " + cm.canEnableScroll());
        Log.d("CMVideoPlayerFragment", " setIsCanScroll   " + android.util.Log.getStackTraceString(new Throwable()));
        LogHelper.d("live_scroll", "CMVideoPlayerFragment_setIsCanScroll can = " + can + ", enable = " + can);
        // Enabling also needs the activity's consent. The chat fragment can block any change, or
        // turn an enable into a disable.
        if (cm.canEnableScroll() || !can) {
            if (chatFragment != null) {
                if (!chatFragment.enableSetScroll()) {
                    return;
                }
                can = can && chatFragment.enableScroll();
            }
            if (mContainer != null) {
                mContainer.setIsCanScroll(can);
            }
        }
    }

    public void setButtomFragmentShowListener() {
        // Skipped once the activity is no longer alive.
        if (!isActivityAlive())
            return;
        if (null != mContainer) {
            mContainer.setmOnBottomFragmentShowListener(new BottomFragmentShowListener(this));
        }
    }
}
