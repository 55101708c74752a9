/*
 * Hosts the blacklist screen: a tab strip over a ViewPager with two BlacklistFragment pages, one
 * for the dislike list and one for the banner list. onCreate must run initView before setupPages,
 * because setupPages uses the pager and tab views that initView looks up. Only the first page is
 * flagged to build its views when created. Other pages build theirs when the page-change listener
 * calls setView on selection.
 */
package com.cmcm.calvatra.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.cmcm.cmlive.activity.BaseActivity;
import com.cmcm.matchui.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    public ImageView backButton;
    public TabLayout mTab;
    public ViewPager viewPager;
    public BlackListPagerAdapter pagerAdapter;
    public List<BlacklistFragment> fragments;

    /**
     * Static accessor for the live fragment list, which stays null until setupPages has run.
     */
    public static List<BlacklistFragment> getFragments(BlacklistActivity activity) {
        return activity.fragments;
    }

    /**
     * A null context starts nothing.
     */
    public static void start(Context c) {
        if (c == null) {
            return;
        }

        Intent intent = BaseActivity.createIntent(c, BlacklistActivity.class);
        c.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blacklist);

        initView();

        setupPages();
    }

    public final void setupPages() {
        fragments = new ArrayList<>();
        BlacklistFragment disLike = new BlacklistFragment();
        disLike.setTabType(BlacklistFragment.DISLIKES);
        BlacklistFragment banner = new BlacklistFragment();
        banner.setTabType(BlacklistFragment.BANNER);

        fragments.add(disLike);
        fragments.add(banner);
        // The first page shows without any page-change event, so it must build its list on
        // creation. The second page waits for onPageSelected.
        fragments.get(0).setNeedsSetup(true);

        pagerAdapter = new BlackListPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);

        mTab.setTabMode(TabLayout.MODE_SCROLLABLE);

        mTab.setupWithViewPager(viewPager);
    }

    public final void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mTab = (TabLayout) findViewById(R.id.tabLayout);
        backButton = (ImageView) findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BlacklistActivity.this.finishWithTransition();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position matches the list order set in setupPages. setView does nothing once
                // that fragment's views are ready.
                BlacklistFragment f = fragments.get(position);
                if (f != null) {
                    f.setView();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
