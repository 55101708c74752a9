/*
 * Holds the Exception from a location search with its request id. toString calls
 * exception.toString(), so the exception must not be null when the event is printed.
 */
package com.quarenor.model.busevents;

public class LocationSearchErrorEvent extends BusEvent {
	public final Exception exception; 


	public LocationSearchErrorEvent (int requestid, Exception ex) {
		super(requestid);
		this.exception = ex;

	}

	@Override
	public String toString() { 
		return "[CommErrorEvent," + this.requestId + ", " + this.exception.toString() +"]"; 
	}
}
