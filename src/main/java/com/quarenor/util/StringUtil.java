package com.quarenor.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static String capitalize(String value) {
        if (isEmpty(value)) {
            return value;
        }
        return value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    /** Seconds as m:ss. */
    public static String secondsToString(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /** The value rounded half up to the given number of decimals. */
    public static String round(double value, int decimals) {
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * An encoded build value. The encoded build value is not decoded here: this returns null, so
     * crash reporting (SentryFactory) gets no address.
     */
    public static String decodeEncodedGradleValue(String encoded) {
        return null;
    }

    /** The object's class name and its instance fields, name=value. */
    public static String toString(Object object) {
        StringBuilder builder = new StringBuilder(object.getClass().getSimpleName()).append('{');
        String separator = "";
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    builder.append(separator).append(field.getName()).append('=').append(field.get(object));
                } catch (Exception e) {
                    builder.append(separator).append(field.getName()).append("=?");
                }
                separator = ", ";
            }
        }
        return builder.append('}').toString();
    }
}
