/*
 * Requests a draw of count items for the activity actId from "/comdrawv2/mallDraw". The reply is
 * parsed into a Result holding the returned gold and a list of LuckyView.AwardInfo, which is the
 * same element type DrawResultDia shows. count and actId must be set before the query parameters
 * are built. onRawResultContent stores the Result through setResultObject and returns 1, or
 * returns 2 when the body is empty, has no "data" object, or parsing throws.
 */
package com.app.game.livestar.message;

import android.text.TextUtils;

import com.app.game.livestar.LuckyView;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawMsg extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Sent as the decimal string "cnt"; if never set it goes out as "0".
     */
    public int count;
    /**
     * Sent as "act_id"; a null value is put into the map unchanged.
     */
    public String actId;

    public static class Result {

        public int returnGold;
        public ArrayList<LuckyView.AwardInfo> drawList;

    }

    protected DrawMsg() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/comdrawv2/mallDraw";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String,String> map = new HashMap<String, String>();
        map.put("cnt",""+count);
        map.put("act_id",actId);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Unlike the other messages, this one uses optJSONObject, so a missing "data" leaves res null
     * and gives 2 without throwing; any exception is caught silently.
     */
    @Override
    public int onRawResultContent(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject data = new JSONObject(result);
                JSONObject object = data.optJSONObject("data");
                Result res = null;
                if (object != null) {
                    res = new Result();
                    res.returnGold = object.optInt("returnGold",0);
                    JSONArray drawList = object.optJSONArray("drawList");
                    // Without a "drawList" array, res.drawList stays null while the call still
                    // returns 1; an empty array gives an empty list.
                    if (drawList != null) {
                        res.drawList = new ArrayList<LuckyView.AwardInfo>();
                        for (int i = 0; i < drawList.length(); i++) {
                            // A non-object element gives null here, and the next call then throws;
                            // the catch turns that into 2 for the whole response.
                            JSONObject jsonObject = drawList.optJSONObject(i);
                            LuckyView.AwardInfo tmp = new LuckyView.AwardInfo();
                            tmp.awardId = jsonObject.optString("award_id");
                            tmp.name = jsonObject.optString("name");
                            tmp.img = jsonObject.optString("img");
                            tmp.price = jsonObject.optInt("price",0);
                            // type and value default to 0; type is the field DrawResultDia
                            // compares with 9.
                            tmp.type = jsonObject.optInt("type");
                            tmp.value = jsonObject.optInt("value");
                            res.drawList.add(tmp);
                        }
                    }
                }
                if (res != null) {
                    setResultObject(res);
                    return 1;
                }
            } catch (Exception e) {
            }
        }
        // Reached for an empty body, a missing "data" object, or any caught exception.
        return 2;
    }
}
