/*
 * Shows a screen with two swipeable tabs, friends first and fans second, each holding a
 * PrivacyListFgm built for its list key. onCreate sets the layout, then initView finds the title
 * bar, tab strip and pager, and initData builds the fragments and the pager adapter. While the
 * activity is alive it listens on the default EventBus for UserEntry events and hands each one to
 * the opposite tab's fragment.
 */
package com.app.live.activity.privacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.record.game.smarttablayout.SmartTabLayout;

import app.user.privacy.UserEntry;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PrivacyListAct extends BaseActivity {
    public SmartTabLayout tabLayout;
    public PrivacyListFgm fansFragment;
    public PrivacyListFgm friendsFragment;
    public ViewPager viewPager;

    /**
     * Pages come from two parallel lists indexed by position. getCount uses the titles list, so if
     * titles were longer than fragments, getItem would read past the end of the fragments list.
     */
    public class PrivacyPagerAdapter extends FragmentPagerAdapter {
        public List<String> titles;
        public List<Fragment> fragments;

        public PrivacyPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        public Fragment getItem(int arg0) {
            return this.fragments.get(arg0);
        }

        public int getCount() {
            return this.titles.size();
        }

        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }
    }

    /**
     * A null context is ignored and nothing opens.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, PrivacyListAct.class));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_privacy_list);
        initView();
        // initView must run first, because initData uses viewPager and tabLayout, which are only
        // assigned there.
        initData();
        // register for the onEventMainThread callbacks
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding this finished
        // activity.
        EventBus.getDefault().unregister(this);
    }

    public final void initView() {
        View back = findViewById(R.id.left_area);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrivacyListAct.this.onBackClick(v);
            }
        });
        findViewById(R.id.title_left).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.action_settings);
        title.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_right)).setVisibility(View.GONE);
        this.tabLayout = (SmartTabLayout) findViewById(R.id.privacy_tabs_layout);
        this.viewPager = (ViewPager) findViewById(R.id.privacy_viewpager);
    }

    private void onBackClick(View view) {
        finish();
    }

    public final void initData() {
        List<String> titles = new ArrayList();
        titles.clear();
        titles.add(getString(R.string.privacy_list_friend));
        titles.add(getString(R.string.privacy_list_fans));
        List<Fragment> fragments = new ArrayList();
        fragments.clear();
        // "friends" and "fans" are the keys the fragments are created with, and they are the same
        // strings onEventMainThread compares against the event key, so both places must change
        // together.
        this.friendsFragment = PrivacyListFgm.newInstance("friends");
        this.fansFragment = PrivacyListFgm.newInstance("fans");
        fragments.add(this.friendsFragment);
        fragments.add(this.fansFragment);
        this.viewPager.setAdapter(new PrivacyPagerAdapter(getSupportFragmentManager(), titles, fragments));
        // The tab strip takes its tabs from the pager's adapter, so it is bound only after the
        // adapter is set.
        this.tabLayout.setViewPager(this.viewPager);
    }

    // a change made in one list is applied to the other list
    public void onEventMainThread(UserEntry entry) {
        // Events with no info or no key are dropped, and a key other than the two known ones
        // matches neither branch. For example, the key "fans" updates friendsFragment.
        if (entry.getInfo() != null && entry.getKey() != null) {
            if (TextUtils.equals(entry.getKey(), "friends") && this.fansFragment != null) {
                this.fansFragment.updateItem(entry.getInfo());
            } else if (TextUtils.equals(entry.getKey(), "fans") && this.friendsFragment != null) {
                this.friendsFragment.updateItem(entry.getInfo());
            }
        }
    }
}
