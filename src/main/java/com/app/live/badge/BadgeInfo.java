/*
 * Holds one user's badge page as parseBadgeInfo in BadgeMsgs fills it: a nickname, a badge count,
 * an image URL, and honor and activity lists of BadgeBo. When the response has no data object,
 * each field keeps its default of null or 0. Otherwise both lists are non-null, though possibly
 * empty.
 */
package com.app.live.badge;

import java.util.ArrayList;

public class BadgeInfo {
    public String mNickName;
    public int badgeCount;
    public String badgeUrl;
    public ArrayList<BadgeBo> honorList;
    public ArrayList<BadgeBo> activityList;

    public void setActivityList(ArrayList<BadgeBo> activityList) {
        this.activityList = activityList;
    }

    public void setHonorList(ArrayList<BadgeBo> honorList) {
        this.honorList = honorList;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public ArrayList<BadgeBo> getActivityList() {
        return activityList;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public ArrayList<BadgeBo> getHonorList() {
        return honorList;
    }

    public String getNickName() {
        return mNickName;
    }
}
