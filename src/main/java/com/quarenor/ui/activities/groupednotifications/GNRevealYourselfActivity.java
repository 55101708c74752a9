/*
 * Hosts a RevealYourselfFragment in the main container, created on a fresh start and recovered by
 * tag when the activity is recreated. It registers for ComponentEvents and finishes when that
 * fragment posts FINISH, so the fragment decides when the screen closes.
 */
package com.quarenor.ui.activities.groupednotifications;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.groupednotifications.RevealYourselfFragment;
import com.quarenor.ui.helper.FragmentHelper;

public class GNRevealYourselfActivity extends AbstractActionBarActivity {

	/**
	 * Tag shared by the add on a fresh start and the lookup after recreation.
	 */
	private final String mFragmentTag = "FragmentTag";
	private RevealYourselfFragment mFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single);
		ButterKnife.bind(this);

		getSupportActionBar().setTitle(R.string.home_menu_my_messages);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		FragmentTransaction ft = FragmentHelper.getMainTransaction();

		if (savedInstanceState == null) {
			mFragment = new RevealYourselfFragment();
			ft.add(R.id.main_fragment_container, mFragment , mFragmentTag);
		} else {
			mFragment = (RevealYourselfFragment) getSupportFragmentManager().findFragmentByTag(mFragmentTag);
		}
	}

	@Override
	public void registerToEventBus() {
		Bus.COMPONENT.register(this, ComponentEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMPONENT.unregister(this);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(ComponentEvent event) {
		if (event.componentClass.equals(RevealYourselfFragment.class)) {
			if(event.action.equals(ComponentEvent.Action.FINISH)) {
				finish();
			}
		}

	}
}
