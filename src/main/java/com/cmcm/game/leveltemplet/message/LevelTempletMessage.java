/*
 * Parses the server's level activity state JSON into a Result. parseResponse returns 1 with a
 * Result when a "data" object is present. It returns 2 with null on empty input, malformed JSON or
 * a missing "data" key, since getJSONObject throws and the exception is caught.
 */
package com.cmcm.game.leveltemplet.message;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelTempletMessage {

    public static Pair<Integer, Result> parseResponse(String response) {
        if (TextUtils.isEmpty(response)) return new Pair<Integer, Result>(2, null);

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            Result result = parse(dataObject);
            if (result != null) {
                return new Pair<Integer, Result>(1, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new Pair<Integer, Result>(2, null);
    }

    public static class Result {
        public int leftTime;
        public int curLife;
        public int curLevel;
        public boolean hasActive;

        public int anchorRank;//主播排名
        public int rankTotal;//参与人数

        public int starLeftTime;//挑战结束倒计时

        public int topOneGold; // 当日第一的金币
        public int myGold;  // 我当日捕获的金币

        public String starId;  // 主播id
        public String starName; // 主播昵称
        public String starLogo; // 主播头像url
        public String activeId;
        public int sort;

        public int showTime; // 星球结束 显示时长
    }

    /**
     * Missing ints default to 0, except anchorRank, which defaults to -1. Missing strings become
     * "". hasActive is true only for exactly 1. Note that some JSON keys differ from the field
     * names: rankTotal reads "anchorTotal", activeId reads "activeid" and showTime reads
     * "show_time".
     */
    public static Result parse(JSONObject data) {
        if (data == null) return null;
        Result result = new Result();

        result.leftTime = data.optInt("leftTime");
        result.curLife = data.optInt("curLife");
        result.curLevel = data.optInt("curLevel");
        result.hasActive = data.optInt("hasActive",0) == 1;
        result.anchorRank = data.optInt("anchorRank", -1);
        result.rankTotal = data.optInt("anchorTotal", 0);

        result.starLeftTime = data.optInt("starLeftTime");
        result.topOneGold = data.optInt("topOneGold", 0);
        result.myGold = data.optInt("myGold", 0);

        result.starId = data.optString("starId");
        result.starName = data.optString("starName");
        result.starLogo = data.optString("starLogo");
        result.activeId = data.optString("activeid");
        result.sort = data.optInt("sort");
        result.showTime = data.optInt("show_time");

        return result;
    }
}
