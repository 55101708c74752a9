/*
 * Files a complaint about group gid with free-text content as a signed request, and reports only
 * whether the status of the reply was 200. The constructor stores both values and the callback
 * before enableSignature() and build(). getSignParams then puts them in with the device ID and,
 * when CMIMSDK has groups enabled, chatSystem "3".
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupComplainMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String gid;
    public String content;


    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);

            // optInt returns 0 for a missing status, so anything but exactly 200 yields 2, and so
            // does an unparsable body caught below.
            if (jsonObject.optInt("status") == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", gid);
        params.put("content", content);
        params.put("scrnshot", "");
        // Concatenating "" turns the device ID into a String, so a null ID would become the text
        // "null".
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID()+"");
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


    public GroupComplainMessage(String gid, String content, AsyncActionCallback callback) {
        super(false);
        this.gid = gid;
        this.content = content;
        this.setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupComplainUrl();
    }
}
