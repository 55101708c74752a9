/*
 * Sends a session HTTP request to the given URL. The POST body is the device headers encoded by
 * QueryUtil, with no GET parameters, and the raw response string is stored as the result object.
 */
package app.chat.request;

import com.app.live.utils.CommonsSDK;

import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class ChatroomInfoRequest extends SessionManager.BaseSessionHttpMsg {

    public String url;

    public ChatroomInfoRequest(String urlPath, ResultCallback callback) {
        // The URL and callback are set before build() runs at the end of the constructor.
        super(false);
        this.url = urlPath;
        this.setCallback(callback);
        this.setSenorsReport(true);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return url;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return this.buildPostParams();
    }

    @Override
    public int onRawResultContent(String content) {
        this.setResultObject(content);
        return 1;
    }

    public final String buildPostParams() {
        HashMap parameterMap = new HashMap<>();
        HashMap<String, String> headerParams = CommonsSDK.getDeviceHeaders();
        // Without a header map the parameter map stays empty.
        if (headerParams != null) {
            parameterMap.putAll(headerParams);
        }
        return QueryUtil.buildQuery(parameterMap);
    }
}
