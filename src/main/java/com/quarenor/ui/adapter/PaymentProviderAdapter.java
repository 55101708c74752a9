/*
 * Lists payment providers, each carrying a price point, as PricePointProviderListItem rows built
 * in newView and filled in bindView.
 */
package com.quarenor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.data.PricePoint;
import com.quarenor.ui.billing.PricePointProviderListItem;

import java.util.ArrayList;

public class PaymentProviderAdapter extends BindableAdapter<PaymentProviderData<? extends PricePoint>> {

    /**
     * Kept by reference, so changes made to the caller's list are what getCount and getItem
     * report.
     */
    private final ArrayList<? extends PaymentProviderData<? extends PricePoint>> mCollection;

    public PaymentProviderAdapter(Context context, ArrayList<? extends PaymentProviderData<? extends PricePoint>> collection) {
        super(context);
        mCollection = collection;
    }

    @Override
    public int getCount() {
        return mCollection.size();
    }

    @Override
    public PaymentProviderData<? extends PricePoint> getItem(int position) {
        return mCollection.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        // bindView casts to this class, so its views must come from here.
        return new PricePointProviderListItem(getContext());
    }

    @Override
    public void bindView(PaymentProviderData<? extends PricePoint> item, int position, View view) {
        ((PricePointProviderListItem) view).bind(item);
    }

}
