/*
 * Base of every event in this package, holding only the final int requestId given at construction.
 */
package com.quarenor.model.busevents;

public class BusEvent {
	public final int requestId;


	public BusEvent(int requestid) {
		this.requestId = requestid;
	}

}
