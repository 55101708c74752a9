/*
 * Signed POST request that claims a grab reward, built from idx, videoid and type. sendGrabReward
 * constructs the message and queues it on HttpManager. The raw response is parsed into a
 * RewardResult and handed back as the result object.
 */
package com.app.game;

import com.app.common.common.AsyncActionCallback;
import com.app.common.http.HttpManager;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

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
        build();
    }

    public static void sendGrabReward(String idx, String videoid, int type, AsyncActionCallback callback) {
        TempletGrabRewardMessage msg = new TempletGrabRewardMessage(idx, videoid, type, callback);
        HttpManager.getInstance().send(msg);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/HPGame/rabSendGift";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters are sent; everything travels in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put("idx", idx);
        param.put("videoid", videoid);
        param.put("type", String.valueOf(type));
        // Common parameters are merged after the request fields, so a common key with the same
        // name replaces idx, videoid or type.
        HashMap<String, String> commonParamMap = AppUtil.getCommonParamMap();
        if (commonParamMap != null) {
            param.putAll(commonParamMap);
        }
        // SignatureGen turns the combined map into a signed request string.
        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String result) {
        // Returns 1 with the parsed object, or 2 with a null result when parsing fails.
        RewardResult rewardResult = parse(result);
        if (rewardResult != null) {
            setResultObject(rewardResult);
            return 1;
        } else {
            setResultObject(null);
            return 2;
        }
    }

    public final RewardResult parse(String rawData) {
        try {
            JSONObject obj = new JSONObject(rawData);
            JSONObject data = obj.getJSONObject("data");
            RewardResult result = new RewardResult();
            // grabValue and type are required and throw if absent, which makes parse return null;
            // grabType defaults to 0 and totalValue to 1.
            result.grabType = data.optInt("grabType", 0);
            result.grabValue = data.getInt("grabValue");
            result.type = data.getInt("type");
            result.totalValue = data.optInt("totalValue", 1);
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public static class RewardResult {
        public int type;
        public int grabType;
        public int grabValue;
        public int totalValue;
    }
}
