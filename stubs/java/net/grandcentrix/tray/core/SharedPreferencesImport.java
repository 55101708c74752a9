package net.grandcentrix.tray.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Tray's SharedPreferencesImport (net.grandcentrix.tray, not served by the
 * registry): moves one value of a SharedPreferences file into a Tray module under a new key.
 */
public class SharedPreferencesImport {
    private final SharedPreferences preferences;
    private final String sharedPrefsKey;
    private final String trayKey;

    public SharedPreferencesImport(Context context, String sharedPrefsName, String sharedPrefsKey, String trayKey) {
        this.preferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        this.sharedPrefsKey = sharedPrefsKey;
        this.trayKey = trayKey;
    }

    public boolean shouldMigrate() {
        return preferences.contains(sharedPrefsKey);
    }

    public String getData() {
        Object value = preferences.getAll().get(sharedPrefsKey);
        return value == null ? null : value.toString();
    }

    public String getTrayKey() {
        return trayKey;
    }

    public void onPostMigrate() {
        preferences.edit().remove(sharedPrefsKey).apply();
    }
}
