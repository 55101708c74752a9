package com.app.appmultilibrary.utils;

import java.lang.reflect.Method;

/**
 * Device helpers of the multimedia library: getSystemProperty reads an Android system property
 * (e.g. "gsm.sim.state") through android.os.SystemProperties, which apps reach only by
 * reflection; an unreadable or unset property gives "".
 */
public class APPUtils {

    public static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value != null ? value.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
