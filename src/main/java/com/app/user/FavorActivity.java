/*
 * Shows the relationship lists of a user, either the signed-in user or another account, as
 * swipeable tabs: optional recommend and friend tabs, then following and followers. The static
 * start methods put the page kind, a source code and, for another user, the account into the
 * intent. onCreate reads these back with defaults and builds the tab list in initTabs. initView
 * then hands that same list to the pager adapter, selects the tab matching the page kind and
 * reports a relationship-show event. A TabClickListener can be set to hear clicks on the tab
 * strip.
 */
package com.app.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.account.AccountInfo;
import com.app.user.fra.FollowFra;
import com.app.user.fra.GroupFra;
import com.app.user.fra.RecommendFra;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;

import app.user.session.EventReporter;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

public class FavorActivity extends BaseActivity {
    public TabPagerAdapter pagerAdapter;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;
    public AutoRtlImageView closeButton;

    public List<TabInfo> tabs;
    public FollowFra followingFra;
    public FollowFra followersFra;
    public FollowFra friendFra;
    public GroupFra groupFra;
    public RecommendFra recommendFra;

    /**
     * Origin code read from the "source" extra, defaulting to 2. It is passed on to the
     * relationship-show report.
     */
    public int source;
    /**
     * Tab to open first. onCreate overwrites it from the page_kind extra and uses RECOMMEND when
     * the extra is absent.
     */
    public UserUtils.PageKind pageKind = UserUtils.PageKind.RECOMMEND;
    public UserUtils.PageType pageType = UserUtils.PageType.ME;
    /**
     * Account whose lists are shown. After onCreate it is the current session account whenever the
     * page type is ME.
     */
    public AccountInfo accountInfo = null;
    public TabClickListener listener;

