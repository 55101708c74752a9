package com.quarenor.system.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Hands each activity lifecycle step it is told of to the registered callbacks (the activities
 * call it themselves where the platform has no application lifecycle callbacks).
 */
public final class MainLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    private static final MainLifecycleDispatcher INSTANCE = new MainLifecycleDispatcher();

    private final ArrayList<Application.ActivityLifecycleCallbacks> mCallbacks = new ArrayList<Application.ActivityLifecycleCallbacks>();

    private MainLifecycleDispatcher() {
    }

    public static MainLifecycleDispatcher get() {
        return INSTANCE;
    }

    public synchronized void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        mCallbacks.add(callbacks);
    }

    private synchronized Application.ActivityLifecycleCallbacks[] callbacks() {
        return mCallbacks.toArray(new Application.ActivityLifecycleCallbacks[mCallbacks.size()]);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (Application.ActivityLifecycleCallbacks c : callbacks()) c.onActivityDestroyed(activity);
    }
}
