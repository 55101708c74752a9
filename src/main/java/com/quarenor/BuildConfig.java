package com.quarenor;

/**
 * The build's constants (Gradle would generate this class): a release phone build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.quarenor";
    public static final String VERSION_NAME = "10.18.9";
    public static final int VERSION_CODE = 1087;
    public static final boolean IS_TABLET = false;
    public static final Environment ENVIRONMENT = Environment.PRODUCTION;

    /** The server environment the build talks to. */
    public enum Environment {
        PRODUCTION, STAGING, DEVELOPMENT
    }
}
