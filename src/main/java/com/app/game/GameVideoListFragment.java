/*
 * Hosts a tabbed pager of game video lists under a collapsing app bar with a banner area. The view
 * is inflated once and kept in mRootView, so initView runs only on the first onCreateView, and
 * loading starts from requestDataAfterRestore, which fetches the game type list and the banner.
 * Once the types are known, initAdapter builds one GameVideoSubFragment page per type, with an
 * extra entry of type id 0 at index 0, and binds the tab strip to the pager. Visibility,
 * hidden-state and refresh-enable changes are forwarded to the sub fragment that the pager
 * currently shows.
 */
package com.app.game;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.common.http.HttpManager;
import com.app.game.smarttablayout.SmartTabLayout;
import com.app.livesdk.R;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.message.QueryChannelBannerMessage;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.google.android.material.appbar.AppBarLayout;

import app.game.listener.BannerQueryCallback;
import app.game.listener.GameTypeCallback;
import app.game.listener.OffsetChangedListener;

import java.util.ArrayList;
import java.util.List;

public class GameVideoListFragment extends HomeTabBaseFragment {

    public RecyclerViewBanner banner;
    public FrameLayout bannerLayout;
    /**
     * Guards that stop a type or banner query from being sent again while one is outstanding; each
     * is set to true just before its request goes out.
     */
    public boolean mbQueryingGameTypes, mbQueryingBanner;

    /**
     * Backs the pager: adapter position i maps to gameTypes.get(i), and loadGameTypes refills the
     * list before it makes a new adapter, so positions and pages stay in step.
     */
    public List<GameType> gameTypes = new ArrayList<>();
    public ViewPager mViewPager;
    public MyPagerAdapter mAdapter;
    public SmartTabLayout tabLayout;
    public int selectedPosition, tabIndex;

    /**
     * Registered on the app bar in initView to follow its collapse offset.
     */
    public AppBarLayout.OnOffsetChangedListener offsetChangedListener = new OffsetChangedListener(this);
    public AppBarLayout appBarLayout;

    @Override
    public RecyclerView.Adapter getAdapter() {
        // This fragment has no RecyclerView of its own; the lists live in the child pages, which
        // are reached through getPagerAdapter.
        return null;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so a second call returns the same tree
        // without inflating or looking up views again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_game_video_list, container, false);
            initView();
        }
        return mRootView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * initData needs initView to have run first, because initAdapter uses mViewPager and
     * tabLayout.
     */
    public void requestDataAfterRestore() {
        initData();
    }

    public final void initData() {
        //获取游戏类型
        loadGameTypes();

        //加载banner数据
        requestBanner();
    }

    @Override
    public String getDescription() {
        return "home_game";
    }

    public final void loadGameTypes() {
        GameTypeListManager manager = GameTypeListManager.getInstance();
        ArrayList<GameType> types = manager.getGameTypes();
        // The cached list from GameTypeListManager is used when it is non-empty; otherwise the
        // list is requested, and the mbQueryingGameTypes flag blocks repeat requests.
        if (types != null && types.size() > 0) {
            gameTypes.clear();
            gameTypes.addAll(types);
            // Example: cached types [A, B] become [id 0, A, B], so the pager shows three tabs, and
            // the first page is created with type id 0.
            gameTypes.add(0, new GameType(0, getResources().getString(R.string.live_game_game_type_all)));
            initAdapter();
        } else {
            if (mbQueryingGameTypes) {
                // A request is already out, so returning here avoids sending a second one.
                return;
            }
            mbQueryingGameTypes = true;
            manager.requestGameTypes(new GameTypeCallback(this));
        }
    }

    public final void initView() {
        appBarLayout = mRootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);

        bannerLayout = mRootView.findViewById(R.id.banner_layout);

        mViewPager = mRootView.findViewById(R.id.game_view_pager);
        tabLayout = mRootView.findViewById(R.id.game_tabs);
    }

    public final void initAdapter() {
        // A fresh adapter is made on each call, and the tab strip is bound only after the adapter
        // is set, so it reads the page count and titles from the new adapter.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(mViewPager);
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Pages are filled in only by getItem and keyed by position; this map is used to reach the
         * page at the pager's current index.
         */
        public SparseArray<GameVideoSubFragment> pageFragments = new SparseArray<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the id and name of the type at its position as its fragment
            // arguments.
            GameVideoSubFragment fragment = GameVideoSubFragment.newInstance(gameTypes.get(position).typeId, gameTypes.get(position).typeName);
            pageFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return gameTypes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTypes.get(position).typeName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Returns null when no page has been created yet, or when none was recorded for that
         * position.
         */
        public GameVideoSubFragment getFragmentAt(int position) {
            if (pageFragments == null || pageFragments.size() == 0) {
                return null;
            }
            return pageFragments.get(position);
        }
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    public void setBottomLoadingStatus(int bottomStatus) {}

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {

    }

    public final void requestBanner() {
        // Sends at most one banner query at a time through HttpManager; mbQueryingBanner is set
        // before the send.
        if (mbQueryingBanner) {
            return;
        }
        mbQueryingBanner = true;
        QueryChannelBannerMessage msg = new QueryChannelBannerMessage(3, new BannerQueryCallback(GameVideoListFragment.this));
        HttpManager.getInstance().send(msg);
    }

    @Override
    public void onMainTabDoubleClicked(final boolean isViewVisible) {

    }

    public void setRefreshEnable(boolean sRefreshEnable) {
        // Only the current page is affected; nothing happens before the adapter exists or when
        // that page is not in pageFragments.
        if (null != mAdapter) {
            GameVideoSubFragment fragment = mAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (null != fragment) {
                fragment.setRefreshEnable(sRefreshEnable);
            }
        }
    }

    @Override
    public void handleEmptyViewShow() {

    }

    @Override
    public void setmTagInfoClassName() {

    }

    @Override
    public boolean hasSubFragment() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Until hasOnCreated is set, the hint reaches only the base class and is not forwarded.
        if (!hasOnCreated)
            return;
        if (banner != null)
            banner.setPlaying(isVisibleToUser);
        // Only the page that the pager currently shows receives the hint; other pages keep
        // whatever value they last had.
        if (null != mAdapter && null != mViewPager) {
            GameVideoSubFragment fragment = mAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (null != fragment) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }

    }

    @Override
    public void setHomePageHidden(boolean hidden) {
        super.setHomePageHidden(hidden);
        // Passes the hidden state down to the current page, which decides its own visibility
        // reports from it.
        if (null != mAdapter && null != mViewPager) {
            GameVideoSubFragment fragment = mAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (null != fragment) {
                fragment.setHomePageHidden(hidden);
            }
        }
    }

}
