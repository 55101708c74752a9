package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.context.AppState;

@RunWith(RobolectricTestRunner.class)
public class LMPackageReceiverTest {

    /** An app update clears the app's notices; an unrelated broadcast leaves them. */
    @Test
    public void packageUpdateClearsPostedNotifications() {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's initSDK fills AppState at start-up (LinkliveSDK is not in the build yet).
        AppState.initialize(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1000, new Notification());
        nm.notify(3003, new Notification());

        new LMPackageReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_FIRST_LAUNCH, Uri.parse("package:other.app")));
        assertEquals(2, shadowOf(nm).size());

        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }
}
