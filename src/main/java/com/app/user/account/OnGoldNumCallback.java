package com.app.user.account;

/**
 * Told the user's gold balance once the host has fetched it.
 */
public interface OnGoldNumCallback {
    void onResult(String gold);
}
