package com.quarenor.prefs;

/**
 * One named store of preferences (app, user, auth) on the device.
 */
public interface ModulePreferences {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    /** Throws when nothing is stored under the key. */
    String getString(String key) throws Exception;

    String getString(String key, String defaultValue);

    boolean put(String key, boolean value);

    boolean put(String key, int value);

    boolean put(String key, String value);

    boolean remove(String key);

    void wipe();
}
