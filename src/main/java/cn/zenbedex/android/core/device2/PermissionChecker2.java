package cn.zenbedex.android.core.device2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Description : 权限检测类
 */
public class PermissionChecker2 {
    /**
     * 检验是否有权限
     *
     * @param context    ContextWrapper
     * @param permission 检验权限
     * @return true表示有，false表示无
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检验是够含有任意一个权限
     *
     * @param context     ContextWrapper
     * @param permissions 检测权限字符串数组
     * @return true表示有，false表示无
     */
    public static boolean hasAnyPermission(Context context, String... permissions) {
        if (permissions.length == 0) {
            return false;
        }
        boolean hasOne = false;
        for (String permission : permissions) {
            if (hasPermission(context, permission)) {
                hasOne = true;
            }
        }
        return hasOne;
    }

    /**
     * 检验是否含有全部权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return permissions.length > 0;
    }

    public static boolean isSdkBelow(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public static boolean isSdkAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }
}
