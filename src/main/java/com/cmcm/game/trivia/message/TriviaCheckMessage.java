/*
 * Sends a signed check-in request for the given vid. A status-200 reply becomes a TriviaCheckData
 * holding a day count and two flags. The constructor stores vid before calling build(), and
 * getSignParams puts it in the signed query.
 */
package com.cmcm.game.trivia.message;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.trivia.data.TriviaCheckData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaCheckMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public TriviaCheckMessage(String vid, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");

            if(status == 200){
                // getJSONObject throws when data is missing, so a 200 reply without data returns 2
                // here, not 1.
                JSONObject data = json.getJSONObject("data");
                TriviaCheckData checkData = new TriviaCheckData();
                checkData.day = data.optInt("days");
                // A flag is true only when the server sends exactly 1. A missing key reads as 0,
                // which makes the flag false, and a missing days also reads as 0.
                checkData.show = data.optInt("show") == 1;
                checkData.receive = data.optInt("receive") == 1;
                setResult(checkData);
                return 1;
            }

            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", vid);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/checkin";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


}
