/*
 * Asks the live setLiveCover endpoint to set the cover of live video vid for the current account.
 * All values go through the signed query string. The JSON reply is stored only when its status is
 * 200.
 */
package com.cmcm.cmlive.activity;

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

public class UploadCoverInLiveMsg extends SessionManager.BaseSessionHttpMsg2 {
    public String vid;


    /**
     * Stores vid, sets the callback and batching, then calls build() last. enableSignature is not
     * called here.
     */
    public UploadCoverInLiveMsg(AsyncActionCallback callback, String vid) {
        super(false);
        this.vid = vid;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            // optInt yields 0 for a missing status, so such a reply falls through to 2. A
            // malformed body is only logged and also gives 2. Nothing is stored with setResult on
            // either failure path.
            if (response.optInt("status") == 200) {
                setResult(response);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        // The uid is read from AccountManager every time this runs, not captured in the
        // constructor. type is always the string "1".
        params.put("video_uid", AccountManager.getInstance().getUid());
        params.put("vid", vid);
        params.put("type", String.valueOf(1));
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/setLiveCover";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
