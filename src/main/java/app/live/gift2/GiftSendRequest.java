/*
 * Builds a session HTTP POST that sends the video id to the gift endpoint and parses the reply
 * into a GiftSendResult. onRawResultContent extracts the data object and hands it to parseResult.
 * It stores the result and returns 1, or returns 2 when the body is empty, data is missing or
 * parsing fails. GiftSendResult is also filled by DanmakuSendRequest.
 */
package app.live.gift2;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftSendRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The id is appended as is, e.g. videoId abc gives the body vid=abc.
        return "vid=" + videoId;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/gift/bsToVideo";
    }

    public final GiftSendResult parseResult(JSONObject data) {
        try {
            GiftSendResult result = new GiftSendResult();
            int status = data.getInt("status");
            // On status 1, pre_gold and remain_gold are required, and a missing one makes the
            // method return null; danmukuStyle, spelled so in the reply, is optional and defaults
            // to 0.
            if (status == 1) {
                result.status = 1;
                result.preGold = data.getInt("pre_gold");
                result.remainGold = data.getInt("remain_gold");
                if (data.has("danmukuStyle")) {
                    result.danmakuStyle = data.getInt("danmukuStyle");
                } else {
                    result.danmakuStyle = 0;
                }
                // This path never fills remain, so it is -1 in both branches.
                result.remain = -1;
            } else  {
                // Any status other than 1 is reduced to 0, with fixed placeholder amounts.
                result.status = 0;
                result.preGold = 0;
                result.danmakuStyle = 0;
                result.remainGold = -1;
                result.remain = -1;
            }

            return result;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject result = new JSONObject(content);
            JSONObject data =  result.getJSONObject("data");
            GiftSendResult res = parseResult(data);
            // parseResult returns null only after a JSONException.
            if (res == null) {
                return 2;
            }

            setResultObject(res);

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public GiftSendRequest(String videoId, ResultCallback callback) {
        super(false);

        this.videoId = videoId;
        setCallback(callback);
        build();
    }

    public static class GiftSendResult{
        public int status = 0;
        public int preGold;
        public int remainGold;
        public int remain;
        public int danmakuStyle;
    }
}
