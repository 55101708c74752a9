/*
 * Sends a signed POST to use a fan card, with the card id as fid and the use type as type, and
 * parses the reply into a Result. addSignature runs before the callback is set and build() is
 * called. The reply is accepted only when its top-level status is 200 and it has a data object;
 * result then comes from data.result, defaulting to 0, and 1 is returned, otherwise 2.
 */
package com.app.live.bag;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FansCardUseMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String cardId;
    public int useType;

    public FansCardUseMessage(String cardId, int type, AsyncActionCallback callback) {
        super(true);
        this.cardId = cardId;
        this.useType = type;
        addSignature();
        setCallback(callback);
        build();
    }

    public static class Result {
        public int result;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/fansCard/useCard";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> post = new HashMap<>();
        post.put("fid", cardId);
        post.put("type", "" + useType);
        // The parameter map is turned into the request string by SignatureGen.getRequestString.
        return SignatureGen.getRequestString(post);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // There are no query parameters; everything goes in the POST body.
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        Result result = new Result();
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.optInt("status") == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    result.result = data.optInt("result", 0);
                    setResultObject(result);
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
