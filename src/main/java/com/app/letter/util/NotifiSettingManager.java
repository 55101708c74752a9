/*
 * Reads and writes notification preferences by passing every value through to the
 * ServiceConfigManager obtained from the stored application context, so nothing is cached here.
 * One shared manager is created lazily and then used for all calls.
 */
package com.app.letter.util;

import android.content.Context;

import com.app.crash.ServiceConfigManager;

public class NotifiSettingManager {
    public static NotifiSettingManager sInstance;

    public Context appContext;

    /**
     * Creates the manager on the first call. Later calls return the same instance and ignore their
     * context argument.
     */
    public static NotifiSettingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotifiSettingManager(context);
        }
        return sInstance;
    }

    public NotifiSettingManager(Context context) {
        // Keeps only the application context, which every config lookup uses for as long as the
        // singleton lives.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns true whenever the time block is switched off. Otherwise it returns true only from
     * endHour:endMin through startHour:startMin, both ends included. For example, with end 8:30
     * and start 22:00 it returns false at 8:15 and 23:00, and true at 8:30 and 22:00. If endHour
     * is greater than startHour, the hour range is empty and every time returns false.
     */
    public boolean getIsInNoDisturbTime(int hour, int minute) {
        if (!ServiceConfigManager.getInstanse(appContext).getIsOpenTimeBlock()) {
            return true;
        }
        int startHour = ServiceConfigManager.getInstanse(appContext).getTimeBlockStartHour();
        int endHour = ServiceConfigManager.getInstanse(appContext).getTimeBlockEndHour();
        int startMin = ServiceConfigManager.getInstanse(appContext).getTimeBlockStartMin();
        int endMin = ServiceConfigManager.getInstanse(appContext).getTimeBlockEndMin();

        // Checks the span from the block's end time up to its start time
        if (hour >= endHour && hour <= startHour) {
            if (hour == endHour && minute < endMin) {
                return false;
            }
            if (hour == startHour && minute > startMin) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean getIsReceiveMessageFromNoFollowerUser() {
        return ServiceConfigManager.getInstanse(appContext).getIsBlockUser();
    }

    public long getLastReadedMessageTime() {
        return ServiceConfigManager.getInstanse(appContext).getLastReadedMessageTime();
    }

    public void setLastReadedMessageTime(long time) {
        ServiceConfigManager.getInstanse(appContext).setLastReadedMessageTime(time);
    }

    public boolean getIsSystemNoDisturb(String uid) {
        // Each listed uid reads its own stored flag, and any other uid returns true. A null uid
        // makes the String switch throw NullPointerException.
        switch (uid) {
            case "790648249609879552":
                return ServiceConfigManager.getInstanse(appContext).getEventmeNoDisturb();
            case "790643910363185152":
                return ServiceConfigManager.getInstanse(appContext).getCalvatraNoDisturb();
            case "790647015033274368":
                return ServiceConfigManager.getInstanse(appContext).getShopmemeNoDisturb();
            case "1":
                return ServiceConfigManager.getInstanse(appContext).getSystemNoDisturb();
            default:
                return true;
        }
    }

    public void setIsSystemNoDisturb(String uid, boolean isNoDisturb) {
        // A uid outside the four cases falls through without writing anything.
        switch (uid) {
            case "790648249609879552":
                ServiceConfigManager.getInstanse(appContext).setEventmeNoDisturb(isNoDisturb);
                break;
            case "790643910363185152":
                ServiceConfigManager.getInstanse(appContext).setCalvatraNoDisturb(isNoDisturb);
                break;
            case "790647015033274368":
                ServiceConfigManager.getInstanse(appContext).setShopmeNoDisturb(isNoDisturb);
                break;
            case "1":
                ServiceConfigManager.getInstanse(appContext).setSystemNoDisturb(isNoDisturb);
                break;
        }
    }

    public boolean getNotifiMessageAlerts() {
        return ServiceConfigManager.getInstanse(appContext).getMessageAlerts();
    }
}
