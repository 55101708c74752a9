/*
 * Reads three live-button style strings (green, origin and red) from PelreTo under one shared
 * section, each with a fallback default, and lowercases the result.
 */
package com.app.util;

import app.pelreto.PelreTo;

public class LiveButtonUtil {
    private static String DEFAULT_VALUE = "";

    /**
     * The three getters differ only in key; they share the first argument, section and default,
     * and return the value in lowercase.
     */
    private static String getStyleGreenValues() {
        return PelreTo.getString(2, LIVE_BUTTON_SECTION,
                LIVE_BUTTON_KEY_GREEN, DEFAULT_VALUE).toLowerCase();
    }

    private static String getStyleOriginValues() {
        return PelreTo.getString(2, LIVE_BUTTON_SECTION,
                LIVE_BUTTON_KEY_ORIGIN, DEFAULT_VALUE).toLowerCase();
    }

    private static String getStyleRedValues() {
        return PelreTo.getString(2, LIVE_BUTTON_SECTION,
                LIVE_BUTTON_KEY_RED, DEFAULT_VALUE).toLowerCase();
    }


    private final static String LIVE_BUTTON_SECTION = "live_button_section";
    private final static String LIVE_BUTTON_KEY_GREEN = "style_green";
    private final static String LIVE_BUTTON_KEY_ORIGIN = "style_origin";
    private final static String LIVE_BUTTON_KEY_RED = "style_red";
}
