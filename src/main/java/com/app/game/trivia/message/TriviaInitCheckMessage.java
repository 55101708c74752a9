/*
 * Sends a signed POST to the trivia initCheck endpoint for the given vid and, on status 200, hands
 * back the reply's data object as the result.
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

public class TriviaInitCheckMessage extends SessionManager.BaseSessionHttpMsg2 {

    public TriviaInitCheckMessage(String vid, AsyncActionCallback callback) {
        super(true);
        this.vid = vid;
        addSignature();
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/initCheck";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        // A null or empty vid is left out of the request rather than sent as an empty value, while
        // guide_type is always sent as "2".
        if (!TextUtils.isEmpty(vid)) {
            map.put("vid", vid);
        }
        map.put("guide_type", "2");

        return SignatureGen.getRequestString(map);
    }


    public String vid;

    @Override
    public int onRawResultContent(String rawResult) {
        try {
            JSONObject js = new JSONObject(rawResult);
            if (js.optInt("status") == 200) {
                JSONObject jsonData = js.optJSONObject("data");
                if (jsonData != null) {
                    setResultObject(jsonData);
                }
                return 1;
            } else {
                return 2;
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
}
