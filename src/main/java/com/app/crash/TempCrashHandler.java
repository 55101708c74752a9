/*
 * Lazily creates one shared instance and computes the crash dump directory path the first time it
 * is requested, reusing it afterwards.
 */
package com.app.crash;

import android.content.pm.ApplicationInfo;

public class TempCrashHandler {

    public static TempCrashHandler mInstance;
    public static boolean mInitLogPath;
    public static String mLogPath;
    /**
     * isDebug reports false until these flags are assigned to include FLAG_DEBUGGABLE.
     */
    public static int mAppFlags;

    public synchronized static TempCrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new TempCrashHandler();
        }
        return mInstance;
    }


    public boolean isDebug() {
        return (mAppFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getLogPath() {
        if (!mInitLogPath) {
            mLogPath = Commons.getFileSavePath();
            // The path is the app's file save path followed by "dump/", computed once and then
            // cached.
            mLogPath += "dump/";
            mInitLogPath = true;
        }

        return mLogPath;
    }

}
