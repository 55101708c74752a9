/*
 * Hosts two blacklist pages in a tabbed ViewPager: a BlacklistFragment of type 1 and one of type
 * 3. onCreate inflates the layout, binds the views and back button in initView, then builds the
 * pages and adapter in initData; initView must run first because initData uses viewPager and mTab.
 * A page-change listener is given the activity and can reach the pages through getFragments.
 */
package com.app.live.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.matchui.R;
import com.app.setting.callback.BlacklistPageChangeListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {

    public TabLayout mTab;
    public ImageView backButton;
    public ViewPager viewPager;
    public BlackListPagerAdapter mPagerAdapter;
    public List<BlacklistFragment> fragments;

    /**
     * Gives outside callers the raw page list; it is null until initData runs.
     */
    public static List getFragments(BlacklistActivity activity) {
        return activity.fragments;
    }

    public static void start(Context c) {
        if(c == null) {
            return;
        }
        Intent intent = getBaseIntent(c, BlacklistActivity.class);
        c.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        initData();
    }

    public final void initData() {
        fragments = new ArrayList<>();

        BlacklistFragment dislikeFra = new BlacklistFragment();
        dislikeFra.setPageType(1);

        BlacklistFragment bannerFra = new BlacklistFragment();
        bannerFra.setPageType(3);

        fragments.add(dislikeFra);
        fragments.add(bannerFra);

        // Only the first page builds its view and loads on creation; the other page waits until
        // its setView is called.
        fragments.get(0).setNeedsView(true);

        mPagerAdapter = new BlackListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTab.setupWithViewPager(viewPager);
    }

    public final void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabLayout);
        backButton = (ImageView) findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActWithAnim();
            }
        });

        viewPager.addOnPageChangeListener(new BlacklistPageChangeListener(this));
    }
}
