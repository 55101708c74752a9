/*
 * Fetches the gift list for one vid from giftV2/redpktTaskLists and parses the reply into a
 * Result. The constructor stores vid, sets the callback and calls build(). getGetTextParam sends
 * vid with a fixed ptver of 8, and onRawResultContent returns 1 after storing the Result, or 2 on
 * an empty body or malformed JSON.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.IGiftComBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryBonusGiftListMessageV2 extends SessionManager.BaseSessionHttpMsg2{
    public String mVid;
    public static class Result
    {
        public int danmakuGold = 0;
        /**
         * Declared as IGiftComBo but filled with GiftV2 objects, so GiftV2 must implement that
         * interface.
         */
        public ArrayList<IGiftComBo> giftList;
        public String area;
        public String countryCode;
    }

    public String getPostTextParam()
    {
        return null;
    }

    public Map<String, String> getGetTextParam()
    {
        Map<String, String> map = new HashMap<>();
        map.put("vid", mVid);
        map.put("ptver", "8");
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/giftV2/redpktTaskLists";
    }

    @Override
    public int onRawResultContent(String rawString)
    {
        if (TextUtils.isEmpty(rawString)) return 2;
        try {
            Result result = new Result();
            result.giftList = new ArrayList<>();

            JSONObject json = new JSONObject(rawString);
            // data is fetched as a string and parsed a second time, so its content must itself be
            // JSON object text; otherwise the JSONException leads to 2.
            String jsonStr = json.getString("data");
            JSONObject object = new JSONObject(jsonStr);
            result.danmakuGold = object.optInt("danmakuGold", 0);
            result.countryCode = object.optString("countryCode");

            result.area = object.optString("area");

            // dataList is required here, so a missing key throws and the reply fails with 2;
            // entries that parse to null are skipped.
            JSONArray array = object.getJSONArray("dataList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    GiftV2 giftV2 = GiftV2.parseJson(array.getJSONObject(i));
                    if(giftV2 != null) {
                        result.giftList.add(giftV2);
                    }
                }
            }

            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public QueryBonusGiftListMessageV2(String vid, AsyncActionCallback callback) {
        super(false);
        this.mVid = vid;
        setCallback(callback);
        build();
    }
}
