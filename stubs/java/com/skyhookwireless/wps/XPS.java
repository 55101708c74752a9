package com.skyhookwireless.wps;

import android.content.Context;

/**
 * Stand-in for Skyhook's hybrid positioning client. Its location server can't be had: registering
 * and locating each answer WPS_ERROR_SERVER_UNAVAILABLE and then done(), on a background thread as
 * the client does.
 */
public class XPS {
    private final Context context;

    public XPS(Context context) {
        this.context = context;
    }

    public void setTiling(String dir, long maxDataSizePerSession, long maxDataSizeTotal, Object listener) {
    }

    public void registerUser(WPSAuthentication auth, WPSAuthentication newUser, final RegistrationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.handleError(WPSReturnCode.WPS_ERROR_SERVER_UNAVAILABLE);
                callback.done();
            }
        }).start();
    }

    public void getLocation(WPSAuthentication auth, WPSStreetAddressLookup lookup, final WPSLocationCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.handleError(WPSReturnCode.WPS_ERROR_SERVER_UNAVAILABLE);
                callback.done();
            }
        }).start();
    }
}
