/*
 * Posts a user's profile fields to the token endpoint and classifies the reply as success or
 * failure. The constructor stores every field and then calls addSignature(), so the signature step
 * sees the complete field set before the callback is attached. getPostTextParam gathers the fields
 * into a map under the server's key names and lets SignatureGen.getRequestString turn it into the
 * request body. onRawResultContent returns 1 only for a JSON reply whose status is 200, and 2 for
 * empty content, malformed JSON or any other status.
 */
package com.app.user.login.development;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginGetTokenMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String userId;
    public String name;
    public String portraitUri;
    public String aid;
    public String email;
    public String birthday;
    public String app_id;
    public String sign;
    public String nonceStr;
    public String sex;
    public String thirdChannel;

    public LoginGetTokenMessage(String userId, String name, String portraitUri,
                                String aid, String email, String birthday,
                                String app_id, String sign, String nonceStr,
                                String sex, String thirdChannel,
                                AsyncActionCallback callback) {
        super(false);

        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
        this.aid = aid;
        this.email = email;
        this.birthday = birthday;
        this.app_id = app_id;
        this.sign = sign;
        this.nonceStr = nonceStr;
        this.sex = sex;
        this.thirdChannel = thirdChannel;
        // Runs after all eleven fields are assigned, so it works on final values.
        addSignature();

        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/open/Thr/thgetToken";//要请求的URL
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // Keys follow the server's names, not the field names: nonceStr is sent as nonce_str and
        // thirdChannel as thirdchannel. A HashMap has no fixed iteration order, so the order of
        // the body is left to SignatureGen.
        Map<String, String> limitMap = new HashMap<>();
        limitMap.put("userId", userId);
        limitMap.put("name", name);
        limitMap.put("portraitUri", portraitUri);
        limitMap.put("aid", aid);
        limitMap.put("email", email);
        limitMap.put("birthday", birthday);
        limitMap.put("app_id", app_id);
        limitMap.put("sign", sign);
        limitMap.put("nonce_str", nonceStr);
        limitMap.put("sex", sex);
        limitMap.put("thirdchannel", thirdChannel);
        return SignatureGen.getRequestString(limitMap);
    }

    @Override
    public int onRawResultContent(String content) {
        // Null or empty content fails at once, without attempting to parse JSON.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            // optInt yields 0 when status is absent, which falls into the failure branch.
            int status = jsonObject.optInt("status");
            return (status == 200) ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
