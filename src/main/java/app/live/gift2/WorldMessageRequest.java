/*
 * Builds a session HTTP POST that sends a world message with its id, text, video id and host id,
 * and reduces the reply to a WorldMessageResult holding one status. onRawResultContent stores that
 * result and returns 1, or returns 2 for an empty body or unparsable JSON.
 */
package app.live.gift2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldMessageRequest extends SessionManager.BaseSessionHttpMsg {
    public String messageId;
    public String content;

    public String hostId;
    public String videoId;

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        // A null messageId is sent as the text null because of the string concatenation.
        params.put("id", messageId + "");
        params.put("content", content);
        params.put("vid", videoId);
        params.put("hostid", hostId);

        return QueryUtil.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/worldMessage/send";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject result = new JSONObject(content);
            // data is required even when the top-level status decides the result, so a reply
            // without it returns 2.
            JSONObject data =  result.getJSONObject("data");

            int resultStatus = result.optInt("status");

            WorldMessageResult res = new WorldMessageResult();
            // A top-level status of 688 overrides the one inside data; any other top-level value
            // is ignored and data's status, default 0, is used.
            if (resultStatus == 688) {
                res.status = resultStatus;
            } else {
                res.status = data.optInt("status", 0);
            }
            int remain  = data.optInt("remain");

            setResultObject(res);


            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public WorldMessageRequest(String id, String content, String vid, String hostId, ResultCallback callback) {
        super(false);

        this.messageId = id;
        this.content = content;
        this.videoId = vid;
        this.hostId = hostId;

        setCallback(callback);
        build();
    }

    public static class WorldMessageResult {
        public int status = 0;
    }
}
