package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quarenor.model.constant.ImportTool;
import com.quarenor.ui.connect.ListServiceItem;

import java.util.List;

/**
 * The import services to invite friends from, one ListServiceItem row each.
 */
public class InviteServicesAdapter extends ArrayAdapter<ImportTool> {

	public InviteServicesAdapter(Context context, List<ImportTool> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ListServiceItem(getContext());
		}
		((ListServiceItem) convertView).bind(getItem(position));
		return convertView;
	}

	/**
	 * Replaces the rows with the given services.
	 */
	public void updateList(List<ImportTool> tools) {
		clear();
		addAll(tools);
	}
}
