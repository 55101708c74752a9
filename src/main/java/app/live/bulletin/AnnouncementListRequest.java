/*
 * Fetches the announcement list and shop details with a request that carries no parameters. On
 * status 200 they are packed into an AnnouncementListResult and handed to setResultObject.
 * onRawResultContent walks the "data" array, turning each object entry into a BulletinRes through
 * fromJson, and parseShopInfo reads the "shopInfo" object. The return value is 1 on success and 2
 * for any other status or malformed JSON.
 */
package app.live.bulletin;

import com.torrovex.video.chat.bulletin.BulletinInfo;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnnouncementListRequest extends SessionManager.BaseSessionHttpMsg {

    public AnnouncementListRequest(ResultCallback callback) {
        super(false);
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/announcement/getList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        try {
            JSONObject json = new JSONObject(s);
            int status = json.optInt("status");
            if(status == 200) {
                //获取公告数据列表
                JSONArray array = json.optJSONArray("data");
                ArrayList<BulletinInfo.BulletinRes> bulletins = new ArrayList<>();
                // A missing or non-array "data" leaves the list empty rather than failing. Entries
                // that are not objects are skipped because optJSONObject returns null for them.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        if (item != null) {
                            // Each entry is turned back into a string with toString and parsed
                            // again by fromJson.
                            BulletinInfo.BulletinRes bulletinRes = BulletinInfo.BulletinRes.fromJson(item.toString());
                            bulletins.add(bulletinRes);
                        }
                    }
                }

                //获取商家信息
                ShopInfo shopInfo = parseShopInfo(json.optJSONObject("shopInfo"));

                AnnouncementListResult listResult = new AnnouncementListResult();
                listResult.bulletins = bulletins;
                listResult.shopInfo = shopInfo;

                setResultObject(listResult);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns null when the object is absent. Each missing field falls back to optInt's 0 or
     * optString's empty string.
     */
    public final ShopInfo parseShopInfo(JSONObject shopObject) {
        if (shopObject == null) {
            return null;
        }
        int shopOrH5 = shopObject.optInt("shopOrH5");
        String shop_entry_text = shopObject.optString("shop_entry_dec");
        String shop_icon_url = shopObject.optString("shop_icon");
        String h5_url = shopObject.optString("shop_h5_android_url");
        return new ShopInfo(shopOrH5, shop_entry_text, shop_icon_url, h5_url);
    }

    /**
     * Holds the outcome of a successful load: bulletins is always a list, possibly empty, while
     * shopInfo may be null.
     */
    public static class AnnouncementListResult {
        public ArrayList<BulletinInfo.BulletinRes> bulletins;
        public ShopInfo shopInfo;
    }
}
