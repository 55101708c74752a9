/*
 * Sends one analytics event to the UaReporter instances registered per channel bit. Callers pass a
 * bitmask of the CHANNEL_ constants, and each set bit that has a registered reporter gets the
 * event, in the order of CHANNELS.
 */
package com.app.util;

import android.os.Bundle;

import com.app.common.report.UaReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportUtil {

    /**
     * Single-bit flags, so several can be OR-ed into one mask.
     */
    public static final int CHANNEL_FACEBOOKHELPER = 1 << 0;
    public static final int CHANNEL_APPSFLYERHELPER = 1 << 1;
    public static final int CHANNEL_FIREBASE = 1 << 2;
    public static final int CHANNEL_AppsFlyerLib = 1 << 3;

    private static final int[] CHANNELS = {
            CHANNEL_FACEBOOKHELPER, CHANNEL_APPSFLYERHELPER,
            CHANNEL_FIREBASE,
            CHANNEL_AppsFlyerLib
    };

    public static final String AUDIENCE = "Audience";

    /**
     * Keyed by the flag given to addReporter. Lookups use single bits only, so a reporter stored
     * under a combined mask is never found.
     */
    private static Map<Integer, UaReporter> mUaReporters = new ConcurrentHashMap<>();

    public static void addReporter(int channelFlag, UaReporter reporter) {
        mUaReporters.put(channelFlag, reporter);
    }

    public static void trackByDifferentChannel(int channelFlagBit,
                                               String eventName,
                                               Map<String, Object> attributes,
                                               Bundle params) {
        if (mUaReporters.size() == 0) {
            return;
        }

        for (int i = 0; i < CHANNELS.length; i++) {
            int channelBit = CHANNELS[i];
            // Example: mask 5 (1 | 4) reaches the FACEBOOKHELPER and FIREBASE reporters and skips
            // the other two.
            boolean hasChannelBit = (channelFlagBit & channelBit) > 0;
            if (hasChannelBit) {
                UaReporter reporter = mUaReporters.get(channelBit);
                if (reporter != null) {
                    reporter.report(eventName, attributes, params);
                }
            }
        }
    }
}
