/*
 * Holds one offer's banner texts, banner image links, detail link, item id, price and coin
 * amounts. parse fills each field from a JSON key that starts with first, apart from garteVia,
 * which fills recharge.
 */
package com.cmcm.user.account;

import org.json.JSONObject;

public class GarteViaInfo {

    public String detailUrl;
    /**
     * -1 is the value when garteVia is absent, as set in parse.
     */
    public int recharge = -1;
    public String money;
    public String itemId;
    public String bannerTxtShort;
    public String bannerTxtLong;
    public String bannerTxtRule;

    public int itemCoin;

    public int itemCoinPlus;
    public String bannerUrlSmall;

    public String bannerUrlLarge;

    public void setItemCoin(int itemCoin) {
        this.itemCoin = itemCoin;
    }

    public String getBannerTxtLong() {
        return bannerTxtLong;
    }

    public void setItemCoinPlus(int itemCoinPlus) {
        this.itemCoinPlus = itemCoinPlus;
    }

    public String getBannerUrlSmall() {
        return bannerUrlSmall;
    }

    public void setRecharge(int i) {
        this.recharge = i;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getItemId() {
        return itemId;
    }

    public String getMoney() {
        return money;
    }

    public int getRecharge() {
        return recharge;
    }

    public void setBannerTxtLong(String bannerTxtLong) {
        this.bannerTxtLong = bannerTxtLong;
    }

    public void setBannerTxtRule(String bannerTxtRule) {
        this.bannerTxtRule = bannerTxtRule;
    }

    public void setBannerTxtShort(String bannerTxtShort) {
        this.bannerTxtShort = bannerTxtShort;
    }

    public void setBannerUrlLarge(String bannerUrlLarge) {
        this.bannerUrlLarge = bannerUrlLarge;
    }

    public void setBannerUrlSmall(String bannerUrlSmall) {
        this.bannerUrlSmall = bannerUrlSmall;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Returns null for a null object. Missing string keys give "" and missing int keys give 0,
     * except garteVia, which gives -1.
     */
    public static GarteViaInfo parse(JSONObject obj) {
        if (obj == null)
            return null;
        GarteViaInfo info = new GarteViaInfo();

        // optInt also accepts a numeric string such as "1"; a non-numeric value falls back to -1,
        // as if the key were absent.
        info.setRecharge(obj.optInt("garteVia", -1)); //是否为首充
        info.setBannerTxtShort(obj.optString("firstBannerTxtShort")); //banner上的短文案
        info.setBannerTxtLong(obj.optString("firstBannerTxtLong")); //长文案
        info.setBannerTxtRule(obj.optString("firstBannerTxtRule")); //规则文案
        info.setDetailUrl(obj.optString("firstDetailUrl"));//充值详情页链接
        info.setItemCoin(obj.optInt("firstItemCoin")); //金币
        info.setItemCoinPlus(obj.optInt("firstItemCoinPlus")); //额外赠送金币数
        info.setItemId(obj.optString("firstItemid")); //商品id
        // money stays a string, so a price such as "0.99" keeps its exact text rather than being
        // parsed into a number.
        info.setMoney(obj.optString("firstMoney")); //价格
        info.setBannerUrlLarge(obj.optString("firstBannerUrlLarge")); //首充情况大banner
        info.setBannerUrlSmall(obj.optString("firstBannerUrlSmall")); //首充情况小banner
        return info;
    }

}
