/*
 * Holds a user's badge summary as filled by BadgeManager.parseUserBadges: nickname, badge count, a
 * badge image URL, and two BadgeInfo lists for honors and activities.
 */
package app.badge.model;

import java.util.ArrayList;

public class UserBadges {

    public String nickname;
    public int badgeCount;
    public String badgeUrl;
    // 荣耀
    public ArrayList<BadgeInfo> honorList;
    // 活动
    public ArrayList<BadgeInfo> activityList;


    /**
     * Returns the stored list itself. It is null when the reply had no data object; otherwise it
     * is a list that may be empty.
     */
    public ArrayList<BadgeInfo> getActivityList() {
        return activityList;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public ArrayList<BadgeInfo> getHonorList() {
        return honorList;
    }

    public String getNickname() {
        return nickname;
    }

    public void setActivityList(ArrayList<BadgeInfo> activityList) {
        this.activityList = activityList;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }

    public void setHonorList(ArrayList<BadgeInfo> honorList) {
        this.honorList = honorList;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
