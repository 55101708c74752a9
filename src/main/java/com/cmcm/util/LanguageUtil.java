package com.cmcm.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Reports whether the current default locale lays text out right to left.
 */
public class LanguageUtil {
    public static int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public static boolean isLayoutRTL() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
