/*
 * Holds a set of item, price and banner values read from one JSON object; the public fields can be
 * read or written directly or through plain getters and setters. parse builds a fresh instance and
 * copies each JSON key into the field of the same name through its setter. A null object gives
 * null instead of an instance. Every field other than garteVia falls back to an empty string or 0
 * when its key is missing.
 */
package com.app.user.account;

import org.json.JSONObject;

/**
 * Parsed from a JSON object; garteVia is -1 unless a value is supplied.
 */
public class GarteViaInfo {
    public int firstItemCoin;
    public int firstItemCoinPlus;
    public String firstItemid;
    public String firstMoney;
    public String firstBannerTxtLong;
    public String firstBannerTxtRule;
    public String firstBannerTxtShort;
    public String firstBannerUrlLarge;
    public String firstBannerUrlSmall;
    public String firstDetailUrl;
    /**
     * The -1 here matches the fallback in parse, so an instance made with new and one parsed
     * without the key report the same value.
     */
    public int garteVia = -1;

    /**
     * Callers must null-check the result, since a null JSON object returns null rather than an
     * empty instance.
     */
    public static GarteViaInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        GarteViaInfo data = new GarteViaInfo();
        // optInt with an explicit -1 fallback also gives -1 when the key is present but its value
        // can't be read as a number.
        data.setGarteVia(json.optInt("garteVia", -1));
        // optString without a fallback gives an empty string for a missing key, so a parsed
        // instance holds empty text there rather than null.
        data.setFirstBannerTxtShort(json.optString("firstBannerTxtShort"));
        data.setFirstBannerTxtLong(json.optString("firstBannerTxtLong"));
        data.setFirstBannerTxtRule(json.optString("firstBannerTxtRule"));
        data.setFirstDetailUrl(json.optString("firstDetailUrl"));
        // optInt without a fallback gives 0, so a missing coin count and a real count of 0 look
        // the same afterwards.
        data.setFirstItemCoin(json.optInt("firstItemCoin"));
        data.setFirstItemCoinPlus(json.optInt("firstItemCoinPlus"));
        data.setFirstItemid(json.optString("firstItemid"));
        // The money value stays a string and is not parsed or checked as a number here.
        data.setFirstMoney(json.optString("firstMoney"));
        data.setFirstBannerUrlLarge(json.optString("firstBannerUrlLarge"));
        data.setFirstBannerUrlSmall(json.optString("firstBannerUrlSmall"));
        return data;
    }

    public String getFirstBannerTxtLong() {
        return firstBannerTxtLong;
    }

    public String getFirstBannerTxtRule() {
        return firstBannerTxtRule;
    }

    public String getFirstBannerTxtShort() {
        return firstBannerTxtShort;
    }

    public String getFirstBannerUrlLarge() {
        return firstBannerUrlLarge;
    }

    public String getFirstBannerUrlSmall() {
        return firstBannerUrlSmall;
    }

    public String getFirstDetailUrl() {
        return firstDetailUrl;
    }

    public int getFirstItemCoin() {
        return firstItemCoin;
    }

    public int getFirstItemCoinPlus() {
        return firstItemCoinPlus;
    }

    public String getFirstItemid() {
        return firstItemid;
    }

    public String getFirstMoney() {
        return firstMoney;
    }

    public int getGarteVia() {
        return garteVia;
    }

    public void setFirstBannerTxtLong(String firstBannerTxtLong) {
        this.firstBannerTxtLong = firstBannerTxtLong;
    }

    public void setFirstBannerTxtRule(String firstBannerTxtRule) {
        this.firstBannerTxtRule = firstBannerTxtRule;
    }

    public void setFirstBannerTxtShort(String firstBannerTxtShort) {
        this.firstBannerTxtShort = firstBannerTxtShort;
    }

    public void setFirstBannerUrlLarge(String firstBannerUrlLarge) {
        this.firstBannerUrlLarge = firstBannerUrlLarge;
    }

    public void setFirstBannerUrlSmall(String firstBannerUrlSmall) {
        this.firstBannerUrlSmall = firstBannerUrlSmall;
    }

    public void setFirstDetailUrl(String firstDetailUrl) {
        this.firstDetailUrl = firstDetailUrl;
    }

    public void setFirstItemCoin(int firstItemCoin) {
        this.firstItemCoin = firstItemCoin;
    }

    public void setFirstItemCoinPlus(int firstItemCoinPlus) {
        this.firstItemCoinPlus = firstItemCoinPlus;
    }

    public void setFirstItemid(String firstItemid) {
        this.firstItemid = firstItemid;
    }

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
    }

    /**
     * No range check is made, so any int, including -1, is stored as given.
     */
    public void setGarteVia(int garteVia) {
        this.garteVia = garteVia;
    }
}
