/*
 * Turns an announcement JSON response into a list of Result records. parseAnnouncements reads the
 * "data" array and runs parse on each element, returning a Pair whose first value is 1 with the
 * list on success, or 2 with null when the input is empty, the array is absent or empty, or the
 * JSON fails to parse. parse fills every field with opt getters, so a missing key takes a default
 * instead of throwing.
 */
package com.cmcm.game.voice.message;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcitveAnnounceMessage {

    public static class Result {
        public boolean active = false;
        public String channelName;
        public String imagePath;
        public int currentRank = -1; // 当前排名(如果没人榜则为-1)
        public int currentValue = -1; // 当前贡献值(如果没人榜则为-1)
        public String url;
        public String actId;
        public long showDuration;

        public int sort; // 顺序
        public int showTime; // 显示时间

        public int listNumber;
        public int valueLimit;
        public int fullScreen;
        public String frameImg; // 用户帧图片
        public String strikeImg;
        public String strikeContent; // 击败内容
        public long leftTime;// 剩余时长
        public boolean supportMore = true; // 是否支持多个活动展示
    }
    public static Pair<Integer, List<Result>> parseAnnouncements(String str) {
        if (TextUtils.isEmpty(str)) {
            return new Pair<Integer, List<Result>>(2, null);
        }
        try {
            JSONObject json = new JSONObject(str);
            // getJSONArray throws JSONException when "data" is absent or not an array, and the
            // catch below turns that into (2, null).
            JSONArray dataJson = json.getJSONArray("data");
            if (dataJson != null && dataJson.length() != 0) {
                List<Result> resultList = new ArrayList<>();
                for (int i = 0; i < dataJson.length(); ++i) {
                    // getJSONObject throws if an element is not an object, which abandons the
                    // whole list and returns (2, null) rather than skipping that one element.
                    Result result = parse(dataJson.getJSONObject(i));
                    if (result != null) {
                        resultList.add(result);
                    }
                }
                return new Pair<Integer, List<Result>>(1, resultList);
            }
            return new Pair<Integer, List<Result>>(2, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return new Pair<Integer, List<Result>>(2, null);
        }
    }

    /**
     * Returns null for a null argument or when an exception escapes the field reads; otherwise
     * each missing key leaves an empty string, 0, or the fallback given below.
     */
    public static Result parse(JSONObject resultJson) {
        if (resultJson == null) {
            return null;
        }
        try {
            Result result = new Result();
            // Only an actState of exactly 1 marks the item active; a missing or other value leaves
            // it inactive.
            result.active = resultJson.optInt("actState") == 1;
            result.channelName = resultJson.optString("channelName");
            result.imagePath = resultJson.optString("imagePath");
            // A missing rank or value stays -1, the not-on-the-list marker used by the Result
            // defaults.
            result.currentRank = resultJson.optInt("currentRank", -1);
            result.currentValue = resultJson.optInt("currentValue", -1);
            result.url = resultJson.optString("url");
            result.actId = resultJson.optString("act_id");
            result.showDuration = resultJson.optLong("showDuration");
            result.listNumber = resultJson.optInt("listNumber");
            // The server key "valueLmt" fills valueLimit.
            result.valueLimit = resultJson.optInt("valueLmt");
            result.frameImg = resultJson.optString("frameImg");
            result.strikeImg = resultJson.optString("strikeImg");
            result.strikeContent = resultJson.optString("strikeContent");
            result.leftTime = resultJson.optLong("leftTime");
            result.fullScreen = resultJson.optInt("full_screen");
            // When support_more is absent it defaults to 1, so showing several activities stays
            // enabled unless the server sends a different number.
            result.supportMore = resultJson.optInt("support_more", 1) == 1;
            result.sort = resultJson.optInt("sort");
            result.showTime = resultJson.optInt("show_time");
            return result;
        } catch (Exception e) {
            // fall through and return null
        }
        return null;
    }

}
