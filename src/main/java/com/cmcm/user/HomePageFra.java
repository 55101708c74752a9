/*
 * Hosts the home screen's tab pager: a ViewPager of child fragments, one per entry in tabTypes,
 * with a scrolling tab strip, a live-entry icon and rank and search buttons. onCreateView inflates
 * the root and posts initView and then initData to mBaseHandler, so wiring happens after the view
 * is returned and the feature tab is selected only once the adapter exists. The nested
 * ViewPagerAdapter creates each page through HomeTabLayoutUtil, stores a typed reference to it on
 * this fragment, and fills the shared fragments list by position, setting slots to null when pages
 * are destroyed. currentTabIndex, kept current by the page listener, lets onHiddenChanged tell the
 * visible tab whether it is shown. A set of static helpers reads and sets these fields for other
 * code.
 */
package com.cmcm.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.http.check.HostCheckManager;
import com.cm.kinfoc.base.DualTracerImpl;
import com.cm.util.PostALGDataUtil;
import com.cmcm.homepage.fragment.VideoGirlFragment;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.livesdk.KEWLDataTrackModel;
import com.cmcm.livesdk.CalvaTraClient;
import com.cmcm.livesdk.R;
import com.cmcm.record.game.GameVideoListFragment;
import com.cmcm.user.World.VideoWorldFra;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.util.HomeTabLayoutUtil;
import com.cmcm.view.CustomViewPager;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class HomePageFra extends BaseFra implements VideoListFragment.IVideoListFraCallBack, View.OnClickListener{
    public static int sTabPosition;
    /**
     * Pager pages by position, the same list object the adapter fills in instantiateItem and nulls
     * in destroyItem; it can be shorter than the tab count and hold null slots, so readers check
     * bounds and null before use.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public com.cmcm.record.game.smarttablayout.SmartTabLayout tabLayout;
    /**
     * Index of the selected tab, written by pageChangeListener and initData and read by
     * onHiddenChanged; it is not clamped, so readers check it against fragments.size().
     */
    public int currentTabIndex = 0;
    public View mSearchView;

    public boolean switchEnabled = true;
    public HomePageFra.ViewPagerAdapter pagerAdapter;

    public View rankView;
    // 在app有多tab的情况下，会使用到多个fragment
    public VideoFollowFra followVideoFragment;
    public VideoListFragment videoListFragment;
    public VideoNewFra newVideoFragment;
    public VideoShortFra shortVideoFragment;
    public VideoWorldFra worldVideoFragment;
    public GameVideoListFragment gameVideoFragment;
    public VideoNearbyFra nearbyVideoFragment;
    public ViewPager mViewPager;
    public View leftShadowView, rightShadowView;
    public VideoGirlFragment girlVideoFragment;
    /**
     * Tab order here defines pager positions; initView loads the configured list only when this is
     * null or empty, so a list already set is kept.
     */
    public List<HomeTabLayoutUtil.TabType> tabTypes;
    public boolean liveEntryHidden = !CommonsSDK.isLowRamDevice();
    public boolean initialized = false;
    /**
     * False until initView finishes; until then isCurrentFragmentOfClass uses the feature tab's
     * position instead of the pager's current item.
     */
    public boolean tabsReady;

    public HomePageFra() {
        Log.d("xue", "HomePageFra :: HomePageFra() params: " );
        LogHelper.d("HomePageFra", "HomePageFra() hash = " + hashCode() + getThreadInfo());
    }

    /*
    ViewPager 监听器，仅是用于 tab 切换的监听，
    不管是什么样的操作，只要 tab 发生了切换，就会触发该监听器的回调
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            // Keeps currentTabIndex in step with the pager for onHiddenChanged and
            // getCurrentTabIndex, then closes any popup on each switch.
            currentTabIndex = index;
            dismissPopup();
        }
    };

    public static boolean sDataReady = true; //Homepagefrag初始化完成标志

    public final void initData() {

        LogHelper.d("HomePageFra", "initData" + getThreadInfo());

        // currentTabIndex is assigned even when setCurrentItem then ignores the index (activity
        // gone, view not ready, already current or out of range), so after a rejected call the
        // field can differ from the pager's item.
        currentTabIndex = getTabPosition(HomeTabLayoutUtil.TabType.TAB_FEATURE);
        setCurrentItem(currentTabIndex);
        // Set after the selection attempt whether or not the pager actually moved.
        sDataReady = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("xue", "HomePageFra :: onCreateView() container: " + container +
                " mRootView = " + mRootView);
        LogHelper.d("HomePageFra", "onCreateView() savedInstanceState: "
                + savedInstanceState + ", mRootView = " + mRootView
                + ", hash = " + hashCode() + getThreadInfo());

        // An existing root is reused, so a later onCreateView on the same instance returns the
        // same view without inflating again.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_home_page_constraint, container, false);
        }

        // Posting defers setup until after the root is returned; initView must run before initData
        // because setCurrentItem returns early while mViewPager or pagerAdapter is null. Each
        // onCreateView call posts this pair again.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                initViewOf(HomePageFra.this);
                initDataOf(HomePageFra.this);
            }
        });
        return mRootView;
    }

    /**
     * Acts only for the older tab strip: with the home tab layout enabled it returns without
     * touching any view. A request to show the point is dropped while the follow tab is current; a
     * request to hide it passes that check.
     */
    public void setTabRedPointVisible(boolean isVisible) {
        boolean isNewTabEnabled = isHomeTabLayoutEnabled();

        // Under the new layout the follow tab is detected through the live interface's current
        // home fragment, and only when hosted by the home activity; under the old layout through
        // this pager's current page.
        if (isVisible && ((isNewTabEnabled && ApplicationDelegate.getCommonInfo().isHomeActivity(mActivity)
                && CalvaTraClient.getInstance().getLiveInterface().getCurrentFragmentFromHome(mActivity) instanceof VideoFollowFra)
                || (!isNewTabEnabled && isCurrentFragmentOfClass(VideoFollowFra.class)))) {
            return;
        }

        if (isNewTabEnabled) {
            return;
        }

        View redPointView = null;

        // -1 when tabTypes is null or empty or no tab has tab number "1", in which case no view
        // changes.
        int index = findRedPointTabIndex();
        if (index >= 0 && tabLayout != null) {
            View tabItem = tabLayout.getTabAt(index);
            if (tabItem != null) {
                redPointView = tabItem.findViewById(R.id.home_tab_red_point);
            }
        }

        if (redPointView != null) {
            redPointView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns null when the activity is gone, the pager or adapter is missing, or the list is
     * empty; otherwise the entry at the pager's current item, which can itself be a null slot.
     */
    public Fragment getCurrentFragment() {
        if (!isActivityAlive()) {
            return null;
        }

        if (mViewPager == null || pagerAdapter == null
                || fragments == null || fragments.size() == 0) {
            return null;
        }

        int currentIndex = mViewPager.getCurrentItem();
        // The list grows only as pages are instantiated, so with a current item of 3 and only
        // three entries (indices 0 to 2) this returns null instead of throwing.
        if (currentIndex > fragments.size() - 1) {
            return null;
        }

        return fragments.get(currentIndex);
    }

    public final void initView() {
        LogHelper.d("HomePageFra", "initView" + getThreadInfo());
        // The icon is made visible here and again from the live interface's callback, whatever
        // argument that callback receives.
        final View liveIcon = mRootView.findViewById(R.id.home_live_icon);
        liveIcon.setVisibility(View.VISIBLE);
        liveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking runs before the click is forwarded: a type 7 data track, then a
                // page-button report of 2 that reportPageButton sends only for the match product.
                sendLiveEntryTrackOf(HomePageFra.this);
                reportPageButtonFor(HomePageFra.this, 2);
                LogHelper.d("HomePageFra", "click uplive" + getThreadInfo());
                CalvaTraClient.getInstance().getLiveInterface().onVideoClick(getActivityForLive(HomePageFra.this), new VideoClickListener() {
                    @Override
                    public void showLeftIcon(boolean s) {
                        liveIcon.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        tabLayout = (com.cmcm.record.game.smarttablayout.SmartTabLayout) mRootView.findViewById(R.id.home_tabs);
        tabLayout.setOnScrollChangeListener(new com.cmcm.record.game.smarttablayout.SmartTabLayout.OnScrollChangeListener() {
            @Override
            public void onTabScroll(float currentX, float totalWidth) {
                // The ratio is twice the scrolled fraction, clamped to [0.2, 1]. For example, 150
                // scrolled of 1000 gives 0.3, so the left alpha is 0.3 and the right alpha is
                // 0.7. At no scroll, or with zero width, the ratio stays at 0.2.
                final float MAX = 1f;
                final float MIN = 0.2f;
                float ratio = MIN;
                if (currentX > 0 && totalWidth > 0) {
                    ratio = currentX/totalWidth * 2f;
                }
                if (ratio > MAX) {
                    ratio = MAX;
                } else if (ratio < MIN) {
                    ratio = MIN;
                }
                if (leftShadowView != null) {
                    leftShadowView.setAlpha(ratio);
                }

                if (rightShadowView != null) {
                    rightShadowView.setAlpha(MAX - ratio);
                }
            }
        });
        // setFromHome is called only when the layout supplies the CustomViewPager subclass.
        mViewPager = (ViewPager) mRootView.findViewById(R.id.home_page_view_pager);
        if (mViewPager instanceof CustomViewPager) {
            ((CustomViewPager)mViewPager).setFromHome();
        }

        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Replaced with an empty list before the new adapter is created, because the adapter refills
        // it by position as pages are instantiated.
        fragments = new ArrayList<Fragment>();
        //tab列表为空，从新tab配置表中读取一次
        if(tabTypes == null || tabTypes.isEmpty()) {
            tabTypes = HomeTabLayoutUtil.getConfiguredTabList();
        }
        // The adapter holds the same fragments list object, so its updates show through this
        // field, and it keeps its own reference to the current tabTypes list; assigning a new list
        // to tabTypes later does not change the adapter.
        pagerAdapter = new HomePageFra.ViewPagerAdapter(getChildFragmentManager(), fragments, tabTypes, HomePageFra.this);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = HomePageFra.getActivityForTab(HomePageFra.this);
                if (activity == null) {
                    return;
                }
            }
        });

        rankView = mRootView.findViewById(R.id.home_rank_img);
        rankView.setOnClickListener(HomePageFra.this);

        mSearchView = mRootView.findViewById(R.id.home_search_img);
        mSearchView.setOnClickListener(this);

        // The match product hides both the rank and search buttons; their click listeners stay
        // attached.
        if (CommonsSDK.isMatchProduct()) {
            if (rankView != null) {
                rankView.setVisibility(View.GONE);
            }
            if (mSearchView != null) {
                mSearchView.setVisibility(View.GONE);
            }
        }
        // 添加蒙版效果
        leftShadowView = mRootView.findViewById(R.id.left_shadow_view);
        rightShadowView = mRootView.findViewById(R.id.right_shadow_view);

        FrameLayout hostContainer = (FrameLayout) mRootView.findViewById(R.id.layout_host_check);
        HostCheckManager.INSTANCE.showCheckLayout(ApplicationDelegate.getApplication(), hostContainer);

        // Set last, so isCurrentFragmentOfClass switches to the pager's current item only once the
        // adapter and strip are in place.
        tabsReady = true;
    }

    /**
     * Static wrappers used by the Runnable posted in onCreateView; initViewOf must be called
     * before initDataOf.
     */
    public static void initDataOf(HomePageFra homePageFra) {
        homePageFra.initData();
    }

    public static void initViewOf(HomePageFra homePageFra) {
        homePageFra.initView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogHelper.d("HomePageFra", "onAttach" + getThreadInfo());
    }

    @Override
    public void onStart() {
        super.onStart();
        LogHelper.d("HomePageFra", "onStart() hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.d("HomePageFra", "onCreate() savedInstanceState: " + savedInstanceState
                + ", hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The score guide is requested only when this fragment is hosted by the home activity.
        if (ApplicationDelegate.getCommonInfo().isHomeActivity(mActivity)) {
            CalvaTraClient.getInstance().getLiveInterface().showGuideScore(mActivity);
        }
        LogHelper.d("HomePageFra", "onResume" + getThreadInfo());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHelper.d("HomePageFra", "onHiddenChanged hidden = " + hidden + getThreadInfo());
        // Bounds check because the index may point past the instantiated pages; a null slot fails
        // the instanceof test, so it is skipped as well.
        if (currentTabIndex >= 0 && currentTabIndex < fragments.size()) {
            Fragment curFragment = fragments.get(currentTabIndex);
            if (curFragment instanceof HomeTabBaseFragment) {
                ((HomeTabBaseFragment)curFragment).setPageSelected(!hidden);
            }
        }

        // Hiding closes the popup only under the older tab strip; onDestroy closes it in every
        // case.
        if (hidden && !isHomeTabLayoutEnabled()) {
           dismissPopup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d("HomePageFra", "onPause" + getThreadInfo());
    }

    @Override
    public void onStop() {
        super.onStop();

        LogHelper.d("HomePageFra", "onStop() hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogHelper.d("HomePageFra", "onDestroyView() hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissPopup();
        LogHelper.d("HomePageFra", "onDestroy() hash = " + hashCode() + getThreadInfo());
    }

    @Override
    public void onClick(View v) {
        // Rank opens the rank list page with the current account's country code appended to its
        // URL; both buttons then post a function code, 105 for rank and 104 for search.
        if (v.getId() == R.id.home_rank_img) {
            CalvaTraClient.getInstance().getLiveInterface().launchH5ActivitySingleBack(mActivity, ServerAddressUtils.getRankListUrl() + AccountManager.getInstance().getCurrentAccount().countryCode,true);
            PostALGDataUtil.postLmFunction(105);
        }
        else if (v.getId() == R.id.home_search_img) {
            CalvaTraClient.getInstance().getLiveInterface().launchSearchAct(mActivity);
            PostALGDataUtil.postLmFunction(104);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the list and short video fragments held in fields set by the
        // adapter's getItem; other tabs do not receive them here.
        if (videoListFragment != null) {
            videoListFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (shortVideoFragment != null) {
            shortVideoFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Ignores the request when the activity is gone, the view or adapter is not set up, the item
     * is already current, or it lies outside 0 to count-1; with five tabs, items -1 and 5 are
     * dropped.
     */
    public void setCurrentItem(int item) {

        LogHelper.d("HomePageFra", "setCurrentItem, item = " + item + getThreadInfo());
        if (!isActivityAlive()) {
            return;
        }

        if (mViewPager == null || pagerAdapter == null || getView()== null) {
            return;
        }
        if (item == mViewPager.getCurrentItem()) {
            return;
        }
        int max = pagerAdapter.getCount() - 1;
        if (item < 0 || item > max) {
            return;
        }
        mViewPager.setCurrentItem(item);
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public PopupWindow popupWindow;
    /**
     * Reports only for the match product; the event carries the button, the current uid and anchor
     * level, and fixed placeholder values for every other field.
     */
    public final void reportPageButton(int button) {
        if (!CommonsSDK.isMatchProduct()) return;
        DualTracerImpl.newDirectTracer("kewl_livehome_twoo")
                .putInt("pagebutton", button)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("level", AccountManager.getInstance().getCurrentAccount().anchor_level)
                .putString("liveid2", "").putString("address", "0").putString("title", "0").putString("tag", "0")
                .putLong("gold", 0L).putInt("vtype", 0).putInt("gscreen", 0).putInt("share", 0).putInt("cover", 0)
                .putInt("status", 0).report();
    }

    /**
     * FragmentStatePagerAdapter creates pages through getItem and saves the state of pages it
     * destroys; this subclass also mirrors live pages into the owner's fragments list, indexed by
     * position.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public List<Fragment> mFragments;
        public List<HomeTabLayoutUtil.TabType> tabTypes;
        public HomePageFra owner;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<HomeTabLayoutUtil.TabType> tabTypes, HomePageFra owner) {
            super(fm);
            mFragments = fragments;
            this.tabTypes = tabTypes;
            this.owner = owner;
        }

        @Override
        public Fragment getItem(int position) {
            // Only the first matching instanceof branch assigns, so a fragment matching more than
            // one listed class is stored in one field; other types are returned without being
            // stored.
            Fragment fragment = HomeTabLayoutUtil.createFragment(position, tabTypes);
            if (fragment instanceof VideoFollowFra) {
                owner.followVideoFragment = (VideoFollowFra) fragment;
            } else if (fragment instanceof VideoListFragment) {
                owner.videoListFragment = (VideoListFragment) fragment;
            } else if (fragment instanceof VideoNewFra) {
                owner.newVideoFragment = (VideoNewFra) fragment;
            } else if (fragment instanceof VideoNearbyFra) {
                owner.nearbyVideoFragment = (VideoNearbyFra) fragment;
            } else if (fragment instanceof VideoWorldFra) {
                owner.worldVideoFragment = (VideoWorldFra) fragment;
            } else if (fragment instanceof GameVideoListFragment) {
                owner.gameVideoFragment = (GameVideoListFragment) fragment;
            } else if (fragment instanceof VideoShortFra) {
                owner.shortVideoFragment = (VideoShortFra) fragment;
            } else if (fragment instanceof VideoGirlFragment) {
                owner.girlVideoFragment = (VideoGirlFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // No tabs means zero pages, so the pager stays empty when tabTypes is null.
            return null != tabTypes ? tabTypes.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LogHelper.d("HomePageFra", "getPageTitle, position = " + position);
            // position must be within tabTypes; the title is the tab type's own name.
            return tabTypes.get(position).getTabName();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogHelper.d("HomePageFra", "destroyItem position = " + position + ", thread = " + Thread.currentThread().getName());
            super.destroyItem(container, position, object);
            // The slot is set to null rather than removed so later indices still match positions;
            // destroying page 0 of [A, B, C] leaves [null, B, C].
            mFragments.set(position, null);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogHelper.d("HomePageFra", "instantiateItem position = " + position + ", thread = " + Thread.currentThread().getName());
            Fragment f = (Fragment) super.instantiateItem(container, position);
            // Pads with nulls up to the position first so set() does not throw; with one entry and
            // position 3 the list grows to four entries before index 3 is filled.
            while (mFragments.size() <= position) {
                mFragments.add(null);
            }
            mFragments.set(position, f);

            return f;
        }
    }

    /**
     * Returns the first tab whose tab number equals "1", or -1 for a null or empty list or no
     * match.
     */
    public int findRedPointTabIndex() {
        if (tabTypes != null && !tabTypes.isEmpty()) {
            for (int i = 0; i < tabTypes.size(); i++) {
                if (tabTypes.get(i).getTabNumber().equals("1")) {
                    return i;
                }
            }
        }
        return -1;
    }

    public int getTabPosition(HomeTabLayoutUtil.TabType tabType) {
        return HomeTabLayoutUtil.getTabPosition(tabTypes, tabType);
    }

    public final boolean isHomeTabLayoutEnabled() {
        return HomeTabLayoutUtil.isUserEligible();
    }

    public final void sendLiveEntryTrack() {
        KEWLDataTrackModel trackModel = new KEWLDataTrackModel();
        trackModel.type = 7;
        CalvaTraClient.getInstance().getLiveInterface().onDataTrack(trackModel);
    }

    /**
     * These static helpers return fields directly, with no checks; the three Activity getters all
     * return mActivity.
     */
    public static boolean isSwitchEnabled(HomePageFra homePageFra) {
        return homePageFra.switchEnabled;
    }

    public static void sendLiveEntryTrackOf(HomePageFra homePageFra) {
        homePageFra.sendLiveEntryTrack();
    }

    public static void reportPageButtonFor(HomePageFra homePageFra, int pageButton) {
        homePageFra.reportPageButton(pageButton);
    }


    public static Activity getActivityForLive(HomePageFra homepageFra) {
        return homepageFra.mActivity;
    }


    public static Handler getBaseHandler(HomePageFra homepageFra) {
        return homepageFra.mBaseHandler;
    }


    public static Activity getActivityForTab(HomePageFra homepageFra) {
        return homepageFra.mActivity;
    }


    public static List getFragmentList(HomePageFra homepageFra) {
        return homepageFra.fragments;
    }


    public static int getCurrentTabIndex(HomePageFra homepageFra){
        return homepageFra.currentTabIndex;
    }


    public static Activity getHostActivity(HomePageFra homepageFra) {
        return homepageFra.mActivity;
    }

    public static com.cmcm.record.game.smarttablayout.SmartTabLayout getTabLayout(HomePageFra homepageFra){
        return homepageFra.tabLayout;
    }


    public static ViewPager getViewPager(HomePageFra homepageFra) {
        return homepageFra.mViewPager;
    }

    /**
     * Stores the flag and returns it; isSwitchEnabled reads it back.
     */
    public static boolean setSwitchEnabled(HomePageFra homepageFra, boolean isEnabled) {
        homepageFra.switchEnabled = isEnabled;
        return isEnabled;
    }


    public static int setCurrentTabIndex(HomePageFra homepageFra, int i) {
        homepageFra.currentTabIndex = i;
        return homepageFra.currentTabIndex;
    }


    /**
     * Matches the exact runtime class, so a subclass of fragmentClass does not count. Before
     * tabsReady it checks the feature tab's position instead of the pager's item, and an index
     * outside the list, including a negative one, gives false.
     */
    public boolean isCurrentFragmentOfClass(Class fragmentClass) {
        if (!isActivityAlive()) {
            return false;
        }

        if (fragments == null || mViewPager == null) {
            return false;
        }

        int currIndex = tabsReady ? mViewPager.getCurrentItem() : getTabPosition(HomeTabLayoutUtil.TabType.TAB_FEATURE);
        if (currIndex < 0 || currIndex >= fragments.size()) {
            return false;
        }
        Fragment curFragment = fragments.get(currIndex);
        return curFragment != null && curFragment.getClass() == fragmentClass;

    }

    /**
     * The typed fragment setters below assign the same fields the adapter's getItem fills and
     * return the assigned value.
     */
    public static VideoFollowFra setFollowVideoFragment(HomePageFra homepageFra, VideoFollowFra followVideoFra) {
        homepageFra.followVideoFragment = followVideoFra;
        return homepageFra.followVideoFragment;
    }


    public static VideoListFragment setVideoListFragment(HomePageFra homePageFra, VideoListFragment videoListFragment) {
        homePageFra.videoListFragment = videoListFragment;
        return homePageFra.videoListFragment;
    }


    public static VideoNewFra setNewVideoFragment(HomePageFra homepageFra, VideoNewFra newVideoFragment){
        homepageFra.newVideoFragment = newVideoFragment;
        return homepageFra.newVideoFragment;
    }

    public static VideoNearbyFra setNearbyVideoFragment(HomePageFra homepageFra, VideoNearbyFra nearbyVideoFra){
        homepageFra.nearbyVideoFragment = nearbyVideoFra;
        return homepageFra.nearbyVideoFragment;
    }

    public static VideoWorldFra setWorldVideoFragment(HomePageFra homePageFra, VideoWorldFra worldVideoFragment) {
        homePageFra.worldVideoFragment = worldVideoFragment;
        return homePageFra.worldVideoFragment;
    }


    public static GameVideoListFragment setGameVideoFragment(HomePageFra homePageFra, GameVideoListFragment gameVideoFra) {
        homePageFra.gameVideoFragment = gameVideoFra;
        return homePageFra.gameVideoFragment;
    }

    public static VideoShortFra setShortVideoFragment(HomePageFra homePageFra, VideoShortFra shortVideoFra) {
        homePageFra.shortVideoFragment = shortVideoFra;
        return homePageFra.shortVideoFragment;
    }

    public static VideoGirlFragment setGirlVideoFragment(HomePageFra homePageFra, VideoGirlFragment girlVideoFra) {
        homePageFra.girlVideoFragment = girlVideoFra;
        return homePageFra.girlVideoFragment;
    }

}
