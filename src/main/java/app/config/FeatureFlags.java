package app.config;

/**
 * Process-wide static switches, false until some code sets them.
 */
public class FeatureFlags {

    public static boolean enabledA;

    public static boolean enabledB;

    public static boolean debugEnabled;

    public static boolean debug;

    public static boolean enabled;

    public static boolean isQaEnv;

}
