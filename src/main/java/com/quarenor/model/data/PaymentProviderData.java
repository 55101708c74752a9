/*
 * Generic holder for one payment provider's price points of type T, together with its provider
 * constant and a hasAlias flag.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.PaymentProvider;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentProviderData<T> implements Serializable {

	private static final long serialVersionUID = -1841759615992654662L;
	private boolean hasAlias;
	private ArrayList<T> pricepoints;
    private PaymentProvider provider;

	public boolean getHasAlias() {
		return hasAlias;
	}

	/**
	 * Takes a boxed Boolean but stores a primitive, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setHasAlias(Boolean hasAlias) {
		this.hasAlias = hasAlias;
	}

	public ArrayList<T> getPricepoints() {
		return pricepoints;
	}

	public void setPricepoints(ArrayList<T> pricepoints) {
		this.pricepoints = pricepoints;
	}

	public PaymentProvider getProvider() {
		return provider;
	}

	public void setProvider(PaymentProvider provider) {
		this.provider = provider;
	}
}
