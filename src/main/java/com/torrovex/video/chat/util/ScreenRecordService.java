/*
 * Foreground service that tells a caller's ResultReceiver when it has started (code 1) and when it
 * is destroyed (code 2). The receiver comes from the "callback" extra of the start intent. Binding
 * is not supported.
 */
package com.torrovex.video.chat.util;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

public class ScreenRecordService extends Service {

    private ResultReceiver resultReceiver;

    private Notification createNotification() {
        Notification.Builder builder;
        // From Android O on, a notification needs a channel; the channel id is taken from
        // NotiShowConfig.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = NotiShowConfig.getDeliveryMode(9);
            builder = new Notification.Builder(this, channel);
        } else {
            builder = new Notification.Builder(this);
        }
        Context context = AppState.getApplication();
        String name = context.getString(R.string.app_name);
        builder.setContentTitle(name);
        builder.setContentText(name);
        builder.setSmallIcon(R.drawable.notification_logo);
        return builder.build();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * With a null intent the previous receiver is kept, so a later destroy still reaches it.
     */
    private void readCallback(Intent intent) {
        if (intent != null) {
            Parcelable parcelable = intent.getParcelableExtra("callback");
            resultReceiver = (ResultReceiver) parcelable;
        }
    }

    @Override
    public void onDestroy() {
        LogHelper.d("ScreenRecordService", "onDestroy");
        super.onDestroy();
        if (resultReceiver != null) {
            // Sent after super.onDestroy, only if a receiver was ever read.
            resultReceiver.send(2, null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.d("ScreenRecordService", "onStartCommand flags = " +
                flags + ", startId = " + startId);
        readCallback(intent);
        // Promotes the service to the foreground with notification id 1 before the caller is told
        // it started.
        startForeground(0x01, createNotification());
        if (resultReceiver != null) {
            resultReceiver.send(1, null);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
