/*
 * Reports whether the context's current resource configuration is in landscape orientation.
 */
package com.app.util;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigurationHelper {
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
