/*
 * Tracks the front activity through a single enum instance and derives from it whether the app is
 * visible. Activities report themselves with setCurrentActivity and removeCurrentActivity. After
 * each change, check compares the stored state with whether a live activity is held; when the two
 * disagree, it calls the bound app's foreground or background hook. bind must run before the first
 * report, because check calls into the app.
 */
package com.quarenor.system.activity;

import android.app.Activity;

import com.quarenor.system.logging.Timber;
import com.quarenor.app.TwooApp;
import com.quarenor.ui.base.TwooActivity;

import java.lang.ref.WeakReference;

public enum ActivityManager {
    INSTANCE;

    TwooApp mApp;

    public static enum state {
        VISIBLE, INVISBLE
    }

    private state currentState = state.INVISBLE;
    /**
     * Held weakly so the manager does not keep a finished activity alive; a collected activity
     * counts as none.
     */
    private WeakReference<TwooActivity> currentActivity = null;


    public void bind(TwooApp app) {
        mApp = app;
    }

    public boolean hasCurrentActivity() {
        return currentActivity != null && currentActivity.get() != null;
    }

    public state getCurrentState() {
        return currentState;
    }

    public void removeCurrentActivity(TwooActivity activity) {
        // Only the current activity can clear the slot: if B was set before A is removed, removing
        // A does nothing and the app stays visible.
        if (currentActivity != null && currentActivity.get() != null && activity.equals(currentActivity.get())) {
            currentActivity.clear();
            Timber.d("remove " + activity.getClass().getSimpleName() + " : " + toString());
            check();
        }
    }

    public TwooActivity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isCurrentActivity(Class<? extends Activity> activityclass) {
        // Matches the exact class, so an instance of a subclass of activityclass gives false.
        return currentActivity != null && currentActivity.get() != null ? currentActivity.get().getClass().equals(activityclass) : false;
    }

    public void setCurrentActivity(TwooActivity currentActivity) {
        this.currentActivity = new WeakReference<TwooActivity>(currentActivity);
        Timber.d("set " + currentActivity.getClass().getSimpleName() + " : " + toString());
        check();
    }

    @Override
    public String toString() {
        return hasCurrentActivity() ? "[ActivityManager, state " + currentState + ", current Activity is " + currentActivity.get
                ().getClass().getSimpleName() + "(" + currentActivity.get().hashCode() + ") ]" : "[ActivityManager, state " + currentState + ", no current Activity]";
    }

    private void check() {
        Timber.d("checking...");
        if (currentState.equals(state.INVISBLE) && hasCurrentActivity()) {
            // This activity is the first one to become visible
            Timber.d(toString() + " : going to foreground");
            currentState = state.VISIBLE;
            mApp.onAppInForeground();
        } else if (currentState.equals(state.VISIBLE) && !hasCurrentActivity()) {
            // No other activity is now in the foreground
            Timber.d(toString() + " : going to background");
            currentState = state.INVISBLE;
            mApp.onAppInBackground();
        }
    }
}
