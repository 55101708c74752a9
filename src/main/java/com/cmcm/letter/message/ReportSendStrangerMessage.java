/*
 * Reports a receiver id rid to /converse/countRadioData as a signed request and returns only an
 * outcome code, with no result object. parseResponse maps status 404 to 4, any other non-200
 * status to 2 and 200 to 1. An empty or unparsable reply also gives 2. getSignParams merges rid
 * with the common parameters from the static commonParams helper.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.util.LetterUtilSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSendStrangerMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String rid;

    public ReportSendStrangerMessage(String rid, AsyncActionCallback callback) {
        super(false);
        this.rid = rid;
        setCallback(callback);
        enableSignature();
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int code = 2;

        try {
            JSONObject jsonObject = new JSONObject(response);
            // 404 is checked first so it yields 4 rather than the generic failure 2.
            if (jsonObject.optInt("status") == 404) {
                code = 4;
            } else if (jsonObject.optInt("status") != 200) {
                code = 2;
            } else {
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);

        // A null map from the helper is skipped, and then only rid is signed.
        HashMap<String, String> commonparams = commonParams();
        if (commonparams != null) {
            params.putAll(commonparams);
        }

        return SignatureGen.buildQuery(params);

    }

    /**
     * Delegates to LetterUtilSDK.getCommonParams; it is static so the same parameters can be
     * fetched without an instance.
     */
    public static HashMap<String, String> commonParams() {
        return LetterUtilSDK.getCommonParams();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/converse/countRadioData";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
