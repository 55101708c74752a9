package com.quarenor.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.quarenor.system.storage.preference.Preference;

import java.util.Locale;

/**
 * What the API calls and screens say about the device: its id, user agent, screen density and
 * locale, and whether to offer a newer app build.
 */
public class DeviceUtil {

    private static final String LAST_UPDATE_PROMPT = "com.quarenor.preferences.LAST_UPDATE_PROMPT";

    /** A newer build is offered at most once in this time. */
    private static final long UPDATE_PROMPT_BACKOFF = 24L * 60 * 60 * 1000;

    public static String id(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String buildUserAgent(Context context) {
        return String.format("twoo release/7.0.22 Android/%s Model/%s %s DeviceId/%s",
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, id(context));
    }

    public static int dpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The device's language and country, e.g. "en_US". */
    public static String getDeviceLocale() {
        return Locale.getDefault().toString();
    }

    /**
     * True when the newest build is newer than this one and no update prompt was shown within the
     * back-off time; the prompt's time is then kept.
     */
    public static boolean checkNewVersionAvailableBackoff(Context context, int newestBuild, int currentBuild) {
        if (newestBuild <= currentBuild) {
            return false;
        }
        Preference preference = new Preference(context, Preference.APP);
        long now = System.currentTimeMillis();
        if (now - preference.get(LAST_UPDATE_PROMPT, 0L) < UPDATE_PROMPT_BACKOFF) {
            return false;
        }
        preference.put(LAST_UPDATE_PROMPT, now);
        return true;
    }
}
