/*
 * Turns a raw JSON reply into a Pair of status code and parsed Result: 1 with a Result when a
 * "data" object is present, otherwise 2 with null. The static onRawResultContent reads the
 * top-level object and hands its "data" object to parse, which copies each known key into a plain
 * Result holder, filling in defaults for absent keys.
 */
package com.app.game.leveltemplet.message;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelTempletMessage{
    /**
     * An empty or null string returns (2, null) without parsing; a body that is not JSON, or whose
     * "data" key is missing or not an object, makes getJSONObject throw, which is caught and also
     * ends in (2, null).
     */
    public static Pair<Integer, Result> onRawResultContent(String result) {
        int code = 2;
        if (TextUtils.isEmpty(result)) {
            return new Pair<>(code, null);
        }
        try {
            JSONObject objectData = new JSONObject(result);
            Result resultMessage = parse(objectData.getJSONObject("data"));
            if(null != resultMessage){
                return new Pair<>(1, resultMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<>(code, null);
    }


    public static Result parse(JSONObject objectData) {

        if(null == objectData){
            return null;
        }

        Result result = new Result();

        result.leftTime = objectData.optInt("leftTime");
        result.curLife = objectData.optInt("curLife");
        result.curLevel = objectData.optInt("curLevel");
        // Only an exact 1 counts as active; 0, any other number or an absent key give false.
        int hasActive = objectData.optInt("hasActive", 0);
        result.active = (hasActive == 1);
        // An absent rank gives -1 rather than 0, while the total is read from the key
        // "anchorTotal".
        result.anchorRank = objectData.optInt("anchorRank", -1);
        result.rankTotal = objectData.optInt("anchorTotal", 0);
        result.starLeftTime = objectData.optInt("starLeftTime");
        result.topOneGold = objectData.optInt("topOneGold", 0);
        result.myGold = objectData.optInt("myGold", 0);
        // optString yields an empty string for absent keys, so these fields are never null; note
        // the lowercase key "activeid" for activeId.
        result.starId = objectData.optString("starId");
        result.starName = objectData.optString("starName");
        result.starLogo = objectData.optString("starLogo");
        result.activeId = objectData.optString("activeid");
        result.sort = objectData.optInt("sort");
        result.showTime = objectData.optInt("show_time");

        return  result;
    }
    static public class Result {
        public int leftTime;
        public int curLife;
        public int curLevel;
        public boolean active;
        public int anchorRank;
        public int rankTotal;
        public int starLeftTime;
        public int topOneGold;
        public int myGold;
        public String activeId;
        public String starId;
        public String starName;
        public String starLogo;
        public int sort;//排序
        public int showTime;//要显示的时间
    }

}
