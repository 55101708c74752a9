/*
 * Parses two JSON shapes into one class. parseActivity fills the title, split start and end
 * date/time, head images, group name and ids. parseRankedActivity fills a rank position plus a
 * number-icon URL built from it. Both build the background URL from the "img" value and return
 * null when parsing throws. getEndNumberText turns positions 1 to 3 into localized strings.
 */
package com.cmcm.letter.view.BO;

import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.chatcommon.R;

import org.json.JSONObject;

public class FamilyActBo {
    /**
     * -1 means no rank. Only parseRankedActivity assigns it, so activities from parseActivity keep
     * -1.
     */
    public int pos = -1;
    public String title;
    public String backgroundUrl;
    public String startDate;
    public String startTime;
    public String endDate;
    public String endTime;
    public String headImage1;
    public String headImage2;
    public String headImage3;
    public String groupName;
    public String numberIconUrl;
    public String gid;
    public String aid;

    public static FamilyActBo parseActivity(String json) {
        FamilyActBo activity = new FamilyActBo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            activity.title = jsonObject.optString("title");
            // The "img" value is spliced into the file name. A missing key gives "", so the URL
            // ends in "bg_family_act_.png".
            activity.backgroundUrl = "https://cdn.example/cloudres/android/bg_family_act_" + jsonObject.optString("img") + ".png";
            String startTime = jsonObject.optString("starttime");
            String endTime = jsonObject.optString("endtime");
            // Each time value must hold a date and a time separated by a space. Every hyphen in
            // the date part becomes a slash, so "1-2-3 10:30" gives date "1/2/3" and time "10:30".
            // A value with no space makes index 1 throw, and the catch then returns null for the
            // whole activity.
            activity.startDate = startTime.split(" ")[0].replace("-", "/");
            activity.startTime = startTime.split(" ")[1];
            activity.endDate = endTime.split(" ")[0].replace("-", "/");
            activity.endTime = endTime.split(" ")[1];

            activity.headImage1 = jsonObject.optString("headimg1");
            activity.headImage2 = jsonObject.optString("headimg2");
            activity.headImage3 = jsonObject.optString("headimg3");
            activity.groupName = jsonObject.optString("gname");
            activity.gid = jsonObject.optString("gid");
            activity.aid = jsonObject.optString("actid");
            return activity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FamilyActBo parseRankedActivity(String json) {
        FamilyActBo activity = new FamilyActBo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "top" keeps -1. Position 2 yields an icon file
            // "icon_family_act_number2.png", while -1 yields "icon_family_act_number-1.png".
            activity.pos = jsonObject.optInt("top", -1);
            activity.backgroundUrl = "https://cdn.example/cloudres/android/bg_family_act_" + jsonObject.optString("img") + ".png";
            activity.numberIconUrl = "https://cdn.example/cloudres/android/icon_family_act_number" + activity.pos + ".png";
            activity.title = jsonObject.optString("title");
            activity.aid = jsonObject.optString("actid");
            activity.gid = jsonObject.optString("gid");

            return activity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Positions 1, 2 and 3 each load their own string resource through the application context.
     * Any other value, including the -1 default, returns "".
     */
    public static String getEndNumberText(int pos) {
        if (1 == pos) {
            return ApplicationDelegate.getApplication().getString(R.string.family_activity_end_number1);
        } else if (2 == pos) {
            return ApplicationDelegate.getApplication().getString(R.string.family_activity_end_number2);
        } else if (3 == pos) {
            return ApplicationDelegate.getApplication().getString(R.string.family_activity_end_number3);
        }
        return "";
    }
}
