package com.calveren.core.system.tracking;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.quarenor.system.logging.Timber;

import java.io.IOException;

/**
 * Holder for the advertising id of a device and its limit-ad-tracking state
 */
public class AdvertisingID {
	String id;
	boolean isLAT;

	/**
	 * Gets the advertising id info from Google Play Services. Not to be run on the main thread.
	 * 
	 * @param context API context
	 */
	public void getInfo(Context context) {
		try {
			// This is a blocking call into Google Play Services. If one of the caught failures
			// occurs, id and isLAT keep their previous values, which are null and false if no call
			// has succeeded yet.
			AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
			id = info.getId();
			isLAT = info.isLimitAdTrackingEnabled();
        } catch (GooglePlayServicesRepairableException gpsrepex) {
        	Timber.e(gpsrepex);
        } catch (GooglePlayServicesNotAvailableException gpsnaex) {
        	Timber.e(gpsnaex);
        } catch (IOException ioex) {
        	Timber.e(ioex);
        }
	}
	
	/**
	 * @return Returns the AdvertisingID
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return Returns whether an AdvertisingID was found
	 */
	public boolean hasId() {
		return id != null;
	}
	
	/**
	 * @return Returns whether limit ad tracking is enabled
	 */
	public boolean isLAT() {
		return isLAT;
	}

}
