/*
 * Builds a request to the material getAllList endpoint that carries only the user id. Any
 * non-empty response body counts as a result of 1 without being parsed.
 */
package com.cmcm.cmlive.activity;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class PreloadListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String uid;

    /**
     * Stores uid and then configures callback, signature and batching. build() is called last,
     * after every field is in place.
     */
    public PreloadListMessage(String userId, AsyncActionCallback callback) {
        super(false);
        uid = userId;
        this.setCallback(callback);
        this.enableSignature();
        this.setCanBatch(true);
        this.build();
    }

    @Override
    public int parseResponse(String result) {
        // No JSON parsing and no setResult happen here. Any non-empty body, even a malformed one,
        // yields 1, while a null or empty body yields 2.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/material/getAllList";
    }
}
