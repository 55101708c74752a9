/*
 * Sends a grab-reward request for a video to the HPGame rabSendGift endpoint and turns the reply
 * into a RewardResult. send builds the message, whose constructor stores the request fields and
 * calls build, then hands it to the shared HttpManager. The reply goes through parseResponse,
 * which stores the parsed result with setResult.
 */
package com.cmcm.game;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.http.HttpManager;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TempletGrabRewardMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String idx;
    public String videoid;
    public int type;

    public TempletGrabRewardMessage(String idx, String videoid, int type, AsyncActionCallback callback) {
        super(false);
        this.idx = idx;
        this.videoid = videoid;
        this.type = type;
        setCallback(callback);
        // Called last so idx, videoid, type and the callback are already assigned when the request
        // is built.
        build();
    }

    public static void send(String idx, String videoid, int type, AsyncActionCallback callback) {
        TempletGrabRewardMessage msg = new TempletGrabRewardMessage(idx, videoid, type, callback);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public int parseResponse(String json) {
        RewardResult ret = parse(json);
        if (ret == null) {
            setResult(null);
            return 2; // parse failed
        }
        setResult(ret);
        return 1; // parse succeeded
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("idx", idx);
        params.put("videoid", videoid);
        params.put("type", String.valueOf(type));

        // add common para
        HashMap<String, String> comnParamsMap = AppUtil.getCommonParams();
        if (comnParamsMap != null) {
            // Common parameters go in after idx, videoid and type, so a common key with the same
            // name replaces them.
            params.putAll(comnParamsMap);
        }

        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/HPGame/rabSendGift";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Needs a data object with integer grabValue and type; grabType defaults to 0 and totalValue
     * to 1. For example {"data":{"grabValue":5,"type":2}} gives grabType 0, grabValue 5, type 2,
     * totalValue 1, while a missing data or grabValue returns null.
     */
    public final RewardResult parse(String json) {
        try {
            JSONObject jd = new JSONObject(json);
            JSONObject data = jd.getJSONObject("data");
            RewardResult ret = new RewardResult();
            ret.grabType = data.optInt("grabType", 0);
            ret.grabValue = data.getInt("grabValue");
            ret.type = data.getInt("type");
            ret.totalValue = data.optInt("totalValue", 1);
            return ret;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class RewardResult {
        public int grabType;
        public int grabValue;
        public int totalValue;
        public int type;
    }

}
