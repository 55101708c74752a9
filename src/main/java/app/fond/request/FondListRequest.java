/*
 * Session request for the fond list that sends no GET or POST parameters and hands the raw
 * response text, unparsed, to the callback as its result.
 */
package app.fond.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

/**
 * Fond 列表请求
 */
public class FondListRequest extends SessionManager.BaseSessionHttpMsg {

    public FondListRequest(ResultCallback callBack) {
        super(true);
        setCallback(callBack);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/fond/getFondList";
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty or null body counts as failure (2), and any other text counts as success (1).
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        setResultObject(content);
        return 1;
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
