/*
 * Shows a full-screen top-contributors screen for one user: a title bar, a description row and a
 * ViewPager whose day and week tabs each host a TopContributionFragment built by the inner
 * adapter. newInstance stores the user id, name, url, entry type and video-call flag both in
 * fields and in the argument bundle. onViewCreated reads them back from the bundle, then builds
 * the top bar, finds the views, shows the root and loads the tabs, in that order, because
 * setupPager needs the views that initView finds. Child fragments report reward data through
 * rewardListener, which stores it in the shared reward field and refreshes the description row for
 * the matching tab. Clicking that row opens the reward url in an H5DialogFragment, and show()
 * toggles the root while enabling or disabling interaction in the hosting activity.
 */
package com.cmcm.cmlive.activity.fragment;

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

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.cmlive.activity.UpLiveActivity;
import com.cmcm.livesdk.R;
import com.cmcm.notification.H5DialogFragment;
import com.cmcm.record.game.smarttablayout.SmartTabLayout;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.fra.BaseFra;
import com.cmcm.view.AutoRtlImageView;
import com.cmcm.view.LowMemImageView;

import java.util.ArrayList;

public class TopContributionFragmentNew extends BaseFra implements View.OnClickListener {
	public String mUid;

	/**
	 * Type of the selected tab. It starts at 2 and is updated by onPageSelected in setupPager.
	 */
	public int pageType = 2;
	public String mName;
	public String mUrl;
	/**
	 * Entry type taken from the arguments. With 0, show(false) leaves the root visible and, for
	 * hosts other than the two live activities, presses back. With 1 or 2 the back arrow's
	 * mirroring is turned off in setupTopBar, and 2 also makes setupPager request a page jump.
	 */
	public int fromType;
	public View mRootView;
	public TextView   mTitle;
	public MyPagerAdapter adapter;
	public ViewPager mViewPager;
	public SmartTabLayout tabs;
	public ArrayList<TabItem> tabItems;
	/**
	 * Set in onAttach and read by isShowable, show and the adapter's fromLive check.
	 */
	public Activity activity;
	public View topDescLayout;
	public TextView typeText;
	public LowMemImageView rewardIcon;
	public boolean isVCall;

	public static class TabItem {
		public int type;
		public String title;

		public TabItem(int t, String tt) {
			type = t;
			title = tt;
		}
	}

	/**
	 * Builds one child fragment per entry in tabItems, so loadTabs must fill tabItems before an
	 * adapter is attached.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabItems.size();
		}

		@Override
		public Fragment getItem(int position) {
			// fromLive is true when either live activity hosts this screen. Each child also
			// receives this fragment's rewardListener, so the rewards it reports come back here.
			boolean fromLive = (activity instanceof UpLiveActivity ||
					activity instanceof CMVideoPlayerActivity);
			TopContributionFragment f = TopContributionFragment.
					newInstance(mUid, mName, mUrl, tabItems.get(position).type,
							fromLive, isVCall);
			f.setCallback(rewardListener);
			return f;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabItems.get(position).title;
		}
	}

	/**
	 * Type 1 gets the day label and type 2 the week label. updateForTab switches on these same
	 * numbers.
	 */
	public final void loadTabs() {
		tabItems = new ArrayList<>();
		tabItems.add(new TabItem(1, ApplicationDelegate.getApplication().getString(R.string.randing_list_day_tv_str)));
		tabItems.add(new TabItem(2, ApplicationDelegate.getApplication().getString(R.string.randing_list_week_tv_str)));
		setupPager();
	}

	/**
	 * Returns true only while attached to an activity that is neither destroyed nor finishing and
	 * this fragment is visible. onClick uses it to guard opening the reward dialog.
	 */
	public final boolean isShowable() {
		if (activity == null) {
			return false;
		}
		if (activity.isDestroyed() || activity.isFinishing()) {
			return false;
		}
		return isVisible();
	}

