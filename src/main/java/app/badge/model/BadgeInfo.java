/*
 * Holds one badge's display data, built by fromJson from a JSON object whose keys map onto the
 * public fields. The only transformation is badge_get_ways: it is read as a string holding a JSON
 * array and flattened by formatGetWays into newline-separated text before being stored. Every
 * other field is copied as read. Missing keys become empty strings or 0 through the opt getters,
 * so fromJson leaves no string field null.
 */
package app.badge.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeInfo {

    public String badgeId;
    public String badgeName;
    public String adornBadgeUrl;
    public String getBadgeUrl;
    public String badgeDis;
    // 获名途径
    public String badgeGetWays;
    // 有效期
    public String badgeLeftTime;
    public String badgeUrl;
    public int isDress;
    public int hasGet;


    /**
     * Never fails on missing keys, because optString gives "" and optInt gives 0; an empty JSON
     * object still produces a fully populated instance.
     */
    public static BadgeInfo fromJson(JSONObject json) {
        BadgeInfo badge = new BadgeInfo();
        badge.setBadgeId(json.optString("badgeid"));
        badge.setBadgeName(json.optString("badgename"));
        badge.setBadgeUrl(json.optString("badge_url"));
        badge.setGetBadgeUrl(json.optString("get_badge_url"));
        badge.setAdornBadgeUrl(json.optString("adorn_badge_url"));
        badge.setBadgeDis(json.optString("badge_dis"));
        // Read as plain text so that formatGetWays can parse it as an array on its own.
        String getWays = json.optString("badge_get_ways");
        badge.setBadgeGetWays(badge.formatGetWays(getWays));
        badge.setBadgeLeftTime(json.optString("badge_left_time"));
        badge.setIsDress(json.optInt("is_dress"));
        badge.setHasGet(json.optInt("has_get"));
        return badge;
    }

    public String getBadgeDis() {
        return badgeDis;
    }

    public String getBadgeGetWays() {
        return badgeGetWays;
    }

    public String getBadgeId() {
        return badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public String getAdornBadgeUrl() {
        return adornBadgeUrl;
    }

    public String getGetBadgeUrl() {
        return getBadgeUrl;
    }

    public int getIsDress() {
        return isDress;
    }

    public int getHasGet() {
        return hasGet;
    }

    public String getBadgeLeftTime() {
        return badgeLeftTime;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    /**
     * Writes each array element followed by a newline, so ["a","b"] yields "a\nb\n", keeping the
     * trailing newline; a number element 3 becomes "3\n". Null, empty or unparseable input yields
     * ""; a parse error is logged and swallowed.
     */
    public String formatGetWays(String getWays) {
        StringBuilder result = new StringBuilder("");
        if (getWays == null || getWays.isEmpty()){
            return result.toString();
        }
        try {
            JSONArray waysArray = new JSONArray(getWays);
            if (waysArray.length() > 0) {
                for (int i=0; i< waysArray.length(); i++){
                    result.append(waysArray.get(i) + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public void setBadgeDis(String badgeDis) {
        this.badgeDis = badgeDis;
    }

    public void setBadgeGetWays(String badgeGetWays) {
        this.badgeGetWays = badgeGetWays;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public void setAdornBadgeUrl(String adornBadgeUrl) {
        this.adornBadgeUrl = adornBadgeUrl;
    }

    public void setGetBadgeUrl(String getBadgeUrl) {
        this.getBadgeUrl = getBadgeUrl;
    }

    public void setIsDress(int isDress) {
        this.isDress = isDress;
    }

    public void setHasGet(int hasGet) {
        this.hasGet = hasGet;
    }

    public void setBadgeLeftTime(String badgeLeftTime) {
        this.badgeLeftTime = badgeLeftTime;
    }

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
    }
}
