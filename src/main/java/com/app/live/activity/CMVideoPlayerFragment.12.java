package com.app.live.activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;
import core.live.room.callback.BonusUserCallback;
import core.live.room.callback.EndStateDelayTask;
import core.live.room.callback.LiveStatusChecker;
import core.live.room.callback.NoPlayerVcallHeartBeatCallback;
import core.live.room.callback.VcallHeartBeatCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.kewlplayer.IKewlPlayerBufferingCallback;
import com.app.kewlplayer.IKewlPlayerCallback;
import com.app.kewlplayer.IKewlPlayerLoadingCallback;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.kewlplayer.KewlPlayerVideoPlayStats;
import com.app.kinfoc.base.DualTracerImpl;
import com.app.letter.util.ChatSDKUtil;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.live.activity.fragment.UpLiveHeartBeatStat;
import com.app.live.activity.fragment.WatchReplayEndFragment;
import com.app.live.activity.fragment.WatchVideoEndFragment;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.KEWLDataTrackModel;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import com.app.network.dns.LiveDnsCache;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.util.MonitorManager;
import com.app.util.VideoUtil;
import com.app.vcall.AudienceVcallPlayer;
import com.app.vcall.VCall;
import com.app.view.LowMemImageView;
import com.app.view.ScrollFrameLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.cmvideo.chat.bonus.BonusReceiveTaskDialog;
import com.torrovex.lvvideo.chat.util.DelayManager;
import com.torrovex.cmvideo.chat.vcall.IVCallDelegate;
import com.torrovex.money.util.KCoinInfo;
import com.torrovex.video.chat.activity.IConnectInterface;
import com.live.imutil.IMManager;

public class CMVideoPlayerFragment extends BaseFra implements IKewlPlayerCallback, IKewlPlayerLoadingCallback, IConnectInterface, ChatFraSdk.ChatFraCMCallBack, IVCallDelegate, ChatFraSdk.ChatFraCMForwardIntent, ChatFraSdk.ChatRoomMsgListener, VideoUtil.CommandDelegate, ChatFraSdk.ChatFraBaseCallBack, IKewlPlayerBufferingCallback {
    public ChatFraSdk chatFragment;
    public FrameLayout mTopContributionContainer;
    public BaseFra mTopContributionFra;
    public ViewGroup mLandPlayerView;
    public ViewGroup mPlayerView;
    public int mLandPlayerBottom;

    public boolean isToPlayed;
    public boolean isAskFollowSend;
    public WatchVideoEndFragment mFragWatchEnd;
    public int mEndError;
    public boolean mBLive;
    public KewlPlayerVideoHolder mPlayerHolder;
    public KewlPlayerVideoPlayStats mStats;
    public AudienceVcallPlayer mAudienceVcallPlayer;
    public LowMemImageView mPrepare_animation = null;
    public View mClose;
    public VideoDataInfo mVideoInfo;
    public AccountInfo mAuthorInfo;
    public ScrollFrameLayout scrollFrameLayout;
    public int mStemFrom = 0;


    public boolean mbIsLiving = false;
    public boolean mStartPlayerAndChatRoomCalled = false;
    public boolean mStopPlayerCalled;
    public boolean mbLoadingViewShow = false;
    public long mLoadingTick = 0L;
    public long tickWait;

    public boolean mDimissState = true;
    public boolean mEndedByPhone = false;

    public long mTickPlayStartRequest;

    public void setLandPlayerBottom() {
        // mVideoInfo must be set. The bottom is passed on only for online videos and only when it
        // is positive.
        if (mVideoInfo.isOnline()) {
            if (chatFragment != null && mLandPlayerBottom > 0) {
                chatFragment.setLandPlayerBottom(mLandPlayerBottom);
            }
        }
    }


    public boolean prohibirScroll = false;
    public long mLastKickVal = 0L;
    public Runnable mLiveStatusChecker = new LiveStatusChecker(this);
    public MultiBeamInit multiBeamInit = new MultiBeamInit();
    public KCoinInfo mKCoinInfo = null;
    public long mDebugCreateTime;
    public long mStartLiveTime;

    public boolean isUserFinish = false;
    public boolean mHaveCalledSavestate = false;
    public BaseFra mWebViewFragment = null;
    public FrameLayout mH5Framlayout = null;
    public FrameLayout mTriviaShareLayout = null;
    public BaseFra mTriviaShareFragment = null;
    public long mStartForeground = 0L;
    public long mTotalForeground = 0L;
    public Bundle mEndCache = null;
    public boolean mUserStop = false;
    public boolean isUseVcallPlayer = false;
    public long initSHowTime = 0L;
    public boolean mShouldRestartPlayerOnVCallStop = false;
    public boolean showWebViewFragment = false;
    public boolean mIsEndState = false;
    public boolean isVcallToIJK = false;
    public int toIJKErrType = 0;

