package com.app.livesdk;

/**
 * Callback pair fired when the app enters the foreground or background.
 */
public interface OnAppStatusListener {
    void onAppForeground();

    void onAppBackground();
}
