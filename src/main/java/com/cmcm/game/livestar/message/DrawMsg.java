/*
 * Sends a mall draw request to /comdrawv2/mallDraw with the draw count and activity id, and parses
 * the returned prizes into LuckyView.AwardInfo items. Callers must set count and actId before the
 * request is built, since getParams reads them. parseResponse stores a Result holding returnGold
 * and drawList through setResult and returns 1. It returns 2 when the reply is empty, has no data
 * object or fails to parse.
 */
package com.cmcm.game.livestar.message;

import android.text.TextUtils;

import com.cmcm.game.livestar.LuckyView;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrawMsg extends SessionManager.BaseSessionHttpMsg2 {

    public int count;
    public String actId;

    protected DrawMsg() {
        super(false);
    }

    public static class Result {
        public ArrayList<LuckyView.AwardInfo> drawList;
        public int returnGold;

        public Result() {
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        // The count is sent as decimal text, so 10 becomes "10".
        map.put("cnt", "" + count);
        map.put("act_id", actId);
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/comdrawv2/mallDraw";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                JSONObject result = json.optJSONObject("data");
                Result tmp = null;
                // Without a data object, tmp stays null and the method returns 2.
                if (result != null) {
                    tmp = new Result();
                    tmp.returnGold = result.optInt("returnGold", 0);
                    JSONArray jsonArray = result.optJSONArray("drawList");
                    // A missing drawList leaves drawList null, and the result still counts as a
                    // success.
                    if( jsonArray != null ){
                        tmp.drawList = new ArrayList<>();
                        for( int i = 0 ; i < jsonArray .length(); i++ ){
                            // A non-object entry yields null here. The next call then throws, and
                            // the catch turns the whole parse into 2.
                            JSONObject object = jsonArray.optJSONObject(i);
                            LuckyView.AwardInfo info = new LuckyView.AwardInfo();
                            info.awardId = object.optString("award_id");
                            info.name = object.optString("name");
                            info.imageUrl = object.optString("img");
                            info.price  = object.optInt("price", 0);
                            info.type = object.optInt("type");
                            info.value = object.optInt("value");
                            tmp.drawList.add(info);
                        }
                    }
                }
                if( tmp != null ){
                    setResult(tmp);
                    return 1;
                }

            } catch (Exception e) {}
            return 2;
        }
    }

}
