/*
 * Copies six fields of CreditsPaymentActivity into a Bundle and back, each under BASE_KEY plus the
 * field name, so they survive the activity being recreated. saveInstanceState lets the parent
 * write first and then adds its own keys. restoreInstanceState reads its keys and then hands the
 * same bundle to the parent, which here is the no-op helper.
 */
package com.quarenor.ui.activities.payments;

import android.os.Bundle;

import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.Product;

import icepick.StateHelper;

public class CreditsPaymentActivity$$Icicle implements StateHelper<Bundle>
{
	/**
	 * The prefix keeps these keys apart from other entries in the same bundle; for example the
	 * order id is stored under BASE_KEY + "mCurrentOrderId".
	 */
	private static final String BASE_KEY = "com.quarenor.ui.activities.payments.CreditsPaymentActivity$$Icicle.";
	private final StateHelper<Bundle> parent = (StateHelper<Bundle>) StateHelper.NO_OP;

	@Override
	public Bundle restoreInstanceState(Object obj, Bundle state)
	{
		CreditsPaymentActivity target = (CreditsPaymentActivity) obj;
		// With no saved bundle nothing is restored, so the fields keep the values set during
		// creation.
		if(state == null)
		{
			return null;
		}
		target.mProduct = (Product) state.getSerializable(BASE_KEY + "mProduct");
		target.mCreditPricePoint = (CreditPricePoint) state.getSerializable(BASE_KEY + "mCreditPricePoint");
		target.mTrigger = state.getString(BASE_KEY + "mTrigger");
		target.mCurrentOrderId = state.getString(BASE_KEY + "mCurrentOrderId");
		target.processing = state.getBoolean(BASE_KEY + "processing");
		// Bundle.getInt gives 0 when the key is absent.
		target.mPollingRequestId = state.getInt(BASE_KEY + "mPollingRequestId");
		return parent.restoreInstanceState(target, state);
	}

	@Override
	public Bundle saveInstanceState(Object obj, Bundle state)
	{
		CreditsPaymentActivity target = (CreditsPaymentActivity) obj;
		parent.saveInstanceState(target, state);
		state.putSerializable(BASE_KEY + "mProduct", target.mProduct);
		state.putSerializable(BASE_KEY + "mCreditPricePoint", target.mCreditPricePoint);
		state.putString(BASE_KEY + "mTrigger", target.mTrigger);
		state.putString(BASE_KEY + "mCurrentOrderId", target.mCurrentOrderId);
		state.putBoolean(BASE_KEY + "processing", target.processing);
		state.putInt(BASE_KEY + "mPollingRequestId", target.mPollingRequestId);
		return state;
	}

}
