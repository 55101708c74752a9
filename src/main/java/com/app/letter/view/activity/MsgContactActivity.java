/*
 * Shows a tabbed contacts screen whose tabs depend on the "form" extra. Form 0 offers a contacts
 * tab and, when groups are enabled in config, a family/group tab. Form 2 is a pick mode with only
 * the contacts tab, started for a result with the current user's id. initTabItems and
 * initFragments build two parallel lists that ContactPagerAdapter pairs by position, with the page
 * count taken from the tab list. A help button opens a web page and is shown only while the second
 * page is selected.
 */
package com.app.letter.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.letter.view.fragment.MsgContactFragment;
import com.app.live.activity.BaseActivity;
import com.app.live.uicommon.R;
import com.app.notification.ActivityAct;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.fra.GroupFra;
import com.app.util.UserUtils;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;

import app.kingdom.data.KingdomValue;
import app.kingdom.config.KingdomConfig;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 * 包含 联系人 和 家族列表
 */
public class MsgContactActivity extends BaseActivity implements View.OnClickListener {
    private AutoRtlImageView backButton;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private ContactPagerAdapter pagerAdapter;
    private MsgContactFragment msgFragment;
    private GroupFra groupFragment;

    private List<Fragment> fragments;
    private List<KingdomValue> tabItems;

    /**
     * Read from the intent in onCreate before initView. It decides which tabs and fragments exist
     * and whether the contacts fragment runs in pick mode.
     */
    private int form = 0;
    private String uid = "";

    public static void launch(Context context, String uid, int form) {
        Intent intent = new Intent(context, MsgContactActivity.class);
        intent.putExtra("form", form);
        intent.putExtra("uid", uid);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Pick mode is forced by setting form to 2, and uid is always the signed-in user's id.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, MsgContactActivity.class);
        intent.putExtra("form", 2);
        intent.putExtra("uid", UserSession.getInstance().getUserId());
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_contact);
        form = getIntent().getIntExtra("form", 0);
        uid = getIntent().getStringExtra("uid");
        initView();
    }

    private void initView() {
        backButton = (AutoRtlImageView) findViewById(R.id.img_left);
        questionButton = (ImageView) findViewById(R.id.contact_question);
        questionButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        tabLayout = (SmartTabLayout) findViewById(R.id.tabs_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Only page selection matters here: the help button follows the selected page, and the
        // scroll callbacks do nothing.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int b) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the second page. In form 0 with groups enabled, that is the group
                // tab.
                if (position == 1) {
                    questionButton.setVisibility(View.VISIBLE);
                } else {
                    questionButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });

        // Both lists are built before the adapter is attached, since the adapter reads them by
        // position as soon as the pager is set.
        pagerAdapter = new ContactPagerAdapter(getSupportFragmentManager(), initTabItems(), initFragments());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    private List<KingdomValue> initTabItems() {
        if (tabItems == null) {
            tabItems = new ArrayList<>();
        }

        // The contacts tab and the contacts fragment are added under the same condition, so they
        // stay at the same index.
        if (form == 0 || form == 2) {
            tabItems.add(new KingdomValue(getString(R.string.contacts), 0));
        }

        // The group tab also needs the isOpenGroup config flag, but initFragments adds the group
        // fragment whenever form is not 2. When the flag is off, the fragment list is longer than
        // the tab list, and only as many pages as tabs are shown.
        if (form != 2 && LVConfigManager.configEnable.isOpenGroup) {
            tabItems.add(new KingdomValue(getString(R.string.contact_fam_list), 1));
        }
        return tabItems;
    }

    private List<Fragment> initFragments() {
        fragments = new ArrayList<>();
        if (form == 0 || form == 2) {
            msgFragment = new MsgContactFragment();
            msgFragment.setPickMode(form == 2);
            fragments.add(msgFragment);
        }

        UserUtils.PageType pageType = UserUtils.PageType.ME;
        // ME is chosen only when uid equals the signed-in user's id. A null or different uid gives
        // OTHER, and the enum's ordinal is passed to GroupFra.
        if (UserSession.getInstance().getUserId().equals(uid)) {
            pageType = UserUtils.PageType.ME;
        } else {
            pageType = UserUtils.PageType.OTHER;
        }
        int pageTypeInt = pageType.ordinal();

        if (form != 2) {
            groupFragment = GroupFra.newInstance(uid, pageTypeInt);
            fragments.add(groupFragment);
        }

        return fragments;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.contact_question) {
            // Opens the configured family help page in the in-app web activity.
            ActivityAct.launchH5Activity(this, KingdomConfig.familyUrl, true);
        }
    }

    class ContactPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<KingdomValue> tabItems;

        public ContactPagerAdapter(FragmentManager fm, List<KingdomValue> tabItems, List<Fragment> fragmentList) {
            super(fm);
            this.tabItems = tabItems;
            this.fragments = fragmentList;
        }

        @Override
        public int getCount() {
            // The tab list, not the fragment list, sets the page count, so any extra fragments are
            // never requested.
            return tabItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).getValue();
        }
    }

    private ImageView questionButton;
}
