package cn.zenbedex.android.core;

/**
 * Values one report hands the next: the id generated for the last full report and the suffix
 * appended to its time stamp.
 */
public class SharedState {
    public static String generatedId = "";
    public static String stampSuffix = "";
}
