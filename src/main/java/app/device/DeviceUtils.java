/*
 * Provides cached hardware figures from the DeviceInfo helper, a dp-to-pixel conversion and simple
 * device checks by SDK level and manufacturer. The CPU and memory getters store their result in
 * public static fields and treat 0 as not yet loaded, so a lookup that returns 0 is repeated on
 * every call.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.device.yearclass.DeviceInfo;

/**
 * 设备系统数据
 */
public class DeviceUtils {

    /**
     * Lower-cased model string computed once when the class loads.
     */
    public static String deviceModel = Build.MODEL.toLowerCase();

    static {
        Build.FINGERPRINT.toLowerCase();
    }

    public static int cpuCoreCount;
    public static int cpuMaxFreq;
    public static long totalMemory;

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so positive results round to nearest: 10 dp at density 2.75
        // is 27.5 + 0.5, giving 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * CPU核数
     */
    public static int getCpuCoreCount() {
        if (cpuCoreCount == 0) {
            cpuCoreCount = DeviceInfo.getNumberOfCPUCores();
        }
        return cpuCoreCount;
    }

    /**
     * 最大CPU频率
     */
    public static int getCpuMaxFreq() {
        if (cpuMaxFreq == 0) {
            cpuMaxFreq = DeviceInfo.getCPUMaxFreqKHz();
        }
        return cpuMaxFreq;
    }

    /**
     * 总内存
     */
    public static Long getTotalMemory(Context context) {
        if (totalMemory == 0) {
            totalMemory = DeviceInfo.getTotalMemory(context);
        }
        return totalMemory;
    }

    /**
     * 是否是 Android 5.1 (lollipopMr1)的时候
     */
    public static boolean isLollipopMr1Device() {
        // True only on API level 22 exactly, not on later releases.
        return Build.VERSION.SDK_INT == DeviceSdk.lollipopMr1;
    }

    public static final class DeviceSdk {
        public static int lollipopMr1 = 22;
    }

    /**
     * 是否是 HTC 的
     */
    public static boolean isHtc() {
        return isManufacturer("htc");
    }

    /**
     * 是否是 Meizu 的
     */
    public static boolean isMeizu() {
        return isManufacturer("meizu");
    }

    public static boolean isManufacturer(final String manufacturer) {
        if (TextUtils.isEmpty(manufacturer)) {
            return false;
        }
        final String value = Build.MANUFACTURER;
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        // Case-insensitive whole-string match, so "HTC" matches "htc"; an empty argument or an
        // empty Build.MANUFACTURER returns false.
        return value.equalsIgnoreCase(manufacturer);
    }
}
