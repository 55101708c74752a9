/*
 * Fetches growth statistics for one video with a GET request whose only parameter is videoid.
 * onRawResultContent parses the response's data object into GrowthData, including a list of
 * per-user GrowthUserInfo entries, and stores it as the result object. It returns 1 when parsing
 * yields data and 2 otherwise.
 */
package app.anchor.level;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrowthDataRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;

    public GrowthDataRequest(String vid,ResultCallback callback)
    {
        super(true);
        this.videoId = vid;
        setCallback(callback);
        // Runs last, after videoId and the callback are assigned.
        build();
    }
    @Override
    public  String getBaseUrl()
    {
        return ServerUrls.apiBase()+"/growth/getGrowthData";
    }

    @Override
    public String getPostTextParam()
    {
        // Nothing goes in the body; the video id travels in the query map below.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("videoid",videoId);
        return param;
    }

    @Override
    public int onRawResultContent(String s) {
        // A null or empty body is a failure without any parsing.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(s);
            // If data is missing or is not an object, optJSONObject gives null, parseGrowthData
            // returns null, and the method reports 2.
            JSONObject data = json.optJSONObject("data");
            GrowthDataRequest.GrowthData growthData = parseGrowthData(data);
            if (growthData != null) {
                setResultObject(growthData);
                return 1;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and falls through to the failure code 2.
            e.printStackTrace();
        }

        return 2;
    }

    public final GrowthData parseGrowthData(JSONObject data) {
        if (data == null) return null;
        GrowthData growthData = new GrowthData();
        // The opt getters yield 0 for absent or non-numeric fields, so missing counts read as zero
        // instead of failing.
        growthData.videoLength = data.optLong("videolength");
        growthData.gifter = data.optInt("gifter");
        growthData.watchNumPv = data.optInt("watchnumpv");
        growthData.gold = data.optInt("gold");
        JSONArray infoArray = data.optJSONArray("userinfo");
        // userInfoList stays null, not empty, when the array is missing or empty. Entries that are
        // not objects are skipped, so three elements with one non-object give a list of two.
        if (infoArray != null && infoArray.length() > 0) {
            ArrayList<GrowthUserInfo> userInfoArrayList = new ArrayList<GrowthUserInfo>();
            int count = infoArray.length();
            for (int i = 0; i < count; i++) {
                GrowthUserInfo userInfo = parseUserInfo(infoArray.optJSONObject(i));
                if (userInfo != null) {
                    userInfoArrayList.add(userInfo);
                }
            }
            growthData.userInfoList = userInfoArrayList;
        }
        return growthData;
    }

    public final GrowthUserInfo parseUserInfo(JSONObject info) {
        if (info == null) return null;
        GrowthUserInfo userInfo = new GrowthUserInfo();
        // optString gives an empty string for absent keys.
        userInfo.userId = info.optString("uid");
        userInfo.gold = info.optInt("gold");
        userInfo.nickname = info.optString("nickname");
        userInfo.face = info.optString("face");
        info.optString("is_verified", "1");
        info.optString("sex");
        userInfo.relation = info.optString("relation");
        userInfo.wornBadge = info.optString("worn_badge");
        // thanksFlag is 0 when is_thanks is absent.
        userInfo.thanksFlag = info.optInt("is_thanks", 0);
        return userInfo;
    }

    /**
     * Plain result holder whose fields mirror the response keys; userInfoList may be null.
     */
    public static class GrowthData
    {
        public  long videoLength;//videolength
        public int gifter;
        public  int watchNumPv;//watchnumpv
        public  int gold;
        public  ArrayList<GrowthUserInfo> userInfoList;
    }

    /**
     * One user entry from the userinfo array; string fields are empty when their keys are absent.
     */
    public static class GrowthUserInfo {
        public String userId;//uid
        public int gold;
        public String nickname;
        public String face;
        public String relation;
        public String wornBadge;
        public int thanksFlag;
    }
}
