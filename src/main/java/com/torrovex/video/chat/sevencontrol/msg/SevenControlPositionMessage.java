/*
 * Calls the group live controlPosition endpoint to lock or unlock one seat, and reads back the
 * seat state. The constructor stores the values and then adds the signature, the callback and the
 * build step. getPostTextParam turns those values and the current user id into a signed POST body.
 * onRawResultContent returns 1 on success or 2 on failure, and it stores a Result only on success.
 */
package com.torrovex.video.chat.sevencontrol.msg;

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

public class SevenControlPositionMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String vid;

    public int jointype;
    public int vtype;

    public int index;

    public boolean close;

    public SevenControlPositionMessage(boolean sync, String vid, int jointype, int vtype, int index, boolean close, AsyncActionCallback callback) {
        super(sync);

        this.vid = vid;
        this.jointype = jointype;
        this.index = index;
        this.vtype = vtype;
        this.close = close;

        addSignature();

        setCallback(callback);

        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API()+"/groupLive/controlPosition";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("jointype", jointype+"");
        map.put("vtype", vtype+"");
        map.put("index", index+"");
        // The flag is sent as text: true becomes "1" and false becomes "0".
        map.put("close", close ? "1" : "0");
        // The uid is not a constructor argument. It is read from the account manager each time the
        // body is formed.
        map.put("uid", AccountManager.getInst().getCurrentUserId() + "");
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String s) {
        // 1: success, 2: failure
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject jResult = new JSONObject(s);
            // A reply with no status field reads as 0, so it counts as failure.
            int status = jResult.optInt("status");

            if (status == 200) {
                JSONObject jData = jResult.optJSONObject("data");
                Result result = new Result();
                result.jointype = jData.optInt("jointype");
                result.result = jData.optInt("result");
                // Only a curposition of exactly 1 gives true. A value of 0 or 2, or a missing
                // value, gives false.
                result.curPosition = jData.optInt("curposition") == 1 ? true : false;
                setResultObject(result);
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to the message that
     * created it.
     */
    public class Result {
        public int jointype;
        public int result;
        public boolean curPosition;
    }
}
