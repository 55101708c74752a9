/*
 * Suggests locations from a cursor; rows are bound with the current highlight text and
 * all-countries flag, and getItem copies a row's id, name and country into a new Location.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.Location;
import com.quarenor.system.storage.sql.locationsuggestion.LocationsuggestionCursor;
import com.quarenor.ui.location.ListLocationSuggestResultItem;

public class LocationSuggestAdapter extends CursorAdapter {

	private boolean mSearchInAllCountries = false;
	private String mHighlightText = "";

	public LocationSuggestAdapter(Context context) {
		super(context, null, true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListLocationSuggestResultItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ListLocationSuggestResultItem) view).bind(cursor, mHighlightText, mSearchInAllCountries);
	}

	@Override
	public Location getItem(int position) {
		// Wraps the row the cursor is moved to for this position, so each call builds a fresh
		// Location rather than returning a stored one.
		LocationsuggestionCursor cursor = new LocationsuggestionCursor((Cursor) super.getItem(position));
		Location location = new Location();
		location.setId(cursor.getLid());
		location.setName(cursor.getName());
		location.setCountry(cursor.getCountry());
		return location;
	}
	
	/**
	 * Nothing is refreshed here; rows already on screen keep their old highlight until they are
	 * bound again.
	 */
	public void setExtras(String highlightText, boolean searchInAllCountries) {
		mHighlightText = highlightText;
		mSearchInAllCountries = searchInAllCountries;
	}
}
