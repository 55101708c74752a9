package com.quarenor.util.activity;

import android.app.Application;

/**
 * Registers the app's activity lifecycle callbacks with the application.
 */
public class ApplicationHelper {

    public static void registerActivityLifecycleCallbacks(Application application,
            ActivityLifecycleCallbacksCompat callbacks) {
        application.registerActivityLifecycleCallbacks(callbacks);
    }
}
