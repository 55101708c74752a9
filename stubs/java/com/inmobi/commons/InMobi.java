package com.inmobi.commons;

import android.content.Context;

/** Stand-in for InMobi's SDK set-up (the ad service can't be had). */
public class InMobi {
    private static String appId;

    public static void initialize(Context context, String id) {
        appId = id;
    }
}
