/*
 * Feeds a list of boost features to list rows: each SupportedProduct in the given list becomes a
 * BoostProfileFeatureItem, bound together with the user's own product entry looked up in State by
 * the same id.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.system.state.State;
import com.quarenor.ui.boost.BoostProfileFeatureItem;

import java.util.ArrayList;

public class BoostFeaturesItemAdapter extends BindableAdapter<SupportedProduct> {

	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up in getCount
	 * and getItem.
	 */
	private final ArrayList<SupportedProduct> mFeaturesAvailable;
	private final State state;

	public BoostFeaturesItemAdapter(Context context, ArrayList<SupportedProduct> source, State state) {
		super(context);
		this.mFeaturesAvailable = source;
		this.state = state;
	}

	@Override
	public int getCount() {
		return mFeaturesAvailable.size();
	}

	@Override
	public SupportedProduct getItem(int position) {
		return mFeaturesAvailable.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		return new BoostProfileFeatureItem(getContext());
	}

	@Override
	public void bindView(SupportedProduct item, int position, View view) {
		((BoostProfileFeatureItem) view).bind(item, state.getUserSettings().getProductById(item.getId()));
	}

}
