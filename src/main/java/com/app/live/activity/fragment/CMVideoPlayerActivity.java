/*
 * Plays a vertically swiped list of videos: a DirectionalViewPager is fed by an
 * LVVideoPlayerAdapter over a list in the shared HomePageDataMgr, keyed by videoFrom. onCreate
 * reads the launch intent, finds or adds the starting video, attaches the adapter and asks
 * downloadWrapper for more items. A swipe first reaches onPageSelected, which records mNewPosition
 * and may stop the old player. Once scrolling goes idle, startNextVideo moves playerFragment to
 * the new page, starts it and calls loadMoreVideos. The static sSelfCount lets onDestroy clear the
 * shared list only when the last instance closes, and onDestroy can reopen an earlier player from
 * a static intent.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.kdatareport.BaseTracerImpl;
import com.app.kdatareport.base.DualTracerImpl;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.LVVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.DimenUtils;
import com.app.livesdk.CalvaTraClient;
import com.app.livesdk.R;
import app.live.gender.LiveGenderHelper;
import com.app.user.IActivityLifeCallBack;
import com.app.user.SelectedMenu;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.account.AccountManager;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.util.LanguageUtil;
import com.app.util.LocationUtil;
import com.app.util.MonitorManager;
import com.app.util.SensorHelperUtils;
import com.app.util.TextLineCacheWorkaround;
import com.app.util.configManager.LVConfigManager;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.lvvideo.chat.manager.ILiveContext;
import com.torrovex.lvvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.tasksystem.TaskBaseActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static com.app.homepage.presenter.HomePageDataMgr.DataType.LIVE_ROOM;

/**
 * The activity also acts as a MonitorManager monitor that closes itself on watch-start
 * notifications. It is an ILiveContextWrapper whose live context comes from whichever player
 * fragment is current.
 */
