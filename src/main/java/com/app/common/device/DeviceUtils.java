/*
 * Reads device traits for the rest of the app. Build model and fingerprint are lowercased once
 * when the class loads. CPU and memory figures are passed straight through from the year-class
 * DeviceInfo helper, and manufacturer checks are case-insensitive. getScreenRealHeight(Context)
 * resolves the default display through getDefaultDisplay2 and hands it to the Display overload,
 * which tries three reflected methods in turn before falling back to the plain display height.
 */
package com.app.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.cm.common.util.KLog;
import com.facebook.device.yearclass.DeviceInfo;

import java.lang.reflect.Method;

public class DeviceUtils {
    /**
     * Lowercased copies of the build model and fingerprint, computed once at class load and shared
     * as static state.
     */
    public static String model = Build.MODEL.toLowerCase();
    public static String fingerprint = Build.FINGERPRINT.toLowerCase();

    public static int getCpuCoreCount() {
        return DeviceInfo.getNumberOfCPUCores();
    }

    public static int getCpuMaxFreqKHz() {
        return DeviceInfo.getCPUMaxFreqKHz();
    }

    public static boolean isHtc(){
        return isManufacturer("htc");
    }

    /**
     * Compares against the hardcoded 22 in VersionCodes, so only API level 22 exactly matches, not
     * later releases.
     */
    public static boolean isAndroid51(){
        return Build.VERSION.SDK_INT == VersionCodes.LOLLIPOP_MR1;
    }

    public static boolean isMeizu() {
        return isManufacturer("meizu");
    }

    public static Display getDefaultDisplay2(Context c) {
        if (c == null) {
            return null;
        }
        // Returns null only for a null context; the cast relies on the window service being a
        // WindowManager.
        return ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
    public static Long getTotalMemory(Context context) {
        return DeviceInfo.getTotalMemory(context);
    }

    /**
     * Tries getRealSize first, then falls back to the hidden getRawHeight / getRealHeight methods.
     */
    @SuppressLint({"NewApi"})
    public static int getScreenRealHeight(Display display) {
        // A null display gives 0, which is distinct from the reflection-failure path that falls
        // back to getHeight.
        if (display == null) {
            return 0;
        }
        // -1 marks that no reflected value was obtained; any negative value left after the tries
        // triggers the getHeight fallback.
        int height = -1;
        try {
            Method method = display.getClass().getMethod("getRealSize", new Class[]{Point.class});
            Point point = new Point();
            method.invoke(display, new Object[]{point});
            // getRealSize fills both axes and the larger one is taken as the height whatever the
            // orientation, so a 1920x1080 landscape point still gives 1920.
            height = Math.max(point.x, point.y);
        } catch (NoSuchMethodException e) {
            try {
                // Reached only when getRealSize does not exist; if getRealSize exists but fails
                // when invoked, control goes to the outer catch and then to the getHeight
                // fallback.
                height = ((Integer) display.getClass().getMethod("getRawHeight", new Class[0]).invoke(display, new Object[0])).intValue();
            } catch (NoSuchMethodException e2) {
                try {
                    height = ((Integer) display.getClass().getMethod("getRealHeight", new Class[0]).invoke(display, new Object[0])).intValue();
                } catch (Exception e3) {
                    KLog.w("DeviceUtils", "getScreenRealHeight Failed: ", e3);
                }
            } catch (Exception e4) {
                KLog.w("DeviceUtils", "getScreenRealHeight Failed: ", e4);
            }
        } catch (Exception e5) {
            KLog.w("DeviceUtils", "getScreenRealHeight Failed: ", e5);
        }
        // Every failed path leaves height at -1 and ends here, so the result is never negative for
        // a non-null display.
        if (height < 0) {
            return display.getHeight();
        }
        return height;
    }

    public static int getScreenRealHeight(Context c) {
        return getScreenRealHeight(getDefaultDisplay2(c));
    }

    /**
     * Returns false for an empty name or when the build has no manufacturer string; otherwise the
     * match ignores case, so "HTC" and "htc" both match.
     */
    public static boolean isManufacturer(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        return Build.MANUFACTURER.equalsIgnoreCase(name);
    }

    private final static class VersionCodes {
        /**
         * Hardcoded API level used only by isAndroid51.
         */
        public static int LOLLIPOP_MR1 = 22;
    }
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int)((dp * context.getResources().getDisplayMetrics().density) + 0.5F);
    }
}
