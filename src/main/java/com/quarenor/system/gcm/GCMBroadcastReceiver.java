package com.quarenor.system.gcm;

/**
 * Hands received push messages to GCMIntentService
 * 
 */
public class GCMBroadcastReceiver extends com.calveren.core.system.gcm.GCMBroadcastReceiver {
	
	@Override
	public String getIntentServiceClassName() {
		// Names the service that the base receiver hands each pushed message to.
		return GCMIntentService.class.getName();
	}
}
