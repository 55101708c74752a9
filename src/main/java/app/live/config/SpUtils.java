package app.live.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppState;

/**
 * One SharedPreferences file of the application, by name (the download cleaner keeps its last
 * shrink time in "download_file").
 */
public class SpUtils {
    private final SharedPreferences prefs;

    private SpUtils(String name) {
        prefs = AppState.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SpUtils getInstance(String name) {
        return new SpUtils(name);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong3(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
