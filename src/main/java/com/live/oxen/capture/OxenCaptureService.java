/*
 * Runs a started service that reads an OxenConfig and a ResultReceiver from its start Intent. It
 * then moves itself to the foreground with a notification built from that config and signals the
 * sender through the receiver. loadExtras sets the config and receiver fields before
 * buildNotification and sendResult read them, so onStartCommand must call them in that order. A
 * null Intent stops the service instead.
 */
package com.live.oxen.capture;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.live.oxen.config.OxenConfig;

import java.util.Objects;

/**
 * Foreground service that keeps screen capture running in the background.
 */
public class OxenCaptureService extends Service {

    public ResultReceiver resultReceiver;
    public OxenConfig config;

    public final Notification buildNotification() {
        Notification notification;
        Notification.Builder builder;
        // Throws at once when the start Intent carried no "content" extra, because loadExtras
        // accepts any non-null Intent.
        Objects.requireNonNull(config, "capture screen notification config must not null");

        // From API 26 a notification needs a channel, so the channel named by config.channelId is
        // registered first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(config);
            builder = new Notification.Builder(this, this.config.channelId);

        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(config.iconResId);
        builder.setContentTitle(config.title);
        builder.setContentText(config.text);
        notification = builder.build();
        return notification;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void createChannel(OxenConfig config) {

        NotificationChannel channel = new NotificationChannel(config.channelId, config.title, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public final boolean loadExtras(Intent intent) {
        if (intent == null) {
            return false;
        }
        this.config = intent.getParcelableExtra("content");
        this.resultReceiver = intent.getParcelableExtra("service-result");
        return true;
    }

    public final void sendResult() {
        if (resultReceiver != null) {
            // Sent only after startForeground, so result code 0 means the service is now in the
            // foreground.
            resultReceiver.send(0, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean configLoad = loadExtras(intent);
        if (configLoad) {
            // Uses notification id 1. startForeground comes before sendResult, so the receiver
            // hears back only once the service is in the foreground.
            startForeground(1, buildNotification());
            sendResult();
        } else {
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
