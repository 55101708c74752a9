package com.torrovex.push.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.notification.LocalPicPushJobService;
import com.app.notification.NotificationCommonAct;
import com.app.util.ActivityManagerUtil;
import com.app.util.NotificationsUtils;
import com.quarenor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.checkin.net.CheckInStatusRequest;
import app.live.push.NotiIdManager;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

/** The SDK's notifications from the app's start (MainApplication sets the SDK up): check-in and local picture push alarms, tap and swipe-away. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiversTest {

    @Test
    public void checkInAlarmAsksTheServerForTheCheckInState() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        // The app is in the background: SDK screens that earlier tests in this JVM started were never stopped.
        ActivityManagerUtil.getInstance().mMapActivity.clear();
        // The alarm NotificationsUtils.setScheduledNotification sets fires this broadcast at the declared CheckInReceiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.app.live.receiver.checkin")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        boolean asked = false;
        for (HttpMsg msg : sent) asked |= msg instanceof CheckInStatusRequest;
        assertTrue(asked);
    }

    @Test
    public void reminderConfiguredForHalfPastMidnightIsNextSetForHalfPastMidnight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The check-in push config (CHECK_IN_MSG_CMS): every day's reminder at 00:30.
        JSONArray days = new JSONArray();
        for (int day = 1; day <= 7; day++) days.put(new JSONObject().put("day", day).put("push_time", "00:30"));
        AppPreferences.initInstance(app).putString("CHECK_IN_MSG_CMS", days.toString());
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        ActivityManagerUtil.getInstance().mMapActivity.clear(); // the app is in the background
        // Today's check-in alarm fires, the server answers the status: the reminder shows and the next alarm is set.
        app.sendBroadcast(new Intent("com.app.live.receiver.checkin").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = "{\"status\":200,\"data\":{\"count\":2,\"gift_list\":[]}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof CheckInStatusRequest) msg.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Calendar next = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && "com.app.live.receiver.checkin".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                next = Calendar.getInstance();
                next.setTimeInMillis(alarm.getTriggerAtMs());
            }
        }
        assertEquals("00:30", String.format("%02d:%02d", next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)));
    }

    @Test
    public void localPicturePushAlarmQueuesItsJob() {
        Application app = RuntimeEnvironment.getApplication();
        // The alarm LocalPicPushManager.cancelAlarm names: action local_pic_push_receiver at LocalPicPushReceiver.
        app.sendBroadcast(new Intent("com.app.live.local_pic_push_receiver").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(10112);
        assertEquals(LocalPicPushJobService.class.getName(), job.getService().getClassName());

        // the scheduler runs the job for a user who never logged in: the first day's login reminder shows
        UserSession.getInstance().resetAccount(); // an earlier test's login
        HttpManager.getInstance().addFilter(msg -> true); // no REST server for the push's reports
        Robolectric.buildService(LocalPicPushJobService.class).create().get()
                .onHandleWork(new Intent("com.app.live.local_pic_push_service"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (long end = System.currentTimeMillis() + 10000; shown == null && System.currentTimeMillis() < end; SystemClock.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle(); // the reminder's picture loads, then HandlerPool's thread posts it
            shown = shadowOf(nm).getNotification(7000);
        }
        TextView title = shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.title);
        assertEquals(app.getString(R.string.push_login_title_day_1), title.getText().toString());
    }

    @Test
    public void tappedReminderOpensTheNotificationRouterAndSwipeFreesTheId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationsUtils.setNotification("Daily check-in", "Come back");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(nm).getNotification(100);
        reminder.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationCommonAct.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("noti_key_type", 0));

        // A letter notification swiped away: NotificationHelper's delete intent releases its id.
        NotiIdManager ids = NotiIdManager.getInstance();
        int id = ids.findFreeId(1);
        ids.addRecord(1, "u7", id, "hi", "k", null, null);
        app.sendBroadcast(new Intent(app, NotificationClearBroadCastReceiver.class)
                .setAction("com.app.notification.NotificationClearBroadCastReceiverAction")
                .putExtra("notification_id", id).putExtra("noti_key_type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ids.isIdFree(1, id));
    }
}
