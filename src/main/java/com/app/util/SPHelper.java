/*
 * Reads typed values through AppPreferences and copies them over from a SharedPreferencesStore the
 * first time a key is read. Each getter checks AppPreferences for the key, and if the key is there
 * that value wins. Otherwise the value is read from the passed store and written into
 * AppPreferences, so every later read of that key comes from AppPreferences and the store is no
 * longer consulted. The put methods write only to AppPreferences.
 */
package com.app.util;

import com.app.common.sp.SharedPreferencesStore;
import app.prefs.AppPreferences;
import app.context.AppState;

public class SPHelper {

    /**
     * A null store returns defValue and copies nothing. When the store lacks the key, defValue
     * itself is copied, and a different default passed on a later call is then ignored because the
     * key now exists.
     */
    public static boolean getBoolean(SharedPreferencesStore mmkvStore, String key, boolean defValue) {
        if (null == mmkvStore) {
            return defValue;
        }
        boolean boolValue;
        if (AppPreferences.initInstance(AppState.getApplication()).hasKey(key)) {
            boolValue = AppPreferences.initInstance(AppState.getApplication()).getBoolean(key, defValue);
        } else {
            boolValue = mmkvStore.getBoolean(key, defValue);
            // Because of this copy, the else branch runs only once per key.
            putBoolean(key, boolValue);
        }
        return boolValue;
    }

    /**
     * Same lookup-and-copy pattern as getBoolean.
     */
    public static float getFloat(SharedPreferencesStore mmkvStore, String key, float defValue) {
        if (null == mmkvStore) {
            return defValue;
        }
        float floatValue;
        if (AppPreferences.initInstance(AppState.getApplication()).hasKey(key)) {
            floatValue = AppPreferences.initInstance(AppState.getApplication()).getFloat(key, defValue);
        } else {
            floatValue = mmkvStore.getFloat(key, defValue);
            putFloat(key, floatValue);
        }
        return floatValue;
    }

    /**
     * Same lookup-and-copy pattern as getBoolean.
     */
    public static int getInt(SharedPreferencesStore mmkvStore, String key, int defValue) {
        if (null == mmkvStore) {
            return defValue;
        }
        int intValue;
        if (AppPreferences.initInstance(AppState.getApplication()).hasKey(key)) {
            intValue = AppPreferences.initInstance(AppState.getApplication()).getInt(key, defValue);
        } else {
            intValue = mmkvStore.getInt(key, defValue);
            putInt(key, intValue);
        }
        return intValue;
    }

    /**
     * Same lookup-and-copy pattern as getBoolean.
     */
    public static long getLong(SharedPreferencesStore mmkvStore, String key, long defValue) {
        if (null == mmkvStore) {
            return defValue;
        }
        long longValue;
        if (AppPreferences.initInstance(AppState.getApplication()).hasKey(key)) {
            longValue = AppPreferences.initInstance(AppState.getApplication()).getLong(key, defValue);
        } else {
            longValue = mmkvStore.getLong(key, defValue);
            putLong(key, longValue);
        }
        return longValue;
    }

    /**
     * Same pattern. A null value read from the store is passed on to putString as it is.
     */
    public static String getString(SharedPreferencesStore mmkvStore, String key, String defValue) {
        if (null == mmkvStore) {
            return defValue;
        }
        String stringValue;
        if (AppPreferences.initInstance(AppState.getApplication()).hasKey(key)) {
            stringValue = AppPreferences.initInstance(AppState.getApplication()).getString(key, defValue);
        } else {
            stringValue = mmkvStore.getString(key, defValue);
            putString(key, stringValue);
        }
        return stringValue;
    }

    /**
     * Writes go only to AppPreferences. The store keeps its older value, which no getter reads
     * once the key exists here.
     */
    public static void putBoolean(String key, boolean value) {
        AppPreferences.initInstance(AppState.getApplication()).putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        AppPreferences.initInstance(AppState.getApplication()).putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        AppPreferences.initInstance(AppState.getApplication()).putInt(key, value);
    }

    public static void putLong(String key, long value) {
        AppPreferences.initInstance(AppState.getApplication()).putLong(key, value);
    }

    public static void putString(String key, String value) {
        AppPreferences.initInstance(AppState.getApplication()).putString(key, value);
    }

}
