/*
 * Lists Facebook photos as FacebookPhotoItem views loaded from each photo's source, and keeps a
 * list of checked positions that getView applies to each row as it is shown.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

import com.sromku.simple.fb.entities.Photo;
import com.quarenor.ui.facebook.FacebookPhotoItem;

import java.util.ArrayList;
import java.util.List;

public class FacebookPhotoUploadAdapter extends ArrayAdapter<Photo> implements SelectionAdapter {

	private ArrayList<Integer> checkedItems = new ArrayList<Integer>();

	public FacebookPhotoUploadAdapter(Context context, int textViewResourceId, List<Photo> objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if(view == null) {
			view = new FacebookPhotoItem(getContext());
		}

		Photo photo = getItem(position);
		((FacebookPhotoItem)view).setImage(photo.getSource());
		// Applied on every call so a reused view does not carry over the checked state of its
		// previous row.
		if (Checkable.class.isInstance(view)) {
			boolean contains = checkedItems.contains(position);
			((Checkable) view).setChecked(contains);
		}
		return view;
	}

	public void addAll(ArrayList<Photo> photos) {
		for (Photo photo :  photos) {
			add(photo);
		}
	}

	@Override
	public void addChecked(int id) {
		checkedItems.add(id);
	}

	@Override
	public void removeChecked(int id) {
		// Boxed to Object so the list removes the matching position value, not the entry at that
		// index; only the first copy goes.
		checkedItems.remove((Object) id);
	}

	@Override
	public ArrayList<Integer> getCheckedList() {
		return checkedItems;
	}
}
