/*
 * Sends a thanks for a video's growth entry as a signed POST whose form body carries the video id
 * and thanks id. The constructor stores both ids, adds the signature, builds the request and then
 * sets the callback. The request succeeds only when the response JSON has status 200.
 */
package app.anchor.level;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthThanksRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String thanksId;

    public GrowthThanksRequest(String videoId, String thanksId, ResultCallback callback) {
        super(true);
        this.videoId = videoId;
        this.thanksId = thanksId;
        addSignature();
        build();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Growth/getGrowthThanks";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("videoid", videoId);
        param.put("thanks_id", thanksId);
        // The map is encoded as a query string and sent as the POST body.
        return QueryUtil.buildQuery(param);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // There are no query parameters; everything goes in the body.
        return null;
    }

    @Override
    public int onRawResultContent(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(s);
            int status = json.optInt("status");
            // A missing status reads as 0 through optInt, so only an explicit 200 returns 1. Any
            // other status, an empty body or malformed JSON returns 2.
            if (status == 200) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
