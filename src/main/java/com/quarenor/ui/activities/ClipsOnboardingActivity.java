/*
 * Shows a swipeable onboarding carousel for the user passed in EXTRA_TOUSER. A continue button
 * advances one page per tap; on the last page it opens clip recording for the same user and
 * closes. currentPage follows both swipes and button taps, and is saved and restored by the Icicle
 * helper.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.ui.adapter.ClipsOnboardingPagerAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.custom.CirclePageIndicator;
import com.quarenor.ui.helper.IntentHelper;

public class ClipsOnboardingActivity extends AbstractActionBarActivity
{
	@Bind(R.id.onboarding_viewpager) ViewPager onboardingViewpager;
	@Bind(R.id.onboarding_indicator) CirclePageIndicator onboardingIndicator;
	@Bind(R.id.onboarding_continue) Button onboardingContinue;

	/**
	 * Holds a serializable User, read both for the adapter and for the recording intent.
	 */
	public static final String EXTRA_TOUSER = "EXTRA_TOUSER";
	private ClipsOnboardingPagerAdapter adapter;

	protected int currentPage = 0;

	/**
	 * Both event-bus hooks are empty, so this screen neither registers for nor receives bus
	 * events.
	 */
	@Override
	public void registerToEventBus()
	{

	}

	@Override
	public void unRegisterFromEventBus()
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_clips_onboarding);
		// Views must be bound before the pager and indicator are configured below.
		ButterKnife.bind(this);
		getComponent().inject(this);

		adapter = new ClipsOnboardingPagerAdapter((User) getIntent().getSerializableExtra(EXTRA_TOUSER));

		// Keeps two pages on each side of the current one alive.
		onboardingViewpager.setOffscreenPageLimit(2);
		onboardingViewpager.setAdapter(adapter);
		onboardingIndicator.setViewPager(onboardingViewpager);
		onboardingViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels)
			{
				// onPageScrolled reports the index of the first visible page during a scroll, so
				// swipes keep currentPage in step with the pager.
				ClipsOnboardingActivity.this.currentPage = page;
			}

			@Override
			public void onPageSelected(int page)
			{
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	@OnClick(R.id.onboarding_continue)
	protected void onClickContinue()
	{
		// With three pages, taps on pages 0 and 1 pre-increment currentPage and scroll to it; a
		// tap on page 2 starts recording and finishes.
		if (currentPage < adapter.getCount() - 1)
		{
			onboardingViewpager.setCurrentItem(++currentPage, true);
		}
		else
		{
			startActivity(IntentHelper.getIntentRecordClip(this, (User) getIntent().getSerializableExtra(EXTRA_TOUSER)));
			finish();
		}
	}
}
