/*
 * Joins the simple match queue for a stream. It posts vid, roomid, streamid and the current user's
 * id as vuid. A status-200 reply yields a Result holding the number of waiting entries reported by
 * the server. Any other status, an empty body or a JSON error gives 2 with no result object.
 */
package com.app.game.rendabex.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexNoscreenJoinMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Result carries only the waiting count read from the reply.
     */
    public class Result {
        public int waitingCount;
    }

    public String vid;
    public String roomid;
    public String streamid;

    public RendaBexNoscreenJoinMessage(boolean needSession, String vid, String roomid, String streamid, AsyncActionCallback callback) {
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
        return ServerAddressUtils.URL_HOST_API() + "/simplePk/join";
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
        // vuid is always the logged-in user, whatever ids the caller passes.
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
                JSONObject data = jSONObject.optJSONObject("data");
                Result result = new Result();
                // Reading falls back to 0 at each level. {"data":{"waiting":3}} gives 3, a data
                // object without "waiting" gives 0, and a missing data object also gives 0. So a
                // 200 reply always produces a Result.
                result.waitingCount = data != null ? data.optInt("waiting",0) : 0;
                setResultObject(result);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
