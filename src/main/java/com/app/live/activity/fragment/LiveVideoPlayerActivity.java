/*
 * Plays a vertically paged list of live and recorded videos that HomePageDataMgr keeps under the
 * key videoDataType, with one LiveVideoPlayerFragment per page from CMVideoPlayerAdapter. onCreate
 * turns intent extras into sourceType, videoDataType and videoInfo, finds or inserts that video in
 * the list, and builds the pager. A page change takes two steps: onPageSelected records newPage
 * and relaunches playback, and then the idle scroll state calls startNextVideo. That call stops
 * the old fragment, binds the new page and lets loadMoreVideos fetch more rows near the end. A
 * right-hand drawer holds the For You recommend fragment, and choosing from it rebuilds the pager
 * on source 82; the static sSelfCount decides when the shared list data is cleared.
 */
package com.app.live.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.R;
import app.live.gender.LiveGenderHelper;
import com.app.user.SelectedMenu;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.bean.WorldListParameter;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.app.util.LanguageUtil;
import com.app.util.MonitorManager;
import com.app.util.TextLineCacheWorkaround;
import com.app.util.configManager.LVConfigManager;
import com.app.view.DrawerLayout;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.tasksystem.TaskBaseActivity;
import com.torrovex.video.chat.recommend.LiveVideoRecommendForYouFragment;

import app.prefs.AppPreferences;
import app.home.request.AvailabilityCheck;
import app.live.panel.HasPanelManager;
import app.live.panel.PanelManager;
import app.user.session.UserSession;
import app.context.AppState;
import app.location.LocationService;
import app.refresh.index.VideoListItem;
import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The activity is its own pager, drawer, monitor and For You listener, so all of those callbacks
 * share this activity's page and drawer fields.
 */
public class LiveVideoPlayerActivity extends TaskBaseActivity implements ViewPager.OnPageChangeListener, MonitorManager.IMonitor, HasPanelManager, DrawerLayout.DrawerListener, ChatFraSdk.ChatFraForYouCallback, DrawerLayout.OnShouldeSlideListener {
    public static String logTag = "CMVideoPlayerActivity";
    public static int orientationPortrait = 1;
    /**
     * Left at 0, so it differs from orientationPortrait; orientationMode always holds one of the
     * two, and canExitPlayer tests it for landscape.
     */
    public static int orientationLandscape;

    public VideoDataInfo videoInfo = null;
    public LiveVideoPlayerFragment playerFragment = null;
    public CMVideoPlayerAdapter pagerAdapter = null;
    public HomePageDataMgr dataManager = null;
    public DrawerLayout drawerLayout;

    public int initialPage = 0;
    public int currentPage = 0;
    public int previousPage;
    public int sourceType = 1;
    /**
     * Starts as "1" from sourceType's default and is replaced in onCreate; every list lookup and
     * adapter registration is keyed by it.
     */
    public String videoDataType = sourceType + "";
    public AtomicBoolean loadingFlag = new AtomicBoolean(false);

    /**
     * Only an initial value: onCreate overwrites it from extra_stem_sex, with -1 when that extra
     * is absent. Sources 9, 11, 13 and 16 pass it to their queries.
     */
    public int stemSex = SelectedMenu.All.mType;

    public String startCountry;

    public int downloadFlags;
    public int topicId;
    public String keyWord;
    public int cardVideoIndex = 0;

    /**
     * onCreate replaces it with the wrapper unmarshalled from a nonzero
     * extra_player_video_download id. Adapters are registered on it per key so that its downloads
     * reach the pager.
     */
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    public LiveVideoRecommendForYouFragment recommendFragment;

    public boolean isRecommendShowing = false;
    public DirectionalViewPager viewPager;
    public boolean backPressed = false;

    public int orientationMode = orientationPortrait;

    /**
     * True when the intent carried no download wrapper id (0). In that case onCreate and the last
     * onDestroy may wipe this type's list, and source 7 passes true as its first flag only when
     * this is false.
     */
    public boolean shouldClearData;

    /**
     * Read from extra_has_previous. While it is set, neither onCreate nor onDestroy clears data,
     * and startPendingActivity may open a queued video, after which it resets to false.
     */
    public boolean hasPrevious = false;
    public CheckInResult checkInResult;
    /**
     * Set to 4 by startNextVideo and read only by isSwipeForward; it stays 0 until the first page
     * change.
     */
    public int pageAction;
    public boolean autoPlayEnabled;

    /**
     * Set when handleBackToPreviousPage moves the pager off a personal-feed video; the next idle
     * scroll state removes that video and clears the flag.
     */
    public boolean needsPageRefresh = false;
    /**
     * Guards re-entry into onBackPressed: set while the player fragment handles a press, so a
     * nested call from the fragment really leaves the activity.
     */
    public boolean isBackHandling = false;

    /**
     * Latest position from onPageSelected; currentPage catches up to it only when the scroll goes
     * idle and startNextVideo runs.
     */
    public int newPage = 0;

    /**
     * Counts onPageSelected calls. While it is 0 and initialPage is not 0, a selection neither
     * restarts playback nor rewrites the intent's video.
     */
    public int pageSelectCount = 0;
    /**
     * Set by switchToPage and cleared by startNextVideo or onPause; while it is set,
     * onPageSelected leaves the playing fragment alone.
     */
    public boolean isPageChanging = false;

    /**
     * Passed to the generic queryOtherPageInfo request, so a late reply can ask whether this
     * activity is still usable without keeping it reachable.
     */
    public AvailabilityCheck activityCallback = new WeakActivityChecker(this);
    /**
     * Main-looper handler handed to every downloadWrapper query in loadMoreVideos.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Static accessors used by the anonymous recommend listener and by the Runnable in finish to
     * reach this activity's fields.
     */
    public static LiveVideoPlayerFragment getPlayerFragmentOf(LiveVideoPlayerActivity activity) {
        return activity.playerFragment;
    }

    public static boolean setRecommendShowingOf(LiveVideoPlayerActivity activity, boolean showing) {
        return activity.isRecommendShowing = showing;
    }

    public static boolean isRecommendShowingOf(LiveVideoPlayerActivity activity) {
        return activity.isRecommendShowing;
    }

    public static void switchToPageOf(LiveVideoPlayerActivity activity, int page) {
        activity.switchToPage(page);
    }

    /**
     * Written by the PlayerActivityService result receiver: true after a start result, false after
     * a stop result.
     */
    public boolean isDrawerLocked;
    public boolean isRefreshPending;
    /**
     * Number of instances between onCreate and onDestroy across the process; onDestroy clears the
     * shared list for videoDataType only when this drops back to 0.
     */
    public static int sSelfCount;
    public String pendingVideoId = "";
    /**
     * Set through setCurrentVideoId; refreshVideoList removes this id from the personal-feed
     * lists.
     */
    public String currentVideoId = "";

    /**
     * Incremented by startNextVideo on each page change while the launch video is a recording.
     */
    public int autoAdvanceCount;
    /**
     * Becomes 1 when onDrawerStateChanged reports state 1 and resets to 0 on open. As a result,
     * onDrawerClosed records a close only if state 1 was seen since the last open.
     */
    public int drawerState;

