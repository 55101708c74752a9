package com.app.live.utils;

/**
 * All flags default to false. Nothing in this class sets them.
 */
public class CommonConflict {
    public static boolean DEBUG_CHINA;
    public static boolean DEBUG_SERVER_ENV;
    public static boolean ENV_CHINA;
    public static boolean LEAK_ENABLE;
    /** Main-thread checking (a debug switch): the broadcaster's first task refresh waits longer while it is on. */
    public static boolean mainThreadCheckEnabled;

}
