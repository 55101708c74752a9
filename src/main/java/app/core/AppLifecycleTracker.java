/*
 * Singleton that tracks activities that are created and not yet destroyed, and counts started
 * activities to detect moves between foreground and background. Nothing is tracked until init
 * registers the callbacks with the Application. The stored ShareCallback gets onShareCancel when
 * the started count goes from 0 to 1, and onShareSuccess when the count falls back to 0.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.live.config.LiveConfig;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleTracker {

    public List<Activity> activities = new ArrayList<>();

    public static volatile AppLifecycleTracker instance;

    public ShareCallback foregroundListener;

    /**
     * The volatile field lets threads that skip the synchronized block see a fully built instance.
     */
    public static AppLifecycleTracker getInstance() {
        if (instance == null) {
            synchronized (LiveConfig.class) {
                if (instance == null) {
                    instance = new AppLifecycleTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Activity> getActivityList() {
        return activities;
    }

    /**
     * Call this once: each registration adds the same callbacks again, so counts would advance
     * twice per event.
     */
    public void init(Application application, ShareCallback foregroundListener) {
        this.foregroundListener = foregroundListener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        public int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1, onShareCancel), B starts (2), A stops (1), B stops (0,
            // onShareSuccess).
            startedCount++;
            if (startedCount == 1 && null != foregroundListener) {
                foregroundListener.onShareCancel();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0 && null != foregroundListener) {
                foregroundListener.onShareSuccess();
            }
        }
    };
}
