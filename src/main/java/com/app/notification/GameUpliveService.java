/*
 * Runs as a started foreground service that shows a fixed game-broadcast notification. When the
 * service is destroyed, it reports back through a ResultReceiver taken from the start intent.
 * onStartCommand puts the service in the foreground first and then stores the receiver. onDestroy
 * then sends result code 1, with no bundle, to that receiver.
 */
package com.app.notification;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import app.context.AppState;
import com.app.livesdk.R;

public class GameUpliveService extends Service {
    public final Notification buildNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8.0 a builder needs a channel id, which here comes from NotiShowConfig.
            String channelId = NotiShowConfig.getDeliveryMode(9);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        String title = AppState.getApplication().getString(R.string.guide_follow_noti_title);
        String text = AppState.getApplication().getString(R.string.live_game_broadcast_started);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setSmallIcon(R.drawable.notification_logo);
        return builder.build();
    }

    public ResultReceiver resultReceiver;

    public final void parseCallback(Intent intent) {
        if (intent != null) {
            // Each non-null start intent replaces the stored receiver, with null if it has no
            // "callback" extra, so only the latest start decides who is told about destruction.
            resultReceiver = intent.getParcelableExtra("callback");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service is reachable only through start calls.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != resultReceiver) {
            resultReceiver.send(1,null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int notificationId = 1;
        // The fixed id 1 means repeated starts update one notification instead of posting new
        // ones; it runs before parseCallback, so the foreground call happens even for a null
        // intent.
        startForeground(notificationId, buildNotification());
        parseCallback(intent);
        return super.onStartCommand(intent, flags, startId);
    }
}
