/*
 * Issues a request to whatever URL it is given, with no GET or POST parameters. The reply is not
 * parsed, because onRawResultContent returns 0 for any input.
 */
package app.group.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

public class PingRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Computed once, when the class is initialised, from the value of ServerUrls.apiBase() at that
     * moment.
     */
    public static final String PING_URL = ServerUrls.apiBase() + "/ping";

    public String url;

    public PingRequest(String url) {
        super(false);

        setCallback(new ResultCallback() {
            @Override
            public void onResult(int taskStatus, Object resultObj) {
                String content = PingRequest.this.url + " Result：" + taskStatus;
            }
        });

        this.url = url;

        build();
    }

    @Override
    public String getBaseUrl() {
        // The whole target comes from the constructor argument; no path is appended.
        return url;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(final String rawStr) {
        return 0;
    }

}
