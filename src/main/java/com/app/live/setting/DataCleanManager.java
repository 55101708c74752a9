/*
 * Gathers the app's internal and external storage directory paths as strings and keeps them in
 * allPaths, a fixed-order array of six entries.
 */
package com.app.live.setting;

import android.content.Context;
import android.os.Environment;

import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.Env;

public class DataCleanManager {

    public String cacheDirPath = "";
    public String databasesPath = "";
    public String sharedPrefsPath = "";
    public String filesDirPath = "";
    public String externalCachePath = "";
    public String externalFilesPath = "";

    public String[] allPaths = null;

    public DataCleanManager() {
        this.initPaths();
        // Built after initPaths so it holds the filled values. The external entries stay "" when
        // storage is not mounted or has no external cache directory.
        this.allPaths = new String[]{this.cacheDirPath, this.databasesPath, this.sharedPrefsPath, this.filesDirPath, this.externalCachePath, this.externalFilesPath};
    }

    public void initPaths() {
        Context application = ApplicationDelegate.getApplication().getApplicationContext();
        //内存路径获取
        cacheDirPath = application.getCacheDir().toString();
        // Databases and shared preferences are built from a fixed /data/data/ prefix and the
        // package name instead of being asked from the Context.
        databasesPath = "/data/data/" + Env.getPkgName() + "/databases";
        sharedPrefsPath = "/data/data/" + Env.getPkgName() + "/shared_prefs";
        filesDirPath = application.getFilesDir().toString();
        //外存路径获取
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && application.getExternalCacheDir() != null) {
            externalCachePath = application.getExternalCacheDir().toString();
            //获取SDcard的路径
            String sdCardPath = externalCachePath.replace("cache", "");
            externalFilesPath = sdCardPath + "files";
        }
    }
}
