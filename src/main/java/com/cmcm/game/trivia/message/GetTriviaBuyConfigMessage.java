/*
 * Requests the trivia purchase configuration as a signed, session-bound HTTP message. The
 * constructor turns on signing and sets the callback, then calls build(). parseResponse maps the
 * reply to an integer code and, when it can, stores a TriviaBuyConfigBo parsed from the reply's
 * data object as the result.
 */
package com.cmcm.game.trivia.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.trivia.data.TriviaBuyConfigBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTriviaBuyConfigMessage extends SessionManager.BaseSessionHttpMsg2 {

    public GetTriviaBuyConfigMessage(AsyncActionCallback callback) {
        super(true);
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/liveGameTrivia/getTriviaBuyConf";
    }

    @Override
    public int parseResponse(String response) {
        // Three cases return 2: an empty or null response, any status other than 200, and
        // unparsable JSON. Status 200 returns 1 even without a data object, and in that case no
        // result is set.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    setResult(TriviaBuyConfigBo.parse(dataJson));
                }
                return 1;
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
        // The signed query holds only these two fixed pairs, and getParams adds nothing.
        params.put("pro_id", "1");
        params.put("money_unit", "1");
        return SignatureGen.buildQuery(params);
    }


}
