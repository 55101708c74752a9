/*
 * Hosts two tabs in a ViewPager: the user's fan tags and a second fan list. Callers start it
 * through one of two helpers, passing either a tab index with a tip flag, or a source string.
 * onCreate wires the header views first, then reads the extras, builds the tab titles and sets up
 * the pager. Each tab selection is reported together with the source.
 */
package com.app.user.fansTag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.ActivityAct;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.fra.BaseFra;
import com.app.view.RtlViewPager;

import app.config.ServerUrls;
import app.context.AppState;
import app.fans.FansReporter;

import java.util.ArrayList;

public class MyFansTagActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays "0" unless the source extra is present.
     */
    private String source = "0";

    private int initialTab = 0;

    /**
     * Titles for the pager; their count sets the number of pages.
     */
    private ArrayList<BaseFra.NameHolder> tabs;

    private RtlViewPager viewPager;

    private SmartTabLayout tabLayout;

    private MyPagerAdapter pagerAdapter;

    public static String getAboutUrl() {
        return ServerUrls.h5BaseUrl()+"/app/aboutfantags/dist/index.html";
    }

    /**
     * Tab 2 opens the second page and any other value the first; showTip opens the about page
     * immediately.
     */
    public static void startWithTab(Context context, int tab, boolean showTip) {
        Intent intent = new Intent(context, MyFansTagActivity.class);
        intent.putExtra("extra_tab", tab);
        intent.putExtra("extra_showtip", showTip);
        context.startActivity(intent);
    }

    public static void startWithSource(Context context, String source) {
        Intent intent = new Intent(context, MyFansTagActivity.class);
        intent.putExtra("extra_source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfanstag_layout);
        // initView must come first because setupViewPager returns early without the pager and tab
        // views.
        initView();
        initData();
    }

    private void initData() {
        initialTab = getIntent().getIntExtra("extra_tab", 0);
        // Replaces the "0" default only when the extra is present. getStringExtra returns null
        // when the extra is absent, so the default is kept then.
        String extraSource = getIntent().getStringExtra("extra_source");
        if (extraSource != null) {
            source = extraSource;
        }

        tabs = new ArrayList<>();
        tabs.add(new BaseFra.NameHolder(2, AppState.getApplication().getString(R.string.myfanstag_title)));
        tabs.add(new BaseFra.NameHolder(3, AppState.getApplication().getString(R.string.myfans_title)));

        setupViewPager();
    }

    private void setupViewPager() {
        // Without either view, no adapter is set and no tab is selected.
        if (viewPager == null || tabLayout == null) {
            return;
        }
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Page 0 reports "3", any other page "4", along with the stored source.
        tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    FansReporter.reportFansClick("",
                            source, "4",
                            "3", "0");
                } else {
                    FansReporter.reportFansClick("",
                            source, "4",
                            "4", "0");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Maps the extra to a page: 1 → 0 and 2 → 1; any other value, including the default 0,
        // stays at page 0.
        int position = 0;
        switch (initialTab) {
            case 1:
                position = 0;
                break;
            case 2:
                position = 1;
                break;
        }

        viewPager.setCurrentItem(position);
    }

    private void initView() {
        ImageView backIcon = findViewById(R.id.top_back);
        backIcon.setOnClickListener(this);
        TextView titleView = findViewById(R.id.top_title);
        titleView.setText(R.string.fanstag_title);
        View moreIcon = findViewById(R.id.top_more_iv);
        moreIcon.setOnClickListener(this);

        tabLayout = findViewById(R.id.top_tabs);
        viewPager = findViewById(R.id.viewPager);

        // Simulating a tap on the more icon launches the about page during onCreate when the tip
        // extra is true.
        if (getIntent() != null && moreIcon != null && getIntent().getBooleanExtra("extra_showtip", false)) {
            moreIcon.performClick();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.top_more_iv) {
            // Skips launching while the activity is finishing or already destroyed.
            if (!isFinish2() && !isDestroyed() && !isFinishing()){
                ActivityAct.launchH5Activity(MyFansTagActivity.this, getAboutUrl(), false);
            }
        }
    }

    /**
     * Inner, not static, so getCount and getPageTitle can read the activity's tabs. Position 0
     * creates the fan-tags fragment and every other position the fans fragment.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return MyFanTagsFragment.newInstance();
            } else {
                return MyTagFansFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            BaseFra.NameHolder item = tabs.get(position);
            return item.getValue();
        }
    }
}
