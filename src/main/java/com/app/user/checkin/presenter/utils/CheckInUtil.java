/*
 * Static helpers for check-in push notifications that choose the message, push time, content text
 * and icon. buildPushParams, buildPushTime and getNextPushTime each read today's Calendar weekday,
 * convert it with convertDay and ask CheckInPushManager for today's or tomorrow's message. They
 * fall back to an empty CheckInCmsInfo when nothing is configured or the lookup returns null.
 * buildPushParams first returns a fixed guide message when the user has already checked in.
 */
package com.app.user.checkin.presenter.utils;

import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.LogHelper;

import app.context.AppState;
import app.user.session.UserSession;
import app.checkin.presenter.CheckInPresenter;
import app.checkin.info.CheckInCmsInfo;
import app.checkin.info.CheckInGift;
import app.checkin.info.CheckInInfo;
import app.checkin.push.CheckInPushManager;

import java.util.ArrayList;
import java.util.Calendar;

public class CheckInUtil {

    /**
     * Six texts are resolved when the class is first initialised, so the application from AppState
     * must exist before any use of CheckInUtil; getPushContent indexes them by weekday.
     */
    public static final String[] PUSH_CONTENT_ARRAY = {
            AppState.getApplication().getString(R.string.check_in_push_content_1),
            AppState.getApplication().getString(R.string.check_in_push_content_2),
            AppState.getApplication().getString(R.string.check_in_push_content_3),
            AppState.getApplication().getString(R.string.check_in_push_content_4),
            AppState.getApplication().getString(R.string.check_in_push_content_5),
            AppState.getApplication().getString(R.string.check_in_push_content_7)
    };

    public enum CheckInStatus {SUCCESS, FAILURE}

    public static CheckInCmsInfo buildPushParams(CheckInInfo info) {
        // Once the user has checked in, a fixed guide text and the alternate default time are
        // returned, and the weekday lookup is skipped.
        boolean check = CheckInPresenter.hasCheckedIn();
        if (check) {
            CheckInCmsInfo cmsInfo = new CheckInCmsInfo();
            cmsInfo.setContent(AppState.getApplication().getResources().getString(R.string.check_in_guide_push));
            cmsInfo.setPushTime(CheckInCmsInfo.DEFAULT_PUSH_TIME_ALT);
            return cmsInfo;
        }
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (CheckInPushManager.isConfigured()) {
            // Missing configuration and a null message both yield an empty CheckInCmsInfo, so this
            // method never returns null.
            CheckInCmsInfo cmsInfo = CheckInPushManager.getTodayMessage(convertDay(day));
            if (cmsInfo != null) {
                return cmsInfo;
            } else {
                return new CheckInCmsInfo();
            }
        } else {
            return new CheckInCmsInfo();
        }
    }

    /**
     * Same lookup as the tail of buildPushParams, without the checked-in shortcut.
     */
    public static CheckInCmsInfo buildPushTime() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (CheckInPushManager.isConfigured()) {
            CheckInCmsInfo cmsInfo = CheckInPushManager.getTodayMessage(convertDay(day));
            if (cmsInfo != null) {
                return cmsInfo;
            } else {
                return new CheckInCmsInfo();
            }
        } else {
            return new CheckInCmsInfo();
        }
    }

    /**
     * Maps Calendar's Sunday-first 1 to 7 onto Monday-first 1 to 7: Monday 2 becomes 1, Saturday 7
     * becomes 6, and Sunday 1 becomes 0 and then 7. The first day of the week is only logged and
     * does not change the result.
     */
    private static int convertDay(int day) {
        Calendar cal = Calendar.getInstance();
        LogHelper.d("CheckInPelreTo", "day of week：" + day);
        LogHelper.d("CheckInPelreTo", "firstDayOfWeek：" + cal.getFirstDayOfWeek());
        day -= 1;
        if (day == 0) {
            day = 7;
        }
        LogHelper.d("CheckInPelreTo", "计算后的：" + day);
        return day;
    }

    public static CheckInCmsInfo getNextPushTime() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        if (CheckInPushManager.isConfigured()) {
            // Passes today's converted day; picking the following day's message is left to
            // getTomorrowMessage.
            CheckInCmsInfo cmsInfo = CheckInPushManager.getTomorrowMessage(convertDay(day));
            if (cmsInfo != null) {
                return cmsInfo;
            } else {
                return new CheckInCmsInfo();
            }
        } else {
            return new CheckInCmsInfo();
        }
    }

    public static String getPushContent() {
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        day = convertDay(day);

        // Monday to Saturday (1 to 6) pick entries 0 to 5, e.g. Wednesday gives 3 and entry 2.
        // Sunday (7) falls through to entry 0.
        if (day - 1 >= 0 && day - 1 <= 5) {
            return PUSH_CONTENT_ARRAY[day - 1];
        }
        return PUSH_CONTENT_ARRAY[0];
    }

    public static String getPushIcon(CheckInInfo checkInInfo) {
        if (checkInInfo == null) return "";
        // The check-in count is used as the gift index and must be from 1 to size minus 1, so a
        // count of 0 or one at or past the list size returns an empty string.
        int index = checkInInfo.count;
        ArrayList<CheckInGift> giftArrayList = checkInInfo.giftList;
        if (index > 0 && index < giftArrayList.size()) {
            CheckInGift checkInGift = giftArrayList.get(index);
            if (checkInGift != null) {
                String icon = "";
                switch (checkInGift.type) {
                    // A star gift uses the logged-in user's face URL and stays empty when logged
                    // out; all other types use the gift's own image.
                    case "star":
                        if (UserSession.getInstance().isLoggedIn()) {
                            icon = UserSession.getInstance().getCurrentAccount().face;
                        }
                        break;
                    default:
                        icon = checkInGift.image;
                        break;
                }
                return icon;
            }
        }
        return "";
    }

    /**
     * The check-in requests go to the new sign-in endpoints.
     */
    public static boolean useNewStyle() {
        return true;
    }
}
