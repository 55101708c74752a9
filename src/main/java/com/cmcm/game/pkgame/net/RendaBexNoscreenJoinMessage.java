/*
 * Sends a signed simplePk/join request with the room vid, roomid, streamid and the logged-in uid
 * as vuid. On status 200 it wraps data.waiting in a Result, stores it with setResult and returns
 * 1. Other statuses, an empty body or bad JSON return 2 with no result set.
 */
package com.cmcm.game.pkgame.net;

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

public class RendaBexNoscreenJoinMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String roomid;
    public String streamid;

    public RendaBexNoscreenJoinMessage(boolean sessionMustHave, String vid, String roomid, String streamid,
                                     AsyncActionCallback callback) {
        // The session flag comes from the caller, unlike the cancel message, which always passes
        // true.
        super(sessionMustHave);
        this.vid = vid;
        this.roomid = roomid;
        this.streamid = streamid;

        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/simplePk/join";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        Map<String, String> p = new HashMap<>();
        p.put("vid", vid);
        p.put("roomid", roomid);
        p.put("streamid", streamid);
        p.put("vuid", AccountManager.getInstance().getUid() + "");
        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        // A null or empty body returns 2 before any parsing.
        if (TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if (status == 200) {
                    JSONObject data = result.optJSONObject("data");
                    Result result1 = new Result();
                    // waiting defaults to 0 both when data is absent and when the key is missing.
                    // For example, {"status":200,"data":{"waiting":3}} gives 3, while
                    // {"status":200} gives 0.
                    result1.waiting = data != null ? data.optInt("waiting", 0) : 0;
                    setResult(result1);

                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }

        }
    }

    /**
     * This is a non-static inner class, so each Result keeps a reference to the message that
     * created it.
     */
    public class Result {
        public int waiting;
    }
}
