/*
 * Runs as a started, not bound, foreground service whose notification names the host being watched
 * and opens LiveVideoPlayerActivity when tapped. Each onStartCommand reads a ResultReceiver and a
 * host name from the intent, posts the notification and reports RESULT_STARTED. onDestroy reports
 * RESULT_STOPPED to the same receiver.
 */
package com.app.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.livesdk.R;

import app.context.AppState;
import app.live.config.StringUtils;

public class PlayerActivityService extends Service {
    public static String hostNameExtra = "intent_host_name";
    public static int RESULT_STOPPED = 1;
    public static int RESULT_STARTED = 2;

    public String hostName;
    public ResultReceiver resultReceiver;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public final Notification buildNotification() {
        Notification.Builder builder;
        // From Android O a channel id is required; it comes from
        // NotiShowConfig.getDeliveryMode(9), which returns broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, NotiShowConfig.getDeliveryMode(9));
        } else {
            builder = new Notification.Builder(this);
        }
        String string = AppState.getApplication().getString(R.string.app_name);
        String string2 = AppState.getApplication().getString(R.string.live_watch_live_notification, this.hostName);
        builder.setContentTitle(string);
        builder.setContentText(string2);
        builder.setSmallIcon(R.drawable.notification_logo);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates its extras
        // on each build.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, LiveVideoPlayerActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    public final void parseIntent(Intent intent) {
        // A null intent leaves the receiver and host name from the last start. A missing or empty
        // host name falls back to a default string resource.
        if (intent != null) {
            this.resultReceiver = (ResultReceiver) intent.getParcelableExtra("callback");
            this.hostName = intent.getStringExtra(hostNameExtra);
            if (StringUtils.isEmpty(this.hostName)) {
                this.hostName = AppState.getApplication().getString(R.string.live_watch_live_notification_name_def);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ResultReceiver resultReceiver2 = this.resultReceiver;
        if (resultReceiver2 != null) {
            resultReceiver2.send(RESULT_STOPPED, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        parseIntent(intent);
        // The foreground notification is posted with id 1 before the receiver hears
        // RESULT_STARTED.
        startForeground(1, buildNotification());
        ResultReceiver resultReceiver2 = this.resultReceiver;
        if (resultReceiver2 != null) {
            resultReceiver2.send(RESULT_STARTED, null);
        }
        // The return value is left to Service's default.
        return super.onStartCommand(intent, i, i2);
    }
}
