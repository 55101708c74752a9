/*
 * Shows the user's popularity on a gauge and lists the features a boost can buy. Once the views
 * are injected, afterViews fills the feature frame with BoostProfileFeatureItem rows and calls
 * animateBoost. animateBoost picks drawables, a title and a colour from the popularity counter in
 * the shared State, then rotates the gauge in proportion to that counter. onResume clears any
 * leftover row selection, and the boost button posts a BoostProfile action request on
 * Bus.COMPONENT.
 */
package com.quarenor.ui.activities.boost;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveren.core.system.translations.Sentence;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.midelin.statemachine.StateMachine;
import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.constant.CreditProduct;
import com.quarenor.system.action.actions.BoostProfile;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_boost_profile)
public class BoostProfileFragment extends TwooFragment {

	@ViewById(R.id.boost_profile_title)
	TextView mBoostTitle;
	@ViewById(R.id.boost_profile_popularity_meter)
	ImageView mPopularityMeter;
	@ViewById(R.id.boost_profile_popularity_pointer)
	ImageView mPopularityPointer;
	@ViewById(R.id.boost_profile_info)
	TextView mBoostProfileInformation;
	@ViewById(R.id.boost_profile_feature_frame)
	LinearLayout mBoostProfileFeatureFrame;

	/**
	 * Both bus hooks are empty because the fragment only posts to Bus.COMPONENT and declares no
	 * handlers of its own.
	 */
	@Override
	public void registerToEventBus() {}

	@Override
	public void unRegisterFromEventBus() {}

	@AfterViews
	public void afterViews() {
		mBoostProfileInformation.setText(Sentence.get(R.string.boost_profile_information));

		// Clearing first stops the rows from doubling if afterViews runs again on the same layout.
		mBoostProfileFeatureFrame.removeAllViews();

		// Build boost profile features
		mBoostProfileFeatureFrame.addView(this.buildBoostProfileFeatureItem(Sentence.get(R.string.boost_profile_feature_spotlight),
				R.drawable.credits_icon_spotlight, CreditProduct.SPOTLIGHT));
		mBoostProfileFeatureFrame.addView(this.buildBoostProfileFeatureItem(Sentence.get(R.string.boost_profile_feature_discover), R.drawable.credits_icon_discovery,
				CreditProduct.PICKME));

		// The first-in-search row is offered only to users who don't already have it, so the frame
		// holds either three or four rows.
		if (!StateMachine.get(State.class).getUserSettings().isFirstInSearch()) {
			mBoostProfileFeatureFrame.addView(this.buildBoostProfileFeatureItem(Sentence.get(R.string.boost_profile_feature_fis), R.drawable.credits_icon_fis,
					CreditProduct.FIS));
		}
		mBoostProfileFeatureFrame.addView(this.buildBoostProfileFeatureItem(Sentence.get(R.string.boost_profile_feature_miab), R.drawable.icon_credits_miab,
				CreditProduct.MIAB));

		this.animateBoost();
	}

	public void animateBoost() {
		// Popularity is capped at 100 and mapped to five bands: up to 25, 26-50, 51-75, 76-99, and
		// 100, which also catches anything above 100 after the cap. Each band's title suffix is
		// read from the boost translations under the band's upper bound, so a popularity of 60
		// reads key 75.
		int popularity = Math.min(100, StateMachine.get(State.class).getUserCounters().getPopularity());
		if (popularity <= 25) {
			mPopularityMeter.setBackgroundResource(R.drawable.popularity_very_low);
			mPopularityPointer.setBackgroundResource(R.drawable.popularity_very_low_pointer);
			mBoostTitle.setText(Sentence.get(R.string.home_menu_boost_profile) + " "
					+ StateMachine.get(State.class).getUserSettings().getBoost().getTranslations().get(25));
			mBoostTitle.setTextColor(this.getResources().getColor(R.color.popularityVeryLow));
		} else if (popularity <= 50) {
			mPopularityMeter.setBackgroundResource(R.drawable.popularity_low);
			mPopularityPointer.setBackgroundResource(R.drawable.popularity_low_pointer);
			mBoostTitle.setText(Sentence.get(R.string.home_menu_boost_profile) + " "
					+ StateMachine.get(State.class).getUserSettings().getBoost().getTranslations().get(50));
			mBoostTitle.setTextColor(this.getResources().getColor(R.color.popularityLow));
		} else if (popularity <= 75) {
			mPopularityMeter.setBackgroundResource(R.drawable.popularity_average);
			mPopularityPointer.setBackgroundResource(R.drawable.popularity_average_pointer);
			mBoostTitle.setText(Sentence.get(R.string.home_menu_boost_profile) + " "
					+ StateMachine.get(State.class).getUserSettings().getBoost().getTranslations().get(75));
			mBoostTitle.setTextColor(this.getResources().getColor(R.color.popularityAvg));
		} else if (popularity <= 99) {
			mPopularityMeter.setBackgroundResource(R.drawable.popularity_high);
			mPopularityPointer.setBackgroundResource(R.drawable.popularity_high_pointer);
			mBoostTitle.setText(Sentence.get(R.string.home_menu_boost_profile) + " "
					+ StateMachine.get(State.class).getUserSettings().getBoost().getTranslations().get(99));
			mBoostTitle.setTextColor(this.getResources().getColor(R.color.popularityHigh));
		} else {
			mPopularityMeter.setBackgroundResource(R.drawable.popularity_very_high);
			mPopularityPointer.setBackgroundResource(R.drawable.popularity_very_high_pointer);
			mBoostTitle.setText(Sentence.get(R.string.home_menu_boost_profile) + " "
					+ StateMachine.get(State.class).getUserSettings().getBoost().getTranslations().get(100));
			mBoostTitle.setTextColor(this.getResources().getColor(R.color.popularityVeryHigh));
		}
		// Both views turn 1.8 degrees per point, so 100 points give a half turn, over 40 ms per
		// point. A popularity of 60 gives 108 degrees in 2400 ms. rotationBy is relative to the
		// current angle.
		ViewPropertyAnimator.animate(mPopularityMeter).setDuration(popularity * 40).rotationBy(1.8f * popularity).start();
		ViewPropertyAnimator.animate(mPopularityPointer).setDuration(popularity * 40).rotationBy(1.8f * popularity).start();
	}

	/**
	 * bind writes to the row's views, and the row's plain constructor inflates no layout. That is
	 * why the row comes from BoostProfileFeatureItem_.build.
	 */
	private BoostProfileFeatureItem buildBoostProfileFeatureItem(String title, int icon, CreditProduct creditProduct) {
		BoostProfileFeatureItem boostProfileFeatureItem = BoostProfileFeatureItem_.build(getActivity());
		boostProfileFeatureItem.bind(title, icon, creditProduct);
		return boostProfileFeatureItem;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The frame is null until the views are injected. The cast holds because afterViews adds
		// only BoostProfileFeatureItem rows.
		if (mBoostProfileFeatureFrame != null) {
			for (int i = 0; i < mBoostProfileFeatureFrame.getChildCount(); i++) {
				((BoostProfileFeatureItem) mBoostProfileFeatureFrame.getChildAt(i)).reset();
			}
		}
	}

	@Click(R.id.boost_profile_button)
	public void onBoostProfileButtonClick() {
		// Requests the BoostProfile action, built from the current State, through the shared
		// component bus.
		Bus.COMPONENT.post(new ActionEvent(ActionEvent.Modifier.REQUEST_ACTION, new BoostProfile(StateMachine.get(State.class))));
	}
}