    public void setLiveState(boolean liveState) {
        if (chatFragment != null) {
            chatFragment.setLiveState(liveState);
        }
    }

    public void setNoSound(boolean isnosound) {
        // False does nothing, so scrolling and screen clearing stay disabled once they have been
        // turned off.
        if (isnosound) {
            if (scrollFrameLayout != null) {
                scrollFrameLayout.setVisibility(View.VISIBLE);
            }
            prohibirScroll = true;
            setCanScreenClear(false);
            setIsCanScroll(false);
        }
    }

    public void setPlayCache(int ms) {
        Log.e("setPlayCache", "setPlayCache:" + ms);
        KewlLiveLogger.log("setPlayCache ms: " + ms);
        if (this.mPlayerHolder != null) {
            this.mPlayerHolder.setPlayCache(ms);
        }
    }

    public void setPlayerisCanPlayVoice(boolean isCanPlayVoice) {
        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().setCanSpeake(isCanPlayVoice);
        } else if (getMediaPlayerHolder() != null) {
            // The normal player is muted by setting both channels to 0 and unmuted by setting both
            // to 1.
            float leftVolume = 1;
            float rightVolume = 1;
            if (!isCanPlayVoice) {
                leftVolume = 0;
            }
            if (!isCanPlayVoice) {
                rightVolume = 0;
            }
            getMediaPlayerHolder().setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Only the start time and play duration are copied into a new stats object. A null argument
     * keeps the current stats.
     */
    public void setShortVideoReportStats(KewlPlayerVideoPlayStats stats) {
        if (stats == null) {
            return;
        }
        mStats = new KewlPlayerVideoPlayStats();
        mStats.setStartTime(stats.getStartTime());
        mStats.setPlayDuration(stats.getPlayDuration());
    }

    public void setVideoInfo(VideoDataInfo mVideoInfo) {
        this.mVideoInfo = mVideoInfo;
        if (mVideoInfo != null) {
            // The last video id is stored only for non-null info. Null still clears the field.
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLastVideoId(mVideoInfo.getVideoId());
        }
    }

    public void switchVideoType(int mVtype) {
        mVideoInfo.videoDataInfoProxy.access_vtype(mVtype, 2);
        // build() returns the updated info, so it has to be assigned back. mVideoInfo must not be
        // null here.
        mVideoInfo = mVideoInfo.build();
        KewlLiveLogger.log("CMVideoPlayerFragment", "switchVideoType : mVtype: " + mVideoInfo.getVtype() + " new ");
    }

    public void setProhibirScroll(boolean prohibirScroll) {
        this.prohibirScroll = prohibirScroll;
    }

    public void toBTrackStream() {
        KEWLDataTrackModel kewlDataTrackModel = new KEWLDataTrackModel();
        kewlDataTrackModel.type = 12;
        if (mVideoInfo != null) {
            // Without video info, the track event is sent with no vid.
            kewlDataTrackModel.vid = mVideoInfo.getVideoId();
        }
        CalvaTraClient.getInstance().getCalvaTraInterface().onDataTrack(kewlDataTrackModel);
    }

    @Override
    public void toPlay(boolean disconnect, String videourl) {
        // Only the first call after triggerStartPlayer starts playback. Calls while the fragment
        // is dismissed do nothing and leave isToPlayed false.
        if (isToPlayed) {
            return;
        }

        if (mDimissState) {
            return;
        }

        isToPlayed = true;
        mVideoInfo.videoDataInfoProxy.access_videosource(videourl, 2);
        mVideoInfo.build();
        mStartLiveTime = System.currentTimeMillis();
        startPlayer(videourl, disconnect, false);
        if (mVideoInfo.getIspvt() != 1) {
            reportWatchAndQueryContribute();
        }
    }

    public void showBonusUserFragment(String url, String from) {
        BonusReceiveTaskDialog dialog = BonusReceiveTaskDialog.newInstance(getContext(), null, new BonusUserCallback(this));
        dialog.openTaskPage(from, url, true);
        dialog.show();

    }

    /**
     * 重置状态并开始播放指定视频
     */
    public void triggerStartPlayer(VideoDataInfo mVideoInfo) {
        // A null video leaves the previous state and video untouched.
        if (null == mVideoInfo) {
            return;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStartPlayer" + (mVideoInfo != null ? mVideoInfo.getVideoId() : ""));
        this.mVideoInfo = mVideoInfo;
        // Clearing dismiss state is what lets toPlay go on. Every per-room flag and the old chat,
        // end and player references are reset before initPage runs.
        setDimissState(false);
        isUserFinish = false;
        mbLoadingViewShow = false;
        mLoadingTick = 0;
        mLastKickVal = 0;
        mStopPlayerCalled = false;
        mStartPlayerAndChatRoomCalled = false;
        mUserStop = false;
        chatFragment = null;
        mFragWatchEnd = null;
        mPlayerHolder = null;
        mStartForeground = 0;
        mTotalForeground = 0;
        isAskFollowSend = false;
        setIsCanScroll(false);
        mShouldCancelVCallApplyOnLiveEnd = true;
        initPage();
        mDebugCreateTime = System.currentTimeMillis();
        ChatSDKUtil.getInstance().getChatClient().resetState();

        if (mStartupController != null) {
            mStartupController.started = false;
        }
        Log.d("CMVideoPlayerFragment", "CMFRA triggerStartPlayer end   vid:  " + (mVideoInfo != null ? mVideoInfo.getVideoId() : "") + "   this  : " + this);
    }

    /**
     * 停止播放并退出直播间
     */
    public void triggerStopPlayer() {
        KewlLiveLogger.log("CMVideoPlayerFragment", "triggerStopPlayer");
        // Dismiss state is set first, so toPlay and switchToEndState return early while the room
        // is torn down.
        setDimissState(true);
        onExitLiveRoom();
        if (mPrepare_animation != null) {
            mPrepare_animation.setVisibility(View.VISIBLE);
        }
        if (mClose != null) {
            mClose.setVisibility(View.VISIBLE);
        }
        if (mLandPlayerView != null) {
            mLandPlayerView.removeAllViews();
        }
        if (mPlayerView != null) {
            mPlayerView.removeAllViews();
        }
        if (multiBeamInit != null) {
            multiBeamInit.restore();
        }


        // If the loading view is still showing when the room is left, playback never started, so
        // the wait is reported with status "3". For example, a request at 9,500 ms and a stop at
        // 12,000 ms report a wtime of 2,500.
        if (mbLoadingViewShow && null != mVideoInfo) {
            tickWait = System.currentTimeMillis() - mTickPlayStartRequest;
            DualTracerImpl.createSensorTracer("kewl_140002").setV("kid", mVideoInfo.isOnline() ? "1" : !mVideoInfo.isShortVideo() ? "2" : "3")
                    .setV("status", "3").setV("wtime", tickWait).setV("errno", 0).setV("errmsg", "").setV("liveid2", mVideoInfo.getVideoId()).setV("streamname", getHostName(getCurrentVideoUrl()))
                    .setV("serverip", LiveDnsCache.getInstance().lookupIp(getHostName(getCurrentVideoUrl()))).report();
        }
    }

    public static Intent getStartIntent(Intent data, String mCid, int mSteam_from, boolean fromOnliveFlag, String from) {
        if (data != null) {
            // The intent is filled in and monitored only when present. A null intent is returned
            // unchanged.
            data.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            data.putExtra("extra_maybe_online", fromOnliveFlag);
            data.putExtra("extra_replay_video_id", mCid);
            data.putExtra("extra_stem_from", mSteam_from);
            data.putExtra("extra_video_from", from);
            MonitorManager.getInstance().triggerMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, mCid, null);
        }
        return data;
    }


    public void setShowTime() {
        // Only the first call records a time. elapsedRealtime is not affected by wall clock
        // changes.
        if (initSHowTime == 0) {
            initSHowTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean mShouldCancelVCallApplyOnLiveEnd = true;

    public boolean usingCMIM() {
        // The custom IM is used only when IMManager is enabled and the video's IM type is 3.
        if (!IMManager.instance().isEnabled()) {
            return false;
        }
        boolean isCMVideo = null != mVideoInfo && mVideoInfo.getmIMType() == 3;
        return isCMVideo;
    }

    @Override
    public void showGroupSelectFragment(BaseFra targetFragment) {
        mGroupShareFragment = targetFragment;
        // This uses replace with no back stack, so a later group share page replaces the earlier
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_share_select, mGroupShareFragment).commitAllowingStateLoss();
        setLiveState(false);
        setIsCanScroll(false);
    }

    @Override
    public void showTopContributionFragment(BaseFra fra) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        mTopContributionFra = fra;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The page is added on the back stack, so back pops it off and the live view stays
        // underneath.
        fragmentTransaction.addToBackStack("topcontri");
        fragmentTransaction.add(R.id.layout_top_contribution, mTopContributionFra);
        fragmentTransaction.commitAllowingStateLoss();
        mTopContributionContainer.setVisibility(View.VISIBLE);
    }

    public BaseFra mGroupShareFragment;

    public void showTriviaShare(BaseFra triviaFragment) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        setLiveState(false);
        setIsCanScroll(false);
        if (chatFragment != null) {
            chatFragment.hideKeyboard();
        }

        FragmentTransaction fragmentTransaction = null;
        mTriviaShareFragment = triviaFragment;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.layout_share_trivia, mTriviaShareFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTriviaShareLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWebViewFragment(BaseFra fra) {
        if (isFinish2() || act.isFinishing() || act.isDestroyed()) {
            return;
        }
        showWebViewFragment = true;
        setLiveState(false);
        setIsCanScroll(false);
        mWebViewFragment = fra;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // It goes on the back stack like the contribution page. showWebViewFragment records that
        // the page is open.
        fragmentTransaction.addToBackStack("showh5");
        fragmentTransaction.add(R.id.layout_show_h5, mWebViewFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mH5Framlayout.setVisibility(View.VISIBLE);
    }

    public UpLiveHeartBeatStat upLiveHeartBeatStat;

    public void startBeamForVcall(VCall.IVCallCallback iVCallCallback) {
        upLiveHeartBeatStat = new UpLiveHeartBeatStat();
        // Each call creates a new heartbeat stat. An existing vcall player starts the beam with
        // true. Otherwise one is created and started with false. If it cannot be created, no beam
        // starts.
        if (isUseVcallPlayer && getAudienceVcallPlayer() != null) {
            getAudienceVcallPlayer().startBeam(iVCallCallback, true, upLiveHeartBeatStat.getStatCallback());
            upLiveHeartBeatStat.setHeartBeatListener(new VcallHeartBeatCallback(this));
        } else {
            initVcallPlayer(mVideoInfo);
            if (getAudienceVcallPlayer() != null) {
                getAudienceVcallPlayer().startBeam(iVCallCallback, false, upLiveHeartBeatStat.getStatCallback());
                upLiveHeartBeatStat.setHeartBeatListener(new NoPlayerVcallHeartBeatCallback(this));
            }
        }
    }

    public void stopPlayer(int stopStatus) {
        if (mPlayerHolder != null) {
            if (!isUseVcallPlayer) {
                mPlayerHolder.setmScreenChangedListener(null);
                mPlayerHolder.closeVideo();
            }
        }
        // closeVideo above runs on every call, but the stop stats and the end report below run
        // only once, until triggerStartPlayer clears mStopPlayerCalled.
        if (mStopPlayerCalled) {
            return;
        }
        mStopPlayerCalled = true;
        if (mPlayerHolder != null && !isUseVcallPlayer) {
            if (mPlayerHolder.getStats() != null) {
                if (mUserStop) {
                    mPlayerHolder.getStats().onUserStop();
                } else {
                    mPlayerHolder.getStats().onNaturalStop();
                }
            }

            mPlayerHolder.onPlayerStopped();
            reportOnVideoEnd(0);
        }
        if (isUseVcallPlayer) {
            if (mAudienceVcallPlayer != null && mAudienceVcallPlayer.getPlayStats() != null) {
                if (mUserStop) {
                    mAudienceVcallPlayer.getPlayStats().onUserStop();
                } else {
                    mAudienceVcallPlayer.getPlayStats().onNaturalStop();
                }
            }
        }

        closePaidDialog();
    }


    /**
     * 直播结束时停止播放并切换到结束页
     */
    public void switchToEndState(VideoEndInfo endInfo, int stopval) {
        KewlLiveLogger.log("switchToEndState: isVcalling: " + isVCalling() + " endCode: " + stopval);
        removeMaskVcall();
        if (isTrivia() && isActivityAlive()) {
            quit();
            CalvaTraClient.getInstance().getCalvaTraInterface().launchPersonalTriviaAct(act);
        } else if (isOfficialChannelLive(mVideoInfo) && !isVCalling() && endInfo.errorCode != 4) {
            onNextVideoCome(mVideoInfo);
        } else {
            // Each of these early returns leaves the player running and no end page shown.
            if (chatFragment != null && !chatFragment.isAllowShowEndLive()) {
                return;
            }

            if (mDimissState || isFragmentUnAvailable()) {
                return;
            }

            // The available scroll height is the window height minus 42dp. For example, 1920 px at
            // density 3 gives 1920 - 126 = 1794.
            setAvailableScrollHeight(DimenUtils.getWindowHeight() - DimenUtils.dp2px(42.0F));
            mBLive = endInfo.isLive;
            mEndError = endInfo.errorCode;
            mIsEndState = true;

            CMVideoPlayerActivity activity = (CMVideoPlayerActivity) getActivity();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Once the state has been saved, the end page is not built here; the end values go
            // into mEndCache and the method returns early. It also skips stopping the player and
            // the status checker. A call ended by phone does not take this path.
            if (mHaveCalledSavestate && !mEndedByPhone) {
                mEndCache = new Bundle();
                mEndCache.putBoolean("bLive", mBLive);
                mEndCache.putInt("error", mEndError);
                mEndCache.putInt("stopStatus", endInfo.stopStatus);
                return;
            }

            // The status checker is removed before stopping, so it cannot fire again once the room
            // has ended.
            mBaseHandler.removeCallbacks(mLiveStatusChecker);
            mbIsLiving = false;
            hideAskQuitDialog();

            // stopPlayer runs before releaseVcallPlayer. This lets the vcall player's stop stats
            // still be recorded when isUseVcallPlayer is set.
            stopPlayer(endInfo.stopStatus);
            setLiveState(false);
            releaseVcallPlayer();

            // The replay end page is used only when both this video and the activity's video are
            // not online and mStemFrom is 2. Otherwise the live end page is used.
            mFragWatchEnd =
                    (mVideoInfo != null && !mVideoInfo.isOnline() && activity.getVideoInfo() != null && !activity.getVideoInfo().isOnline() && mStemFrom == 2)
                            ? new WatchReplayEndFragment()
                            : new WatchVideoEndFragment();

            mFragWatchEnd.setKCoinInfo(mKCoinInfo);

            // End info is filled in only while the chat fragment exists. This must happen before
            // removeChatFragment, because the head count comes from it.
            if (chatFragment != null) {
                mFragWatchEnd.setEndInfo(mEndError, (chatFragment != null ? chatFragment.getHeadCount() : 0), mVideoInfo, mAuthorInfo);
            }

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_watch_end, mFragWatchEnd).commitAllowingStateLoss();

            showWatchLoading(false);
            if (null != chatFragment && mVideoInfo != null) chatFragment.onWatchVideoStop();
            removeChatFragment();

            reportEndTracer();
            unInitChatRoom();
            DelayManager.getInstance().reset();
            // Error 3 is the only end error reported with false.
            reportLeaveWatch(mEndError == 3 ? false : true);
            setIsCanScroll(false);
            // The delayed task is posted only when no top contribution page is open.
            if (mTopContributionFra == null) {
                mBaseHandler.postDelayed(new EndStateDelayTask(this), 500);
            }

            reportWatchLiveDisconnect(stopval);
        }
    }

    // 切换正在播放的媒体流
    public void vcallPlayToIJKPlayer(boolean isPlaying, final int errType) {
        KewlLiveLogger.log("AudienceVcallPlayer", "vcallPlayToIJKPlayer " + isPlaying + " mVideoInfo:  " + mVideoInfo + "  isVCalling:  " + isVCalling() + "  chatFragment:  " + chatFragment);
        // When nothing is playing and a vcall is active, the vcall player is kept.
        if (!isPlaying && isVCalling()) {
            return;
        }
        if (mVideoInfo != null && mVideoInfo.isNineVideo()) {
            return;
        }
        // The switch happens only while the fragment is attached and neither ending nor dismissed.
        // The flags set below make the vcall stop path restart the normal player.
        if (isAdded() && !isFinish2() && !act.isFinishing() && !this.mIsEndState && !this.mDimissState) {
            isUseVcallPlayer = false;
            mShouldRestartPlayerOnVCallStop = true;
            isVcallToIJK = true;

            toIJKErrType = errType;
            // Without a chat fragment, the stop callback is called directly as a user quit.
            if (chatFragment != null) {
                chatFragment.resetVcallView();
                vcallStop();
            } else {
                onVCallStop(VCall.StopReason.USER_QUIT);
            }
        }
    }
}
