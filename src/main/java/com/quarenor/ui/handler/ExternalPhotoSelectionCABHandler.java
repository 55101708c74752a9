/*
 * Lets the user pick photos for upload in a contextual action bar, capping how many can be picked
 * so that the current user's photo total plus the selection stays within 25. Quick selection is
 * on, so a plain tap starts the mode. The cap is re-read from the injected state on each check,
 * and choosing the upload item posts an UPDATE event tagged with this class before clearing the
 * selection and closing the mode.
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

public class ExternalPhotoSelectionCABHandler extends MultiSelectCABHandler {

	public ExternalPhotoSelectionCABHandler(AppCompatActivity ctx) {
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
		// Returning false tells the framework the menu was not changed, so it is not refreshed.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// The adapter's marks are cleared first; nullifyCurrentMode then forgets the mode only if
		// it is the one being destroyed.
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
		
		int max = getAdapter().getCount();
		// Caps the loop at the free slots: with 10 rows and 22 photos owned, 25 - 22 = 3, so only
		// rows 0 to 2 are toggled; at 25 or more photos max is zero or negative and nothing is
		// toggled.
		if(max > (25 - state.getCurrentUser().getPhotos().getPhotoCountTotal()))
			max = (25 - state.getCurrentUser().getPhotos().getPhotoCountTotal());
		
		// Each call toggles, so a row already checked in this range becomes unchecked.
		for(int i = 0; i < max; i++)
			checkItem(i);
	}

	@Override
	public void checkItem(int position) {
		if(mMode == null)
			return;
		
		// Unlike the base version, the position is used as given, with no header offset;
		// unchecking is never limited.
		if(checkedItems.contains(position)) {
			checkedItems.remove(Integer.valueOf(position));
			mAdapter.removeChecked(position);
		} else {
			// Adding is refused once the selection fills the free slots, with a toast naming the
			// limit.
			if(checkedItems.size() >= (25 - state.getCurrentUser().getPhotos().getPhotoCountTotal())) {
				Toaster.show(getContext(), Sentence.from(R.string.photo_upload_limit_reached).put("limit", "25").format());
			} else {
				checkedItems.add(Integer.valueOf(position));
				mAdapter.addChecked(position);
			}
		}
		
		// Unchecking the last item closes the mode, which runs onDestroyActionMode.
		if(checkedItems.size() == 0)
			mMode.finish();
		else
			mMode.setTitle(Sentence.from(mTitleRes).put("amount", checkedItems.size()).format());
		
		mAdapter.notifyDataSetChanged();
	}
	
	private void uploadPictures() {
		Bus.COMPONENT.post(new ComponentEvent(ExternalPhotoSelectionCABHandler.class, ComponentEvent.Action.UPDATE));
	}
}
