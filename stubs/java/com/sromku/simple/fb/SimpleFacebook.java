/* Stand-in for the simple-fb library (com.sromku:simple-fb, not served): Facebook sign-in can not be had here. */
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Intent;

import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPhotosListener;

/**
 * Sign-in and photo requests answer at once that Facebook is not available; log out succeeds.
 */
public class SimpleFacebook {

    static final String UNAVAILABLE = "Facebook is not available";

    private static SimpleFacebookConfiguration configuration;

    private SimpleFacebook() {
    }

    public static void setConfiguration(SimpleFacebookConfiguration config) {
        configuration = config;
    }

    public static SimpleFacebook getInstance(Activity activity) {
        return new SimpleFacebook();
    }

    public void login(OnLoginListener listener) {
        if (listener != null) listener.onFail(UNAVAILABLE);
    }

    public void logout(OnLogoutListener listener) {
        if (listener != null) listener.onLogout();
    }

    public void getPhotos(OnPhotosListener listener) {
        if (listener != null) listener.onFail(UNAVAILABLE);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
