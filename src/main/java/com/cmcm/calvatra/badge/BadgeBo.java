/*
 * Holds one badge as read from a JSON object, with its ids, image URLs, description, how-to-obtain
 * text, remaining time and two integer flags. fromJson fills every field through the setters. The
 * raw "badge_get_ways" array is flattened by formatGetWays before it is stored, so badgeGetWays
 * holds display text and not JSON.
 */
package com.cmcm.calvatra.badge;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeBo {
    public String badgeId;
    public String badgeName;
    public String badgeUrl;
    public String badgeGetUrl;
    public String adornBadgeUrl;
    public String badgeDis;
    public String badgeGetWays;
    /**
     * Kept as text. BadgeDisDialog parses it with Integer.parseInt only when it is non-empty.
     */
    public String mLeftTime;

    public int isDress;  //1 on wear;0 not wear

    public int hasGet; // 1 getted;0 not get

    public BadgeBo() {}

    public void setLeftTime(String leftTime){
        this.mLeftTime = leftTime;
    }

    public int getHasGet() {
        return hasGet;
    }

    public void setBadgeUrl(String url){
        this.badgeUrl = url;
    }

    public String getLeftTime(){
        return mLeftTime;
    }

    public String getBadgeUrl(){
        return badgeUrl;
    }
    /**
     * optString yields "" and optInt yields 0 for a missing key, so an absent has_get reads as not
     * obtained and an absent is_dress reads as not worn.
     */
    public static BadgeBo fromJson(JSONObject json) {
        BadgeBo bo = new BadgeBo();
        bo.setBadgeId(json.optString("badgeid"));
        bo.setBadgeName(json.optString("badgename"));
        bo.setBadgeUrl(json.optString("badge_url"));
        bo.setBadgeGetUrl(json.optString("get_badge_url"));
        bo.setAdornBadgeUrl(json.optString("adorn_badge_url"));
        bo.setBadgeDis(json.optString("badge_dis"));
        bo.setBadgeGetWays(bo.formatGetWays(json.optString("badge_get_ways")));
        bo.setLeftTime(json.optString("badge_left_time"));
        bo.setIsDress(json.optInt("is_dress"));
        bo.setHasGet(json.optInt("has_get"));

        return bo;
    }

    public void setIsDress(int isDress){
        this.isDress = isDress;
    }

    public void setHasGet(int hasGet){
        this.hasGet = hasGet;
    }

    /**
     * Parses getWays as a JSON array and puts a newline after each element. For example, ["a","b"]
     * becomes "a\nb\n". Null, empty or unparsable input gives "", and a parse failure prints its
     * stack trace.
     */
    public String formatGetWays(String getWays) {
        StringBuilder ways = new StringBuilder("");
        if (getWays != null && !getWays.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(getWays);
                // An empty array skips the loop and also gives "".
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ways.append(jsonArray.get(i) + "\n");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ways.toString();
    }

    public String getBadgeDis() {
        return badgeDis;
    }

    public void setBadgeDis(String badgeDis) {
        this.badgeDis = badgeDis;
    }

    public String getBadgeGetWays() {
        return badgeGetWays;
    }

    public void setBadgeGetWays(String badgeGetWays) {
        this.badgeGetWays = badgeGetWays;
    }

     public String getBadgeId() {
        return badgeId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public String getAdornBadgeUrl() {
        return adornBadgeUrl;
    }

    public void setAdornBadgeUrl(String adornBadgeUrl) {
        this.adornBadgeUrl = adornBadgeUrl;
    }

    public String getBadgeGetUrl() {
        return badgeGetUrl;
    }

    public void setBadgeGetUrl(String badgeGetUrl) {
        this.badgeGetUrl = badgeGetUrl;
    }

    public int getIsDress() {
        return isDress;
    }
}
