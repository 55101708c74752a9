/*
 * Clears all of the app's notifications whenever a package is added, removed, changed or replaced,
 * or when the app itself is replaced.
 */
package com.app.notification;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;

public class LMPackageReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "onReceive() context = [" + context + "], intent = [" + intent + "]";
        // A null intent or a missing application context ends the call with nothing cancelled.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(Intent.ACTION_PACKAGE_REPLACED, action) ||
                TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action) ||
                TextUtils.equals(Intent.ACTION_PACKAGE_CHANGED, action) ||
                TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action) ||
                TextUtils.equals(Intent.ACTION_MY_PACKAGE_REPLACED, action)) {

            Application application = AppState.getApplication();
            if (application == null) {
                return;
            }
            NotificationManager nm = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any exception from the notification service is printed and swallowed, so the
            // broadcast still completes.
            try {
                if (nm != null) {
                    nm.cancelAll();
                    LogHelper.d("LMPackageChangeReceiver", "cancelAll");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
