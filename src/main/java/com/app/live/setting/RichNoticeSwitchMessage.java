/*
 * Sends a signed POST that sets the remind state for one target user, and turns the reply into a
 * Result holding that user id and the server's remind state. onRawResultContent returns 1 when the
 * reply has a data object and 2 otherwise, and only the success path sets a result object.
 */
package com.app.live.setting;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RichNoticeSwitchMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String targetUid;
    public int remindState;

    public RichNoticeSwitchMessage(String targetUid, int remindState, AsyncActionCallback callback) {
        super(true);

        this.targetUid = targetUid;
        this.remindState = remindState;

        // The callback and both fields are in place before addSignature and build run.
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return  ServerAddressUtils.URL_HOST_API() + "/BigR/notice";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("targetid", targetUid);
        // remindState is sent as its decimal text, for example 1 becomes "1".
        param.put("remindstate", remindState+"");

        return SignatureGen.getRequestString(param);
    }

    @Override
    public int onRawResultContent(String result) {
        // Empty text, a reply without a data object, and malformed JSON all give 2; the status
        // field is not read here.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(result);
            JSONObject obj = json.optJSONObject("data");
            if(obj != null){
                Result temp = new Result();
                // uid is copied from this request's targetUid rather than read from the reply, and
                // optInt yields 0 when remindstate is missing.
                temp.uid = targetUid;
                temp.remindState = obj.optInt("remindstate");

                setResultObject(temp);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result{
        public String uid;
        public int remindState;
    }
}
