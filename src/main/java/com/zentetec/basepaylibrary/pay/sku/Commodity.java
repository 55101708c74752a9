/*
 * Turns one product entry of a server JSON object into a Commodity with price, gold, bonus and
 * gift data. parse requires product_id, money, gold and moneydesc; if any is missing it prints the
 * stack trace and returns null, so callers must null-check. Optional keys fall back to org.json
 * defaults, and parseCommodityGift converts the gift objects one by one.
 */
package com.zentetec.basepaylibrary.pay.sku;

import androidx.annotation.Keep;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Commodity {
    public String mSkuId;
    public String mMoney;
    public String mGold;
    public String mPresent;
    public String mMoneyDesc;
    public String mFirstCharge;
    public JSONObject mInfo;
    /**
     * Not filled by parse; it changes only through setRefreshMoneyDesc.
     */
    private boolean refreshMoneyDesc;
    /**
     * The "0" default lasts only until parse runs, because parse assigns the optString result even
     * when the key is absent.
     */
    public String freeze_card_bonus = "0";
    /**
     * Stays null unless the gift array exists and has at least one entry; if every entry fails to
     * convert, it becomes an empty list.
     */
    public ArrayList<CommodityGift> mGiftList;

    public static Commodity parse(JSONObject json) {
        Commodity o = new Commodity();
        try {
            // getString throws JSONException on a missing key and jumps to the catch, so the
            // half-filled object is dropped.
            o.mSkuId = json.getString("product_id");
            o.mMoney = json.getString("money");
            o.mGold = json.getString("gold");
            o.mPresent = json.optString("contain_free");
            o.mMoneyDesc = json.getString("moneydesc");
            o.freeze_card_bonus = json.optString("freeze_card_bonus");
            o.mFirstCharge = json.optString("f");
            o.mInfo = json.optJSONObject("infos");
            JSONArray giftArray = json.optJSONArray("gift");
            ArrayList<CommodityGift> giftList = new ArrayList<>();
            // Example: a gift array of three items whose second is a number rather than an object
            // gives a two-item list, since optJSONObject returns null for that entry and it is
            // skipped.
            if (giftArray != null && giftArray.length() > 0) {
                for (int i = 0; i < giftArray.length(); i++) {
                    CommodityGift commodityGift = parseCommodityGift(giftArray.optJSONObject(i));
                    if (commodityGift != null) {
                        giftList.add(commodityGift);
                    }
                }
                o.mGiftList = giftList;
            }
            return o;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null input so parse can skip it; missing numeric keys read as 0 through
     * optInt.
     */
    private static CommodityGift parseCommodityGift(JSONObject giftObject) {
        if (giftObject == null)
            return null;
        CommodityGift gift = new CommodityGift();
        gift.account = giftObject.optInt("account");
        gift.id = giftObject.optString("id");
        gift.name = giftObject.optString("name");
        gift.img = giftObject.optString("img");
        gift.status = giftObject.optInt("status");
        gift.gold = giftObject.optInt("gold");
        return gift;
    }

    public boolean isRefreshMoneyDesc() {
        return refreshMoneyDesc;
    }

    public void setRefreshMoneyDesc(boolean refreshMoneyDesc) {
        this.refreshMoneyDesc = refreshMoneyDesc;
    }

    @Override
    public String toString() {
        return "Commodity{" +
                "mSkuId='" + mSkuId + '\'' +
                ", mMoney='" + mMoney + '\'' +
                ", mGold='" + mGold + '\'' +
                ", mPresent='" + mPresent + '\'' +
                ", mMoneyDesc='" + mMoneyDesc + '\'' +
                ", mFirstCharge='" + mFirstCharge + '\'' +
                ", mInfo=" + mInfo +
                ", refreshMoneyDesc=" + refreshMoneyDesc +
                ", freeze_card_bonus=" + freeze_card_bonus +
                ", mGiftList=" + mGiftList +
                '}';
    }
}
