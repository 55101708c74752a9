/*
 * Plays a vertically swiped list of videos or live rooms, one pager page per item, taken from the
 * shared HomePageDataMgr list stored under the key held in videoDataType. onCreate reads the
 * launch intent, finds or inserts the starting item in that list, builds the pager adapter and
 * asks VideoListDownloadWrapper for more items when the last page is on screen. A page change runs
 * in two steps: onPageSelected records the position in newPage and calls
 * CMVideoPlayerFragment.startPlay for that item, then onPageScrollStateChanged, once scrolling is
 * idle, calls switchToPage to stop the old fragment, bind the new one and request more data. The
 * static instanceCount and the shouldClearData flag decide whether the shared list is wiped on
 * create and destroy, and onDestroy may open a player queued in
 * CMVideoPlayerFragment.previousIntent.
 */
package com.cmcm.cmlive.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cmcm.cmlive.activity.CMVideoPlayerFragment;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.dynamic.presenter.bo.UserBO;
import com.cmcm.homepage.presenter.HomePageDataMgr;
import com.cmcm.homepage.presenter.bo.CardDataBO;
import com.cmcm.kewlplayer.KewlPlayerVideoHolder;
import com.cmcm.livesdk.R;
import com.cmcm.user.IActivityLifeCallBack;
import com.cmcm.user.SelectedMenu;
import com.cmcm.user.VideoListDownloadWrapper;
import com.cmcm.user.VideoListFragment;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.checkin.presenter.info.CheckInResult;
import com.cmcm.util.LocationUtil;
import com.cmcm.util.MonitorManager;
import com.cmcm.util.TextLineCacheWorkaround;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.cmvideo.chat.manager.ILiveContext;
import com.torrovex.cmvideo.chat.manager.ILiveContextWrapper;
import com.torrovex.tasksystem.TaskBaseActivity;

