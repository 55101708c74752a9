/*
 * Carries an Android Bundle for a request id. toString prints only the class name and the id, not
 * the bundle contents.
 */
package com.quarenor.model.busevents;

import android.os.Bundle;

public class CommFinishedEvent extends BusEvent {
	public final Bundle bundle; 


	public CommFinishedEvent (int requestid, Bundle bundle) {
		super(requestid);
		this.bundle = bundle;

	}
	@Override
	public String toString() { 
		return "[CommFinishedEvent, " + this.requestId +"]"; 
	}

}
