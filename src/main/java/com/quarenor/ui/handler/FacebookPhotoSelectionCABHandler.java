/*
 * Offers the same capped photo selection and upload action as the other photo handler, with quick
 * selection so a tap starts the contextual action bar. The cap is 25 minus the current user's
 * photo total, read from the injected state on each check. Any exception while reading that count
 * is caught: selecting all then keeps a fallback bound, and a single check adds the row with no
 * limit. Choosing the upload item posts an UPDATE event tagged with this class, then clears the
 * selection and ends the mode.
 */
package com.quarenor.ui.handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.quarenor.R;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Toaster;

public class FacebookPhotoSelectionCABHandler extends MultiSelectCABHandler {

	public FacebookPhotoSelectionCABHandler(AppCompatActivity ctx) {
		super(ctx);
		setTitleRes(R.string.cab_pictures_selected);
		setQuickSelection(true);
	}
	
	/** ACTION MODE CALLBACKS **/
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		MenuInflater inflater = mode.getMenuInflater();
		inflater.inflate(R.menu.photo_selection, menu);
		return true;
	}
	 
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Marks are cleared before the mode reference is dropped, and only a matching mode is
		// forgotten.
		unselectAll();
		nullifyCurrentMode(mode);
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Handle item selection
	    switch (item.getItemId()) {
	        case R.id.cab_mark_upload_pictures:
	            uploadPictures();
	            break;
	        default:
	            break;
	    }
	    // The event is posted before the checked list is cleared.
	    unselectAll();
	    mode.finish(); // Action picked, so close the CAB
		return true;
	}
	
	@Override
	public void checkAllItems() {
		if(mMode == null)
			return;
		
		// Stays at 25 or the row count, whichever is lower, if the photo count cannot be read, for example when state was never injected.
		int max = 25;
		try {
			max = Math.min(max, getAdapter().getCount());
			// When the count can be read, this replaces the bound from the previous line: with 10
			// rows and 20 photos owned, 10 > 5, so max becomes 5; with 3 rows it stays 3.
			max = getAdapter().getCount() > (25 - state.getCurrentUser().getPhotos().getPhotoCountTotal())
					? (25 - state.getCurrentUser().getPhotos().getPhotoCountTotal()) : getAdapter().getCount();
		} catch (Exception e) {}
		
		// Each call toggles, so rows already checked in the range are unchecked.
		for(int i = 0; i < max; i++)
			checkItem(i);
	}

	@Override
	public void checkItem(int position) {
		if(mMode == null)
			return;
		
		// Positions are used as given, with no header offset; unchecking is always allowed.
		if(checkedItems.contains(position)) {
			checkedItems.remove(Integer.valueOf(position));
			mAdapter.removeChecked(position);
		} else {
			try {
				// Adding is refused with a toast once the selection fills the free slots.
				if(checkedItems.size() >= (25 - state.getCurrentUser().getPhotos().getPhotoCountTotal())) {
					Toaster.show(getContext(), Sentence.from(R.string.photo_upload_limit_reached).put("limit", "25").format());
				} else {
					checkedItems.add(Integer.valueOf(position));
					mAdapter.addChecked(position);
				}
			} catch (Exception e) {
				// Photo count unavailable, select without checking the limit
				checkedItems.add(Integer.valueOf(position));
				mAdapter.addChecked(position);
			}
		}
		
		// An empty selection closes the mode; otherwise the title shows the count.
		if(checkedItems.size() == 0)
			mMode.finish();
		else
			mMode.setTitle(Sentence.from(mTitleRes).put("amount", checkedItems.size()).format());
		
		mAdapter.notifyDataSetChanged();
	}
	
	private void uploadPictures() {
		Bus.COMPONENT.post(new ComponentEvent(FacebookPhotoSelectionCABHandler.class, ComponentEvent.Action.UPDATE));
	}
}
