/*
 * Billing result event: the one-argument constructor marks it not completed, with no order and no
 * polling. The four-argument one marks it completed and sets the order, the polling flag and the
 * count.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.data.Order;

public class BillingEvent extends BusEvent {
	/**
	 * Starts at 20 and keeps that value under the one-argument constructor. It is the only
	 * non-final field, so it can change after construction.
	 */
	public int pollingcount = 20;
	public final Order order;
	public final boolean completed;
	public final boolean doPolling;


	public BillingEvent(int requestid) {
		super(requestid);
		this.completed = false;
		this.doPolling = false;
		this.order = null;
	}


	public BillingEvent(int requestid, Order order, boolean doPolling, int pollingcount) {
		super(requestid);
		this.completed = true;
		this.doPolling = doPolling;
		this.order = order;
		this.pollingcount = pollingcount;
	}

	@Override
	public String toString() { 
		return "[" + this.getClass().getSimpleName() + ", " + this.requestId +"]"; 
	}
}
