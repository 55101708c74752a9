package cn.zenbedex.android.core.device2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 安装应用扫描
 */
public class AppScanner {
    /**
     * 返回安装应用汇总信息
     */
    public static synchronized Map collectAppInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        StringBuilder appBuilder = new StringBuilder();
        StringBuilder appListBuilder = new StringBuilder();
        Object packages = packageManager.getInstalledPackages(0);
        if ((packages == null) || (((List) packages).size() == 0)) {
            Intent intent = new Intent(decode("", 20));
            intent.addCategory(decode("", 58));
            packages = packageManager.queryIntentActivities(intent, 0);
        }
        int i = 0;
        Iterator iterator = ((List) packages).iterator();
        String[] systemPrefixes = {decode("", 108), decode("", 117), decode("", 82), decode("", 61), decode("", 25), decode("", 110), decode("", 91), decode("", 102), decode("", 106), decode("", 80), decode("", 34), decode("", 45), decode("", 56), decode("", 44), decode("", 101), decode("", 70), decode("", 36), decode("", 61), decode("", 19), decode("", 48), decode("", 91), decode("", 110), decode("", 125), decode("", 5), decode("", 106), decode("", 114), decode("", 74), decode("", 81), decode("", 21), decode("", 24), decode("", 8), decode("", 113), decode("", 27), decode("", 18), decode("", 127), decode("", 102), decode("", 46), decode("", 92), decode("", 1), decode("", 1), decode("", 82), decode("", 83), decode("", 83), decode("", 109), decode("", 117)};
        String[] systemSuffixes = {decode("", 43)};
        String[] userPrefixes = {decode("", 105)};
        // 系统应用按前缀计数
        Map prefixCounts = new Hashtable();
        Object countValue;
        scanLoop:
        for (; ; ) {
            if (!iterator.hasNext()) {
                break scanLoop;
            }
            Object item = iterator.next();
            ApplicationInfo appInfo = null;
            String packageName = null;
            if ((item instanceof ResolveInfo)) {
                ResolveInfo resolveInfo = (ResolveInfo) item;
                appInfo = resolveInfo.activityInfo.applicationInfo;
                packageName = ((ResolveInfo) item).activityInfo.packageName;
            }
            if ((item instanceof PackageInfo)) {
                PackageInfo packageInfo = (PackageInfo) item;
                appInfo = packageInfo.applicationInfo;
                packageName = appInfo.packageName;
            }
            if ((appInfo.flags & 0x1) > 0) {
                int j = 0;
                for (String prefix : systemPrefixes) {
                    if (packageName.startsWith(prefix)) {
                        countValue = (String) prefixCounts.get(prefix);
                        if (countValue == null) {
                            prefixCounts.put(prefix, decode("", 123));
                        } else {
                            prefixCounts.put(prefix, Integer.toString(Integer.parseInt((String) countValue) + 1));
                        }
                        j = 1;
                        break;
                    }
                }
                for (String suffix : systemSuffixes) {
                    if (packageName.endsWith(suffix)) {
                        j = 1;
                        break;
                    }
                }
                if ((j != 0) || (decode("", 120).equals(packageName))) {
                    continue;
                }
            } else if ((appInfo.flags & 0x1) <= 0) {
                int j = 0;
                for (String prefix : userPrefixes) {
                    if (packageName.startsWith(prefix)) {
                        j = 1;
                        break;
                    }
                }
                if (j != 0) {
                    continue;
                }
                String label;
                if (i < 20) {
                    label = packageManager.getApplicationLabel(appInfo).toString();
                } else {
                    label = decode("", 59);
                }
                i++;
                if (i > 100) {
                    break;
                }
                if (appBuilder.length() > 0)
                    appBuilder.append(decode("", 126));
                appBuilder.append(packageName + decode("", 52) + label);
                if (appListBuilder.length() > 0)
                    appListBuilder.append(decode("", 12));
                appListBuilder.append(packageName);
                appListBuilder.append(decode("", 85));
                appListBuilder.append(label);
            }
        }
        for (String prefix : (Set<String>) prefixCounts.keySet())
            if (Integer.parseInt((String) prefixCounts.get(prefix)) > 5) {
                if (appBuilder.length() > 0)
                    appBuilder.append(decode("", 7));
                appBuilder.append(prefix + decode("", 9) + (String) prefixCounts.get(prefix));
            }
        Map result = new Hashtable();
        result.put(decode("", 60), appBuilder.toString());
        result.put(decode("", 94), appListBuilder.toString());
        return result;
    }

    /**
     * 获取运行中应用包名
     */
    public static String getRunningTaskPackages(Context context, ActivityManager activityManager) {
        if (PermissionChecker2.hasPermission(context, "")) {
            StringBuilder builder = new StringBuilder();
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(2147483647);
            for (ActivityManager.RunningTaskInfo taskInfo : tasks) {
                String name = taskInfo.baseActivity.getPackageName();
                if (builder.length() > 0) {
                    builder.append(decode("", 118));
                }
                builder.append(name);
            }
            return builder.toString();
        }
        return decode("", 81);
    }

    /**
     * 字符串解码
     */
    public static String decode(String key, int flag) {
        try {
            int len = key.length() / 2;
            char[] keyChar = key.toCharArray();
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                data[i] = (byte) ("".indexOf(keyChar[i * 2]) << 4 | "".indexOf(keyChar[i * 2 + 1]));
            }
            byte c = (byte) (flag ^ 6);
            data[0] = (byte) (data[0] ^ 0x30);
            byte prev = data[0];
            for (int d = 1; d < len; d++) {
                byte b = data[d];
                data[d] = (byte) (prev ^ data[d] ^ c);
                prev = b;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
