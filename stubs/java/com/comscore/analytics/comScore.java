package com.comscore.analytics;

import android.content.Context;

/** Stand-in for comScore's analytics set-up (its collecting server can't be had): keeps the settings. */
public class comScore {
    private static Context appContext;
    private static String customerC2;
    private static String publisherSecret;

    public static void setAppContext(Context context) { appContext = context; }
    public static void setCustomerC2(String c2) { customerC2 = c2; }
    public static void setPublisherSecret(String secret) { publisherSecret = secret; }
}
