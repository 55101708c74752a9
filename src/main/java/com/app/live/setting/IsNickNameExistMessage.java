/*
 * Posts a nickname to the user/isNickNameExist endpoint and turns the JSON reply into an integer
 * status for the callback. build() runs last in the constructor, after the account and callback
 * are set.
 */
package com.app.live.setting;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountInfo;
import com.app.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsNickNameExistMessage extends SessionManager.BaseSessionHttpMsg2 {

    public AccountInfo mAccountInfo = null;

    public IsNickNameExistMessage(AccountInfo account, AsyncActionCallback callback) {
        super(true);
        this.mAccountInfo = account;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/user/isNickNameExist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; the nickname travels in the POST body.
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The body is "&nickname=" plus the trimmed, URL-encoded name. For example, " a b " gives
        // "&nickname=a+b". A null nickname throws.
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("&nickname=" + URLEncoder.encode(mAccountInfo.nickname.trim(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    @Override
    public int onRawResultContent(String text) {
        // Stays -1 when the reply is not JSON or has no status; a status that is not a number
        // throws NumberFormatException, which this catch does not handle.
        int code = -1;
        try {
            JSONObject json = new JSONObject(text);
            code = Integer.parseInt(json.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
}
