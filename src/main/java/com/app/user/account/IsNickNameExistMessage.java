/*
 * Sends the trimmed nickname of a given AccountInfo as a URL-encoded POST body to the
 * nickname-exist path on the API host. It reduces the JSON reply to the integer in its status
 * field. The constructor stores the account and the callback before calling build().
 */
package com.app.user.account;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsNickNameExistMessage extends SessionManager.BaseSessionHttpMsg2{


    public AccountInfo mAccountInfo = null;

    public IsNickNameExistMessage(AccountInfo info, AsyncActionCallback actionCallback){
        super(true);
        this.mAccountInfo = info;
        setCallback(actionCallback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/user/isNickNameExist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        StringBuilder sb = new StringBuilder();
        try{
            // Trimming happens before encoding, so " bob " is sent as "&nickname=bob". If the
            // encoding fails, the body stays empty.
            sb.append("&nickname=").append(URLEncoder.encode(mAccountInfo.nickname.trim(), "UTF-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return sb.toString();
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            return Integer.parseInt(jsonObject.getString("status"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // -1 is returned when the reply is not valid JSON or has no status key.
        return -1;
    }


}
