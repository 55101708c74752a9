/*
 * Sends a signed POST with the game id, question index and vid to the trivia revive endpoint and
 * turns the server reply into a numeric result code.
 */
package com.app.game.trivia.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaGameReviveMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * The fields are assigned before addSignature, setCallback and build run, so they already hold
     * the caller's values if those calls read the request parameters.
     */
    public TriviaGameReviveMessage(AsyncActionCallback callback, String gid, String index, String vid) {
        super(true);
        this.gid = gid;
        this.index = index;
        this.vid = vid;

        addSignature();
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/revive";
    }

    @Override
    public String getPostTextParam() {
        // All three values are put even when null or empty; SignatureGen.getRequestString turns
        // the map into the POST text.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gid", gid);
        map.put("index", index);
        map.put("vid", vid);

        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }
        try {

            JSONObject js = new JSONObject(rawResult);

            int status = js.optInt("status");

            if (status == 200) {
                JSONObject jsonData = js.optJSONObject("data");
                if (jsonData != null) {
                    int current_life = jsonData.optInt("current_life", 0);
                }

                setResultObject(jsonData);
                return 1;
            } else if (status == 406 || status == 407|| status == 408) {
                // these statuses are passed through to the caller as the result code
                return status;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    public String gid;
    public String index;
    public String vid;
}
