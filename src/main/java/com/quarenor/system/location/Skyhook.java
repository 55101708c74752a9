/*
 * Wraps an XPS client in a single shared instance that registers a user and then answers one
 * location request at a time. register() builds the client, sets up tile storage and starts
 * registration with credentials from the State configuration when that configuration enables
 * Skyhook, and with the default authentication otherwise. The registration callback records
 * success and, if registerAndGetLocation asked for it, runs getLocation for the waiting listener.
 * getLocation hands the listener to the location callback, which converts the result to an Android
 * Location or reports the provider temporarily unavailable, then clears the listener. The public
 * methods and both callbacks share the flags mIsRegistered, mIsLookingUp and
 * mGetLocationAfterRegistration.
 */
package com.quarenor.system.location;

import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;

import com.quarenor.system.storage.file.FileStorage;
import com.skyhookwireless.wps.RegistrationCallback;
import com.skyhookwireless.wps.WPSAuthentication;
import com.skyhookwireless.wps.WPSContinuation;
import com.skyhookwireless.wps.WPSLocation;
import com.skyhookwireless.wps.WPSLocationCallback;
import com.skyhookwireless.wps.WPSReturnCode;
import com.skyhookwireless.wps.WPSStreetAddressLookup;
import com.skyhookwireless.wps.XPS;
import com.midelin.statemachine.StateMachine;
import com.quarenor.app.TwooApp;
import com.quarenor.system.state.State;

import java.io.File;

public enum Skyhook {
	INSTANCE;

	// SKYHOOK =========================================================================================================

	private static final String TILING_PATH = "SKYHOOKTILES";
	/**
	 * Tile storage limit passed to setTiling: 2048*1000 = 2,048,000.
	 */
	private static final int MAX_STORAGE = 2048*1000;
	public static final String PROVIDER = "SKYHOOK";

	private XPS mXPS;
	/**
	 * Default credentials, replaced in register() when the configuration enables Skyhook.
	 */
	private WPSAuthentication mWPSAuthentication = new WPSAuthentication("YOUR_SKYHOOK_USER", "YOUR_SKYHOOK_REALM");
	private final SkyhookRegistrationCallback mRegistrationCallback = new SkyhookRegistrationCallback();
	private boolean mIsRegistered;
	/**
	 * Set by registerAndGetLocation so that done() in the registration callback starts the
	 * deferred lookup; cleared when a lookup finishes.
	 */
	private boolean mGetLocationAfterRegistration;
	private LocationListener mCurrentListener;

	/**
	 * While a lookup is running, getLocation refuses new requests with onProviderDisabled.
	 */
	private boolean mIsLookingUp;

	private class SkyhookRegistrationCallback implements RegistrationCallback {

		@Override
		public void handleSuccess() {
			mIsRegistered = true;
		}

		@Override
		public WPSContinuation handleError(WPSReturnCode error) {
			// Errors do not stop registration; done() still runs and decides from mIsRegistered.
			return WPSContinuation.WPS_CONTINUE;
		}

		@Override
		public void done() {
			if(mIsRegistered && mGetLocationAfterRegistration){
				if(mCurrentListener != null){
					getLocation(mCurrentListener);
				}
			}
		}

	};

	WPSLocationCallback mLocationCallback = new WPSLocationCallback() {
		@Override
		public void done() {
			// Both flags are cleared here after success or error, so the next getLocation can
			// start.
			mIsLookingUp = false;
			mGetLocationAfterRegistration = false;
		}
		@Override
		public WPSContinuation handleError(WPSReturnCode error) {
			mCurrentListener.onStatusChanged(PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, new Bundle());
			mCurrentListener = null;
			return WPSContinuation.WPS_STOP;
		}
		@Override
		public void handleWPSLocation(WPSLocation location) {
			// The device clock overwrites the time before conversion, so the Location carries the
			// moment the result arrived.
			location.setTime(System.currentTimeMillis());
			Location convert = convertWPSLocation(location);
			mCurrentListener.onLocationChanged(convert);
			mCurrentListener = null;
		}
	};

	public void register() {
		mIsRegistered = false;
		mXPS = new XPS(TwooApp.getAppContext());

		File storageDir = FileStorage.getDirectory(TwooApp.getAppContext(), TILING_PATH);
		mXPS.setTiling(storageDir.getAbsolutePath(), 512000L, MAX_STORAGE, null);

		if(StateMachine.get(State.class).getConfiguration() != null && StateMachine.get(State.class).getConfiguration().isSkyhookEnabled()){
			mWPSAuthentication = new WPSAuthentication(StateMachine.get(State.class).getConfiguration().getSkyhookUser(), StateMachine.get(State.class).getConfiguration().getSkyhookRealm());
			mXPS.registerUser(mWPSAuthentication, null, mRegistrationCallback);
		}else{
			mXPS.registerUser(mWPSAuthentication, null, mRegistrationCallback);
		}
	}

	public void registerAndGetLocation(LocationListener listener){
		// If not yet registered, the listener waits and gets its location from the registration
		// callback's done().
		if(!mIsRegistered){
			mCurrentListener = listener;
			mGetLocationAfterRegistration = true;
			register();
		}else{
			getLocation(listener);
		}
	}

	public void getLocation(LocationListener listener){
		if(mIsRegistered && !mIsLookingUp){
			mCurrentListener = listener;
			mIsLookingUp = true;
			mXPS.getLocation(mWPSAuthentication, WPSStreetAddressLookup.WPS_LIMITED_STREET_ADDRESS_LOOKUP, mLocationCallback);
		}else{
			listener.onProviderDisabled(PROVIDER);
			// While a lookup is running the current listener is kept, and only the refused
			// listener is told the provider is disabled.
			if(!mIsLookingUp){
				mCurrentListener = null;
			}
		}
	}

	public Location getLastKnownLocation() {
		return null;
	}

	public boolean isIsRegistered() {
		return mIsRegistered;
	}

	/**
	 * A null input gives null; bearing, speed and HPE are narrowed to float, and HPE becomes the
	 * accuracy.
	 */
	private Location convertWPSLocation(WPSLocation wpsLocation){
		Location translatedLocation = null;

		if(wpsLocation != null){
			translatedLocation = new Location(PROVIDER);
			translatedLocation.setLatitude(wpsLocation.getLatitude());
			translatedLocation.setLongitude(wpsLocation.getLongitude());
			translatedLocation.setBearing((float)wpsLocation.getBearing());
			translatedLocation.setAltitude(wpsLocation.getAltitude());
			translatedLocation.setSpeed((float)wpsLocation.getSpeed());
			translatedLocation.setAccuracy((float)wpsLocation.getHPE());
			translatedLocation.setTime(wpsLocation.getTime());
		}

		return translatedLocation;
	}
}
