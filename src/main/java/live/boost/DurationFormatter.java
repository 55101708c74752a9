/*
 * Formats a second count as an optional day count with a localized label, then hh: only when hours
 * are non-zero, then mm:ss.
 */
package live.boost;

import com.app.util.LiveGetResourceUtils;

import java.util.Locale;

public class DurationFormatter {

    public static String formatDuration( long seconds) {
        // For example, 90061 s splits into 1 day, 1 hour, 1 minute and 1 second and yields "1
        // <label> 01:01:01", while 125 s yields "02:05".
        long days = seconds / (60L * 60 * 24);
        seconds -= days * (60L * 60 * 24);
        long hour = seconds / (60 * 60);
        seconds -= hour * (60L * 60);
        long minute = seconds / 60;
        seconds -= minute * (60L);

        StringBuffer sb = new StringBuffer();
        String daysStr = LiveGetResourceUtils.getString("guard_days");
        if (days > 0) {
            sb.append(days).append(" ").append(daysStr).append(" ");
        }
        if (hour > 0) {
            sb.append(String.format(Locale.US, "%02d:", hour));
        }
        sb.append(String.format(Locale.US, "%02d:%02d", minute, seconds));
        return sb.toString();
    }
}
