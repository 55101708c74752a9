package com.quarenor.config;

/**
 * Settings of the installation, kept on the device.
 */
public interface LocalAppConfig {

    boolean hasAlreadyRunThisVersion(int appVersion);

    void setRunThisVersionForFirstTime(int appVersion);

    /** Forgets the stored download addresses (translations, rules), so they are fetched again. */
    void resetDownloadUrls();
}
