package com.quarenor.util.activity;

import android.app.Application;

/**
 * Activity lifecycle callbacks the application registers through ApplicationHelper.
 */
public interface ActivityLifecycleCallbacksCompat extends Application.ActivityLifecycleCallbacks {
}
