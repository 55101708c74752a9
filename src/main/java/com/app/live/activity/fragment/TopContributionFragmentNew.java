/*
 * Shows a paged ranking screen for one user's contributors: onViewCreated reads back the arguments
 * stored by newInstance, builds the title bar, then fills mTopTypes with tab definitions that
 * MyPagerAdapter turns into one child fragment per tab. Weekly child pages report their reward
 * through mDataCallBack, which stores it in mWeekReward so setTopDesc can show its icon and
 * onClick can open its page in an H5 dialog. show(boolean) toggles the root view and notifies the
 * hosting activity, whose concrete type decides whether player or chat state is switched, this
 * fragment is removed, or the activity goes back.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.contribution.TopContributionAct;
import com.app.live.activity.UpLiveActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.notification.H5DialogFragment;
import com.app.record.game.smarttablayout.SmartTabLayout;
import com.app.user.account.AccountInfo;
import com.app.user.fansTag.FansFragment;
import com.app.user.fra.BaseFra;
import com.app.util.CloudConfigDefine;
import com.app.util.configManager.LVConfigManager;
import com.app.view.AutoRtlImageView;
import com.app.view.LowMemImageView;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.user.session.LiveApi;

import java.util.ArrayList;

public class TopContributionFragmentNew extends BaseFra implements View.OnClickListener {
    /**
     * Values for fromeType; initTile and initAdapter branch on 1, 2 and 3, and 0 (the default)
     * takes none of those branches.
     */
    public static final int DEFAULT_TYPE_FROME = 0;
    private static final String FRAGMENT_FROME_TYPE = "fragment_frome_type";
    private static final String FRAGMENT_IS_VCALL = "fragment_isvcall";
    private static final String FRAGMENT_URL = "fragment_url";
    private static final String FRAGMENT_USERID = "fragment_userid";
    private static final String FRAGMENT_USERNAME = "fragment_username";
    /**
     * Codes stored in TopType.type, which the adapter passes to each child page and which
     * setTopDesc switches on.
     */
    public static final int TYPE_DAILY = 1;
    public static final int TYPE_FANS = 4;
    public static final int TYPE_FROME_COIN = 1;
    public static final int TYPE_FROME_FANS = 3;
    public static final int TYPE_FROME_STAR = 2;
    public static final int TYPE_HALF_HOUR = 5;
    public static final int TYPE_STAR = 6;
    public static final int TYPE_TOTAL = 3;
    public static final int TYPE_WEEKLY = 2;
    private MyPagerAdapter adapter;
    private int fromeType;
    private String mName;
    private Activity mParentAct;
    private View mRootView;
    private TextView mTitle;
    private View mTopDesc;
    private TextView mTopDescText;
    private LowMemImageView mTopIcon;
    private ArrayList<TopType> mTopTypes;
    private String mUid;
    private String mUrl;
    private ViewPager mViewPager;
    private WeekReward mWeekReward;
    private boolean misVcalling;
    private SmartTabLayout tabs;
    /**
     * Starts at the weekly code so a reward that arrives before any page change still updates the
     * icon; onPageSelected keeps it in step with the selected tab afterwards.
     */
    private int mCurrentType = 2;
    /**
     * Shared by every TopContributionFragment the adapter creates; only results tagged with the
     * weekly code are kept, and the icon is redrawn only while the weekly tab is current.
     */
    private WeekRewardCallback mDataCallBack = new WeekRewardCallback() {
        public void onWeekRewardResult(int type, WeekReward reward) {
            if (type == 2) {
                TopContributionFragmentNew.this.mWeekReward = reward;
                if (TopContributionFragmentNew.this.mCurrentType == 2 && TopContributionFragmentNew.this.mTopIcon != null && TopContributionFragmentNew.this.mWeekReward != null) {
                    TopContributionFragmentNew.this.mTopIcon.displayImage(TopContributionFragmentNew.this.mWeekReward.iconUrl, R.drawable.live_topfans_privilege_ico);
                }
            }
        }
    };

    /**
     * One tab: the ranking code handed to its page and the text shown on its tab.
     */
    public static class TopType {
        public int type;
        public String title;

        public TopType(int type, String title) {
            this.type = type;
            this.title = title;
        }
    }

    /**
     * Weekly reward data: iconUrl feeds mTopIcon and h5Url is opened by onClick.
     */
    public static class WeekReward {
        public String h5Url;
        public String iconUrl;
    }

    public interface WeekRewardCallback {
        void onWeekRewardResult(int i, WeekReward weekReward);
    }

    /**
     * Builds pages from mTopTypes by position, so the list must be filled before the adapter is
     * set on the ViewPager.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Position 4 on the main flavors holds the fans code and gets a FansFragment; every other
         * position gets a ranking page wired to mDataCallBack.
         */
        public Fragment getItem(int i) {
            TopType type = null;
            if (!(TopContributionFragmentNew.this.mTopTypes == null || TopContributionFragmentNew.this.mTopTypes.isEmpty() || TopContributionFragmentNew.this.mTopTypes.size() <= i)) {
                type = TopContributionFragmentNew.this.mTopTypes.get(i);
            }
            if ((type != null ? type.type : 0) == TopContributionFragmentNew.TYPE_FANS) {
                return FansFragment.newInstance(TopContributionFragmentNew.this.mUid);
            }
            // The boolean after the type code is true when the host is a live streaming or live
            // playback activity.
            TopContributionFragment fragment = TopContributionFragment.newInstance(TopContributionFragmentNew.this.mUid, TopContributionFragmentNew.this.mName, TopContributionFragmentNew.this.mUrl, TopContributionFragmentNew.this.mTopTypes.get(i).type, (TopContributionFragmentNew.this.mParentAct instanceof UpLiveActivity) || (TopContributionFragmentNew.this.mParentAct instanceof LiveVideoPlayerActivity), TopContributionFragmentNew.this.misVcalling);
            fragment.setWeekRewardCallback(TopContributionFragmentNew.this.mDataCallBack);
            return fragment;
        }

        public int getCount() {
            return TopContributionFragmentNew.this.mTopTypes.size();
        }

        public CharSequence getPageTitle(int position) {
            return TopContributionFragmentNew.this.mTopTypes.get(position).title;
        }
    }

    /**
     * Same as the five-argument form with fromeType 0, so no tab beyond the default is
     * preselected.
     */
    public static TopContributionFragmentNew newInstance(String uid, String name, String url, boolean isVcall) {
        return newInstance(uid, name, url, 0, isVcall);
    }

    /**
     * Fields are set directly and also written to the arguments, because onViewCreated reads the
     * arguments back and those survive recreation by the framework.
     */
    public static TopContributionFragmentNew newInstance(String uid, String name, String url, int fromeType, boolean isVcall) {
        TopContributionFragmentNew fra = new TopContributionFragmentNew();
        fra.mUid = uid;
        fra.mName = name;
        fra.mUrl = url;
        fra.fromeType = fromeType;
        fra.misVcalling = isVcall;
        Bundle bundle = new Bundle();
        bundle.putString("fragment_userid", uid);
        bundle.putString("fragment_username", name);
        bundle.putString("fragment_url", url);
        bundle.putInt("fragment_frome_type", fromeType);
        bundle.putBoolean(FRAGMENT_IS_VCALL, isVcall);
        fra.setArguments(bundle);
        return fra;
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same tree instead of
        // inflating again.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.fragment_top_contribution, container, false);
            // Consume clicks so they do not reach the views underneath
            this.mRootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
        }
        return this.mRootView;
    }

    /**
     * Needs mName, mUid and fromeType already set, which onViewCreated does first.
     */
    private void initTile() {
        this.mRootView.findViewById(R.id.title).setBackgroundResource(R.color.transparent);
        this.mRootView.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TopContributionFragmentNew.this.show(false);
            }
        });
        ((ImageView) this.mRootView.findViewById(R.id.img_left)).setImageResource(R.drawable.new_anchor_back_white);
        TextView title1 = (TextView) this.mRootView.findViewById(R.id.title_left);
        TextView title2 = (TextView) this.mRootView.findViewById(R.id.title_text);
        // Only one of the two title views is used, chosen by flavor. The other one is hidden: the
        // SDK's own flavour centres the title (the older copy always did), the others keep it left.
        if (CommonsSDK.isMainFlavor()) {
            this.mTitle = title2;
            title1.setVisibility(View.GONE);
        } else {
            this.mTitle = title1;
            title2.setVisibility(View.GONE);
        }
        // An empty title is shown until the profile request returns a nickname.
        if (TextUtils.isEmpty(this.mName)) {
            this.mTitle.setText("");
            // Name not passed in: load the user's profile and fill in the title
            LiveApi.getProfile(this.mUid, 0, new ResultCallback() {
                public void onResult(int code, final Object result) {
                    // The result is posted through mBaseHandler before any view is touched; the
                    // liveness check inside then drops it if the activity is gone.
                    TopContributionFragmentNew.this.mBaseHandler.post(new Runnable() {
                        public void run() {
                            if (!TopContributionFragmentNew.this.isActivityAlive()) {
                                return;
                            }
                            if (result != null && (result instanceof AccountInfo)) {
                                String nickName = ((AccountInfo) result).nickname;
                                if (TopContributionFragmentNew.this.mTitle != null && !TextUtils.isEmpty(nickName)) {
                                    // Uses the application context, so the string lookup does not
                                    // rely on the fragment still being attached.
                                    TopContributionFragmentNew.this.mTitle.setText(AppState.getApplication().getString(R.string.top_contribution_title, new Object[]{nickName}));
                                }
                            }
                        }
                    });
                }
            });
        } else {
            this.mTitle.setText(getString(R.string.top_contribution_title, new Object[]{this.mName}));
            this.mTitle.setTextColor(Color.WHITE);
        }
        this.mTitle.setVisibility(View.VISIBLE);
        ((TextView) this.mRootView.findViewById(R.id.title_right)).setVisibility(View.GONE);
        // For coin or star entry points the back arrow is not mirrored in right-to-left layouts.
        if (this.fromeType == 2 || this.fromeType == 1) {
            ((AutoRtlImageView) this.mRootView.findViewById(R.id.img_left)).setMirrored(false);
        }
    }

    /**
     * Must run before initData, since initAdapter and setTopDesc use the pager, tabs and
     * description views found here.
     */
    private void initView() {
        this.mTopDesc = this.mRootView.findViewById(R.id.rl_top_desc);
        this.mTopDesc.setOnClickListener(this);
        this.mTopDescText = (TextView) this.mRootView.findViewById(R.id.tv_tops_type);
        this.mTopIcon = (LowMemImageView) this.mRootView.findViewById(R.id.reward_icon);
        this.mViewPager = (ViewPager) this.mRootView.findViewById(R.id.top_view_pager);
        this.tabs = (SmartTabLayout) this.mRootView.findViewById(R.id.top_tabs);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mParentAct = activity;
    }

    /**
     * Hides the view only when the host is not TopContributionAct; that host is left through
     * onBackPressed instead, so the whole activity closes.
     */
    public void show(boolean isShow) {
        if (this.mRootView != null) {
            if (isShow) {
                this.mRootView.setVisibility(View.VISIBLE);
            } else if (!(this.mParentAct instanceof TopContributionAct)) {
                this.mRootView.setVisibility(View.GONE);
            }
        }
        // The player or chat state is set to the opposite of isShow, so showing the ranking turns
        // it off and hiding turns it back on before the fragment is removed.
        if (this.mParentAct != null) {
            if (this.mParentAct instanceof LiveVideoPlayerActivity) {
                ((LiveVideoPlayerActivity) this.mParentAct).getPlayerFragment().setLiveState(!isShow);
                ((LiveVideoPlayerActivity) this.mParentAct).getPlayerFragment().setLiveState(!isShow);
                if (!isShow) {
                    ((LiveVideoPlayerActivity) this.mParentAct).getPlayerFragment().removeFragment();
                }
            } else if (this.mParentAct instanceof UpLiveActivity) {
                ((UpLiveActivity) this.mParentAct).setChatLiveState(!isShow);
                if (!isShow) {
                    ((UpLiveActivity) this.mParentAct).closeContributionFragment();
                }
            } else if ((this.mParentAct instanceof TopContributionAct) && !isShow) {
                this.mParentAct.onBackPressed();
            }
        }
        this.isShow = isShow;
    }

    /**
     * Requires arguments from newInstance; without them getArguments is null and the first read
     * throws.
     */
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        this.mUid = bundle.getString("fragment_userid");
        this.mName = bundle.getString("fragment_username");
        this.mUrl = bundle.getString("fragment_url");
        this.fromeType = bundle.getInt("fragment_frome_type", 0);
        this.misVcalling = bundle.getBoolean(FRAGMENT_IS_VCALL, false);
        // Order matters: title, then views, then show(true) to notify the host, then tabs and
        // adapter, which need the views.
        initTile();
        initView();
        show(true);
        initData();
    }

    /**
     * Tab order: 0 half-hour, 1 daily, 2 weekly, then on the two named flavors 3 total, 4 fans and
     * optionally 5 star, so other flavors have three tabs.
     */
    private void initData() {
        this.mTopTypes = new ArrayList();
        this.mTopTypes.add(new TopType(5, AppState.getApplication().getString(R.string.ranking_list_half_hour_tv_str)));
        this.mTopTypes.add(new TopType(1, AppState.getApplication().getString(R.string.randing_list_day_tv_str)));
        this.mTopTypes.add(new TopType(2, AppState.getApplication().getString(R.string.randing_list_week_tv_str)));
        if (CommonsSDK.isMainFlavor() || CommonsSDK.isSecondaryFlavor()) {
            this.mTopTypes.add(new TopType(3, AppState.getApplication().getString(R.string.randing_list_total_tv_str)));
            this.mTopTypes.add(new TopType(4, AppState.getApplication().getString(R.string.randing_list_fans_tv_str)));
            if (CloudConfigDefine.showStarRankTab()) {
                this.mTopTypes.add(new TopType(6, AppState.getApplication().getString(R.string.task_top_fans)));
            }
        }
        initAdapter();
    }

    private void initAdapter() {
        this.adapter = new MyPagerAdapter(getChildFragmentManager());
        this.mViewPager.setAdapter(this.adapter);
        // Keeps every tab's page alive, so each child fragment and its reward callback stay
        // registered while switching tabs.
        this.mViewPager.setOffscreenPageLimit(this.mTopTypes.size());
        // Opens on index 1, the daily tab; setTopDesc is called by hand because the page listener
        // is attached only afterwards.
        this.mViewPager.setCurrentItem(1);
        TopType type = this.mTopTypes.get(1);
        setTopDesc(type);
        this.tabs.setViewPager(this.mViewPager);
        // Each selection updates mCurrentType, so mDataCallBack knows whether the weekly tab is
        // showing.
        this.tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int page) {
                TopType type = TopContributionFragmentNew.this.mTopTypes.get(page);
                TopContributionFragmentNew.this.mCurrentType = type.type;
                TopContributionFragmentNew.this.setTopDesc(type);
            }
        });
        // Star entry (2) jumps to index 3, the total tab, and fans entry (3) to index 4, the fans
        // tab; with only three tabs ViewPager clamps either index to the last page.
        if (this.fromeType == 2) {
            this.mViewPager.setCurrentItem(3, true);
        } else if (this.fromeType == 3) {
            this.mViewPager.setCurrentItem(4, true);
        }
    }

    /**
     * True only while the host activity exists, is not finishing or destroyed, and this fragment
     * is visible.
     */
    private boolean isFragmentAvailable() {
        return (this.mParentAct != null && !this.mParentAct.isDestroyed() && !this.mParentAct.isFinishing()) && isVisible();
    }

    // Only the weekly tab shows the reward description; the other tabs hide it
    private void setTopDesc(TopType type) {
        switch (type.type) {
            case 1:
                this.mTopDesc.setVisibility(View.GONE);
                return;
            case 2:
                // The weekly banner can be hidden by remote config, but its icon and text are
                // still set so they are ready if shown.
                if (LVConfigManager.configEnable.is_hide_contribution_weekly_reward) {
                    this.mTopDesc.setVisibility(View.GONE);
                } else {
                    this.mTopDesc.setVisibility(View.VISIBLE);
                }
                // Until mDataCallBack supplies a reward the URL passed is empty, and the callback
                // redraws the icon when the reward arrives.
                this.mTopIcon.displayImage(this.mWeekReward != null ? this.mWeekReward.iconUrl : "", R.drawable.live_topfans_privilege_ico);
                this.mTopDescText.setText(R.string.top_fans_rewards_for_weekly);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
                this.mTopDesc.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    public void onClick(View view) {
        // The dialog opens only for taps on the description row once a reward with a non-empty
        // h5Url has been received and the fragment is still available.
        if (view == this.mTopDesc && isFragmentAvailable() && this.mWeekReward != null && !TextUtils.isEmpty(this.mWeekReward.h5Url)) {
            H5DialogFragment fragment = new H5DialogFragment(null);
            fragment.setUrl(this.mWeekReward.h5Url);
            // Shown with the child fragment manager and the title bar hidden.
            fragment.setTitleHidden(true);
            fragment.showSafely(getChildFragmentManager(), "");
        }
    }
}