    /**
     * Opens the followers tab for the signed-in user. No page_type or account_info extra is set,
     * so onCreate falls back to ME and the current account.
     */
    public static void startFollowers(Activity activity, int source) {
        Intent intent = new Intent(activity, FavorActivity.class);
        intent.putExtra("page_kind", UserUtils.PageKind.FOLLOWERS);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    /**
     * Same as startFollowers but selects the following tab.
     */
    public static void startFollowing(Activity activity, int source) {
        Intent intent = new Intent(activity, FavorActivity.class);
        intent.putExtra("page_kind", UserUtils.PageKind.FOLLOWING);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    public static void startPage(Context context, UserUtils.PageKind watchKind, AccountInfo accountInfo, int origin) {
        // A null context returns without starting anything.
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, FavorActivity.class);
        intent.putExtra("page_kind", watchKind);
        intent.putExtra("source", origin);
        // An account whose uid equals the session user id is treated as ME and is not put in the
        // intent. Only another user's account is sent, with page type OTHER. A null account also
        // means ME.
        if (null != accountInfo && TextUtils.equals(accountInfo.uid, UserSession.getInstance().getUserId())) {
            intent.putExtra("page_type", UserUtils.PageType.ME);
        } else if (accountInfo != null) {
            intent.putExtra("account_info", accountInfo);
            intent.putExtra("page_type", UserUtils.PageType.OTHER);
        } else {
            intent.putExtra("page_type", UserUtils.PageType.ME);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the tabs in a fixed order, so the list holds two to four entries: recommend (when
     * enabled and the is_follow_recommend_list config flag is on), friend (when enabled),
     * following, followers. Must run before initView, which hands this list to the adapter.
     */
    public final void initTabs() {
        tabs = new ArrayList<>();

        if (isRecommendTabEnabled() && LVConfigManager.configEnable.is_follow_recommend_list) {
            // The viewed account's uid, or an empty string when there is none, is passed to
            // RecommendFra together with the session user id.
            String uid = "";
            if (accountInfo != null && !TextUtils.isEmpty(accountInfo.uid)) {
                uid = accountInfo.uid;
            }
            recommendFra = RecommendFra.newInstance(UserSession.getInstance().getUserId(), uid);
            tabs.add(new TabInfo(getString(R.string.tab_recommend_title), recommendFra, TabPagerAdapter.TAB_RECOMMEND));
        }

        if (isFriendTabEnabled()) {
            friendFra = new FollowFra();
            // Every FollowFra gets the same page type and account. They differ only in followType
            // and page_kind.
            Bundle bundle = new Bundle();
            bundle.putSerializable("followType", UserUtils.FollowType.FRIEND);
            bundle.putSerializable("page_kind", UserUtils.PageKind.FRIEND);
            bundle.putSerializable("pageType", pageType);
            bundle.putParcelable("accountInfo", accountInfo);
            friendFra.setArguments(bundle);
            tabs.add(new TabInfo(getString(R.string.me_friend), friendFra, TabPagerAdapter.TAB_FRIEND));
        }

        followingFra = new FollowFra();
        Bundle bundle = new Bundle();
        bundle.putSerializable("followType", UserUtils.FollowType.FOLLOWING);
        bundle.putSerializable("page_kind", UserUtils.PageKind.FOLLOWING);
        bundle.putSerializable("pageType", pageType);
        bundle.putParcelable("accountInfo", accountInfo);
        followingFra.setArguments(bundle);
        tabs.add(new TabInfo(getString(R.string.my_following), followingFra, TabPagerAdapter.TAB_FOLLOWING));

        followersFra = new FollowFra();
        Bundle bundlef = new Bundle();
        bundlef.putSerializable("followType", UserUtils.FollowType.FOLLOWERS);
        bundlef.putSerializable("page_kind", UserUtils.PageKind.FOLLOWERS);
        bundlef.putSerializable("pageType", pageType);
        bundlef.putParcelable("accountInfo", accountInfo);
        followersFra.setArguments(bundlef);
        tabs.add(new TabInfo(getString(R.string.my_followers), followersFra, TabPagerAdapter.TAB_FOLLOWERS));
    }

    public final boolean isFriendTabEnabled() {
        // Only the two flavors checked here show the friend tab.
        return CommonsSDK.isFrillFlavor() || CommonsSDK.isWelvarexFlavor();
    }

    /**
     * The tab is hidden once the current user follows 500 or more accounts, so 499 shows it and
     * 500 hides it. It is always hidden in the Welvarex flavor.
     */
    public final boolean isRecommendTabEnabled() {
        AccountInfo accountInfoCur = UserSession.getInstance().getCurrentAccount();
        if (accountInfoCur.followingCount >= 500 || CommonsSDK.isWelvarexFlavor()) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Moves the pager to the first tab whose fragment matches pageKind. With no match the position
     * stays 0. Example: with recommend and friend disabled the tabs are following and followers,
     * so FOLLOWERS selects 1, while RECOMMEND finds no RecommendFra and falls back to 0.
     */
    public final void selectCurrentTab() {
        // Returns early if called before initView has found the pager.
        if (viewPager == null) {
            return;
        }
        if (pageKind == null) {
            return;
        }

        int position = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (((pageKind == UserUtils.PageKind.KINGDOM || pageKind == UserUtils.PageKind.FAMILY)
                    && tabs.get(i).fragment instanceof GroupFra) ||
                    (pageKind == UserUtils.PageKind.FRIEND && tabs.get(i).fragment == friendFra) ||
                    (pageKind == UserUtils.PageKind.FOLLOWERS && tabs.get(i).fragment == followersFra) ||
                    (pageKind == UserUtils.PageKind.FOLLOWING && tabs.get(i).fragment == followingFra) ||
                    (pageKind == UserUtils.PageKind.RECOMMEND && tabs.get(i).fragment instanceof RecommendFra)

                    ) {
                position = i;
                break;
            }
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * Static accessor used by the tab strip click handler. It returns null until setListener is
     * called.
     */
    public static TabClickListener getListener(FavorActivity curr) {
        return curr.listener;
    }

    public void setListener(TabClickListener listener) {
        this.listener = listener;
    }

    /**
     * setTabs stores the activity's list reference itself, so the count, fragment and title for
     * each position are all read from that shared list.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public static final int TAB_RECOMMEND = 0;
        public static final int TAB_FOLLOWING = 1;
        public static final int TAB_FOLLOWERS = 2;
        public static final int TAB_FRIEND = 4;
        public List<TabInfo> tabs = new ArrayList<>();

        public void setTabs(List<TabInfo> tabs) {
            this.tabs = tabs;
        }

        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    public class TabInfo {
        public String title;
        public Fragment fragment;

        public TabInfo(String title, Fragment fragment, int tab) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    public final void initView() {
        closeButton = findViewById(R.id.act_close);
        tabLayout = findViewById(R.id.favor_tabs_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clicks on the tab strip view itself are forwarded to the listener, if one has been set.
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(FavorActivity.this) != null) {
                    getListener(FavorActivity.this).onTabClick();
                }
            }
        });

        // A limit of 4 covers the largest possible tab list, so each tab's fragment stays alive
        // while swiping instead of being destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(4);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTabs(tabs);

        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, because it reads the pages and titles
        // from the pager.
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The show event is reported only when the pager ends on the first tab. A list of 3 tabs,
        // meaning exactly one of recommend or friend is present, reports 2, while lists of 2 or 4
        // tabs report 1. accountInfo is set in onCreate before this runs.
        selectCurrentTab();
        if (viewPager.getCurrentItem() == 0) {
            if (tabs.size() == 3) {
                EventReporter.reportRelationshipShow(source, 2, accountInfo.uid);
            } else {
                EventReporter.reportRelationshipShow(source, 1, accountInfo.uid);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results are passed on to the group fragment only when one is held.
        if (groupFra != null)
            groupFra.forwardActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favor);

        // Missing extras fall back to RECOMMEND, ME and source 2.
        pageKind = (UserUtils.PageKind) getIntent().getSerializableExtra("page_kind");
        if (null == pageKind) {
            pageKind = UserUtils.PageKind.RECOMMEND;
        }

        pageType = (UserUtils.PageType) getIntent().getSerializableExtra("page_type");
        if (null == pageType) {
            pageType = UserUtils.PageType.ME;
        }

        source = getIntent().getIntExtra("source", 2);

        accountInfo = (AccountInfo) getIntent().getParcelableExtra("account_info");
        // Without an account extra, or for a ME page, the current account is used and the page
        // type is forced to ME. This keeps the tab arguments consistent with the shown account.
        if (null == accountInfo || pageType == UserUtils.PageType.ME) {
            accountInfo = UserSession.getInstance().getCurrentAccount();
            pageType = UserUtils.PageType.ME;
        }
        // The order matters here. Tabs must exist before initView builds the adapter, and
        // initView selects the current tab once the pager is set up.
        initTabs();

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface TabClickListener {
        void onTabClick();
    }
}
