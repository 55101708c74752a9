/*
 * Base Handler that delivers messages only while its Activity is alive. It holds the Activity
 * through a WeakReference, and handleMessage drops null messages and any message that arrives
 * after the Activity is collected, finishing or destroyed; the rest go to the subclass's
 * handleMessage2.
 */
package app.home.request;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class ActivityHandler extends Handler implements MessageCallback {
    public WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public boolean isActivityValid() {
        WeakReference<Activity> ref = this.activityRef;
        if (ref != null && ref.get() != null) {
            Activity activity = this.activityRef.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) return;
        // Checked on every message, because the Activity can finish between posting and delivery.
        if (!isActivityValid()) return;

        handleMessage2(msg);
    }
}
