/*
 * Signed POST that sends a user's id, name and portrait URI, with AppUtil's common parameters, to
 * the URL held in mUrl, and passes the response body on as a raw string. The protected constructor
 * sets none of these fields; they are assigned directly.
 */
package com.torrovex.lvvideo.chat.request.param;

import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestAccessToken extends SessionManager.BaseSessionHttpMsg2 {

    public String mName;
    public String portraitUri;
    public String muserid;
    public String mUrl;

    protected RequestAccessToken() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return mUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return buildSignedParams(muserid, mName,portraitUri);
    }

    /**
     * The values come from the arguments; getPostTextParam passes the fields in. Common parameters
     * are added last, so they overwrite any key with the same name.
     */
    public final String buildSignedParams(String userId, String name,String portraitUri) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("name", name);
        params.put("portraitUri",portraitUri);
        HashMap<String, String> commonParams = AppUtil.getCommonParamMap();
        if (null != commonParams) {
            params.putAll(commonParams);
        }
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String body) {
    	// Always 1, with the body left unparsed.
    	setResultObject(body);
    	return 1;
    }

}
