package cn.zenbedex.android.shell.common;

import android.content.Context;

/*
 * Stand-in for the device-risk SDK shell's time stamp (the shell isn't had): the time in
 * milliseconds as text.
 */
public final class TimeStampUtil {
    private TimeStampUtil() {
    }

    public static String stamp(Context context, long timeMillis) {
        return String.valueOf(timeMillis);
    }
}
