/*
 * Shows a FriendsFragment in friendsContainer under a fixed tag, adding it on a fresh start and
 * looking it up by tag after recreation. The invite trigger is tracked only on that fresh start,
 * so a configuration change does not count it again. The activity listens to no bus events, so
 * both bus hooks are left empty.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.connect.FriendsFragment;
import com.quarenor.ui.helper.FragmentHelper;

public class WhoIKnowActivity extends AbstractActionBarActivity {

	public FriendsFragment mFriendsFragment;
	private final String mFriendsFragmentTag = "FriendsFragmentTag";



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_whoiknow);
		ButterKnife.bind(this);

		getSupportActionBar().setTitle(Sentence.get(R.string.home_menu_iknow));


        FragmentTransaction ft = FragmentHelper.getMainTransaction();

        if(savedInstanceState == null) {
            Tracker.getTracker().trackEvent("invite", "trigger", "menu", 0);

			mFriendsFragment = new FriendsFragment();
			ft.add(R.id.friendsContainer, mFriendsFragment, mFriendsFragmentTag);
		} else {
			mFriendsFragment = (FriendsFragment) getSupportFragmentManager().findFragmentByTag(mFriendsFragmentTag);

		}
	}


	@Override
	public void registerToEventBus() {
	}

	@Override
	public void unRegisterFromEventBus() {
	}

}
