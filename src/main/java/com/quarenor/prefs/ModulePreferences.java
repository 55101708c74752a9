package com.quarenor.prefs;

import net.grandcentrix.tray.core.ItemNotFoundException;

/**
 * One named store of preferences (app, user, auth) on the device.
 */
public interface ModulePreferences {
    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    /** Throws when nothing is stored under the key. */
    String getString(String key) throws ItemNotFoundException;

    String getString(String key, String defaultValue);

    boolean put(String key, boolean value);

    boolean put(String key, int value);

    boolean put(String key, String value);

    boolean remove(String key);

    boolean wipe();
}
