/*
 * Sends a request to the delposter path carrying the signed-in user's uid and the url field as
 * signed form text, without retry. The JSON reply is judged only by its status field, and no
 * result object is kept on success.
 */
package com.cmcm.user.account;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.ralviria.recordlib.service.util.LogHelper;
import app.chat.common.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterDeleteMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Must be set before the request is prepared, since getSignParams reads it at that point.
     */
    public String url;

    @Override
    public int parseResponse(String content) {
        LogHelper.d("PosterDeleteMessage", "onRawResultContent = " + content);

        // Returns 1 only when status is 200; empty text, a missing status (read as 0) or bad JSON
        // all give 2.
        if(TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(content);
            int status = response.optInt("status", 0);
            if(status != 200) {
                return 2;
            }

            setResult(null);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        // Builds the tuid and url pair that prepareRequest appends after the session token in the
        // POST body.
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", AccountManager.getInstance().getUid());
        params.put("url", url);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/home/delposter";
    }

    @Override
    public Map<String, String> getParams() {
        // No query parameters; both values travel in the form text instead.
        return null;
    }

    protected PosterDeleteMessage() {
        super(false);
    }
}
