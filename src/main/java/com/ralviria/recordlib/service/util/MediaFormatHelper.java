package com.ralviria.recordlib.service.util;

import android.media.MediaFormat;

/**
 * Reads MediaFormat values that a track may lack, with a fallback.
 */
public class MediaFormatHelper {

    public static int getInteger(MediaFormat format, String key) {
        return getInteger(format, key, 0);
    }

    public static int getInteger(MediaFormat format, String key, int defaultValue) {
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        try {
            return format.getInteger(key);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static String getString(MediaFormat format, String key, String defaultValue) {
        if (format == null || !format.containsKey(key)) {
            return defaultValue;
        }
        String value = format.getString(key);
        return value != null ? value : defaultValue;
    }
}
