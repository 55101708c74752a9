package com.app.infoc;

import android.content.Context;
import android.content.pm.PackageManager;

/*
 * Stand-in for the infoc reporting library's helpers (the library isn't had): the app's version
 * name, "" when the package can't be read.
 */
public class Commons {

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
