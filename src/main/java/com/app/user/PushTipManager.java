/*
 * Decides when to ask a user with notifications turned off to enable them, shows that dialog, and
 * reports analytics events. checkNotificationSettingEnable is the entry point: with notifications
 * on it clears the stored counters, otherwise isNeedShowNotificationTipDialog checks the stored
 * last-show time and close count before showNotificationSettingDialog runs. Those two
 * AppPreferences values are the state shared between calls and instances; the close count grows
 * each time the user closes the dialog. Each instance holds at most one open dialog and the source
 * code it reports.
 */
package com.app.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.app.livesdk.R;
import com.app.user.dialog.DialogSdkUtil;
import com.app.util.PermissionUtil;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.UserSession;

import java.util.Calendar;
import java.util.Date;

public class PushTipManager {

    /**
     * Source codes passed to the constructor; they pick the dialog variant and are reported as
     * kid.
     */
    public static final int FROM_LIVE_ROOM = 2;
    public static final int FROM_ANCHOR_PAGE = 3;

    /**
     * Non-null only while this instance's dialog is open; the dismiss listener clears it.
     */
    private Dialog mNotificationTipDialog;
    private int mFrom;

    public PushTipManager(int from) {
        mFrom = from;
    }


    /**
     * Counts calendar days between two dates in the default time zone by cutting both to midnight
     * and rounding the millisecond gap to days, so 23:50 one day to 00:10 the next gives 1, and
     * 23- or 25-hour days still round to whole days; an end before the start gives a negative
     * count.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.getTime();
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);
        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
    }

    private boolean isNeedShowNotificationTipDialog() {
        long today = System.currentTimeMillis();
        long lastTime = AppPreferences.initInstance(AppState.getApplication()).getLastShowPushTipTimeOfFollow();
        // A last time of 0, never shown or reset, counts days from the epoch, so the gap is large
        // and the tip qualifies.
        int diff = getGapCount(new Date(lastTime), new Date(today));
        int closePushTipNum = AppPreferences.initInstance(AppState.getApplication()).getClosePushTipNumOfFollow();
        String message = "PushTipManager :: isNeedShowNotificationTipDialog() closePushTipNum = " + closePushTipNum
                + " today = " + today
                + " lastTime = " + lastTime + " diff = " + diff;
        // After two or more closes the tip waits 14 days, then the counters reset and it shows;
        // otherwise it shows at most once per calendar day. Closed twice and last shown 10 days
        // ago gives false.
        if (closePushTipNum >= 2) {
            if (diff >= 2 * 7) {
                resetPushTip();
                return true;
            } else {
                return false;
            }
        } else if (diff >= 1) {
            return true;
        } else {
            return false;
        }
    }

    public static void report_kewl_notice_pop(int from, int sub) { // 1,发通知条   //2,前往开启通知  //3,关闭通知
        EventBuilder event = BatchEvent.createBatch("kewl_notice_pop");
        // from is sent as kid and sub as logs.
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("logs", sub);
        event.putInt("kid", from);
        event.report();
    }

    public static void report_kewl_notice_sr(int treatment, int logs, int kewl_tag, int pinterruption_tag, int stranger1_tag,
                                             int system, int stranger2, int mini, int follows) {
        // Each argument goes to a fixed event field: treatment to page, kewl_tag to notice, the
        // other tag values under their own names.
        EventBuilder event = BatchEvent.createBatch("kewl_notice_sr");
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putInt("page", treatment);
        event.putInt("logs", logs);
        event.putInt("notice", kewl_tag);
        event.putInt("pinterruption", pinterruption_tag);
        event.putInt("stranger1", stranger1_tag);
        event.putInt("system", system);
        event.putInt("stranger2", stranger2);
        event.putInt("mini", mini);
        event.putInt("follows", follows);
        event.report();
    }

    private void resetPushTip() {
        AppPreferences.initInstance(AppState.getApplication()).setLastShowPushTipTimeOfFollow(0);
        AppPreferences.initInstance(AppState.getApplication()).setClosePushTipNumOfFollow(0);
    }

    private void showNotificationSettingDialog(Activity activity) {
        String message = "PushTipManager :: showNotificationSettingDialog() params: mNotificationTipDialog = " + mNotificationTipDialog;
        // Keeps a second dialog from opening while one from this instance is still shown.
        if (null != mNotificationTipDialog) {
            return;
        }

        mNotificationTipDialog = DialogSdkUtil.getNotificationTipDialog(mFrom, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == v) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.dialog_btn_ok) {
                    PermissionUtil.startAppSettings(activity);
                    report_kewl_notice_pop(mFrom, 2);
                } else if (id == R.id.dialog_close_iv) {
                    // The close count saved here is what isNeedShowNotificationTipDialog compares
                    // against 2 to switch to the 14-day wait.
                    int closePushTipNum = AppPreferences.initInstance(AppState.getApplication()).getClosePushTipNumOfFollow();
                    AppPreferences.initInstance(AppState.getApplication()).setClosePushTipNumOfFollow(++closePushTipNum);
                    report_kewl_notice_pop(mFrom, 3);
                }

            }
        });
        mNotificationTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the reference on dismiss lets a later check open a new dialog.
                mNotificationTipDialog = null;
            }
        });
        long today = System.currentTimeMillis();
        // The show time is stored before showing, so the one-day and 14-day gaps count from this
        // display.
        AppPreferences.initInstance(AppState.getApplication()).setLastShowPushTipTimeOfFollow(today);
        mNotificationTipDialog.show();
        report_kewl_notice_pop(mFrom, 1);
    }

    public void checkNotificationSettingEnable(Activity activity) {
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        boolean notificationEnable = PermissionUtil.isNotificationEnable();
        String message = "PushTipManager :: checkNotificationSetting() notificationEnable: " + notificationEnable;
        if (notificationEnable) {
            // Clearing the counters here means that if notifications are later turned off, the tip
            // can show on the next check without waiting.
            resetPushTip();
        } else {
            boolean needShowNotificationTipDialog = isNeedShowNotificationTipDialog();
            String message1 = "PushTipManager :: checkNotificationSetting() needShowNotificationTipDialog: " + needShowNotificationTipDialog;
            if (needShowNotificationTipDialog) {
                showNotificationSettingDialog(activity);
            }
        }
    }
}
