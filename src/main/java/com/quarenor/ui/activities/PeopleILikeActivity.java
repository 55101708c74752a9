/*
 * Lists the profiles the user likes below a spotlight fragment, and swaps the list for an
 * empty-page fragment when the list reports that it has nothing to show. Both occupy the list
 * frame under one tag. After recreation the activity finds the existing fragments by that tag and
 * puts the list back, and onStart reloads the profiles and the spotlight each time the screen is
 * shown.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calveren.core.system.translations.Sentence;
import com.midelin.statemachine.StateMachine;
import com.quarenor.BuildConfig;
import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.empty.EmptyPageFragment;
import com.quarenor.ui.empty.EmptyPageFragment_;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.profilelist.AbstractProfileListFragment;
import com.quarenor.ui.profilelist.PeopleILikeListFragment;
import com.quarenor.ui.spotlight.SpotlightFragment;

import org.androidannotations.annotations.EActivity;

@EActivity
public class PeopleILikeActivity extends AbstractActionBarActivity
{
	public PeopleILikeListFragment mListFragment;
	public SpotlightFragment mSpotlightFragment;
	public EmptyPageFragment mEmptyPageFragment;
	public final String mProfileListFragmentTag = "ProfileListFragmentTag";
	public final String mSpotlightFragmentTag = "SpotlightFragmentTag";

	public PeopleILikeActivity()
	{
		super(true);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The title fills its "amount" placeholder with the liked-profiles counter from the shared
		// State; it is set only here, so it keeps the count read at creation.
		getSupportActionBar().setTitle(Sentence.from(R.string.i_like_title).put("amount", String.valueOf(StateMachine.get(State.class).getUserCounters().getWhoilike().getCounter())).format());
		setMainContentView(R.layout.activity_peoplelist, R.layout.activity_peoplelist_tablet);

		final FragmentTransaction ft = FragmentHelper.getMainTransaction();
		// Fresh instances are made on every create; on restore they are swapped for the fragment
		// found under the tag when it is of the matching type.
		mListFragment = new PeopleILikeListFragment();
		mEmptyPageFragment = EmptyPageFragment_.builder().mEmptyPageMode(EmptyPageFragment.Mode.WHOILIKE).build();

		if (savedInstanceState == null)
		{
			// Spotlight
			mSpotlightFragment = new SpotlightFragment();
			ft.add(R.id.spotlightframe, mSpotlightFragment, mSpotlightFragmentTag);
			ft.add(R.id.listframe, mListFragment, mProfileListFragmentTag);
		}
		else
		{
			mSpotlightFragment = (SpotlightFragment) getSupportFragmentManager().findFragmentByTag(mSpotlightFragmentTag);

			// This tag can hold either the list or the empty page, because both are swapped into
			// the frame under the same tag.
			final Fragment fragment = getSupportFragmentManager().findFragmentByTag(mProfileListFragmentTag);
			if (fragment != null)
			{
				if (fragment instanceof PeopleILikeListFragment)
				{
					mListFragment = (PeopleILikeListFragment) fragment;
				}
				if (fragment instanceof EmptyPageFragment)
				{
					mEmptyPageFragment = (EmptyPageFragment) fragment;
				}
			}
			// The frame always receives the list fragment here, so an empty page showing before
			// recreation gives way to the list until the list reports empty again.
			ft.replace(R.id.listframe, mListFragment, mProfileListFragmentTag);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Both the profile reload and the spotlight refresh happen only once the list fragment is
		// attached to the activity.
		if (mListFragment != null && mListFragment.isAdded())
		{
			mListFragment.getProfiles();
			mSpotlightFragment.refreshSpotlight();
		}
	}

	@Override
	public void registerToEventBus()
	{
		Bus.COMPONENT.register(this, ComponentEvent.class);
	}

	@Override
	public void unRegisterFromEventBus()
	{
		Bus.COMPONENT.unregister(this);
	}

	@SuppressWarnings("rawtypes")
	public void onEventMainThread(final ComponentEvent event)
	{
		// SHOW_EMPTY_PAGE and HIDE_EMPTY_PAGE swap the kept empty-page and list instances in the
		// same frame under the same tag.
		if (event.componentClass.equals(AbstractProfileListFragment.class))
		{
			if (event.action.equals(ComponentEvent.Action.SHOW_EMPTY_PAGE))
			{
				FragmentHelper.replace(getSupportFragmentManager(), mEmptyPageFragment, R.id.listframe, mProfileListFragmentTag);
			}
			if (event.action.equals(ComponentEvent.Action.HIDE_EMPTY_PAGE))
			{
				FragmentHelper.replace(getSupportFragmentManager(), mListFragment, R.id.listframe, mProfileListFragmentTag);
			}
		}
	}
}
