/*
 * Cursor adapter for search results. It starts with no cursor and with auto-requery on, and binds
 * each row as a ListProfileResultItem to the current cursor row, the browsing mode and the shared
 * State.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.constant.BrowsingMode;
import com.quarenor.system.state.State;
import com.quarenor.ui.profilelist.ListProfileResultItem;

public class SearchResultAdapter extends CursorAdapter {

	private BrowsingMode mBrowsingMode;
	private State state;

	public SearchResultAdapter(final Context context, State state) {
		super(context, null, true);
		this.state = state;
	}

	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup viewGroup) {
		return new ListProfileResultItem(context);
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		// Views of any other type are left unbound.
		if (view instanceof ListProfileResultItem) {
			((ListProfileResultItem) view).bind(cursor, mBrowsingMode, state);
		}
	}

	public void setBrowsingMode(final BrowsingMode browsingMode) {
		// Affects only rows bound after this call; rows already on screen keep the old mode until
		// they are rebound.
		mBrowsingMode = browsingMode;
	}

}