    /**
     * True after onPause, onStop, the home or recent-apps key, or screen off; false again after
     * onStart or onResume.
     */
    public boolean isInBackground;

    /**
     * getRecommendFragment reads playerFragment, so this may run only after the adapter has
     * supplied the player fragment. commitAllowingStateLoss avoids the exception a plain commit
     * throws once state has been saved.
     */
    public void addRecommendFragment() {
        getSupportFragmentManager().beginTransaction().add(R.id.livevideo_recommend_layout, getRecommendFragment(), "recommend-foryou").commitAllowingStateLoss();
    }

    /**
     * Calls a method by name on the object's own class, with each argument paired to its declared
     * type. A null object returns at once, and null args means a no-argument method. Any failure,
     * including a missing method or an exception thrown by the call, is swallowed.
     */
    public static void invokePrivateMethod(Object object, String name, LiveVideoPlayerActivity.ReflectArg... args)
    {
        if (object == null) {
            return;
        }

        try {
            Class[] cls = args == null ? new Class[0] : new Class[args.length];

            Object[] params = args == null ? new Object[0] : new Object[args.length];
            if (args != null) {
                for (int i = 0, max = cls.length; i < max; i++)
                {
                    cls[i] = args[i].getType();
                    params[i] = args[i].getValue();
                }
            }
            // getDeclaredMethod searches only the runtime class itself, not its superclasses, and
            // needs exact parameter types; that is why each ReflectArg carries its own type
            // instead of relying on value.getClass().
            Method f = object.getClass().getDeclaredMethod(name, cls);
            // Lifts the access check so that non-public methods can be invoked.
            f.setAccessible(true);
            f.invoke(object, params);
        } catch (Throwable ignored) {
            /**
             * just ignored
             */
        }
    }

    /**
     * The selected info and bitmap are ignored; only the position is passed on.
     */
    private void onRecommendVideoSelected(VideoDataInfo info, Bitmap bitmap, int position) {
        switchToPage(position);
    }