	/**
	 * When no name was passed in, the title starts blank and is filled later from the account
	 * lookup. The callback returns early if the activity is gone, and it posts the text change
	 * through runOnUiThread so the view is touched on the UI thread.
	 */
	public final void setupTopBar() {
		mRootView.findViewById(R.id.title).
				setBackgroundResource(R.color.transparent);
		mRootView.findViewById(R.id.left_area).
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The back area closes the screen through show(false) rather than through
						// the activity's back handling.
						show(false);
					}
				});
		((ImageView)mRootView.findViewById(R.id.img_left)).setImageResource(R.drawable.new_anchor_back_white);
		TextView  titleTextLeft = (TextView) mRootView.
				findViewById(R.id.title_left);
		mTitle = (TextView) mRootView.
				findViewById(R.id.title_text);
		titleTextLeft.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mName)) {
			mTitle.setText(getString(R.string.top_contribution_title,mName));
			mTitle.setTextColor(Color.WHITE);
		} else {
			mTitle.setText("");
			AccountActionUtil.queryAccountDetail(mUid, 0, new AccountActionUtil.AccountDetailCallback() {
				@Override
				public void callback(int result, final UserModel user) {
					if (getActivity()==null || getActivity().isFinishing()) {
						return;
					}

					if (result== AccountActionUtil.RESULT_SUCC) {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mTitle.setText(getResources().getString(R.string.top_contribution_title, user.username));
							}
						});
					}
				}
			});
		}
		mTitle.setVisibility(View.VISIBLE);
		TextView titleTextRight = (TextView) mRootView.
				findViewById(R.id.title_right);
		titleTextRight.setVisibility(View.GONE);
		// For entry types 1 and 2 the back arrow image has mirroring turned off.
		if (fromType == 2 || fromType == 1) {
			AutoRtlImageView img = (AutoRtlImageView) mRootView.findViewById(R.id.img_left);
			img.setMirrored(false);
		}
	}

	/**
	 * Must run before setupPager and updateForTab, which use these views. topDescLayout sends its
	 * clicks to onClick.
	 */
	public final void initView() {
		topDescLayout = mRootView.findViewById(R.id.rl_top_desc);
		topDescLayout.setOnClickListener(this);
		typeText = (TextView)mRootView.findViewById(R.id.tv_tops_type);
		rewardIcon = mRootView.findViewById(R.id.reward_icon);
		mViewPager = (ViewPager) mRootView.findViewById(R.id.top_view_pager);
		tabs = (SmartTabLayout) mRootView.findViewById(R.id.top_tabs);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// Only the description row is handled. The dialog opens when the screen is showable and a
		// reward with a non-empty url has been reported.
		if (v == topDescLayout) {
			if (isShowable()) {
				if (reward != null && !TextUtils.isEmpty(reward.url)) {
					H5DialogFragment fragment = new H5DialogFragment();
					fragment.setmUrl(reward.url);
					fragment.setShowTitle(true);
					fragment.showDialog(getChildFragmentManager(), "");
				}
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// The root is inflated once and then reused if the view is created again, so later
		// onViewCreated calls work on the same view tree.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_top_contribution, container, false);
			// consume clicks so they do not reach the views below
			mRootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
			// Fields are reloaded from the arguments rather than kept from newInstance, because a
			// fragment recreated from saved state gets its arguments back but not its field
			// values.
			Bundle b = getArguments();
			mUid = b.getString("fragment_userid");
			mName = b.getString("fragment_username");
			mUrl = b.getString("fragment_url");
			fromType = b.getInt("fragment_frome_type", 0);
			isVCall = b.getBoolean("fragment_isvcall");
			setupTopBar();
			initView();
			show(true);
			loadTabs();
	}



	public interface RewardCallback {
		void onReward(int type, RewardBean reward);
	}

	public static class RewardBean {
		public String iconUrl;
		public String url;
	}

	/**
	 * Last reward reported by any child. It is shared across tabs, so the week row shows whichever
	 * reward arrived most recently.
	 */
	public RewardBean reward;

    public final void updateForTab(TabItem tab) {
		// The week tab shows the description row and the other known types hide it. Unknown types
		// leave the views as they are.
		switch (tab.type) {
			case 1: {
				topDescLayout.setVisibility(View.GONE);
			}
			break;
			case 2:{
				topDescLayout.setVisibility(View.VISIBLE);
				// With no reward yet, an empty url is passed together with the default privilege
				// drawable.
				rewardIcon.displayImage(reward != null ? reward.iconUrl : "", R.drawable.live_topfans_privilege_ico);
				typeText.setText(R.string.top_fans_rewards_for_weekly);
			}
			break;
			case 3:
			case 4: {
				topDescLayout.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * Stores the reward even while hidden, but refreshes the row only while visible and only if a
	 * tab with the reported type exists. For example, onReward(2, bean) updates the week row,
	 * while onReward(5, bean) only stores bean.
	 */
	public RewardCallback rewardListener = new RewardCallback() {
        @Override
        public void onReward(int type, RewardBean bean) {
            reward = bean;
            if (isVisible()) {
                TabItem tabItem = null;
                for (TabItem tab : tabItems) {
                    if (tab.type == type) {
                        tabItem = tab;
                        break;
                    }
                }
                if (tabItem != null) {
                    updateForTab(tabItem);
                }
            }
        }
    };

	/**
	 * Same as the five-argument form with fromType 0.
	 */
	public static TopContributionFragmentNew newInstance(String userid,
		String name, String url, boolean isVCall) {
		return newInstance(userid, name, url, 0, isVCall);
	}
	/**
	 * Writes each value to a field and to the bundle under the keys that onViewCreated reads back.
	 */
	public static TopContributionFragmentNew
	newInstance(String userid, String name, String url, int fromType, boolean isVCall) {
		TopContributionFragmentNew fragment = new TopContributionFragmentNew();
		fragment.mUid = userid;
		fragment.mName = name;
		fragment.mUrl = url;
		fragment.fromType = fromType;
		fragment.isVCall = isVCall;
		Bundle b = new Bundle();
		b.putString("fragment_userid", userid);
		b.putString("fragment_username", name);
		b.putString("fragment_url", url);
		b.putInt("fragment_frome_type", fromType);
		b.putBoolean("fragment_isvcall", isVCall);
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * When the root exists, showing makes it visible and hiding makes it GONE only if fromType is
	 * not 0. A CMVideoPlayerActivity host has interaction and scrolling on its current fragment
	 * disabled on show; on hide they are re-enabled and its contribution fragment is closed. An
	 * UpLiveActivity host is handled the same way without the scroll flag. Any other host with
	 * fromType 0 gets onBackPressed on hide. pageReady ends equal to show.
	 */
	public void show(boolean show) {
		if (mRootView != null) {
			if (show) {
				mRootView.setVisibility(View.VISIBLE);
			} else {
				if (fromType != 0) {
					mRootView.setVisibility(View.GONE);
				}
			}
		}
		if (activity != null) {
			if (activity instanceof CMVideoPlayerActivity) {
				if (!show) {
					((CMVideoPlayerActivity) activity).
							getCurrentFragment().setInteractionEnabled(true);
					((CMVideoPlayerActivity) activity).getCurrentFragment().setIsCanScroll(true);
				} else {
					((CMVideoPlayerActivity) activity).
							getCurrentFragment().setInteractionEnabled(false);
					((CMVideoPlayerActivity) activity).getCurrentFragment().setIsCanScroll(false);
				}

				if (!show) {
					((CMVideoPlayerActivity) activity).getCurrentFragment().closeContributionFragment();
				}
			} else if (activity instanceof UpLiveActivity) {
				if (!show) {
					((UpLiveActivity) activity).setInteractionEnabled(true);
				} else {
					((UpLiveActivity) activity).setInteractionEnabled(false);
				}
				if (!show) {
					((UpLiveActivity) activity).closeContributionFragment();
				}
			} else if (fromType == 0 && !show) {
                activity.onBackPressed();
			}
		}
		pageReady = show;
	}

	public final void setupPager() {
        adapter = new MyPagerAdapter(getChildFragmentManager());

		mViewPager.setAdapter(adapter);
		// With two tabs, a limit of 3 keeps every page's fragment alive while switching.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);
		// Called directly for the first tab because the page listener is attached only afterwards.
		updateForTab(tabItems.get(0));

		tabs.setViewPager(mViewPager);
		tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {
			}

			@Override
			public void onPageSelected(int position) {
				// pageType follows the selected tab before that tab's row is refreshed.
				pageType = tabItems.get(position).type;
				updateForTab(tabItems.get(position));
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
		if (fromType == 2) {
			mViewPager.setCurrentItem(3, true);
		}
	}
}
