package com.quarenor.di;

import android.app.Activity;

/**
 * Gives the activity component the activity it was made for.
 */
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    Activity activity() {
        return activity;
    }
}
