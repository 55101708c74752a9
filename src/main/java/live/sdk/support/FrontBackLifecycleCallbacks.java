package live.sdk.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.livesdk.AppFrontBackHelper;
import com.app.livesdk.OnAppStatusListener;

import java.util.List;

/**
 * Keeps the helper's list of started activities: the first one started brings the app to the
 * foreground, the last one stopped sends it to the background.
 */
public class FrontBackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final AppFrontBackHelper helper;

    public FrontBackLifecycleCallbacks(AppFrontBackHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        @SuppressWarnings("unchecked")
        List<Activity> started = AppFrontBackHelper.activityListOf(helper);
        started.add(activity);
        OnAppStatusListener listener = AppFrontBackHelper.statusListenerOf(helper);
        if (started.size() == 1 && listener != null) {
            listener.onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        @SuppressWarnings("unchecked")
        List<Activity> started = AppFrontBackHelper.activityListOf(helper);
        if (!started.remove(activity)) {
            return;
        }
        OnAppStatusListener listener = AppFrontBackHelper.statusListenerOf(helper);
        if (started.isEmpty() && listener != null) {
            listener.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
