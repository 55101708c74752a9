package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.core.device2.SystemInfo;

/**
 * Reads how this app came onto the device: its installer, first install and last update times.
 */
public class AppValueReader {
    private static final AppValueReader instance = new AppValueReader();

    private AppValueReader() {
    }

    public static AppValueReader getInstance() {
        return instance;
    }

    public String read(Context context) {
        String packageName = context.getPackageName();
        String installer = null;
        try {
            installer = context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception ignored) {
        }
        PackageInfo info = SystemInfo.getPackageInfoSafe(context.getPackageManager(), packageName);
        if (info == null) {
            return installer == null ? "" : installer;
        }
        return (installer == null ? "" : installer) + "," + info.firstInstallTime + "," + info.lastUpdateTime;
    }
}
