/*
 * Holds one badge as read from a server JSON object, with public fields and plain getters and
 * setters. fromJson fills every field: it maps the snake_case keys to fields and turns the
 * ways-to-get array into newline-separated text through parseGetWays. The hasGet and isDress flags
 * decide which image URL, colours and button state the detail dialog uses.
 */
package com.app.live.badge;

import org.json.JSONArray;
import org.json.JSONObject;

public class BadgeBo {
    public String badgeId;
    public String badgeName; //徽章
    public String badgeDis;//徽章描述
    public String badgeGetWays; //如何获得徽章
    public String badgeUrl;
    /**
     * Image shown once the badge is obtained (hasGet not 0). badgeUrl is shown while it is not.
     */
    public String getBadgeUrl;
    public String adornBadgeUrl;
    public int isDress; //0未 1已佩戴
    public int hasGet;//0未获得 1已获得
    /**
     * Raw left-time text. An empty value makes the dialog hide its left-time row, and any other
     * value must parse as an int.
     */
    public String mLeftTime;

    /**
     * optString and optInt do not throw on a missing key: strings become "" and the two flags
     * become 0. So a badge with no has_get or is_dress key reads as not obtained and not worn.
     */
    public static BadgeBo fromJson(JSONObject jsonObject){
        BadgeBo badgeBo = new BadgeBo();
        badgeBo.setBadgeId(jsonObject.optString("badgeid"));
        badgeBo.setBadgeName(jsonObject.optString("badgename"));
        badgeBo.setBadgeUrl(jsonObject.optString("badge_url"));
        badgeBo.setGetBadgeUrl(jsonObject.optString("get_badge_url"));
        badgeBo.setAdornBadgeUrl(jsonObject.optString("adorn_badge_url"));
        badgeBo.setBadgeDis(jsonObject.optString("badge_dis"));
        badgeBo.setBadgeGetWays(badgeBo.parseGetWays(jsonObject.optString("badge_get_ways")));
        badgeBo.setLeftTime(jsonObject.optString("badge_left_time"));
        badgeBo.setIsDress(jsonObject.optInt("is_dress"));
        badgeBo.setHasGet(jsonObject.optInt("has_get"));
        return badgeBo;
    }

    public void setIsDress(int iisDress) {
        this.isDress = iisDress;
    }

    public void setHasGet(int hasGet) {
        this.hasGet = hasGet;
    }

    /**
     * Turns a JSON array text into one line per element, each ending in "\n". For example, ["Send
     * gifts","Watch 10 min"] gives "Send gifts\nWatch 10 min\n". Null, empty or non-array input
     * gives "", because parsing fails before anything is appended.
     */
    public String parseGetWays(String data) {
        StringBuilder buff = new StringBuilder("");
        if (null == data || data.isEmpty()) {
            return buff.toString();
        }

        try {
            JSONArray jsContent = new JSONArray(data);
            if (jsContent.length() > 0) {
                for (int i = 0; i < jsContent.length(); i++) {
                    buff.append(jsContent.get(i) + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buff.toString();
    }

    public void setBadgeDis(String badgedis) {
        this.badgeDis = badgedis;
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

    public void setAdornBadgeUrl(String background) {
        this.adornBadgeUrl = background;
    }

    public void setGetBadgeUrl(String getBadgeUrl) {
        this.getBadgeUrl = getBadgeUrl;
    }

    public void setLeftTime(String leftTime) {this.mLeftTime = leftTime;}

    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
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

    public String getLeftTime() {return mLeftTime;}
    public String getBadgeUrl() {
        return badgeUrl;
    }
}
