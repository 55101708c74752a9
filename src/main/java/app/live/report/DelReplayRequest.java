/*
 * Sends a session-based HTTP request to the live/delReplay endpoint under ServerUrls.apiBase().
 * The constructor stores the user and video ids and attaches the callback before calling build().
 * The ids are then sent as the userid and videoid query parameters, with no POST body.
 */
package app.live.report;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class DelReplayRequest extends SessionManager.BaseSessionHttpMsg {

    public String userId;
    public String videoId;

    public DelReplayRequest(String userId, String videoId, ResultCallback resultCallback) {
        super(true);
        this.userId = userId;
        this.videoId = videoId;
        setCallback(resultCallback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/delReplay";
    }


    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userId);
        map.put("videoid", videoId);
        return map;
    }

    @Override
    public String getPostTextParam() {
        // Null means no POST text, so the two ids in the query map are all the request carries.
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // 2 for an empty response, 1 otherwise
        return TextUtils.isEmpty(result) ? 2 : 1;
    }
}
