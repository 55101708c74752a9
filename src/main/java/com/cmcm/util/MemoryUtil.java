package com.cmcm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.cm.common.runtime.ApplicationDelegate;

/**
 * Reads this process's memory use from ActivityManager.
 */
public class MemoryUtil {

    /**
     * Returns the total PSS in kilobytes for the current pid, or 0 when the service or its data is
     * unavailable.
     */
    public static int getTotalPssMemory() {
        ActivityManager manager = (ActivityManager) ApplicationDelegate.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            Debug.MemoryInfo[] memInfo = manager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
            if (memInfo != null && memInfo.length > 0) {
                return memInfo[0].getTotalPss();
            }
        }
        return 0;
    }
}
