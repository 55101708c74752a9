/* Stand-in for the simple-fb library (com.sromku:simple-fb, not served): Facebook sign-in can not be had here. */
package com.sromku.simple.fb.listeners;

public interface OnLogoutListener {
    void onLogout();
}
