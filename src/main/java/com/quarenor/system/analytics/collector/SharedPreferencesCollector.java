package com.quarenor.system.analytics.collector;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * For crash reports: the entries of a preferences file, one "key=value" line each.
 */
public final class SharedPreferencesCollector {

    private SharedPreferencesCollector() {
    }

    public static String collect(Context context, SharedPreferences preferences) {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            result.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return result.append('\n').toString();
    }
}
