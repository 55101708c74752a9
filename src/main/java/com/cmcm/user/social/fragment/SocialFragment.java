/*
 * Hosts a ViewPager of child fragments with a SmartTabLayout strip. onCreate reads the show
 * position from the arguments into tabIndex and loads the tab types from SocialUtil. onCreateView
 * inflates the root once and calls initView, which places the strip at the top when tabIndex is 1
 * and at the bottom otherwise. initView then links the pager, a SocialFragmentAdapter built on the
 * fragments list and tabTypes, and the strip. Page-selected and user-visibility changes are passed
 * on to the pager's current child when it is a HomeTabChildBaseFragment.
 */
package com.cmcm.user.social.fragment;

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

import com.cmcm.user.social.callback.SocialPageChangeListener;

import com.cm.util.PostALGDataUtil;
import com.cmcm.livesdk.R;
import com.cmcm.record.game.smarttablayout.SmartTabLayout;
import com.cmcm.user.fra.HomeTabBaseFragment;
import com.cmcm.user.fra.HomeTabChildBaseFragment;
import com.cmcm.user.social.adapter.SocialFragmentAdapter;
import com.cmcm.user.social.util.SocialUtil;

import java.util.ArrayList;
import java.util.List;

public class SocialFragment extends HomeTabBaseFragment {
    /**
     * Replaced by loadTabTypes in onCreate. That must happen before initView, which uses it to
     * build the adapter and decide whether the tab strip shows.
     */
    public List<SocialUtil.SocialTabType> tabTypes = new ArrayList<>();

    public SmartTabLayout tabLayout;
    public SocialFragmentAdapter pagerAdapter;
    /**
     * Cleared in initView and passed to SocialFragmentAdapter. The forwarding methods and
     * getFragments read from it.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager mViewPager;

    // Accessor used by SocialPageChangeListener
    public static List getFragments(SocialFragment fragment) {
        return fragment.fragments;
    }

    /**
     * The position is stored under "show_position", and onCreate copies it into tabIndex. A value
     * of 1 selects the top tab layout; any other value selects the bottom one.
     */
    public static SocialFragment getInstance(int position) {
        final SocialFragment f = new SocialFragment();
        Bundle bd = new Bundle();
        bd.putInt("show_position", position);
        f.setArguments(bd);
        return f;
    }
    /**
     * Built in a field initializer, so the listener gets this fragment at construction. initView
     * attaches it to the pager.
     */
    public ViewPager.OnPageChangeListener mOnPageChangeListener = new SocialPageChangeListener(this);

    @Override
    public void setPageSelected(boolean selected) {
        super.setPageSelected(selected);
        if (fragments != null && mViewPager != null) {
            int childPos = mViewPager.getCurrentItem();
            // The pager's current index is checked against the list size before use. With an empty
            // list and current item 0, 0 < 0 fails and nothing is forwarded.
            if (childPos < fragments.size()) {
                Fragment child = fragments.get(childPos);
                if (child instanceof HomeTabChildBaseFragment) {
                    ((HomeTabChildBaseFragment) child).setPageSelected(selected);
                }
            }
        }
    }

    @Override
    public boolean isPagerMode() {
        return true;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    public final void loadTabTypes() {
        tabTypes = SocialUtil.loadTabList();
    }

    /**
     * The tab strip must be set up first because it assigns tabLayout, which the final
     * setViewPager call uses. The adapter must also be on the pager before the strip is linked to
     * it.
     */
    public final void initView() {
        switch (tabIndex) {
            case 1:
                initTopTabs();
                break;
            default:
                initBottomTabs();
                break;
        }
        mViewPager = (ViewPager) mRootView.findViewById(R.id.social_view_pager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        fragments.clear();
        pagerAdapter = new SocialFragmentAdapter(getChildFragmentManager(), fragments, tabTypes);
        mViewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(mViewPager);
    }

    public final void initBottomTabs() {
        ViewStub stub = (ViewStub) mRootView.findViewById(R.id.social_tab_bottom_stub);
        // A ViewStub is replaced by its layout once inflated, so a later lookup returns null. The
        // check stops a second inflate.
        if (stub != null) {
            stub.inflate();
        }
        final TextView socialTitle = (TextView) mRootView.findViewById(R.id.social_title_tv);
        tabLayout = (SmartTabLayout) mRootView.findViewById(R.id.social_tab_bottom);
        // With zero or one tab type, the plain title replaces the tab strip.
        if (tabTypes.size() > 1) {
            socialTitle.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            socialTitle.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    public final void initTopTabs() {
        ViewStub stub = (ViewStub) mRootView.findViewById(R.id.social_tab_top_stub);
        if (stub != null) {
            stub.inflate();
        }
        View topTabLayout = mRootView.findViewById(R.id.social_tabs_top_layout);
        tabLayout = (SmartTabLayout) mRootView.findViewById(R.id.social_tabs_top);
        // The whole top container is hidden when there are fewer than two tab types.
        if (tabTypes.size() > 1) {
            topTabLayout.setVisibility(View.VISIBLE);
        } else {
            topTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments, tabIndex keeps its inherited value.
        if (bundle != null) {
            tabIndex = bundle.getInt("show_position");
        }
        loadTabTypes();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs only on the first inflation. A reused root keeps its pager, adapter and
        // tabs.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fra_social, container, false);
            initView();
        }
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored until hasCreated is set. After that, visibility is passed on only in top-tab
        // mode, tabIndex 1, and only to a current child within the list's bounds.
        if (!hasCreated) {
            return;
        }
        if (tabIndex == 1 && fragments != null && mViewPager != null) {
            int childPos = mViewPager.getCurrentItem();
            if (childPos < fragments.size()) {
                Fragment child = fragments.get(childPos);
                if (child instanceof HomeTabChildBaseFragment) {
                    ((HomeTabChildBaseFragment) child).setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }
    
    @Override
    public void showEmptyView() {

    }

    @Override
    public void setDataUtil(PostALGDataUtil postALGDataUtil) {

    }

    @Override
    public void showContent(int type) {

    }

    @Override
    public void onInitData() {

    }

    /**
     * There is no RecyclerView adapter here; the content is served through getPagerAdapter, and
     * isPagerMode returns true.
     */
    @Override
    public RecyclerView.Adapter getAdapter() {
        return null;
    }
}
