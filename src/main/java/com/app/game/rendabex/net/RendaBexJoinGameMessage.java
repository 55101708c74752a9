/*
 * Joins or creates a match for a stream. It posts vid, roomid, streamid and the current user id as
 * vuid as signed form parameters. When the reply status is 200, the data object is passed to
 * RendaBexInfoData.parse and the filled object becomes the result. Any other status, an empty body
 * or unparseable JSON gives 2 and sets no result object.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.game.rendabex.data.RendaBexInfoData;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts to addPk. On success it hands back a parsed RendaBexInfoData as the result object.
 */
public class RendaBexJoinGameMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;
    public String roomid;
    public String streamid;

    public RendaBexJoinGameMessage(boolean needSession, String vid, String roomid, String streamid, AsyncActionCallback callback) {
        super(needSession);
        this.vid = vid;
        this.roomid = roomid;
        this.streamid = streamid;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/addPk";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap hashMap = new HashMap();
        hashMap.put("vid", vid);
        hashMap.put("roomid", roomid);
        hashMap.put("streamid", streamid);
        // vuid comes from the logged-in account, not from the constructor arguments.
        hashMap.put("vuid", AccountManager.getInst().getCurrentUserId() + "");
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt("status") == 200) {
                // optJSONObject gives null when "data" is missing or is not an object, and that
                // value is handed to parse as it is.
                JSONObject data = jSONObject.optJSONObject("data");
                RendaBexInfoData rendaBexInfoData = new RendaBexInfoData();
                // If parse throws a JSONException, the catch below returns 2 before
                // setResultObject runs, so no partially filled object is published.
                rendaBexInfoData.parse(data);
                setResultObject(rendaBexInfoData);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
