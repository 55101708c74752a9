/*
 * Requests a video's break game info with a GET carrying videoId, and parses the "data" object of
 * the JSON reply into a Result. onRawResultContent returns 1 after storing the result. It returns
 * 2 for empty text, bad JSON or a missing data object.
 */
package com.app.game.breakgame;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BreakGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    public BreakGameMessage(String videoId, AsyncActionCallback callback) {
        super(false);
        mVideoId = videoId;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    public String mVideoId;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/breakGame/info";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", mVideoId);
        return params;
    }

    public static class Result {
        /**
         * level1 to level3 are per-level increments; BreakGameManager sums them into thresholds.
         */
        public boolean hasActive;
        public int level1;
        public int level2;
        public int level3;
        public String gameIcon1;
        public String gameIcon2;
        public String gameIcon3;
        public String detailUrl;//详情链接
        public boolean endShow;
        public int curLife;


    }


    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            jsonObject = jsonObject.getJSONObject("data");
            Result result = parse(jsonObject);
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
     * Absent keys fall back to defaults. The flags are true only for 1, the levels default to 500,
     * 1000 and 3000, curLife defaults to 0 and the strings to empty. Returns null only for null
     * input.
     */
    public final Result parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Result result = new Result();
        result.hasActive = json.optInt("hasActive",0) == 1;
        result.curLife = json.optInt("curLife");
        result.level1 = json.optInt("level1",500);
        result.level2 = json.optInt("level2",1000);
        result.level3 = json.optInt("level3",3000);
        result.gameIcon1 = json.optString("gameIcon1");
        result.gameIcon2 = json.optString("gameIcon2");
        result.gameIcon3 = json.optString("gameIcon3");
        result.detailUrl = json.optString("detailUrl");
        result.endShow = json.optInt("endShow",0) == 1;
        return result;
    }
}
