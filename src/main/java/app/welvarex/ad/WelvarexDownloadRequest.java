/*
 * Sends a signed session HTTP POST to the cheezdownload endpoint built from the configured API
 * base. The form body is built from an empty map, no GET parameters are added, and
 * onRawResultContent returns 1 for every response body without parsing it.
 */
package app.welvarex.ad;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class WelvarexDownloadRequest extends SessionManager.BaseSessionHttpMsg {

    public WelvarexDownloadRequest(ResultCallback callback) {
        super(true);

        // The callback is set before addSignature runs, as the last step of the constructor.
        this.setCallback(callback);

        this.addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/message/cheezdownload";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        return 1;
    }
}
