/*
 * Gathers the app's data directories (cache, databases, shared preferences, files, and the
 * external cache and files directories) into allPaths. The array is filled once, in the
 * constructor.
 */
package com.cmcm.calvatra.setting;

import android.content.Context;
import android.os.Environment;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.Env;

public class DataCleanManager {
    public String cachePath = "";
    public String dbPath = "";
    public String prefsPath = "";
    public String filesPath = "";

    public String externalCachePath = "";
    public String externalFilesPath = "";

    public String[] allPaths;

    public DataCleanManager() {
        // initPaths must run first, because the array copies the strings held at that moment.
        initPaths();
        allPaths = new String[]{cachePath, dbPath, prefsPath, filesPath, externalCachePath, externalFilesPath};
    }

    public void initPaths() {
        Context ctx = ApplicationDelegate.getApplication().getApplicationContext();
        cachePath = ctx.getCacheDir().toString();
        // Built from the package name under /data/data instead of from a Context call.
        dbPath = "/data/data/" + Env.getPackageName() + "/databases";
        prefsPath = "/data/data/" + Env.getPackageName() + "/shared_prefs";
        filesPath = ctx.getFilesDir().toString();

        // The external paths stay "" unless external storage is mounted and its cache dir exists.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && ctx.getExternalCacheDir() != null) {
            externalCachePath = ctx.getExternalCacheDir().toString();
            // Removes every "cache" substring from the external cache path and appends "files".
            // For example, .../pkg/cache becomes .../pkg/files.
            externalFilesPath = externalCachePath.replace("cache", "") + "files";
        }
    }


}
