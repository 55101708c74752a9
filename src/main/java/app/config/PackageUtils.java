/*
 * Reports whether a package is installed by asking the PackageManager for its application info.
 * Any exception, including the not-found case, yields false, returned as a boxed Boolean.
 */
package app.config;

import android.content.pm.PackageManager;

import app.context.AppState;

public class PackageUtils {
    public static Boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = AppState.getApplication().getPackageManager();
        Boolean installed = false;
        try {
            packageManager.getApplicationInfo(packageName, 0);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

}
