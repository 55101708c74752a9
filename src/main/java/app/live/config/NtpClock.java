package app.live.config;

import com.app.common.util.NetTimeHelper;

/** Server (NTP) time, kept by NetTimeHelper. */
public class NtpClock {

    public static void start() {
        NetTimeHelper.start();
    }

    /** NTP time in ms, or -1 until the first sync. */
    public static long getTime() {
        return NetTimeHelper.currentTimeMillis();
    }

    /** NTP time in ms; the device clock until the first sync. */
    public static long currentServerTime() {
        long t = getTime();
        return t > 0 ? t : System.currentTimeMillis();
    }

    /** The NTP time of an android.os.SystemClock.elapsedRealtime() value, or -1 until the first sync. */
    public static long toServerTime(long elapsedRealtime) {
        return NetTimeHelper.timeMillisOfElapsedRealtime(elapsedRealtime);
    }
}
