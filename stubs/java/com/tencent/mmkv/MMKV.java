package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for MMKV (com.tencent:mmkv-static), whose native library cannot load on the JVM. Each
 * MMKV id is one platform SharedPreferences file "mmkv.<id>" of the running application, apart from
 * the app's own SharedPreferences of that name (which callers import and then clear); values are
 * written at once (apply), byte arrays as Base64 strings.
 */
public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    private static final String DEFAULT_ID = "mmkv.default";

    public interface LibLoader {
        void loadLibrary(String libName);
    }

    private static String rootDir;
    private static MMKVHandler handler;
    private static MMKVLogLevel logLevel = MMKVLogLevel.LevelInfo;

    private final SharedPreferences prefs;

    private MMKV(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** Nothing native to load; remembers the root directory as MMKV does and returns it. */
    public static String initialize(String rootDir, LibLoader loader) {
        MMKV.rootDir = rootDir;
        return rootDir;
    }

    public static void setLogLevel(MMKVLogLevel level) {
        logLevel = level;
    }

    public static void registerHandler(MMKVHandler handler) {
        MMKV.handler = handler;
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String mmapID, int mode) {
        int prefsMode = mode == MULTI_PROCESS_MODE ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
        return new MMKV(application().getSharedPreferences("mmkv." + mmapID, prefsMode));
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("MMKV: no application context", e);
        }
    }

    /** Copies every entry of the given preferences; returns how many were copied. */
    @SuppressWarnings("unchecked")
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        if (all == null) {
            return 0;
        }
        SharedPreferences.Editor editor = prefs.edit();
        int count = 0;
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (key == null || value == null) {
                continue;
            }
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Set) {
                editor.putStringSet(key, (Set<String>) value);
            } else {
                continue;
            }
            count++;
        }
        editor.apply();
        return count;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public byte[] decodeBytes(String key) {
        String value = prefs.getString(key, null);
        return value == null ? null : Base64.decode(value, Base64.NO_WRAP);
    }

    public double decodeDouble(String key, double defaultValue) {
        return prefs.contains(key)
                ? Double.longBitsToDouble(prefs.getLong(key, 0L)) : defaultValue;
    }

    public float decodeFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public String decodeString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean encode(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return true;
    }

    public boolean encode(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return true;
    }

    public boolean encode(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return true;
    }

    public boolean encode(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return true;
    }

    public boolean encode(String key, double value) {
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        return true;
    }

    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
        } else {
            prefs.edit().putString(key, value).apply();
        }
        return true;
    }

    public boolean encode(String key, byte[] value) {
        if (value == null) {
            removeValueForKey(key);
        } else {
            prefs.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        }
        return true;
    }

    public SharedPreferences.Editor remove(String key) {
        removeValueForKey(key);
        return prefs.edit();
    }

    public void removeValueForKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
