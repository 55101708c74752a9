/*
 * Lists people from the network profiles table of the app's content provider and opens a
 * conversation when a row is tapped. A fresh instance empties that table in onCreate, so only rows
 * written after it starts can appear. A cursor loader queries the table and hands each result to
 * onLoadFinished. That method swaps the cursor into the adapter and switches between the list and
 * an empty page whose text depends on whether the result had rows. Tapping a row reads an id from
 * the cursor and starts the conversation screen for it.
 */
package com.quarenor.ui.messages;

import android.database.Cursor;
import android.os.Bundle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarenor.R;
import com.quarenor.system.storage.sql.TwooContentProvider;
import com.quarenor.ui.adapter.NetworkPeopleAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.EmptyPage;
import com.quarenor.ui.helper.ActivityHelper;
import com.quarenor.ui.helper.IntentHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_networkpeoplelist)
public class NetworkPeopleFragment extends TwooFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

	/**
	 * onCreateLoader ignores the id it is given, so this is the only loader the fragment runs.
	 */
	private static final int PEOPLE_CURSOR_LOADER = 1;

	@Bean
	protected NetworkPeopleAdapter mAdapter;

	@ViewById(R.id.empty)
	EmptyPage mEmpty;

	@ViewById(R.id.list)
	ListView mResultListView;

	@AfterViews
	public void onComplete() {
		// initLoader reuses an existing loader with the same id after a configuration change
		// instead of querying again.
		getLoaderManager().initLoader(PEOPLE_CURSOR_LOADER, null, this);

		// A zero cache colour hint turns off the ListView's solid-colour scrolling optimisation,
		// so the background shows through while scrolling.
		mResultListView.setCacheColorHint(0);
		mResultListView.setAdapter(mAdapter);
		mResultListView.setItemsCanFocus(false);
		mResultListView.setOnItemClickListener(this);

		// Starts with the default empty text; onLoadFinished switches to the not-found text only
		// when a load returns zero rows.
		mEmpty.configure(R.drawable.messages_bkg_empty, R.string.inbox_search_defaultempty, 0, 0, 0, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clears earlier network search results, so every fresh instance starts with an empty table
		// and only shows results from this session's queries. A recreated instance keeps them.
		if (savedInstanceState == null) {
			getActivity().getContentResolver().delete(TwooContentProvider.PROFILESNETWORK_URI, null, null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		ActivityHelper.hideSoftKeyboard(getActivity());
	}

	@Override
	public void registerToEventBus() {
		// No bus needed
	}

	@Override
	public void unRegisterFromEventBus() {
		// No bus needed
	}

	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		// Marks the state as saved so a recreated instance keeps the current results.
		state.putBoolean("networkPeopleRecreated", true);
	}

	public boolean isListEmpty() {
		// Follows whatever cursor the loader callbacks last swapped into the adapter.
		return mAdapter.isEmpty();
	}

	public void showEmptyScreen() {
		mResultListView.setVisibility(View.GONE);
		mEmpty.show();
	}

	public void hideEmptyScreen() {
		mResultListView.setVisibility(View.VISIBLE);
		mEmpty.hide();
	}

	@Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
	    return new CursorLoader(getActivity(), TwooContentProvider.PROFILESNETWORK_URI, null, null, null, null);
    }

	@Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		mAdapter.swapCursor(cursor);
		// A zero-row result shows the not-found page. Any row restores the default text for later
		// and shows the list instead.
		if (cursor.getCount() == 0) {
			mEmpty.configure(R.drawable.messages_bkg_empty, R.string.inbox_search_notfoundempty, 0, 0, 0, null);
			showEmptyScreen();
		} else {
			mEmpty.configure(R.drawable.messages_bkg_empty, R.string.inbox_search_defaultempty, 0, 0, 0, null);
			hideEmptyScreen();
		}
    }

	@Override
    public void onLoaderReset(Loader<Cursor> arg0) {
	    // Drops the adapter's cursor before the loader closes it, so the list never reads a closed
	    // cursor.
	    mAdapter.swapCursor(null);
	    showEmptyScreen();
    }

	@Override
    public void onItemClick(AdapterView< ? > arg0, View arg1, int position, long arg3) {
		// The adapter's item is the cursor itself, positioned at the row; past the last row there
		// is nothing to open.
		Cursor c = (Cursor) mAdapter.getItem(position);
		if (c.isAfterLast()) {
			return;
		}
		// Column 1 is taken as the conversation id. Because the loader requests all columns with a
		// null projection, this depends on the table's column order.
		String id = c.getString(1);
		getActivity().startActivity(IntentHelper.getIntentConversation(getActivity(), id));
    }
}
