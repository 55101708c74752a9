/*
 * Holds one process-wide implementation of the host-app services the report code needs, such as
 * files, headers, network state, randomness, stored longs and time. The host registers it with
 * setInstance before any caller uses getInstance.
 */
package com.cm.kinfoc.base;

import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * Interface to get some information (more important) which is for the report
 */
public abstract class InfocCommonBase {
    public static InfocCommonBase mInstance;
    public static boolean initialized;

    public static void setInstance(InfocCommonBase infocVirtualBase) {
        // Set even when the argument is null, so initialized being true does not mean getInstance
        // will succeed.
        initialized = true;
        mInstance = infocVirtualBase;
    }

    public static InfocCommonBase getInstance() {
        // Fails fast with a RuntimeException instead of returning null when nothing was
        // registered.
        if (mInstance == null) {
            throw new RuntimeException("Virtual Commmon Base is null");
        }

        return mInstance;
    }

    public abstract void setLastReportTime(long time);

    public abstract File getFilesDir();

    public abstract Application getApplication();

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getExtraParams();

    public abstract boolean isMainProcess();

    public abstract void flushCache();

    public abstract String getFileMd5(File file);

    public abstract boolean isWifiConnected();

    public abstract boolean uploadFile(String key, File file, boolean test);

    public abstract double random();

    public abstract int randomInRange(int min, int max);

    public abstract int getPid();

    public abstract int getVersionCode2();

    public abstract boolean isDebug();

    public abstract int getSampleRate(int level);

    public abstract void setReportEnabled(boolean enabled);

    public abstract String readStreamToString(InputStream inputStream);

    public abstract boolean toggleReport(boolean streamToString);

    public abstract long getStoredLong(String key);

    public abstract void putLongValue(String key, long value);

    public abstract double getBatteryLevel();

    public abstract long getCurrentTime();
}