import com.kewl.cmlive.activity.callback.FinishRunnable;
import com.kewl.cmlive.activity.callback.PlayerHandler;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CMVideoPlayerActivity extends TaskBaseActivity implements ViewPager.OnPageChangeListener, MonitorManager.IMonitor, ILiveContextWrapper {
    public static String TAG = "CMVideoPlayerActivity";
    public VideoDataInfo videoInfo = null;
    public CMVideoPlayerFragment currentFragment = null;
    public CMVideoPlayerAdapter adapter = null;
    public HomePageDataMgr dataMgr = null;
    public DirectionalViewPager viewPager;

    public int initialPage = 0;
    public int currentPage = 0;
    public int playCount;
    /**
     * Field initialisers build videoDataType from the default stemFrom, giving "1"; onCreate
     * overwrites both from the intent.
     */
    public int stemFrom = 1;
    public String videoDataType = "" + stemFrom;

    public AtomicBoolean pendingFlag = new AtomicBoolean(false);
    /**
     * onCreate replaces this with the "extra_stem_sex" extra, or -1 when absent; it is passed as a
     * filter to the hot, location and country list requests.
     */
    public int selectedSex = SelectedMenu.All.mType;
    public int cardVideoIndex = 0;
    public HomePageDataMgr homeDataMgr = HomePageDataMgr.getInstance();
    public VideoListDownloadWrapper downloadWrapper = new VideoListDownloadWrapper();
    public String startCountry;
    public int topicId;
    public String keyWord;
    public boolean shouldClearData;
    public CheckInResult checkInResult;
    public boolean shortVideoAutoPlay;
    /**
     * previousPage and pageSwitchState are written only by switchToPage, which sets the state to
     * 4; isNextPageTransition reads both.
     */
    public int previousPage;
    public int pageSwitchState;
    /**
     * Id read from "extra_player_video_download" and used to take a prepared
     * VideoListDownloadWrapper; 0 means none was passed, so this activity keeps its own wrapper
     * and clears the list.
     */
    public int mHashCode;

    /**
     * Holds one of the two constants below; ORIENTATION_LANDSCAPE has no initialiser and so is 0,
     * while portrait is 1.
     */
    public int orientation = 1;
    public static int ORIENTATION_PORTRAIT = 1;
    public static int ORIENTATION_LANDSCAPE;
    public String cachedText = "";
    public String videoId = "";
    /**
     * When true, onCreate and onDestroy skip clearing the shared list, and launchPendingFragment
     * may open the queued player; that method resets it to false once consumed.
     */
    public boolean hasPrevious = false;
    /**
     * Read when scrolling goes idle in live-room mode: if set, the item whose id is in videoId is
     * removed from the list and the flag is reset.
     */
    public boolean needsDeletion = false;
    public boolean isInBackground;
    /**
     * Set only while currentFragment.handleBackPress runs, so a nested onBackPressed call from the
     * fragment takes the finishing branch instead of looping back into the fragment.
     */
    public boolean backPressed = false;
    /**
     * newPage is the last position reported by onPageSelected and is returned in the back-press
     * result; selectionCount counts onPageSelected calls and lets the first programmatic selection
     * be skipped.
     */
    public int newPage = 0;
    public int selectionCount = 0;
    public static Activity currentActivity;
    /**
     * Passed to the fallback list request so the downloader can check, through a weak reference,
     * whether this activity is still usable.
     */
    public IActivityLifeCallBack lifeCallBack = new ActivityLifeCallBackImpl(this);
    /**
     * Receives the results of every list request issued by requestVideoList.
     */
    public Handler mHandler = new PlayerHandler(this);

    /**
     * Calls a declared method by name through reflection; a null sender does nothing, and null
     * typedObjects calls the no-argument overload.
     */
    public static void invokeMethod(Object sender, String methodName, TypedObject... typedObjects) {

        if (sender == null) {
            return;
        }

        try {
            // A null argument array maps to zero-length type and value arrays, so
            // getDeclaredMethod looks up the no-argument method.
            Class[] paramTypes = null;
            if (typedObjects == null) {
                paramTypes = new Class[0];
            } else {
                paramTypes = new Class[typedObjects.length];
            }

            Object[] params = null;
            if (typedObjects == null) {
                params = new Object[0];
            } else {
                params = new Object[typedObjects.length];
            }

            if (typedObjects != null) {
                int index = 0;
                // Copies each pair's declared type and value by index; a null element throws
                // inside the try and the call is dropped.
                for (int len = paramTypes.length; index < len; ++index) {
                    paramTypes[index] = typedObjects[index].getType();
                    params[index] = typedObjects[index].getObject();
                }
            }

            Class<?> clazz = sender.getClass();
            // getDeclaredMethod searches only the sender's own runtime class, not its
            // superclasses, so a method inherited from a parent is not found and the call silently
            // does nothing.
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            // Any failure, whether the method is missing, inaccessible or throws, is caught below
            // and ignored, so the call has no effect on the caller's flow.
            method.invoke(sender, params);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Pairs a value with the parameter type used for method lookup, needed because the value may
     * be null or its runtime class may be a subclass of the declared parameter type.
     */
    public static final class TypedObject {
        public final Object object;
        public final Class type;

        public TypedObject(Object obj, Class type) {
            this.object = obj;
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
     * Invokes windowDismissed on the input method service object with this window's decor view
     * token via invokeMethod; it is called from onDestroy, and if that method does not exist on
     * the service's class nothing happens.
     */
    private void hideInputMethod() {
        // Tell the input method service that this window is gone
        Object service = this.getSystemService(INPUT_METHOD_SERVICE);
        IBinder token = this.getWindow().getDecorView().getWindowToken();
        invokeMethod(service, "windowDismissed", new TypedObject[]{new TypedObject(token, IBinder.class)});
        new TypedObject(null, View.class);
    }

    /**
     * Task-level pause and stop mark the activity as in background just like onPause and onStop;
     * only onResume and onStart clear the flag again.
     */
    @Override
    public void onTaskPaused() {
        super.onTaskPaused();
        isInBackground = true;
    }

    @Override
    public void onTaskStopped() {
        super.onTaskStopped();
        isInBackground = true;
    }

    /**
     * Static form of getCurrentFragment; it does not check the activity argument for null.
     */
    public static CMVideoPlayerFragment getFragment(CMVideoPlayerActivity activity) {
        return activity.currentFragment;
    }

    public String getVideoDataType() {
        return videoDataType;
    }

    /**
     * Delegates to the page currently playing; null until a fragment exists or after switchToPage
     * finds none.
     */
    @Override
    public ILiveContext getLiveContext() {
        if (currentFragment != null) {
            return currentFragment.getLiveContext();
        }
        return null;
    }

    /**
     * Static count of instances between onCreate and onDestroy, shared by all player activities;
     * onDestroy clears the shared list only when it drops to 0.
     */
    public static int instanceCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // liveStemFrom is inherited and set before super.onCreate so it is already in place while
        // the base setup runs; isLiveRoomType compares it with 29, and the adapter below is built
        // with that result.
        liveStemFrom = (byte) getIntent().getIntExtra("extra_stem_from", 0);
        super.onCreate(savedInstanceState);
        // Incremented before any early return so the decrement in onDestroy stays balanced even
        // when the activity finishes here.
        instanceCount++;
        // Without the native player libraries the activity shows a toast and finishes before
        // registering the monitor or setting the layout.
        if (!KewlPlayerVideoHolder.sLibrariesLoaded) {
            showToast(R.string.init_error_player_try_toast);
            finish();
            return;
        }
        // Registers for typeTwo notifications, which handle() answers by finishing; the
        // registration is removed in onDestroy.
        MonitorManager.getInstance().addMonitor(MonitorManager.typeTwo, this);
        setContentView(R.layout.cmvideo_player_activity);
        dataMgr = HomePageDataMgr.getInstance();
        stemFrom = getIntent().getIntExtra("extra_stem_from", 0);
        topicId = getIntent().getIntExtra("extra_topic_id", 0);
        keyWord = getIntent().getStringExtra("extra_key_word");
        videoDataType = getIntent().getStringExtra("extra_video_from");
        videoInfo = getIntent().getParcelableExtra("extra_video_info");
        hasPrevious = getIntent().getBooleanExtra("extra_has_previous", false);
        cardVideoIndex = getIntent().getIntExtra("card_video_index", 0);
        checkInResult = getIntent().getParcelableExtra("extra_checkin_result");
        shortVideoAutoPlay = getIntent().getBooleanExtra("extra_short_video_auto_play", false);

        // Derives the list key: stemFrom 9 with no "extra_video_from" gives "9", while stemFrom 6,
        // 18 or 60 use the keyword, so each search term gets its own list.
        if (TextUtils.isEmpty(videoDataType)) {
            videoDataType = "" + stemFrom;
        }
        if (stemFrom == 6 || stemFrom == 18 || stemFrom == 60) {
            videoDataType = keyWord;
        }
        mHashCode = getIntent().getIntExtra("extra_player_video_download", 0);
        VideoListDownloadWrapper wrapper = VideoListDownloadWrapper.takeWrapperById(mHashCode);
        // With id 0 the list is treated as owned by this activity and cleared; with a nonzero id
        // the list was filled by the caller and kept, and the passed wrapper replaces the default
        // one when it was found.
        if (mHashCode == 0) {
            shouldClearData = true;
        } else {
            if (wrapper != null) {
                downloadWrapper = wrapper;
            }
            shouldClearData = false;
        }
        Log.d("player_life", "CMVideoPlayerActivity :: onCreate() params: shouldClearData = [" + shouldClearData + "] mVideoDataType = [" + videoDataType + "] sSelfCount = [" + instanceCount + "] hashCode = [" + hashCode() + "]");
        // Clears only a fresh list, and not when a previous player is queued for relaunch.
        if (shouldClearData) {
            if (!getIntent().getBooleanExtra("extra_has_previous", false)) {
                clearVideoData();
                Log.e(TAG, "  onCreate  clearOtherTypeData   mType:" + videoDataType);
            }
        }

        selectedSex = getIntent().getIntExtra("extra_stem_sex", -1);
        this.startCountry = getIntent().getStringExtra("extra_start_country");

        String replayVideoId = getIntent().getStringExtra("extra_replay_video_id");
        // Replay path, used only when no parcelable item was passed: builds a minimal item from
        // the id with status 0 if maybe online else 1, and type 10 for audio live else 1, then
        // appends it to the list. With neither an item nor an id the activity finishes.
        if (!TextUtils.isEmpty(replayVideoId) && videoInfo == null) {
            boolean isOnlive = getIntent().getBooleanExtra("extra_maybe_online", false);
            boolean isAudiolive = getIntent().getBooleanExtra("extra_notification_audio_live", false);
            videoInfo = new VideoDataInfo("");
            videoInfo.attrs.access_vid(replayVideoId, 2);
            videoInfo.attrs.access_status(isOnlive ? 0 : 1, 2);
            videoInfo.attrs.access_vtype(isAudiolive ? 10 : 1, 2);
            videoInfo.build();
            dataMgr.addData(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, videoInfo);
        } else {
            if (videoInfo == null) {
                finish();
                return;
            }
        }

        IjkMediaPlayer.loadLibrariesOnce(null, getApplicationContext());
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        viewPager = findViewById(R.id.cmvideo_player_pager);
        // Orientation 1 makes the pager swipe vertically.
        viewPager.setOrientation(1);
        // Looks up the starting item in the list; if it is absent (-1) the item is appended and
        // the index addData returns becomes the start page.
        initialPage = dataMgr.indexOf(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, videoInfo);
        if (initialPage == -1) {
            initialPage = dataMgr.addData(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, videoInfo);
        }
        adapter = new CMVideoPlayerAdapter(getSupportFragmentManager(), initialPage, cardVideoIndex, videoDataType, isLiveRoomType());
        // The primary fragment is taken before the adapter is attached so its container is set for
        // the first page; switchToPage sets the container for later fragments that lack one.
        currentFragment = adapter.getPrimaryFragment();
        currentFragment.mContainer = viewPager;
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(initialPage);
        // currentPage is set directly here, so switchToPage is not run for the starting page.
        currentPage = initialPage;
        // Start page 0 gets its user-card check here; other pages reach updateUserCard through
        // onPageSelected.
        if (currentPage == 0) {
            updateUserCard(0);
        }
        // The adapter listens for data changes on this key until onDestroy removes it, so list
        // requests below refresh the pager.
        downloadWrapper.addDataChangedListener(videoDataType, adapter);
        // Loads more items at once if the starting item is already the last one in the list.
        requestVideoList();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        finishLetterChatActivities();
        // Sets the per-user "has watched live" flag from 0 to 1 once; later launches find 1 and
        // skip the write.
        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getHasWatchLive(AccountManager.getInstance().getUid()) == 0) {
            ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setHasWatchLive(
                    AccountManager.getInstance().getUid(), 1);
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending request that keeps this callback
     * does not keep the activity alive; isAvailable is false once the activity is gone, finishing
     * or destroyed.
     */
    private static class ActivityLifeCallBackImpl implements IActivityLifeCallBack {

        public WeakReference<CMVideoPlayerActivity> ref;

        public ActivityLifeCallBackImpl(CMVideoPlayerActivity activity) {
            ref = new WeakReference<CMVideoPlayerActivity>(activity);
        }

        @Override
        public boolean isAvailable() {
            if (ref == null) {
                return false;
            }
            CMVideoPlayerActivity activity = ref.get();

            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Empties the shared list for this activity's key and tells the adapters listening on that key
     * to refresh.
     */
    public final void clearVideoData() {
        dataMgr.clear(videoDataType);

        if (downloadWrapper != null) {
            VideoListDownloadWrapper.notifyDataChanged(videoDataType);
        }
    }

    @Override
    public void onDestroy() {
        // Decremented first so the check below sees the remaining count: with two stacked players,
        // only the one destroyed last can clear the list.
        instanceCount--;
        Log.d("player_life", "CMVideoPlayerActivity :: onDestroy() params:  shouldClearData = [" + shouldClearData
                + "] mVideoDataType = [" + videoDataType + "] sSelfCount = [" + instanceCount + "] hashCode = [" + hashCode() + "]");
        if (shouldClearData && instanceCount == 0
                && !getIntent().getBooleanExtra("extra_has_previous", false)) {
            clearVideoData();
            Log.e(TAG, "  onDestroy  clearOtherTypeData mType：" + videoDataType);
        }

        MonitorManager.getInstance().removeMonitor(MonitorManager.typeTwo, this);

        // Releases every player held by KewlPlayerVideoHolder, not only this activity's.
        KewlPlayerVideoHolder.releaseAllPlayers();
        downloadWrapper.removeDataChangedListener(videoDataType, adapter);
        if (videoInfo != null) {
            KewlLiveLogger.log("vid =   " + videoInfo.getVideoId());
        }
        currentActivity = null;
        hideInputMethod();
        TextLineCacheWorkaround.release();
        // Runs after this activity's cleanup but before super.onDestroy, so the queued player
        // opens as this one closes.
        this.launchPendingFragment();
        super.onDestroy();
    }

    /**
     * Tracks orientation for canEnableScroll: landscape stores 0, any other value stores 1.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = ORIENTATION_LANDSCAPE;
        } else {
            orientation = ORIENTATION_PORTRAIT;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout set on this activity also gets the swipe-back setup.
        setupForSwipeBack();
    }

    @Override
    public void onPause() {
        // The flag is updated before super so it is already correct during the base class
        // callbacks.
        isInBackground = true;
        super.onPause();
    }

    @Override
    public void onResume() {
        isInBackground = false;
        super.onResume();
    }

    @Override
    public void onStop() {
        isInBackground = true;
        super.onStop();
    }

    @Override
    public void onStart() {
        isInBackground = false;
        super.onStart();
    }

    /**
     * Permission results go only to the current fragment and are not passed to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Accepts -1 or codes that fit in the low 16 bits: 0x0001 is started, 0x10001 throws
     * IllegalArgumentException.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (requestCode == -1 || (requestCode & 0xffff0000) == 0) {
            super.startActivityForResult(intent, requestCode);
        } else {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }

    /**
     * Only CMVideoPlayerFragment gets the framework's fragment routing; other fragments start with
     * their raw code, so their result comes back through onActivityResult with the upper bits
     * zero.
     */
    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent,
                                          int requestCode) {
        if (fragment instanceof CMVideoPlayerFragment) {
            super.startActivityFromFragment(fragment, intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Drops the entry under the key from getFragmentStateKey so it is not carried into a recreated
     * activity; nothing is removed when the key is empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String mFragmentTag = getFragmentStateKey();
        if (!TextUtils.isEmpty(mFragmentTag)) {
            outState.remove(mFragmentTag);
        }
    }

    /**
     * When the current fragment is attached, a FinishRunnable is posted to run after this finish
     * call returns.
     */
    @Override
    public void finish() {
        Fragment fragment = this.currentFragment;
        if (fragment != null && fragment.isAdded()) {
            mBaseHandler.post(new FinishRunnable(this));
        }
        super.finish();
    }

    public CMVideoPlayerFragment getCurrentFragment() {
        return this.currentFragment;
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

    public int getStemFrom() {
        return this.stemFrom;
    }

    //用户最后看到的页码
    public int getNewPage() {
        return this.newPage;
    }

    /**
     * 判断是否是直播间流
     */
    public boolean isLiveRoomType() {
        // True only when the intent's "extra_stem_from" was 29; it also gates the deletion step
        // and deleteCurrentVideo.
        return liveStemFrom == 29;
    }

    /**
     * True after a forward switch: previousPage 2 and currentPage 3 give true, a backward switch
     * gives false, and before any switch pageSwitchState is 0 so it is false.
     */
    public boolean isNextPageTransition() {
        return pageSwitchState == 4 && previousPage < currentPage;
    }

    public boolean isShortVideoAutoPlay() {
        return shortVideoAutoPlay;
    }

    /**
     * Codes with zero upper 16 bits, such as 5, go straight to the current fragment and skip
     * super; codes such as 0x10005 are left to the base class's fragment routing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode >> 16) == 0) {
            if (currentFragment != null) {
                currentFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The first press goes to an attached fragment's handleBackPress; the activity only closes
        // from the else branch, reached when no fragment is attached or through a nested call made
        // while the flag is set.
        if (!backPressed && currentFragment != null && currentFragment.isAdded()) {
            backPressed = true;
            if (currentFragment != null) {
                currentFragment.handleBackPress();
            }
        } else {
            // Returns the last selected page and the current fragment's video id, or null for no
            // id, so the caller can restore its own list position.
            String vid = null;
            if (currentFragment != null) {
                VideoDataInfo dataInfo = currentFragment.getVideoDataInfo();
                if (dataInfo != null) {
                    vid = dataInfo.getVideoId();
                }
            }

            Log.d("player_back", String.format("onBackPressed: mewpos = %s", newPage));

            Intent data = new Intent();
            data.putExtra("param_currentpage", newPage);
            data.putExtra("param_current_video_id", vid);
            setResult(RESULT_OK, data);
            super.onBackPressed();
        }
        // Reset on every exit, so each new press again goes to the fragment first.
        backPressed = false;
    }

    /**
     * Loads the next chunk of the current list through the download wrapper, choosing the request
     * by stemFrom and passing the current card count for the key; results arrive on mHandler and
     * refresh the adapter through its data-change listener.
     */
    public void requestVideoList() {
        // By operator precedence this reads online OR (live allowed AND stemFrom not 3): an online
        // item with stemFrom 3 still loads, a live-allowed item with stemFrom 3 that is not online
        // does not.
        if (videoInfo.isOnline() || videoInfo.isLiveAllowed() && stemFrom != 3) {
            // Requests run only on the last page: with 10 items, only currentPage 9 triggers
            // loading.
            if (currentPage == dataMgr.getDataSize(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1) {
                if (stemFrom == 1) {
                    downloadWrapper.requestGenderList(mHandler, false,
                            dataMgr.getCardCount(videoDataType), 30, 10, 1,
                            VideoListFragment.getGenderCode(), null);
                } else if (stemFrom == 10) {
                    // A live-allowed item from stemFrom 10 requests nothing.
                    if (videoInfo.isLiveAllowed()) {
                        return;
                    }
                    downloadWrapper.requestSlideList(mHandler, false,
                            dataMgr.getCardCount(videoDataType), 30, 10);
                } else if (stemFrom == 9) {
                    downloadWrapper.requestHotList(mHandler, false,
                            dataMgr.getCardCount(videoDataType), 30,
                            String.valueOf(selectedSex), 10, null);
                } else if (stemFrom == 11) {
                    downloadWrapper.requestLocationList(mHandler, false,
                            dataMgr.getCardCount(videoDataType), 30,
                            selectedSex, 10,
                            LocationUtil.getInstance().getLastLocation(),
                            null);
                } else if (stemFrom == 13) {
                    downloadWrapper.requestLocationList(mHandler, false,
                            dataMgr.getCardCount(videoDataType), 30,
                            selectedSex, 10,
                            LocationUtil.getInstance().getLastLocation(),
                            null);
                } else if (stemFrom == 16) {
                    downloadWrapper.requestCountryList(mHandler, false,
                            dataMgr.getCardCount(videoDataType), 30, startCountry, String.valueOf(selectedSex), 0);
                } else if (stemFrom == 5 || stemFrom == 15 || stemFrom == 12) {
                    // do nothing
                } else if (stemFrom == 7) {
                    // The topic request's flag is true only when the list was passed in by the
                    // caller and holds exactly one card.
                    downloadWrapper.requestTopicList(mHandler, !shouldClearData && dataMgr.getCardCount(videoDataType) == 1, topicId, dataMgr.getCardCount(videoDataType), 10);
                } else if (stemFrom == 6) {
                    downloadWrapper.requestSearchList(mHandler, dataMgr.getCardCount(videoDataType) == 1, keyWord, dataMgr.getCardCount(videoDataType), 10);
                } else if (stemFrom == 18) {
                    // do nothing
                } else if (stemFrom == 22) {
                    // Letter chat uses the fixed key "22" and a page size of 20.
                    downloadWrapper.requestLetterChatList(mHandler, false, dataMgr.getCardCount("22"), 20, null);
                } else if (stemFrom == 34) {
                    // Short-video sources 34, 29 and 30 count cards under the key from
                    // fromShortVideoKey, not under videoDataType itself.
                    String key = HomePageDataMgr.fromShortVideoKey(videoDataType);
                    downloadWrapper.requestRecommendShortVideos(mHandler, false, dataMgr.getCardCount(key), 20, keyWord, key);
                } else if (stemFrom == 24) {
                    // do nothing
                } else if (stemFrom == 27) {
                    downloadWrapper.requestTopicShortVideos(mHandler, dataMgr.getCardCount("" + stemFrom) == 1, dataMgr.getCardCount("" + stemFrom), 30);
                } else if (stemFrom == 25) {
                    downloadWrapper.requestSameMusicVideos(mHandler, dataMgr.getCardCount("" + stemFrom) == 1, dataMgr.getCardCount("" + stemFrom), 30);
                } else if (stemFrom == 26 || stemFrom == 108) {
                    downloadWrapper.requestPlaylistVideos(mHandler, dataMgr.getCardCount("" + stemFrom) == 1, dataMgr.getCardCount("" + stemFrom), 30, 0, "" + stemFrom);
                } else if (stemFrom == 28) {
                    // User videos are counted under a key built from the item's user id, so each
                    // user has a separate list.
                    int count = dataMgr.getCardCount(dataMgr.toDataKey(videoInfo.getUserId()));
                    downloadWrapper.requestUserVideos(mHandler, videoInfo.getUserId(), count);
                } else if (stemFrom == 29) {
                    String key = HomePageDataMgr.fromShortVideoKey(videoDataType);
                    int count = dataMgr.getCardCount(key);
                    downloadWrapper.requestUserShortVideos(mHandler, count, videoInfo.getUserId(), 5, key);
                } else if (stemFrom == 30) {
                    String key = HomePageDataMgr.fromShortVideoKey(videoDataType);
                    int count = dataMgr.getCardCount(key);
                    downloadWrapper.requestUserShortVideos(mHandler, count, videoInfo.getUserId(), 3, key);
                } else if (stemFrom == 36) {
                    // Source 36 loads by the data manager's last time value instead of a card
                    // count.
                    downloadWrapper.requestByLastTime(mHandler, HomePageDataMgr.getInstance().getLastTime());
                } else if (stemFrom == 35) {
                    int count = dataMgr.getCardCount("35");
                    downloadWrapper.requestShortVideos(mHandler, false, count, 20);
                } else if (stemFrom == 37) {
                    int count = dataMgr.getCardCount("37");
                    downloadWrapper.requestTagShortVideos(mHandler, false, count, 20, keyWord);
                } else if (stemFrom == 31) {
                    // do nothing
                } else if (stemFrom == 42) {
                    int count = dataMgr.getCardCount("42");
                    downloadWrapper.requestFlaggedList(mHandler, false, count, 30, 4);
                } else if (stemFrom == 45 || stemFrom == 43 || stemFrom == 46
                        || stemFrom == 47 || stemFrom == 48 || stemFrom == 57) {
                    // do nothing
                } else if (stemFrom == 50) {
                    int count = dataMgr.getCardCount("50");
                    // Sources 50 and 52 share requestTypedList and differ only in the fixed
                    // arguments passed.
                    downloadWrapper.requestTypedList("50", false, mHandler, 1792, count, 9, 1);
                } else if (stemFrom == 52) {
                    int count = dataMgr.getCardCount("52");
                    downloadWrapper.requestTypedList("52", false, mHandler, 501, count, 9, 2);
                } else if (stemFrom == 51) {
                    int count = dataMgr.getCardCount("51");
                    downloadWrapper.requestMaterialList(mHandler, false, count, 30);
                } else if (stemFrom == 54 || stemFrom == 55) {
                    // do nothing
                } else if (stemFrom == 58) {
                    downloadWrapper.requestTopicVideoList(mHandler, false, topicId, dataMgr.getCardCount(videoDataType), 30);
                } else if (stemFrom == 59 || stemFrom == 60 || stemFrom == 62) {
                    // do nothing
                } else if (stemFrom == 61) {
                    int count = dataMgr.getCardCount("61");
                    downloadWrapper.requestChannelList(1, mHandler, false, count, 30, "" + stemFrom, 101, null);
                } else if (stemFrom == 64) {
                    // do nothing
                } else if (stemFrom == 66) {
                    int count = dataMgr.getCardCount("66");
                    downloadWrapper.requestHotChannelList(1, mHandler, false, count, 30, "" + stemFrom, 101, null);
                } else if (stemFrom == 67 || stemFrom == 68) {
                    // do nothing
                } else if (stemFrom == 69) {
                    int count = dataMgr.getCardCount("" + stemFrom);
                    downloadWrapper.requestChannelList(2, mHandler, false, count, 30, "" + stemFrom, 101, null);
                } else if (stemFrom == 70) {
                    int count = dataMgr.getCardCount("" + stemFrom);
                    downloadWrapper.requestHotChannelList(2, mHandler, false, count, 30, "" + stemFrom, 101, null);
                } else if (stemFrom == 71) {
                    // do nothing
                } else if (stemFrom == 72) {
                    int count = dataMgr.getCardCount("" + stemFrom);
                    // Source 72 loads more only when its list holds more than one card.
                    if (count > 1) {
                        downloadWrapper.requestBackgroundList(mHandler, count);
                    }
                } else if (stemFrom == 74 || stemFrom == 111) {
                    // do nothing
                } else if (stemFrom == 112) {
                    int count = dataMgr.getCardCount("" + stemFrom);
                    downloadWrapper.requestSelectedList("" + stemFrom, false, count, 30, mHandler, null);
                } else {
                    // Any source not named above uses the generic request, with lifeCallBack so
                    // the download can check the activity is still usable.
                    downloadWrapper.requestListWithLifeCallback(mHandler, stemFrom, false, dataMgr.getCardCount(videoDataType), 30,
                            10, lifeCallBack);
                }
            } else if (stemFrom == 28 && !dataMgr.containsRecentId(videoInfo.getUserId())) {
                // Off the last page, source 28 still fetches one user video when the item's user
                // id is not among the recent ids.
                downloadWrapper.requestUserVideos(mHandler, videoInfo.getUserId(), 1);
            }
        }
    }

    /**
     * Finishes a page change once scrolling settles; the early return ignores events after the
     * activity starts closing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        Log.d("CMVideoPlayerFragment", " CMACT onPageScrollStateChanged  state = " + state + " mCurrentSelectedPage = " + currentPage + " mNewPos = " + newPage);
        if (isClosing() || isFinishing() || isDestroyed()) {
            return;
        }
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // An idle state with an unchanged page, such as a drag released back onto the same
                // item, changes nothing.
                if (currentPage == newPage) {
                    return;
                }
                switchToPage();
                if (getCurrentFragment() != null) {
                    // Start time is recorded on the newly bound fragment, since switchToPage has
                    // already replaced currentFragment.
                    getCurrentFragment().recordStartTime();
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    KewlLiveLogger.log(
                            "CMVideoPlayerFragment",
                            "onPageScrollStateChanged::mCurrentSelectedPage"
                                    + currentPage + "   mNewPos::" + newPage + "   length::"
                                    + (dataMgr.getDataSize(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1));
                }
                Log.e(TAG, "onPageScrollStateChanged::::" + state);
                if (state == ViewPager.SCROLL_STATE_IDLE
                        && isLiveRoomType()) {
                    // In live-room mode a flagged item is removed only after scrolling stops, then
                    // the adapter is refreshed and currentPage is set to newPage again.
                    if (needsDeletion) {
                        deleteCurrentVideo();
                        adapter.dataChanged();

                        currentPage = newPage;
                        needsDeletion = false;
                        Log.e("player_del", "onPageScrollStateChanged::del::" + videoId + "    mCurrentSelectedPage:  " + currentPage + "------mCmVideoPlayerAdapter.getCount()" + adapter.getCount());
                    }
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (currentFragment != null) {
                    // Chat on the current page is paused as soon as a drag begins.
                    currentFragment.pauseChat();
                }
                break;
        }
    }

    /**
     * Removes the item whose id is in videoId from the live list under the key and from the feed
     * under the key without its short-video prefix; the removal runs only in live-room mode, but
     * listeners on the key are notified either way.
     */
    public void deleteCurrentVideo() {
        if (isLiveRoomType()) {
            HomePageDataMgr.getInstance().removeLiveVideoById(getVideoDataType() + "", videoId);
            HomePageDataMgr.getInstance().removeFeedById(HomePageDataMgr.removeShortVideoPrefix(getVideoDataType()) + "", videoId);
        }
        VideoListDownloadWrapper.notifyDataChanged(videoDataType + "");

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    /**
     * 切换页面
     */
    public final void switchToPage() {
        // Order matters: the old fragment reports play end and stops its player before
        // currentFragment is replaced, so two players do not run at once.
        pageSwitchState = 4;
        previousPage = currentPage;
        currentPage = newPage;
        if (currentFragment != null) {
            currentFragment.reportPlayEnd(0);
            currentFragment.triggerStopPlayer();
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  triggerStopPlayer end");
        currentFragment = adapter.getFragmentAt(currentPage);
        // If the adapter has no fragment at the new page, a slide tracer is created and the
        // activity finishes rather than leave an empty player.
        if (currentFragment == null) {
            DualTracerImpl.newDirectTracer("lm_android_slide").putString(
                    "uid", AccountManager.getInstance().getUid());
            finish();
            return;
        }
        if (currentFragment.mContainer == null) {
            currentFragment.mContainer = viewPager;
        }
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT startNextVideo  changeFragmentToTriggerPlayer start  ");
        // newPage equals currentPage here, so the new fragment starts the item at its own
        // position.
        bindVideoInfo(newPage);
        // Called after the switch so reaching the last page loads the next chunk.
        requestVideoList();
        if (videoInfo != null && videoInfo.isLiveAllowed()) {
            playCount++;
            // For live-allowed items the enter type is 10 when moving forward, as from page 2 to
            // 3, and 9 when moving back.
            int enterType = previousPage < currentPage ? 10 : 9;
            if (currentFragment != null && currentFragment.getLiveController() != null) {
                currentFragment.getLiveController().setEnterType(enterType);
            }
        }
        if (videoInfo != null && !videoInfo.isLiveAllowed()) {
            // For other items a gesture event is reported with kid 1 for forward and 2 for
            // backward.
            new BaseTracerImpl("kewl_gestures").putInt("kid", previousPage < currentPage ? 1 : 2).putInt("errorcode", 0).putString("hostid", "").putString("hostid", "").putString("liveid2", "").putString("userid2", AccountManager.getInstance().getUid()).putInt("data", 0).report();
        }
    }

    /**
     * 根据index绑定播放器视频信息
     */
    public final void bindVideoInfo(int index) {
        // Starts the current fragment's player on the item at index; a missing item leaves the
        // player stopped. currentFragment must be non-null, which switchToPage checks before
        // calling.
        VideoDataInfo videoDataInfo = dataMgr.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, index);
        if (videoDataInfo != null) {
            currentFragment.triggerStartPlayer(videoDataInfo);
        }

    }

    /**
     * Saves the item at index into the intent under "extra_video_info" only when it is online, or
     * active but not live-allowed, so later reads of the intent see that item.
     */
    public final void updateIntentVideoInfo(int index) {
        VideoDataInfo videoDataInfo = dataMgr.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, index);
        if (videoDataInfo == null) {
            return;
        }

        if (videoDataInfo.isOnline() || (videoDataInfo.isActive() && !videoDataInfo.isLiveAllowed())) {
            getIntent().putExtra("extra_video_info", videoDataInfo);
        }
    }

    /**
     * Only for source 36: finds the home-page card in list "36" whose user id matches the item's,
     * reports a follow show when the item's video id is among the user's tags, then returns after
     * the first matching card.
     */
    public void updateUserCard(int index) {
        if (stemFrom == 36) {
            try {
                VideoDataInfo videoDataInfo = dataMgr.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, index);
                String uId = videoDataInfo.getUserId();
                if (TextUtils.isEmpty(uId)) {
                    return;
                }
                List c = dataMgr.getCards(HomePageDataMgr.DataType.HOME_PAGE, "36");
                if (c != null && c.size() > 0) {
                    for (Object item : c) {
                        CardDataBO cardDataBO = (CardDataBO) item;
                        if (cardDataBO.object != null && uId.equals(((UserBO) cardDataBO.object).uid)) {
                            UserBO userBO = (UserBO) cardDataBO.object;
                            for (String tag : userBO.tagList) {
                                if (videoDataInfo.getVideoId().equals(tag)) {
                                    adapter.reportFollowShow(userBO);
                                    break;
                                }
                            }
                            // A verifyReason of "1" sends one unread update and is then set to
                            // "0", so the same card object does not send it again.
                            if ("1".equals(((UserBO) cardDataBO.object).verifyReason)) {
                                VideoListDownloadWrapper wrapper = new VideoListDownloadWrapper();
                                wrapper.sendUnreadUpdate(videoDataInfo.getUserId(), 1);
                                userBO.verifyReason = "0";
                            }
                            return;
                        }
                    }
                    return;
                } else{
                    return;
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of a card's object or a null item, is
                // printed and the user-card step is skipped.
                e.printStackTrace();
            }
        } else {
            return;
        }
    }

    /**
     * Snaps the pager back to currentPage, for example after a scroll was refused.
     */
    public void scrollToCurrentPage() {
        if (viewPager != null) {
            viewPager.snapToItem(currentPage);
        }
    }

    @Override
    public void onPageSelected(int position) {
        KewlLiveLogger.log("CMVideoPlayerFragment", " CMACT onPageSelected  position = " + position);
        newPage = position;
        // Skips the first call when the start page is not 0, since that call comes from
        // positioning on the start page rather than from a swipe; later calls stop and leave the
        // old page and start the new item.
        if (selectionCount != 0 || initialPage == 0) {
            if (getCurrentFragment() != null) {
                getCurrentFragment().stopPlayback(1);
                getCurrentFragment().onPageLeave();
            }
            VideoDataInfo videoDataInfo = dataMgr.getVideoAt(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType, newPage);
            if (videoDataInfo != null) {
                boolean startRightNow = true;
                CMVideoPlayerFragment.startPlay(this.getBaseContext(), videoDataInfo, this.getIntent(), startRightNow);
            }
            if (viewPager != null) {
                // Swiping is turned off here after a selection while the new item starts.
                viewPager.setIsCanScroll(false);
            }
        }
        selectionCount++;
        updateUserCard(position);
        // The intent update follows the same rule: the first selection on a nonzero start page is
        // skipped.
        if (selectionCount > 1 || initialPage == 0) {
            updateIntentVideoInfo(position);
        }
    }

    /**
     * Moves one page forward, wrapping from the last page to page 0: with 5 items, page 4 goes to
     * 0, and a single item stays put. Nothing happens while the pager is scrolling.
     */
    public void autoPlayAndLoop() {
        if (viewPager.isScrolling()) {
            return;
        }
        Log.d("CMVideoPlayerActivity", "autoPlayAndLoop mCurrentPage:" + currentPage + "   length:" + (dataMgr.getDataSize(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1));
        if (currentPage == dataMgr.getDataSize(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1) {
            if (currentPage != 0) {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(currentPage + 1);
        }
    }

    /**
     * Moves to a neighbour page: forward normally, back one from the last page; with 5 items, page
     * 4 goes to 3. Returns false while scrolling or when only one page exists.
     */
    public boolean scrollToAdjacentPage() {
        if (viewPager.isScrolling()) {
            return false;
        }
        Log.d("CMVideoPlayerActivity", "mCurrentPage:" + currentPage + "   length:" + (dataMgr.getDataSize(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1));
        if (currentPage == dataMgr.getDataSize(HomePageDataMgr.DataType.LIVE_ROOM, videoDataType) - 1) {
            if (currentPage == 0) {
                return false;
            }
            viewPager.setCurrentItem(currentPage - 1);
            return true;
        }
        viewPager.setCurrentItem(currentPage + 1);
        return true;
    }

    /**
     * 决策滑动竖屏是否生效
     */
    public boolean canEnableScroll() {
        if (orientation == ORIENTATION_LANDSCAPE) {
            LogHelper.d("live_scroll", TAG + "_canEnableScroll false reason : SCREEN_LAND");
            return false;
        }
        // Scrolling is also refused while the current fragment reports it is not in its normal
        // non-full-screen state.
        if (currentFragment != null && !currentFragment.isNotFullScreen()) {
            LogHelper.d("live_scroll", TAG + "_canEnableScroll false reason : isVCalling");
            return false;
        }
        return true;
    }

    /**
     * Opens the player that was queued in the fragment's previous intent.
     */
    public final void launchPendingFragment() {
        // Runs only when a previous player is queued, its intent is present and this source is not
        // 2; an intent without a video item leaves the queue untouched.
        if (!hasPrevious || CMVideoPlayerFragment.previousIntent == null
                || stemFrom == 2) {
            return;
        }
        Intent queued = CMVideoPlayerFragment.previousIntent;
        int stem = queued.getIntExtra("extra_stem_from", 0);
        VideoDataInfo videoDataInfo = queued.getParcelableExtra("extra_video_info");
        if (videoDataInfo == null) {
            return;
        }
        // Clears the static queue and the flag before launching, so the queued player opens at
        // most once.
        CMVideoPlayerFragment.previousIntent = null;
        hasPrevious = false;

        Log.e("clearOtherTypeData", " startCMActivity  mDownLoadWrappwer:" + downloadWrapper);

        // Live-allowed items are not relaunched; source 18 passes the keyword stored in the queued
        // intent, other sources use the generic download launch with their own stem.
        if (!videoDataInfo.isLiveAllowed()) {
            if (stem == 18) {
                // For stem 18, the keyword comes from the queued intent.
                String keyWord = queued.getStringExtra("extra_key_word");
                CMVideoPlayerFragment.startKeywordPlayer(this, videoDataInfo, downloadWrapper, null,
                        18, keyWord);
            } else {
                CMVideoPlayerFragment.startPlayerWithDownload(this, videoDataInfo, downloadWrapper, null, stem);
            }
        }
    }

    /**
     * MonitorManager callback: a typeTwo notification finishes this activity unless it is already
     * finishing; the result is always 0.
     */
    @Override
    public int handle(int checktype, Object param, Object data) {
        if (checktype == MonitorManager.typeTwo) {
            Log.e(TAG, "monitorNotify  trigger finish " + hashCode());
            if (!isFinishing()) {
                finish();
            }
        }
        return 0;
    }

    /**
     * Finishes every activity the common info finds under "LetterChatAct" when this player opens;
     * a null or empty result does nothing.
     */
    public final void finishLetterChatActivities() {
        ArrayList<Activity> letterChatActs = ApplicationDelegate.getCommonInfo().findActivities("LetterChatAct");
        if (letterChatActs != null && !letterChatActs.isEmpty()) {
            for (Activity act : letterChatActs) {
                act.finish();
            }
        }
    }

    public CheckInResult getCheckInResult() {
        return checkInResult;
    }
}
