/*
 * Holds one shop entry and converts it to and from a JSON object with keys shopOrH5,
 * shopEntryDesc, shopIcon and url, the form saved per user.
 */
package app.live.bulletin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfo {

    public int shopType;
    public String entryDesc;
    public String icon;
    public String url;

    public ShopInfo(){

    }

    public ShopInfo(int shopType, String entryDesc, String icon, String url){
        this.shopType = shopType;
        this.entryDesc = entryDesc;
        this.icon = icon;
        this.url = url;
    }

    public String getEntryDesc() {
        return entryDesc;
    }

    public String getUrl() {
        return url;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public void setEntryDesc(String entryDesc) {
        this.entryDesc = entryDesc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Never returns null. Empty input or unparsable JSON leaves the defaults: shopType 0 and null
     * strings. Parsed JSON with a key missing gives 0 or an empty string, because optInt and
     * optString are used.
     */
    public static ShopInfo fromJson(String content){

        ShopInfo shopInfo = new ShopInfo();
        if (TextUtils.isEmpty(content)) {
            return shopInfo;
        }
        try {
            JSONObject object = new JSONObject(content);
            int type = object.optInt("shopOrH5");
            String desc = object.optString("shopEntryDesc");
            String icon = object.optString("shopIcon");
            String url = object.optString("url");
            shopInfo.setShopType(type);
            shopInfo.setEntryDesc(desc);
            shopInfo.setIcon(icon);
            shopInfo.setUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shopInfo;
    }

    /**
     * Returns an empty string if a put fails. Putting a null value removes that key, so a null url
     * is omitted and fromJson later reads it as an empty string.
     */
    public String toJson(){
        JSONObject object = new JSONObject();
        try {
            object.put("shopOrH5", shopType);
            object.put("shopEntryDesc", entryDesc);
            object.put("shopIcon", icon);
            object.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return object.toString();

    }
}
