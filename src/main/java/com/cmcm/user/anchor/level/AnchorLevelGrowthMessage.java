/*
 * Requests growth statistics for one video and parses the JSON reply into a Result. The
 * constructor stores the video id, sets the callback and calls build(). getParams sends that id as
 * "videoid" to the growth endpoint under the server base URL. parseResponse reads the "data"
 * object through parse, which fills the totals and a list of HotList users built by parseUser, and
 * stores the Result with setResult.
 */
package com.cmcm.user.anchor.level;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLevelGrowthMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String videoId;

    public AnchorLevelGrowthMessage(String videoId, AsyncActionCallback callback) {
        super(true);
        this.videoId = videoId;
        setCallback(callback);
        build();
    }

    /**
     * Totals for the video. Numeric fields are 0 when their keys are absent, and userList stays
     * null when there is no user array.
     */
    public static class Result {
        public long videoLength;
        public int giftCount;
        public int watchNum;
        public int gold;
        public ArrayList<HotList> userList;

    }

    /**
     * One user entry. String fields are "" when their key is absent, as org.json's optString
     * returns.
     */
    public static class HotList {
        public String uid;
        public String uname;
        public String face;
        public String sex;
        public String relation;
        public String is_verified;
        public String badgeUrl;
        public int gold;
        public int isThanks;
    }


    // Returns 1 on success, 2 on an empty or unparsable response
    @Override
    public int parseResponse(String jsonStr) {
        Result rst = null;
        if (TextUtils.isEmpty(jsonStr)) {
            return 2;
        }
        JSONObject jObj;
        try {
            jObj = new JSONObject(jsonStr);
            // A missing or non-object "data" gives null here; parse then returns null and the
            // method falls through to 2.
            JSONObject data = jObj.optJSONObject("data");
            rst = parse(data);
            if (rst != null) {
                setResult(rst);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        // No sign parameters are supplied for this request.
        return null;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/growth/getGrowthData";
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("videoid", videoId);

        return params;
    }

    /**
     * Reads fixed keys with optLong and optInt, so a missing key yields 0 rather than an
     * exception; {"gold":5} gives gold 5 and every other total 0. giftCount reads "gifter" and
     * watchNum reads "watchnumpv".
     */
    public final Result parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        Result result = new Result();
        result.videoLength = object.optLong("videolength");
        result.giftCount = object.optInt("gifter");
        result.watchNum = object.optInt("watchnumpv");
        result.gold = object.optInt("gold");

        JSONArray userEntities = object.optJSONArray("userinfo");
        // An absent or empty "userinfo" array leaves userList null rather than empty. Entries that
        // are not objects are skipped, so the list can be shorter than the array.
        if (userEntities != null && userEntities.length() > 0) {
            ArrayList<HotList> hotLists = new ArrayList<HotList>();
            for (int i = 0; i < userEntities.length(); i++) {
                HotList hotList = parseUser(userEntities.optJSONObject(i));
                if (hotList != null) {
                    hotLists.add(hotList);
                }
            }
            result.userList = hotLists;
        }
        return result;
    }

    public final HotList parseUser(JSONObject object) {
        HotList hotList = null;
        if (object == null) {
            return hotList;
        }
        hotList = new HotList();
        hotList.uid = object.optString("uid");
        hotList.gold = object.optInt("gold");
        hotList.uname = object.optString("nickname");
        hotList.face = object.optString("face");
        // Defaults differ per field: is_verified is "1" when absent, and is_thanks is 0.
        hotList.is_verified = object.optString("is_verified", "1");
        hotList.sex = object.optString("sex");
        hotList.relation = object.optString("relation");
        hotList.badgeUrl = object.optString("worn_badge");
        hotList.isThanks = object.optInt("is_thanks", 0);
        return hotList;
    }
}
