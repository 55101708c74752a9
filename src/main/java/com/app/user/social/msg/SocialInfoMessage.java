/*
 * Requests the social index endpoint with a signed GET that has no extra parameters, and hands the
 * whole response body to the callback as a JSONObject.
 */
package com.app.user.social.msg;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialInfoMessage  extends SessionManager.BaseSessionHttpMsg2 {

    public SocialInfoMessage(AsyncActionCallback asyncActionCallback)  {
        super(true);
        // The callback is set before addSignature, and both are set in the constructor, so the
        // message is ready to send once built.
        setCallback(asyncActionCallback);
        addSignature();
    }

    /**
     * Returns 2 when the body is empty or not a valid JSON object. Otherwise it stores the parsed
     * JSONObject as the result and returns 1, without checking any status field.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            setResultObject(new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/Index/social";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
