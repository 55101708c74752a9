/*
 * Pairs a chosen payment provider with the price point picked from it, and both fields are final.
 */
package com.quarenor.model.data;

import com.quarenor.model.constant.PaymentProvider;

public class PaymentSelection<T extends PricePoint> {

	public final PaymentProvider provider;
	public final T pricepoint;

	public PaymentSelection(PaymentProvider provider, T pricepoint) {
		this.provider = provider;
		this.pricepoint = pricepoint;
	}
}
