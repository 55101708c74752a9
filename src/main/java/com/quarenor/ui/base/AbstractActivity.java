/*
 * Base FragmentActivity that reports each lifecycle callback to MainLifecycleDispatcher when
 * ApplicationHelper.PRE_ICS is set. In onCreate it builds its ActivityComponent, injects State,
 * and then restores Icepick-marked fields from the instance Bundle. getComponent and getState
 * return null until onCreate has run.
 */
package com.quarenor.ui.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.quarenor.di.ActivityComponent;
import com.quarenor.system.activity.ApplicationHelper;
import com.quarenor.system.activity.MainLifecycleDispatcher;
import com.quarenor.system.state.State;

import icepick.Icepick;

import javax.inject.Inject;

/**
 * This class overrides some of {@code android.app.Activity} functionality.
 *
 */
public abstract class AbstractActivity extends FragmentActivity implements TwooActivity {

    @Inject
    State state;

    /**
     * Set only in onCreate; unlike the lazy getter in AbstractActionBarActivity, nothing creates
     * it earlier.
     */
    private ActivityComponent component;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Here the dispatcher is told after super.onCreate, while the other callbacks tell it
        // before their super call.
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityCreated(this, savedInstanceState);
        }

        component = ActivityComponent.Initializer.init(this);
        // Injection comes before the Icepick restore, so State is in place once super.onCreate
        // returns to subclass code.
        component.inject(this);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityStarted(this);
        }
        super.onStart();
        // Dropping the window background stops it from being drawn beneath the content view.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void onResume() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityResumed(this);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Icepick writes its fields into outState before super saves the view and fragment state.
        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivitySaveInstanceState(this, outState);
        }
        // save the Icepick state
        Icepick.saveInstanceState(this, outState);

        // call superclass
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        if (ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityPaused(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if(ApplicationHelper.PRE_ICS) {
            MainLifecycleDispatcher.get().onActivityStopped(this);
        }
        super.onStop();
    }

    public ActivityComponent getComponent() {
        return component;
    }

    public State getState() {
        return state;
    }
}
