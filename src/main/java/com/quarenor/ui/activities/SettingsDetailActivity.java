/*
 * Opens one settings detail screen chosen by the SettingsMode passed in EXTRA_MODE, putting a
 * matching fragment into the container and titling the action bar for the same mode. onCreate
 * picks the fragment only on a fresh start, so a recreated activity keeps whatever fragment the
 * saved state brought back, while setTitle runs on every create. The activity also listens for
 * ChangeSettingsEvent on the bus and answers each one by launching another settings detail
 * activity for the event's mode.
 */
package com.quarenor.ui.activities;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ChangeSettingsEvent;
import com.quarenor.model.constant.AboutEnum;
import com.quarenor.model.constant.SettingsMode;
import com.quarenor.system.event.Bus;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.settings.AccountSettingsFragment;
import com.quarenor.ui.settings.BlockedPeopleListFragment;
import com.quarenor.ui.settings.MessagesSettingsFragment;
import com.quarenor.ui.settings.NotificationsSettingsFragment;
import com.quarenor.ui.settings.PrivateAccessPeopleListFragment;
import com.quarenor.ui.web.WebViewFragment;

public class SettingsDetailActivity extends AbstractActionBarActivity
{
	//--------------------------------------------------------------------------
	//-- CONSTANTS
	//-- Generally used Constants (public, final, static)
	//--------------------------------------------------------------------------
	public static final String EXTRA_MODE = "EXTRA_MODE";

	//--------------------------------------------------------------------------
	//-- ACTIVITY
	//-- Constructor, onCreate, onPause, onResume, onAttachFragment and other
	//-- stuff that is not business logic
	//--------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);

		// Display an "Up" button in the UI:
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The transaction is fetched before the mode check, so it is requested even on a recreated
        // activity where nothing gets added to it.
        FragmentTransaction ft = FragmentHelper.getMainTransaction();
		SettingsMode mode = (SettingsMode) getIntent().getSerializableExtra(EXTRA_MODE);

		// Skipping on restored state keeps a second "DetailTag" fragment from being stacked on top
		// of the one the fragment manager already recreated.
		if (null == savedInstanceState && null != mode)
		{
			TwooFragment fragment = null;
			switch (mode)
			{
				case ACCOUNT: fragment = new AccountSettingsFragment(); break;
				case NOTIFICATIONS : fragment = new NotificationsSettingsFragment(); break;
				case MESSAGES : fragment = new MessagesSettingsFragment(); break;
				case BLOCKEDPEOPLE : fragment = new BlockedPeopleListFragment(); break;
				case PRIVATEACCESSPEOPLE : fragment = new PrivateAccessPeopleListFragment(); break;
				// The five web modes share one path: the mode's AboutEnum key looks up a page URL
				// in the about-page map of the configuration held by the activity state, and a
				// WebViewFragment is built for that URL.
				case ABOUT : fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.ABOUT.getKey())); break;
				case TERMS : fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.TERMS.getKey())); break;
				case SAFETY : fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.SAFETY.getKey())); break;
				case CODE : fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.CODE.getKey())); break;
				case PRIVACY : fragment = WebViewFragment.newInstanceWithUrl(getState().getConfiguration().getAboutpages().get(AboutEnum.PRIVACY.getKey())); break;
			}
			// Every fragment goes into frameLayout_container under the same tag, "DetailTag".
			ft.add(R.id.frameLayout_container, fragment, "DetailTag");
		}

		// Called outside the fresh-start check, so the title is set again on every create,
		// restores included.
		setTitle(mode);
	}

	//--------------------------------------------------------------------------
	//-- EVENTS
	//-- Event handling in all ways
	//--------------------------------------------------------------------------

	@Override
	public void registerToEventBus()
	{
		// Subscribes only to ChangeSettingsEvent; unRegisterFromEventBus removes this activity
		// from the bus again.
		Bus.COMPONENT.register(this, ChangeSettingsEvent.class);
	}

	@Override
	public void unRegisterFromEventBus()
	{
		Bus.COMPONENT.unregister(this);
	}

	public void onEventMainThread(ChangeSettingsEvent event)
	{
		// Opens a new detail activity for the requested mode instead of swapping the fragment
		// inside this one.
		startActivity(IntentHelper.getIntentSettingsDetail(this, event.mode));
	}

	//--------------------------------------------------------------------------
	//-- UI MANAGEMENT
	//-- All UI setter/getters
	//--------------------------------------------------------------------------
	private void setTitle(SettingsMode mode)
	{
		// A missing mode gives the generic settings title; the first five modes map to fixed
		// string resources, and the five web modes take their title resource from the matching
		// AboutEnum constant, mirroring the fragment choice in onCreate.
		if (null == mode)
		{
			getSupportActionBar().setTitle(R.string.settings_title);
		}
		else
		{
			switch (mode)
			{
				case ACCOUNT: getSupportActionBar().setTitle(R.string.account);
					break;
				case NOTIFICATIONS: getSupportActionBar().setTitle(R.string.notifications);
					break;
				case MESSAGES: getSupportActionBar().setTitle(R.string.settings_messages);
					break;
				case BLOCKEDPEOPLE: getSupportActionBar().setTitle(R.string.settings_block_people_title);
					break;
				case PRIVATEACCESSPEOPLE: getSupportActionBar().setTitle(R.string.settings_access_private_photos_title);
					break;
				case ABOUT: getSupportActionBar().setTitle(AboutEnum.ABOUT.getTitleResource());
					break;
				case TERMS: getSupportActionBar().setTitle(AboutEnum.TERMS.getTitleResource());
					break;
				case SAFETY: getSupportActionBar().setTitle(AboutEnum.SAFETY.getTitleResource());
					break;
				case CODE: getSupportActionBar().setTitle(AboutEnum.CODE.getTitleResource());
					break;
				case PRIVACY: getSupportActionBar().setTitle(AboutEnum.PRIVACY.getTitleResource());
					break;
			}
		}
	}
}
