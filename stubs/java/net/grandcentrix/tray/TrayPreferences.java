package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

import net.grandcentrix.tray.core.ItemNotFoundException;
import net.grandcentrix.tray.core.SharedPreferencesImport;

/**
 * Stand-in for Tray's TrayPreferences (net.grandcentrix.tray, not served by the registry): one
 * named, versioned preference module, kept here in a SharedPreferences file of the application
 * ("tray_" + module). A new module runs onCreate once; a module stored under an older version runs
 * onUpgrade.
 */
public class TrayPreferences {
    private static final String VERSION_KEY = "__tray_version";

    private final Context context;
    private final SharedPreferences preferences;

    public TrayPreferences(Context context, String module, int version) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
        int stored = preferences.getInt(VERSION_KEY, 0);
        if (stored == 0) {
            onCreate(version);
        } else if (stored < version) {
            onUpgrade(stored, version);
        }
        if (stored != version) {
            preferences.edit().putInt(VERSION_KEY, version).apply();
        }
    }

    protected void onCreate(int initialVersion) {
    }

    protected void onUpgrade(int oldVersion, int newVersion) {
    }

    public Context getContext() {
        return context;
    }

    /** Copies each import's value into this module, and drops it from its old store. */
    public void migrate(SharedPreferencesImport... imports) {
        for (SharedPreferencesImport migration : imports) {
            if (migration.shouldMigrate()) {
                put(migration.getTrayKey(), migration.getData());
                migration.onPostMigrate();
            }
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(String key) throws ItemNotFoundException {
        if (!preferences.contains(key)) {
            throw new ItemNotFoundException("Value for key <" + key + "> not found");
        }
        return preferences.getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean put(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean put(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean remove(String key) {
        return preferences.edit().remove(key).commit();
    }

    /** Removes every value of the module; its version stays. */
    public boolean wipe() {
        int version = preferences.getInt(VERSION_KEY, 0);
        return preferences.edit().clear().putInt(VERSION_KEY, version).commit();
    }
}
