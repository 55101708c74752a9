// Stand-in for Play Core's MissingSplitsManagerFactory (com.google.android.play:core is not served).
package com.google.android.play.core.missingsplits;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Builds a MissingSplitsManager that reads the split names the package manager lists for the app:
 * an install made of the base APK alone (no split names) misses none.
 */
public class MissingSplitsManagerFactory {

    public static MissingSplitsManager create(final Context context) {
        return new MissingSplitsManager() {
            @Override
            public boolean isMissingRequiredSplits() {
                ApplicationInfo info = context.getApplicationInfo();
                String[] required = info.splitNames;
                String[] present = info.splitSourceDirs;
                int need = required == null ? 0 : required.length;
                int have = present == null ? 0 : present.length;
                return have < need;
            }
        };
    }
}
