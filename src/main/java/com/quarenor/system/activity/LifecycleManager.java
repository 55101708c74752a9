package com.quarenor.system.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.quarenor.TwooApp;
import com.quarenor.system.state.State;
import com.quarenor.ui.base.TwooActivity;
import com.quarenor.ui.helper.FragmentHelper;

import javax.inject.Inject;

/**
 * Follows the app between foreground and background from its activities: when the last started
 * activity stops, the state notes the shutdown point; when one starts again, the state checks
 * whether the session expired meanwhile. A screen of the app gets its main fragment transaction
 * when created (committed when it starts), and is registered to the event buses it listens to
 * while resumed.
 */
public class LifecycleManager implements Application.ActivityLifecycleCallbacks {

    private final State state;
    private int startedActivities;

    @Inject
    public LifecycleManager(State state) {
        this.state = state;
    }

    public static boolean isConnectedToNetwork() {
        ConnectivityManager manager = (ConnectivityManager) TwooApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof TwooActivity && activity instanceof FragmentActivity) {
            FragmentHelper.commitMainTransaction();
        }
        if (startedActivities++ == 0) {
            state.checkExpiration();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            state.setShutdownPoint();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof TwooActivity && activity instanceof FragmentActivity) {
            FragmentHelper.beginMainTransaction(((FragmentActivity) activity).getSupportFragmentManager());
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof TwooActivity) {
            ((TwooActivity) activity).registerToEventBus();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof TwooActivity) {
            ((TwooActivity) activity).unRegisterFromEventBus();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof TwooActivity) {
            FragmentHelper.closeMainTransaction();
        }
    }
}
