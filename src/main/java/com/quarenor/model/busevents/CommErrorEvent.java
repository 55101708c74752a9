/*
 * Reports an ApiException tied to a request id. toString calls exception.toString(), so it needs a
 * non-null exception.
 */
package com.quarenor.model.busevents;

import com.quarenor.model.exception.ApiException;

public class CommErrorEvent extends BusEvent {
	public final ApiException exception; 


	public CommErrorEvent (int requestid, ApiException ex) {
		super(requestid);
		this.exception = ex;

	}

	@Override
	public String toString() {
		return "[CommErrorEvent, " + this.requestId + ", " + this.exception.toString() +"]"; 
	}




}
