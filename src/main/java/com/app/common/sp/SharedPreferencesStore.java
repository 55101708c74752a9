/*
 * Wraps one MMKV instance behind a SharedPreferences-style get/put API and sets up MMKV's native
 * library and storage root. initialize must run first, because the factories call MMKV.mmkvWithID
 * or MMKV.defaultMMKV, which need MMKV.initialize to have been called. The WithMigration factories
 * copy an existing SharedPreferences file into the MMKV instance through migratePreferences. That
 * method clears the old file only when every entry was imported. The static rootDirectory is the
 * only state shared across calls; initMMKV sets it.
 */
package com.app.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.app.common.runtime.ApplicationDelegate;
import com.getkeepsafe.relinker.ApkLibraryInstaller;
import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.io.File;
import java.util.Map;

public class SharedPreferencesStore {
    public static final String TAG = "SharedPreferencesStore";
    /**
     * Backing store; each accessor below delegates straight to it with no caching or type checks
     * of its own.
     */
    public MMKV mmkv;
    /**
     * Set by initMMKV only after MMKV.initialize returns, so it stays null when initialization
     * never succeeded, and the debug logs in initialize then print null.
     */
    public static String rootDirectory;

    public SharedPreferencesStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    /**
     * Copies every entry of preferences into mmkv. A null or empty map returns early, so nothing
     * is cleared or reported. Example: 5 old entries and 5 imported clears the old file; 5 old and
     * 3 imported keeps the old file and logs and traces both counts, so the next migrating call
     * tries the whole import again.
     */
    public static void migratePreferences(MMKV mmkv, SharedPreferences preferences, String name) {
        if (preferences.getAll() == null || preferences.getAll().size() == 0) {
            return;
        }

        int oldCount = preferences.getAll().size();
        int importCount = mmkv.importFromSharedPreferences(preferences);
        if (importCount > 0 && oldCount == importCount) {
            preferences.edit().clear().apply();
        }

        if (oldCount != importCount) {
            ApplicationDelegate.log(TAG + " SharedPreferences 迁移失败, name=" + name);
            String logString = "name=" + name + ", old size=" + oldCount + ", import size=" + importCount;
            ApplicationDelegate.bugTrace(3000, 0, logString);
        }
    }

    public static SharedPreferencesStore getByName(String name) {
        MMKV mmkv = MMKV.mmkvWithID(name);
        return new SharedPreferencesStore(mmkv);
    }

    /**
     * Migrates on every call, not just the first; after a full import the source file is empty, so
     * later calls return from migratePreferences at once.
     */
    public static SharedPreferencesStore getByNameWithMigration(Context context, String name) {
        MMKV mmkv = MMKV.mmkvWithID(name);
        importFromSharePreferences(mmkv, context, name);
        return new SharedPreferencesStore(mmkv);
    }

    public static SharedPreferencesStore getGlobal() {
        MMKV mmkv = MMKV.defaultMMKV();
        return new SharedPreferencesStore(mmkv);
    }

    public static SharedPreferencesStore getGlobalWithMigration(Context context) {
        MMKV mmkv = MMKV.defaultMMKV();
        importFromDefaultSharePreferences(mmkv, context);
        return new SharedPreferencesStore(mmkv);
    }

    public static SharedPreferencesStore getMultiProcessByName(String name) {
        // Multi-process mode lets other processes of the app open the same MMKV file.
        MMKV mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        return new SharedPreferencesStore(mmkv);
    }

    public static SharedPreferencesStore getMultiProcessByNameWithMigration(Context context, String name) {
        MMKV mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
        importFromSharePreferencesMultiProcess(mmkv, context, name);
        return new SharedPreferencesStore(mmkv);
    }

    /**
     * A null context skips migration but the caller still gets a usable store; the name passed on
     * is only a label for failure reports, matching the file name Android uses for default
     * preferences.
     */
    public static void importFromDefaultSharePreferences(MMKV mmkv, Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        migratePreferences(mmkv, sharedPreferences, context.getPackageName() + "_preferences");
    }

