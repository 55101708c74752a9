/*
 * Sends a session HTTP POST to the given URL whose body is uid plus the device headers, encoded by
 * QueryUtil; the raw response string is stored as the result object.
 */
package app.chat.request;

import com.app.live.utils.CommonsSDK;

import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends SessionManager.BaseSessionHttpMsg {

    public String uid;
    public String url;

    public UserInfoRequest(String urlPath, String uid, ResultCallback callback) {
        super(false);
        this.uid = uid;
        this.url = urlPath;
        this.setCallback(callback);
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
        return this.buildPostParams(uid);
    }

    @Override
    public int onRawResultContent(String content) {
        this.setResultObject(content);
        return 1;
    }

    public final String buildPostParams(String uid) {
        HashMap parameterMap = new HashMap<>();
        parameterMap.put("uid", uid);
        HashMap<String, String> headerParams = CommonsSDK.getDeviceHeaders();
        // Headers are added after uid, so a header key also named uid would replace it.
        if (headerParams != null) {
            parameterMap.putAll(headerParams);
        }
        return QueryUtil.buildQuery(parameterMap);
    }
}
