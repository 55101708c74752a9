package com.quarenor.system.analytics.collector;

import android.content.Context;

/**
 * For crash reports: the device configuration the app runs with (locale, screen, orientation...).
 */
public final class ConfigurationCollector {

    private ConfigurationCollector() {
    }

    public static String collectConfiguration(Context context) {
        return context.getResources().getConfiguration().toString();
    }
}
