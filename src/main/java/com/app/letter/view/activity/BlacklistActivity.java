/*
 * Shows a two-tab blacklist screen. onCreate inflates the layout, and initView binds the pager,
 * the tab strip and the back button. initData then builds two BlacklistFragment pages and connects
 * them to the pager and the tabs. initData must run after initView, because it uses the pager and
 * tab fields that initView fills.
 */
package com.app.letter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.adapter.BlackListPagerAdapter;
import com.app.letter.view.fragment.BlacklistFragment;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.record.game.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class BlacklistActivity extends BaseActivity {
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public ImageView backButton;
    public List<BlacklistFragment> fragments;
    public BlackListPagerAdapter pagerAdapter;

    public static void start(Context context) {
        // A null context is ignored, so no screen opens and no error is raised.
        if (context == null) {
            return;
        }
        Intent intent = BaseActivity.getBaseIntent(context, BlacklistActivity.class);
        context.startActivity(intent);
    }

    public final void initData() {
        fragments = new ArrayList<>();
        BlacklistFragment fragment = new BlacklistFragment();
        // Both pages use the same fragment class and differ only in the mode set here: 1 for the
        // first tab and 3 for the second. The order of the list decides the order of the tabs.
        fragment.setMode(1);
        BlacklistFragment fragment1 = new BlacklistFragment();
        fragment1.setMode(3);
        fragments.add(fragment);
        fragments.add(fragment1);
        pagerAdapter = new BlackListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound only after setAdapter, so it attaches to a pager that already
        // holds both pages.
        tabLayout.setViewPager(viewPager);
    }

    public final void initView() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);
        backButton = findViewById(R.id.qr_act_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActWithAnim();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        initData();
    }
}
