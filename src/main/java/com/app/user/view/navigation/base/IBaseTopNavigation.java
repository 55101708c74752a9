package com.app.user.view.navigation.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.live.topnav.TopNavigationListener;

/**
 * The home page's top navigation bar (layout id navigation_layout): tabs that follow the home
 * pager, the message red point and the bar's entry taps.
 */
public interface IBaseTopNavigation {
    void setViewPager(ViewPager viewPager);

    void setCurrentIndicatorTab(int index);

    View getTabAtPosition(int position);

    void setOnNavigationClickListener(TopNavigationListener listener);

    void showMsgRedPoint(int redPointNum, int unReadMsgPendantId, boolean showFansView);

    void dismissMsgRedPoint();
}
