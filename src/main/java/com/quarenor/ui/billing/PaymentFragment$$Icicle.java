/*
 * Copies PaymentFragment's selection state into a Bundle and back, so a recreated fragment regains
 * its product, trigger, loaded price point list and both selected indices. saveInstanceState lets
 * the parent helper write first and then stores each field under a key made of the class prefix
 * plus the field name. restoreInstanceState reads the same keys and then hands off to the parent.
 * The two methods must use identical keys, or restored fields come back as null or 0.
 */
package com.quarenor.ui.billing;

import android.os.Bundle;

import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.data.PricePoint;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.UnlimitedTrigger;

import icepick.StateHelper;

import java.util.ArrayList;

public class PaymentFragment$$Icicle implements StateHelper<Bundle> {
    private static final String BASE_KEY = "com.quarenor.ui.billing.PaymentFragment$$Icicle.";
    /**
     * The parent is the no-op helper, so neither save nor restore passes anything further up the
     * chain.
     */
    private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

    @Override
    public Bundle restoreInstanceState(Object target, Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the fields keep their declared defaults, such as
        // -1 for both indices.
        if (savedInstanceState == null) {
            return null;
        }
        PaymentFragment o = (PaymentFragment) target;
        o.product = (Product) savedInstanceState.getSerializable("com.quarenor.ui.billing.PaymentFragment$$Icicle.product");
        o.unlimitedTrigger = (UnlimitedTrigger) savedInstanceState.getSerializable("com.quarenor.ui.billing.PaymentFragment$$Icicle.unlimitedTrigger");
        o.mPricepointList = (ArrayList<PaymentProviderData<PricePoint>>) savedInstanceState.getSerializable("com.quarenor.ui.billing.PaymentFragment$$Icicle.mPricepointList");
        // Bundle.getInt returns 0 for a missing key, not the -1 "nothing selected" default the
        // fragment declares.
        o.mSelectedProviderIndex = savedInstanceState.getInt("com.quarenor.ui.billing.PaymentFragment$$Icicle.mSelectedProviderIndex");
        o.mSelectedPricePointIndex = savedInstanceState.getInt("com.quarenor.ui.billing.PaymentFragment$$Icicle.mSelectedPricePointIndex");

        return parent.restoreInstanceState(o, savedInstanceState);
    }

    @Override
    public Bundle saveInstanceState(Object target, Bundle savedInstanceState) {
        PaymentFragment o = (PaymentFragment) target;
        parent.saveInstanceState(o, savedInstanceState);
        savedInstanceState.putSerializable("com.quarenor.ui.billing.PaymentFragment$$Icicle.product", o.product);
        savedInstanceState.putSerializable("com.quarenor.ui.billing.PaymentFragment$$Icicle.unlimitedTrigger", o.unlimitedTrigger);
        savedInstanceState.putSerializable("com.quarenor.ui.billing.PaymentFragment$$Icicle.mPricepointList", o.mPricepointList);
        savedInstanceState.putInt("com.quarenor.ui.billing.PaymentFragment$$Icicle.mSelectedProviderIndex", o.mSelectedProviderIndex);
        savedInstanceState.putInt("com.quarenor.ui.billing.PaymentFragment$$Icicle.mSelectedPricePointIndex", o.mSelectedPricePointIndex);

        return savedInstanceState;
    }
}
