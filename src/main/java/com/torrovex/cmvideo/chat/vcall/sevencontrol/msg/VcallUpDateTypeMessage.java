/*
 * Asks the server to update a live video's type and solution id. The constructor turns both ints
 * into strings once. getParams sends vid, vtype and solutionid as plain parameters, and
 * getSignParams returns null. parseResponse returns 1 and sets the server's update value as the
 * result when status is 200, and 2 for every other reply.
 */
package com.torrovex.cmvideo.chat.vcall.sevencontrol.msg;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VcallUpDateTypeMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;
    public String vtype;
    public String solutionid;

    public VcallUpDateTypeMessage(boolean signed, String vid, int videoType, int solutionId, AsyncActionCallback callback) {
        super(signed);
        this.vid = vid;
        // The number is stored as decimal text; for example, videoType 3 becomes "3".
        this.vtype = videoType + "";
        this.solutionid = solutionId + "";
        this.enableSignature();
        this.setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl() + "/live/updatetype";
        return url;
    }

    @Override
    public int parseResponse(String result) {
        int err = 2;
        if (TextUtils.isEmpty(result)) {
            return err;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if(status == 200){
                // A 200 reply without a data object throws here and returns 2; a missing update
                // key inside it gives 0.
                JSONObject dataObject = jsonObject.getJSONObject("data");
                int update = dataObject.optInt("update");
                setResult(update);
                err = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return err;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> pairs = new HashMap<String, String>();
        pairs.put("vid", vid);
        pairs.put("vtype", vtype);
        pairs.put("solutionid", solutionid);
        return pairs;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
