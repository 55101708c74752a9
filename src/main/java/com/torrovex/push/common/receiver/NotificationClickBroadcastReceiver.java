/*
 * Handles taps on a notification by starting the intent wrapped in the "value_intent" extra,
 * redirected to NotificationCommonAct. Taps are ignored while the foreground activity is an
 * UpLiveActivity that is recording, so a broadcast is not allowed to interrupt it.
 */
package com.torrovex.push.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.live.activity.UpLiveActivity;
import com.app.notification.NotificationCommonAct;
import com.app.util.LogUtils;

import app.context.AppState;

public class NotificationClickBroadcastReceiver extends BroadcastReceiver {

    /**
     * The exact class-name match leaves out subclasses, and the instanceof check guards the cast.
     */
    public final boolean isUpLiveRecording() {
        Activity activity = AppState.getInstance().getForegroundAct();
        if (activity != null
                && TextUtils.equals(activity.getClass().getName(), UpLiveActivity.class.getName())
                && activity instanceof UpLiveActivity) {
            return ((UpLiveActivity) activity).isRecording();
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String debugInfo =
                "NotificationClickBroadcastReceiver :: onReceive() params: context = ["
                        + context + "], intent = [" + intent + "]";

        // Returns before logging, so a suppressed tap leaves no trace here.
        if (isUpLiveRecording()) {
            return;
        }
        if (intent != null) {
            Intent extraIntent = intent.getParcelableExtra("value_intent");
            if(extraIntent != null) {
                // setClass replaces whatever component the wrapped intent named but keeps its
                // action and extras.
                extraIntent.setClass(context, NotificationCommonAct.class);
                // NEW_TASK is needed because a receiver's context is not an Activity. setFlags
                // replaces any flags the wrapped intent already had.
                extraIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(extraIntent);
            }
        }
        LogUtils.d("ReceiveNotificationMessageBroadcast","onReceive");
    }
}
