/*
 * Reports this process's total proportional set size (PSS) in kilobytes through ActivityManager,
 * or 0 when it cannot be read.
 */
package com.app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;

import app.context.AppState;

public class MemoryUtil {
    /**
     * 通过 Debug 得到 APP 使用的内存信息
     *
     * @return 总内存占用 (KB)
     */
    public static int myMemoryUsageInKB() {
        int totalMemory =0;
        ActivityManager activityManager = (ActivityManager) AppState.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            // Only this process's pid is queried, so element 0 is its MemoryInfo; a missing
            // service or an empty result leaves totalMemory at 0.
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
            if (memoryInfoArray != null && memoryInfoArray.length > 0) {
                totalMemory = memoryInfoArray[0].getTotalPss();
            }
        }
        return totalMemory;
    }
}
