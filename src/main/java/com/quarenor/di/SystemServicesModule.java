/*
 * Supplies Android system services, default shared preferences and an HTTP client, all obtained
 * through the Application passed in. DaggerAppComponent wraps each method in a DoubleCheck
 * provider, so each result is cached per component.
 */
package com.quarenor.di;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class SystemServicesModule {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes, the upper bound on the HTTP disk cache.
     */
    static final int DISK_CACHE_SIZE = 50 * 1024 * 1024;
    private final Application application;

    public SystemServicesModule(Application application) {
        this.application = application;
    }

    LocalBroadcastManager provideLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(application);
    }


    NotificationManager provideNotifManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    ConnectivityManager provideConnManager() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);

    }

    TelephonyManager provideTelephoneManager() {
        return (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
    }

    SharedPreferences providePreferenceManager() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * Uses the Application passed in, not the field; DaggerAppComponent supplies its cached
     * Application here.
     */
    OkHttpClient provideOkHttpClient(Application context) {
        return createOkHttpClient(context);
    }

    /**
     * Being static, it can be called without a module instance; each call makes a new client and a
     * new Cache over the same directory.
     */
    static OkHttpClient createOkHttpClient(Application context) {
        OkHttpClient client = new OkHttpClient();
        // Set timeouts
        client.setConnectTimeout(90, TimeUnit.SECONDS);
        client.setReadTimeout(90, TimeUnit.SECONDS);
        // Install an HTTP cache in the cache directory
        File cacheDir = new File(context.getCacheDir(), "http");
        Cache cache = new Cache(cacheDir, DISK_CACHE_SIZE);
        client.setCache(cache);
        return client;
    }


}