public class CMVideoPlayerActivity extends TaskBaseActivity
        implements ViewPager.OnPageChangeListener, MonitorManager.IMonitor, ILiveContextWrapper {
    public static String TAG = "CMVideoPlayerActivity";
    public int mTopicId;
    /**
     * Source type read from "extra_stem_from" in onCreate. It selects the query that
     * loadMoreVideos sends and some onCreate branches. The default 1 is only in effect during
     * field initialization.
     */
    public int mFromType = 1;
    public String keyWord;
    public VideoDataInfo videoInfo = null;
    public DirectionalViewPager viewPager;
    public LVVideoPlayerFragment playerFragment = null;
    public LVVideoPlayerAdapter playerAdapter = null;
    public HomePageDataMgr dataMgr = null;
    /**
     * Index of the launching video in the videoFrom list. onPageSelected uses it to tell the first
     * selection apart from later ones.
     */
    public int startIndex = 0;
    /**
     * Page whose player is active. It trails mNewPosition until the pager goes idle and
     * startNextVideo copies the value across.
     */
    public int mCurrentSelectedPage = 0;
    public CheckInResult checkInResult;
    /**
     * Key into dataMgr lists. The initializer sees mFromType's default, so it starts as "1", and
     * onCreate replaces it.
     */
    public String videoFrom = "" + mFromType;
    /**
     * onCreate overwrites this with the "extra_stem_sex" extra, which defaults to -1. It is passed
     * as the sex filter to several loadMoreVideos queries.
     */
    public int sexType = SelectedMenu.All.mType;
    public int cardVideoIndex = 0;

    public HomePageDataMgr mHomeDataMgr = HomePageDataMgr.getInstance();
    /**
     * onCreate replaces this with the wrapper it unmarshalls when the intent carries a non-zero
     * hash, so this activity and the previous screen share one wrapper.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    public AtomicBoolean mAtomicFlag = new AtomicBoolean(false);
    public int mThreshold = 800;
    public boolean backPressed = false;

    /**
     * Count of live instances. onCreate increments it before any early return and onDestroy
     * decrements it, so the two stay balanced even when onCreate bails out.
     */
    public static int sSelfCount;
    public static int SCREEN_PORT = 1;
    /**
     * Left at 0, so landscape is 0 and portrait is 1. mCurrentScreen starts in portrait.
     */
    public static int SCREEN_LAND;
    public int mCurrentScreen = 1;
    public String mEmptyStr = "";
    public boolean autoPlayShortVideo;
    /**
     * Id that removeVideoAndNotify removes from the personal-feed lists.
     */
    public String videoId = "";
    /**
     * Read from the intent. When true, onDestroy reopens the player saved in
     * LVVideoPlayerFragment.mPreviousIntent, and restorePreviousVideo clears it after use.
     */
    public boolean hasPrevious = false;
    /**
     * When true on a personal feed, the next idle scroll that changes page removes videoId from
     * the lists.
     */
    public boolean mPendingDelete = false;
    /**
     * True only while the player fragment handles a back press, so a nested onBackPressed call
     * made during that handling takes the closing branch.
     */
    public boolean mBackHandling = false;
    public SensorHelperUtils sensorHelper;

    public int getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * The removal is posted instead of run inline, so the transaction happens after finish
     * returns. It uses commitAllowingStateLoss because state may already be saved by then. The
     * posted code reads playerFragment when it runs, not when it was posted.
     */
    @Override
    public void finish() {
        if (playerFragment != null && playerFragment.isAdded()) {
            mBaseHandler.post(() -> {
                // detach the player fragment once the activity is finishing
                LVVideoPlayerFragment fragment = playerFragmentOf(CMVideoPlayerActivity.this);
                if (fragment != null && fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
                }
            });
        }
        super.finish();
    }

    public static LVVideoPlayerFragment playerFragmentOf(CMVideoPlayerActivity activity) {
        return activity.playerFragment;
    }

    /**
     * Runs when the pager settles on a page other than mCurrentSelectedPage. It sets mSwitchState
     * to 4, which isMovedForward checks, remembers the old page and stops the old player. It then
     * takes the adapter's fragment for the new page. If the adapter has none, it builds a slide
     * tracer with the user id and finishes the activity.
     */
    public final void startNextVideo() {

        mSwitchState = 4;
        mPreviousPage = mCurrentSelectedPage;
        mCurrentSelectedPage = mNewPosition;

        if (playerFragment != null) {
            playerFragment.reportWatchLiveDisconnect(0);
            playerFragment.triggerStopPlayer();
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  triggerStopPlayer end");
        playerFragment = playerAdapter.getFragmentByPos(mCurrentSelectedPage);
        if (playerFragment == null) {
            DualTracerImpl.createSensorTracer("lm_android_slide")
                    .setV("uid", AccountManager.getInst().getCurrentUserId());
            finish();
            return;
        }

        // A fragment handed out by the adapter may not know its container yet, so it gets the
        // pager.
        if (playerFragment.mContainer == null) {
            playerFragment.mContainer = viewPager;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  changeFragmentToTriggerPlayer start  ");
        // mNewPosition now equals mCurrentSelectedPage, so this starts the page just settled on.
        startPlayerAt(mNewPosition);

        // Runs after each switch so that landing on the last item asks for the next batch.
        loadMoreVideos();

        // Short videos count the switch and report action 10 for a forward move and 9 otherwise.
        // For example, page 3 to page 4 reports 10 and page 4 to page 3 reports 9.
        if (videoInfo != null && videoInfo.isShortVideo()){
            mShortVideoSwitchCount ++;
            int action = mPreviousPage < mCurrentSelectedPage ? 10 : 9;
            if (playerFragment != null && playerFragment.getChatFragment() != null) {
                playerFragment.getChatFragment().report_kewl_video_action(action);
            }
        }

        // Other videos report a gesture event instead, with kid 1 for forward and 2 for backward,
        // judged by comparing page indices.
        if (videoInfo != null && !videoInfo.isShortVideo()){
            new BaseTracerImpl("kewl_gestures")
                    .setV("kid", mPreviousPage < mCurrentSelectedPage ? 1 : 2)
                    .setV("errorcode", 0)
                    .setV("hostid", "")
                    .setV("hostid", "")
                    .setV("liveid2", "")
                    .setV("userid2", AccountManager.getInst().getCurrentUserId())
                    .setV("data", 0)
                    .report();
        }
    }

    /**
     * Holds the activity only through a WeakReference, so passing it to queryOtherPageInfo does
     * not keep a closed activity reachable. isAvailable reports false once it is finishing or
     * destroyed.
     */
    public IActivityLifeCallBack callBack = new WeakActivityCallBack(CMVideoPlayerActivity.this);
    /**
     * Main-looper handler given to every download query, so results are delivered on the UI
     * thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());



    /**
     * Cleared in onDestroy.
     */
    public static Activity sCurrentActivity;
    /**
     * The "extra_player_video_download" value handed to VideoListDownloadWrapper.unMarshall. Zero
     * means the caller passed no wrapper.
     */
    public int mHashCode;

    /**
     * Loads only for online videos, or for short videos when mFromType is not 3. It dereferences
     * videoInfo, which onCreate guarantees before its own call. The query is chosen by mFromType,
     * and the offset is usually dataMgr.getCountOf for the list's key. Several types issue nothing
     * at all, including 5, 12, 15, 18, 24, 31 and the others marked as unsupported.
     */
    public void loadMoreVideos() {
        if (videoInfo.isOnline() || (videoInfo.isShortVideo() && mFromType != 3)) {
            // A fetch happens only on the last page. For example, if liveRoomLastIndex returns 10,
            // only page 9 triggers a query.
            if (mCurrentSelectedPage == dataMgr.liveRoomLastIndex(LIVE_ROOM, videoFrom) - 1) {
                if (mFromType == 1) {
                    downloadWrapper.queryMainPageInfo(mHandler, false, dataMgr.getCountOf(videoFrom),
                            30, 10, 1,
                            LiveGenderHelper.getLiveGenderSexParameter(), "", null);
                } else if (mFromType == 10) {
                    if (videoInfo.isShortVideo()){
                        //现在短视频暂不需要cm页加载更多短视频。
                        return;
                    }
                    downloadWrapper.queryFollowVideoInfo(mHandler, false, dataMgr.getCountOf(videoFrom),
                            30, 10);
                } else if (mFromType == 9) {
                    downloadWrapper.queryNewVideoInfo(mHandler, false, dataMgr.getCountOf(videoFrom), 30,
                            String.valueOf(sexType), 10, null);
                } else if (mFromType == 11) {
                    downloadWrapper.queryNearbyVideoInfo(mHandler, false, dataMgr.getCountOf(videoFrom), 30,
                            sexType, 10, LocationUtil.getInstance().getLastLocation(), null);
                } else if (mFromType == 13) {
                    downloadWrapper.queryNearbyVideoInfo(mHandler, false, dataMgr.getCountOf(videoFrom), 30,
                            sexType, 10, LocationUtil.getInstance().getLastLocation(), null);
                } else if (mFromType == 16) {
                    downloadWrapper.queryGlobalVideoInfo(mHandler, false,
                            dataMgr.getCountOf(videoFrom),
                            30,
                            startCountry, String.valueOf(sexType), 0);
                } else if ((mFromType != 5) &&
                        (mFromType != 15) && (mFromType != 12)) {
                    if (mFromType == 7) {
                        // The topic query's first flag is true only when this activity did not
                        // start by clearing data and the list count is 1.
                        downloadWrapper.searchTopicVideo(mHandler, !shouldClearData && dataMgr.getCountOf(videoFrom) == 1, mTopicId, dataMgr.getCountOf(videoFrom), 10);
                    } else if (mFromType == 6) {
                        // For type 6, onCreate sets videoFrom to the keyword, so the count is
                        // taken from the keyword-keyed list.
                        downloadWrapper.searchTagVideo(mHandler, dataMgr.getCountOf(videoFrom) == 1, keyWord, dataMgr.getCountOf(videoFrom), 10);
                    } else if (mFromType == 18) {
                        //暂不支持
                    } else if (mFromType == 22) {
                        // Counted under the fixed key "22" rather than videoFrom.
                        downloadWrapper.queryHomeShortVideo(mHandler, false, dataMgr.getCountOf("22"), 20, null);
                    } else if (mFromType == 34) {
                        // The stripped key serves as both the count key and the tag passed to the
                        // query.
                        String tag = HomePageDataMgr.stripShortVideoKey(videoFrom);
                        downloadWrapper.queryTagShortVideo(mHandler, false, dataMgr.getCountOf(tag), 20, keyWord, tag);
                    } else if (mFromType == 24) {
                        //暂不支持
                    } else if (mFromType == 27) {
                        // The talent, boy and girl lists pass true as their first flag only while
                        // the count is exactly 1.
                        downloadWrapper.queryTalentVideoList(mHandler,
                                dataMgr.getCountOf("" + mFromType) == 1,
                                dataMgr.getCountOf("" + mFromType),
                                30);
                    } else if (mFromType == 25) {
                        downloadWrapper.queryBoyVideoList(mHandler,
                                dataMgr.getCountOf("" + mFromType) == 1,
                                dataMgr.getCountOf("" + mFromType),
                                30);
                    } else if (mFromType == 26 || mFromType == 108) {
                        downloadWrapper.queryGirlVideoList(mHandler,
                                dataMgr.getCountOf("" + mFromType) == 1,
                                dataMgr.getCountOf("" + mFromType),
                                30,
                                0,
                                "" + mFromType);
                    } else if (mFromType == 28) {
                        // Type 28 keeps a separate list per user, so the count comes from the key
                        // that tabKey builds for this video's owner.
                        String type = dataMgr.tabKey(videoInfo.getUserId());
                        int index = dataMgr.getCountOf(type);
                        downloadWrapper.queryUserShortVideo(mHandler, videoInfo.getUserId(), index);
                    } else if (mFromType == 29) {
                        String type = HomePageDataMgr.stripShortVideoKey(videoFrom);
                        int index = dataMgr.getCountOf(type);
                        // Types 29 and 30 make the same personal-feed query and differ only in the
                        // fourth argument, 5 versus 3.
                        downloadWrapper.queryPersonalFeed(mHandler,index,videoInfo.getUserId(),5, type);
                    } else if (mFromType == 30) {
                        String type = HomePageDataMgr.stripShortVideoKey(videoFrom);
                        int index = dataMgr.getCountOf(type);
                        downloadWrapper.queryPersonalFeed(mHandler,index,videoInfo.getUserId(),3, type);
                    } else if (mFromType == 36) {
                        // Pages by the cursor stored in HomePageDataMgr, not by count.
                        downloadWrapper.queryFollowHeadData(mHandler, HomePageDataMgr.getInstance().getLastCursor());
                    } else if (mFromType == 35) {
                        int index = dataMgr.getCountOf("35");
                        downloadWrapper.queryRecommendShortVideo(mHandler, false, index, 20);
                    } else if (mFromType == 37) {
                        int index = dataMgr.getCountOf("37");
                        downloadWrapper.querShortVideoActivity(mHandler, false, index, 20, keyWord);
                    } else if (mFromType == 31) {
                        //暂不支持
                    } else if (mFromType == 42) {
                        int index = dataMgr.getCountOf("42");
                        downloadWrapper.queryPlaygroundInfo(mHandler, false, index, 30, 4);
                    } else if (mFromType == 45 || mFromType == 43 ||
                            mFromType == 46 || mFromType == 47 ||
                            mFromType == 48 || mFromType == 57) {
                        //暂不支持
                    } else if (mFromType == 50) {
                        downloadWrapper.querySearchInterestVideo("50", false, mHandler, 1792, dataMgr.getCountOf("50"), 9, 1);
                    } else if (mFromType == 52) {
                        downloadWrapper.querySearchInterestVideo("52", false, mHandler, 501, dataMgr.getCountOf("52"), 9, 2);
                    } else if (mFromType == 51) {
                        downloadWrapper.queryHotLiveVideoList(mHandler, false, dataMgr.getCountOf("51"), 30);
                    } else if (mFromType == 54 || mFromType == 55) {
                        //暂不支持
                    } else if (mFromType == 58) {
                        downloadWrapper.queryGameTopicVideo(mHandler, false, mTopicId, dataMgr.getCountOf(videoFrom), 30);
                    } else if (mFromType == 59 || mFromType == 60 || mFromType == 62) {
                        //暂不支持
                    } else if (mFromType == 61) {
                        int index = dataMgr.getCountOf("61");
                        // Types 61 and 69 share queryPKVideoList and differ only in the leading 1
                        // or 2. Types 66 and 70 pair up the same way.
                        downloadWrapper.queryPKVideoList(1, mHandler, false, index, 30, "" + mFromType, 101, null);
                    } else if (mFromType == 64) {
                        //暂不支持
                    } else if (mFromType == 66) {
                        int index = dataMgr.getCountOf("66");
                        downloadWrapper.queryNineVcallVideoList(1, mHandler, false, index, 30, "" + mFromType, 101, null);
                    } else if (mFromType == 67 || mFromType == 68) {
                        //暂不支持
                    } else if (mFromType == 69) {
                        int index = dataMgr.getCountOf("" + mFromType);
                        downloadWrapper.queryPKVideoList(2, mHandler, false, index, 30, "" + mFromType, 101, null);
                    } else if (mFromType == 70) {
                        int index = dataMgr.getCountOf("" + mFromType);
                        downloadWrapper.queryNineVcallVideoList(2, mHandler, false, index, 30, "" + mFromType, 101, null);
                    } else if (mFromType == 71) {
                        //暂不支持
                    } else if (mFromType == 106) {
                        // Type 106 continues only after the list holds more than one item.
                        int index = dataMgr.getCountOf("" + mFromType);
                        if (index > 1) {
                            downloadWrapper.continueQueryAroundMsg(mHandler, index, false);
                        }
                    } else if (mFromType == 74 || mFromType == 111) {
                        //暂不支持
                    } else if (mFromType == 112) {
                        int index = dataMgr.getCountOf("" + mFromType);
                        downloadWrapper.queryAudioList("" + mFromType, false, index, 30, mHandler, null);
                    } else {
                        // Any type not matched above falls back to the generic query, which also
                        // receives the weak lifecycle callback.
                        downloadWrapper.queryOtherPageInfo(mHandler, mFromType, false, dataMgr.getCountOf(videoFrom), 30, 10, callBack);
                    }

                }
            } else if (mFromType == 28 && !dataMgr.containsPendingId(videoInfo.getUserId())) {
                // load the first page if this user's short videos are not cached yet
                downloadWrapper.queryUserShortVideo(mHandler, videoInfo.getUserId(), 1);
            }
        }
    }

    public void resetViewPagerPosition() {
        if (viewPager != null) {
            viewPager.resetCurrentItem(mCurrentSelectedPage);
        }
    }

    /**
     * A position with no stored video starts nothing. The method requires playerFragment to be
     * non-null.
     */
    public final void startPlayerAt(int pos) {
        VideoDataInfo data = dataMgr.getVideoAt(LIVE_ROOM, videoFrom, pos);
        if (data != null) {
            playerFragment.triggerStartPlayer(data);
        }
    }

    /**
     * Keeps the activity's intent describing the visible video, but only for live videos and
     * non-short replays. Other kinds leave the earlier extra in place.
     */
    public final void putVideoInfoToIntent(int page) {
        VideoDataInfo data = dataMgr.getVideoAt(LIVE_ROOM, videoFrom, page);
        if (data != null) {
            if (data.isOnline() || (data.isReplay() && !data.isShortVideo())){
                //现在只支持直播回放信息传递
                getIntent().putExtra("extra_video_info", data);
            }
        }
    }

    /**
     * 关注头部列表：若当前页视频属于某个用户的未读动态，则上报并清除该用户的未读标记。
     */
    public  void clearUnreadFlag(int page) {
        if (mFromType == 36){
            // getVideoAt may return null, and the casts below assume the extra is a UserBO. Either
            // problem throws inside this try and is only printed.
            try {
                VideoDataInfo data = dataMgr.getVideoAt(LIVE_ROOM, videoFrom, page);

                String id = data.getUserId();
                if (TextUtils.isEmpty(id)){
                    return;
                }
                List<VideoListItem> listForLog = dataMgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
                if (listForLog == null || listForLog.size() <= 0){
                    return;
                }
                // Only the first item whose UserBO uid matches is handled; the break at the end
                // stops the loop there.
                for (VideoListItem cardDataBO : listForLog) {
                    if (cardDataBO.extra == null) continue;
                    if (!id.equals(((UserBO) cardDataBO.extra).uid)) continue;
                    UserBO userBO = (UserBO) cardDataBO.extra;
                    // Reports the follow display at most once per call, when the shown video's id
                    // is among that user's feed ids.
                    for (String leftId : userBO.feedIds){
                        if (data.getVideoId().equals(leftId)){
                            playerAdapter.reportFollowShow(userBO);
                            break;
                        }
                    }
                    // Sends the unread update with flag 1, then sets the local copy to "0" so a
                    // later visit does not send it again.
                    if ("1".equals(((UserBO) cardDataBO.extra).unread)) {
                        new VideoListDownloadWrapper().updateUnreadFlag(data.getUserId(), 1);
                        userBO.unread = "0";
                    }
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }



    @Override
    public void dealHomeKey() {
        super.dealHomeKey();
        // Also set by dealScreenOff and the pause and stop callbacks, and cleared in onStart and
        // onResume.
        mInBackground = true;
    }

    @Override
    public void dealScreenOff() {
        super.dealScreenOff();
        mInBackground = true;
    }

    /**
     * Codes with all of their upper 16 bits clear go straight to the current player fragment.
     * Others go to super for its own routing. For example, 0x0005 >> 16 is 0, so it reaches the
     * fragment, while 0x10005 >> 16 is 1, so it goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if ((requestCode >> 16) == 0) {
            if (playerFragment != null) {
                playerFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Back presses go to the player fragment while it is added and no handling is in progress.
     * Otherwise the activity closes, returning the current page and video id as its result.
     * mBackHandling is reset at the end of every call, so only a press made inside the fragment's
     * own handling takes the closing branch.
     */
    @Override
    public void onBackPressed() {

        // the first back press is handed to the player fragment
        backPressed = true;
        if (!mBackHandling && playerFragment != null && playerFragment.isAdded()) {
            mBackHandling = true;
            if (playerFragment != null) {
                playerFragment.onBackPressedFragment();
            }
        } else {
            String currentVideoId = null;
            if (playerFragment != null) {
                VideoDataInfo playerVideoInfo = playerFragment.getPlayerVideoInfo();
                if (null != playerVideoInfo) {
                    currentVideoId = playerVideoInfo.getVideoId();
                }
            }

            Log.d("cm_player", String.format("onBackPressed: mewpos = %s", mNewPosition));
            Intent intent = new Intent();
            // The page returned is mNewPosition, the last one the pager selected, which may differ
            // from the playing page while a scroll is still settling.
            intent.putExtra("param_currentpage", mNewPosition);
            intent.putExtra("param_current_video_id", currentVideoId);
            setResult(RESULT_OK, intent);

            super.onBackPressed();
        }
        mBackHandling = false;
    }

    /**
     * Records the orientation that canEnableScroll checks. With is_shop it also switches the
     * system bars between immersive fullscreen and visible.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCurrentScreen = SCREEN_LAND;
            if (LVConfigManager.configEnable.is_shop) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        }else{
            mCurrentScreen = SCREEN_PORT;
            if (LVConfigManager.configEnable.is_shop) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * mPageFrom is set before super.onCreate so the base class sees it during creation. The byte
     * cast keeps small codes such as 29, which isFromPersonalFeed tests, but a value such as 200
     * would wrap to -56.
     */
    @Override
    public void onCreate(Bundle arg0) {
        mPageFrom = (byte) getIntent().getIntExtra("extra_stem_from", 0);
        super.onCreate(arg0);
        sSelfCount++;
        // Without an initialized SDK, creation stops here before any layout or data setup, and the
        // activity is not finished.
        if (!CalvaTraClient.getInstance().isHasInitSdk()) {
            LogHelper.d(TAG, "initSdk, 初始化未成功 ,mHasInitSdk" + CalvaTraClient.getInstance().isHasInitSdk());
            return;
        }

        // finish() only schedules the close, so onCreate returns right after the toast.
        if (!KewlPlayerVideoHolder.libraryLoaded) {
            CMVideoPlayerActivity.this.showToast(R.string.init_error_player_try_toast);
            finish();
            return;
        }
        // When rotation is enabled, phones are locked to portrait. Tablets are locked only when
        // either side is under 810 pixels and density is not 1.0. For example, 800x1280 at density
        // 2 locks, while any size at density 1.0 does not.
        if (LVConfigManager.configEnable.is_rotation) {
            if (!CommonsSDK.isTabletDevice(CMVideoPlayerActivity.this)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                int screenHeight = DimenUtils.getScreenHeight();
                int screenWidth = DimenUtils.getScreenWidth();
                float density = DimenUtils.getDensity();
                LogHelper.d("Metrics--", "density: " + density);
                if ((screenHeight < 810 || screenWidth < 810) && density != 1.0) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        // Each watch-start notification makes monitorNotify finish this instance. onDestroy
        // removes the registration.
        MonitorManager.getInstance().addMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, this);
        this.setContentView(R.layout.livevideo_player_activity);

        if (LVConfigManager.configEnable.is_shop) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        dataMgr = HomePageDataMgr.getInstance();

        // Reads the same extra as mPageFrom, but as a full int with no byte truncation.
        mFromType = getIntent().getIntExtra("extra_stem_from", 0);
        mTopicId = getIntent().getIntExtra("extra_topic_id", 0);
        keyWord = getIntent().getStringExtra("extra_key_word");
        videoFrom = getIntent().getStringExtra("extra_video_from");
        videoInfo = getIntent().getParcelableExtra("extra_video_info");
        hasPrevious = getIntent().getBooleanExtra("extra_has_previous", false);
        cardVideoIndex = getIntent().getIntExtra("card_video_index", 0);
        checkInResult = getIntent().getParcelableExtra("extra_checkin_result");
        autoPlayShortVideo = getIntent().getBooleanExtra("extra_short_video_auto_play", false);


        // With no explicit key, the list is keyed by the type number. Keyword types 6, 18 and 60
        // are keyed by the keyword instead.
        if (TextUtils.isEmpty(videoFrom)) {
            videoFrom = "" + mFromType;
        }
        if (mFromType == 6 || mFromType == 18 || mFromType == 60) {
            videoFrom = keyWord;
        }
        mHashCode = getIntent().getIntExtra("extra_player_video_download", 0);
        VideoListDownloadWrapper videoListDownloadWrapper = null;
        videoListDownloadWrapper = VideoListDownloadWrapper.unMarshall(mHashCode);
        // A zero hash means this activity owns its list and clears it on create and destroy. A
        // non-zero hash reuses the caller's wrapper when one can be unmarshalled and leaves the
        // data alone.
        if (mHashCode == 0) {
            shouldClearData = true;
        } else {
            shouldClearData = false;
            if (null != videoListDownloadWrapper) {
                downloadWrapper = videoListDownloadWrapper;
            }
        }
        Log.d("cm_player_data", "CMVideoPlayerActivity :: onCreate() params: shouldClearData = [" +
                shouldClearData + "] mVideoDataType = [" + videoFrom + "] sSelfCount = [" + sSelfCount
                + "] hashCode = [" + hashCode() + "]");

        if (shouldClearData) {
            // Data is never cleared when this player was opened on top of a previous one, because
            // that earlier player's data must survive.
            if (!getIntent().getBooleanExtra("extra_has_previous", false)) {
                clearOtherTypeData();
                Log.e(TAG, "  onCreate  clearOtherTypeData   mType:" + videoFrom);
            }
        }
        sexType = getIntent().getIntExtra("extra_stem_sex", -1);
        startCountry = getIntent().getStringExtra("extra_start_country");
        String replayVideoId = getIntent().getStringExtra("extra_replay_video_id");
        // A replay id without a parcelled video builds a minimal entry: status 0 when possibly
        // online and 1 otherwise, and vtype 10 for audio live and 1 otherwise. The entry is then
        // stored in dataMgr. With neither an id nor a video, the activity finishes.
        if (!TextUtils.isEmpty(replayVideoId) && videoInfo == null) {
            boolean isOnline = getIntent().getBooleanExtra("extra_maybe_online", false);

            boolean isAudioLive = getIntent().getBooleanExtra("extra_notification_audio_live", false);
            videoInfo = new VideoDataInfo("");
            videoInfo.proxy.access_vid(replayVideoId, 2);
            videoInfo.proxy.access_status(isOnline ? 0 : 1, 2);
            videoInfo.proxy.access_vtype(isAudioLive ? 10 : 1, 2);
            videoInfo.build();
            dataMgr.addOrUpdateVideo(LIVE_ROOM, videoFrom, videoInfo);
        } else if (videoInfo == null) {
            finish();
            return;
        }


        // Native player libraries are loaded before the adapter creates player fragments.
        IjkMediaPlayer.loadLibrariesOnce(null, getApplicationContext());
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        viewPager = (DirectionalViewPager) findViewById(R.id.livevideo_player_pager);
        viewPager.setOrientation(DirectionalViewPager.VERTICAL);
        // When the video is not in the list yet, it is added, and the index that addOrUpdateVideo
        // returns becomes the start page.
        startIndex = dataMgr.indexOfVideo(LIVE_ROOM, videoFrom, videoInfo);
        if (startIndex == -1) {
            startIndex = dataMgr.addOrUpdateVideo(LIVE_ROOM, videoFrom, videoInfo);
        }

        playerAdapter = new LVVideoPlayerAdapter(getSupportFragmentManager(), startIndex, cardVideoIndex, videoFrom, isFromPersonalFeed());
        // The adapter must provide a fragment for the start page, because it is dereferenced right
        // away.
        playerFragment = playerAdapter.getCurrentFragment();
        playerFragment.mContainer = viewPager;
        if (LVConfigManager.configEnable.is_shop) {
            viewPager.setScrollable(false);
        }
        viewPager.setAdapter(playerAdapter);
        viewPager.setOnPageChangeListener(CMVideoPlayerActivity.this);
        // The listener is attached before this call, so with startIndex above 0 this call can
        // deliver the first onPageSelected, which that method treats specially.
        viewPager.setCurrentItem(startIndex);

        //!< process first position
        mCurrentSelectedPage = startIndex;
        // Start page 0 clears its unread flag here. Pages that onPageSelected reports are cleared
        // there.
        if (mCurrentSelectedPage == 0) {
            clearUnreadFlag(0);
        }

        // Registers the adapter under videoFrom so that results from downloadWrapper reach it.
        // onDestroy unregisters it.
        downloadWrapper.addAdapter(videoFrom, playerAdapter);
        loadMoreVideos();


        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finishLetterChatActivities();

        // Sets the up-live animation flag to 1 for the current user when it is 0; any other value
        // is left unchanged.
        if(ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).isShowUpLiveAnim(AccountManager.getInst().getCurrentUserId()) == 0){
            ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setShowUpLiveAnim(AccountManager.getInst().getCurrentUserId(), 1);
        }
    }

    public final void finishLetterChatActivities() {
        // Finishes every open LetterChatAct that the common info registry reports; a null or empty
        // result does nothing.
        ArrayList<Activity> activitiesByName = ApplicationDelegate.getCommonInfo().getActivitiesByName("LetterChatAct");
        if (activitiesByName != null && activitiesByName.isEmpty() == false) {
            for (Activity activity : activitiesByName) {
                activity.finish();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every layout set through this activity also turns the status bar black.
        super.setContentView(layoutResID);
        setStatusBarColor(Color.BLACK);
    }

    public int mPreviousPage;
    /**
     * Set to 4 by startNextVideo. isMovedForward tests for that value.
     */
    public int mSwitchState;
    public boolean mInBackground;
    /**
     * Country passed to the type 16 global query. onCreate reads it from "extra_start_country".
     */
    public String startCountry;
    public int mShortVideoSwitchCount;
    /**
     * The shared list is cleared only when this instance owns its data, it is the last live
     * instance and no previous player is pending. Teardown releases player holders and the adapter
     * registration before restorePreviousVideo may start a new player.
     */
    @Override
    public void onDestroy() {
        sSelfCount--;
        Log.d("cm_player_data", "CMVideoPlayerActivity :: onDestroy() params: " +
                " shouldClearData = [" + shouldClearData + "] mVideoDataType = [" + videoFrom +
                "] sSelfCount = [" + sSelfCount + "] hashCode = [" + hashCode() + "]");
        if (shouldClearData && sSelfCount == 0) {
            if (!getIntent().getBooleanExtra("extra_has_previous", false)) {
                clearOtherTypeData();
                Log.e(TAG, "  onDestroy  clearOtherTypeData mType：" + videoFrom);
            }
        }
        MonitorManager.getInstance().removeMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, this);
        KewlPlayerVideoHolder.releaseAllHolders();
        downloadWrapper.removeAdapter(videoFrom, playerAdapter);
        if (videoInfo != null) {
            KewlLiveLogger.log("vid =   " + videoInfo.getVideoId());
        }
        sCurrentActivity = null;
        // Calls windowDismissed on the input method service with this window's token by
        // reflection. Any failure is ignored.
        fixInputMethodManager();
        TextLineCacheWorkaround.clearTextLineCache();
        restorePreviousVideo();

        if (sensorHelper != null) {
            sensorHelper.disable();
        }
        super.onDestroy();
    }

    /**
     * This reopens the player that was open before this one, using the static intent. The intent
     * and hasPrevious are reset first, so it happens at most once. Type 2 and short videos are not
     * restored. Tag type 18 passes the previous player's keyword.
     */
    public final void restorePreviousVideo() {
        if (hasPrevious) {
            Intent previousIntent = LVVideoPlayerFragment.mPreviousIntent;
            if (previousIntent != null && mFromType != 2) {
                int extra_stem_from = previousIntent.getIntExtra("extra_stem_from", 0);
                VideoDataInfo videoInfo = LVVideoPlayerFragment.mPreviousIntent.getParcelableExtra("extra_video_info");
                // When the saved intent has no video, the method returns early and leaves both the
                // static intent and hasPrevious as they were.
                if (videoInfo == null) return;
                LVVideoPlayerFragment.mPreviousIntent = null;
                hasPrevious = false;
                Log.e("clearOtherTypeData", " startCMActivity  mDownLoadWrappwer:" + downloadWrapper);
                if (videoInfo.isShortVideo()){
                    //现在只支持直播恢复
                }else{
                    if (extra_stem_from == 18) {
                        String keyWord = previousIntent.getStringExtra("extra_key_word");
                        LVVideoPlayerFragment.startFromTag(this, videoInfo, downloadWrapper, null, 18, keyWord);
                    } else {
                        // The reopened player receives this activity's downloadWrapper, so both
                        // use the same wrapper.
                        LVVideoPlayerFragment.start(this, videoInfo, downloadWrapper, null, extra_stem_from);
                    }
                }
            }
        }
    }

    /**
     * Pairs a value with the parameter type used to look up a method via
     * {@link #invokeDeclaredMethod(Object, String, CMVideoPlayerActivity.TypedObject...)}.
     */
    public static final class TypedObject {
        /**
         * The parameter type is carried separately because getDeclaredMethod needs the exact
         * declared types. A null value has no class, and a value's runtime class may be a subclass
         * of the declared parameter type.
         */
        public final Class type;
        public final Object object;

        public TypedObject(Object object, Class type){
            this.object = object;
            this.type = type;
        }

        public Object getObject() {
            return object;
        }

        public Class getType() {
            return type;
        }
    }

    /**
     * Invokes a declared method of the object by reflection, ignoring any failure.
     * @param obj
     * @param methodName
     * @param params
     */
    public static void  invokeDeclaredMethod(Object obj, String methodName,
                         CMVideoPlayerActivity.TypedObject... params){
        if (obj == null){
            return;
        }
        try{
            // Null varargs become empty arrays, which look up and call a method with no
            // parameters.
            Class [] paramTypes = params == null ? new Class[0] : new Class[params.length];
            Object [] paramObjs = params == null ? new Object[0] : new Object[params.length];
            if (params != null) {
                for (int i = 0; i < paramTypes.length; i++) {
                    paramTypes[i] = params[i].getType();
                    paramObjs[i] = params[i].getObject();

                }
            }
            // getDeclaredMethod searches only the runtime class itself, not its superclasses, so a
            // method inherited from a parent is not found. That failure is swallowed by the catch
            // below.
            Method method = obj.getClass().getDeclaredMethod(methodName, paramTypes);
            // Needed for private methods, which getDeclaredMethod can return but invoke would
            // otherwise reject.
            method.setAccessible(true);
            method.invoke(obj, paramObjs);
        }catch (Throwable ex){

        }
    }

    public final void fixInputMethodManager() {
        invokeDeclaredMethod(getSystemService(Context.INPUT_METHOD_SERVICE), "windowDismissed",
                new CMVideoPlayerActivity.TypedObject(getWindow().getDecorView().getWindowToken(), IBinder.class));
        new CMVideoPlayerActivity.TypedObject(null, View.class);
    }

    /**
     * Nothing happens once the activity is finishing or destroyed. Dragging notifies the player,
     * settling is ignored, and idle on a new page runs startNextVideo. Only that idle-and-changed
     * path reaches the code after the switch, so a pending personal-feed delete is applied only
     * after an actual page change.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("CMVideoPlayerFragment", " CMACT onPageScrollStateChanged  state = " +
                state + " mCurrentSelectedPage = " + mCurrentSelectedPage + " mNewPos = " + mNewPosition);
        if (isFinish2() || isFinishing() || isDestroyed()) {
            return;
        }
        switch (state) {

            case ViewPager.SCROLL_STATE_DRAGGING:
                if (playerFragment != null) {
                    playerFragment.onVideoScroll();
                }
                return;
            case ViewPager.SCROLL_STATE_SETTLING:
                return;
            case ViewPager.SCROLL_STATE_IDLE:
                if (mCurrentSelectedPage == mNewPosition) {
                    return;
                }
                startNextVideo();
                if (getPlayerFragment() != null){
                    getPlayerFragment().setShowTime();
                }
                break;
            default:
                return;
        }

        if (state == ViewPager.SCROLL_STATE_IDLE) {
            KewlLiveLogger.log("CMVideoPlayerFragment", "onPageScrollStateChanged::mCurrentSelectedPage" + mCurrentSelectedPage +
                    "   mNewPos::" + mNewPosition + "   length::" + (dataMgr.liveRoomLastIndex(LIVE_ROOM, videoFrom) - 1));
        }
        Log.e(TAG, "onPageScrollStateChanged::::" + state);
        // Removes the pending video from the lists, refreshes the adapter and clears the flag so
        // the removal happens once.
        if (state == ViewPager.SCROLL_STATE_IDLE && isFromPersonalFeed() && mPendingDelete) {
            removeVideoAndNotify();
            playerAdapter.dataChanged();
            mCurrentSelectedPage = mNewPosition;
            mPendingDelete = false;
            Log.e("cm_player_del", "onPageScrollStateChanged::del::" + videoId + "    mCurrentSelectedPage:  " + mCurrentSelectedPage + "------mCmVideoPlayerAdapter.getCount()" + playerAdapter.getCount());
        }
    }

    /**
     * Last position reported by onPageSelected.
     */
    public int mNewPosition;
    /**
     * Number of onPageSelected calls so far.
     */
    public int mPageSelectCount;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * With startIndex above 0, the first call skips stopping the player and calling startPlay.
     * Every later call, and every call when startIndex is 0, stops the current player, calls
     * releaseZegoLive, calls startPlay for the new position and turns off pager scrolling. For
     * example, with startIndex 3, the first selection only bumps the count to 1 and clears the
     * unread flag.
     */
    @Override
    public void onPageSelected(int position) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT onPageSelected  position = " + position);
        mNewPosition = position;
        if (mPageSelectCount != 0 || startIndex == 0) {
            if (getPlayerFragment() != null) {
                getPlayerFragment().stopPlayer(1);
                getPlayerFragment().releaseZegoLive();
            }
            VideoDataInfo data = dataMgr.getVideoAt(LIVE_ROOM, videoFrom, mNewPosition);
            if (data != null) {
                LVVideoPlayerFragment.startPlay(getBaseContext(), data, getIntent(), true);
            }
            if (viewPager != null) {
                viewPager.setIsCanScroll(false);
            }
        }
        mPageSelectCount++;
        clearUnreadFlag(position);
        // With startIndex > 0 the intent is only updated from the second selection on, because the
        // first one is the video the intent already describes. With startIndex 0 every selection
        // updates it.
        if (mPageSelectCount > 1 || startIndex == 0) {
            putVideoInfoToIntent(position);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go only to the current player fragment.
        if (playerFragment != null) {
            playerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity. Its only link is the
     * WeakReference.
     */
    private static class WeakActivityCallBack implements IActivityLifeCallBack {

        public WeakReference<CMVideoPlayerActivity> ref;

        public WeakActivityCallBack(CMVideoPlayerActivity act) {
            this.ref = new WeakReference<CMVideoPlayerActivity>(act);
        }

        @Override
        public boolean isAvailable() {
            if (null == ref) {
                return false;
            }
            CMVideoPlayerActivity activity = ref.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void onResume() {
        mInBackground = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        mInBackground = true;
        super.onStop();
    }

    @Override
    public void onPause() {
        mInBackground = true;
        super.onPause();
    }

    @Override
    public void onStart() {
        mInBackground = false;
        super.onStart();
    }

    /**
     * Opening and closing slide in mirrored directions, and right-to-left layouts swap the pair.
     */
    @Override
    public void overridePendingTransitionOnCreate() {
        if (LanguageUtil.isLayoutRTL()) {
            overridePendingTransition(R.anim.slide_short_left_in, R.anim.slide_short_right_out);
        } else {
            overridePendingTransition(R.anim.slide_short_right_in, R.anim.slide_short_left_out);
        }
    }

    @Override
    public void overridePendingTransitionOnFinish() {
        if (LanguageUtil.isLayoutRTL()) {
            overridePendingTransition(R.anim.slide_short_right_in, R.anim.slide_short_left_out);
        } else {
            overridePendingTransition(R.anim.slide_short_left_in, R.anim.slide_short_right_out);
        }
    }

    /**
     * Every TYPE_WATCH_VIDEO_START notification finishes this activity unless it is already
     * finishing. It always returns 0.
     */
    @Override
    public int monitorNotify(int type, Object param1, Object param2) {
        if (type == MonitorManager.TYPE_WATCH_VIDEO_START) {
            Log.e(TAG, "monitorNotify  trigger finish " + CMVideoPlayerActivity.this.hashCode());
            if(!isFinishing()) finish();
        }
        return 0;
    }

    /**
     * Any code other than -1 that uses the upper 16 bits is rejected. For example, 0xFFFF passes
     * and 0x10000 throws. This keeps codes sent from here in the range that onActivityResult
     * forwards to the player fragment.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode != -1 && (requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the player fragment goes through the fragment request path. Other fragments' requests
     * go out as plain activity requests with their code unchanged, so a result with code 5 comes
     * back through onActivityResult to the player fragment.
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (fragment instanceof LVVideoPlayerFragment) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public ILiveContext getLiveContext() {
        if (playerFragment != null) {
            return playerFragment.getLiveContextImpl();
        }
        return null;
    }
    /**
     * True only after startNextVideo moved to a higher page. For example, 2 to 3 gives true and 3
     * to 2 gives false.
     */
    public boolean isMovedForward(){
        return mSwitchState == 4 && mPreviousPage < mCurrentSelectedPage;
    }

    public boolean isFromPersonalFeed(){
        // Tests mPageFrom, the byte copy of the launch type, not mFromType.
        return mPageFrom == 29;
    }

    public String getVideoFrom() {
        return videoFrom;
    }

    public boolean isAutoPlayShortVideo() {
        return autoPlayShortVideo;
    }

    /**
     * Returns false while the pager is scrolling. On the last page it moves back one page instead
     * of forward, and it returns false when that last page is also page 0. For example, if the
     * last page is 4, a call on page 4 goes to 3.
     */
    public boolean scrollToNextPage() {
        if (viewPager.isScrolling()) {
            return false;
        }
        Log.d("CMVideoPlayerActivity", "mCurrentPage:" + mCurrentSelectedPage + "   length:" + (dataMgr.liveRoomLastIndex(LIVE_ROOM, videoFrom) - 1));
        if (mCurrentSelectedPage == dataMgr.liveRoomLastIndex(LIVE_ROOM, videoFrom) - 1) {
            if (mCurrentSelectedPage == 0) {
                return false;
            } else {
                viewPager.setCurrentItem(mCurrentSelectedPage - 1);
                return true;
            }
        } else {
            viewPager.setCurrentItem(mCurrentSelectedPage + 1);
            return true;
        }
    }

    /**
     * Like scrollToNextPage, but on the last page it jumps to page 0. It does nothing when the
     * list has only page 0 or the pager is scrolling.
     */
    public void autoPlayAndLoop() {
        if (viewPager.isScrolling()) {
            return;
        }
        Log.d("CMVideoPlayerActivity", "autoPlayAndLoop mCurrentPage:" + mCurrentSelectedPage + "   length:" + (dataMgr.liveRoomLastIndex(LIVE_ROOM, videoFrom) - 1));
        if (mCurrentSelectedPage == dataMgr.liveRoomLastIndex(LIVE_ROOM, videoFrom) - 1) {
            // wrap around to the first page at the end of the list
            if (mCurrentSelectedPage != 0) {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(mCurrentSelectedPage + 1);
        }
    }

    /**
     * Only personal feeds drop videoId from both the live list and the stripped-key feed list.
     * Every call then notifies the wrapper's adapters for videoFrom.
     */
    public void removeVideoAndNotify() {
        if (isFromPersonalFeed()) {
            HomePageDataMgr.getInstance().removeVideoFromLive("" + getVideoFrom(), videoId);
            HomePageDataMgr.getInstance().removeFeedById("" + HomePageDataMgr.stripKeyPrefix(getVideoFrom()), videoId);
        }
        downloadWrapper.notifyDataSetChanged("" + videoFrom);
    }

    public CheckInResult getCheckInResult() {
        return checkInResult;
    }

    public LVVideoPlayerFragment getPlayerFragment() {
        return playerFragment;
    }

    public DirectionalViewPager getViewPager() {
        return viewPager;
    }

    public VideoListDownloadWrapper getDownloadWrapper() {
        return downloadWrapper;
    }

    public VideoDataInfo getVideoInfo() {
        return videoInfo;
    }

    public int getFromType() {
        return mFromType;
    }

    /**
     * After super has written the bundle, the entry under the key that getSaveFragmentTagName
     * returns is removed, if that key is non-empty.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        String tags = getSaveFragmentTagName();
        if (!TextUtils.isEmpty(tags)) {
            bundle.remove(tags);
        }
    }


    /**
     * Paging is refused in landscape and whenever the player fragment reports that scrolling must
     * stay off.
     */
    public boolean canEnableScroll() {
        if (mCurrentScreen == SCREEN_LAND) {
            LogHelper.d("live_scroll", TAG + "_canEnableScroll false reason : SCREEN_LAND");
            return false;
        }

        if (playerFragment != null && !playerFragment.enableViewPagerScroll()) {
            LogHelper.d("live_scroll", TAG + "_canEnableScroll false reason : isVCalling");
            return false;
        }
        return true;
    }

    public int getNewPosition() {
        return mNewPosition;
    }

    /**
     * True when the intent passed no wrapper hash. It decides whether onCreate and onDestroy clear
     * the shared list for videoFrom.
     */
    public boolean shouldClearData;

    /**
     * Empties the dataMgr list for videoFrom and tells the wrapper's adapters for that key to
     * refresh.
     */
    public final void clearOtherTypeData() {
        dataMgr.clearAll(videoFrom);
        if (downloadWrapper != null) {
            downloadWrapper.notifyDataSetChanged(videoFrom);
        }
    }

}
