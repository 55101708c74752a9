/*
 * Hosts the inbox fragment and adds a people search to the action bar. A list-navigation spinner
 * switches the fragment between all, unanswered and online modes, and onResume sets the spinner
 * back to the fragment's current mode. Typing three or more characters sends a remote people-list
 * request. When the communication bus reports that request finished, a cursor loader reads the
 * stored profiles into the adapter that feeds the search suggestions. Component events from the
 * fragment open a single conversation or a conversation group.
 */
package com.quarenor.ui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.PushNotificationType;
import com.quarenor.model.data.OpenConversation;
import com.quarenor.model.data.OpenGroupedConversation;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetNetworkPeopleListRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.gcm.GCMHelper;
import com.quarenor.system.storage.sql.profilesnetwork.ProfilesnetworkColumns;
import com.quarenor.system.storage.sql.profilesnetwork.ProfilesnetworkCursor;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.MenuSpinnerAdapter;
import com.quarenor.ui.adapter.NetworkPeopleAdapter;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.messages.InboxFragment;

public class InboxActivity extends AbstractActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor>,
		ActionBar.OnNavigationListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	/**
	 * Same loader id is used by initLoader in the finished-event handler and destroyLoader in
	 * onQueryTextChange, so both act on one loader.
	 */
	private static final int PEOPLE_CURSOR_LOADER = 1;
	private MenuSpinnerAdapter menuSpinnerAdapter;
	private MenuItem searchItem;
	protected NetworkPeopleAdapter mAdapter;
	/**
	 * Id returned by Requestor.send for the latest search; finished events with any other id are
	 * ignored, so an older search never starts the loader.
	 */
	private int mQueryRequestId;
	/**
	 * Time in ms of the last remote search; it starts at 0, so the first qualifying query always
	 * passes the throttle.
	 */
	private long mLastQueryTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inbox);
		ButterKnife.bind(this);

		// Clears pending message push notifications, since the inbox is now on screen.
		GCMHelper.deleteNotificationsOfType(this, PushNotificationType.MESSAGE);
		setupActionBar();

		// Created after setupActionBar but before onCreateOptionsMenu attaches it as the
		// suggestions adapter; it holds no cursor until the loader delivers one.
		mAdapter = new NetworkPeopleAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Positions 0, 1 and 2 must match the mapping in onNavigationItemSelected; keep both in
		// step when adding a mode.
		InboxFragment fragment = (InboxFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_inboxfragment);
		if (null != fragment) {
			if (fragment.getMode().equals(InboxFragment.Mode.ALL)) {
				getSupportActionBar().setSelectedNavigationItem(0);
			}
			if (fragment.getMode().equals(InboxFragment.Mode.UNANSWERED)) {
				getSupportActionBar().setSelectedNavigationItem(1);
			}
			if (fragment.getMode().equals(InboxFragment.Mode.ONLINE)) {
				getSupportActionBar().setSelectedNavigationItem(2);
			}
		}
	}

	@Override
	public void registerToEventBus() {
		Bus.COMPONENT.register(this, ComponentEvent.class);
		Bus.COMM.register(this, CommFinishedEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Bus.COMPONENT.unregister(this);
		Bus.COMM.unregister(this);
	}

	public void onEventMainThread(CommFinishedEvent event) {
		if (event.requestId == mQueryRequestId) {
			// initLoader would reuse a live loader with this id, but onQueryTextChange destroys it
			// before each new search, so a fresh loader queries the profiles table again.
			getSupportLoaderManager().initLoader(PEOPLE_CURSOR_LOADER, null, this);
		}
	}

	public void onEventMainThread(ComponentEvent event) {
		// The two checks are independent; events with other actions or from other components are
		// ignored.
		if (event.componentClass.equals(InboxFragment.class)
				&& event.action.equals(ComponentEvent.Action.OPEN_CONVERSATION)) {
			startActivity(IntentHelper.getIntentConversation(this, (OpenConversation) event.selectedData));
		}
		if (event.componentClass.equals(InboxFragment.class)
				&& event.action.equals(ComponentEvent.Action.OPEN_GROUP)) {
			Intent intent = IntentHelper.getIntentForConversationGroup(this,
					(OpenGroupedConversation) event.selectedData);
			// The group intent can be null, and then nothing is started.
			if (null != intent) {
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
			// This menu item refreshes the fragment rather than opening settings; the fragment is
			// cast without the null check used in onResume.
			case R.id.menu_settings:
				InboxFragment fragment = (InboxFragment) getSupportFragmentManager().findFragmentById(
						R.id.inbox_inboxfragment);
				fragment.onRefresh();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Marks the chosen row in the spinner adapter before the fragment mode changes.
		menuSpinnerAdapter.selected(itemPosition);
		InboxFragment fragment = (InboxFragment) getSupportFragmentManager().findFragmentById(R.id.inbox_inboxfragment);

		// Positions outside 0 to 2 leave the mode unchanged, but the fragment still refreshes.
		switch (itemPosition) {
			case 0:
				fragment.setMode(InboxFragment.Mode.ALL);
				break;
			case 1:
				fragment.setMode(InboxFragment.Mode.UNANSWERED);
				break;
			case 2:
				fragment.setMode(InboxFragment.Mode.ONLINE);
				break;
		}
		fragment.onRefresh();

		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_inbox, menu);

		// Get the SearchView and attach the listeners and the suggestions adapter
		searchItem = menu.findItem(R.id.menu_inbox_search);
		// The title comes from the translation lookup, not straight from resources.
		searchItem.setTitle(Sentence.get(R.string.inbox_search_entername));

		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setOnQueryTextListener(this);
		searchView.setOnSuggestionListener(this);
		// Suggestions share mAdapter, so each loader result appears directly in the search
		// dropdown.
		searchView.setSuggestionsAdapter(mAdapter);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Hides the title and uses list navigation; the spinner adapter receives a translated heading
	 * plus the dropdown labels, and this activity receives the selections.
	 */
	protected void setupActionBar() {
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		menuSpinnerAdapter = new MenuSpinnerAdapter(this, Sentence.get(R.string.my_messages_menu_title), getResources()
				.getStringArray(R.array.my_messages_menu_dropdown_array));
		getSupportActionBar().setListNavigationCallbacks(menuSpinnerAdapter, this);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		MenuItemCompat.collapseActionView(searchItem);
		// Only a single match opens directly; with zero or several matches, submit just collapses
		// the search. Item 0 is the adapter's cursor, wrapped to read the user id.
		if (mAdapter.getCount() == 1) {
			startActivity(IntentHelper.getIntentConversation(this,
					new ProfilesnetworkCursor((Cursor) mAdapter.getItem(0)).getUserid()));
		}
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {

		if (query.length() == 0) {
			// Clearing the field deletes every row of the stored people-network table, so old
			// results stop appearing as suggestions.
			getContentResolver().delete(ProfilesnetworkColumns.CONTENT_URI, null, null);
		}
		// Search remotely for queries of at least three characters, at most once every 500 ms
		if (query.length() > 2 && mLastQueryTime + 500 < System.currentTimeMillis()) {
			// Example: with the last search at t=1000, typing "anna" at t=1300 is skipped because
			// 1000+500 is not below 1300; a later change after t=1500 would send.
			mQueryRequestId = Requestor.send(this, new GetNetworkPeopleListRequest(query));
			mLastQueryTime = System.currentTimeMillis();
			// Destroying the loader calls onLoaderReset, which empties the suggestions until the
			// new request finishes.
			getSupportLoaderManager().destroyLoader(PEOPLE_CURSOR_LOADER);
		}
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// Selecting or clicking a suggestion both collapse the search and open a conversation with
		// that row's user id.
		MenuItemCompat.collapseActionView(searchItem);
		startActivity(IntentHelper.getIntentConversation(this,
				new ProfilesnetworkCursor((Cursor) mAdapter.getItem(position)).getUserid()));
		return true;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		MenuItemCompat.collapseActionView(searchItem);
		startActivity(IntentHelper.getIntentConversation(this,
				new ProfilesnetworkCursor((Cursor) mAdapter.getItem(position)).getUserid()));
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// No projection, selection or sort order, so the suggestions are exactly whatever the last
		// request stored.
		return new CursorLoader(this, ProfilesnetworkColumns.CONTENT_URI, null, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// A cursor that is already closed is not handed to the adapter.
		if (!cursor.isClosed()) {
			mAdapter.swapCursor(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		// Drops the adapter's reference to the cursor once the loader is reset or destroyed.
		mAdapter.swapCursor(null);
	}
}
