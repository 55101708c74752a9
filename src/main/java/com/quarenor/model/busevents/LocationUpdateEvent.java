/*
 * Pairs an Android Location with a request id, both final. toString is not overridden, so Object's
 * version is used.
 */
package com.quarenor.model.busevents;

import android.location.Location;

public class LocationUpdateEvent extends BusEvent {
	public final Location location;

	
	public LocationUpdateEvent (final int requestid, final Location location) {
		super(requestid);
		this.location = location;
		
	}

}
