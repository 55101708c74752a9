/*
 * Sends a bare request to a caller-supplied URL, where serverUrl is the whole address with no
 * query or post parameters. The constructor installs its own callback, so callers do not pass one.
 * onRawResultContent ignores the reply and always returns 0.
 */
package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.Map;

public class PingLetterServerMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String serverUrl;

    /**
     * URL_LETTER is computed once, when the class is initialised, from URL_HOST_API plus "/ping".
     */
    public static final String URL_LETTER = ServerAddressUtils.URL_HOST_API() + "/ping";

    public PingLetterServerMessage(String serverUrl) {
        super(false);
        setCallback(new AsyncActionCallback() {
            @Override
            public void onResult(int action, Object result) {
                new StringBuilder().append(PingLetterServerMessage.this.serverUrl)
                        .append(" Result\uff1a").append(action);
            }
        });
        this.serverUrl = serverUrl;
        build();
    }

    @Override
    public String getBaseUrl() {
        return serverUrl;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String data) {
        return 0;
    }
}
