package com.quarenor.auth;

/**
 * Ends the Facebook session when the user logs out.
 */
public interface FacebookManagerLogout {
}
