/*
 * Generic request whose full address and form parameters come from the caller through the url and
 * params fields, sent without retry. Success is a JSON code of 0, and then the raw reply text
 * itself is kept as the result.
 */
package com.cmcm.user.account;

import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHotList extends SessionManager.BaseSessionHttpMsg2 {
    public String url;
    /**
     * Turned into the form text by getSignParams; must be set before the request is prepared.
     */
    public HashMap<String, String> params;

    protected RequestHotList() {
        super(false);
    }

    @Override
    public String getSignParams() {
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String content) {
        try {
            JSONObject response = new JSONObject(content);
            // Here 0 means success, and a missing code also reads as 0, so a reply of {} counts as
            // success while any other code or bad JSON gives 2.
            int status = response.optInt("code", 0);
            if(status != 0) {
                return 2;
            }

            setResult(content);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
