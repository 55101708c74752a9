/*
 * Sends one user's translation switch state to the server for a target id, with a fixed chid and
 * the status in the signed query. The constructor stores rid, status and the callback, and turns
 * on signing. parseResponse returns 1 and stores the whole response object when status is 200, and
 * 2 otherwise.
 */
package com.cmcm.letter.translate;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新个人开关状态
 */
public class LetterMineTranslateUpdateMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int status;
    public String rid;

    public LetterMineTranslateUpdateMessage(String rid, int status, AsyncActionCallback callback) {
        super(true);
        this.status = status;
        this.rid = rid;
        setCallback(callback);
        enableSignature();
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
                // The result is the full top-level response object, not its "data" field.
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
        // chid is always "5001"; targetId is the rid passed to the constructor.
        params.put("chid", "5001");
        params.put("targetId", rid);
        // The int status is sent as its decimal string, so status 1 becomes "1".
        params.put("status", status + "");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/translate/perUpdate";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
