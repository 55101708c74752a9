/*
 * Tracks one location request on one provider and reports its outcome to the owning
 * LocationService. The constructor starts a 2000 ms timeout that calls listenerFailed unless
 * something cancels it first. The first location update cancels the timeout, copies the fix, has
 * the service cache it, posts a LocationUpdateEvent carrying the request id, and then asks the
 * service to unregister this listener. A disabled provider, or a status of out of service or
 * temporarily unavailable, cancels the timeout and reports failure instead.
 */
package com.quarenor.system.location;

import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;

import com.quarenor.model.busevents.LocationUpdateEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;

public class LocationListener implements android.location.LocationListener {

	/**
	 * Delay in milliseconds before a listener with no location is reported as failed.
	 */
	private static final int LOCATION_LISTENER_TIMEOUT = 2000;

	private final Handler timeoutHandler = new Handler();

	private LocationService mService;

	private String mProvider;

	private boolean mForced;

	/**
	 * Created empty with the provider name, then overwritten in place by set() on each update, so
	 * toString shows the latest fix.
	 */
	Location mLastLocation;

	final int requestId;

	private Runnable timeoutRun;

	public LocationListener(final LocationService service, final String provider, final int requestId,
			final boolean forceNew) {
		mService = service;
		mProvider = provider;
		mForced = forceNew;

		Timber.d("LocationListener for " + mProvider);

		mLastLocation = new Location(provider);

		this.requestId = requestId;

		timeoutRun = new Runnable() {

			@Override
			public void run() {
				mService.listenerFailed(LocationListener.this);
			}
		};

		// The timer starts at construction, before the service registers for updates, so the 2000
		// ms also covers that registration.
		timeoutHandler.postDelayed(timeoutRun, LOCATION_LISTENER_TIMEOUT);
	}

	public void stopTimeout() {
		timeoutHandler.removeCallbacks(timeoutRun);
	}

	@Override
	public void onLocationChanged(final Location location) {
		stopTimeout();

		Timber.d("onLocationChanged: " + location);

		// store new location
		mLastLocation.set(location);

		// save in cache
		mService.saveLocationToCache(location);

		// notify about new location
		Bus.LOCATION.post(new LocationUpdateEvent(requestId, mLastLocation));

		// finish
		removeSelf();
	}

	@Override
	public void onProviderDisabled(final String provider) {
		stopTimeout();

		Timber.e("onProviderDisabled: " + provider);

		mService.listenerFailed(this);
	}

	@Override
	public void onProviderEnabled(final String provider) {
		Timber.d("onProviderEnabled: " + provider);
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
		Timber.d("onStatusChanged: " + provider + " : " + status);

		// Any other status, such as available, is only logged.
		if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			stopTimeout();
			mService.listenerFailed(this);
		}
	}

	/**
	 * Cancels the timeout again before removal, so a queued failure cannot fire for a listener the
	 * service has already dropped.
	 */
	private void removeSelf() {
		stopTimeout();

		mService.removeListener(this);
	}

	public String getProvider() {
		return mProvider;
	}

	public int getRequestId() {
		return requestId;
	}

	public boolean isForced() {
		return mForced;
	}

	@Override
	public String toString() {
		return "[LocationListener : " + mProvider + ", location : " + mLastLocation.toString() + "]";
	}
}
