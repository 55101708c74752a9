/*
 * Shows contact rows from a cursor as ListConnectPersonItem views, passing each the current avatar
 * setting.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.ui.connect.ListConnectPersonItem;

public class ContactsListAdapter extends CursorAdapter {

    private boolean mShowAvatar = true;

	public ContactsListAdapter(Context context) {
		// Starts without a cursor; rows appear once one is handed to the adapter.
		super(context, null, true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListConnectPersonItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ListConnectPersonItem) view).bind(cursor, mShowAvatar);
	}

    /**
     * Takes effect for rows bound after the call; views already on screen keep their old setting
     * until they are rebound.
     */
    public void setAvatarOptions(boolean showAvatar) {
        mShowAvatar = showAvatar;
    }
}
