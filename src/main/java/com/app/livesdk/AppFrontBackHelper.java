/*
 * Tracks app foreground and background switches through one shared instance. register stores the
 * status listener and installs a FrontBackLifecycleCallbacks built around this helper. The static
 * accessors return the helper's activity list and listener.
 */
package com.app.livesdk;

import android.app.Activity;
import android.app.Application;

import com.app.common.util.LiveConfig;

import live.sdk.support.FrontBackLifecycleCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控app的前后台的切换
 */

public class AppFrontBackHelper {

     public OnAppStatusListener statusListener;
     public List<Activity> activityList = new ArrayList<Activity>();
     public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new FrontBackLifecycleCallbacks(this);


     public static List activityListOf(AppFrontBackHelper helper) {
        return helper.activityList;
     }


     public static OnAppStatusListener statusListenerOf(AppFrontBackHelper helper) {
        return helper.statusListener;
     }


     public List<Activity> getActivityList() {
        return activityList;
     }


    public static volatile AppFrontBackHelper mInstance = null;


    /**
     * Double-checked creation: the volatile field and the second null check inside the lock on
     * LiveConfig.class make sure only one instance is built across threads.
     */
    public static AppFrontBackHelper getInstance() {
        if (mInstance == null) {
            synchronized (LiveConfig.class) {
                if (mInstance == null) {
                    mInstance = new AppFrontBackHelper();
                }
            }
        }
        return mInstance;
    }

    public void register(Application application, OnAppStatusListener listener) {
        statusListener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


}
