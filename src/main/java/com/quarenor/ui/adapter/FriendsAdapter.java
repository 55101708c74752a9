package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.ui.connect.ListFriendItem;

/**
 * Cursor list of the user's friends (the friends table), one ListFriendItem a row.
 */
public class FriendsAdapter extends CursorAdapter {

	public FriendsAdapter(Context context) {
		super(context, null, true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListFriendItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ListFriendItem) view).bind(cursor);
	}
}
