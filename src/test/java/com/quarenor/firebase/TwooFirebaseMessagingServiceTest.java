package com.quarenor.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import android.os.Looper;
import android.os.SystemClock;

import com.app.common.http.HttpManager;
import com.app.notification.NotificationCommonAct;
import com.facebook.react.bridge.Promise;
import com.google.firebase.messaging.RemoteMessage;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.reactmodules.IntentModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TwooFirebaseMessagingServiceTest {

  private static RemoteMessage push() {
    Bundle data = new Bundle();
    data.putString("message", "Hi there");
    data.putString("contentTitle", "Ann");
    data.putString("type", "message");
    data.putString("url", "twoo://inbox/12");
    return new RemoteMessage(data);
  }

  @Test
  public void inBackgroundPushBecomesNotificationOpeningTheDeepLink() {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    TwooFirebaseMessagingService service =
        Robolectric.buildService(TwooFirebaseMessagingService.class).create().get();

    // the app's process is in the foreground: nothing is posted
    service.onMessageReceived(push());
    assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
        .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
    service.onMessageReceived(push());

    Notification notification = shadowOf(nm).getNotification(0);
    assertEquals("Ann", shadowOf(notification).getContentTitle().toString());
    assertEquals("Hi there", shadowOf(notification).getContentText().toString());
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    assertEquals(Intent.ACTION_VIEW, open.getAction());
    assertEquals("twoo://inbox/12", open.getDataString());
    assertEquals("push", open.getStringExtra("deepLinkingType"));
    assertEquals("message", open.getStringExtra("eventType"));

    // the notification opens the app, whose JS asks which push opened it
    MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
    final Object[] answer = {null};
    ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext()
        .getNativeModule(IntentModule.class).getLastRemoteMessage(new Promise() {
          public void resolve(Object value) { answer[0] = value; }
          public void reject(String code, String message) { }
          public void reject(String code, Throwable throwable) { }
          public void reject(String code, String message, Throwable throwable) { }
          public void reject(Throwable throwable) { }
        });
    assertTrue(String.valueOf(answer[0]), String.valueOf(answer[0]).contains("\"eventType\":\"message\""));
  }

  @Test
  public void sdkPushGoesToTheSdkWhichShowsItsNotification() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    HttpManager.getInstance().addFilter(msg -> true); // no REST server for the push reports
    Bundle data = new Bundle();
    data.putString("msg", "{\"pushid\":\"t8-42\",\"channel\":\"0\",\"action\":\"3\",\"vid\":\"v9\",\"content\":\"Ann is live\"}");
    Robolectric.buildService(TwooFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

    Notification shown = null;
    // FcmManager hands the message to a wake-lock thread, the notification is posted from HandlerPool's thread.
    for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; SystemClock.sleep(50)) {
      shadowOf(Looper.getMainLooper()).idle();
      for (Notification n : shadowOf(nm).getAllNotifications()) {
        if ("Ann is live".equals(String.valueOf(shadowOf(n).getContentText()))) shown = n;
      }
    }
    // A tap opens the SDK's notification router at the push's page (3: the video).
    shown.contentIntent.send();
    shadowOf(Looper.getMainLooper()).idle();
    Intent tap = shadowOf(app).getNextStartedActivity();
    assertEquals(NotificationCommonAct.class.getName(), tap.getComponent().getClassName());
    assertEquals(3, tap.getIntExtra("gcm_key_to_page", 0));
    assertEquals("v9", tap.getStringExtra("gcm_key_vid"));
    assertEquals("t8-42", tap.getStringExtra("gcm_key_push_id"));
  }
}
