package com.quarenor.system.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.quarenor.model.busevents.LocationSearchErrorEvent;
import com.quarenor.model.busevents.LocationSearchStartedEvent;
import com.quarenor.model.busevents.LocationUpdateEvent;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.file.FileStorage;

import java.util.ArrayList;

/**
 * Started service that answers each start with a LocationUpdateEvent or a LocationSearchErrorEvent
 * on Bus.LOCATION. It tries GPS first and falls back to the network provider.
 */
public class LocationService extends Service {

	/** will cause our service to think the location it has is too old and query for a new one */
	public static final String EXTRA_FORCE_NEW_LOCATION = "com.quarenor.extra.EXTRA_FORCE_NEW_LOCATION";

	/** specifies a request id that'll be sent along with the response bus event */
	public static final String EXTRA_SERVICE_REQUEST_ID = "com.quarenor.extra.SERVER_REQUEST_ID";

	private static final String FILENAME = "locationcache.bin";

	// update location
	private static final int LOCATION_INTERVAL = 10000;

	private static final float LOCATION_DISTANCE = 10.f;

	// 10 min.
	private static final int LOCATION_TOO_OLD = 10 * 60 * 1000;

	private LocationManager mLocationManager = null;

	/**
	 * hold a reference to the listeners that are waiting for a location update
	 */
	private ArrayList<LocationListener> mListeners = new ArrayList<LocationListener>();

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		Timber.e("onStartCommand " + hashCode());

		// getExtras() returns null when the intent carries no extras, and the next line would then
		// throw.
		final Bundle extras = intent.getExtras();

		// A missing request id reads as 0.
		final int requestId = extras.getInt(EXTRA_SERVICE_REQUEST_ID);
		// The presence of the key alone forces a fresh fix; its value is never read.
		final boolean forceNewLocation = extras.containsKey(EXTRA_FORCE_NEW_LOCATION);

		// store it!
		currentStartId = startId;

		// notify about it
		Bus.LOCATION.post(new LocationSearchStartedEvent(requestId));

		// get location manager
		if (mLocationManager == null) mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

		// query gps as location provider
		queryGPS(requestId, forceNewLocation);

