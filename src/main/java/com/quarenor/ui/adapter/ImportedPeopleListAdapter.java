/*
 * Binds cursor rows of imported people to ListImportedPersonItem views, each told whether to show
 * its avatar.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.ui.connect.ListImportedPersonItem;

public class ImportedPeopleListAdapter extends CursorAdapter {

    private boolean mShowAvatar = true;

	public ImportedPeopleListAdapter(Context context) {
		// No cursor at first; the list stays empty until one is given to the adapter.
		super(context, null, true);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListImportedPersonItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((ListImportedPersonItem) view).bind(cursor, mShowAvatar);
	}

	/**
	 * Only rows bound after this call see the new value.
	 */
	public void setAvatarOptions(boolean showAvatar) {
		mShowAvatar = showAvatar;
	}
}
