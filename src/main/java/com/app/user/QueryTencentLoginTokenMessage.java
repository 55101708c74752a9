/*
 * Sends a signed POST with the current user id to a URL the caller supplies, and reads back one
 * token string. The constructor stores the URL, sets the callback and calls build().
 * onRawResultContent then turns the reply's "data" field into the result object.
 */
package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryTencentLoginTokenMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String url ;
    public QueryTencentLoginTokenMessage(String appkey, AsyncActionCallback callback) {
        super(false);
        // The first constructor argument is used as the whole request URL that getBaseUrl returns.
        url = appkey;
        setCallback(callback);

        build();
    }
    @Override
    public String getBaseUrl() {
        return url;
    }



    @Override
    public Map<String, String> getGetTextParam() {

        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userid", AccountManager.getInst().getCurrentUserId());
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        String accesssToken = null;
        if (!TextUtils.isEmpty(rawResult)) {
            try {
                JSONObject jsonObject = new JSONObject(rawResult);
                // optString yields "" when "data" is absent, so {"status":200} gives an empty
                // token, while unparsable text leaves it null.
                accesssToken = jsonObject.optString("data");
            } catch (JSONException e) {
            }
        }

        setResultObject(accesssToken);
        // Null and empty tokens both return 2, and any other token returns 1; the result object is
        // set in every case.
        return TextUtils.isEmpty(accesssToken) ? 2 : 1;
    }


}
