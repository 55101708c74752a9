/*
 * Marker event with only a request id; it adds no fields or methods to BusEvent.
 */
package com.quarenor.model.busevents;

public class LocationSearchStartedEvent extends BusEvent {


	public LocationSearchStartedEvent (final int requestid) {
		super(requestid);
	}
}
