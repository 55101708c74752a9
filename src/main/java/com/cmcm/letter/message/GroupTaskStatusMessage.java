/*
 * Asks the server for a family's redhot task flag and wraps it in a Result for the callback. The
 * request carries only the signed family id. Only a status-200 reply produces a result.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupTaskStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Holder passed to the callback; redHot is true only when the server sent redhot 1.
     */
    public static class Result {
        public boolean redHot;
    }

    public String familyId;

    public GroupTaskStatusMessage(String familyId, AsyncActionCallback callback) {
        super(false);
        this.familyId = familyId;

        enableSignature();
        setCallback(callback);
    }

    @Override
    public int parseResponse(String r) {
        if (TextUtils.isEmpty(r)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(r);
            int status = object.optInt("status");
            if (status == 200) {
                int redhot = object.optJSONObject("data").optInt("redhot");
                Result result = new Result();
                // Only exactly 1 counts as true: 0, 2 or a missing key (read as 0) all give false.
                result.redHot = redhot == 1;
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty body, bad JSON or a non-200 status gives 2 with no result.
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFamilyTaskRedhotUrl();
    }
}
