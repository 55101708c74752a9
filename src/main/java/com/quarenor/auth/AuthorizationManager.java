package com.quarenor.auth;

import com.quarenor.app.Credentials;

/**
 * Keeps the user's login credentials and the API token on the device.
 */
public interface AuthorizationManager {
    void deauthorize();

    boolean canTryAutoLogin();

    /** The stored credentials of the last login type, or null. */
    Credentials getCredentials();

    void clearApiToken();

    void setIsDoingReAuth(boolean state);

    boolean isDoingReAuth();

    String getApiToken();

    void setApiToken(String token);

    void authorizedTwooLoginCredentials(String email, String password);

    void authorizedFacebookLoginCredentials(String fbToken, int facebookLoginVersion);

    void authorizedLoginKeyCredentials(String lk, String rk);

    void authorizedReferrerCredentials(String lk, String rk);
}
