/*
 * Holds static paging settings and a switch that gates error and info logging under the PagerGrid
 * tag.
 */
package com.cmcm.cmlive.activity;

import android.util.Log;

public class PagerConfig {
    public static int pageSize = 1000;
    public static float pageVelocity = 60.0f;

    /**
     * Defaults to false, so both log methods do nothing until it is set.
     */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static int getPageSize() {
        return pageSize;
    }

    public static float getPageVelocity() {
        return pageVelocity;
    }

    public static void logError(String str) {
        if (!isEnabled()) {
            return;
        }
        Log.e("PagerGrid", str);
    }

    public static void logInfo(String str) {
        if (!isEnabled()) {
            return;
        }
        Log.i("PagerGrid", str);
    }
}
