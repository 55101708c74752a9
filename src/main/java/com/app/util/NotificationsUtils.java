/*
 * Posts the app's task and check-in notifications, reports whether posting notifications is
 * allowed, and arms or cancels the check-in alarm. The alarm and its cancel build the same
 * broadcast PendingIntent (CheckInReceiver, same action, request code 100), so cancelPushAlarm
 * removes what setScheduledNotification set. showCheckInPush cancels the pending alarm and picks
 * the next alarm time from the two-day push counter. It then loads one or two images
 * asynchronously and passes the filled RemoteViews to showNotification once every load it started
 * has finished. Both posting paths route taps through NotificationClickBroadcastReceiver and log a
 * task-notification event.
 */
package com.app.util;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.app.live.uicommon.R;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.user.checkin.presenter.receiver.CheckInReceiver;
import com.app.user.checkin.presenter.utils.CheckInUtil;
import com.torrovex.push.common.receiver.NotificationClickBroadcastReceiver;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.common.thread.MainThreadExecutor;
import app.net.callback.DensityUtil;
import app.gate.GateManager;
import app.config.ImageSize;
import app.config.ThrowableHolder;
import app.prefs.AppVersion;
import app.live.push.NotificationHelper;
import app.checkin.stats.PushStats;
import app.checkin.presenter.CheckInPresenter;
import app.checkin.info.CheckInCmsInfo;
import app.checkin.info.CheckInInfo;
import app.user.session.UserSession;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.TimeZone;

public class NotificationsUtils {

    /**
     * Method and constant names on AppOpsManager that isNotificationEnabled looks up by
     * reflection.
     */
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public static void cancelPushAlarm() {
        try {
            Intent intent = new Intent(AppState.getApplication(), CheckInReceiver.class);
            intent.setAction("com.app.live.receiver.checkin");
            // Intent, action and request code 100 must match setScheduledNotification's exactly,
            // since AlarmManager.cancel matches on the PendingIntent's intent; any exception is
            // only printed.
            PendingIntent sender = PendingIntent.getBroadcast(AppState.getApplication(), 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) AppState.getApplication().getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消全部通知
     */
    public static void cancleAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager is skipped and any exception from cancelAll is swallowed, so this never
        // throws.
        if (notificationManager != null) {
            try {
                notificationManager.cancelAll();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 判断通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        // Before KitKat there is no AppOpsManager to ask, so notifications are reported as
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = AppVersion.getChannel();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // checkOpNoThrow(op, uid, package) and the OP_POST_NOTIFICATION constant are read
                // reflectively; the field is static, so the object passed to get is ignored.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode returns false.
                return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // Each listed reflection failure is printed and reported as disabled.
            return false;

        } else {
            return true;
        }
    }

    /**
     * Posts notification id 100 with the given title and text unless the app was recently
     * upgraded; a second call replaces the first because the id and request code are reused.
     */
    public static void setNotification(String title, String newName) {
        if (NotificationHelper.isRecentlyUpgraded()) {
            return;
        }

        Context context = AppState.getApplication();
        RemoteViews remoteViews = NotificationHelper.buildNotifyRemoteViews(context, title, newName);
        remoteViews.setImageViewResource(R.id.notifi_large_image, R.mipmap.ic_launcher);

        // This inner intent travels as the "value_intent" extra of a broadcast to
        // NotificationClickBroadcastReceiver, which receives the tap; noti_key_type 3 and
        // notification_id 100 mark its origin.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("noti_key_type", 3);
        intent.putExtra("notification_id", 100);

        Intent noticationIntent = new Intent(AppState.getApplication(), NotificationClickBroadcastReceiver.class);
        noticationIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        noticationIntent.putExtra("value_intent", intent);

        // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 100 and refreshes its
        // extras on each post.
        PendingIntent intentToService = PendingIntent.getBroadcast(context, 100, noticationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder;
        // From Android O the builder needs a channel id, looked up with the same type 3 used in
        // the extras above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotificationHelper.getChannelId(3);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }

        // Auto-cancel removes the notification when tapped; only the default sound is applied.
        Notification notification = builder.setContent(remoteViews)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_logo)
                .setContentIntent(intentToService)
                .build();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, notification);

        // Logged after notify, with status 1 and the current user id.
        EventBuilder builder2 = BatchEvent.createBatchEvent("kewl_task_notification");
        builder2.put("userid2", UserSession.getInstance().getUserId());
        builder2.put("status", 1);
        builder2.send();
    }

    /**
     * Arms a one-shot RTC alarm at hour:minute local time that broadcasts to CheckInReceiver; the
     * gate check returns early and leaves any existing alarm in place. When strict is true the
     * alarm moves to tomorrow only if today's time has passed; when false it also moves whenever
     * appointNextDay is set.
     */
    public static void setScheduledNotification(int hour, int minute, boolean appointNextDay, boolean strict) {
        if (GateManager.getInstance().isAllowed(4)) {
            return;
        }

        long now = System.currentTimeMillis();
        long to = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getDefault());
        // Today's date with the given hour and minute, seconds and milliseconds zeroed; for
        // example, a call at 21:30 with 20:00 gives today 20:00, which has already passed.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        if (strict) {
            // Strict: at 21:30 a 20:00 target rolls to tomorrow 20:00, while at 08:00 it stays
            // today.
            if (to > time) {
                calendar.add(Calendar.DATE, 1);
                time = calendar.getTimeInMillis();
            }
        } else {
            // Non-strict with appointNextDay true always rolls forward, so at 08:00 a 20:00 target
            // becomes tomorrow 20:00.
            if (to > time || appointNextDay) {
                calendar.add(Calendar.DATE, 1);
                time = calendar.getTimeInMillis();
            }
        }

