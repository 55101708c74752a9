package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.core.device2.SystemInfo;

/**
 * Device values the report carries beside the profile.
 */
public class DeviceInfo2 {

    /** "package:versionName:versionCode", or the package alone when its info can't be read. */
    public static String getPackageNameAndVersion(Context context) {
        if (context == null) return "";
        String packageName = context.getPackageName();
        PackageInfo info = SystemInfo.getPackageInfoSafe(context.getPackageManager(), packageName);
        if (info == null) return packageName;
        return packageName + ":" + info.versionName + ":" + info.versionCode;
    }
}
