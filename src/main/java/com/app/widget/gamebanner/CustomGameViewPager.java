package com.app.widget.gamebanner;

import android.content.Context;

import com.app.view.CustomViewPager;

/**
 * The game banner's pager, built in code by FeatureGameBanner: a CustomViewPager (its paging
 * switch turns swiping off for a single banner).
 */
public class CustomGameViewPager extends CustomViewPager {
    public CustomGameViewPager(Context context) {
        super(context);
    }
}
