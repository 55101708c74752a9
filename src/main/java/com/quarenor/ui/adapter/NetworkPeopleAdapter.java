package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.ui.messages.listitem.ListNetworkPersonItem;

/**
 * Cursor list of the people of the user's network (the inbox's header row), one ListNetworkPersonItem a row.
 */
public class NetworkPeopleAdapter extends CursorAdapter {

	public NetworkPeopleAdapter(Context context) {
		super(context, null, true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListNetworkPersonItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ListNetworkPersonItem) view).bind(cursor);
	}
}
