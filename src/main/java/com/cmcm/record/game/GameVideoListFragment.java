/*
 * Hosts the home page's game tab: a layout holding an app bar, a banner container, a tab strip and
 * a ViewPager with one GameVideoSubFragment per game type. loadData starts two independent loads,
 * the game-type list and the banner, and each is guarded by a flag so a repeat call while one is
 * pending does nothing. Once game types are available, refreshPager builds a fresh MyPagerAdapter
 * over the shared gameTypes list and binds the tabs to the pager. Page selection, visibility hints
 * and refresh enabling are forwarded to the child fragment at the pager's current item.
 */
package com.cmcm.record.game;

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

import com.live.game.callback.GameTypeLoadCallback;
import com.live.game.callback.BannerLoadCallback;
import com.live.game.callback.AppBarOffsetListener;

import com.cm.common.http.HttpManager;
import com.cm.util.PostALGDataUtil;
import com.cmcm.livesdk.R;
import com.cmcm.record.game.smarttablayout.SmartTabLayout;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.user.message.QueryChannelBannerMessage;
import com.cmcm.widget.banner.RecyclerViewBanner;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

public class GameVideoListFragment extends HomeTabBaseFragment {
    public ViewPager mViewPager;
    public SmartTabLayout tabLayout;
    /**
     * Tab data shared with MyPagerAdapter, which reads it live for the page count, the titles and
     * page creation; after a cached load, index 0 holds the added 'all' entry with type id 0.
     */
    public List<GameType> gameTypes = new ArrayList<>();
    public AppBarLayout appBarLayout;

    /**
     * Set on the first loadBanner call and never cleared in this class, so the banner request goes
     * out at most once per fragment instance.
     */
    public boolean isBannerRequested;
    public FrameLayout bannerLayout;
    public RecyclerViewBanner banner;
    /**
     * True while a game-type request is pending so that duplicate requests are blocked; nothing in
     * this class resets it.
     */
    public boolean isLoadingGameTypes;
    public int scrollOffset;

    /**
     * Receives this fragment at construction and is attached to the app bar in initView.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener
            = new AppBarOffsetListener(this);

    public MyPagerAdapter mAdapter;

    public int selectedIndex;

    @Override
    public String getDescription() {
        return "home_game";
    }

    /**
     * Tells the base class this tab shows a pager, which matches getPagerAdapter returning
     * mAdapter and getAdapter returning null.
     */
    @Override
    public boolean isPagerMode() {
        return true;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onInitData() {

    }

    /**
     * Each load has its own guard, so repeated calls leave at most one game-type request pending
     * and send at most one banner request.
     */
    public final void loadData() {
        loadGameTypes();
        loadBanner();
    }

    /**
     * An empty page starts loadData instead of showing a placeholder.
     */
    @Override
    public void showEmptyView() {
        loadData();
    }

    @Override
    public void showContent(int legalResult) {

    }

    @Override
    public void setDataUtil(PostALGDataUtil postALGDataUtil) {

    }

    /**
     * Uses the manager's cached list when it has entries and otherwise asks the manager to fetch
     * one. For example, a cache of [A, B] becomes [All, A, B] in gameTypes, giving three tabs with
     * the 'all' tab first.
     */
    public final void loadGameTypes() {
        GameTypeListManager gameTypeManager = GameTypeListManager.getInstance();
        ArrayList<GameType> types = gameTypeManager.getGameTypes();
        if (types != null && types.size() > 0) {
            // Clearing first stops a second call from duplicating entries or adding a second 'all'
            // tab.
            gameTypes.clear();
            gameTypes.addAll(types);
            gameTypes.add(0, new GameType(0, getResources().getString(R.string.live_game_game_type_all)));
            refreshPager();
        } else {
            // A request is already pending, and returning here avoids sending a second one.
            if (isLoadingGameTypes) {
                return;
            }
            isLoadingGameTypes = true;
            gameTypeManager.requestGameTypes(new GameTypeLoadCallback(this));
        }
    }

    /**
     * Passes the new selection state to the child at the current pager position, if that page has
     * been created.
     */
    @Override
    public void setPageSelected(boolean selected) {
        super.setPageSelected(selected);
        if (null != mAdapter && null != mViewPager) {
            GameVideoSubFragment subFragment = mAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (subFragment != null) {
                subFragment.setPageSelected(selected);
            }
        }
    }

    public final void loadBanner() {
        if (isBannerRequested) {
            return;
        }
        isBannerRequested = true;
        QueryChannelBannerMessage channelBannerMessage = new QueryChannelBannerMessage(3, new BannerLoadCallback(this));
        HttpManager.getInstance().sendRequest(channelBannerMessage);
    }

    /**
     * Must run after mRootView is inflated. The app-bar listener is added here, and onCreateView
     * calls this only when the root view is first created, so the listener is added once.
     */
    public final void initView() {
        appBarLayout = mRootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetListener);
        bannerLayout = mRootView.findViewById(R.id.banner_layout);
        mViewPager = mRootView.findViewById(R.id.game_view_pager);
        tabLayout = mRootView.findViewById(R.id.game_tabs);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so inflation and initView happen once
        // per fragment instance.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_game_video_list, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setRefreshEnable(boolean enable) {
        if (null != mAdapter) {
            GameVideoSubFragment subFragment = mAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (subFragment != null) {
                subFragment.setRefreshEnable(enable);
            }
        }
    }

    /**
     * Until hasCreated is set, nothing is forwarded to the banner or to the child page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!hasCreated) return;
        // The banner plays only while this tab is visible to the user.
        if (banner != null) {
            banner.setPlaying(isVisibleToUser);
        }
        if (null != mAdapter && null != mViewPager) {
            GameVideoSubFragment subFragment = mAdapter.getFragmentAt(mViewPager.getCurrentItem());
            if (subFragment != null) {
                subFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Needs initView to have run, because it uses mViewPager and tabLayout. A new adapter starts
     * with an empty position map, so getFragmentAt returns null until the pager creates its pages
     * again.
     */
    public final void refreshPager() {
        //show category page
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(mViewPager);
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Position-to-fragment map that getItem fills; used to reach the child at the pager's
         * current item.
         */
        public SparseArray<GameVideoSubFragment> fragments;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new SparseArray<>();
        }

        /**
         * Returns null when no page has been created through getItem yet, or when no page was
         * created for that position.
         */
        public GameVideoSubFragment getFragmentAt(int position) {
            if (fragments != null && fragments.size() != 0) return fragments.get(position);
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Reads gameTypes directly, so the tab count is the list size at the moment the pager
         * asks.
         */
        @Override
        public int getCount() {
            return gameTypes.size();
        }

        /**
         * Builds the child from the type id and name at this position and records it so that
         * getFragmentAt can find it. With [All, A, B], position 0 creates a child for type 0.
         */
        @Override
        public Fragment getItem(int position) {
            GameVideoSubFragment fragment = GameVideoSubFragment.newInstance(gameTypes.get(position).gtype, gameTypes.get(position).typeName);
            fragments.put(position,fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTypes.get(position).typeName;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
