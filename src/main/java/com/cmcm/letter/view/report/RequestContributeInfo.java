/*
 * Request whose endpoint and parameters come from the caller through baseUrl and requestParams,
 * with the map turned into the query string by getSignParams. The raw response body is stored as
 * the result and 1 is always returned.
 */
package com.cmcm.letter.view.report;

import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

public class RequestContributeInfo extends SessionManager.BaseSessionHttpMsg2 {

    public String baseUrl;
    public HashMap<String, String> requestParams;

    protected RequestContributeInfo() {
        super(false);
    }

    @Override
    public int parseResponse(String jsonString) {
        setResult(jsonString);
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return SignatureGen.buildQuery(requestParams);
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }
}
