/*
 * Parses a JSON reply's "data" object into a StarInfo of star event fields and pairs it with a
 * state code: 1 when parsing produced an object, 2 otherwise. parseStarInfoResult handles the raw
 * text and catches errors, and parseStarInfo maps the fields one by one with defaults.
 */
package app.game.star.parse;

import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

public class StarInfoParser {

    /**
     * Returns (2, null) for empty text, text that is not a JSON object, or a missing or non-object
     * "data". getJSONObject throws rather than returning null, so parseStarInfo gets a non-null
     * object here and the result is then (1, info); no top-level status is read.
     */
    public static Pair<Integer, StarInfo> parseStarInfoResult(String result) {
        int state = 2;

        if (TextUtils.isEmpty(result)) {
            return new Pair<Integer, StarInfo>(2, null);
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonMap = jsonObject.getJSONObject("data");

            StarInfo myGiftPanelData = parseStarInfo(jsonMap);

            if (myGiftPanelData != null) {
                state = 1;

                return new Pair<Integer, StarInfo>(state, myGiftPanelData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Pair<Integer, StarInfo>(2, null);
    }

    /**
     * Returns null only for a null argument. Missing numeric fields become 0 unless another
     * default is given, and missing strings become empty strings through optString.
     */
    public static StarInfo parseStarInfo(JSONObject jsonObject) {
        StarInfo data = null;
        if (jsonObject != null) {
            data = new StarInfo();
            data.leftTime = jsonObject.optInt("leftTime");
            data.curLife = jsonObject.optInt("curLife");
            data.curLevel = jsonObject.optInt("curLevel");
            // True only for the value 1; 2 or a missing key gives false.
            data.hasActive = jsonObject.optInt("hasActive", 0) == 1;
            data.anchorRank = jsonObject.optInt("anchorRank", -1);  //-1表示未上榜
            data.anchorTotal = jsonObject.optInt("anchorTotal", 0); //上榜的主播总数

            data.starLeftTime = jsonObject.optInt("starLeftTime"); //明星服务剩余时间
            data.topOneGold = jsonObject.optInt("topOneGold", 0); //榜一的金币数
            data.myGold = jsonObject.optInt("myGold", 0); //当前主播的金币数

            data.starId = jsonObject.optString("starId"); //明星id
            data.starName = jsonObject.optString("starName"); //明星名称
            data.starLogo = jsonObject.optString("starLogo");
            // The JSON keys "activeid" and "show_time" are spelled differently from the fields
            // they fill.
            data.activeId = jsonObject.optString("activeid"); //活动id
            data.sort = jsonObject.optInt("sort");
            data.showTime = jsonObject.optInt("show_time");
        }
        return data;
    }


    public static class StarInfo {
        public int leftTime;
        public int curLife;
        public int curLevel;
        public boolean hasActive;
        public int anchorRank;
        public int anchorTotal;
        public int starLeftTime;
        public int topOneGold;
        public int myGold;
        public String starId;
        public String starName;
        public String starLogo;
        public String activeId;
        public int sort;
        public int showTime;

    }


}
