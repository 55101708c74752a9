/*
 * Posts the selected answer for one question to the trivia submitAnswer endpoint as a signed
 * request and reports 1 when the server replies with status 200, otherwise 2.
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

public class TriviaGameSubmitAnswerMessage extends SessionManager.BaseSessionHttpMsg2 {


    /**
     * The fields are assigned before addSignature, setCallback and build, so they hold the
     * caller's values if those calls read the parameters.
     */
    public TriviaGameSubmitAnswerMessage(AsyncActionCallback callback, String gid,
                                         String index, String selectIndex, String vid) {
        super(true);
        this.gid = gid;
        this.index = index;
        this.selectIndex = selectIndex;
        this.vid = vid;

        addSignature();
        setCallback(callback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/submitAnswer";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("gid", gid);
        map.put("index", index);
        map.put("selectIndex", selectIndex);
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
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }


    public String gid;
    public String index;
    public String selectIndex;
    public String vid;

}
