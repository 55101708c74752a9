/*
 * Lists people from a cursor for an unblock or remove-access screen; each row is bound with the
 * adapter's current Mode.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.ui.settings.ListPermissionPersonResultItem;

public class PermissionPeopleAdapter extends CursorAdapter {

	public enum Mode {
		UNBLOCK, REMOVEACCESS
	}

	/**
	 * Null until setMode is called, and rows bound before then receive that null.
	 */
	private Mode mMode;

	public PermissionPeopleAdapter(Context context) {
		super(context, null, true);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListPermissionPersonResultItem(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Any other view passed in is left unbound.
		if (view instanceof ListPermissionPersonResultItem) {
			((ListPermissionPersonResultItem) view).bind(cursor, mMode);
		}
	}

	public Mode getMode() {
		return mMode;
	}

	public void setMode(Mode mode) {
		this.mMode = mode;
	}

}
