/*
 * Tracks the device language in static fields that persist between calls. initSystemLanguage
 * records whether the current locale is Arabic, passes the locale's country to CountryCodes, and
 * flags whether the language differs from the last one seen. checkLanguage runs that step and
 * builds a diagnostic string when asked. isLanChanged and getLanguageLogInfo then report the
 * outcome of the most recent check.
 */
package com.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import app.global.CountryCodes;
import app.global.LocaleHelper;

import java.util.Locale;

public class LanguageUtil {
    public static final int LANGUAGE_TYPE_AB_TEST = 0;
    public static final int LANGUAGE_TYPE_ENGLISH = 1;
    public static final int LANGUAGE_TYPE_AR = 2;
    private static final String TAG = "LanguageUtil";
    private static String sLastLan = null;
    private static boolean sIsSystemLanguageAR = false;
    private static String sLogInfo = "";
    private static boolean sLanChanged = false;

    public static boolean isAR() {
        // Compares against new Locale("ar").getLanguage(), so both sides use the language code as
        // the Locale class normalizes it.
        return LocaleHelper.getLocale().getLanguage().equalsIgnoreCase(
                (new Locale("ar")).getLanguage());
    }

    private static void appendLogInfo() {
        // Records both the helper locale's language and the JVM default language, separated by
        // "/", together with the device and config details.
        sLogInfo = "system_language = " + LocaleHelper.getLocale().getLanguage() + "/" + Locale.getDefault().getLanguage() +
                ", is_ar = " + sIsSystemLanguageAR +
                ", cloud_config = " + CloudConfigDefine.getCloudLanguageType(LANGUAGE_TYPE_AR) +
                ", sdk_int = " + Build.VERSION.SDK_INT +
                ", build_model = " + Build.MODEL +
                ", version = 43651215";
    }

    public static void initSystemLanguage() {
        sIsSystemLanguageAR = isAR();

        CountryCodes.setLocalCountryCode(LocaleHelper.getLocale().getCountry());
        // The first call always sets the flag because sLastLan starts as null. Later calls set it
        // only when the language code changes, for example from "en" to "ar".
        sLanChanged = !TextUtils.equals(sLastLan, LocaleHelper.getLocale().getLanguage());
        if (sLanChanged) {
            sLastLan = LocaleHelper.getLocale().getLanguage();
        }
    }

    public static boolean isLanChanged() {
        return sLanChanged;
    }

    public static boolean isLayoutRTL() {
        // The direction is based on Locale.getDefault(), not on the LocaleHelper locale used by
        // the other methods.
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    public static String getLanguageLogInfo() {
        return sLogInfo;
    }

    public static Context checkLanguage(boolean shouldCheck, Context c) {
        if (shouldCheck) {
            try {
                initSystemLanguage();
                // Exceptions from either step are caught and printed, so a language check never
                // stops the caller; the context is returned unchanged in every case.
                appendLogInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return c;
    }


}
