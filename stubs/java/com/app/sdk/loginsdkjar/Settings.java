package com.app.sdk.loginsdkjar;

import android.content.Context;

/**
 * Stand-in for the login SDK's Settings (the SDK's jar and its sign-in server are not in the tree):
 * initialisation keeps the application context; the session ids the server hands out at
 * initialisation stay null, as no server answers here.
 */
public final class Settings {
    private static final long DEFAULT_ON_PROGRESS_THRESHOLD = 8192;

    private static volatile Context applicationContext;
    private static volatile boolean localHost;
    private static volatile String registSid;
    private static volatile String registSidSig;
    private static volatile String thirdSid;
    private static volatile String thirdSidSig;
    private static volatile String loginSid;
    private static volatile String loginSidSig;

    private Settings() {
    }

    public static void sdkInitialize(Context context) {
        sdkInitialize(context, false);
    }

    public static void sdkInitialize(Context context, boolean forceLocalHost) {
        applicationContext = context == null ? null : context.getApplicationContext();
        localHost = forceLocalHost;
    }

    public static long getOnProgressThreshold() {
        return DEFAULT_ON_PROGRESS_THRESHOLD;
    }

    public static String getRegistSid() {
        return registSid;
    }

    public static String getRegistSidSig() {
        return registSidSig;
    }

    public static String getThirdSid() {
        return thirdSid;
    }

    public static String getThirdSidSig() {
        return thirdSidSig;
    }

    public static String getLoginSid() {
        return loginSid;
    }

    public static String getLoginSidSig() {
        return loginSidSig;
    }
}
