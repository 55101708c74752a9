/*
 * Lists one payment provider's price points, one PricePointListItem per point. The count and items
 * are read from the provider data on every call rather than copied.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.data.PricePoint;
import com.quarenor.ui.billing.PricePointListItem;

public class PricePointAdapter extends BindableAdapter<PricePoint> {

	private final PaymentProviderData<? extends PricePoint> mData;

	public PricePointAdapter(final Context context, final PaymentProviderData<? extends PricePoint> data) {
		super(context);
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.getPricepoints().size();
	}

	@Override
	public PricePoint getItem(final int position) {
		return mData.getPricepoints().get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View newView(final LayoutInflater inflater, final int position, final ViewGroup container) {
		return new PricePointListItem(getContext());
	}

	/**
	 * Each row gets the provider and a flag that is true only for position 0, the first price
	 * point.
	 */
	@Override
	public void bindView(final PricePoint item, final int position, final View view) {
		((PricePointListItem) view).bind(item, mData.getProvider(), position == 0);
	}

}
