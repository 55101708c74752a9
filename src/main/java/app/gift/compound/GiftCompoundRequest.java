/*
 * Session HTTP request that posts a gift id to the bag gift-compound endpoint. It maps the reply
 * to a result code: 1 when the JSON status is 200, and 2 otherwise, including replies that fail to
 * parse.
 */
package app.gift.compound;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftCompoundRequest extends SessionManager.BaseSessionHttpMsg {
    public String giftId;

    public GiftCompoundRequest(String giftId, ResultCallback callback) {
        super(true);

        this.giftId = giftId;
        this.setCallback(callback);
        // giftId is assigned before build is called, and getPostTextParam reads it.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/bag/giftCompound";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("gift_id", giftId);
        return QueryUtil.buildQuery(pairs);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // No query parameters; the id travels only in the POST body.
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject object = new JSONObject(result);

            // optInt gives 0 when status is absent, so such a reply yields 2.
            int status = object.optInt("status");

            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
