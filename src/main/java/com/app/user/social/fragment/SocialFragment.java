/*
 * Hosts social channel tabs in a ViewPager with a SmartTabLayout strip placed at the top or the
 * bottom. onCreate installs a SocialPageImpl into HomePageManager and reads its tab list, and
 * onCreateView builds the view once, choosing the strip layout from the show_position argument.
 * initData, called from requestDataAfterRestore, binds a SocialFragmentAdapter and the strip to
 * the pager. A tab request that arrives before binding is kept in mPendingTab and applied right
 * after. Visibility and hidden changes are passed down to the current child page, and selecting a
 * page posts an analytics code chosen by the child's type.
 */
package com.app.user.social.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.homepage.R;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.AudioListFragment;
import com.app.user.fra.HomeTabBaseFragment;
import com.app.user.fra.HomeTabChildBaseFragment;
import com.app.user.social.AbstractSocialPage;
import com.app.user.social.adapter.SocialFragmentAdapter;
import com.app.util.PostALGDataUtil;
import com.ralviria.recordlib.service.util.LogHelper;

import app.homepage.cache.HomePageManager;
import app.homepage.cache.HomeTab;
import app.social.SocialPageImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 社交页，以 ViewPager 展示多个频道 Tab
 */

public class SocialFragment extends HomeTabBaseFragment {
    private static final String TAG = "SocialFragment";
    private ViewPager mViewPager;
    private SmartTabLayout mSmartTabLayout;
    private List<HomeTab> mTabTitleList = new ArrayList<>();
    private List<Fragment> mTabFragmentList = new ArrayList<>();
    private SocialFragmentAdapter mSocialFragmentAdapter;
    /**
     * Tab asked for before the pager was bound; only the latest request is kept, and it is cleared
     * once applied.
     */
    private AbstractSocialPage.SocialTabType mPendingTab;
    /**
     * Makes initData one-shot, so the adapter and strip are bound only once per instance.
     */
    private boolean mHasInitData;

    /**
     * Stores showPosition in the arguments under "show_position"; onCreate reads it back, and 1
     * selects the top tab strip while any other value selects the bottom one.
     */
    public static SocialFragment getInstance(int showPosition) {
        SocialFragment socialFragment = new SocialFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show_position", showPosition);
        socialFragment.setArguments(bundle);
        return socialFragment;
    }

    @Override
    public void setmTagInfoClassName() {

    }

    @Override
    public void setBottomLoadingStatus(int status) {

    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // No list of its own; the lists live in the child pages.
        return null;
    }

    @Override
    public void handleEmptyViewShow() {

    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return mSocialFragmentAdapter;
    }

    @Override
    public boolean hasSubFragment() {
        // Tells the base class that this tab holds child pages.
        return true;
    }

    @Override
    public void onStartPostALGData(PostALGDataUtil postALGDataUtil) {

    }

