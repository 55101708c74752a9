/*
 * Sends a named event to each registered reporter whose channel bit is set in a mask.
 */
package com.cmcm.util;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportUtil {

    public final static int[] CHANNELS = new int[]{
            1,
            2,
            4,
            8,
    };

    /**
     * Keyed by channel bit. ConcurrentHashMap allows registration and lookup from different
     * threads.
     */
    public static Map<Integer, UaReporter> reporters = new ConcurrentHashMap<>();

    public interface UaReporter {
        void report(String name, Map<String, Object> params, Bundle paramBundle);
    }

    public static void reportToChannels(final int channels,
                                        String name_id,
                                        Map<String, Object> param_map,
                                        Bundle param_bundle) {
        
        // Channels are bit flags: a mask of 5 selects channels 1 and 4. Set bits with no
        // registered reporter are skipped, and an empty registry returns at once.
        if (reporters.size() == 0) {
            return;
        }
        
        for (int id : CHANNELS) {
            int mask = channels & id;
            if (mask <= 0) {
                continue;
            }
            UaReporter reporter = reporters.get(id);
            if (reporter != null) {
                reporter.report(name_id, param_map, param_bundle);
            }
        }
    }
}
