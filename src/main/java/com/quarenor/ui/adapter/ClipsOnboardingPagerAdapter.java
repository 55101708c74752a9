/*
 * Supplies three onboarding pages that already exist inside the pager's view group rather than
 * inflating them. For each position it finds the page view, fills its body with a translated
 * sentence carrying the user's first name and gender, and returns that view as the page key.
 */
package com.quarenor.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarenor.R;
import com.quarenor.model.data.User;
import com.quarenor.system.translations.Sentence;

import java.util.HashMap;

public class ClipsOnboardingPagerAdapter extends PagerAdapter {

	private final User user;

	public ClipsOnboardingPagerAdapter (User user) {
		this.user = user;
	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {
		View view = null;
		int bodyViewId = 0;
		int bodyResId = 0;

		// Positions 0, 1 and 2 each select a page view, the id of its body TextView and the string
		// resource for that body.
		switch (position) {
			case 0:
				view = collection.findViewById(R.id.fragment_clips_onboarding_page1);
				bodyViewId = R.id.fragment_clips_onboarding_page1_body;
				bodyResId = R.string.clips_onboarding_page1_body;
				break;
			case 1:
				view = collection.findViewById(R.id.fragment_clips_onboarding_page2);
				bodyViewId = R.id.fragment_clips_onboarding_page2_body;
				bodyResId = R.string.clips_onboarding_page2_body;
				break;
			case 2:
				view = collection.findViewById(R.id.fragment_clips_onboarding_page3);
				bodyViewId = R.id.fragment_clips_onboarding_page3_body;
				bodyResId = R.string.clips_onboarding_page3_body;
				break;
		}

		HashMap<String, Object> parameters = new HashMap<>();
		parameters.put("username", user.getFirstName());
		parameters.put("gender", user.getGender());

		TextView bodyCopy = (TextView) view.findViewById(bodyViewId);
		bodyCopy.setText(Sentence.from(bodyResId).put(parameters).format());

		return view;
	}

	/**
	 * Left empty because the pages belong to the layout; removing them would leave nothing for
	 * instantiateItem to find on a later call.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public int getCount() {
		return 3;
	}
}
