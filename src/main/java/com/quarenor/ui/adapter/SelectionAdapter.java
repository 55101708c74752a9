package com.quarenor.ui.adapter;

import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Used for defining which views should be selected
 *
 */
public interface SelectionAdapter extends ListAdapter {

	/**
	 * Add a checked item
	 */
	void addChecked(int checked);

	/**
	 * Remove an item
	 */
	void removeChecked(int checked);

	/**
	 * Get all checked items
	 */
	ArrayList<Integer> getCheckedList();

	/**
	 * Notify changes
	 */
	void notifyDataSetChanged();
}
