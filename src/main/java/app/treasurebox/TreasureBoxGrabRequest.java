/*
 * Session-backed HTTP message that tries to grab one treasure box packet in a live video. The
 * packet, video and anchor IDs go in the query string. The reply's "data" object is copied into a
 * GrabResult and stored with setResultObject.
 */
package app.treasurebox;

import android.text.TextUtils;

import com.app.util.LogUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TreasureBoxGrabRequest extends SessionManager.BaseSessionHttpMsg {

    public String packetId;
    public String videoId;
    public String anchorId;

    public TreasureBoxGrabRequest(String packetId, String videoId, String anchorId, ResultCallback callback) {
        super(true);
        this.packetId = packetId;
        this.videoId = videoId;
        this.anchorId = anchorId;
        setCallback(callback);
        // build() runs only after every field and the callback have been set.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/treasureBox/grab";
    }

    @Override
    public String getPostTextParam() {
        // There is no POST body; all three IDs travel as GET parameters, with the video ID under
        // the key "vId".
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("packetId", packetId);
        params.put("vId", videoId);
        params.put("anchorId", anchorId);
        return params;
    }

    /**
     * Returns 1 whenever the reply has a "data" object, whatever its inner status says, so callers
     * must check GrabResult.status themselves. Empty text, bad JSON or a missing "data" object
     * (getJSONObject throws) return 2 and store no result.
     */
    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jSON = new JSONObject(content);
            JSONObject data = jSON.getJSONObject("data");
            GrabResult result = new GrabResult();
            result.status = data.optInt("status");
            result.banGrabMsg = data.optString("banGrabMsg");
            data.optInt("errorCode");
            result.grabValue = data.optInt("grabValue");
            result.totalValue = data.optInt("totalValue");
            result.banGrabContent = data.optString("banGrabContent");
            LogUtils.d("monster_log_tag", "抢宝箱结果，banGrabMsg:" + result.banGrabMsg
                    + ", banGrabContent:" + result.banGrabContent);
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Each field is 0 or the empty string when its key is missing from the reply.
     */
    public static class GrabResult {
        public int status;
        public String banGrabMsg;
        public int grabValue;
        public int totalValue;
        public String banGrabContent;
    }
}
