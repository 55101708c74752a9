/*
 * Wraps LocalBroadcastManager for a single in-process signal that the splash screen has mounted.
 * One side broadcasts it, and receivers register for the same action string. Each receiver must
 * later be passed to unregister as the same instance.
 */
package com.quarenor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcaster {
    private static String INTENT_SPLASH_SCREEN_MOUNTED = "com.quarenor.intent.INTENT_SPLASH_SCREEN_MOUNTED";

    public static void broadcastSplashScreenMounted(Context context) {
        Intent intent = new Intent(INTENT_SPLASH_SCREEN_MOUNTED);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerSplashScreenMounted(Context context, BroadcastReceiver mMessageReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver, new IntentFilter(INTENT_SPLASH_SCREEN_MOUNTED));
    }

    /**
     * LocalBroadcastManager removes the receiver from every filter it was registered with, not
     * just the splash action.
     */
    public static void unregister(Context context, BroadcastReceiver mMessageReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
    }
}
