/*
 * Sends a GET to /growth/getEndLiveExp with a target user id and a video id, then turns the
 * response's data object into a Result that wraps one EndLiveExpInfo. The constructor stores both
 * ids and the callback and then calls build(). onRawResultContent parses the body through parse
 * and toExpInfo. It returns 1 after storing the result, and 2 for an empty body or malformed JSON.
 */
package com.app.user.personal.request;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEndLiveExpMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mUserId;
    public String mVideoId;
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/growth/getEndLiveExp";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", mUserId);
        params.put("videoid", mVideoId);
        return params;
    }

    public GetEndLiveExpMessage( String userId, String videoId, AsyncActionCallback callback) {
        super(true);
        mUserId = userId;
        mVideoId = videoId;
        setCallback(callback);
        build();
    }

    /**
     * Every field is read with an opt getter, so a missing numeric key gives 0 and a missing
     * string key gives an empty string; recordSaveUserType states its 0 default explicitly.
     */
    public final EndLiveExpInfo toExpInfo(JSONObject data) {
        if (data == null) {
            return null;
        }
        EndLiveExpInfo info = new EndLiveExpInfo();
        info.exp = data.optLong("exp");
        info.addExp = data.optLong("add_exp");
        info.nextExp = data.optLong("next_exp");
        info.nextLevel = data.optInt("next_level");
        info.nextLevelName = data.optString("next_level_name");
        info.levelName = data.optString("level_name");
        info.level = data.optInt("level");
        info.upgrade = data.optInt("upgrade");
        info.rate = data.optInt("rate");
        info.isShow = data.optInt("isshow");
        info.showLiveLog = data.optInt("showlivelog");
        info.recordSaveUserType = data.optInt("recordSaveUserType", 0);
        return info;
    }

    @Override
    public int onRawResultContent(String spouse) {
        // An empty or null body fails at once with 2, before any JSON parsing.
        if (TextUtils.isEmpty(spouse)) {
            return 2;
        }
        try {
            JSONObject joResult = new JSONObject(spouse);
            // getJSONObject throws when data is missing or is not an object; the catch below then
            // turns that into result 2.
            JSONObject data = joResult.getJSONObject("data");
            Result result = parse(data);
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null only for null input; from onRawResultContent data is never null, because
     * getJSONObject throws instead of returning null.
     */
    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();
        result.info = toExpInfo(data);
        return result;
    }

    public static class Result {
        public EndLiveExpInfo info;

    }

    public static class EndLiveExpInfo {
        public long exp;
        public long addExp;
        public long nextExp;
        public int nextLevel;
        public String nextLevelName;
        public String levelName;
        public int rate;
        public int level;
        public int upgrade;
        public int isShow;
        public int showLiveLog;
        public int recordSaveUserType;
    }

}
