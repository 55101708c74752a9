/*
 * Fetches the current user's translation status from the server, with a fixed chid as the only
 * signed parameter. parseResponse turns the "data" object into a Result holding one int status and
 * stores it with setResult. It returns 1 when the response status is 200, and 2 for an empty body,
 * another status or bad JSON.
 */
package com.cmcm.letter.translate;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取自己的翻译状态
 */
public class LetterTranslateStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(content);
            int status = obj.optInt("status");
            if (status == 200) {
                // If "data" is missing, parse returns null, so the stored result is null even
                // though 1 is returned.
                Result data = parse(obj.optJSONObject("data"));
                setResult(data);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("chid", "5001");
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/translate/status";
    }

    /**
     * Returns null for a null object. Otherwise status is 0 when the "status" key is absent.
     */
    public final Result parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Result r = new Result();
        r.status = jsonObject.optInt("status");
        return r;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    protected LetterTranslateStatusMessage() {
        super(false);
    }

    /**
     * The inner status comes from the "data" object, separate from the response's top-level
     * status.
     */
    public static class Result {
        public int status;
    }
}
