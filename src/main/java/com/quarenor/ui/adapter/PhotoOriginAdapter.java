/*
 * Shows PhotoOrigin values in a list, with each row drawn by a ListOriginItem bound to the value
 * at its position. The two addEverything overloads append each element of a list or a set through
 * ArrayAdapter.add.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarenor.model.constant.PhotoOrigin;
import com.quarenor.ui.upload.ListOriginItem;

import java.util.ArrayList;
import java.util.Set;

public class PhotoOriginAdapter extends ArrayAdapter<PhotoOrigin> {

	public PhotoOriginAdapter(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a null convertView gets a new ListOriginItem; a recycled view is cast to
		// ListOriginItem and bound again.
		if (convertView == null) {
			convertView = new ListOriginItem(getContext());
		}

		((ListOriginItem) convertView).bind(getItem(position));

		return convertView;
	}

	public void addEverything(ArrayList<PhotoOrigin> mOriginPhotos) {
		for (PhotoOrigin origin: mOriginPhotos) {
			add(origin);
		}
	}

	public void addEverything(Set<PhotoOrigin> origins) {
		// Rows follow the set's own iteration order.
		for (PhotoOrigin origin: origins) {
			add(origin);
		}
	}

}
