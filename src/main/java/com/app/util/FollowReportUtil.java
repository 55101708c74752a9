/*
 * Builds a client analytics event holding an int source and a byte content and reports it
 * immediately. The two methods have that same shape and differ only in the event name.
 */
package com.app.util;

import analytics.ClientEvent;
import analytics.EventBuilder;

public class FollowReportUtil {

    // kewl_follow_comment
    public static void report_kewl_follow_comment(int source, byte content) {
        EventBuilder event = new ClientEvent("kewl_follow_comment");
        event.putInt("source", source);
        event.putByte("content", content);
        event.report();
    }

    // kewl_follow_like
    public static void report_kewl_follow_like(int source, byte content) {
        EventBuilder event = new ClientEvent("kewl_follow_like");
        event.putInt("source", source);
        event.putByte("content", content);
        event.report();
    }
}
