/*
 * Requests the new-streamer guide with no parameters and passes the raw response text back as the
 * result object.
 */
package app.video.kewl;

import app.user.session.SessionManager;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.Map;

public class LiverGuideRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * The constructor sets only the callback. Unlike the other requests shown, it does not call
     * build().
     */
    public LiverGuideRequest(ResultCallback callback) {
        super(false);
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/level/newLiverGuide";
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
    public int onRawResultContent(String s) {
        // Returns 1 in every case. A null body only means no result object is set.
        if (s != null) {
            setResultObject(s);
        }
        return 1;
    }
}
