/*
 * Static event-logging hook whose logEvent takes two strings and does nothing.
 */
package app.config;

public class EventLogger {
    public static void logEvent(String s1, String s2) {
    }
}
