/*
 * Session HTTP request that posts a life purchase to the trivia buy-life endpoint, sending
 * pro_id=1, money_unit=1 and the caller's index as "channel". On success the reply's "balance" is
 * stored in the nested Result. onRawResultContent returns 1 for status 200, 4 for status 888, and
 * 2 for empty content, other statuses or malformed JSON.
 */
package com.app.game.trivia.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTriviaBuyLifeMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Sent as the channel parameter; for example, index 3 is posted as channel "3".
     */
    public int index;

    public GetTriviaBuyLifeMessage(int index, AsyncActionCallback cb) {
        super(true);
        this.index = index;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/buyUserLife";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap stringHashMap = new HashMap();
        stringHashMap.put("pro_id", "1");
        stringHashMap.put("money_unit", "1");
        stringHashMap.put("channel", index + "");
        return SignatureGen.getRequestString(stringHashMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonRootNode = new JSONObject(content);
            int sta = jsonRootNode.optInt("status");
            if (sta == 200) {
                JSONObject p = jsonRootNode.optJSONObject("data");

                if (p != null) {
                    Result result = new Result();
                    // optDouble yields NaN when "balance" is absent or not a number.
                    result.balance = p.optDouble("balance");

                    setResultObject(result);
                }
                return 1;
            } else if (sta == 888) {
                return 4;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Holder passed to setResultObject when a status 200 reply has a data object.
     */
    public static class Result {
        public double balance;
    }
}
