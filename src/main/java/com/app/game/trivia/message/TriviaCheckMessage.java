/*
 * Session HTTP request that posts a video id to the trivia check-in endpoint and builds a
 * TriviaCheckData from the reply's "data" object. The constructor stores vid before build() so
 * that getPostTextParam can send it. The result code is 1 for status 200 and 2 otherwise.
 */
package com.app.game.trivia.message;

import com.app.common.common.AsyncActionCallback;
import com.app.game.trivia.data.TriviaCheckData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaCheckMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;

    public TriviaCheckMessage(String vid, AsyncActionCallback cb) {
        super(true);
        this.vid = vid;
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/checkin";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("vid", this.vid);
        return SignatureGen.getRequestString(stringHashMap);
    }

    @Override
    public int onRawResultContent(String content) {
        // There is no empty-content check: empty or malformed content makes the JSONObject
        // constructor throw JSONException, which is caught below and returns 2.
        try {
            JSONObject jsonRootNode = new JSONObject(content);
            int sta = jsonRootNode.optInt("status");

            if (sta == 200) {
                // getJSONObject rather than optJSONObject, so a status 200 reply missing "data"
                // throws and ends as 2, not 1.
                JSONObject p = jsonRootNode.getJSONObject("data");

                TriviaCheckData triviaCheckData = new TriviaCheckData();
                triviaCheckData.day = p.optInt("days");
                // Only the value 1 maps to true; for example, show 0 or show 2 both give false,
                // and so does a missing key.
                triviaCheckData.isShow = p.optInt("show") == 1 ? true: false;
                triviaCheckData.checked = p.optInt("receive") == 1 ? true: false;
                // A Data object is created only when the reply has a free_live key; otherwise data
                // is left as the TriviaCheckData constructor set it.
                if (p.has("free_live")) {
                    triviaCheckData.data = new TriviaCheckData.Data();
                    triviaCheckData.data.free_live = p.optInt("free_live");
                }

                setResultObject(triviaCheckData);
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
