package app.live.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.util.ActivityManagerUtil;
import com.google.firebase.messaging.RemoteMessage;
import com.quarenor.R;
import com.quarenor.firebase.TwooFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.checkin.net.CheckInStatusRequest;

/** The SDK's pushes show their title and text in the notification's own views (NotificationHelper's RemoteViews). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationViewsTest {

    private static String text(RemoteViews views, int id) {
        Application app = RuntimeEnvironment.getApplication();
        View shown = views.apply(app, new FrameLayout(app));
        TextView view = shown.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void sdkPushShowsItsTextInTheDefaultStyleViews() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        HttpManager.getInstance().addFilter(msg -> true); // no REST server for the push reports
        Bundle data = new Bundle();
        data.putString("msg", "{\"pushid\":\"t79-1\",\"channel\":\"0\",\"action\":\"3\",\"vid\":\"v9\",\"content\":\"Bo is live now\"}");
        Robolectric.buildService(TwooFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));

        Notification shown = null;
        // FcmManager hands the message to a wake-lock thread, the notification is posted from HandlerPool's thread.
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; SystemClock.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if ("Bo is live now".equals(String.valueOf(shadowOf(n).getContentText()))) shown = n;
            }
        }
        assertNotNull(shown);
        // NotificationPushHandler's style: notification_style_default folded, notification_style_fold_line open.
        assertEquals(app.getString(R.string.app_name), text(shown.contentView, R.id.title));
        assertEquals("Bo is live now", text(shown.contentView, R.id.content));
        assertEquals("Bo is live now", text(shown.bigContentView, R.id.content));
        assertNotNull(text(shown.bigContentView, R.id.time));
    }

    @Test
    public void checkInReminderShowsItsTitleAndTextInItsViews() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        ActivityManagerUtil.getInstance().mMapActivity.clear(); // the app is in the background
        // The check-in alarm (NotificationReceiversTest's path), its status answered: a reminder on my_notifcation.
        app.sendBroadcast(new android.content.Intent("com.app.live.receiver.checkin").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = "{\"status\":200,\"data\":{\"count\":2,\"gift_list\":[]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof CheckInStatusRequest) msg.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        }
        Notification shown = null;
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; SystemClock.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = shadowOf(nm).getNotification(200);
        }
        assertNotNull(shown);
        assertEquals(app.getString(R.string.app_name), text(shown.contentView, R.id.notifi_title));
        assertNotNull(text(shown.contentView, R.id.notifi_content));
    }
}
