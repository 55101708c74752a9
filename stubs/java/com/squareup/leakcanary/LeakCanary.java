// Stand-in for LeakCanary (com.squareup.leakcanary, not served by the registry): a debugging tool
// that watches for leaked activities; here nothing is watched and no analyzer process exists.
package com.squareup.leakcanary;

import android.app.Application;
import android.content.Context;

public final class LeakCanary {
    private LeakCanary() {
    }

    public static boolean isInAnalyzerProcess(Context context) {
        return false;
    }

    public static void install(Application application) {
    }
}
