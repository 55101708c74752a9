package com.app.user.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.homepage.R;
import com.app.live.utils.CommonsSDK;
import com.app.user.HomePageFra;
import com.app.user.view.navigation.base.IBaseTopNavigation;

import app.live.topnav.TopNavigationListener;

/**
 * The home page's top navigation bar (navigation_layout in fra_home_page_constraint): one tab per
 * page of the home pager, titled by the adapter's page titles (home_top_navigation_tab, whose
 * home_tab_title and home_world_arrow the home page looks up), the current tab selected; the
 * search, rank, message (with its red point) and fans entries tell the TopNavigationListener.
 */
public class HomeTopNavigationView extends LinearLayout implements IBaseTopNavigation, View.OnClickListener {

    private final LinearLayout mTabs;
    private final TextView mMsgRedPoint;
    private final View mFansView;
    private TopNavigationListener mListener;

    public HomeTopNavigationView(Context context) {
        this(context, null);
    }

    public HomeTopNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.home_top_navigation, this, true);
        mTabs = (LinearLayout) findViewById(R.id.home_tabs);
        mMsgRedPoint = (TextView) findViewById(R.id.home_message_point);
        mFansView = findViewById(R.id.home_tab_follow);
        findViewById(R.id.home_search_img).setOnClickListener(this);
        findViewById(R.id.home_rank_img).setOnClickListener(this);
        findViewById(R.id.home_tab_message).setOnClickListener(this);
        mFansView.setOnClickListener(this);
        if (CommonsSDK.isMatchProduct()) { // as the older home page: this product hides search and rank
            findViewById(R.id.home_search_img).setVisibility(View.GONE);
            findViewById(R.id.home_rank_img).setVisibility(View.GONE);
        }
    }

    @Override
    public void setViewPager(final ViewPager viewPager) {
        mTabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = LayoutInflater.from(getContext()).inflate(R.layout.home_top_navigation_tab, mTabs, false);
            ((TextView) tab.findViewById(R.id.home_tab_title)).setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // the home page's own tab tap first (a tap on the shown world tab opens its country choice)
                    Fragment home = FragmentManager.findFragment(HomeTopNavigationView.this);
                    if (home instanceof HomePageFra) ((HomePageFra) home).onTabClicked(position);
                    viewPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab);
        }
        setCurrentIndicatorTab(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicatorTab(position);
            }
        });
    }

    @Override
    public void setCurrentIndicatorTab(int index) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    public View getTabAtPosition(int position) {
        return mTabs.getChildAt(position);
    }

    @Override
    public void setOnNavigationClickListener(TopNavigationListener listener) {
        mListener = listener;
    }

    @Override
    public void showMsgRedPoint(int redPointNum, int unReadMsgPendantId, boolean showFansView) {
        mMsgRedPoint.setText(redPointNum > 0 ? String.valueOf(redPointNum) : "");
        mMsgRedPoint.setVisibility(View.VISIBLE);
        mFansView.setVisibility(showFansView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dismissMsgRedPoint() {
        mMsgRedPoint.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.home_search_img) {
            mListener.onClickSearch();
        } else if (id == R.id.home_rank_img) {
            mListener.onClickRank();
        } else if (id == R.id.home_tab_message) {
            mListener.onClickMsg();
        } else if (id == R.id.home_tab_follow) {
            mListener.onClickFans();
        }
    }
}
