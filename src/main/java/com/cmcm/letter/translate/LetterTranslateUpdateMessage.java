/*
 * Sends a translation switch state to the server with a fixed chid and the status in the signed
 * query. The constructor takes no arguments, so the caller sets status before the request is
 * signed. parseResponse stores the whole response object and returns 1 when its status is 200, and
 * 2 otherwise.
 */
package com.cmcm.letter.translate;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新开关状态
 */
public class LetterTranslateUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Sent as a decimal string in getSignParams; it is 0 unless set.
     */
    public int status;

    protected LetterTranslateUpdateMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (status == 200) {
                // The stored result is the full top-level response object, not a parsed "data"
                // field.
                JSONObject data = obj;
                setResult(data);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("chid", "5001");
        params.put("status", status + "");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/translate/update";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
