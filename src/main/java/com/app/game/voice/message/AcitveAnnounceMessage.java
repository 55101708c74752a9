/*
 * Turns a JSON response into announcement records. onRawResultContent reads the "data" array,
 * hands each object to parse, and returns a Pair whose first value is a status: 1 with the parsed
 * list, or 2 with a null list when the input is empty, has no non-empty "data" array, or is not
 * valid JSON. parse copies one object's keys onto a Result and fills defaults for absent keys.
 */
package com.app.game.voice.message;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcitveAnnounceMessage {
    /**
     * Plain holder for one announcement, filled field by field by parse.
     */
    public static class Result {

        /**
         * 活动是否激活
         */
        public boolean active = false;
        /**
         * 房间频道ID
         */
        public String channelName;
        /**
         * 展示动图图片地址
         */
        public String imagePath;
        /**
         * 播报当前用户排名. 如：6
         * 缺省为-1
         */
        public int currentRank = -1;
        /**
         * 当前数值
         */
        public int currentValue = -1;
        /**
         * 点击播报图后的跳转地址
         */
        public String url;
        /**
         * 展示动图ID
         */
        public String actId;
        /**
         * 展示时长设置
         */
        public long showDuration;

        /**
         * 列表数
         */
        public int listNumber;

        /**
         * 数值限制
         */
        public int valueLimit;


        public String frameImg;

        /**
         * 打赏提示框图片：
         */
        public String strikeImg;

        /**
         * 打赏提示框内容：
         */
        public String strikeContent;


        public long leftTime;



        public int fullScreen;


        /**
         * Stays true unless the source sets support_more to a value other than 1.
         */
        public boolean supportMore = true;

        public int sort;

        public int showTime;
    }


    /**
     * Any JSONException aborts the whole parse and yields status 2, so one bad element discards
     * the rest. A missing "data" key and an element that is not an object both do this. Example:
     * {"data":[]} returns (2, null), while a "data" array holding one object returns (1, a list of
     * one).
     */
    public static Pair<Integer, List<Result>> onRawResultContent(String rawJsonResult) {
        if (TextUtils.isEmpty(rawJsonResult)) return new Pair<>(2, null);
        try {
            JSONObject json = new JSONObject(rawJsonResult);
            JSONArray array = json.getJSONArray("data");
            if (array != null && array.length() != 0) {
                List<Result> result = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    Result parsed = parse(item);
                    // parse returns null for a null item or after a thrown exception, so such
                    // entries are skipped instead of being added.
                    if (parsed != null) {
                        result.add(parsed);
                    }
                }

                return new Pair<>(1, result);
            } else {
                return new Pair<>(2, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Pair<>(2, null);
    }

    /**
     * Reads every key with the opt getters, so a missing key gives a default instead of an
     * exception. Numbers default to 0, text to an empty string, and currentRank and currentValue
     * fall back to -1.
     */
    public static Result parse(JSONObject item) {
        if (item == null) return null;
        try {
            Result result = new Result();
            // Only an actState of exactly 1 marks the announcement active; 0, 2 or an absent key
            // all give false.
            result.active = item.optInt("actState") == 1;
            result.channelName = item.optString("channelName");
            result.imagePath = item.optString("imagePath");
            result.currentRank = item.optInt("currentRank", -1);
            result.currentValue = item.optInt("currentValue", -1);
            result.url = item.optString("url");
            result.actId = item.optString("act_id");
            result.showDuration = item.optLong("showDuration");
            result.listNumber = item.optInt("listNumber");
            result.valueLimit = item.optInt("valueLmt");
            result.frameImg = item.optString("frameImg");
            result.strikeImg = item.optString("strikeImg");
            result.strikeContent = item.optString("strikeContent");
            result.leftTime = item.optLong("leftTime");
            result.fullScreen = item.optInt("full_screen");
            result.supportMore = item.optInt("support_more", 1) == 1;
            result.sort = item.optInt("sort");
            result.showTime = item.optInt("show_time");
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
