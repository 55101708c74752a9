/*
 * Records which process and thread the app runs in and offers checks against them.
 * recordProcessName must run first, on the thread that later counts as the UI thread. Until then
 * uiThread is null, so checkUiThread throws, and isMainProcess is false, so checkUiProcess throws.
 */
package com.cm.crash;

import android.util.Log;

public class RuntimeCheck {
    public static String crashProcessSuffix = ":crash.feedback";
    public static boolean isCrashProcess = false;
    public static boolean isLeakProcess = false;
    public static String leakProcessSuffix = ":leak";
    public static boolean isLiveProcess = false;
    public static String liveProcessName = "com.cmcm.live:QALSERVICE";
    public static boolean isMainProcess = false;
    public static boolean isWatchProcess = false;
    public static String watchProcessSuffix = ":watch";
    public static Thread uiThread;

    /**
     * Sets one flag, taking the first substring that matches in the order crash, live, watch,
     * leak, else main; a name matching several gets only the first. Flags are never cleared, so
     * calls with different names can set more than one.
     */
    public static void recordProcessName(final String processName) {
        Log.d("process_name","process_name="+processName);
        uiThread = Thread.currentThread();
        if (processName.contains(crashProcessSuffix)) {
            isCrashProcess=true;
        }else if (processName.contains(liveProcessName)) {
            isLiveProcess=true;
        }else if (processName.contains(watchProcessSuffix)) {
            isWatchProcess=true;
        }else if (processName.contains(leakProcessSuffix)) {
            isLeakProcess=true;
        }else {
            isMainProcess=true;
        }
    }


    public static void checkUiThread() {
        if (Thread.currentThread() != uiThread) {
            throw new RuntimeException("Must run in UI Thread");
        }
    }

    public static void checkUiProcess() {
        if (!isMainProcess) {
            throw new RuntimeException("Must run in UI Process");
        }
    }

    public static boolean isUiThread() {
        return Thread.currentThread() == uiThread;
    }
    public static boolean isMainProcessRunning() {
        return isMainProcess;
    }
}
