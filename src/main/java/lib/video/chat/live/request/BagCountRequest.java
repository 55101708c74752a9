package lib.video.chat.live.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

/**
 * GET request for how many of a bag gift the user still holds, for the gift's target. On success
 * the body's status and count are stored as a {@link Result}. A call to the SDK's REST API.
 */
public class BagCountRequest extends SessionManager.BaseSessionHttpMsg {
    public String targetId;

    public static class Result {
        public int code;
        public int count;
    }

    public BagCountRequest(String targetId, ResultCallback callback) {
        super(true);
        this.targetId = targetId;
        this.setCallback(callback);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/giftV2/bagGiftCount";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("vuid", this.targetId);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    // 1: the body was read, 2: it was empty or not JSON.
    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            Result r = new Result();
            r.code = json.optInt("status") == 200 ? 1 : 2;
            JSONObject data = json.optJSONObject("data");
            r.count = data != null ? data.optInt("count") : 0;
            this.setResultObject(r);
            return 1;
        } catch (Exception e) {
            return 2;
        }
    }
}
