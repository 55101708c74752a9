/*
 * Shows two BlacklistFragment pages in a ViewPager tied to a scrollable TabLayout, with a back
 * button that finishes using a transition. onCreate inflates the layout, runs initView to find the
 * views and attach listeners, then runs setupPages to build the fragments and adapter. That order
 * is required, because setupPages uses viewPager and mTab, which stay null until initView runs.
 * The first page uses list type 1 and the second list type 3. getFragments gives code outside the
 * class access to the page list.
 */
package com.cmcm.letter.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cmcm.chatview.R;
import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.letter.view.adapter.BlackListPagerAdapter;
import com.cmcm.letter.view.fragment.BlacklistFragment;
import com.google.android.material.tabs.TabLayout;

import chat.kit.observer.group.bridge.PageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {

    public List<BlacklistFragment> fragments;
    public BlackListPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public TabLayout mTab;
    public ImageView backButton;

    /**
     * Returns null if called before setupPages.
     */
    public static List<BlacklistFragment> getFragments(BlacklistActivity activity) {
        return activity.fragments;
    }

    /**
     * 置Pager数据及与TabLayout联动
     **/
    public final void setupPages() {
        fragments = new ArrayList();
        BlacklistFragment fragment = new BlacklistFragment();
        fragment.setListType(1);
        BlacklistFragment collectionFragment = new BlacklistFragment();
        collectionFragment.setListType(3);
        fragments.add(fragment);
        fragments.add(collectionFragment);
        // Only the first page is flagged at setup; what the flag triggers lies in
        // BlacklistFragment.
        fragments.get(0).setViewRequested(true);
        pagerAdapter = new BlackListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager builds one tab per adapter page, so the adapter must be set first.
        mTab.setupWithViewPager(viewPager);
    }


    public final void initView() {
        viewPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tabLayout);
        backButton = (ImageView) findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithTransition();
            }
        });
        // The listener is given this activity.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        setupPages();
    }
}
