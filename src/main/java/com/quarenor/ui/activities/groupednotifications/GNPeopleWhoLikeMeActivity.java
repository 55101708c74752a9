/*
 * Shows the people who like the user, choosing on a fresh start between a paywall fragment and the
 * full list; after recreation the fragment manager restores whichever was added. The title fills
 * its amount placeholder with the who-likes-me counter from the state.
 */
package com.quarenor.ui.activities.groupednotifications;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.action.actions.Action;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.PeopleWhoLikeMeListFragment;
import com.quarenor.ui.profilelist.PeopleWhoLikeMePayWallFragment;

public class GNPeopleWhoLikeMeActivity extends AbstractActionBarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single);
		ButterKnife.bind(this);

		// Set title
		getSupportActionBar().setTitle(Sentence.from(R.string.who_likes_me_title)
				.put("amount", String.valueOf(getState().getUserCounters().getWholikesme().getCounter())).format());
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FragmentTransaction ft = FragmentHelper.getMainTransaction();

		if (savedInstanceState == null) {
			// The paywall is shown only to users without unlimited whose LIKESME rule has an
			// unblurred-users value other than -1; for example, a non-unlimited user whose value
			// is 3 gets the paywall, and one whose value is -1 gets the list.
			int unblurredUsers = getState().getUserSettings().getRules().getRuleFor(Action.Name.LIKESME).getUnblurredUsers();
			Fragment f;

			if(!getState().getUserSettings().getUnlimited() && unblurredUsers != -1) {
				f = new PeopleWhoLikeMePayWallFragment();
			} else {
				f = new PeopleWhoLikeMeListFragment();
			}
			// No field keeps the chosen fragment, so this tag is the only handle to it afterwards.
			ft.add(R.id.main_fragment_container, f, "FragmentTag");
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// The window background is set on every start, so it is applied again after recreation as
		// well.
		getWindow().setBackgroundDrawableResource(R.color.twoo_blue1);
	}


	@Override
	public void registerToEventBus() {
	}

	@Override
	public void unRegisterFromEventBus() {
	}
}
