/*
 * HTTP request that forwards a signed mix-stream call through the app server, always over a secure
 * link. The body, sign and target url go into the POST text through SignatureGen.getRequestString.
 * The reply wraps a JSON string in its data field, which is parsed again to read an int code.
 */
package com.torrovex.lvvideo.chat.vcall.host;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSendQAVMixStreamMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String mSign;
    public String mBody;
    public String mUrl;
    public ReSendQAVMixStreamMessage(String body ,String sign, String url,AsyncActionCallback async){
        // The secure link is fixed to true; callers cannot choose it.
        super(true);
        mBody = body;
        mSign = sign;
        mUrl = url;
        setCallback(async);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/forwarding/forwardqcloud";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Null GET params mean every value is sent in the POST text.
        return null;
    }

    @Override
    public String getPostTextParam() {

        HashMap<String , String> params = new HashMap<String, String>();

        params.put("body" , mBody);
        params.put("sign" , mSign);
        params.put("url" , mUrl);

        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        Result resultModel = new Result();
        try {

            // The regex drops each literal backslash-n pair, escaped line breaks inside the
            // string, before parsing.
            String tempResult = result.replaceAll("\\\\n", "");
            JSONObject mainObject = new JSONObject(tempResult);
            // optString gives "" when data is missing, and parsing "" throws, so such a reply goes
            // to the failure path with code -1.
            String data = mainObject.optString("data");
            JSONObject object = new JSONObject(data);

            if(data != null){
                resultModel.code = object.optInt("code");
            }

            setResultObject(resultModel);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On failure a Result is still set, so callers read code -1 rather than a null result.
        setResultObject(resultModel);
        return 2;
    }

    public static class Result {
        public int code = -1;
    }
}
