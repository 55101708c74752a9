package com.quarenor.system.activity;

import android.app.Application;
import android.os.Build;

/**
 * Registers activity lifecycle callbacks with the application; before Ice Cream Sandwich, which
 * has no application callbacks, with the MainLifecycleDispatcher, which the activities feed.
 */
public final class ApplicationHelper {

    public static final boolean PRE_ICS = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    private ApplicationHelper() {
    }

    public static void registerActivityLifecycleCallbacks(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        if (PRE_ICS) {
            MainLifecycleDispatcher.get().registerActivityLifecycleCallbacks(callbacks);
        } else {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }
}
