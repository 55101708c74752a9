package com.skyhookwireless.wps;

/** Stand-in for Skyhook's user and realm credentials. */
public class WPSAuthentication {
    private final String username;
    private final String realm;

    public WPSAuthentication(String username, String realm) {
        this.username = username;
        this.realm = realm;
    }

    public String getUsername() { return username; }
    public String getRealm() { return realm; }
}