		// don't restart
		return Service.START_NOT_STICKY;
	}

	/**
	 * The most recent start id. stopSelf(int) stops only when that id is the most recent start, so
	 * a newer start keeps the service alive.
	 */
	private int currentStartId;

	@SuppressWarnings("deprecation")
	private void queryGPS(final int requestId, final boolean forceNewLocation) {
		// try to load cache location first
		if (!forceNewLocation) {
			final Location loc = loadLocationFromCache(LocationManager.GPS_PROVIDER);

			// The cache file holds whichever provider saved last, and the name argument is used
			// only for logging, so a GPS query may be answered by a network fix.
			if (loc != null && loc.getTime() > System.currentTimeMillis() - LOCATION_TOO_OLD) {
				Bus.LOCATION.post(new LocationUpdateEvent(requestId, loc));

				// finish, unless an earlier request still waits on a listener
				if (mListeners.isEmpty()) {
					stopSelf();
				}

				return;
			}

			// Second fallback is the system's last known fix for this provider, under the same age
			// rule.
			final Location cachedGpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

			if (cachedGpsLocation != null && cachedGpsLocation.getTime() > System.currentTimeMillis() - LOCATION_TOO_OLD) {
				Bus.LOCATION.post(new LocationUpdateEvent(requestId, cachedGpsLocation));

				// finish, unless an earlier request still waits on a listener
				if (mListeners.isEmpty()) {
					stopSelf();
				}

				return;
			}
		}

		// The listener's 2000 ms timeout starts here, before registration and before the provider
		// check.
		final LocationListener listener = new LocationListener(this, LocationManager.GPS_PROVIDER, requestId, forceNewLocation);

		// Added before requesting updates so the list is non-empty while callbacks can arrive.
		// Each failure branch below removes it again.
		mListeners.add(listener);

		// request location
		try {
			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, listener);
			} else {
				// Falls back to the network provider with the same request id and force flag.
				queryNetwork(requestId, forceNewLocation);

				removeListener(listener);
			}
		} catch (final java.lang.SecurityException ex) {
			// requestLocationUpdates throws SecurityException when location permission is missing.
			Timber.e(ex, "fail to request location update, ignore");

			mListeners.remove(listener);

			// return error
			Bus.LOCATION.post(new LocationSearchErrorEvent(requestId, ex));

			// finish, unless a listener still waits
			if (mListeners.isEmpty()) {
				stopSelf();
			}
		} catch (final java.lang.IllegalArgumentException ex) {
			// The same call throws IllegalArgumentException when the provider is unknown.
			Timber.e("gps provider does not exist " + ex.getMessage());

			mListeners.remove(listener);

			// return error
			Bus.LOCATION.post(new LocationSearchErrorEvent(requestId, ex));

			// finish, unless a listener still waits
			if (mListeners.isEmpty()) {
				stopSelf();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void queryNetwork(final int requestId, final boolean forceNewLocation) {
		// try to load cache location first
		if (!forceNewLocation) {
			final Location loc = loadLocationFromCache(LocationManager.NETWORK_PROVIDER);

			if (loc != null && loc.getTime() > System.currentTimeMillis() - LOCATION_TOO_OLD) {
				Bus.LOCATION.post(new LocationUpdateEvent(requestId, loc));

				// finish, unless a listener still waits
				if (mListeners.isEmpty()) {
					stopSelf();
				}

				return;
			}

			final Location cachedNetworkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (cachedNetworkLocation != null && cachedNetworkLocation.getTime() > System.currentTimeMillis() - LOCATION_TOO_OLD) {
				Bus.LOCATION.post(new LocationUpdateEvent(requestId, cachedNetworkLocation));

				// finish, unless a listener still waits
				if (mListeners.isEmpty()) {
					stopSelf();
				}

				return;
			}
		}

		final LocationListener listener = new LocationListener(this, LocationManager.NETWORK_PROVIDER, requestId, forceNewLocation);

		mListeners.add(listener);

		try {
			if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, listener);
			} else {
				// can't query
				final SecurityException ex = new SecurityException("Provider disabled");

				mListeners.remove(listener);

				// return error
				Bus.LOCATION.post(new LocationSearchErrorEvent(requestId, ex));

				// finish, unless a listener still waits
				if (mListeners.isEmpty()) {
					stopSelf();
				}
			}
		} catch (final java.lang.SecurityException e) {
			// failed
			mListeners.remove(listener);

			// return error
			Bus.LOCATION.post(new LocationSearchErrorEvent(requestId, e));

			// finish, unless a listener still waits
			if (mListeners.isEmpty()) {
				stopSelf();
			}
		} catch (final java.lang.IllegalArgumentException ex) {
			mListeners.remove(listener);

			// return error
			Bus.LOCATION.post(new LocationSearchErrorEvent(requestId, ex));

			// finish, unless a listener still waits
			if (mListeners.isEmpty()) {
				stopSelf();
			}
		}
	}

	/**
	 * Called on timeout, on provider disabled, or when the provider is out of service. A GPS
	 * failure retries through the network provider; a network failure ends with an error event.
	 */
	public void listenerFailed(final LocationListener listener) {
		Timber.e("fail to request location in time from " + listener.getProvider());

		if (!mListeners.contains(listener)) {
			return;
		}

		if (listener.getProvider().equals(LocationManager.GPS_PROVIDER)) {
			queryNetwork(listener.getRequestId(), listener.isForced());
		} else {
			// can't query
			final SecurityException ex = new SecurityException("Provider disabled");

			// return error
			Bus.LOCATION.post(new LocationSearchErrorEvent(listener.getRequestId(), ex));
		}

		// Removal comes after the retry, so the new network listener is already listed, the list
		// is not empty, and the service is not stopped.
		removeListener(listener);
	}

	public void removeListener(final LocationListener listener) {
		Timber.e("remove listener : " + listener.toString());

		mListeners.remove(listener);

		mLocationManager.removeUpdates(listener);

		if (mListeners.isEmpty()) {
			// Uses the latest start id, so a start that arrived after it keeps the service running.
			stopSelf(currentStartId);
		}
	}

	@Override
	public void onDestroy() {
		Timber.e("onDestroy " + hashCode());

		super.onDestroy();

		if (mLocationManager != null) {
			// Each listener is unregistered on its own, so one failing removal does not skip the
			// rest.
			for (final LocationListener l : mListeners) {
				try {
					mLocationManager.removeUpdates(l);
				} catch (final Exception e) {
					Timber.e(e, "failed to remove location listeners");
				}
			}
		}

		mListeners.clear();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Started-only service; binding returns null.
		return null;
	}

	// ------------------------------------------------------------------------
	// CACHE METHOD
	// ------------------------------------------------------------------------

	protected void saveLocationToCache(final Location loc) {
		// This field order is the file format that loadLocationFromCache reads back by index, so
		// change both together. The values are boxed: Double for latitude, longitude and altitude,
		// Float for bearing, speed and accuracy, and Long for time.
		final ArrayList<Object> obj = new ArrayList<Object>();
		obj.add(loc.getProvider());
		obj.add(loc.getLatitude());
		obj.add(loc.getLongitude());
		obj.add(loc.getBearing());
		obj.add(loc.getAltitude());
		obj.add(loc.getSpeed());
		obj.add(loc.getAccuracy());
		obj.add(loc.getTime());
		FileStorage.save(this, FILENAME, obj);
	}

	@SuppressWarnings("unchecked")
	protected Location loadLocationFromCache(final String name) {
		try {
			final ArrayList<Object> obj = (ArrayList<Object>) FileStorage.load(this, FILENAME);
			if (obj != null) {
				// The provider is overwritten from the stored value right after.
				final Location loc = new Location("");
				loc.setProvider((String) obj.get(0));
				loc.setLatitude((Double) obj.get(1));
				loc.setLongitude((Double) obj.get(2));
				loc.setBearing((Float) obj.get(3));
				loc.setAltitude((Double) obj.get(4));
				loc.setSpeed((Float) obj.get(5));
				loc.setAccuracy((Float) obj.get(6));
				loc.setTime((Long) obj.get(7));

				Timber.d(name + " asked for something from cache: " + loc.toString());
				return loc;
			}
		} catch (final Exception e) {}
		return null;
	}
}
