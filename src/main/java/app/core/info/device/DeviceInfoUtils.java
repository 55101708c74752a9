package app.core.info.device;

import android.os.Build;

/**
 * The device's description that a debug log bundle carries (device-info.txt): one "key: value"
 * line per build property.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static String getDeviceInfo() {
        return "manufacturer: " + Build.MANUFACTURER + "\n"
                + "brand: " + Build.BRAND + "\n"
                + "model: " + Build.MODEL + "\n"
                + "device: " + Build.DEVICE + "\n"
                + "sdk: " + Build.VERSION.SDK_INT + "\n"
                + "release: " + Build.VERSION.RELEASE + "\n"
                + "abis: " + String.join(",", Build.SUPPORTED_ABIS) + "\n";
    }
}