    public static void importFromSharePreferences(MMKV mmkv, Context context, String name) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        migratePreferences(mmkv, sharedPreferences, name);
    }

    public static void importFromSharePreferencesMultiProcess(MMKV mmkv, Context context, String name) {
        if (context == null) {
            return;
        }
        // MODE_MULTI_PROCESS asks the platform to reload the file if another process changed it,
        // so the import sees the latest entries.
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        migratePreferences(mmkv, sharedPreferences, name);
    }

    /**
     * If MMKV's native library fails to link, any copy in the private "lib" directory is deleted.
     * The library is then extracted from the APK for the device ABIs, loaded by absolute path, and
     * initMMKV is retried. Exceptions during this recovery are logged.
     */
    public static void initialize(Context context) {
        try {
            initMMKV(context);
            Log.d(TAG, " MMKV 正常=" + rootDirectory);
        } catch (UnsatisfiedLinkError e) {
            try {
                // Builds the platform file name for the library, such as libmmkv.so, used for both
                // the stale copy and the freshly extracted one.
                String mmkvSoName = System.mapLibraryName("mmkv");
                File libDir = context.getDir("lib", Context.MODE_PRIVATE);

                File mmkvSoFile = new File(libDir, mmkvSoName);
                // Deleting first makes installLibrary write a new file instead of reusing a
                // damaged copy; delete simply returns false when there is nothing to remove.
                mmkvSoFile.delete();
                // force() makes ReLinker extract again rather than trust an earlier extraction.
                ReLinkerInstance reLinker = ReLinker.force();
                reLinker.loadLibrary(context, "mmkv");
                String[] supportedABIs = null;
                // SUPPORTED_ABIS exists only from API 21; older devices offer just the primary and
                // secondary ABI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    supportedABIs = Build.SUPPORTED_ABIS;
                } else {
                    supportedABIs = new String[]{Build.CPU_ABI, Build.CPU_ABI2};
                }
                new ApkLibraryInstaller().installLibrary(context, supportedABIs, mmkvSoName, mmkvSoFile, reLinker);
                // System.load needs an absolute path, unlike System.loadLibrary, which takes the
                // short name.
                System.load(mmkvSoFile.getAbsolutePath());
                initMMKV(context);
                Log.d(TAG, " MMKV UnsatisfiedLinkError=" + rootDirectory);
            } catch (Exception e2) {
                Log.e(TAG, " MMKV recovery failed", e2);
                ApplicationDelegate.log(TAG + " MMKV recovery failed: " + e2);
            }
        }
        Log.d(TAG, " MMKV root directory=" + rootDirectory);
    }

    public static void initMMKV(Context context) {
        // Storage root is the mmkv folder inside the app's private files directory.
        String root = context.getFilesDir().getAbsolutePath() + "/mmkv";
        MMKV.initialize(root, new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                // Exceptions from ReLinker are logged and dropped, but an UnsatisfiedLinkError is
                // an Error and reaches initialize, which starts recovery.
                try {
                    ReLinker.loadLibrary(context, libName);
                } catch (Exception e) {
                    Log.d(TAG, " error =" + e.getMessage());
                }
            }
        });
        rootDirectory = root;
        // With this level only warnings and errors reach mmkvLog below.
        MMKV.setLogLevel(MMKVLogLevel.LevelWarning);
        MMKV.registerHandler(new MMKVHandler() {

            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmkvId) {
                return MMKVRecoverStrategic.OnErrorDiscard;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmkvId) {
                return MMKVRecoverStrategic.OnErrorDiscard;
            }

            @Override
            public boolean wantLogRedirecting() {
                // Returning true sends MMKV's native log output to mmkvLog instead of MMKV's own
                // logging.
                return true;
            }

            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String func, String message) {
                String log = "<" + file + ":" + line + "::" + func + "> " + message;
                // Info and debug messages are dropped; warnings and errors are forwarded to the
                // app log with their file, line and function.
                switch (level) {
                    case LevelInfo:
                        break;
                    case LevelDebug:
                        break;
                    case LevelWarning:
                        ApplicationDelegate.log(TAG + " redirect logging MMKV:" + log);
                        break;
                    case LevelError:
                        ApplicationDelegate.log(TAG + " redirect logging MMKV:" + log);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public boolean contains(String key) {
        return mmkv.contains(key);
    }

    public boolean containsKey(String key) {
        return mmkv.containsKey(key);
    }

    /**
     * Returns MMKV's own Editor implementation, so code written against SharedPreferences.Editor
     * keeps working.
     */
    public SharedPreferences.Editor edit() {
        return mmkv.edit();
    }

    public Map<String, ?> getAll() {
        return mmkv.getAll();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public byte[] getBytes(String key) {
        return mmkv.decodeBytes(key);
    }

    public double getDouble(String key, double defaultValue) {
        return mmkv.decodeDouble(key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {
        return mmkv.decodeFloat(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    public void put(String key, boolean value) {
        mmkv.encode(key, value);
    }

    public void remove(String key) {
        mmkv.remove(key);
    }

    public void removeForKey(String key) {
        mmkv.removeValueForKey(key);
    }

    public void removeForKeys(String[] arrKeys) {
        mmkv.removeValuesForKeys(arrKeys);
    }

    public void put(String key, int value) {
        mmkv.encode(key, value);
    }

    public void put(String key, long value) {
        mmkv.encode(key, value);
    }

    public void put(String key, float value) {
        mmkv.encode(key, value);
    }

    public void put(String key, double value) {
        mmkv.encode(key, value);
    }

    public void put(String key, String value) {
        mmkv.encode(key, value);
    }

    public void put(String key, byte[] value) {
        mmkv.encode(key, value);
    }
}
