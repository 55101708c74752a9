/*
 * Sends a signed addPk request carrying the room vid, roomid, streamid and the logged-in uid as
 * vuid. On status 200, parseResponse builds a RendaBexInfoData from the data object, stores it
 * with setResult and returns 1. Other statuses, an empty body or bad JSON return 2 and set no
 * result.
 */
package com.cmcm.game.pkgame.net;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.game.pkgame.data.RendaBexInfoData;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins a PK room through addPk. On success the result is a RendaBexInfoData parsed from "data".
 */
public class RendaBexJoinGameMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String roomid;
    public String streamid;

    public RendaBexJoinGameMessage(boolean sessionMustHave, String vid, String roomid, String streamid, AsyncActionCallback
            callback) {
        // The fields are set before enableSignature, setCallback and build(), in that order.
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
        return ServerAddressUtils.getServerBaseUrl() + "/livePk/addPk";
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
        // vuid is read from the current account when signing, so it reflects whoever is logged in
        // at that moment.
        p.put("vuid", AccountManager.getInstance().getUid() + "");
        return SignatureGen.buildQuery(p);
    }

    @Override
    public int parseResponse(String response) {
        // A null or empty body returns 2 and sets no result.
        if (TextUtils.isEmpty(response)) {

            return 2;

        } else {

            try {
                JSONObject result = new JSONObject(response);
                int status = result.optInt("status");
                if (status == 200) {

                    // optJSONObject gives null when data is missing or is not an object, and that
                    // null is passed to parse unchanged.
                    JSONObject data = result.optJSONObject("data");
                    RendaBexInfoData gameInfo = new RendaBexInfoData();
                    gameInfo.parse(data);

                    // A result is set only on this path; every failure leaves it unset.
                    setResult(gameInfo);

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
}
