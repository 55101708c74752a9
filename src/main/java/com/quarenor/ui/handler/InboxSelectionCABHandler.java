/*
 * Runs multi-selection over inbox rows with a delete action; quick selection stays off, so only a
 * long press starts the mode. A plain tap outside the mode posts a SINGLE_SELECT event carrying
 * the tapped position. A long press is only taken on rows that are cursors with a "threadid"
 * column. Deleting gathers the thread ids of the checked rows and posts them in a MULTI_SELECT
 * event, after which the selection is cleared and the mode closed.
 */
package com.quarenor.ui.handler;

import android.database.Cursor;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.storage.sql.inbox.InboxCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InboxSelectionCABHandler extends MultiSelectCABHandler {

	public InboxSelectionCABHandler(AppCompatActivity ctx) {
		super(ctx);
		setTitleRes(R.string.cab_messages_selected);
	}
	
	/** ACTION MODE CALLBACKS **/
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.message_selection_menu, menu);
		return true;
	}
	 
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		unselectAll();
		nullifyCurrentMode(mode);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	        case R.id.cab_mark_delete_messages:
	            deleteMessages();
	            break;
	        default:
	            break;
	    }
	    // Deletion is posted before the checked list is cleared.
	    unselectAll();
	    mode.finish(); // Action picked, so close the CAB
		return true;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		if(!inMode()) {
			// The raw list position is posted, including any header rows.
			Bus.COMPONENT.post(new ComponentEvent(InboxSelectionCABHandler.class, ComponentEvent.Action.SINGLE_SELECT, Integer.valueOf(position)));
		}
		// Without quick selection the base handler only toggles the row when a mode is already
		// running.
		super.onItemClick(adapterView, view, position, l);
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
		Object item = adapterView.getItemAtPosition(position);
		// Returning false leaves the long press unconsumed for rows that are not cursors.
		if(!(item instanceof Cursor))
			return false;
		InboxCursor cursor = new InboxCursor((Cursor)item);
		List<String> t = Arrays.asList(cursor.getColumnNames());
		// Only rows exposing "threadid" can start selection; others return false.
		if(t.contains("threadid"))
			return super.onItemLongClick(adapterView, view, position, l);
		return false;
	}
	
	private void deleteMessages() {
		// These are adapter positions, since the base checkItem has already removed the header
		// offset.
		ArrayList<Integer> threadIds = getCheckedItems();
		ArrayList<Object> messageIds = new ArrayList<Object>();
		for(Integer i : threadIds) {
			Cursor cursor = (Cursor)getAdapter().getItem(i);
			// Rows without a "threadid" column are skipped, so the posted list may be shorter than
			// the selection.
			if(Arrays.asList(cursor.getColumnNames()).contains("threadid")) {
				InboxCursor thread = new InboxCursor(cursor);
				messageIds.add(thread.getThreadid());
			}
		}
		Bus.COMPONENT.post(new ComponentEvent(InboxSelectionCABHandler.class, ComponentEvent.Action.MULTI_SELECT, messageIds));
	}
}
