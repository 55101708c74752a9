/*
 * Fetches the Halloween game's current info for one video and user with a GET request to
 * /halloween/info, and turns the reply's data object into a Result. mVideoId and userId must be
 * set before the request is sent, because getGetTextParam reads them as the videoId and tuid
 * parameters. onRawResultContent parses the body through parse and stores the Result with
 * setResultObject, returning 1 when a Result was stored and 2 in every other case.
 */
package com.app.game.halloween;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HalloweenGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Ghost and round state as read from the server. parse reads every number with optInt, so any
     * key missing from the reply leaves that field at 0.
     */
    public static class Result {
        /**
         * 是否有幽灵
         */
        public boolean hasGhost;
        /**
         * 本次活动剩余的时间
         */
        public int leftTime;
        /**
         * 当前幽灵的生命值
         */
        public int curLife;
        /**
         * 幽灵当前的动画状态
         */
        public int animateType;
        /**
         * 礼物已送次数
         */
        public int giftSentCnt;
        /**
         * 幽灵的总生命值
         */
        public int totalGhostLife;
        /**
         * 已经抽奖的次数
         */
        public int drawCount;
    }

    public String userId;
    public String mVideoId;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/halloween/info";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("videoId", mVideoId);
        params.put("tuid", userId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String resultContent) {

        // A null or empty body gives 2 before any JSON parsing is tried.
        if (TextUtils.isEmpty(resultContent)) {
            return 2;
        }
        try {
            JSONObject rootJson = new JSONObject(resultContent);
            // getJSONObject throws when data is missing or is not an object, so the catch below
            // leads to the final return of 2.
            JSONObject dataJson = rootJson.getJSONObject("data");
            HalloweenGameMessage.Result result = parse(dataJson);
            // parse returns null only for a null argument, so once data has been read this branch
            // always stores a Result.
            if (result != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public final HalloweenGameMessage.Result parse(JSONObject dataJson) {
        if (dataJson == null) {
            return null;
        }
        Result data = new Result();
        // The server sends hasGhost as a number: any nonzero value, such as 1, gives true, and a
        // missing key gives 0 and so false.
        data.hasGhost = dataJson.optInt("hasGhost") != 0;
        data.leftTime = dataJson.optInt("leftTime");
        data.curLife = dataJson.optInt("curLife");
        data.animateType = dataJson.optInt("animateType");
        data.giftSentCnt = dataJson.optInt("giftSentCnt");
        data.totalGhostLife = dataJson.optInt("totalGhostLife");
        data.drawCount = dataJson.optInt("drawCount");
        return data;
    }

    protected HalloweenGameMessage() {
        super(false);
    }
}
