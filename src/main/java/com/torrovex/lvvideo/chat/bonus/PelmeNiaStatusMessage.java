/*
 * Requests one user's task coin status from /redPacket/taskCoinStatus as a batchable session GET
 * with the uid as its only parameter, and turns the reply's data object into a Result.
 * onRawResultContent returns 1 and sets the Result when parsing succeeds, or 2 when the body is
 * empty, not JSON, or lacks a data object. Fields absent from the JSON fall back to the optString
 * and optInt defaults, an empty string and 0.
 */
package com.torrovex.lvvideo.chat.bonus;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PelmeNiaStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {
        public String uid;
        public String name;
        public String logo;
        public String gift;
        public int taskType;
        public int gold;
        public int totalNumber;
        public int completedNumber;
        public int verified;
        public String giftId;

        // 下面都是扩展字段，不同的task type可能生效
        public String outLink;

        public String innerAvator;
        public String innerName;
        public String innerLink;
    }

    public String mUid;

    /**
     * build() is called last, so the uid and callback are already set when it runs.
     */
    public PelmeNiaStatusMessage(String uid, AsyncActionCallback callback) {
        super(true);
        mUid = uid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/redPacket/taskCoinStatus";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> paramsInfo = new HashMap<>();
        paramsInfo.put("uid", mUid );
        return paramsInfo;
    }

    @Override
    public int onRawResultContent(String textContent) {
        if(TextUtils.isEmpty(textContent)){
            return 2;
        }
        try {
            // getJSONObject throws when data is missing or not an object, which the catch below
            // turns into 2.
            JSONObject jsobj = new JSONObject(textContent).getJSONObject("data");
            Result response = parse(jsobj);
            // parse returns null only for a null argument, and getJSONObject never returns null,
            // so this path normally yields 1.
            if (response != null) {
                setResultObject(response);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPostTextParam() {
        return null;
    }


    public final Result parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        result.uid = json.optString("uid");
        result.name = json.optString("name");
        result.logo = json.optString("logo");
        result.gift = json.optString("gift");
        result.taskType = json.optInt("taskType");
        result.gold = json.optInt("gold");
        result.totalNumber = json.optInt("totalNumber");
        // The JSON key is completeNumber and gift_id below uses an underscore; the field names
        // differ from the keys.
        result.completedNumber = json.optInt("completeNumber");
        result.verified = json.optInt("verified");
        result.giftId = json.optString("gift_id");
        
        
        // sponsor_info is optional; without it the three inner fields stay null rather than empty.
        JSONObject sponsorJsonObj = json.optJSONObject("sponsor_info");
        if (sponsorJsonObj != null) {
            result.innerLink = sponsorJsonObj.optString("link");
            result.innerName = sponsorJsonObj.optString("nickname");
            result.innerAvator = sponsorJsonObj.optString("face");
        }
        
                
        result.outLink = json.optString("link");

        return result;
    }

}
