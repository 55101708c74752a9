/*
 * Installs a VirtualCommonBase implementation whose getType reports the app's own versionCode.
 * init keeps only the first Application it is given and installs the provider once; later calls do
 * nothing.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import analytics.event.VirtualCommonBase;

import app.prefs.AppVersion;

public class AppVersionProvider extends VirtualCommonBase {

    public static Application appContext = null;

    public static void init(Application appContext) {
        if (AppVersionProvider.appContext == null) {
            AppVersionProvider.appContext = appContext;
            AppVersionProvider provider = new AppVersionProvider();
            VirtualCommonBase.setInstance(provider);
        }
    }

    /**
     * Needs init to have run first; returns 0 if the package manager cannot find the app's own
     * package.
     */
    @Override
    public int getType() {
        try {
            Context context = AppVersionProvider.appContext;
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

}