    @Override
    public void onMainTabDoubleClicked(boolean backToTop) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowPosition = bundle.getInt("show_position");
        }
        // The social page must be installed before initTabTitle, which reads the tab list from it.
        HomePageManager.getInstance().setSocialPage(new SocialPageImpl());
        initTabTitle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its listeners are built only on first creation; later calls return the
        // cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_social, container, false);
            initView();
        }

        return mRootView;
    }

    private void initView() {
        if (mShowPosition == 1) {
            initViewForTop();
        } else {
            initViewForBottom();
        }
        // The pager is looked up after the strip stub is inflated and gets the selection listener
        // once, here.
        mViewPager = (ViewPager) mRootView.findViewById(R.id.social_view_pager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void requestDataAfterRestore() {
        initData();
    }

    private void initViewForBottom() {
        ViewStub stub = (ViewStub) mRootView.findViewById(R.id.social_tab_bottom_stub);
        // Once inflated, the stub is replaced in the hierarchy and the lookup returns null, so a
        // second call skips inflation.
        if (stub != null) {
            stub.inflate();
        }
        TextView titleTv = (TextView) mRootView.findViewById(R.id.social_title_tv);
        mSmartTabLayout = (SmartTabLayout) mRootView.findViewById(R.id.social_tab_bottom);
        // With zero or one tab, the strip is hidden and a plain title shows instead.
        if (mTabTitleList.size() <= 1) {
            titleTv.setVisibility(View.VISIBLE);
            mSmartTabLayout.setVisibility(View.GONE);
        } else {
            titleTv.setVisibility(View.GONE);
            mSmartTabLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViewForTop() {
        ViewStub stub = (ViewStub) mRootView.findViewById(R.id.social_tab_top_stub_new);
        if (stub != null) {
            stub.inflate();
        }
        View tabLayout = mRootView.findViewById(R.id.social_tabs_top_layout);
        mSmartTabLayout = (SmartTabLayout) mRootView.findViewById(R.id.social_tabs_top);
        // Here the whole top container is hidden when there is at most one tab, with no title
        // shown in its place.
        if (mTabTitleList.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Tab标签
     */
    private void initTabTitle() {
        mTabTitleList = HomePageManager.getInstance().getSocialPage().getTabTitleList();
    }

    /**
     * Needs initView to have run, since it uses mViewPager and mSmartTabLayout. The fragment list
     * is cleared and handed to the adapter together with the tab titles, and then the strip is
     * bound to the pager.
     */
    private void initData() {
        if (mHasInitData) {
            return;
        }
        mHasInitData = true;
        mTabFragmentList.clear();
        mSocialFragmentAdapter = new SocialFragmentAdapter(getChildFragmentManager(), mTabFragmentList, mTabTitleList);
        mViewPager.setAdapter(mSocialFragmentAdapter);
        mSmartTabLayout.setViewPager(mViewPager);
        // Posted rather than run inline so a pending tab switch happens after the pager has taken
        // the new adapter.
        mBaseHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPendingTab != null) {
                    switchToTab(mPendingTab);
                    mPendingTab = null;
                }
            }
        });
    }

    /**
     * 切换到指定的Tab
     */
    public void setSocialTab(AbstractSocialPage.SocialTabType socialTab) {
        LogHelper.d(TAG, "setSocialTab socialTab = " + socialTab);

        // The pager counts as ready only once initData has created the adapter; before that, the
        // tab is stored and applied by initData's posted task.
        if (mViewPager != null && mSocialFragmentAdapter != null && mTabTitleList != null) {
            switchToTab(socialTab);
        } else {
            mPendingTab = socialTab;
            LogHelper.d(TAG, "setSocialTab pending");
        }
    }

    private void switchToTab(AbstractSocialPage.SocialTabType socialTab) {
        // contains and indexOf compare with equals; if no entry matches, the pager stays put,
        // otherwise it moves to the first matching index.
        if (mTabTitleList.contains(socialTab)) {
            int targetIndex = mTabTitleList.indexOf(socialTab);
            mViewPager.setCurrentItem(targetIndex);
            LogHelper.d(TAG, "switchToTab setCurrentItem index = " + targetIndex);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing until the base class marks onCreate as done.
        if (!hasOnCreated) {
            return;
        }
        // Visibility is forwarded only in top-strip mode, and only to the current page when it is
        // a HomeTabChildBaseFragment.
        if (mShowPosition == 1) {
            if (mTabFragmentList != null && mViewPager != null) {
                int currentIndex = mViewPager.getCurrentItem();
                // The bounds check guards against a pager index past the end of the fragment list,
                // such as index 2 with two fragments.
                if (currentIndex < mTabFragmentList.size()) {
                    Fragment currentFragment = mTabFragmentList.get(currentIndex);
                    if (currentFragment instanceof HomeTabChildBaseFragment) {
                        ((HomeTabChildBaseFragment) currentFragment).setUserVisibleHint(isVisibleToUser);
                    }
                }
            }
        }
    }

    @Override
    public void setHomePageHidden(boolean hidden) {
        super.setHomePageHidden(hidden);
        // Unlike visibility, the hidden state is forwarded in both strip modes.
        if (mTabFragmentList != null && mViewPager != null) {
            int currentIndex = mViewPager.getCurrentItem();
            if (currentIndex < mTabFragmentList.size()) {
                Fragment currentFragment = mTabFragmentList.get(currentIndex);
                if (currentFragment instanceof HomeTabChildBaseFragment) {
                    ((HomeTabChildBaseFragment) currentFragment).setHomePageHidden(hidden);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Reports a function code for the selected page's child type; types not listed report
            // nothing, and an empty list or an out-of-range position is ignored.
            if (!mTabFragmentList.isEmpty() && position < mTabFragmentList.size()) {
                Fragment currentFragment = mTabFragmentList.get(position);
                if (currentFragment instanceof MultiBeamListFra) {
                    PostALGDataUtil.postLmFunction(3);
                } else if (currentFragment instanceof PKVideoListFra) {
                    PostALGDataUtil.postLmFunction(5);
                } else if (currentFragment instanceof SubSocialFragment) {
                    PostALGDataUtil.postLmFunction(18);
                } else if (currentFragment instanceof AudioListFragment) {
                    PostALGDataUtil.postLmFunction(22);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
