/*
 * Builds a session HTTP POST that sends a danmaku message with an id, text and reply id, and turns
 * the JSON reply into a GiftSendRequest.GiftSendResult. Each constructor stores its fields and the
 * callback, then calls build(). onRawResultContent returns 1 after storing the result object, and
 * 2 when the body is empty or cannot be parsed.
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

public class DanmakuSendRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Sent as the id parameter; stays 0 when the callback-only constructor is used.
     */
    public int danmakuId = 0;
    public String content;
    public String replyId;

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<>();
        // Concatenation turns the int into text, e.g. 7 becomes "7".
        params.put("id", danmakuId + "");
        params.put("content", content);
        params.put("rId", replyId);

        return QueryUtil.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/danmaku/sendFree";
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject result = new JSONObject(content);
            JSONObject data =  result.getJSONObject("data");

            GiftSendRequest.GiftSendResult res = new GiftSendRequest.GiftSendResult();
            // status is required, so a data object without it throws and the method returns 2;
            // remain falls back to 0 when absent.
            res.status = data.getInt("status");
            // This reply is not read for gold, so both gold fields are marked -1 and the style is
            // 0.
            res.danmakuStyle = 0;
            res.preGold = -1;
            res.remainGold = -1;
            res.remain = data.optInt("remain", 0);

            setResultObject(res);

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public DanmakuSendRequest(int id, String content, String replyId, ResultCallback callback) {
        super(false);

        this.danmakuId = id;
        this.content = content;
        this.replyId = replyId;
        setCallback(callback);
        build();
    }

    public DanmakuSendRequest(ResultCallback callback) {
        super(false);

        setCallback(callback);
        build();
    }
}
