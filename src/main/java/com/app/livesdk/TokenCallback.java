/*
 * Two session-failure hooks: token expiry with message, code and data, and a blocked user.
 */
package com.app.livesdk;

public interface TokenCallback {
	public void onTokenExpire(String errMsg, int code, String data);
    public void onUserBlocked();
}
