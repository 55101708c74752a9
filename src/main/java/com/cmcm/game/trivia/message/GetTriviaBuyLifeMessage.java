/*
 * Sends a signed request to buy a trivia life, passing the caller's index as the channel value,
 * and reads back a balance. The constructor stores the index before calling build(), and
 * getSignParams reads it when building the signed query. parseResponse maps the server status to
 * an integer code. On status 200 with a data object, it also stores a Result that holds the
 * balance.
 */
package com.cmcm.game.trivia.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTriviaBuyLifeMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int index;

    public GetTriviaBuyLifeMessage(final int index, AsyncActionCallback callback) {
        super(true);
        this.index = index;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/buyUserLife";
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            // Status 200 returns 1, and a Result is stored only when data exists. Status 888
            // returns 4. Any other status, an empty response or a JSON error returns 2. If the
            // data object has no balance, the value is NaN, which is optDouble's default.
            if (status == 200) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    Result r = new Result();
                    r.balance = dataJson.optDouble("balance");
                    setResult(r);
                }
                return 1;
            } else if (status == 888) {
                return 4;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {

        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pro_id", "1");
        params.put("money_unit", "1");
        // The index goes in as its decimal text, so index 2 becomes channel=2.
        params.put("channel", index + "");
        return SignatureGen.buildQuery(params);
    }

    /**
     * Holds the balance read from the data object of a status-200 reply.
     */
    public static class Result {
        public double balance;
    }
}
