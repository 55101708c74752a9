/*
 * Lists settings entries from the list the caller passes in, keeping that list itself. The count
 * and items are read from it on every call, and each row is a MainSettingsItemView bound to its
 * SettingsMode.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.constant.SettingsMode;
import com.quarenor.ui.settings.MainSettingsItemView;

import java.util.ArrayList;

public class SettingItemAdapter extends BindableAdapter<SettingsMode> {

	private final ArrayList<SettingsMode> mModes;

	public SettingItemAdapter(final Context context, final ArrayList<SettingsMode> list) {
		super(context);
		mModes = list;
	}

	@Override
	public int getCount() {
		return mModes.size();
	}

	@Override
	public SettingsMode getItem(final int position) {
		return mModes.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View newView(final LayoutInflater inflater, final int position, final ViewGroup container) {
		return new MainSettingsItemView(getContext());
	}

	/**
	 * The cast assumes the view came from newView, which creates only MainSettingsItemView rows.
	 */
	@Override
	public void bindView(final SettingsMode item, final int position, final View view) {
		final MainSettingsItemView mSettingsItem = (MainSettingsItemView) view;
		mSettingsItem.bind(item);
	}

}
