/*
 * Hosts the home-page game tab: a collapsing app bar with an optional banner, above a pager with
 * one sub-page per game type and a leading "all" tab. initData runs once per instance and starts
 * two independent loads: game types, cached or requested, and a banner list request. Each network
 * reply is posted to mBaseHandler and dropped if the activity is no longer alive. Visibility,
 * home-page hidden state and pull-to-refresh permission are passed down to the sub-fragment on the
 * current page, the last depending on the app bar being fully expanded.
 */
package com.app.record.game;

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
import com.app.homepage.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.util.PostALGDataUtil;
import com.app.widget.banner.RecyclerViewBanner;
import com.google.android.material.appbar.AppBarLayout;
import com.torrovex.tasksystem.banner.BannerData;

import app.net.callback.ResultCallback;
import app.context.AppState;
import com.app.game.GameType;
import com.app.game.GameTypeListManager;
import com.app.game.GameTypeListMessage;
import app.live.request2.BannerListRequest;

import java.util.ArrayList;
import java.util.List;

public class GameVideoListFragment extends HomeTabBaseFragment {

    /**
     * Created empty with the field, so a repeated loadGameTypes appends to the same list; the
     * guard flags below keep it from being filled twice.
     */
    public List<GameType> gameTypes = new ArrayList<>();

    public FrameLayout bannerLayout;
    /**
     * Stays null until a banner response with data arrives; setUserVisibleHint checks for that.
     */
    public RecyclerViewBanner banner;

    public SmartTabLayout tabLayout;    
    public ViewPager viewPager;        

    public MyPagerAdapter pagerAdapter;
    public AppBarLayout appBarLayout;   


    /**
     * Latest app bar offset from offsetListener; 0 means the bar is fully expanded.
     */
    public int verticalOffset;         
    /**
     * Second offset that, together with verticalOffset, must be 0 for refresh to be enabled.
     */
    public int offset;                 

