/*
 * POSTs the caller-filled requestParams, turned into a request string by SignatureGen, to the
 * caller-set baseUrl. The constructor leaves both fields null, so they must be set before the
 * request is sent. A reply whose code is 0 is stored whole as the result and yields 1. Any other
 * code, or a reply that is not JSON, yields 2.
 */
package com.app.user.account;

import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHotList extends SessionManager.BaseSessionHttpMsg2 {
    public HashMap<String, String> requestParams;
    public String baseUrl;

    /**
     * Protected, so only subclasses or classes in this package can create an instance.
     */
    protected RequestHotList() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {


        return SignatureGen.getRequestString(requestParams);
    }

    @Override
    public int onRawResultContent(String result) {
        JSONObject obj;

        try {
            obj = new JSONObject(result);
            // optInt gives 0 when "code" is absent, so a reply like {} counts as success.
            int code = obj.optInt("code");
            if (code == 0) {
                setResultObject(result);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }


    }

}
