package com.quarenor.config;

/**
 * Settings of the logged-in user, kept on the device.
 */
public interface LocalUserConfig {

    /** Forgets the user's stored download addresses, so they are fetched again. */
    void resetDownloadUrls();

    /** Keeps the device's push registration token. */
    void storeNewGcmRegId(String token);
}
