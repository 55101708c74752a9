/*
 * Posts a video id to the /gift/bsToVideo endpoint and reads the reply's status, gold before and
 * after, and danmaku style into a Result. The constructor stores the video id and callback before
 * build() runs, and getPostTextParam sends the id as a single form field. onRawResultContent hands
 * the data object to parse, storing the Result and returning 1, or returns 2 when the reply is
 * empty or malformed or parse gives null.
 */
package com.torrovex.money.util;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SpendDanmakuMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mVideoId;

    public static class Result
    {

        /**
         * 0代表不成功，1代表成功
         */
        public int status = 0;
        public int preGold;         // 使用弹幕前有多少k币
        public int remainGold;      // 使用弹幕后还剩多少k币
        /**
         * Read from the key danmukuStyle; 0 when the key is absent or the status is not 1.
         */
        public int danmakuStyle;
        public int remain;           //剩余多少次
    }
    
    public SpendDanmakuMessage(String videoId, AsyncActionCallback cb) {
        super(false);
        mVideoId = videoId;
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()  + "/gift/bsToVideo";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The value is appended as is rather than going through SignatureGen, so a null id sends
        // vid=null.
        return "vid=" + mVideoId;
    }

    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(s);
            JSONObject data = json.getJSONObject("data");
            Result result = parse(data);
            if (null != result)
            {
                setResultObject(result);
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public final Result parse(JSONObject json) {
        try {
            Result result = new Result();
            // A missing status throws and makes parse return null; when status is 1, pre_gold and
            // remain_gold are also required.
            int status = json.getInt("status");
            if (status == 1) {
                result.status = 1;
                result.preGold = json.getInt("pre_gold");
                result.remainGold = json.getInt("remain_gold");
                if (json.has("danmukuStyle")) {
                    result.danmakuStyle = json.getInt("danmukuStyle");
                } else {
                	result.danmakuStyle = 0;
                }
                // remain is -1 in both branches; only FreeDanmakuMessage fills it from its reply.
                result.remain = -1;
            } else {
                
                // Any status other than 1, such as 0 or 2, is stored as 0, with preGold 0 and
                // remainGold and remain -1.
                result.status = 0;
                result.preGold = 0;
                result.danmakuStyle = 0;
                result.remainGold = -1;
                result.remain = -1;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
