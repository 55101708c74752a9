/*
 * Shows message threads from a cursor as ListThreadItem views in condensed or full layout, and
 * keeps a list of checked positions that is applied to each row after the cursor adapter has built
 * or reused its view.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import androidx.cursoradapter.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.quarenor.ui.messages.listitem.ListThreadItem;

import java.util.ArrayList;

public class InboxAdapter extends CursorAdapter implements SelectionAdapter {

	private final boolean mUseCondensedView;
	private ArrayList<Integer> checkedItems;

	public InboxAdapter(Context context, boolean useCondensedView) {
		super(context, null);
		mUseCondensedView = useCondensedView;
		checkedItems = new ArrayList<>();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
		return new ListThreadItem(context, mUseCondensedView);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Any view that is not a thread item is left unbound.
		if (view instanceof ListThreadItem) {
			((ListThreadItem) view).bind(cursor);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent creates or reuses the view and binds the cursor row first; the check state is
		// set afterwards so it replaces whatever the reused view held.
		View view = super.getView(position, convertView, parent);
		checkCheckAble(view, position);
		return view;
	}

	private void checkCheckAble(View view, int position) {
		if (Checkable.class.isInstance(view)) {
			boolean contains = checkedItems.contains(position);
			((Checkable) view).setChecked(contains);
		}
	}

	@Override
	public void addChecked(int id) {
		checkedItems.add(id);
	}

	@Override
	public void removeChecked(int id) {
		checkedItems.remove((Object) id);
	}

	@Override
	public ArrayList<Integer> getCheckedList() {
		return checkedItems;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
}
