/*
 * Sends a guild-signing answer. The union id and an agree flag go into a POST body built by
 * SignatureGen.getRequestString and are sent to the GUILD_SIGN address, with no GET parameters.
 * The reply is parsed in onRawResultContent, which returns 1 for status 200 and 2 for anything
 * else.
 */
package com.app.user.guild;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会签约请求
 */
public class GuildSignMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String unionId = "";
    public boolean agree = false;

    public GuildSignMessage(String unionId, boolean agree, AsyncActionCallback callback) {
        super(false);

        this.unionId = unionId;
        this.agree = agree;

        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GUILD_SIGN();
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("union_id", unionId);
        // The flag is sent as the text "1" for agree and "0" otherwise.
        paramMap.put("agree", agree ? 1 + "" : 0 + "");

        return SignatureGen.getRequestString(paramMap);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        // Null or empty content fails with 2 and sets no result object.
        if (TextUtils.isEmpty(content))
            return 2;
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                JSONObject data = root.optJSONObject("data");
                // A reply without a data object gives an empty message, so this path always stores
                // a non-null string as the result.
                String errmsg = data != null ? data.optString("errmsg") : "";
                setResultObject(errmsg);
                return 2;
            }
        } catch (JSONException e) {
            // Malformed JSON also returns 2 and leaves the result object unset.
            e.printStackTrace();
            return 2;
        }
    }
}
