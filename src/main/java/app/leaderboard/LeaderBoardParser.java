/*
 * Turns a raw leaderboard JSON response into a status code paired with a list of LeaderBoardItem
 * objects. parseLeaderBoardList reads the top-level "data" array and passes each element to
 * parseLeaderBoardItem, which maps JSON keys onto item fields. Absent keys get defaults that match
 * the numeric and boolean defaults LeaderBoardItem declares. Code 1 comes with the parsed list.
 * Code 2 comes with null for empty input, an empty array or any JSON error.
 */
package app.leaderboard;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardParser {
    /**
     * If an element is not a JSON object, getJSONObject throws and the catch below handles it. So
     * one bad element makes the whole result (2, null) instead of being skipped.
     */
    public static Pair<Integer, List<LeaderBoardItem>> parseLeaderBoardList(String rawContent){
        if(TextUtils.isEmpty(rawContent)){
            return new Pair(Integer.valueOf(2),null);
        }else {
            try {
                JSONObject jSON = new JSONObject(rawContent);
                // getJSONArray throws when "data" is missing or is not an array, so that case also
                // ends in the catch and returns code 2.
                JSONArray jsonList = jSON.getJSONArray("data");
                if(jsonList == null || jsonList.length() == 0){
                    return new Pair(Integer.valueOf(2),null);
                }else {
                    List<LeaderBoardItem> items = new ArrayList<>();

                    for (int i = 0; i < jsonList.length(); i++) {
                        JSONObject jsonObject = jsonList.getJSONObject(i);
                        LeaderBoardItem item = parseLeaderBoardItem(jsonObject);
                        // Items keep array order. parseLeaderBoardItem returns null only for a
                        // null object or an exception, so the list usually has one item per
                        // element.
                        if(item != null){
                            items.add(item);
                        }
                    }
                    return new Pair(Integer.valueOf(1),items);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new Pair(Integer.valueOf(2),null);
    }

    /**
     * Missing or mistyped keys do not fail here, because the opt getters fall back to defaults.
     * For example, {"actState":1,"currentRank":3} gives isActive true, currentRank 3, currentValue
     * -1, supportMore true and empty strings for the text fields. Several JSON keys differ from
     * the field names, such as "valueLmt", "frameImg" and "act_id".
     */
    public static LeaderBoardItem parseLeaderBoardItem(JSONObject json){
        if(json == null) {
            return null;
        }

        try {
            LeaderBoardItem item = new LeaderBoardItem();
            int actState = json.optInt("actState");
            // Only an actState of exactly 1 marks the item active. 0, other numbers and a missing
            // key all give false.
            item.isActive = actState == 1 ? true : false;
            item.channelName = json.optString("channelName");
            item.imagePath = json.optString("imagePath");
            item.currentRank = json.optInt("currentRank", -1);
            item.currentValue = json.optInt("currentValue", -1);
            item.url = json.optString("url");
            item.actId = json.optString("act_id");
            item.showDuration = json.optLong("showDuration");
            item.listNumber = json.optInt("listNumber");
            item.valueLimit = json.optInt("valueLmt");
            item.frameImage = json.optString("frameImg");
            item.strikeImage = json.optString("strikeImg");
            item.strikeContent = json.optString("strikeContent");
            item.leftTime = json.optLong("leftTime");
            item.fullScreen = json.optInt("full_screen");
            // support_more works the other way: a missing key counts as 1, so only an explicit
            // value other than 1 turns supportMore off.
            item.supportMore = json.optInt("support_more", 1) == 1 ? true : false;
            item.sort = json.optInt("sort");
            item.showTime = json.optInt("show_time");
            return item;
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Plain public-field holder. Its numeric and boolean initial values match the parser's
     * fallbacks, while its strings start as null rather than the empty string.
     */
    public static class LeaderBoardItem{
        public boolean isActive = false;
        public String channelName;
        public String imagePath;
        public int currentRank = -1;
        public int currentValue = -1;
        public String url;
        public String actId;
        public long showDuration;
        public int listNumber;
        public int valueLimit;
        public String frameImage;
        public String strikeImage;
        public String strikeContent;
        public long leftTime;
        public int fullScreen;
        public boolean supportMore = true;
        public int sort;
        public int showTime;
    }
}
