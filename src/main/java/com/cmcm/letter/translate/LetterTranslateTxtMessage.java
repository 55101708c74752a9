/*
 * Asks the server to translate one text message between the current user and another user,
 * returning the translated text. The constructor fixes the sender (sid), target (tid) and receiver
 * (rid) ids from the direction flag and the logged-in account, then sets the callback and turns on
 * signing. getSignParams sends those ids, the text and fixed type and chid values. parseResponse
 * gives a Result with the inner status and translated content when the top-level status is 200.
 */
package com.cmcm.letter.translate;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LetterTranslateTxtMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String sid;
    public String tid;
    public String rid;
    public String content;

    public LetterTranslateTxtMessage(String from, String content, int type, AsyncActionCallback callback) {
        super(true);
        // type 0 means the text came from "from", so the sender is "from" and the current user is
        // both target and receiver. Any other type reverses this. For example, if from is "A" and
        // the user is "B", type 0 gives sid=A, tid=rid=B, and type 1 gives sid=B, tid=rid=A.
        if (type == 0) {
            this.sid = from;
            this.tid = AccountManager.getInstance().getUid();
            this.rid = this.tid;
        }
        else {
            this.sid = AccountManager.getInstance().getUid();
            this.rid = from;
            this.tid = from;
        }
        this.content = content;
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
                Result data = parse(obj.optJSONObject("data"));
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
        params.put("tid", tid);
        params.put("sid", sid);
        params.put("rid", rid);
        params.put("content", content);
        // type is always sent as "1", whatever direction flag the constructor received.
        params.put("type", "1");
        params.put("chid", "5001");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/translate/trans";
    }

    /**
     * Returns null when "data" is missing. Otherwise content is "" if absent and status is 0 if
     * absent.
     */
    public final Result parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Result r = new Result();
        r.status = jsonObject.optInt("status");
        r.content = jsonObject.optString("content");
        return r;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public static class Result {
        public int status;
        public String content;
    }
}
