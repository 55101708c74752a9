/*
 * Decides when to prompt the user to turn notifications back on, shows that prompt as a dialog,
 * and reports each step as an analytics event. checkNotificationSetting2 is the entry point: it
 * reads the system notification state, then either clears the throttle data or asks
 * shouldShowNotificationTipDialog whether enough calendar days have passed before calling
 * showNotificationSettingDialog2. Two values kept in ServiceConfigManager carry the state between
 * calls and launches: the last time the dialog was shown and how many times it was closed. The
 * dialog field stops a second dialog from being stacked on top of one that is still open.
 */
package com.cmcm.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.livesdk.R;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.dialog.DialogSdkUtil;
import com.cmcm.util.PermissionUtil;

import java.util.Calendar;
import java.util.Date;

public class PushTipManager {
    /**
     * Passed to the dialog factory and sent as the "kid" field of every pop event, so each event
     * shows which screen raised the prompt.
     */
    public int mFrom;

    /**
     * Non-null only while a dialog created here is open; the dismiss listener sets it back to
     * null, which lets a later check show the prompt again.
     */
    public Dialog notificationDialog;

    public PushTipManager(int from) {
        mFrom = from;
    }

    public void checkNotificationSetting2(Activity activity) {
        // A finishing or destroyed activity cannot host a dialog, so the check stops here without
        // touching the stored throttle data.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        boolean notificationEnable = PermissionUtil.isNotificationEnabled();
        Log.d("PushTipManager", "PushTipManager :: checkNotificationSetting() notificationEnable: " + notificationEnable);
        if (notificationEnable) {
            // With notifications on, the stored time and close count go back to 0, so if the user
            // turns notifications off again the prompt returns on the short 1-day schedule.
            resetPushTip2();
        } else {
            boolean needShow = shouldShowNotificationTipDialog();
            Log.d("PushTipManager", "PushTipManager :: checkNotificationSetting() needShowNotificationTipDialog: " + needShow);
            if (needShow) {
                showNotificationSettingDialog2(activity);
            }
        }
    }

    public final void resetPushTip2() {
        Log.d("PushTipManager", "PushTipManager :: resetPushTip() params: ");
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLastShowPushTipTimeOfFollow(0);
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setClosePushTipNumOfFollow(0);
    }

    public final boolean shouldShowNotificationTipDialog() {
        long today = System.currentTimeMillis();
        long lastTime = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getLastShowPushTipTimeOfFollow();
        // The gap is counted in calendar days, not in 24-hour periods: a prompt shown at 23:50 and
        // checked at 00:10 the next day gives diff 1. After a reset, lastTime is 0, so diff is
        // huge and the prompt is due at once.
        int diff = daysBetween(new Date(lastTime), new Date(today));
        int closePushTipNum = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getClosePushTipNumOfFollow();
        Log.d("PushTipManager", "PushTipManager :: isNeedShowNotificationTipDialog() closePushTipNum = " + closePushTipNum + " today = " + today + " lastTime = " + lastTime + " diff = " + diff);
        // 关闭两次及以上时间隔 14 天再提示，否则间隔 1 天
        if (closePushTipNum >= 2) {
            if (diff >= 14) {
                // Clearing the close count here puts the user back on the 1-day interval once this
                // long wait is over; the last-shown time is then stamped again when the dialog
                // opens.
                resetPushTip2();
                return true;
            }
        } else if (diff >= 1) {
            return true;
        }
        return false;
    }

    public final void showNotificationSettingDialog2(final Activity activity) {
        Log.d("PushTipManager", "PushTipManager :: showNotificationSettingDialog() params: mNotificationTipDialog = " + notificationDialog);
        if (notificationDialog != null) {
            return;
        }

        // The OK button sends the user to the app's system settings. The close button raises the
        // stored close count, and the third close moves the user onto the 14-day interval.
        notificationDialog = DialogSdkUtil.createNotificationTipDialog(mFrom, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.dialog_btn_ok) {
                    PermissionUtil.openAppSettings(activity);
                    reportPopEvent(mFrom, 2);
                } else if (id == R.id.dialog_close_iv) {
                    int closePushTipNum = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getClosePushTipNumOfFollow();
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setClosePushTipNumOfFollow(closePushTipNum + 1);
                    reportPopEvent(mFrom, 3);
                }
            }
        });
        notificationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                notificationDialog = null;
            }
        });

        // The show time is saved before the dialog appears, so the throttle starts from this
        // display even if the user never presses either button.
        ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setLastShowPushTipTimeOfFollow(System.currentTimeMillis());
        notificationDialog.show();
        reportPopEvent(mFrom, 1);
    }

    // 按自然日计算两个日期相差的天数
    public static int daysBetween(Date from, Date to){
        // Both dates are set to local midnight, so the time of day has no effect on the result.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(from);
        fromCalendar.getTime();
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(to);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // Rounding instead of truncating keeps days that cross a daylight-saving change exact: a
        // 23-hour span gives 0.958 days, which rounds to 1.
        return (int)Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
    }

    /**
     * Sends one "kewl_notice_pop" event for the current user; the codes used in this class are 1
     * for the dialog being shown, 2 for OK and 3 for close.
     */
    public static void reportPopEvent(int kid, int logs) {
        new BaseTracerImpl("kewl_notice_pop")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("logs", logs)
                .putInt("kid", kid)
                .report();
    }

    /**
     * Sends one "kewl_notice_sr" event with the page, the action and one integer for each
     * notification setting, as given by the caller.
     */
    public static void reportNoticeSetting(int page, int logs, int notice, int pinterruption, int stranger1,
                                           int system, int stranger2, int mini, int follows) {
        new BaseTracerImpl("kewl_notice_sr")
                .putString("userid2", AccountManager.getInstance().getUid())
                .putInt("page", page)
                .putInt("logs", logs)
                .putInt("notice", notice)
                .putInt("pinterruption", pinterruption)
                .putInt("stranger1", stranger1)
                .putInt("system", system)
                .putInt("stranger2", stranger2)
                .putInt("mini", mini)
                .putInt("follows", follows)
                .report();
    }
}
