package com.quarenor.system.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * The screens' and services' way to the app's event tracking: build gives the tracker the app's
 * context, and each event goes to TwooTracker, which sends them to the API in batches.
 */
public class Tracker {

    private static final Tracker TRACKER = new Tracker();

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void build(Context context) {
        TwooTracker.INSTANCE.setContext(context.getApplicationContext());
    }

    public void trackEvent(String category, String action, String label, int value) {
        TwooTracker.INSTANCE.trackEvent(category, action, label, value);
    }

    public void trackEvent(String category, HashMap<String, Object> properties) {
        TwooTracker.INSTANCE.trackEvent(category, properties);
    }
}
