/*
 * Reads and caches the versionCode of the com.android.vending and com.google.android.gms packages
 * as strings, returning an empty string when unavailable.
 */
package com.app.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class FcmUtils {

    /**
     * An empty string means not read yet, so a failed lookup is tried again on the next call,
     * while a found value is cached for the process.
     */
    public static String gpVersion = "";
    public static String gmsVersion = "";

    public static String getGpVersion(Context context) {
        if (TextUtils.isEmpty(gpVersion) && context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    // GET_UNINSTALLED_PACKAGES also matches a package that was uninstalled but
                    // left its data behind.
                    PackageInfo info = packageManager.getPackageInfo("com.android.vending",
                            PackageManager.GET_SIGNATURES | PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (info != null) {
                        // Example: versionCode 82 is cached as "82".
                        gpVersion = info.versionCode + "";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return gpVersion;
    }

    public static String getGmsVersion(Context context) {
        if (TextUtils.isEmpty(gmsVersion) && context != null) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    PackageInfo info = packageManager.getPackageInfo("com.google.android.gms",
                            PackageManager.GET_SIGNATURES);
                    if (info != null) {
                        gmsVersion = info.versionCode + "";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return gmsVersion;
    }
}
