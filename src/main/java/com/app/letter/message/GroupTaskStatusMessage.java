/*
 * Queries a family's task status by posting family_id to the GROUP_TASK_STATUS address. On status
 * 200, onRawResultContent reads the redhot field of data, wraps it in a Result and returns 1.
 * Empty text, another status or bad JSON returns 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupTaskStatusMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String familyId;

    public GroupTaskStatusMessage(String familyId, AsyncActionCallback callback){
        super(false);
        this.familyId = familyId;
        addSignature();
        setCallback(callback);
    }

    /**
     * show is true only when redhot equals 1. A value of 0, any other number or a missing field
     * gives false.
     */
    public static class Result{
        public boolean show;
    }
    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("family_id", familyId);
        return SignatureGen.getRequestString(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GROUP_TASK_STATUS();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String data) {
        if(TextUtils.isEmpty(data)){
            return 2;
        }
        try{
            JSONObject json = new JSONObject(data);
            // The status is checked before data is read, so a failure reply never produces a
            // Result.
            if(json.optInt("status") != 200){
                return 2;
            }
            int status = json.optJSONObject("data").optInt("redhot");
            Result result = new Result();
            result.show = (status == 1);
            setResultObject(result);
            return 1;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }
}
