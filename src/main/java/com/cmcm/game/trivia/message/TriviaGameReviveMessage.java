/*
 * Asks the server to revive the player on the current trivia question by calling
 * /liveGameTrivia/revive with gid, index and vid as signed parameters. The constructor stores the
 * values, enables signing, sets the callback and only then calls build, so the fields are in place
 * when build runs. parseResponse turns the reply status into the code the callback gets and passes
 * the data object on as the result.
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

public class TriviaGameReviveMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String gid;
    public String index;

    public TriviaGameReviveMessage(AsyncActionCallback cb, String gid, String index, String vid) {
        super(true);
        this.gid = gid;

        this.index = index;
        this.vid = vid;

        enableSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/revive";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        // All request values go into the signed query; getParams returns null.
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        params.put("index", index);
        params.put("vid", vid);
        return SignatureGen.buildQuery(params);
    }

    // 1 = success, 2 = failure; 406, 407 and 408 are passed through as they are
    @Override
    public int parseResponse(String resp) {
        if (TextUtils.isEmpty(resp))
            return 2;

        try {
            JSONObject jso1 = new JSONObject(resp);
            int status = jso1.optInt("status");
            // A 200 reply returns 1 even when data is missing; setResult then gets null.
            if (status == 200) {
                JSONObject data = jso1.optJSONObject("data");
                if (data != null) {

                    data.optInt("current_life", 0);
                }

                setResult(data);

                return 1;
            } else if (status == 406 || status == 407 || status == 408) {
                return status;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
