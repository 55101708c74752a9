/*
 * Posts a mutable name/value map to any URL the caller gives and returns the raw response text.
 * Callers chain addParam calls and then call buildRequest. That call merges the device headers
 * into the same map, registers the callback and calls build().
 */
package app.video.topic;

import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class CustomUrlPostRequest extends SessionManager.BaseSessionHttpMsg {
    public HashMap<String, String> params = new HashMap<String, String>();
    public ResultCallback callback;
    public String baseUrl;

    public CustomUrlPostRequest(String baseUrl, ResultCallback callback) {
        super(false);
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    /**
     * Headers are merged with putAll. A header key equal to an earlier addParam name overwrites
     * that value, and an addParam after this call overwrites the header.
     */
    public CustomUrlPostRequest buildRequest() {
        HashMap<String, String> otherMap = CommonsSDK.getDeviceHeaders();
        if (otherMap != null) {
            params.putAll(otherMap);
        }
        setCallback(callback);
        build();

        return this;
    }

    public CustomUrlPostRequest addParam(String name, String value) {
        params.put(name, value);
        return this;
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
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String rawContent) {
        setResultObject(rawContent);
        return 1;
    }
}
