/*
 * A Handler that holds its Activity only through a weak reference and passes a message on to
 * handleSafeMessage only while that Activity is still alive. Messages that arrive after the
 * Activity is finishing, destroyed or collected are dropped.
 */
package com.cmcm.user;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 功能:
 * 因Activity/Fragment的生命周期问题，Handler 会持有Activity的引用，造成内存泄漏，
 *     Handler post的 Message 来不及处理会对Activity 引用不释放，造成内存泄漏
 * 解决:
 *      通过Activity 的弱引用，判断Activity 的生命周期 活着的话才处理Message
 */

public abstract class SafeHandler extends Handler implements ISafeHandle {

    /**
     * A weak reference lets the Activity be garbage-collected even while messages are still
     * waiting in the queue.
     */
    public WeakReference<Activity> activityRef;

    public SafeHandler(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Activity 是否活着
     */
    public boolean isActivityAlive() {
        // A cleared reference counts as not alive, the same as a finishing or destroyed Activity.
        if (activityRef == null || activityRef.get() == null) {
            return false;
        }

        Activity activity = activityRef.get();
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg == null) {
            return;
        }

        if (!isActivityAlive()) {
            return;
        }
        handleSafeMessage(msg);
    }
}
