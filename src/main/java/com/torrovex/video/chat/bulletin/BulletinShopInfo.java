/*
 * Holds a shop entry's description, icon, link and shop-or-H5 flag, and turns it to and from a
 * JSON string for local storage. fromJsonStr and buildJsonStr use the same camelCase keys
 * shopOrH5, shopEntryDesc, shopIcon and url, so a string written by one is read back by the other.
 */
package com.torrovex.video.chat.bulletin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BulletinShopInfo {
    public String shopEntryDesc;
    public String shopIcon;
    public String url;
    public int shopOrH5;

    public BulletinShopInfo() {

    }

    /**
     * 从字符串恢复小店信息对象
     */
    public static BulletinShopInfo fromJsonStr(String input) {
        BulletinShopInfo shopInfo = new BulletinShopInfo();
        // Null, empty and unparsable input all give an object with null strings and a flag of 0
        // rather than a null result.
        if (TextUtils.isEmpty(input)) {
            return shopInfo;
        }

        try {
            JSONObject object = new JSONObject(input);
            int shopOrH5Int = object.optInt("shopOrH5");
            String shopEntryDec = object.optString("shopEntryDesc");
            String shopIcon = object.optString("shopIcon");
            String shopH5Url = object.optString("url");

            shopInfo.setShopOrH5(shopOrH5Int);
            shopInfo.setShopEntryDesc(shopEntryDec);
            shopInfo.setShopIcon(shopIcon);
            shopInfo.setUrl(shopH5Url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return shopInfo;
    }

    public String buildJsonStr() {
        JSONObject object = new JSONObject();
        try {
            object.put("shopOrH5", shopOrH5);
            object.put("shopEntryDesc", shopEntryDesc);
            object.put("shopIcon", shopIcon);
            // Under org.json a null field is left out, and fromJsonStr later reads it back as an
            // empty string.
            object.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
            // The presenter stores this empty result as it stores a cleared shop bulletin, so
            // loadLocalBulletin skips it.
            return "";
        }
        return object.toString();
    }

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

    public BulletinShopInfo(int shopOrH5, String shopEntryDesc, String shopIcon, String url) {
        this.shopOrH5 = shopOrH5;
        this.shopEntryDesc = shopEntryDesc;
        this.shopIcon = shopIcon;
        this.url = url;
    }

}
