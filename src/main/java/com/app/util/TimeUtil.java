/*
 * Converts seconds to whole minutes by truncating division, so 119 gives 1.
 */
package com.app.util;

public class TimeUtil {


    /**
     * seconds to minutes
     */
    public static long toMinutes(long seconds) {
        return seconds / 60L;
    }


}
