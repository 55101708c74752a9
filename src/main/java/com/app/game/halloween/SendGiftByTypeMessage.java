/*
 * Asks the server to send a Halloween gift of a given animation type in a video, with a GET
 * request to /halloween/sendGiftByType. mVideoId and mAnimationType must be set before sending,
 * because they become the videoid and animateType parameters. onRawResultContent reads the reply's
 * data object into a Result of status, gold balances before and after, and the remaining life. It
 * stores that Result and returns 1, or returns 2 on an empty body or bad JSON.
 */
package com.app.game.halloween;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftByTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public static class Result {
        /**
         * Both the field default and optInt give 0, so a reply without status reads the same as an
         * explicit 0.
         */
        public int status = 0; //是否成功
        public int preGold; //之前的余额
        public int remainGold; //目前余额
        public int leftLife; //当前生命值
    }

    public String mVideoId;
    public int mAnimationType;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/halloween/sendGiftByType";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The key is lower-case videoid here, while the info request sends videoId.
        params.put("videoid", mVideoId);
        // The int is sent as decimal text; for example 3 becomes "3".
        params.put("animateType", mAnimationType + "");
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String resultContent) {

        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }
        try {
            JSONObject rootJson = new JSONObject(resultContent);
            // A missing or non-object data throws JSONException, which the catch turns into a
            // result of 2.
            JSONObject dataJson = rootJson.getJSONObject("data");
            Result result = parse(dataJson);
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final Result parse(JSONObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        Result data = new Result();
        data.status = dataJson.optInt("status");
        // The gold keys are snake_case, unlike the camelCase leftLife.
        data.preGold = dataJson.optInt("pre_gold");
        data.remainGold = dataJson.optInt("remain_gold");
        data.leftLife = dataJson.optInt("leftLife");
        return data;
    }

    protected SendGiftByTypeMessage() {
        super(false);
    }
}
