package com.skyhookwireless.wps;

/** Stand-in for Skyhook's user registration callback. */
public interface RegistrationCallback {
    void handleSuccess();

    WPSContinuation handleError(WPSReturnCode error);

    void done();
}
