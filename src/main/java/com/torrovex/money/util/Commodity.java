/*
 * Turns one JSON product entry into a Commodity holding its price, gold, optional tag info and
 * gift list, and formats the price as a two-decimal amount. parse fills the fields in order and
 * returns null when a required key is missing. The nested CommodityInfo.parse and
 * parseCommodityGift each return null for a null object, which parse turns into a null mInfo or a
 * skipped gift. getDollar reads mMoney, so it gives a number only after parse or a caller has set
 * it.
 */
package com.torrovex.money.util;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Commodity {
    public String mSkuId;
    public String mMoney;
    public String mGold;
    public String mPresent;
    public String mMoneyDesc;
    public String mFirstCharge;
    public ArrayList<CommodityGift> mGiftList;
    public CommodityInfo mInfo;

    public static Commodity parse(JSONObject obj) {
        Commodity commodity = new Commodity();
        try {
            // product_id, money, gold and moneydesc are read with getString, so a missing one
            // throws and parse returns null; the keys read with optString become an empty string
            // when absent.
            commodity.mSkuId = obj.getString("product_id");
            commodity.mMoney = obj.getString("money");
            commodity.mGold = obj.getString("gold");
            commodity.mPresent = obj.optString("contain_free");
            commodity.mMoneyDesc = obj.getString("moneydesc");
            commodity.mFirstCharge = obj.optString("f");

            commodity.mInfo = CommodityInfo.parse(obj.optJSONObject("infos"));

            JSONArray jsonArray = obj.optJSONArray("gift");
            ArrayList<CommodityGift> giftList = new ArrayList<CommodityGift>();
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject item = null;
                CommodityGift gift;
                for (int i = 0; i < jsonArray.length(); ++i) {
                    item = jsonArray.optJSONObject(i);
                    gift = parseCommodityGift(item);
                    if (gift != null) {
                        giftList.add(gift);
                    }
                }
                // The list is assigned only inside this branch, so a missing or empty gift array
                // leaves mGiftList null rather than empty.
                commodity.mGiftList = giftList;
            }

            return commodity;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getDollar() {
        try {
            // mMoney is taken as hundredths, so "1999" gives "19.99" and "500" gives "5.00"; a
            // null or non-numeric value is caught and yields an empty string.
            double money = Double.parseDouble(mMoney);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(money / 100.0D);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static CommodityGift parseCommodityGift(JSONObject json) {
        if (json == null) {
            return null;
        }
        CommodityGift gift = new CommodityGift();
        // optInt and optString give 0 and an empty string for absent keys, so a non-null object
        // always produces a gift.
        gift.account = json.optInt("account");
        gift.id = json.optString("id");
        gift.name = json.optString("name");
        gift.img = json.optString("img");
        gift.status = json.optInt("status");
        gift.gold = json.optInt("gold");
        return gift;
    }

    public static class CommodityInfo {
        public String tagUrl;
        public String tagTxt;

        public static CommodityInfo parse(JSONObject obj) {
            if (obj == null)
                return null;
            CommodityInfo info = new CommodityInfo();
            info.tagUrl = obj.optString("tag_url");
            info.tagTxt = obj.optString("tag_txt");
            return info;
        }
    }
}