    /**
     * Records in preferences that For You was closed, and shuts the right drawer if one exists.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public void onForYouShow() {
        AppPreferences.initInstance(this).setCloseForYou(true);
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Advances the pager one page and wraps to page 0 at the end. liveRoomLastIndex minus 1 is
     * taken as the last page, so with 5 the last page is 4: from 4 it goes to 0, and from 2 it
     * goes to 3. A list whose last page is 0 stays put.
     */
    public void autoPlayAndLoop() {
        // Does nothing mid-scroll, so a drag or settle in progress is not overridden.
        if (viewPager.isScrolling()) {
            return;
        }
        StringBuilder sb0 = new StringBuilder();
        sb0.append("autoPlayAndLoop mCurrentPage:");
        sb0.append(currentPage);
        sb0.append("   length:");
        sb0.append(dataManager.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1);
        sb0.toString();
        if (currentPage == dataManager.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1) {
            if (currentPage != 0) {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(currentPage + 1);
        }
    }

    /**
     * Marker for Parcelable intent extras; it declares no members.
     */
    public interface IntentExtraData extends Parcelable {}

    /**
     * Picks the opening animation pair mirrored for right-to-left layouts;
     * overridePendingTransitionOnFinish plays the reverse pair.
     */
    @Override
    public void overridePendingTransitionOnCreate() {
        if (LanguageUtil.isLayoutRTL())
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_left_in, com.app.livecommon.R.anim.slide_short_right_out);
        else
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_right_in, com.app.livecommon.R.anim.slide_short_left_out);
    }

    @Override
    public void overridePendingTransitionOnFinish() {
        if (LanguageUtil.isLayoutRTL())
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_right_in, com.app.livecommon.R.anim.slide_short_left_out);
        else
            overridePendingTransition(com.app.livecommon.R.anim.slide_short_left_in, com.app.livecommon.R.anim.slide_short_right_out);
    }

    /**
     * Exiting is refused in landscape or while the player fragment reports a video call; with no
     * fragment, only the orientation matters.
     */
    public boolean canExitPlayer() {
        return orientationMode != orientationLandscape &&
                (playerFragment == null || playerFragment.isNotVCalling());
    }

    /**
     * Starts the player on the video at page and keeps the scroll-clear flag and the recommend
     * list in step with it; a page with no video does nothing.
     */
    public final void bindVideoInfo(final int page) {
        VideoDataInfo video = dataManager.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, page);
        if (video == null) {
            return;
        }
        playerFragment.startPlayer(video);
        // Scroll clearing is allowed only while the right drawer is closed, matching what
        // onDrawerOpened and onDrawerClosed set.
        playerFragment.setScrollCanClear(drawerLayout == null || !drawerLayout.isDrawerOpen(Gravity.RIGHT));
        // Highlights the same video in the For You list, but only when recommend mode is on.
        if (isRecommendShowing && recommendFragment != null) {
            recommendFragment.selectItem(video, page);
        }
    }

    /**
     * Wipes the lists stored under videoDataType in the shared HomePageDataMgr and notifies the
     * adapters registered for that key. Other instances on the same key lose those rows too, which
     * is why onDestroy calls this only when sSelfCount reaches 0.
     */
    public final void clearTypeData() {
        dataManager.clearAll(videoDataType);
        if (downloadWrapper != null) {
            VideoListDownloadWrapper.notifyDataSetChanged(videoDataType);
        }
    }

    /**
     * Back handling for the personal feed only (mPageFrom 29) and only when not mid-scroll.
     * Returns true when it consumed the press by removing the current video or moving off it, and
     * false to let normal back run.
     */
    public boolean handleBackToPreviousPage() {
        if (isPersonalFeed() && !viewPager.isScrolling()) {
            ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType + "");
            // Flattens the videos of every list item, so the size below counts videos, not items.
            List<Object> list2 = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                for (int index2 = 0; index2 < list.get(index).videos.size(); index2++) {
                    list2.add(list.get(index).videos.get(index2));
                }
            }
            // With one video or none left there is nowhere to move, so landscape is dropped and
            // the current video is removed from the feed right away.
            if (list2.size() <= 1) {
                if (playerFragment != null) {
                    playerFragment.onSwitchLandscape(false);
                }
                refreshVideoList();
                return true;
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("mCurrentPage:");
                sb.append(currentPage);
                sb.append("   length:");
                sb.append(dataManager.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1);
                sb.toString();
                // At the last page the pager steps back one, otherwise forward one. With
                // liveRoomLastIndex 4, page 3 goes to 2 and page 1 goes to 2. A last page that is
                // also page 0 returns false.
                if (currentPage == dataManager.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1) {
                    if (currentPage == 0) {
                        return false;
                    }
                    viewPager.setCurrentItem(currentPage - 1);
                    // The removal waits for the idle scroll state, so the video is dropped only
                    // after the pager has left it.
                    needsPageRefresh = true;
                    return true;
                }
                viewPager.setCurrentItem(currentPage + 1);
                needsPageRefresh = true;
                return true;
            }
        }
        return false;
    }

    /**
     * In the personal feed, deletes currentVideoId from both the live-room list and the feed list
     * under the stripped key. In every case it then tells the adapters for videoDataType to
     * refresh.
     */
    public void refreshVideoList() {
        if (isPersonalFeed()) {
            HomePageDataMgr.getInstance().removeVideoFromLive(videoDataType + "", currentVideoId);
            HomePageDataMgr.getInstance().removeFeedById(HomePageDataMgr.stripKeyPrefix(videoDataType) + "", currentVideoId);
        }
        VideoListDownloadWrapper.notifyDataSetChanged(videoDataType + "");
    }

    /**
     * For source 36 only: finds the owner of the video at position in the home-page list "36",
     * reports a follow show if the video is among that user's feedIds, and clears the user's
     * unread mark. A missing user id or no matching entry returns quietly. Any exception, such as
     * a null video or an extra that is not a UserBO, is printed and swallowed.
     */
    public void markUnreadUser(int position) {
        if (sourceType == 36) {
            try {
                VideoDataInfo info = dataManager.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, position);
                String userId = info.getUserId();
                if (TextUtils.isEmpty(userId)) {
                    return;
                }

                List list = dataManager.getListFor(HomePageDataMgr.DataType.HOME_PAGE, "36");
                if (list != null && list.size() > 0) {
                    Iterator iterator = list.iterator();
                    VideoListItem item;
                    Object extra;
                    // Find the first entry whose user matches the video's owner.
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        item = (VideoListItem) iterator.next();
                        extra = item.extra;
                    } while (extra == null || !userId.equals(((UserBO) extra).uid));

                    UserBO user = (UserBO) item.extra;
                    // The break limits this to one report per call, even if feedIds repeats the
                    // vid.
                    for (String vid : user.feedIds) {
                        if (info.getVid().equals(vid)) {
                            pagerAdapter.reportFollowShow(user);
                            break;
                        }
                    }
                    // Passes the uid with 1 to updateUnreadFlag and sets the local copy to "0", so
                    // selecting another video by the same user does not send the update again.
                    if ("1".equals(((UserBO) item.extra).unread)) {
                        new VideoListDownloadWrapper().updateUnreadFlag(info.getUserId(), 1);
                        user.unread = "0";
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: a request tagged by the fragment manager arrives as 0x10005, and 0x10005 >> 16 is
     * 1, so super delivers it. A plain 5 shifts to 0 and goes to the player fragment.
     * startActivityForResult keeps plain codes within 16 bits so that this split holds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes without a fragment index in the upper bits belong to the player fragment.
        if (requestCode >> 16 == 0) {
            if (playerFragment != null)
                playerFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        backPressed = true;
        // The first press goes to the player fragment with isBackHandling set. If the fragment
        // calls onBackPressed again inside handleBackPressed, that nested call takes the else
        // branch and really leaves. With no attached fragment, the activity leaves at once.
        if (!isBackHandling && playerFragment != null && playerFragment.isAdded()) {
            isBackHandling = true;
            if (playerFragment != null) {

                playerFragment.handleBackPressed();
            }
        } else {
            String videoId = null;

            if (playerFragment != null) {
                VideoDataInfo info = playerFragment.getVideoInfo();
                videoId = info == null ? null : info.getVid();
            }

            String.format("onBackPressed: mewpos = %s", newPage);
            // The caller receives the last selected page and the video id shown, or null when
            // there is no fragment or no video info.
            Intent intent = new Intent();
            intent.putExtra("param_currentpage", newPage);
            intent.putExtra("param_current_video_id", videoId);
            this.setResult(Activity.RESULT_OK, intent);

            super.onBackPressed();
        }
        // Reset after either branch, so the next separate press goes to the fragment again.
        isBackHandling = false;
    }

    /**
     * 旋转屏幕
     *
     * @param newConfig 新的设备配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape sets orientationMode and, when the shop config is on, hides the system bars in
        // sticky immersive mode; portrait restores them under the same config.
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationMode = orientationLandscape;
            if(LVConfigManager.configEnable.is_shop)
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            orientationMode = orientationPortrait;
            if(LVConfigManager.configEnable.is_shop)
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // BaseCard is told about the change unless the requested orientation is landscape.
        if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            BaseCard.onConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so it is already in place while the base class creates. The
        // int extra is narrowed to a byte: 29 stays 29, but 200 would become -56.
        this.mPageFrom = (byte) this.getIntent().getIntExtra("extra_stem_from", 0);
        super.onCreate(savedInstanceState);
        // Counted before any early return, so every instance that gets this far is matched by the
        // decrement in onDestroy.
        sSelfCount++;

        // Without the player's native library there is nothing to play, so the user gets a toast
        // and the activity closes.
        if (!KewlPlayerVideoHolder.libraryLoaded) {
            showToast(R.string.init_error_player_try_toast);
            finish();
            return;
        }

        // Any later TYPE_WATCH_VIDEO_START notification makes monitorNotify finish this instance;
        // onDestroy unregisters it.
        MonitorManager.getInstance().addMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, this);

        setContentView(R.layout.livevideo_player_activity);

        dataManager = HomePageDataMgr.getInstance();

        // Reads the same extra as mPageFrom, kept here at full int width.
        sourceType = getIntent().getIntExtra("extra_stem_from", 0);
        topicId = getIntent().getIntExtra("extra_topic_id", 0);
        keyWord = getIntent().getStringExtra("extra_key_word");
        videoDataType = getIntent().getStringExtra("extra_video_from");
        videoInfo = getIntent().getParcelableExtra("extra_video_info");
        hasPrevious = getIntent().getBooleanExtra("extra_has_previous", false);
        cardVideoIndex = getIntent().getIntExtra("card_video_index", 0);
        checkInResult = getIntent().getParcelableExtra("extra_checkin_result");
        autoPlayEnabled = getIntent().getBooleanExtra("extra_short_video_auto_play", false);

        // Falls back to the source number as text; for example, source 10 gives the key "10".
        if (TextUtils.isEmpty(videoDataType)) {
            videoDataType = sourceType + "";
        }

        // Sources 6, 18 and 60 key their list by the keyword extra instead, even when
        // extra_video_from was given.
        if (sourceType == 6 || sourceType == 18 || sourceType == 60) {
            videoDataType = keyWord;
        }

        // A nonzero id names a wrapper that already holds this list, so its data is kept. An id of
        // 0 means a fresh list owned by this activity, which may be cleared.
        downloadFlags = getIntent().getIntExtra("extra_player_video_download", 0);
        VideoListDownloadWrapper wrapper = VideoListDownloadWrapper.unMarshall(downloadFlags);
        if (downloadFlags == 0) {
            shouldClearData = true;
        } else {
            // An id that no longer resolves keeps the default wrapper but still counts as existing
            // data.
            if (wrapper != null) {
                downloadWrapper = wrapper;
            }

            shouldClearData = false;
        }

        StringBuilder createLog = new StringBuilder();
        createLog.append("CMVideoPlayerActivity :: onCreate() params: shouldClearData = [");
        createLog.append(shouldClearData);
        createLog.append("] mVideoDataType = [");
        createLog.append(videoDataType);
        createLog.append("] sSelfCount = [");
        createLog.append(sSelfCount);
        createLog.append("] hashCode = [");
        createLog.append(this.hashCode());
        createLog.append("]");
        createLog.toString();
        // A fresh list is emptied on entry unless extra_has_previous is set.
        if (shouldClearData && !getIntent().getBooleanExtra("extra_has_previous", false)) {
            clearTypeData();
            StringBuilder clearLog = new StringBuilder();
            clearLog.append("  onCreate  clearOtherTypeData   mType:");
            clearLog.append(videoDataType);
            clearLog.toString();
        }

        this.stemSex = getIntent().getIntExtra("extra_stem_sex", -1);
        this.startCountry = getIntent().getStringExtra("extra_start_country");

        // A replay id without a video object builds a minimal VideoDataInfo. Its status is 0 when
        // the video may be online and 1 otherwise, and its type is 10 for an audio live and 1
        // otherwise. The video is then added to the list so the pager can find it.
        String replayVideoId = getIntent().getStringExtra("extra_replay_video_id");
        if (!TextUtils.isEmpty(replayVideoId) && videoInfo == null) {
            boolean maybeOnline = getIntent().getBooleanExtra("extra_maybe_online", false);
            boolean audioLive = getIntent().getBooleanExtra("extra_notification_audio_live", false);

            videoInfo = new VideoDataInfo("");
            videoInfo.proxy.access_vid(replayVideoId, 2);
            videoInfo.proxy.access_status(maybeOnline ? 0 : 1, 2);
            int videoType;
            if (audioLive) {
                videoType = 10;
            } else {
                videoType = 1;
            }

            videoInfo.proxy.access_vtype(videoType, 2);
            videoInfo.reload();
            dataManager.addOrUpdateVideo(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, videoInfo);
        } else if (videoInfo == null) {
            finish();
            return;
        }

        // Loads the ijk player libraries before any player fragment is created below.
        IjkMediaPlayer.loadLibrariesOnce(null, getApplicationContext());
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        viewPager = findViewById(R.id.livevideo_player_pager);
        drawerLayout = findViewById(R.id.livevideo_drawer_layout);
        // A transparent scrim leaves the video undimmed while the drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        // This activity receives drawer events and decides, through shouldSlide, whether the
        // drawer may be dragged.
        drawerLayout.addDrawerListener(this);
        drawerLayout.setShouldeSlideListener(this);

        viewPager.setOrientation(DirectionalViewPager.VERTICAL);
        // Pager position of the launch video. When it is not in the list (-1), the video is added
        // and the returned index is used instead.
        initialPage = dataManager.indexOfVideo(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, videoInfo);
        if (initialPage == -1) {
            initialPage = dataManager.addOrUpdateVideo(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, videoInfo);
        }

        // Order matters here. The adapter is built for initialPage first, and its current fragment
        // gets the pager before the adapter is attached. The listener is set before setCurrentItem
        // so that the selection reaches onPageSelected.
        pagerAdapter = new CMVideoPlayerAdapter(getSupportFragmentManager(), initialPage, cardVideoIndex, videoDataType, isPersonalFeed(), this);
        playerFragment = pagerAdapter.getCurrentFragment();
        playerFragment.viewPager = viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(initialPage);
        currentPage = initialPage;
        // Only page 0 is marked from onCreate; other pages are marked by onPageSelected.
        if (currentPage == 0) {
            markUnreadUser(0);
        }
        // Registers the adapter under videoDataType so that downloads for this key update the
        // pager; onDestroy and enterRecommendMode remove it under the same key.
        downloadWrapper.addAdapter(videoDataType, pagerAdapter);
        addRecommendFragment();

        // May fetch more rows right away if the launch page is already the prefetch point.
        loadMoreVideos();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Closes every open LetterChatAct activity.
        finishLetterChatActivities();

        // Records the signed-in user's first live watch; later launches leave the stored value
        // alone.
        if (AppPreferences.initInstance(AppState.getApplication()).getHasWatchLive(UserSession.getInstance().getUserId()) == 0) {
            AppPreferences.initInstance(AppState.getApplication()).setHasWatchLive(UserSession.getInstance().getUserId(), 1);
        }

        // Takes lasting music-stream audio focus with no listener, so focus loss is never reported
        // back.
        AudioManager audioManager = (AudioManager) AppState.getApplication().getSystemService(AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

    }
    public final void finishLetterChatActivities() {
        ArrayList<Activity> activityList = AppState.getActions().getActivitiesByName("LetterChatAct");
        if (activityList != null && !activityList.isEmpty()) {
            Iterator iterator = activityList.iterator();
            while (iterator.hasNext()) {
                ((Activity) iterator.next()).finish();
            }
        }
    }
    @Override
    public void onDestroy() {
        // Decremented first, so the check below sees 0 only for the last live instance.
        sSelfCount--;
        StringBuilder destroyLog = new StringBuilder();
        destroyLog.append("CMVideoPlayerActivity :: onDestroy() params:  shouldClearData = [");
        destroyLog.append(shouldClearData);
        destroyLog.append("] mVideoDataType = [");
        destroyLog.append(videoDataType);
        destroyLog.append("] sSelfCount = [");
        destroyLog.append(sSelfCount);
        destroyLog.append("] hashCode = [");
        destroyLog.append(this.hashCode());
        destroyLog.append("]");
        destroyLog.toString();
        // Shared rows are wiped only when this was a fresh list, no other player instance remains,
        // and the launch did not come from a previous player.
        if (shouldClearData && sSelfCount == 0 && !getIntent().getBooleanExtra("extra_has_previous", false)) {
            clearTypeData();
            StringBuilder clearLog = new StringBuilder();
            clearLog.append("  onDestroy  clearOtherTypeData mType：");
            clearLog.append(videoDataType);
            clearLog.toString();
        }

        MonitorManager.getInstance().removeMonitor(MonitorManager.TYPE_WATCH_VIDEO_START, this);
        // Uses the current videoDataType, which enterRecommendMode may have changed to "82" after
        // registering its new adapter under that key.
        downloadWrapper.removeAdapter(videoDataType, pagerAdapter);

        if (videoInfo != null) {
            KewlLiveLogger.log(new StringBuilder().append("vid =   ").append(videoInfo.getVid()).toString());
        }

        // Runs before super.onDestroy, while the decor view still supplies a window token.
        fixInputMethodManager();
        TextLineCacheWorkaround.clearTextLineCache();
        // Opens any video queued by the previous player as this one goes away.
        startPendingActivity();
        super.onDestroy();

        // Watch flag values: 1 on start, 2 on stop, 3 for the home or recent-apps key, and 4 after
        // destroy.
        AppPreferences.initInstance(this).setWatchLiveNormalFlag(4);
    }

    /**
     * A close that follows a state-1 change records For You as closed and reports stay type 2 from
     * the recommend fragment. Every close re-enables scroll clearing.
     */
    @Override
    public void onDrawerClosed(@NonNull View view) {
        if (drawerState == 1) {
            AppPreferences.initInstance(this).setCloseForYou(true);
            LiveVideoRecommendForYouFragment fragment = recommendFragment;
            if (fragment != null) {
                fragment.reportStay(2);
            }
        }
        getPlayerFragment().setScrollCanClear(true);
    }

    @Override
    public void onDrawerOpened(@NonNull View view) {
        // Scroll clearing is turned off while the drawer covers the player, and the state tracking
        // restarts from 0.
        getPlayerFragment().setScrollCanClear(false);
        drawerState = 0;
    }

    @Override
    public void onDrawerSlide(@NonNull View view, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int state) {
        // Only state 1 is stored, so later state changes before the close do not erase it;
        // onDrawerOpened resets it.
        if (state == 1) {
            drawerState = state;
        }
    }

    /**
     * Any watch-start notification finishes this instance unless it is already finishing; the
     * method always returns 0.
     */
    @Override
    public int monitorNotify(int event, Object oldVal, Object newVal) {

        if (event == MonitorManager.TYPE_WATCH_VIDEO_START) {
            String.format("monitorNotify  trigger finish %s", hashCode());
            if (!isFinishing()) {
                finish();
            }
        }
        return 0;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        StringBuilder stateLog = new StringBuilder();
        stateLog.append(" CMACT onPageScrollStateChanged  state = ");
        stateLog.append(state);
        stateLog.append(" mCurrentSelectedPage = ");
        stateLog.append(currentPage);
        stateLog.append(" mNewPos = ");
        stateLog.append(newPage);
        stateLog.toString();
        // Returns early once the activity is finishing or destroyed, so no player is started on a
        // dying activity.
        if (isFinish2() || isFinishing() || isDestroyed()) {
            return;
        }

        switch(state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Idle with newPage still equal to currentPage means the scroll came back to the
                // same page, so nothing changes.
                if (currentPage == newPage) {
                    return;
                }
                // startNextVideo makes newPage current and starts its fragment; the first-frame
                // time is then marked on that new fragment.
                startNextVideo();

                if (getPlayerFragment() != null) {
                    getPlayerFragment().markFirstFrameTime();
                }
                StringBuilder pageLog = new StringBuilder();
                pageLog.append("onPageScrollStateChanged::mCurrentSelectedPage");
                pageLog.append(currentPage);
                pageLog.append("   mNewPos::");
                pageLog.append(newPage);
                pageLog.append("   length::");
                pageLog.append(dataManager.liveRoomLastIndex(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1);
                KewlLiveLogger.log("CMVideoPlayerFragment", pageLog.toString());
                StringBuilder idleLog = new StringBuilder();
                idleLog.append("onPageScrollStateChanged::::");
                idleLog.append(state);
                idleLog.toString();
                // Finishes a personal-feed deletion started by handleBackToPreviousPage now that
                // the pager has left the video, then lets the adapter rebuild from the reduced
                // list.
                if (this.isPersonalFeed() && this.needsPageRefresh) {
                    this.refreshVideoList();
                    this.pagerAdapter.dataChanged();
                    currentPage = newPage;
                    needsPageRefresh = false;
                    StringBuilder deleteLog = new StringBuilder();
                    deleteLog.append("onPageScrollStateChanged::del::");
                    deleteLog.append(currentVideoId);
                    deleteLog.append("    mCurrentSelectedPage:  ");
                    deleteLog.append(currentPage);
                    deleteLog.append("------mCmVideoPlayerAdapter.getCount()");
                    deleteLog.append(pagerAdapter.getCount());
                    deleteLog.toString();
                }
                break;
            // A drag makes the current fragment report its page stay before the page may change.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (playerFragment != null) {
                    playerFragment.reportPageStay();
                    break;
                }

                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        KewlLiveLogger.log("CMVideoPlayerFragment", new StringBuilder().append(" CMACT onPageSelected  position = ").append(position).toString());
        newPage = position;
        // Skipped during a switchToPage rebuild and on the very first selection when initialPage
        // is not 0. Otherwise the old fragment's playback and session stop, and playback for the
        // new video is launched before the scroll settles.
        if (!isPageChanging && (pageSelectCount != 0 || initialPage == 0)) {
            if (getPlayerFragment() != null) {
                getPlayerFragment().stopPlayback();
                getPlayerFragment().stopVideoSession();
            }
            VideoDataInfo info = dataManager.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, newPage);
            if (info != null) {
                LiveVideoPlayerFragment.launchPlayback(getBaseContext(), info, getIntent(), true);
            }

            // Scrolling is turned off while the new video starts.
            if (viewPager != null) {
                viewPager.setIsCanScroll(false);
            }
        }

        // Counted after the check above. With initialPage 3, the first call sees 0 and skips, and
        // the second sees 1 and runs. updateIntentVideoInfo first runs on that second call, once
        // the count becomes 2.
        pageSelectCount++;
        markUnreadUser(position);
        // The intent's video is replaced from the second selection onward, or from the first when
        // initialPage is 0.
        if (pageSelectCount > 1 || initialPage == 0) {
            updateIntentVideoInfo(position);
        }

    }

    /**
     * Clears isPageChanging so that a recommend switch cut short by leaving the screen does not
     * stop later selections from restarting playback.
     */
    @Override
    public void onPause() {
        isInBackground = true;
        isPageChanging = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 125 and 123 go to a ReportAndAppealDialog, matched by its class-name tag. When
        // none is found, and for all other codes, the player fragment receives them.
        if (requestCode == 125 || requestCode == 123) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && TextUtils.equals(f.getTag(), ReportAndAppealDialog.class.getName())) {
                    f.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    return;
                }
            }
        }
        if (playerFragment != null) {
            playerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onResume() {
        isInBackground = false;
        super.onResume();
    }

    /**
     * After the base class saves state, the entry under getSaveFragmentTagName is removed from the
     * bundle, so a recreated activity does not get it back. An empty tag leaves the bundle as it
     * is.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        String tag = getSaveFragmentTagName();
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        outState.remove(tag);
    }

    @Override
    public void onStart() {
        isInBackground = false;
        super.onStart();

        AppPreferences.initInstance(this).setWatchLiveNormalFlag(1);
    }

    @Override
    public void onStop() {
        isInBackground = true;
        super.onStop();

        AppPreferences.initInstance(this).setWatchLiveNormalFlag(2);
    }

    /**
     * Home and recent apps both mark the activity as backgrounded and set watch flag 3; screen off
     * only marks it backgrounded.
     */
    @Override
    public void dealHomeKey() {
        super.dealHomeKey();
        isInBackground = true;
        AppPreferences.initInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void dealRecentApps() {
        super.dealRecentApps();
        isInBackground = true;
        AppPreferences.initInstance(this).setWatchLiveNormalFlag(3);
    }

    @Override
    public void dealScreenOff() {
        super.dealScreenOff();
        isInBackground = true;
    }

    /**
     * Calls the input method manager's windowDismissed with this window's token through
     * reflection; if that method is absent, the call is silently skipped.
     */
    public final void fixInputMethodManager() {
        Object inputmanager = this.getSystemService(Context.INPUT_METHOD_SERVICE);
        invokePrivateMethod(inputmanager, "windowDismissed", new ReflectArg(this.getWindow().getDecorView().getWindowToken(), IBinder.class));
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Allows -1 and any code within 16 bits. For example, 0x10000 has bit 16 set and throws,
        // while 123 passes. This keeps the upper-bits test in onActivityResult meaningful.
        if (requestCode != -1 && (~((1 << 16) - 1) & requestCode) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        // Only the player fragment goes through the fragment-tagged path. Other fragments start
        // with a plain code, so their results come back with zero upper bits and onActivityResult
        // hands them to the player fragment.
        if (fragment instanceof LiveVideoPlayerFragment) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Pairs an argument with the parameter type to look up, because the value's runtime class
     * would not match getDeclaredMethod; an example is a concrete token class passed for an
     * IBinder parameter.
     */
    public static final class ReflectArg {
        public final Object value;
        public final Class type;

        public ReflectArg(Object value, Class type) {
            this.value = value;
            this.type = type;
        }

        public Object getValue() {
            return value;
        }

        public Class getType() {
            return type;
        }
    }

    /**
     * The drawer can be dragged only while the player fragment shows the For You slide; with no
     * fragment it stays put.
     */
    @Override
    public boolean shouldSlide() {
        return canSlideDrawer();
    }

    public LiveVideoRecommendForYouFragment getRecommendFragment() {
        // Created once and then reused. It needs playerFragment already set, since that fragment's
        // video seeds the list.
        if(recommendFragment == null) {
            // A tapped item reaches switchToPage through onRecommendVideoSelected. While recommend
            // mode is on, that only moves the pager.
            recommendFragment = LiveVideoRecommendForYouFragment.newInstance(playerFragment.getVideoInfo(), downloadWrapper, (info, bitmap, position) -> onRecommendVideoSelected(info, bitmap, position), new LiveVideoRecommendForYouFragment.RecommendFragmentListener() {
                @Override
                public void onPositionSelected(int position) {
                    // Turns recommend mode off before switchToPage, which therefore turns it back
                    // on and rebuilds the pager through enterRecommendMode at that position.
                    if (LiveVideoPlayerActivity.isRecommendShowingOf(LiveVideoPlayerActivity.this)) {
                        LiveVideoPlayerActivity.setRecommendShowingOf(LiveVideoPlayerActivity.this, false);
                        LiveVideoPlayerActivity.switchToPageOf(LiveVideoPlayerActivity.this, position);
                    }
                }

                @Override
                public void onClose() {
                    LiveVideoPlayerActivity.this.onForYouShow();
                }
            });
        }
        return recommendFragment;
    }

    /**
     * Gives the player fragment's panel manager, or null before a fragment exists.
     */
    @Override
    public PanelManager getPanelManager() {
        LiveVideoPlayerFragment fragment = this.playerFragment;
        return fragment!=null ? fragment.getManagerImpl() : null;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onForYouHide() {
        // Opens the For You drawer only when sliding is allowed.
        if(this.drawerLayout != null && this.shouldSlide()) {
            this.drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    public boolean canSlideDrawer() {
        return this.playerFragment != null && this.playerFragment.isForYouSlideShowing();
    }


    public CheckInResult getCheckInResult() {
        return checkInResult;
    }

    public int getOrientationMode() {
        return orientationMode;
    }

    public LiveVideoPlayerFragment getPlayerFragment() {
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

    public int getSourceType() {
        return sourceType;
    }

    public int getNewPage() {
        return newPage;
    }

    public int getAutoAdvanceCount() {
        return autoAdvanceCount;
    }

    public String getVideoDataType() {
        return videoDataType;
    }

    /**
     * Byte value of extra_stem_from, stored before super.onCreate.
     */
    public byte getPageFrom() {
        return mPageFrom;
    }

    /**
     * Sets isPageChanging first so that the onPageSelected this causes does not stop and relaunch
     * playback. The first call rebuilds the pager in recommend mode; once recommend mode is on,
     * later calls only move the page.
     */
    public final void switchToPage(int position) {
        isPageChanging = true;
        if (!isRecommendShowing) {
            isRecommendShowing = true;
            enterRecommendMode(position);
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    public final void enterRecommendMode(int position) {
        // The old adapter is removed while videoDataType still holds the old key; doing this after
        // the switch would leave it registered on the old list.
        downloadWrapper.removeAdapter(videoDataType, pagerAdapter);
        // Source 82 makes loadMoreVideos request the For You list for the playing video.
        sourceType = 82;
        videoDataType = "" + sourceType;
        this.initialPage = position;
        // The new adapter starts at the chosen position and is flagged to refresh. It is
        // registered under "82" before the player fragment is taken from it.
        pagerAdapter = new CMVideoPlayerAdapter(getSupportFragmentManager(), this.initialPage, cardVideoIndex, videoDataType, isPersonalFeed(), this);
        pagerAdapter.setNeedRefresh(true);
        downloadWrapper.addAdapter(videoDataType, pagerAdapter);
        playerFragment = pagerAdapter.getCurrentFragment();
        // Same wiring order as onCreate: the fragment gets the pager before the adapter is
        // attached, and the listener is set before the selection.
        playerFragment.viewPager = viewPager;
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(this.initialPage);
        currentPage = this.initialPage;
    }

    /**
     * Stores the video at position in the launch intent when it is live, or playable and not a
     * recording. Later readers of getIntent, such as the launchPlayback call in onPageSelected,
     * then see it. A missing or recorded video leaves the extra unchanged.
     */
    public final void updateIntentVideoInfo(int position) {
        VideoDataInfo info = dataManager.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, position);
        if (info == null) {
            return;
        }
        if (info.isLiving() || info.isPlayable() && !info.isRecording()) {
            getIntent().putExtra("extra_video_info", info);
        }
    }

    /**
     * Keyed on mPageFrom, so it stays as launched even after enterRecommendMode moves sourceType
     * to 82.
     */
    public boolean isPersonalFeed() {
        return (mPageFrom == 29);
    }

    /**
     * True only after startNextVideo has run and moved to a higher index, for example from 3 to 4.
     */
    public boolean isSwipeForward() {
        return pageAction == 4 && previousPage < currentPage;
    }

    public void setCurrentVideoId(String currentVideoId) {
        this.currentVideoId = currentVideoId;
    }

    /**
     * Releases every player holder, then posts onStopPlayback to mBaseHandler. The Runnable looks
     * up playerFragment when it runs, after super.finish has returned, so it stops whichever
     * fragment is current at that point.
     */
    @Override
    public void finish() {
        KewlPlayerVideoHolder.releaseAllHolders();
        if (playerFragment != null && playerFragment.isAdded()) {
            mBaseHandler.post(new Runnable() {
                @Override
                public void run() {
                    LiveVideoPlayerActivity.getPlayerFragmentOf(LiveVideoPlayerActivity.this).onStopPlayback();
                }
            });
        }

        super.finish();
    }
    /**
     * Moves the pager to currentPage, which may lag newPage until the scroll goes idle.
     */
    public void scrollToCurrentPage() {
        if (viewPager != null) {
            viewPager.scrollToItem(currentPage);
        }
    }
    public final void startPendingActivity() {
        // Runs only for a player opened with hasPrevious, only while a queued intent exists, and
        // only when the source is not 2.
        if (this.hasPrevious && LiveVideoPlayerFragment.pendingIntent != null && this.sourceType != 2) {
            Intent pending = LiveVideoPlayerFragment.pendingIntent;
            int from = pending.getIntExtra("extra_stem_from", 0);
            VideoDataInfo pendingInfo = pending.getParcelableExtra("extra_video_info");
            // Without video info, the queued intent is left in place.
            if (pendingInfo == null) return;
            // The queued intent is consumed before starting, so it runs once; a recording is
            // dropped after being consumed.
            LiveVideoPlayerFragment.pendingIntent = null;
            hasPrevious = false;
            new StringBuilder(" startCMActivity  mDownLoadWrappwer:").append(this.downloadWrapper).toString();
            if (pendingInfo.isRecording()) return;
            // Source 18 restarts with its keyword; all other sources go through the shared
            // downloadWrapper with their own source number.
            if (from == 18) {
                String word = pending.getStringExtra("extra_key_word");
                LiveVideoPlayerFragment.startVideoWithKeyword(this, pendingInfo, this.downloadWrapper, null, 18, word);
                return;
            }
            LiveVideoPlayerFragment.startWatchVideoWithWrapper(this, pendingInfo, this.downloadWrapper, null, from);
        }
    }

    public final void startNextVideo() {
        // Records the move: pageAction becomes 4, previousPage takes the old current page, and
        // currentPage takes the page just selected. The old fragment is stopped before
        // playerFragment is replaced.
        pageAction = 4;
        previousPage = currentPage;
        currentPage = newPage;
        final EventBuilder event;
        if(playerFragment != null) {
            playerFragment.stopPlayer();
        }

        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  triggerStopPlayer end");
        playerFragment = pagerAdapter.getFragmentByPos(currentPage);
        // When no fragment exists at the new position, the activity ends after building the slide
        // batch event.
        if(playerFragment == null) {
            BatchEvent.createBatch("lm_android_slide").putString("uid", UserSession.getInstance().getUserId());
            finish();
            return;
        }

        // Fragments created by the adapter may not have the pager yet.
        if(playerFragment.viewPager == null) {
            playerFragment.viewPager = viewPager;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  changeFragmentToTriggerPlayer start  ");

        // bindVideoInfo starts the new page's video, and loadMoreVideos then checks whether this
        // page is the prefetch point.
        bindVideoInfo(newPage);
        loadMoreVideos();
        // videoInfo is the launch video and is not reassigned here, so these branches follow the
        // launch video's kind, not the new page's.
        if(videoInfo != null && videoInfo.isRecording()) {
            ++this.autoAdvanceCount;
            // Action 10 is used for a move to a higher index and 9 otherwise; for example, moving
            // from 3 to 4 gives 10.
            byte kid = 9;
            if(previousPage < currentPage) {
                kid = 10;
            }

            if(playerFragment != null && playerFragment.getChatFraSdk() != null) {
                playerFragment.getChatFraSdk().report_kewl_video_action(kid);
            }
        }

        if(videoInfo != null && !videoInfo.isRecording()) {
            event = new ClientEvent("kewl_gestures");
            // Gesture kid is 1 for a move to a higher index and 2 for staying or going back.
            byte gestureKid = 1;
            if(previousPage >= currentPage) {
                gestureKid = 2;
            }

            event.putInt("kid", ((int)gestureKid));
            event.putInt("errorcode", 0);
            event.putString("hostid", "");
            event.putString("hostid", "");
            event.putString("liveid2", "");
            event.putString("userid2", UserSession.getInstance().getUserId());
            event.putInt("data", 0);
            event.send();
        }
        // Ends any switchToPage still in progress.
        isPageChanging = false;
    }

    /**
     * Requests the next page of the current list once the user gets close to its end.
     */
    public void loadMoreVideos() {
        // Runs for a live launch video, or for a recorded one unless the source is 3, because &&
        // binds before ||.
        if (videoInfo.isLiving() || videoInfo.isRecording() && this.sourceType != 3) {
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.LIVE_ROOM;
            int count = dataManager.liveRoomLastIndex(type, videoDataType);
            // Prefetch point: lists with more than 5 entries fetch when currentPage equals
            // liveRoomLastIndex minus 5, and smaller lists at minus 1. With 20, page 15 triggers;
            // with 4, page 3 triggers. Only that exact page triggers, not the pages after it.
            int preloadOffset = count > 5 ? 5 : 1;
            if (currentPage == dataManager.liveRoomLastIndex(type, videoDataType) - preloadOffset) {
                // Each source has its own request. Most pass dataManager.getCountOf for their key
                // as the paging position, with mainHandler for the reply.
                int from = this.sourceType;
                if (from == 1) {
                    downloadWrapper.queryMainPageInfo(mainHandler, false, dataManager.getCountOf(videoDataType), 30, 10, 1, LiveGenderHelper.getLiveGenderSexParameter(), "", null);
                } else if (from == 10) {
                    // Source 10 fetches nothing more when the launch video is a recording.
                    if (!videoInfo.isRecording()) {
                        downloadWrapper.queryFollowVideoInfo(mainHandler, false, dataManager.getCountOf(videoDataType), 30, 10);
                    }
                } else if (from == 79) {
                    downloadWrapper.queryRecentlyVideoInfo(mainHandler, playerFragment.getVideoInfo(), false, dataManager.getCountOf(videoDataType), 30, 10, null);
                } else if (from == 9) {
                    downloadWrapper.queryNewVideoInfo(mainHandler, false, dataManager.getCountOf(videoDataType), 30, String.valueOf(stemSex), 10, null);
                } else if (from == 11) {
                    downloadWrapper.queryNearbyVideoInfo(mainHandler, false, dataManager.getCountOf(videoDataType), 30, stemSex, 10, LocationService.getInstance().getLastLocation(), null);
                } else if (from == 13) {
                    // As VideoNearbyFra lists page 13: the nearby list in the Twoo flavor, else hot new lives.
                    if (CommonsSDK.isTwooFlavor()) {
                        downloadWrapper.queryNearbyVideoInfo(mainHandler, false, dataManager.getCountOf(videoDataType), 30, stemSex, 10, LocationService.getInstance().getLastLocation(), null);
                    } else {
                        downloadWrapper.queryHotNewLive(mainHandler, false, dataManager.getCountOf(videoDataType), null);
                    }
                } else if (from == 16) {
                    downloadWrapper.queryGlobalVideoInfo(mainHandler, false, dataManager.getCountOf(videoDataType), 30, this.startCountry, String.valueOf(stemSex), 0);
                } else if (from == 7) {
                    // Passes true as the first flag only when an existing wrapper supplied the
                    // list and getCountOf gives 1.
                    downloadWrapper.searchTopicVideo(mainHandler, !shouldClearData && dataManager.getCountOf(videoDataType) == 1, topicId, dataManager.getCountOf(videoDataType), 10);
                } else if (from == 6) {
                    downloadWrapper.searchTagVideo(mainHandler, dataManager.getCountOf(videoDataType) == 1, keyWord, dataManager.getCountOf(videoDataType), 10);
                } else if (from == 22) {
                    downloadWrapper.queryHomeShortVideo(mainHandler, false, dataManager.getCountOf("22"), 20, null);
                } else if (from == 34) {
                    String feedKey = HomePageDataMgr.shortVideoKey(videoDataType);
                    downloadWrapper.queryTagShortVideo(mainHandler, false, dataManager.getCountOf(feedKey), 20, keyWord, feedKey);
                } else if (from == 27) {
                    downloadWrapper.queryTalentVideoList(mainHandler, dataManager.getCountOf("" + this.sourceType) == 1, dataManager.getCountOf("" + this.sourceType), 30);
                } else if (from == 25) {
                    downloadWrapper.queryBoyVideoList(mainHandler, dataManager.getCountOf("" + this.sourceType) == 1, dataManager.getCountOf("" + this.sourceType), 30);
                } else if (from == 26 || from == 108) {
                    downloadWrapper.queryGirlVideoList(mainHandler, dataManager.getCountOf("" + this.sourceType) == 1, dataManager.getCountOf("" + this.sourceType), 30, 0, "" + this.sourceType);
                } else if (from == 28) {
                    // Source 28 pages by the user's own tab key.
                    int pageIndex = dataManager.getCountOf(dataManager.tabKey(videoInfo.getUserId()));
                    downloadWrapper.queryUserShortVideo(mainHandler, videoInfo.getUserId(), pageIndex);
                } else if (from == 29) {
                    // Sources 29 and 30 request the same personal feed, with 5 and 3 as the type
                    // argument.
                    String feedKey = HomePageDataMgr.shortVideoKey(videoDataType);
                    int pageIndex = dataManager.getCountOf(feedKey);
                    downloadWrapper.queryPersonalFeed(mainHandler, pageIndex, videoInfo.getUserId(), 5, feedKey);
                } else if (from == 30) {
                    String feedKey = HomePageDataMgr.shortVideoKey(videoDataType);
                    int pageIndex = dataManager.getCountOf(feedKey);
                    downloadWrapper.queryPersonalFeed(mainHandler, pageIndex, videoInfo.getUserId(), 3, feedKey);
                } else if (from == 35) {
                    int pageIndex = dataManager.getCountOf("35");
                    downloadWrapper.queryRecommendShortVideo(mainHandler, false, pageIndex, 20);
                } else if (from == 37) {
                    int pageIndex = dataManager.getCountOf("37");
                    downloadWrapper.querShortVideoActivity(mainHandler, false, pageIndex, 20, keyWord);
                } else if (from == 42) {
                    int pageIndex = dataManager.getCountOf("42");
                    downloadWrapper.queryPlaygroundInfo(mainHandler, false, pageIndex, 30, 4);
                } else if (from == 50) {
                    int pageIndex = dataManager.getCountOf("50");
                    downloadWrapper.querySearchInterestVideo("50", false, mainHandler, 1792, pageIndex, 9, 1);
                } else if (from == 52) {
                    int pageIndex = dataManager.getCountOf("52");
                    downloadWrapper.querySearchInterestVideo("52", false, mainHandler, 501, pageIndex, 9, 2);
                } else if (from == 51) {
                    int pageIndex = dataManager.getCountOf("51");
                    downloadWrapper.queryHotLiveVideoList(mainHandler, false, pageIndex, 30);
                } else if (from == 58) {
                    downloadWrapper.queryGameTopicVideo(mainHandler, false, topicId, dataManager.getCountOf(videoDataType), 30);
                } else if (from == 61) {
                    int pageIndex = dataManager.getCountOf("61");
                    downloadWrapper.queryPKVideoList(1, mainHandler, false, pageIndex, 30, "" + this.sourceType, 101, null);
                } else if (from == 66) {
                    int pageIndex = dataManager.getCountOf("66");
                    downloadWrapper.queryNineVcallVideoList(1, mainHandler, false, pageIndex, 30, "" + this.sourceType, 101, null);
                } else if (from == 69) {
                    int pageIndex = dataManager.getCountOf("" + this.sourceType);
                    downloadWrapper.queryPKVideoList(2, mainHandler, false, pageIndex, 30, "" + this.sourceType, 101, null);
                } else if (from == 70) {
                    int pageIndex = dataManager.getCountOf("" + this.sourceType);
                    downloadWrapper.queryNineVcallVideoList(2, mainHandler, false, pageIndex, 30, "" + this.sourceType, 101, null);
                } else if (from == 106) {
                    int pageIndex = dataManager.getCountOf("" + this.sourceType);
                    // Sources 106 and 75 only continue an existing query, and only when getCountOf
                    // is above 1.
                    if (pageIndex > 1) {
                        WorldListParameter.Parameter parameter = WorldListParameter.getInstance().getParameter();
                        downloadWrapper.continueQueryWorldCurrentRankList(mainHandler, pageIndex, parameter.listKey, parameter.currentNum, parameter.supplement, parameter.originalPage);
                    }
                } else if (from == 112) {
                    int pageIndex = dataManager.getCountOf("" + this.sourceType);
                    downloadWrapper.queryAudioList("" + this.sourceType, false, pageIndex, 30, mainHandler, null);
                } else if (from == 75) {
                    int pageIndex = dataManager.getCountOf("" + this.sourceType);
                    if (pageIndex > 1) {
                        downloadWrapper.continueQueryAroundMsg(mainHandler, pageIndex, false);
                    }
                } else if (from == 82) {
                    // Uses the playing fragment's video, not the launch video, as the For You
                    // seed.
                    VideoDataInfo info = playerFragment.getVideoInfo();
                    downloadWrapper.queryRecommentForYouList(mainHandler, info.getVid(), info.getUserId(), "" + this.sourceType, false, dataManager.getCountOf("" + this.sourceType), 30, null);
                } else if (from != 5 && from != 15 && from != 12 && from != 18 && from != 24 && from != 31
                        && from != 45 && from != 43 && from != 46 && from != 47 && from != 48 && from != 57
                        && from != 59 && from != 60 && from != 62 && from != 64 && from != 67 && from != 68
                        && from != 71 && from != 74 && from != 111 && from != 113) {
                    // The sources excluded above load nothing from here; all others use the generic query.
                    downloadWrapper.queryOtherPageInfo(mainHandler, from, false, dataManager.getCountOf(videoDataType), 30, 10, activityCallback);
                }
            } else if (this.sourceType == 28 && !dataManager.containsPendingId(videoInfo.getUserId())) {
                downloadWrapper.queryUserShortVideo(mainHandler, videoInfo.getUserId(), 1);
            }
        }
    }

    public boolean isShortVideoAutoPlay() {
        return autoPlayEnabled;
    }

    /**
     * The dialog showing on top of the room (the last showing DialogFragment's), or null: room
     * guides wait while one covers the screen.
     */
    public android.app.Dialog getTopDialog() {
        // Fragments that are not dialogs, dialogs not yet built and dialogs no longer showing are
        // all skipped while scanning.
        android.app.Dialog top = null;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) f).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    top = dialog;
                }
            }
        }
        return top;
    }

    /**
     * Holds the activity weakly, so a pending download reply does not keep it alive. isAvailable
     * is false once the activity has been collected, is finishing or is destroyed.
     */
    public static class WeakActivityChecker implements AvailabilityCheck {
        public WeakReference<LiveVideoPlayerActivity> activityRef;

        public WeakActivityChecker(LiveVideoPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public boolean isAvailable() {
            if (this.activityRef == null) return false;

            LiveVideoPlayerActivity activity = this.activityRef.get();

            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }
    }
}
