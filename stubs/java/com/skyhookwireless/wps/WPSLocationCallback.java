package com.skyhookwireless.wps;

/** Stand-in for Skyhook's location callback. */
public interface WPSLocationCallback {
    void handleWPSLocation(WPSLocation location);

    WPSContinuation handleError(WPSReturnCode error);

    void done();
}
