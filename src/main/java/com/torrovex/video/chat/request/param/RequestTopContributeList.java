/*
 * Sends a session-backed POST request for a contribution ranking and turns the JSON reply into a
 * Result holding ranked user entries plus the caller's own rank, contribution and gap. Callers
 * chain addParam, then call execute, which merges the shared common parameters, attaches the
 * callback and calls build. The reply text reaches onRawResultContent, which hands it to
 * parseResult and stores the parsed object with setResultObject. Parsing also saves the reply's
 * isshowoff flag into the current user's preferences.
 */
package com.torrovex.video.chat.request.param;

import android.text.TextUtils;

import com.torrovex.video.chat.request.result.IconListResult;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.prefs.AppPreferences;
import app.user.session.AccountHolder;
import app.user.session.SessionManager.BaseSessionHttpMsg;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTopContributeList extends BaseSessionHttpMsg {
    /**
     * Request body fields; getPostTextParam encodes them as a query string, so they travel in the
     * POST body rather than the URL.
     */
    public HashMap<String, String> params = new HashMap();
    public String baseUrl;
    public ResultCallback callback;

    public RequestTopContributeList(String baseUrl, ResultCallback callback) {
        super(true);
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    @Override
    public String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No URL query parameters are sent; every field goes through getPostTextParam instead.
        return null;
    }

    @Override
    public String getPostTextParam() {
        return QueryUtil.buildQuery(this.params);
    }

    public RequestTopContributeList execute() {
        // putAll overwrites keys that are already set, so a common parameter replaces an addParam
        // value with the same name.
        HashMap<String, String> commonParams = CommonParams.getCommonParams();
        if(commonParams != null) {
            this.params.putAll(commonParams);
        }

        setCallback(this.callback);
        build();
        return this;
    }

    /**
     * Returns this for chaining and replaces any existing value for the key; call it before
     * execute so the value is in place when build runs.
     */
    public RequestTopContributeList addParam(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    /**
     * Returns 1 once the text has been parsed and stored, and 2 for empty text, for malformed
     * JSON (parseResult gives null) or for any exception thrown while parsing.
     */
    @Override
    public int onRawResultContent(String result) {
        try {
            if(!TextUtils.isEmpty(result)) {
                Result topContributeResult = parseResult(result);
                if (topContributeResult != null) {
                    setResultObject(topContributeResult);
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result extends IconListResult {
        public String topRewardIcon;
        public String topRewardInfo;
        /**
         * -1 is both the field default and the parse fallback when the reply has no myRank.
         */
        public int myRank = -1;
        public int myContribute;
        public int myGap;

        public Result(){}
    }


    public static Result parseResult(String respData) {
        try {
            IconListResult.Data data;
            Result result = new Result();
            result.data = new ArrayList<IconListResult.Data>();
            JSONObject jsonObject = new JSONObject(respData);
            JSONArray datas = jsonObject.optJSONArray("data");
            // A missing isshowoff counts as 0, and it is saved under the current user id before
            // the entry list is read, so it is stored even if a later step fails.
            int is_showoff = jsonObject.optInt("isshowoff",0);
            AppPreferences.initInstance(AppState.getApplication()).setUserFunctionSwitch(UserSession.getInstance().getUserId(), is_showoff);
            result.timezone = jsonObject.optString("timezone");
            result.topRewardIcon = jsonObject.optString("topRewardIcon");
            result.topRewardInfo = jsonObject.optString("topRewardInfo");
            result.myRank = jsonObject.optInt("myRank", -1);
            result.myContribute = jsonObject.optInt("myContribute", 0);
            result.countdown = jsonObject.optLong("countdown", 0);
            result.myGap = jsonObject.optInt("myGap", 0);
            // When the reply has no data array, datas is null and this throws a
            // NullPointerException; parseResult does not catch it, but onRawResultContent does and
            // returns 2.
            int length = datas.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = datas.optJSONObject(i);
                data = new IconListResult.Data();
                data.uid = optJSONObject.optString("uid");
                // uname takes precedence; nickname is read only when the uname key is absent, even
                // if uname is empty.
                if (optJSONObject.has("uname")) {
                    data.nickname = optJSONObject.optString("uname");
                } else {
                    data.nickname = optJSONObject.optString("nickname");
                }
                data.face = optJSONObject.optString("face");

                // A missing reg_type defaults to "1", and "0" is also folded into "1", so type is
                // never "0".
                data.type = optJSONObject.optString("reg_type", "1");
                if (data.type.equals("0")) {
                    data.type = "1";
                }
                data.verify_type = optJSONObject.optInt("verify_type", 2);
                data.contribute = optJSONObject.optInt("cnt", 0);
                data.level = optJSONObject.optString("level", "1");

                data.badgeUrl = optJSONObject.optString("worn_badge");
                // When commonExt is absent, optJSONObject passes null to FlashConfig.fromJson.
                data.mOptionalRight = AccountHolder.FlashConfig.fromJson(optJSONObject.optJSONObject("commonExt"));
                result.data.add(data);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
