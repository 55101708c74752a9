/*
 * Reports whether a package with the given name is installed by asking PackageManager for its
 * application info; any exception counts as not installed.
 */
package com.app.live.utils;

import android.content.pm.PackageManager;

import com.app.common.runtime.ApplicationDelegate;

public class AppInstallUtils {

    public static Boolean isAppInstall(String url) {
        Boolean hasInstalled;
        PackageManager pm = ApplicationDelegate.getApplication().getPackageManager();
        try {
            pm.getApplicationInfo(url, 0);
            hasInstalled = true;
        } catch (Exception e) {
            hasInstalled = false;
        }
        return hasInstalled;
    }
}
