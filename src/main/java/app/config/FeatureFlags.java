/*
 * Holds process-wide static boolean switches with no initializers, so each starts false until
 * other code assigns it. The class has no logic tying the switches together. Similar names such as
 * debug, DEBUG, debugMode and isDebug are separate fields and must each be set on their own.
 */
package app.config;

public class FeatureFlags {

    public static boolean enabledA;

    public static boolean enabledB;

    public static boolean debugEnabled;

    public static boolean debug;

    public static boolean enabled;

    public static boolean isQaEnv;

    public static boolean DEBUG;

    public static boolean debugMode;

    public static boolean isDebug;

    public static boolean testEnv;

    public static boolean isTestEnv;

    public static boolean testServer;

    public static boolean testHost;

    public static boolean testTimeEnabled;

    public static boolean useApiBase;

    public static boolean useFixedApiBase;

    public static boolean useAltSignKey;

    public static boolean useQaFeatureMixHost;

    public static boolean useH5Base;

    public static boolean isLibra;

    public static boolean wideRollout;

    public static boolean verboseLog;

    public static boolean showErrorToast;

    public static boolean keepButtonMessages;

    public static boolean ignoreUpgradeDelay;

    public static boolean debugReportEnabled;

    public static boolean debugLogEnabled;

}
