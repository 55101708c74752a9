/*
 * Holds the shop or H5 entry shown with a bulletin and converts it to and from a flat JSON object
 * with four keys. fromJson reads back what toJson writes. Missing keys come back as an empty
 * string, or 0 for shopOrH5.
 */
package com.torrovex.cmvideo.chat.bulletin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinShopInfo {
    public int shopOrH5;
    public String shopEntryDesc;
    public String shopIcon;
    public String url;

    public String getShopEntryDesc() {
        return shopEntryDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setShopEntryDesc(String shopEntryDesc) {
        this.shopEntryDesc = shopEntryDesc;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public void setShopOrH5(int shopOrH5) {
        this.shopOrH5 = shopOrH5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public BulletinShopInfo() {
    }

    public BulletinShopInfo(int shopOrH5, String shopEntryDesc, String shopIcon, String url) {
        this.shopOrH5 = shopOrH5;
        this.shopEntryDesc = shopEntryDesc;
        this.shopIcon = shopIcon;
        this.url = url;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("shopOrH5", shopOrH5);
            object.put("shopEntryDesc", shopEntryDesc);
            object.put("shopIcon", shopIcon);
            object.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns an empty string on failure, and fromJson turns that back into a default
            // object.
            return "";
        }
        return object.toString();
    }

    public static BulletinShopInfo fromJson(String content) {
        BulletinShopInfo shopInfo = new BulletinShopInfo();
        // Empty input yields a default object with shopOrH5 0 and null strings instead of null, so
        // callers always receive an instance.
        if (TextUtils.isEmpty(content)) {
            return shopInfo;
        }
        try {
            JSONObject json = new JSONObject(content);
            // The setters run only after every field has been read, so malformed JSON throws
            // before any of them and leaves the object at its defaults.
            int shopOrH5 = json.optInt("shopOrH5");
            String shopEntryDesc = json.optString("shopEntryDesc");
            String shopIcon = json.optString("shopIcon");
            String url = json.optString("url");
            shopInfo.setShopOrH5(shopOrH5);
            shopInfo.setShopEntryDesc(shopEntryDesc);
            shopInfo.setShopIcon(shopIcon);
            shopInfo.setUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shopInfo;
    }
}