        // now and to are read moments apart, so triggerAt equals time to within those few
        // milliseconds.
        long triggerAt = now + (time - to);

        try {
            Intent intent = new Intent(AppState.getApplication(), CheckInReceiver.class);
            intent.setAction("com.app.live.receiver.checkin");
            // Same request code, action and component as cancelPushAlarm, and FLAG_CANCEL_CURRENT,
            // so a new call replaces the previous alarm instead of adding a second one.
            PendingIntent sender = PendingIntent.getBroadcast(AppState.getApplication(), 100, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager am = (AlarmManager) AppState.getApplication().getSystemService(Context.ALARM_SERVICE);
            // RTC fires on wall-clock time but does not wake a sleeping device; the alarm goes off
            // when the device is next awake.
            am.set(AlarmManager.RTC, triggerAt, sender);
            String text = "当前推送时间：" + hour + ":" + minute + "正确时间：" + time + "定时：" + triggerAt;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the check-in notification for checkInInfo and reschedules the next check-in alarm;
     * returns at once on null input or after a recent upgrade.
     */
    public static void showCheckInPush(final CheckInInfo checkInInfo) {
        if (checkInInfo == null) {
            return;
        }

        if (NotificationHelper.isRecentlyUpgraded()) {
            return;
        }

        boolean willPush = false;

        // Title, content, evening flag, push type and right-image URL all come from this CMS info.
        final CheckInCmsInfo cmsInfo = CheckInUtil.buildPushParams(checkInInfo);

        final Context context = AppState.getApplication();
        final RemoteViews remoteViews = NotificationHelper.buildNotifyRemoteViews(context, cmsInfo.getTitle(), cmsInfo.getPushContent());
        String iconUrl = CheckInUtil.getPushIcon(checkInInfo);
        // Both images are requested 50dp square, converted to pixels for the screen density.
        int size = DensityUtil.dp2px(context, 50.0F);

        // The pending alarm is cancelled first; setScheduledNotification below sets its
        // replacement.
        cancelPushAlarm();
        CheckInCmsInfo nextCmsInfo = CheckInUtil.getNextPushTime();
        int count = CheckInPresenter.getTwoDaysPushCount(); // 判断两天内推送几次了
        // With no check-in yet, or two or more pushes within two days, willPush stays false and
        // the checked-in flag is cleared.
        if (CheckInPresenter.hasCheckedIn() == false || count >= 2) {
            willPush = false;
            CheckInPresenter.setCheckedIn(false);
        } else {
            // A non-evening push, or an evening push whose next slot is also evening, moves the
            // next alarm to DEFAULT_PUSH_TIME_ALT and bumps the two-day counter; an evening push
            // followed by a non-evening slot keeps that slot's own time and willPush false.
            if (cmsInfo.isEvening() == false) {
                willPush = true;
                nextCmsInfo.setPushTime(CheckInCmsInfo.DEFAULT_PUSH_TIME_ALT);
                CheckInPresenter.setTwoDaysPushCount(CheckInPresenter.getTwoDaysPushCount() + 1);
            } else if (nextCmsInfo.isEvening()) {
                willPush = true;
                nextCmsInfo.setPushTime(CheckInCmsInfo.DEFAULT_PUSH_TIME_ALT);
                CheckInPresenter.setTwoDaysPushCount(CheckInPresenter.getTwoDaysPushCount() + 1);
            }
        }
        String text = "下一次推送时间 ：" + nextCmsInfo.getPushHour() + ":" + nextCmsInfo.getPushMinute();
        // appointNextDay is passed as true, so with willPush false the alarm always lands
        // tomorrow, and with willPush true it lands today if that time is still ahead. willPush
        // only feeds this alarm; the notification below is built and shown either way.
        setScheduledNotification(nextCmsInfo.getPushHour(), nextCmsInfo.getPushMinute(), true, willPush);

        // [0]: 左侧图标已加载, [1]: 右侧图片已加载
        final boolean[] ImageLoadStatus = {false, false};
        // Decided once, so the left icon waits for the right image exactly when it is loaded below.
        final boolean loadRightImage = cmsInfo.getPushType() == 2 && !TextUtils.isEmpty(cmsInfo.getImageUrl());

        // Every callback posts to the main thread, so the status flags are read and written on one
        // thread in turn; the array lets the anonymous classes change state captured from this
        // method.
        ImageUtils.ImageLoadListener imageLoadListener = new ImageUtils.ImageLoadListener() {
            @Override
            public void onLoadingComplete(final String imageUri, View view, final Bitmap bmp) {
                // A loaded icon is cropped to a circle; a null bitmap falls back to the launcher
                // icon, as a failed load does.
                if (bmp != null) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoadStatus[0] = true;
                            remoteViews.setImageViewBitmap(R.id.notifi_large_image, NotificationHelper.toCircleBitmap(bmp));
                            // With a right image requested, whichever of the two loads finishes
                            // last shows the notification; otherwise the icon alone triggers it.
                            if (loadRightImage) {
                                if (ImageLoadStatus[0] && ImageLoadStatus[1]) {
                                    showNotification(context, remoteViews, checkInInfo.count);
                                }
                                return;
                            }
                            showNotification(context, remoteViews, checkInInfo.count);
                        }
                    });
                } else {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoadStatus[0] = true;
                            remoteViews.setImageViewResource(R.id.notifi_large_image, R.mipmap.ic_launcher);
                            if (loadRightImage) {
                                if (ImageLoadStatus[0] && ImageLoadStatus[1]) {
                                    showNotification(context, remoteViews, checkInInfo.count);
                                }
                                return;
                            }
                            showNotification(context, remoteViews, checkInInfo.count);
                        }
                    });
                }
            }

            // A failed icon load uses the launcher icon and follows the same show rule as a
            // successful one.
            @Override
            public void onLoadingFailed(final String imageUri, View view, ThrowableHolder throwable) {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoadStatus[0] = true;
                        remoteViews.setImageViewResource(R.id.notifi_large_image, R.mipmap.ic_launcher);
                        if (loadRightImage) {
                            if (ImageLoadStatus[0] && ImageLoadStatus[1]) {
                                showNotification(context, remoteViews, checkInInfo.count);
                            }
                            return;
                        }
                        showNotification(context, remoteViews, checkInInfo.count);
                    }
                });
            }
        };

        // The icon load always starts; when no right image is requested, its listener alone
        // decides when to show.
        CommonsSDK.displayImage(iconUrl, new ImageSize(size, size), true, true, imageLoadListener); // 加载推送图标
        if (loadRightImage) {
            // The right image view is made visible before loading and hidden again if that load
            // fails or returns no bitmap.
            remoteViews.setViewVisibility(R.id.right_img, View.VISIBLE);
            // 加载右侧图片
            CommonsSDK.displayImage(cmsInfo.getImageUrl(), new ImageSize(size, size), true, true, new ImageUtils.ImageLoadListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap bmp) {
                    if (bmp != null) {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoadStatus[1] = true;
                                // A loaded right image is drawn with rounded corners before the
                                // both-done check.
                                remoteViews.setImageViewBitmap(R.id.right_img, NotificationHelper.toRoundRectBitmap(bmp));
                                if (ImageLoadStatus[0] && ImageLoadStatus[1]) {
                                    showNotification(context, remoteViews, checkInInfo.count);
                                }
                            }
                        });
                    } else {
                        MainThreadExecutor.post(new Runnable() {
                            @Override
                            public void run() {
                                ImageLoadStatus[1] = true;
                                remoteViews.setViewVisibility(R.id.right_img, View.GONE);
                                if (ImageLoadStatus[0] && ImageLoadStatus[1]) {
                                    showNotification(context, remoteViews, checkInInfo.count);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, ThrowableHolder throwable) {
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoadStatus[1] = true;
                            remoteViews.setViewVisibility(R.id.right_img, View.GONE);
                            if (ImageLoadStatus[0] && ImageLoadStatus[1]) {
                                showNotification(context, remoteViews, checkInInfo.count);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Posts the check-in notification under id 200 and request code 200, distinct from
     * setNotification's 100, so neither replaces the other; returns silently when context or views
     * are null.
     */
    private static void showNotification(Context context, RemoteViews remoteViews, int count) {
        if (context == null || remoteViews == null) return;

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("noti_key_type", 3);
        intent.putExtra("notification_id", 200);

        Intent noticationIntent = new Intent(AppState.getApplication(), NotificationClickBroadcastReceiver.class);
        noticationIntent.setAction("com.app.notification.NotificationClickBroadcastReceiverAction");
        noticationIntent.putExtra("value_intent", intent);

        PendingIntent intentToService = PendingIntent.getBroadcast(context, 200, noticationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = NotificationHelper.getChannelId(3);
            builder = new android.app.Notification.Builder(context, channelId);
        } else {
            builder = new android.app.Notification.Builder(context);
        }

        android.app.Notification notification = builder.setContent(remoteViews)
                .setAutoCancel(true)
                .setDefaults(android.app.Notification.DEFAULT_SOUND)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_logo)
                .setContentIntent(intentToService)
                .build();

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(200, notification);

        EventBuilder builder2 = BatchEvent.createBatchEvent("kewl_task_notification");
        builder2.put("userid2", UserSession.getInstance().getUserId());
        builder2.put("status", 1);
        builder2.send();

        // Reports count + 1 (a checkInInfo.count of 4 is reported as 5), then records receipt of
        // push id 200.
        PushStats.reportTaskDetail(count + 1, 3, 1, 0);
        PushStats.reportPushReceive(200);
    }
}
