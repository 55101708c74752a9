/*
 * Reports an Order and a completed flag for a request id, and the caller sets both directly.
 * BillingEvent instead fixes completed per constructor. toString leaves out the order and the
 * flag.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.data.Order;

public class PaymentPollingEvent extends BusEvent {
	public final Order order;
	public final boolean completed;


	public PaymentPollingEvent(int requestid, Order order, boolean completed) {
		super(requestid);
		this.completed = completed;
		this.order = order;
	}

	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + ", " + this.requestId +"]"; 
	}
}
