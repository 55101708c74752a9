/*
 * Requests a top-contributor list from a caller-supplied URL. Unlike the sibling requests, the
 * constructor neither builds nor attaches the callback. Callers add body keys with put and then
 * call pack, which merges common parameters, attaches the callback and builds. The response is
 * parsed into Result: the ranked list plus the current user's rank, contribution and gap. Parsing
 * also records the server's isshowoff flag in ServiceConfigManager for the current user.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.user.account.AccountInfoOptional;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.lvvideo.chat.request.result.IconListResult;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTopContributeList extends SessionManager.BaseSessionHttpMsg2 {

    public String requestUrl;
    /**
     * Filled by put and pack, and read by getPostTextParam when the body is signed.
     */
    public HashMap<String, String> params = new HashMap<>();
    /**
     * Held here until pack hands it to setCallback.
     */
    public AsyncActionCallback resultCallback;

    public RequestTopContributeList(String url, AsyncActionCallback actionCallback) {
        super(true);
        requestUrl = url;
        resultCallback = actionCallback;
    }

    public static class Result extends IconListResult {
        /**
         * Stays -1 when the response has no myRank key.
         */
        public int myRank = -1;
        public int myContribute;
        public int myGap;
        public String topRewardIcon;
        public String topRewardInfo;
    }

    /**
     * Builds a Result with an empty list, copies the top-level fields, then adds one Data entry
     * per element of the data array.
     */
    public static Result parse(String jsonStr) {
        Result mResult = null;
        try {
            mResult = new Result();
            mResult.data = new ArrayList<>();
            JSONObject result = new JSONObject(jsonStr);

            JSONArray scoreList = result.optJSONArray("data");

            int isShowOff = result.optInt("isshowoff", 0);
            ServiceConfigManager switchSetting = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
            // Stored before the list is read, so the flag is saved even if parsing fails later; a
            // missing key stores 0.
            switchSetting.setSwitchStatus(AccountManager.getInst().getCurrentUserId(), isShowOff);

            mResult.timezone = result.optString("timezone");
            mResult.topRewardIcon = result.optString("topRewardIcon");
            mResult.topRewardInfo = result.optString("topRewardInfo");
            mResult.myRank = result.optInt("myRank", -1);
            mResult.myContribute = result.optInt("myContribute", 0);
            mResult.myGap = result.optInt("myGap", 0);
            // A missing data array leaves scoreList null, and the NullPointerException here
            // escapes parse; onRawResultContent catches it and returns 2.
            int len = scoreList.length();
            for (int i = 0; i < len; ++i) {
                JSONObject item = scoreList.optJSONObject(i);
                IconListResult.Data data = new IconListResult.Data();
                data.uid = item.optString("uid");
                // uname takes priority, and nickname is used only when uname is absent.
                if (item.has("uname")) {
                    data.nickname = item.optString("uname");
                } else {
                    data.nickname = item.optString("nickname");
                }
                data.face = item.optString("face");
                // A missing reg_type gives "1", and "0" is also mapped to "1"; e.g. "2" stays "2".
                data.type = item.optString("reg_type", "1");
                if (data.type.equals("0")) {
                    data.type = "1";
                }
                // Defaults when keys are absent: verify_type 2, contribution 0, level "1".
                data.verify_type = item.optInt("verify_type", 2);
                data.contribute = item.optInt("cnt", 0);
                data.level = item.optString("level", "1");
                data.badgeUrl = item.optString("worn_badge");
                data.mOptionalRight = AccountInfoOptional.AccountOptionalRight.parse(item.optJSONObject
                        ("commonExt"));
                mResult.data.add(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the result is null, and onRawResultContent returns code 2 for it
            // without storing a result object.
            return null;
        }

        return mResult;
    }

    @Override
    public String getBaseUrl() {
        return requestUrl;
    }

    @Override
    public String getPostTextParam() {
        return SignatureGen.getRequestString(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawJsonStr) {
        // Returns 1 only when a non-null Result is stored. An empty string, a null parse or any
        // exception gives 2 and stores nothing.
        int result = 1;
        try {
            if (!TextUtils.isEmpty(rawJsonStr)) {
                Result parsed = parse(rawJsonStr);
                if (parsed != null) {
                    setResultObject(parsed);
                } else {
                    result = 2;
                }
            } else {
                result = 2;
            }
        } catch (Exception e) {
            result = 2;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns this for chaining, e.g. new RequestTopContributeList(url, cb).put("k", "v").pack().
     */
    public RequestTopContributeList put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestTopContributeList pack() {
        HashMap<String, String> commonParams = AppUtil.getCommonParamMap();
        if (commonParams != null) {
            // Common parameters overwrite any key of the same name added earlier through put.
            params.putAll(commonParams);
        }
        // Without pack, no callback is attached and build is never called.
        setCallback(resultCallback);
        build();
        return this;
    }
}