    /**
     * Makes initData run its loads once per fragment instance, even when requestDataAfterRestore
     * calls it again.
     */
    public boolean dataInitialized;     
    /**
     * True while a game type request is in flight, so a second loadGameTypes does not start
     * another.
     */
    public boolean gameTypesRequested;  
    /**
     * True while a banner request is in flight, so requestBanner does not start another.
     */
    public boolean bannerRequested;    

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Last instance created by getItem for each position; FragmentStatePagerAdapter may remove
         * and recreate pages, and then the newer instance replaces the entry.
         */
        public SparseArray<GameVideoSubFragment> fragments = new SparseArray<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public GameVideoSubFragment getFragment(int position) {
            // An empty map yields null before any page has been created, which callers check for.
            if (fragments != null && fragments.size() != 0) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public int getCount() {
            return gameTypes.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        /**
         * Builds the sub-page from the type at the same index in gameTypes, so index 0 is the
         * "all" tab with type id 0.
         */
        @Override
        public Fragment getItem(int position) {
            GameVideoSubFragment instance = GameVideoSubFragment.newInstance(gameTypes.get(position).typeId, gameTypes.get(position).typeName);
            fragments.put(position, instance);
            return instance;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return gameTypes.get(position).typeName;
        }
    }

    /**
     * Uses the child fragment manager, so the sub-pages belong to this fragment and not to the
     * host activity.
     */
    public final void initAdapter() {
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    public final void initData() {
        if (dataInitialized) {
            return;
        }
        dataInitialized = true;

        loadGameTypes();

        requestBanner();
    }

    /**
     * Called from onCreateView only when the root view is first inflated, so the offset listener
     * is added once per root view.
     */
    public final void initView() {
        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        bannerLayout = (FrameLayout) mRootView.findViewById(R.id.banner_layout);

        viewPager = (ViewPager) mRootView.findViewById(R.id.game_view_pager);
        tabLayout = (SmartTabLayout) mRootView.findViewById(R.id.game_tabs);
    }

    public final void loadGameTypes() {
        GameTypeListManager manager = GameTypeListManager.getInstance();

        ArrayList<GameType> types = manager.getGameTypes();
        if (types != null && types.size() > 0) {
            gameTypes.addAll(types);
            // The "all" entry goes to index 0 after the real types, so three cached types produce
            // four tabs.
            gameTypes.add(0, new GameType(0, getResources().getString(R.string.live_game_game_type_all)));
            initAdapter();
        } else {
            if (gameTypesRequested) {
                return;
            }
            gameTypesRequested = true;
            manager.requestGameTypes(new ResultCallback() {
                @Override
                public void onResult(final int status, final Object data) {
                    mBaseHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared first, before any early return, so a later loadGameTypes can
                            // request again even if this reply is dropped.
                            gameTypesRequested = false;

                            if (!isActivityAlive()) {
                                return;
                            }
                            // Another load already filled the list
                            if (gameTypes != null && !gameTypes.isEmpty()) {
                                return;
                            }
                            if (status == 1) {
                                if (data != null && data instanceof GameTypeListMessage.Result) {
                                    GameTypeListMessage.Result result = (GameTypeListMessage.Result) data;
                                    if (result.types != null && result.types.size() > 0) {
                                        gameTypes.addAll(result.types);
                                    }
                                }
                            }
                            // Added even when the request failed or returned nothing, so the pager
                            // always ends with at least the "all" tab.
                            gameTypes.add(0, new GameType(0, AppState.getApplication().getResources().getString(R.string.live_game_game_type_all)));
                            initAdapter();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root view is kept and reused, so when the view is created again neither
        // inflation nor initView runs a second time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_game_video_list, container, false);
            initView();
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil dataUtil) {

    }

    @Override
    public boolean hasSubFragment() {
        return true;  
    }

    @Override
    public void setBottomLoadingStatus(int status) {

    }

    @Override
    public void handleEmptyViewShow() {

    }

    @Override
    public void setmTagInfoClassName() {

    }

    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
            verticalOffset = offset;

            // Refresh is allowed only when the app bar is fully expanded and the other offset is
            // also 0; any collapse turns it off on the current sub-page.
            setRefreshEnable(verticalOffset == 0 && GameVideoListFragment.this.offset == 0);
        }
    };

    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }

    @Override
    public void onMainTabDoubleClicked(boolean checkRefresh) {

    }

    @Override
    public void requestDataAfterRestore() {
        // Reuses initData, whose dataInitialized guard makes this a no-op once loading has already
        // started.
        initData();
    }

    @Override
    public String getDescription() {
        return "home_game";
    }

    @Override
    public void setHomePageHidden(boolean hidden) {
        super.setHomePageHidden(hidden);

        if (pagerAdapter != null && viewPager != null) {
            // Only the current page is told; other pages keep their earlier hidden state.
            GameVideoSubFragment gameVideoSubFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (gameVideoSubFragment != null) {
                gameVideoSubFragment.setHomePageHidden(hidden);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // hasOnCreated guards against the pager calling this before the fragment has been created,
        // when banner and pager are not yet set up.
        if (!hasOnCreated) {
            return;
        }

        if (banner != null) {
            banner.setPlaying(isVisibleToUser);
        }

        if (pagerAdapter != null && viewPager != null) {
            GameVideoSubFragment gameVideoSubFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (gameVideoSubFragment != null) {
                gameVideoSubFragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    public void setRefreshEnable(boolean enable) {
        if (pagerAdapter != null) {
            // Passes the flag only to the fragment of the current page; if that page has no
            // recorded fragment, nothing happens.
            GameVideoSubFragment gameVideoSubFragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (gameVideoSubFragment != null) {
                gameVideoSubFragment.setRefreshEnable(enable);
            }
        }
    }

    public final void requestBanner() {
        if (bannerRequested) {
            return;
        }
        bannerRequested = true;

        BannerListRequest request = new BannerListRequest(3,
                new ResultCallback() {
                    @Override
                    public void onResult(final int status, final Object obj) {
                        // Reset on the callback's thread before the post, so a new request can
                        // start even if the result is later dropped because the activity is gone.
                        bannerRequested = false;
                        mBaseHandler.post(new Runnable() {
                            public void run() {
                                if (!isActivityAlive()) {
                                    return;
                                }
                                if (status == 1 && obj != null
                                        && obj instanceof BannerData) {
                                    BannerData data = (BannerData) obj;
                                    // A successful response with an empty list leaves the banner
                                    // area unchanged, so no banner view is created.
                                    if (data.data != null && !data.data.isEmpty()) {
                                        banner = new RecyclerViewBanner(act);
                                        banner.setAutoPlaying(true);
                                        banner.setBannerData(data);
                                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        banner.setLayoutParams(lp);
                                        // Clears any earlier banner before adding the new one, so
                                        // repeated responses never stack views in the layout.
                                        bannerLayout.removeAllViews();
                                        bannerLayout.addView(banner);

                                        RecyclerViewBanner.reportBannerEvent(3, 1, "");
                                    }
                                }
                            }
                        });
                    }
                });
        HttpManager.getInstance().send(request);
    }
}
