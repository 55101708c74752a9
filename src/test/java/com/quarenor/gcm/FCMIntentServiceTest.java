package com.quarenor.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FCMIntentServiceTest {

  @Test
  public void pushMessageIsBroadcastToTheAppAsANotification() {
    Application app = RuntimeEnvironment.getApplication();
    FCMIntentService service = Robolectric.buildService(FCMIntentService.class).create().get();

    Bundle data = new Bundle();
    data.putString("from", "sender-1");
    data.putString("ticker", "New message");
    data.putString("contentTitle", "Ann");
    data.putString("contentText", "Hi there");
    data.putString("type", "message");
    data.putString("url", "twoo://inbox/12");
    data.putString("userid", "12");
    data.putString("name", "Ann");
    service.onMessageReceived(new RemoteMessage(data));

    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    Intent intent = sent.get(sent.size() - 1);
    assertEquals(app.getString(R.string.INTENT_RECEIVED_PUSHNOTIFICATION), intent.getAction());
    assertEquals(app.getPackageName(), intent.getPackage());
    FcmNotification notification =
        (FcmNotification) intent.getSerializableExtra(FCMIntentService.EXTRA_NOTIFICATION);
    assertEquals("message", notification.getTypeString());
    assertEquals(12L, notification.getUserid());
    assertEquals("twoo://inbox/12", notification.getUrl());
  }
}
