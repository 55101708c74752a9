package cn.zenbedex.android.core.device;

import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Reads the device's serial number from the system properties; null when it can't be read.
 */
public class PropertyReader {
    private static final String SERIAL_PROPERTY = "ro.serialno";

    public static String read() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String value = (String) get.invoke(null, SERIAL_PROPERTY);
            return TextUtils.isEmpty(value) ? null : value;
        } catch (Throwable e) {
            return null;
        }
    }
}
