/*
 * Marker event that holds only a request id. toString shows the class name and that id.
 */
package com.quarenor.model.busevents;

public class CommStartedEvent extends BusEvent {

	public CommStartedEvent (int requestid) {
		super(requestid);
	}

	@Override
	public String toString() { 
		return "[CommStartedEvent, " + this.requestId +"]"; 
	}

}
