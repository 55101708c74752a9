/*
 * Callback for an expired token with its code and message, or for a blocked user.
 */
package com.cmcm.livesdk;

public interface TokenCallback {
    void onTokenExpire(String token, int code, String message);

    void onUserBlocked();
}
