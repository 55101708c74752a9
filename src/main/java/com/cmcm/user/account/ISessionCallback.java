/*
 * Lets the session layer read the user id and token, report result codes for a request URL, and
 * hear when the token changes.
 */
package com.cmcm.user.account;

public interface ISessionCallback {
    boolean handleResultCode(String requestUrl, int errorCode, String errorMessage);
    String getUserId();
    String getSessionToken();
    void onSessionChanged(String token, boolean bForce);
}
