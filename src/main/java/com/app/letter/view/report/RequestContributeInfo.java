/*
 * Signed POST request whose URL and parameters are set through the public baseUrl and params
 * fields before sending.
 */
package com.app.letter.view.report;

import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestContributeInfo extends SessionManager.BaseSessionHttpMsg2 {
    public String baseUrl;
    public HashMap<String, String> params;

    protected RequestContributeInfo() {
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
        return SignatureGen.getRequestString(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // The raw body is stored as a String with no parsing, and 1 is always returned.
        setResultObject(content);
        return 1;
    }

}
