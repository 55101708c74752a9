/*
 * Shows external photos as ExternalPhotoItem thumbnails and tracks which list positions are
 * checked, so each row's check state is restored whenever its view is bound or recycled.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

import com.quarenor.model.data.ExternalPhoto;
import com.quarenor.ui.upload.ExternalPhotoItem;

import java.util.ArrayList;
import java.util.List;

public class ExternalPhotoUploadAdapter extends ArrayAdapter<ExternalPhoto> implements SelectionAdapter {

	/**
	 * Holds list positions, not photo ids; adding a position twice stores it twice.
	 */
	private ArrayList<Integer> checkedItems = new ArrayList<Integer>();

	public ExternalPhotoUploadAdapter(Context context, int textViewResourceId, List<ExternalPhoto> objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = new ExternalPhotoItem(getContext());
		}

		ExternalPhoto externalPhoto = getItem(position);
		((ExternalPhotoItem)view).setImage(externalPhoto.getThumbnailURL());
		// Set on every bind, because a recycled view keeps the check state of the row it showed
		// before.
		if (Checkable.class.isInstance(view)) {
			boolean contains = checkedItems.contains(position);
			((Checkable) view).setChecked(contains);
		}
		return view;
	}

	public void addAll(ArrayList<ExternalPhoto> photos) {
		for (ExternalPhoto photo :  photos) {
			add(photo);
		}
	}

	@Override
	public void addChecked(int id) {
		checkedItems.add(id);
	}

	@Override
	public void removeChecked(int id) {
		// The cast picks remove(Object), so removeChecked(3) drops the value 3 rather than the
		// element at index 3.
		checkedItems.remove((Object) id);
	}

	@Override
	public ArrayList<Integer> getCheckedList() {
		return checkedItems;
	}
}
