/*
 * Session HTTP request that posts the fixed parameters pro_id=1 and money_unit=1 to the trivia
 * buy-config endpoint and turns the reply into a TriviaBuyConfigBo. The constructor signs the
 * request and sets the callback before calling build(). onRawResultContent returns 1 for status
 * 200, and 2 for empty content, any other status or unparseable JSON.
 */
package com.app.game.trivia.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.trivia.data.TriviaBuyConfigBo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTriviaBuyConfigMessage extends SessionManager.BaseSessionHttpMsg2 {
    public GetTriviaBuyConfigMessage(AsyncActionCallback cb) {
        super(true);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/liveGameTrivia/getTriviaBuyConf";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("pro_id", "1");
        stringHashMap.put("money_unit", "1");
        // SignatureGen turns the parameter map into the POST body string.
        return SignatureGen.getRequestString(stringHashMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonRootNode = new JSONObject(content);
            int sta = jsonRootNode.optInt("status");
            if (sta == 200) {
                JSONObject p = jsonRootNode.optJSONObject("data");

                // A status 200 reply without a "data" object still returns 1, but no result object
                // is set.
                if (p != null) {
                    TriviaBuyConfigBo triviaBuyConfigBo = TriviaBuyConfigBo.parse(p);
                    setResultObject(triviaBuyConfigBo);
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

}
