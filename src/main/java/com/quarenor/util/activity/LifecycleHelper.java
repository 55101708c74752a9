package com.quarenor.util.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.quarenor.broadcast.Broadcaster;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Tracks whether the app as a whole is in the foreground from activity resume and pause events. A
 * pause only counts as going to the background if no activity resumes within 500 ms, so switching
 * between activities does not broadcast a state change.
 */
public class LifecycleHelper implements ActivityLifecycleCallbacksCompat {

    //The Handler that is needed to postDelayed (so that we dont call the Broadcast all the time unless its REALLY the app going to background
    private Handler handler = new Handler();
    //Flags tracking whether the app is in the foreground and whether the last activity was paused
    private static boolean foreground = false, paused = true;
    //The ContextRunnable (Runnable with a Context) for the getting the App into background or foreground
    private ContextRunnable check;


    @Inject
    public LifecycleHelper() {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Timber.d(activity.getClass().getSimpleName() + " created." + (savedInstanceState != null ? " Has saved state." : " Has no saved state."));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Timber.d(activity.getClass().getSimpleName() + " started.");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Timber.d(activity.getClass().getSimpleName() + " resumed.");
        Adjust.onResume();
        paused = false;
        // Read before foreground is set, so the foreground broadcast is sent only on the
        // transition.
        boolean wasBackground = !foreground;
        foreground = true;
        // Cancels a pending background check from the previous activity's pause; this is what
        // suppresses the broadcast during activity switches.
        if (check != null) {
            handler.removeCallbacks(check);
        }
        if (wasBackground) {
            Timber.w("The app went to foreground");
            Broadcaster.broadcastAppState(activity, true);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Timber.d(activity.getClass().getSimpleName() + " paused.");
        Adjust.onPause();
        paused = true;
        if (check != null) {
            handler.removeCallbacks(check);
        }
        // Replaces any earlier pending check, so at most one runs per pause.
        handler.postDelayed(check = new ContextRunnable(activity) {
            @Override
            public void run() {
                // Both must still hold after the delay: a resume in between clears paused, and a
                // check that already ran cleared foreground.
                if (foreground && paused) {
                    foreground = false;
                    Timber.w("The App went to background");
                    Broadcaster.broadcastFlushAnalytics(context);
                    Broadcaster.broadcastAppState(context, false);
                    afterRun();
                }
            }
        }, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Timber.d(activity.getClass().getSimpleName() + " stoppped.");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Timber.d(activity.getClass().getSimpleName() + " destroyed.");
    }
}
