/*
 * Requests growth data for one video from the growth API. The JSON reply becomes a Result with
 * video length, gifter, view and gold totals, plus a list of gifting users. The constructor stores
 * the id and callback and builds the request. The raw reply body then goes to onRawResultContent,
 * which calls parse, which calls parseUserInfo for each userinfo entry. If a Result comes back, it
 * is stored with setResultObject.
 */
package com.app.user.anchor.level;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnchorLevelGrowthMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mVideoId;

    public AnchorLevelGrowthMessage(String id, AsyncActionCallback callback) {
        super(true);
        this.mVideoId = id;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/growth/getGrowthData";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> parameters = new HashMap<>();
        // The video id is the only query parameter, and getPostTextParam returns null alongside
        // it.
        parameters.put("videoid", mVideoId);
        return parameters;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        // Returns 2 for an empty body, malformed JSON or a reply without a data object. Returns 1
        // only after a Result has been stored with setResultObject.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject dataJson = jsonObject.optJSONObject("data");
            // parse returns null only when data is missing. A data object with none of the
            // expected keys still yields a Result of zeros and counts as success.
            Result r = parse(dataJson);
            if (r != null) {
                this.setResultObject(r);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final Result parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Result result = new Result();
        // Missing numeric keys default to 0 through the opt getters.
        result.videolength = jsonObject.optLong("videolength");
        result.gifterCount = jsonObject.optInt("gifter");
        result.watchCount = jsonObject.optInt("watchnumpv");
        result.gold = jsonObject.optInt("gold");

        JSONArray jsonArray = jsonObject.optJSONArray("userinfo");
        // userList stays null when userinfo is absent or empty, so readers must null-check it, not
        // just test its size. Entries that are not objects make parseUserInfo return null and are
        // skipped, so the list can be shorter than the array.
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<HotList> userList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                HotList hot = parseUserInfo(json);
                if (hot != null) {
                    userList.add(hot);
                }
            }
            result.userList = userList;
        }

        return result;
    }

    public final HotList parseUserInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        HotList hot = new HotList();
        hot.uid = jsonObject.optString("uid");
        hot.gold = jsonObject.optInt("gold");
        hot.uname = jsonObject.optString("nickname");
        hot.face = jsonObject.optString("face");
        // is_verified defaults to the string "1" when absent, while the other string fields fall
        // back to optString's empty-string default.
        hot.is_verified = jsonObject.optString("is_verified", "1");
        hot.sex = jsonObject.optString("sex");
        hot.relation = jsonObject.optString("relation");
        hot.badgeUrl = jsonObject.optString("worn_badge");
        // is_thanks is read as an int and defaults to 0 when missing.
        hot.thanked = jsonObject.optInt("is_thanks", 0);
        return hot;
    }

    public static class Result {
        public long videolength;
        public int gifterCount;
        public int watchCount;
        public int gold;
        public ArrayList<HotList> userList;
    }

    public static class HotList {
        public String uname;
        public String face;
        public String is_verified;
        public String uid;
        public int gold;
        public String relation;
        public String sex;
        public String badgeUrl;
        public int thanked;
    }

}
