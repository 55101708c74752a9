/*
 * Reads settings with a move-over step: if ServiceConfigManager already has the key, its value
 * wins. Otherwise the value is read from the given SharedPreferencesStore and written into
 * ServiceConfigManager before it is returned. Each getter follows this pattern for its type, and
 * the put methods write only to ServiceConfigManager.
 */
package com.cmcm.util;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.common.sp.SharedPreferencesStore;
import com.cm.crash.ServiceConfigManager;

public class SPHelper {

    public static int getInt(SharedPreferencesStore store, String key, int defValue) {
        // A null store returns defValue without consulting ServiceConfigManager, even when that
        // holds the key.
        if (store == null) {
            return defValue;
        }

        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).containsKey(key)) { //切换为服务中心
            return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getInt2(key, defValue);
        } else {
            // When the store also lacks the key, defValue itself is written across. For example,
            // getInt(store, "k", 5) returns 5 and stores 5 in ServiceConfigManager, so later reads
            // no longer use the passed default once ServiceConfigManager reports the key.
            int value = store.getInt(key, defValue);
            putInt(key, value);

            return value;
        }
    }

    /**
     * Writes only to ServiceConfigManager; the SharedPreferencesStore copy is left as it was.
     */
    public static void putLong(String key, long value) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLongValue(key, value);
    }

    public static long getLong(SharedPreferencesStore store, String key, long defValue) {
        if (store == null) {
            return defValue;
        }

        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).containsKey(key)) { //切换为服务中心
            return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLongValue(key, defValue);
        } else {
            long value = store.getLong(key, defValue);
            putLong(key, value);

            return value;
        }
    }

    public static String getString(SharedPreferencesStore store, String key, String defValue) {
        if (store == null) {
            return defValue;
        }

        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).containsKey(key)) { //切换为服务中心
            return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getStringValue(key, defValue);
        } else {
            String value = store.getString(key, defValue);
            putString(key, value);

            return value;
        }
    }

    public static boolean getBoolean(SharedPreferencesStore store, String key, boolean defValue) {
        if (store == null) {
            return defValue;
        }

        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).containsKey(key)) { //切换为服务中心
            return ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getBooleanValue(key, defValue);
        } else {
            boolean value = store.getBoolean(key, defValue);
            putBoolean(key, value);

            return value;
        }
    }

    public static void putString(String key, String value) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setStringValue(key, value);
    }

    public static void putInt(String key, int value) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setIntValue(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setBooleanValue(key, value);
    }

}
