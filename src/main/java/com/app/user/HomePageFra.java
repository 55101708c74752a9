/*
 * Runs the home screen: a tabbed ViewPager whose pages are created by the shared home-page object
 * from HomePageManager, plus the top navigation, live-start buttons, home dialogs and a follow
 * bubble. onCreateView only inflates and returns the root view. It posts initView, initPresenter
 * and initData to mBaseHandler, then sets mInitFinished and posts runPendingList, so work queued
 * through addToPending runs after setup. ViewPagerAdapter writes each created page into the host's
 * mBaseFras list and typed fields, which the page-change listener and lifecycle forwarding read by
 * the current index. The static mMapIsRefreshGender map carries gender-refresh flags from
 * onGenderChanged to pages the adapter creates later.
 */
package com.app.user;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.homepage.AbstractHomePage;
import com.app.homepage.R;
import com.app.homepage.fragment.VideoGirlFragment;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.presenter.HomePageDialogManager;
import com.app.homepage.view.HomeContentDialog;
import com.app.http.check.HostCheckManager;
import com.app.letter.event.LetterDialogEvent;
import com.app.letter.view.activity.RecommendPageActivity;
import com.app.letter.view.dialog.LinkVLetterReminderDiaManager;
import com.app.live.activity.UpLiveActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.LinkliveSDK;
import com.app.livesdk.OnTermConfirmCallback;
import com.app.notification.H5Dialog;
import com.app.record.game.GameVideoListFragment;
import com.app.user.World.VideoWorldFra;
import com.app.user.fra.BaseFra;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.recommend.view.view.FollowBubbleView;
import com.app.user.social.AbstractSocialPage;
import com.app.user.social.fragment.SocialFragment;
import com.app.user.view.navigation.base.IBaseTopNavigation;
import com.app.util.PostALGDataUtil;
import com.app.util.RefreshManager;
import com.app.util.configManager.LVConfigManager;
import com.app.view.CustomViewPager;
import com.app.view.RTLPopupWindow;
import com.ralviria.recordlib.service.util.LogHelper;

import analytics.event.BatchEvent;
import app.net.callback.DensityUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.game.pk.helper.RendaBexDissmissLiveControl;
import app.live.topnav.TopNavigationListener;
import app.live.gender.DataTrackModel;
import app.live.gender.LiveGenderHelper;
import app.live.gender.map.GenderMapSetter;
import app.homepage.cache.HomePageImpl;
import app.homepage.cache.HomePageManager;
import app.homepage.cache.HomeTab;
import app.cache.ResponseCache;
import app.gate.GateManager;
import app.live.request.ConfigPlaceholder;
import app.prefs.AppPreferences;
import d.g.z0.v0.presenter.FeedPresenter;
import app.recommend.friend.model.AccountFriendList;
import app.live.request2.FollowDotRequest;
import app.live.request2.UnreadFeedRequest;
import app.user.session.UserSession;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：首页Fragment
 */
public class HomePageFra extends BaseFra implements GenderMapSetter, View.OnClickListener {

    private static final String TAG = "HomePageFra";

    public static final int CHECK_RED_HOT_DURATION = 86400000;
    public static final int VIDEO_NEARBY_TYPE = 1;//附近
    public static final int VIDEO_NEW_TYPE = 2;//最新
    public static final int VIDEO_FOLLOW_TYPE = 3;//关注
    /**
     * Set only from a successful follow-status response in checkFollowHasLiving; stays false until
     * one arrives.
     */
    public boolean isLoyalUser = false;

    private ImageView mUpliveBtn;


    /**
     * Returns -1 until initData or onPageSelected assigns an index, so callers must range-check it
     * before using it on mBaseFras or mTabTitleList.
     */
    public int getCurrIndex() {
        return currIndex;
    }

    /**
     * Cached arrow view from the tab whose tab number is "4". onPageSelected hides it on every
     * selection, and updateWorldArrow shows it again only when the selected page is a
     * VideoWorldFra.
     */
    private View mWorldArrow;

