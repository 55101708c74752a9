/*
 * Reports a successful zip download with a GET to "/HPGame/zipgot", sending the user id as "tuid".
 * The reply is not mapped to a typed holder: onRawResultContent stores the raw "data" JSONObject
 * as the result object and returns 1, or returns 2 for an empty body or a JSON error.
 */
package com.app.game.leveltemplet.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** zip 地址 下载成功 上报 */
public class LevelTempletZipSuccessMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Read when the query parameters are built, so it must be set before the request is made.
     */
    public String userId;

    protected LevelTempletZipSuccessMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/HPGame/zipgot";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("tuid", userId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        int code = 2;
        if (TextUtils.isEmpty(result)) {
            return code;
        }
        try {
            JSONObject objectData = new JSONObject(result);
            JSONObject json = objectData.getJSONObject("data");
            // A missing or non-object "data" throws JSONException from getJSONObject, so that case
            // ends in the catch with code 2.
            if(null != json){
                setResultObject(json);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }
}
