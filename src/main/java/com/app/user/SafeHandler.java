/*
 * A Handler base class that drops incoming messages once its activity is gone and passes the rest
 * to handleSafeMessage.
 */
package com.app.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 *
 * 以弱引用的方式持有对象activity, 避免了handler长时间未执行完成而持有activity导致的内存泄漏问题.
 */
public abstract class SafeHandler extends Handler implements ISafeHandle {

    public WeakReference<Activity> activityRef;

    public SafeHandler(Activity activity) {
        super();
        activityRef = new WeakReference<>(activity);
    }

    /**
     * True only while the referent is still reachable and the activity is neither finishing nor
     * destroyed.
     */
    public boolean isActivityAlive() {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()
                && !activityRef.get().isDestroyed();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg == null) return;
        // Messages that arrive after the activity has been collected, finished or destroyed are
        // discarded without notice.
        if (!isActivityAlive()) return;

        handleSafeMessage(msg);
    }

}
