/*
 * Device and process helpers: counting the activities in the top task, deciding whether this app's
 * package is in the foreground, and building the common request parameters. Foreground detection
 * reads running-process importance on API levels above KITKAT_WATCH and the top running task
 * otherwise, then compares each collected package with Env.getPkgName(). The parameter string is a
 * run of "&key=value" pairs that starts with "&", so it is meant to be appended to an existing
 * query string.
 */
package com.torrovex.lvvideo.chat;

import app.chat.common.CommonParams;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.device.AppEnvUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.Env;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtil {

    public static int getCurrentTaskSize(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; its activity count is returned, or 0 when the
        // list is null or empty.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = mActivityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            return runningTaskInfos.get(0).numActivities;
        }
        return 0;
    }

    public static boolean isAppIsInBackground(Context context) {
        // A null context is reported as background.
        if (context == null)
            return true;

        String[] topPackages = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            if (context != null) {
                Set<String> packageSet = new HashSet<>();
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
                if (processInfoList != null) {
                    for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                        if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            // One process can host several packages, so all of its pkgList entries
                            // are added, and the set drops duplicates.
                            packageSet.addAll(Arrays.asList(info.pkgList));
                        }
                    }
                }
                topPackages = packageSet.toArray(new String[packageSet.size()]);
            }
        } else {
            if (context != null) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // Only the package of the top activity in the most recent task is checked.
                ComponentName cn = activityManager.getRunningTasks(1).get(0).topActivity;
                topPackages =  new String[] {cn.getPackageName()};
            }
        }

        // Any match means foreground; with no matches, or a null array, the method falls through
        // to true.
        if (topPackages != null) {
            int length = topPackages.length;
            for (int i = 0; i < length; ++i) {
                String topPackage = topPackages[i];
                if (topPackage.equals(Env.getPkgName())) {
                    return false;
                }
            }
        }

        return true;
    }

    public static HashMap<String, String> getCommonParamMap() {
        return CommonParams.getCommonParams();
    }

    public static String getCommonParamString() {
        // Only the phone model goes through Uri.encode here; the other values are appended as
        // their helpers return them, giving e.g. "&appversion=4.2.46&deviceid=...&device=ANDROID".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("&appversion=4.2.46");
        stringBuffer.append("&deviceid=" + AppEnvUtils.getAndroidID(ApplicationDelegate.getApplication()));
        stringBuffer.append("&phone_brand=" + AppEnvUtils.getEncodedBrand());
        stringBuffer.append("&phone_type=" + Uri.encode(AppEnvUtils.getPhoneModel()));
        stringBuffer.append("&os=" + AppEnvUtils.getBuildVersion());
        stringBuffer.append("&device=" + "ANDROID");
        return stringBuffer.toString();
    }
}
