/*
 * Builds a session HTTP request for end-of-live experience data and parses its reply. The
 * constructor stores the target user id and video id, attaches the callback and calls build().
 * getParams and getBaseUrl supply the query and the endpoint. parseResponse turns the reply's
 * "data" object into a Result holding one EndLiveExpInfo, going through parse and then
 * parseExpInfo. It returns 1 once a result is set and 2 otherwise.
 */
package com.cmcm.user.personal.request;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetEndLiveExpMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mUserId;

    public String videoId;

    /**
     * Values copied from the reply's data object. Any missing key leaves 0 for numbers and an
     * empty string for text, since those are the opt getters' defaults.
     */
    public static class EndLiveExpInfo {
        public long exp;
        public long addExp;
        public long nextExp;
        public int nextLevel;
        public String nextLevelName;
        public String levelName;
        public int level;
        public int upgrade;
        public int rate;
        public int isShow;
        public int showLiveLog;
        public int recordSaveUserType;
    }

    public static class Result {
        public EndLiveExpInfo expInfo;
    }

    public GetEndLiveExpMessage(String userId, String videoId, AsyncActionCallback callback) {
        super(true);
        this.mUserId = userId;
        this.videoId = videoId;
        setCallback(callback);
        // build() is called last, after both ids and the callback are assigned.
        build();
    }

    @Override
    public int parseResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(data);
            // A reply without a "data" object makes getJSONObject throw, which lands in the catch
            // and yields 2.
            obj = obj.getJSONObject("data");
            Result result = parse(obj);
            if (result == null) {
                return 2;
            }

            setResult(result);
            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", mUserId);
        params.put("videoid", videoId);
        return params;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl()
                + "/growth/getEndLiveExp";
        return url;
    }

    public final Result parse(JSONObject obj) {
        if (obj == null) {
            return null;
        }

        Result result = new Result();
        result.expInfo = parseExpInfo(obj);
        return result;
    }

    /**
     * Reads each field with an opt getter, so a partial object never throws; for example
     * {"level":3} gives level 3 and leaves every other field at 0 or empty.
     */
    public final EndLiveExpInfo parseExpInfo(final JSONObject obj) {
        if (obj == null) {
            return null;
        }

        EndLiveExpInfo info = new EndLiveExpInfo();
        info.exp = obj.optLong("exp");
        info.addExp = obj.optLong("add_exp");
        info.nextExp = obj.optLong("next_exp");
        info.nextLevel = obj.optInt("next_level");
        info.nextLevelName = obj.optString("next_level_name");
        info.levelName = obj.optString("level_name");
        info.level = obj.optInt("level");
        info.upgrade = obj.optInt("upgrade");
        info.rate = obj.optInt("rate");
        info.isShow = obj.optInt("isshow");
        info.showLiveLog = obj.optInt("showlivelog");
        info.recordSaveUserType = obj.optInt("recordSaveUserType", 0);
        return info;
    }
}