    /**
     * Static nested adapter, so it holds the host explicitly in homePage. It fills two things on
     * the host: the position-indexed fragment list, which is the host's own mBaseFras list, and
     * the typed fragment fields that the getters and onActivityResult use.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {


        public List<Fragment> fragments;
        public List<HomeTab> tabTitles;
        public HomePageFra homePage;


        /**
         * Lists are kept by reference. The host passes mBaseFras and mTabTitleList, so every set
         * or add here is what getCurrentFragment and onPageSelected read, and later changes to the
         * tab list change getCount.
         */
        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<HomeTab> tabTitles, HomePageFra homePage) {
            super(fm);
            this.fragments = fragments;
            this.tabTitles = tabTitles;
            this.homePage = homePage;
        }

        /**
         * After the state adapter drops the page, its slot is nulled instead of removed, so list
         * indices still match pager positions. Readers therefore meet null entries, which fail
         * their instanceof checks.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogHelper.d("HomePageFra", "destroyItem position = " + position +
                    ", thread = " + Thread.currentThread().getName());
            super.destroyItem(container, position, object);
            fragments.set(position, null);
        }

        /**
         * A null tab list yields zero pages instead of an exception.
         */
        @Override
        public int getCount() {
            return tabTitles != null ? tabTitles.size() : 0;
        }

        /**
         * The state adapter calls this only when it has no saved instance for the position. The
         * fragment comes from the shared home page, built from the position and the tab list. Each
         * recognised type is stored in its host field. The five list fragments also get the stored
         * gender-refresh flag and the host as their refresh-state callback.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = HomePageManager.getInstance().getHomePage().getFragment(position, tabTitles);
            if (fragment instanceof VideoFollowFra) {
                homePage.mFollowFragment = (VideoFollowFra) fragment;
                // The lookup is null until onGenderChanged has put this key, so a page created
                // before any gender change keeps its own default instead of receiving false.
                Boolean isRefreshGender = mMapIsRefreshGender.get("VideoFollowFra");
                if (isRefreshGender != null) {
                    homePage.mFollowFragment.setIsRefreshGender(isRefreshGender);
                }
                homePage.mFollowFragment.setHomeRefreshStateCallBack(homePage);
            } else if (fragment instanceof VideoListFragment) {
                homePage.mVideoListFragment = (VideoListFragment) fragment;
                Boolean isRefreshGender = mMapIsRefreshGender.get(VideoListFragment.TAG);
                if (isRefreshGender != null) {
                    homePage.mVideoListFragment.setIsRefreshGender(isRefreshGender);
                }
                homePage.mVideoListFragment.setHomeRefreshStateCallBack(homePage);
            } else if (fragment instanceof VideoNewFra) {
                homePage.mVideoNewFra = (VideoNewFra) fragment;
                Boolean isRefreshGender = mMapIsRefreshGender.get("VideoNewFra");
                if (isRefreshGender != null) {
                    homePage.mVideoNewFra.setIsRefreshGender(isRefreshGender);
                }
                homePage.mVideoNewFra.setHomeRefreshStateCallBack(homePage);
            } else if (fragment instanceof VideoNearbyFra) {
                homePage.mVideoNearbyFra = (VideoNearbyFra) fragment;
                Boolean isRefreshGender = mMapIsRefreshGender.get("VideoNearbyFra");
                if (isRefreshGender != null) {
                    homePage.mVideoNearbyFra.setIsRefreshGender(isRefreshGender);
                }
                homePage.mVideoNearbyFra.setHomeRefreshStateCallBack(homePage);
            } else if (fragment instanceof VideoWorldFra) {
                homePage.mVideoWorldFra = (VideoWorldFra) fragment;
                Boolean isRefreshGender = mMapIsRefreshGender.get(VideoWorldFra.TAG);
                if (isRefreshGender != null) {
                    homePage.mVideoWorldFra.setIsRefreshGender(isRefreshGender);
                }
                homePage.mVideoWorldFra.setHomeRefreshStateCallBack(homePage);
            } else if (fragment instanceof GameVideoListFragment) {
                homePage.mGameVideoListFragment = (GameVideoListFragment) fragment;
            } else if (fragment instanceof VideoShortFra) {
                homePage.mShortVideoFra = (VideoShortFra) fragment;
            } else if (fragment instanceof VideoGirlFragment) {
                homePage.mVideoGirlFra = (VideoGirlFragment) fragment;
            } else if (fragment instanceof SocialFragment) {
                homePage.mSocialFragment = (SocialFragment) fragment;
                // A social tab requested through setSocialTab before this fragment existed is
                // delivered here once and then cleared, so a later recreation does not reapply it.
                if (homePage.mPendingSocialTab != null) {
                    homePage.mSocialFragment.setSocialTab(homePage.mPendingSocialTab);
                    homePage.mPendingSocialTab = null;
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LogHelper.d(TAG, "getPageTitle, position = " + position);
            return tabTitles.get(position).getTabName();
        }

        /**
         * super returns either a fragment restored from saved state or one built by getItem, and
         * both paths end up in the list. That keeps the host's list right after a configuration
         * change, where getItem is not called for restored pages.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogHelper.d(TAG, "instantiateItem position = " + position +
                    ", thread = " + Thread.currentThread().getName());
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Pads with nulls so set() has a slot. For example, with an empty list and position 2,
            // three nulls are added (sizes 1, 2, 3) and then index 2 is replaced.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
            return fragment;
        }
    }

    private ViewPager mViewPager;
    private TopNavigationListener mOnBaseTopNavigationClickListener;
    private ViewPagerAdapter mViewPagerAdapter;
    /**
     * Position-indexed pages shared with the adapter. An entry is null for pages never
     * instantiated or already destroyed. initView clears it before building a new adapter.
     */
    private List<Fragment> mBaseFras = new ArrayList<>();
    private IBaseTopNavigation mTopNavigationView;
    /**
     * Set at the end of initView. isFragmentShowing relies on it to decide whether the pager's
     * current item is meaningful yet.
     */
    private boolean mHasInitView;
    private boolean mInitFinished;
    /**
     * Mirrors the selected page index; -1 means nothing has been selected yet.
     */
    private int currIndex = -1;
    /**
     * Set on the first child attach. requestDialogTask does nothing until it is true.
     */
    private boolean mIsAttachFragment;
    private boolean mHasInitOnce;
    /**
     * Limits the home dialog request to one per fragment instance.
     */
    private boolean mHasRequestDialogTask;
    private H5Dialog h5Dialog;
    /**
     * Set in onPause, so onResume calls onResStart only after a real pause and not on the first
     * resume.
     */
    private boolean isPausing;
    private ArrayList<Runnable> mPendingRunnableList;
    /**
     * Makes onPageSelected skip the analytics call the first time a VideoListFragment is selected.
     */
    private boolean isFirstShowVideoListFra = true;
    private AbstractSocialPage.SocialTabType mPendingSocialTab;
    private int mAppBarOffset;


    /**
     * Static page identifier rebuilt on each selection, for example "2-VideoNearbyFra", or just
     * "2-" when the slot at that position is still null.
     */
    public static String sHomePageID = "";
    private VideoFollowFra mFollowFragment;
    private VideoNewFra mVideoNewFra;
    private VideoNearbyFra mVideoNearbyFra;
    private VideoWorldFra mVideoWorldFra;
    private VideoListFragment mVideoListFragment;
    private VideoShortFra mShortVideoFra;
    private VideoGirlFragment mVideoGirlFra;
    private GameVideoListFragment mGameVideoListFragment;

    /**
     * Static, so it is shared by every instance and survives fragment recreation. Keys are
     * fragment tags. setMapIsRefreshGender can change only keys that onGenderChanged has already
     * put.
     */
    private static HashMap<String, Boolean> mMapIsRefreshGender = new HashMap<>();

    private List<HomeTab> mTabTitleList;

    private LinkVLetterReminderDiaManager mLetterReminder;

    /**
     * Static search-trigger flag: true means the trigger in onPageScrolled is disarmed, false
     * means the next (0, 0, 0) scroll report starts a search.
     */
    public static boolean isStartSearch = true;

    private SocialFragment mSocialFragment;

    /**
     * The currently shown follow bubble. showFollowLiveTip replaces it, and dismissFollowPop
     * dismisses it and nulls it.
     */
    private PopupWindow mFollowPop;

    /**
     * Created in onCreate, paused and resumed with onPause and onResume, and finished in
     * onDestroy.
     */
    private RefreshManager mRefreshManager;

    private boolean isUSArea() {
        return CommonsSDK.isUsRegion(UserSession.getInstance().getCurrentAccount().getArea());
    }

    public void setOnNavigationClickListener(TopNavigationListener mOnBaseTopNavigationClickListener) {
        this.mOnBaseTopNavigationClickListener = mOnBaseTopNavigationClickListener;
    }

    /**
     * 功能getCurrentFragment: 获取当前选中(可见)的Fragment
     *
     * @return Fragment 当前选中的Fragment
     */
    public Fragment getCurrentFragment() {
        if (!isActivityAlive()) {
            return null;
        }
        if ((mViewPager == null || mViewPagerAdapter == null) || mBaseFras == null ||
                mBaseFras.size() == 0) {
            return null;
        }
        int item = mViewPager.getCurrentItem();
        if (item > mBaseFras.size() - 1) {
            return null;
        }
        return mBaseFras.get(item);
    }

    /**
     * Before initView completes, the feature tab's index stands in for the current item, because
     * the pager has not selected anything yet.
     */
    public boolean isFragmentShowing(Class fragmentClass) {
        if (!isActivityAlive()) {
            return false;
        }
        if (mBaseFras == null || mViewPager == null) {
            return false;
        }
        int currIndex;
        if (mHasInitView) {
            currIndex = mViewPager.getCurrentItem();
        } else {
            currIndex = findViewPagerIndexByTabType(AbstractHomePage.TabType.TAB_FEATURE);
        }
        if (currIndex < 0 || currIndex >= mBaseFras.size()) {
            return false;
        }
        Fragment fra = mBaseFras.get(currIndex);
        // Compares the exact class, so a subclass of fragmentClass does not count as showing.
        return fra != null && fra.getClass() == fragmentClass;
    }

    public boolean isVideoListFragment() {
        return isFragmentShowing(VideoListFragment.class);
    }

    /**
     * Finds the title view inside the tab view whose tab number is "4". Returns null when no such
     * tab exists or the navigation view is not built yet.
     */
    public TextView getWorldTitleTextView() {
        int worldPosition = getWorldPosition();
        if (worldPosition < 0 || mTopNavigationView == null) {
            return null;
        }
        View view = mTopNavigationView.getTabAtPosition(worldPosition);
        if (view != null) {
            return (TextView) view.findViewById(R.id.home_tab_title);
        }
        return null;
    }

    public VideoListFragment getVideoListFragment() {
        return mVideoListFragment;
    }

    public VideoFollowFra getVideoFollowFragment() {
        return mFollowFragment;
    }

    public VideoNearbyFra getVideoNearbyFra() {
        return mVideoNearbyFra;
    }

    public VideoWorldFra getVideoWorldFragment() {
        return mVideoWorldFra;
    }

    public GameVideoListFragment getGameVideoListFragment() {
        return mGameVideoListFragment;
    }

    public void setVideoListWrapper(VideoListDownloadWrapper wrapper) {
        if (mVideoListFragment != null) {
            mVideoListFragment.setVideoListWrapper(wrapper);
        }
    }


    /**
     * Linear scan for the first tab whose tab number is "1". Returns -1 when the list is null,
     * empty or has no match.
     */
    public int getFollowTabPosition() {
        if (mTabTitleList != null && !mTabTitleList.isEmpty()) {
            for (int n = 0; n < mTabTitleList.size(); n++) {
                if (mTabTitleList.get(n).getTabNumber().equals("1")) {
                    return n;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as getFollowTabPosition, for tab number "4".
     */
    private int getWorldPosition() {
        if (mTabTitleList != null && !mTabTitleList.isEmpty()) {
            for (int n = 0; n < mTabTitleList.size(); n++) {
                if (mTabTitleList.get(n).getTabNumber().equals("4")) {
                    return n;
                }
            }
        }
        return -1;
    }

    /**
     * Changes only the displayed text of that tab's title view, not the HomeTab data. It does
     * nothing for an empty name, on the Welvarex flavor, or before the navigation view exists.
     */
    public void updateTabName(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            return;
        }

        if (CommonsSDK.isWelvarexFlavor()) {
            return;
        }

        int worldPosition = getWorldPosition();
        if (worldPosition < 0 || mTopNavigationView == null) {
            return;
        }
        View view = mTopNavigationView.getTabAtPosition(worldPosition);
        if (view != null) {
            TextView mWorldName = (TextView) view.findViewById(R.id.home_tab_title);
            if (mWorldName != null) {
                mWorldName.setText(tabName);
            }
        }
    }

    public HomePageFra() {
        LogHelper.d("HomePageFra", "HomePageFra() hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogHelper.d("HomePageFra", "onAttach" + getThreadInfo());
    }

    /**
     * Runs for each child attach. The flag is set before requestDialogTask because that method
     * checks it. The dialog request is made only if the account is logged in at one of these
     * attaches, and the once-flag inside requestDialogTask turns later attaches into no-ops.
     */
    @Override
    public void onAttachFragment(@NonNull Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogHelper.d("HomePageFra", "onAttachFragment" + getThreadInfo());
        mIsAttachFragment = true;
        if (isAccountLogin()) {
            requestDialogTask();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is guarded so a second register call for the same subscriber is avoided
        // when onCreate runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRefreshManager = new RefreshManager(TAG);
        // The ToB control registers here and is unregistered and dismissed in onDestroy under the
        // same config check, so the pair stays matched as long as the config does not change in
        // between.
        if (LVConfigManager.configEnable.isToB) {
            RendaBexDissmissLiveControl.INSTANCE.registerEventBus();
        }
        LogHelper.d("HomePageFra", "onCreate() savedInstanceState: " + savedInstanceState +
                ", hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onDestroy() {
        // Unregisters before anything else, so no event handler runs while the dialogs and
        // reminder below are being torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mLetterReminder != null) {
            mLetterReminder.clear();
        }
        if (h5Dialog != null) {
            h5Dialog.closeDialog();
        }
        super.onDestroy();
        if (mRefreshManager != null) {
            mRefreshManager.finish();
        }
        LogHelper.d("HomePageFra", "onDestroy() hash = " + hashCode());
        if (LVConfigManager.configEnable.isToB) {
            RendaBexDissmissLiveControl.INSTANCE.unregisterAndDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.d("HomePageFra", "onDestroyView() hash = " + hashCode() +
                getThreadInfo());
    }

    /**
     * mRootView is reused when already set, either by an earlier call or by setContentView, so
     * inflation happens at most once. Every call still posts the full init chain, so a recreated
     * view gets a fresh adapter and listeners.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String info = "HomePageFra :: onCreateView() container: " + container + " mRootView = " + mRootView;
        LogHelper.d("HomePageFra", "honghong-----onCreateView() savedInstanceState: " + savedInstanceState +
                ", mRootView = " + mRootView +
                ", hash = " + hashCode() + getThreadInfo());
        if (mRootView == null) {
            mRootView = inflater
                    .inflate(R.layout.fra_home_page_constraint, container, false);
        }

        // Posting defers setup until after onCreateView returns and the fragment's view is set.
        // setCurrentItem, called from initData, returns early while getView() is null.
        mBaseHandler.post(new Runnable() {

            @Override
            public void run() {
                initView();
                initPresenter();
                initData();
                mInitFinished = true;
                // A second post, so pending runnables run only after anything else queued on the
                // handler during init, such as the indicator update from initView.
                mBaseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runPendingList();
                    }
                });
            }
        });
        return mRootView;
    }

    /**
     * Only the uplive button is handled: the navigation listener is notified, the analytics event
     * is posted and the per-user watch-live preference is written with value 2.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uplive) {
            if (mOnBaseTopNavigationClickListener != null) {
                mOnBaseTopNavigationClickListener.onClickUpLive();
            }
            PostALGDataUtil.postLmFunction(113);
            AppPreferences.initInstance(AppState.getApplication()).setHasWatchLive(UserSession.getInstance().getUserId(), 2);
        }
    }

    private void ensurePendingList() {
        if (mPendingRunnableList == null) {
            mPendingRunnableList = new ArrayList<>();
        }
    }

    /**
     * Does not check mInitFinished. Callers decide whether to queue, and queued runnables run once
     * in runPendingList after the init chain.
     */
    public void addToPending(Runnable runnable) {
        LogHelper.d("HomePageFra", "addToPending");
        ensurePendingList();
        mPendingRunnableList.add(runnable);
    }

    /**
     * The size is read once before the loop, and clear() then empties the list. Any runnable added
     * while the loop runs is therefore removed without running. Null entries are skipped.
     */
    private void runPendingList() {
        LogHelper.d("HomePageFra", "runPendingList");
        if (mPendingRunnableList == null) {
            return;
        }
        if (mPendingRunnableList.isEmpty()) {
            return;
        }
        int size = mPendingRunnableList.size();
        for (int n = 0; n < size; n++) {
            Runnable r = mPendingRunnableList.get(n);
            if (r != null) {
                r.run();
            }
        }
        mPendingRunnableList.clear();

    }

    /**
     * currIndex is assigned before setCurrentItem because setCurrentItem returns early when the
     * item equals the pager's current item. For example, if the feature tab is index 0 and the
     * pager already shows 0, no onPageSelected fires, and currIndex would otherwise stay -1.
     */
    private void initData() {
        LogHelper.d("HomePageFra", "initData" + getThreadInfo());
        int index = findViewPagerIndexByTabType(AbstractHomePage.TabType.TAB_FEATURE);
        currIndex = index;
        setCurrentItem(index);
        isStartSearch = true;
        if (mInitPresenter != null) {
            mInitPresenter.initOnce();
        }
        // The follow-status check runs here only when isTwooProduct() is false. mInitOnceMustLogin
        // can also run it, at most once.
        if (!isTwooProduct()) {
            checkFollowHasLiving();
        }
    }

    /**
     * The callback may arrive on any thread, so handling is posted to mBaseHandler and dropped if
     * the activity is no longer alive. unreadNum is read only for result code 1 with an
     * UnreadFeedResult payload.
     */
    public void checkFollowHasUnRead() {
        FeedPresenter.submitEventRequest(new ResultCallback() {

            @Override
            public void onResult(final int resultCode, final Object data) {
                mBaseHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        int unreadNum = 0;
                        if (resultCode == 1 && data != null) {
                            if (data instanceof UnreadFeedRequest.UnreadFeedResult) {
                                UnreadFeedRequest.UnreadFeedResult info = (UnreadFeedRequest.UnreadFeedResult) data;
                                unreadNum = info.unreadNum;
                            }
                        }

                    }
                });
            }
        });
    }

    @Override
    public Runnable getInitOnceMustLoginRunnable() {
        return mInitOnceMustLogin;
    }

    /**
     * Runs checkFollowHasLiving at most once per fragment instance, guarded by mHasInitOnce,
     * however many times the base class invokes it.
     */
    private Runnable mInitOnceMustLogin = new Runnable() {

        @Override
        public void run() {
            LogHelper.d("HomePageFra", "mInitOnceMustLogin mHasInitOnce = " + mHasInitOnce);
            if (mHasInitOnce) {
                return;
            }
            checkFollowHasLiving();
            mHasInitOnce = true;
        }

    };

    /**
     * Returns immediately when gate 8 is allowed. Otherwise it runs only after a child attach, and
     * only once. Each callback below re-checks that the activity is not null, finishing or
     * destroyed, because the response arrives later through mBaseHandler.
     */
    private void requestDialogTask() {
        if (GateManager.getInstance().isAllowed(8)) {
            return;
        }

        if (mIsAttachFragment) {
            if (mHasRequestDialogTask) {
                return;
            }
            mHasRequestDialogTask = true;
            HomePageDialogManager homePageDialogManager = new HomePageDialogManager(getActivity());
            HomePageDialogManager.DialogCallback callback = new HomePageDialogManager.DialogCallback() {

                @Override
                public void onImageLink(String imgURL, String linkURL) {
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
                    HomePageDialogManager.SingleImageDialog dialog = new HomePageDialogManager.SingleImageDialog(getContext(), imgURL, linkURL);
                    dialog.show();
                    // Marked after show(), so a callback dropped by the activity check above does
                    // not count as shown for the day.
                    HomePageDialogManager.markDialogShownToday();

                }

                @Override
                public void onPageLink(String linkURL) {
                    if (TextUtils.isEmpty(linkURL)) return;
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;

                    // Closes any previous H5 dialog so h5Dialog refers to only one live dialog.
                    if (h5Dialog != null) {
                        h5Dialog.closeDialog();
                    }

                    h5Dialog = H5Dialog.create(getActivity(), linkURL);
                    if (h5Dialog == null) return;
                    // Clearing the field on dismiss keeps onResume and onDestroy from calling into
                    // an already dismissed dialog.
                    h5Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            h5Dialog = null;
                        }
                    });
                    h5Dialog.setClickTriggered(false);
                }

                @Override
                public void onContentDialog(String title, String imgURL, String linkURL, String content, String action) {
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) return;
                    HomeContentDialog dialog = new HomeContentDialog(getContext(), title, imgURL, linkURL, content, action);
                    // Not cancelable, so back press does not close it and only the dialog's own
                    // controls can.
                    dialog.setCancelable(false);
                    dialog.show();
                }

            };
            homePageDialogManager.setListener(callback);
            homePageDialogManager.requestDialogInfo(mBaseHandler);
        }
    }

    /**
     * Forwards the home page's hidden state to the current page only. Out-of-range indices are
     * skipped, and null or non-HomeTabBaseFragment entries fail the instanceof test.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHelper.d("HomePageFra", "onHiddenChanged hidden = " + hidden + getThreadInfo());
        // 首页生命周期, 通知给子Fragment
        if (currIndex >= 0 && currIndex < mBaseFras.size()) {
            Fragment fragment = mBaseFras.get(currIndex);
            if (fragment instanceof HomeTabBaseFragment) {
                ((HomeTabBaseFragment) fragment).setHomePageHidden(hidden);
            }
        }
    }

    /**
     * Passes a double-click on the main tab to the current page under the same index and type
     * checks as onHiddenChanged.
     */
    public void onMainTabDoubleClicked() {
        if (currIndex >= 0 && currIndex < mBaseFras.size()) {
            Fragment fragment = mBaseFras.get(currIndex);
            if (fragment instanceof HomeTabBaseFragment) {
                ((HomeTabBaseFragment) fragment).onMainTabDoubleClicked(true);
            }
        }
    }

    /**
     * Ignored on the Welvarex flavor and for index 0 or below. It acts only when the clicked tab's
     * number is "4" and the current page is a VideoWorldFra. The timestamp is updated before the
     * dialog opens, so a second click within the rapid window is dropped.
     */
    public void onTabClicked(int tabIndex) {
        if (CommonsSDK.isWelvarexFlavor()) {
            return;
        }
        if (tabIndex <= 0) {
            return;
        }

        if (mTabTitleList.get(tabIndex).getTabNumber().equals("4") &&
                getCurrentFragment() instanceof VideoWorldFra) {
            PostALGDataUtil.postLmFunction(704);
            boolean isFastClick = CommonsSDK.isWithinRapidWindow(mLastClickTsMs);
            if (isFastClick) return;
            mLastClickTsMs = System.currentTimeMillis();
            ((VideoWorldFra) getCurrentFragment()).showCountryDialog();
        }
    }


    /**
     * Creates the shared home page if none exists, because the tab list, the adapter's getItem and
     * findViewPagerIndexByTabType all read it. The live icon is shown only for ToB with
     * isOpenLive. Clicking it asks the SDK for privacy-policy consent and launches live only on
     * agreement.
     */
    private void initView() {
        LogHelper.d(TAG, "honghong initView" + getThreadInfo());
        if (HomePageManager.getInstance().getHomePage() == null) {
            HomePageManager.getInstance().setHomePage(new HomePageImpl());
        }
        LogHelper.d(TAG, "honghong initView istob = " + LVConfigManager.configEnable.isToB);
        View upLiveIcon = mRootView.findViewById(R.id.home_live_icon);
        if (LVConfigManager.configEnable.isToB) {//判断是否是tob
            LogHelper.d(TAG, "honghong  initView isopenlive = " + LVConfigManager.configEnable.isOpenLive);
            if (LVConfigManager.configEnable.isOpenLive) {//是否开启直播
                LogHelper.d(TAG, "honghong---  upLiveIcon.setVisibility View.VISIBLE");
                upLiveIcon.setVisibility(View.VISIBLE);
            } else {
                LogHelper.d(TAG, "honghong  upLiveIcon.setVisibility View.GONE");
                upLiveIcon.setVisibility(View.GONE);
            }
            upLiveIcon.setOnClickListener(new View.OnClickListener() {//点击开播
                @Override
                public void onClick(View v) {
                    LogHelper.d(TAG, "click uplive" + getThreadInfo());
                    if (LVConfigManager.configEnable.isToB) {
                        reportLiveClick();
                    }
                    LinkliveSDK.getInstance().getCalvaTraInterface().agreePrivacyPolicyWithCompletion(act, new OnTermConfirmCallback() {
                        private void launchUpLive() {
                            UpLiveActivity.startLive(act, null, 7, 1, false);//开始开播
                        }

                        @Override
                        public void onTermConfirm(boolean agree) {
                            if (agree) {
                                // Posted to mBaseHandler so the launch runs on that handler's
                                // thread whatever thread the consent callback uses.
                                mBaseHandler.post(() -> launchUpLive());
                            }
                        }
                    });
                }
            });
        } else {//头部开播隐藏
            upLiveIcon.setVisibility(View.GONE);
        }

        mTopNavigationView = (IBaseTopNavigation) mRootView.findViewById(R.id.navigation_layout);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.home_page_view_pager);


        if (mViewPager instanceof CustomViewPager) {
            ((CustomViewPager) mViewPager).setFromHome();
        }


        mViewPager.addOnPageChangeListener(onPageChangeListener);


        // Cleared before the new adapter takes the list, so pages from an earlier view do not sit
        // at positions the new adapter will fill.
        mBaseFras.clear();


        // A list supplied earlier through setTabTitleList is kept; the home page's list is fetched
        // only when none was set or it is empty.
        if (mTabTitleList == null || mTabTitleList.isEmpty()) {
            mTabTitleList = HomePageManager.getInstance().getHomePage().getTabTitleList();
        }
        mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mBaseFras, mTabTitleList, HomePageFra.this);
        mViewPager.setAdapter(mViewPagerAdapter);
        mTopNavigationView.setViewPager(mViewPager);
        // Posted because currIndex is still -1 here. initData, which runs later in the same posted
        // block, sets it before this runnable runs.
        mBaseHandler.post(new Runnable() {

            @Override
            public void run() {
                mTopNavigationView.setCurrentIndicatorTab(currIndex);
            }
        });
        mTopNavigationView.setOnNavigationClickListener(mOnBaseTopNavigationClickListener);
        if (CommonsSDK.isFrillFlavor()) {
            mUpliveBtn = (ImageView) mRootView.findViewById(R.id.uplive);
            mUpliveBtn.setOnClickListener(this);
            // Dims the button to 50% during down and move and restores it on any other action.
            // Returning false leaves the event unconsumed, so the click listener still fires.
            mUpliveBtn.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() ==
                            MotionEvent.ACTION_MOVE) {
                        mUpliveBtn.setAlpha(0.5f);
                    } else {
                        mUpliveBtn.setAlpha(1.0f);
                    }
                    return false;
                }
            });
        }
        HostCheckManager.INSTANCE.setupHostCheckToast(AppState.getApplication(),
                (FrameLayout) mRootView.findViewById(R.id.layout_host_check));
        mHasInitView = true;
    }

    /**
     * Delegates to the shared home page using the current tab list, so it depends on mTabTitleList
     * and the home page both being set.
     */
    public int findViewPagerIndexByTabType(AbstractHomePage.TabType tabType) {
        return HomePageManager.getInstance().getHomePage().getTabIndex(mTabTitleList, tabType);
    }


    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Dragging or idle clears the flag, which arms
            // the search trigger in onPageScrolled.
            isStartSearch = arg0 == ViewPager.SCROLL_STATE_SETTLING ? true : false;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Search starts only when the pager reports page 0 with zero offset and zero pixels,
            // the trigger is armed, and no search activity exists. The flag is set back to true
            // first, so one arming yields one search. A drag, which clears the flag, reported at
            // (0, 0.0, 0) opens search, but a settle re-disarms it.
            boolean containSearchAct = AppState.getActions().containSearchAct();
            if ((arg0 == 0) && (arg1 == 0) && arg2 == 0 && !isStartSearch && !containSearchAct) {
                isStartSearch = true;
                if (mViewPager instanceof CustomViewPager) {
                    // Only a horizontal touch scroll on a CustomViewPager counts, so programmatic
                    // page changes never open search.
                    if (((CustomViewPager) mViewPager).isHorizontalTouchScroll() && mOnBaseTopNavigationClickListener != null) {
                        mOnBaseTopNavigationClickListener.onClickSearch();//开始搜索
                    }
                }
            }
            if (isTwooProduct()) {
                LinkliveSDK.getInstance().getCalvaTraInterface().onHomePageScrolled(arg0, arg1, arg2);
            }
        }

        @Override
        public void onPageSelected(int position) {
            LogHelper.d(TAG, "onPageSelected position = " + position + ", currIndex = " + currIndex
                    + ", sHomePageID = " + sHomePageID + getThreadInfo());

            // currIndex and sHomePageID are updated before anything else, so the analytics and
            // arrow logic below, and any later getCurrIndex caller, see the new page.
            currIndex = position;
            sHomePageID = position + "-";
            if (LVConfigManager.configEnable.isToB) {
                reportTabSelected(position);
            }
            // Hidden on every selection. Only the VideoWorldFra branch below shows it again, so it
            // is visible only while that page is selected.
            hideWorldArrow();
            if (currIndex >= 0 && currIndex < mBaseFras.size()) {
                Fragment fragment = mBaseFras.get(currIndex);
                if (fragment != null) {
                    sHomePageID = position + "-" + fragment.getClass().getSimpleName();
                }

                if (fragment instanceof VideoListFragment) {
                    if (!isFirstShowVideoListFra) {
                        PostALGDataUtil.postLmFunction(101);
                    } else {
                        isFirstShowVideoListFra = false;
                    }
                } else if (fragment instanceof VideoShortFra) {
                    PostALGDataUtil.postLmFunction(106);
                } else if (fragment instanceof VideoNewFra) {
                    PostALGDataUtil.postLmFunction(102);
                } else if (fragment instanceof VideoNearbyFra) {
                    PostALGDataUtil.postLmFunction(103);
                } else if (fragment instanceof GameVideoListFragment) {
                    PostALGDataUtil.postLmFunction(107);
                } else if (fragment instanceof VideoWorldFra) {
                    updateWorldArrow();
                    PostALGDataUtil.postLmFunction(7);
                } else if (fragment instanceof VideoFollowFra) {
                    PostALGDataUtil.postLmFunction(112);
                } else if (fragment instanceof VideoGirlFragment) {
                    PostALGDataUtil.postLmFunction(21);
                } else if (fragment instanceof SocialFragment) {
                    PostALGDataUtil.postLmFunction(1);
                }
            }
            if (isTwooProduct()) {
                LinkliveSDK.getInstance().getCalvaTraInterface().onHomePageSelected(position);
            }
        }

    };

    /**
     * If currIndex is -1 or beyond the list, get() throws and the empty catch swallows it, so
     * nothing is reported. The event is posted only when the current page is a visible
     * VideoListFragment.
     */
    public void reportFeatureShow() {
        try {
            if (mBaseFras != null && mBaseFras.get(currIndex) instanceof VideoListFragment && mBaseFras.get(currIndex)
                    .isVisible()) {
                PostALGDataUtil.postLmFunction(100);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only positions 0, 1 and 2 are mapped. Any other position sends act 0 and an empty tab name.
     * Both the SDK data track and a BatchEvent flagged for immediate reporting are sent.
     */
    private void reportTabSelected(int position) {
        int act = 0;
        String tabName = "";
        if (position == 0) {
            act = 101;
            tabName = "trending";
        }
        if (position == 1) {
            act = 102;
            tabName = "nearby";
        }
        if (position == 2) {
            act = 103;
            tabName = "following";
        }
        DataTrackModel dataTrackModel = new DataTrackModel();
        dataTrackModel.tabClickTabName = tabName;
        dataTrackModel.type = 4;
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(dataTrackModel);//统计首页单个Tab

        BatchEvent event = new BatchEvent(PostALGDataUtil.LM_FUNCTION);
        event.setReportNow(true);
        event.addParam("act", act);
        event.send();
    }

    /**
     * Ignores calls when the activity, pager, adapter or view is missing, when the item is already
     * current (so no onPageSelected fires), or when it is out of range. For example, with count 3,
     * item 3 fails the item > count - 1 check.
     */
    public void setCurrentItem(int item) {
        LogHelper.d("HomePageFra", "setCurrentItem, item = " + item + getThreadInfo());
        if (!isActivityAlive()) {
            return;
        }
        if ((mViewPager == null || mViewPagerAdapter == null) || getView() == null) {
            return;
        }
        int currentItem = mViewPager.getCurrentItem();
        if (item == currentItem) {
            return;
        }
        int count = mViewPagerAdapter.getCount();
        if (item < 0 || item > count - 1) {
            return;
        }
        mViewPager.setCurrentItem(item);
    }


    /**
     * Assumes the tab list is set; it is non-null only after setTabTitleList or initView.
     */
    public int getTabListConunt() {
        return mTabTitleList.size();
    }

    /**
     * Has an effect only after the adapter has created the VideoListFragment; earlier calls are
     * lost, not queued.
     */
    public void setFrom(int from) {
        if (mVideoListFragment != null) {
            mVideoListFragment.mCounter = from;
        }
    }

    /**
     * 把Handler传给VideoListFragment
     */
    public void setHandler(Handler mhandler) {
        if (mVideoListFragment != null) {
            mVideoListFragment.setHandler(mhandler);
        }
    }

    /**
     * Only keys already present are updated. Before onGenderChanged has run, the map is empty and
     * every call returns at the null check.
     */
    @Override
    public void setMapIsRefreshGender(String key, boolean refresh) {
        if (TextUtils.isEmpty(key)) return;
        Boolean isLegal = mMapIsRefreshGender.get(key);
        if (isLegal == null) return;
        mMapIsRefreshGender.put(key, refresh);
    }

    /**
     * Marks all six fragment keys for refresh, which the adapter applies to pages it creates
     * later. It then evicts tip entries "7" and/or "6" from the tips cache for the current gender
     * parameter, depending on which key triggered the change. An unknown key sets the flags but
     * evicts nothing.
     */
    public void onGenderChanged(String key) {
        int mCurrentRequestParm = LiveGenderHelper.getLiveGenderSexParameter();
        ResponseCache tipsManager = HomePageDataMgr.getInstance().getTipsManager(mCurrentRequestParm);
        mMapIsRefreshGender.put(VideoListFragment.TAG, true);
        mMapIsRefreshGender.put(VideoWorldFra.TAG, true);
        mMapIsRefreshGender.put("VideoNewFra", true);
        mMapIsRefreshGender.put("VideoNearbyFra", true);
        mMapIsRefreshGender.put("MultiBeamListFra", true);
        mMapIsRefreshGender.put("VideoFollowFra", true);
        if (VideoListFragment.TAG.equals(key)) {
            String cacheTipKey = "7";
            tipsManager.evict(cacheTipKey);
            cacheTipKey = "6";
            tipsManager.evict(cacheTipKey);
        } else if (VideoWorldFra.TAG.equals(key)) {
            String cacheTipKey = "6";
            tipsManager.evict(cacheTipKey);
        } else if ("VideoNewFra".equals(key)) {
            String cacheTipKey = "7";
            tipsManager.evict(cacheTipKey);
        } else if ("VideoNearbyFra".equals(key)) {
            String cacheTipKey = "7";
            tipsManager.evict(cacheTipKey);
            cacheTipKey = "6";
            tipsManager.evict(cacheTipKey);
        } else if ("MultiBeamListFra".equals(key)) {
            String cacheTipKey = "7";
            tipsManager.evict(cacheTipKey);
            cacheTipKey = "6";
            tipsManager.evict(cacheTipKey);
        } else if ("VideoFollowFra".equals(key)) {
            String cacheTipKey = "7";
            tipsManager.evict(cacheTipKey);
            cacheTipKey = "6";
            tipsManager.evict(cacheTipKey);
        }
    }

    /**
     * Result handling is posted to mBaseHandler and dropped once the activity is gone. A
     * FollowDotResult with result code 1 updates isLoyalUser, and any status other than 1 chains
     * into checkFollowHasUnRead.
     */
    private void checkFollowHasLiving() {
        //关注直播状态
        FeedPresenter.submitTopicRequest(new ResultCallback() {

            @Override
            public void onResult(final int resultCode, final Object data) {
                mBaseHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (resultCode == 1 && data != null) {
                            if (data instanceof FollowDotRequest.FollowDotResult) {
                                FollowDotRequest.FollowDotResult result = (FollowDotRequest.FollowDotResult) data;
                                isLoyalUser = result.isLoyalUser();
                                if (result.status != 1) {
                                    checkFollowHasUnRead();
                                }
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Takes effect only if called before initView, which keeps a non-empty list. Afterwards the
     * adapter still holds the earlier list.
     */
    public void setTabTitleList(List<HomeTab> tabTitleList) {
        this.mTabTitleList = tabTitleList;
    }

    /**
     * Runs on the main thread through MainThreadExecutor. The reminder manager is created once and
     * reused, and onDestroy clears it.
     */
    private void showLetterReminder() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mLetterReminder == null) {
                    mLetterReminder = new LinkVLetterReminderDiaManager();
                }
                mLetterReminder.tryShowDialog(getActivity());
            }
        });
    }

    /**
     * By the EventBus naming convention, methods named onEventMainThread receive events on the
     * main thread. The presenter re-initialises when this config event arrives.
     */
    public void onEventMainThread(ConfigPlaceholder configPlaceholder) {
        if (mInitPresenter != null) {
            mInitPresenter.reInitAfterSwitchAccount();
        }
    }

    /**
     * Only events carrying system message content trigger the letter reminder.
     */
    public void onEventMainThread(LetterDialogEvent dialogerEvent) {
        if (dialogerEvent != null && dialogerEvent.getLetterSysMsgContent() != null) {
            showLetterReminder();
        }
    }


    public void dismissMsgRedPoint() {
        if (mTopNavigationView != null) {
            mTopNavigationView.dismissMsgRedPoint();
        }
    }

    public void showMsgRedPoint(int redPointNum, int unReadMsgPendantId, boolean showFansView) {
        if (mTopNavigationView != null) {
            mTopNavigationView.showMsgRedPoint(redPointNum, unReadMsgPendantId, showFansView);
        }
    }

    /**
     * 功能getCurrentTabType: 获取所在TAB的类型
     */
    public AbstractHomePage.TabType getCurrentTabType() {
        // Maps the selected tab's number to the TabType with the same number. It falls back to
        // TAB_FEATURE when the list is null, the index is out of range or no type matches.
        int idx = getCurrIndex();
        if (mTabTitleList == null || idx < 0 || idx >= mTabTitleList.size()) return AbstractHomePage.TabType.TAB_FEATURE;
        String tabNumber = mTabTitleList.get(idx).getTabNumber();
        for (AbstractHomePage.TabType type : AbstractHomePage.TabType.values()) {
            if (TextUtils.equals(tabNumber, type.getTabNumber())) {
                return type;
            }
        }
        return AbstractHomePage.TabType.TAB_FEATURE;
    }

    /**
     * When the social page does not exist yet, the tab is stored and the adapter's getItem applies
     * it on creation. A second call before that overwrites the first.
     */
    public void setSocialTab(AbstractSocialPage.SocialTabType socialTab) {
        LogHelper.d(TAG, "setSocialTab socialTab = " + socialTab + ", mSocialFragment = " + mSocialFragment);
        if (mSocialFragment != null) {
            mSocialFragment.setSocialTab(socialTab);
        } else {
            mPendingSocialTab = socialTab;
        }
    }

    /**
     * Switches to the follow page through the SDK only when the activity is the video list
     * activity.
     */
    private void onClickFollowPop() {
        if (!isActivityAlive()) {
            return;
        }
        LogHelper.d(TAG, "onClickFollowPop");
        if (AppState.getActions().isVideoListActivity(act)) {
            LinkliveSDK.getInstance().getCalvaTraInterface().switchToFollow(act);
        }
    }


    /**
     * Exits when the activity is gone, the list is null or empty, the activity is not the video
     * list activity, the follow page is already current, or no follow button is found. measure(0,
     * 0) uses unspecified specs, so the bubble's natural size is available for the offsets below.
     */
    public void showFollowLiveTip(final AccountFriendList friendList) {
        if (!isActivityAlive()) {
            return;
        }
        if (friendList == null) {
            return;
        }
        if (friendList.accounts == null || friendList.accounts.isEmpty()) {
            return;
        }
        if (!AppState.getActions().isVideoListActivity(act)) {
            return;
        }

        Fragment fragment = LinkliveSDK.getInstance().getCalvaTraInterface().getCurrentFragmentFromHome(act);
        boolean is = AppState.getActions().isFollowFragment(fragment);
        if (is) {
            return;//当前处于关注TAB，不显示气泡
        }

        final FollowBubbleView view = new FollowBubbleView(act);
        view.bindRecommendData(friendList, false);
        mFollowPop = new RTLPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFollowPop.setTouchable(true);
        mFollowPop.setFocusable(false);
        mFollowPop.setOutsideTouchable(false);
        mFollowPop.setBackgroundDrawable(new BitmapDrawable());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFollowPop();
                dismissFollowPop();
                PostALGDataUtil.postLmFunction(20);
            }
        });
        View btn = null;
        if (AppState.getActions().isVideoListActivity(act)) {
            btn = LinkliveSDK.getInstance().getCalvaTraInterface().getFollowBtn(act);
        }
        if (btn == null) {
            return;
        }
        final View anchor = btn;

        // Posted to the anchor so its measured size is known before the offsets are computed.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    return;
                }
                int widthMeasureSpec = anchor.getMeasuredWidth();
                int heightMeasureSpec = anchor.getMeasuredHeight();
                int textViewWidth = view.getMeasuredWidth();
                int textViewHeight = view.getMeasuredHeight();
                int bottomOffset = DensityUtil.dpToPx(8.0F);
                // Centers the bubble horizontally on the anchor. For example, a 200 px bubble over
                // a 100 px anchor gives fMoveX 50, and the x offset of -50 aligns their centers.
                int fMoveX = textViewWidth / 2 - widthMeasureSpec / 2;

                // Lifts the bubble from the anchor's bottom edge. For example, bubble 60 px,
                // anchor 40 px and bottomOffset 24 px give -(60 + 40 - 24) = -76, so the bubble's
                // bottom overlaps the anchor's top by 24 px.
                int fMoveY = -(textViewHeight + heightMeasureSpec - bottomOffset);

                // Shown only if the popup has not been dismissed in the meantime and
                // isViewTokenValid accepts the anchor.
                if (mFollowPop != null && isViewTokenValid(anchor)) {
                    mFollowPop.showAsDropDown(anchor, -fMoveX, fMoveY);
                }
                // Auto-dismisses after 5000 ms. dismissFollowPop tolerates an already dismissed
                // bubble because it nulls the field.
                mBaseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissFollowPop();
                    }
                }, 5000L);
            }
        });
    }

    private void dismissFollowPop() {
        if (mFollowPop != null) {
            mFollowPop.dismiss();
            mFollowPop = null;
        }
    }


    /**
     * Sends the type-7 data-track event for a live-start click through the SDK.
     */
    private void reportLiveClick() {
        DataTrackModel dataTrackModel = new DataTrackModel();
        dataTrackModel.type = 7;
        LinkliveSDK.getInstance().getCalvaTraInterface().onDataTrack(dataTrackModel);
    }

    /**
     * Refreshes the cached arrow when the tab view is found; otherwise the previously cached view
     * is used. On the Welvarex flavor the arrow stays hidden.
     */
    public void updateWorldArrow() {
        int worldPosition = getWorldPosition();
        if (worldPosition >= 0 && mTopNavigationView != null) {
            View view = mTopNavigationView.getTabAtPosition(worldPosition);
            if (view != null) {
                mWorldArrow = view.findViewById(R.id.home_world_arrow);
            }
        }
        if (mWorldArrow != null) {
            if (CommonsSDK.isWelvarexFlavor()) {
                mWorldArrow.setVisibility(View.GONE);
            } else {
                mWorldArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideWorldArrow() {
        if (mWorldArrow != null) {
            mWorldArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards results only to the list and short-video pages, and only if the adapter has already
     * created them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mVideoListFragment != null) {
            mVideoListFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mShortVideoFra != null) {
            mShortVideoFra.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True once the posted init chain has finished, just before pending runnables are scheduled.
     */
    public boolean hasInitFinished() {
        return mInitFinished;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPausing) {
            if (mRefreshManager != null) {
                mRefreshManager.onResStart();
            }
            isPausing = false;
        }
        // For a valid member whose visitor-recommend flag is not yet set, the current time is
        // stored for that user before the recommend page is checked and loaded.
        if (UserSession.getInstance().isMemberValid()) {
            boolean isVisitorRecommendShown = AppPreferences.initInstance(act).isVisitorRecommendShown(UserSession.getInstance().getUserId());
            if (!isVisitorRecommendShown) {
                AppPreferences.initInstance(AppState.getAppContext()).setVisitorRecommendTime(UserSession.getInstance().getUserId(), System.currentTimeMillis());
                RecommendPageActivity.checkAndLoad(act);
            }
        }
        // Reapplies the font setting to an open H5 dialog on every resume.
        if (h5Dialog != null) {
            h5Dialog.applyFontSwitch(null);
        }
        LogHelper.d("HomePageFra", "onResume" + getThreadInfo());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the isPausing check in onResume, so the refresh manager's pause and resume
        // calls stay balanced.
        isPausing = true;
        if (mRefreshManager != null) {
            mRefreshManager.startPause();
        }
        LogHelper.d("HomePageFra", "onPause" + getThreadInfo());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d("HomePageFra", "onStart() hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d("HomePageFra", "onStop() hash = " + hashCode() + getThreadInfo());
    }

    /**
     * A root set here before onCreateView is returned as-is instead of inflating the layout.
     */
    public void setContentView(View root) {
        mRootView = root;
    }




}
