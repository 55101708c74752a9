/*
 * Builds a GET request to the API host path "/HPGame/getzip" that sends the user id as "tuid", and
 * parses the reply into a Result carrying an active flag, activity id and zip URL. The overrides
 * of SessionManager.BaseSessionHttpMsg2 supply the URL and query parameters and send no POST body.
 * onRawResultContent stores the parsed Result through setResultObject and returns 1, or returns 2
 * for an empty or malformed reply.
 */
package com.app.game.leveltemplet.message;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取zip 地址 */
public class LevelTempletZipMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Must be set before the query parameters are built; a null value is put into the map as is.
     */
    public String userId;

    protected LevelTempletZipMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/HPGame/getzip";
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

    /**
     * Returns 2 for an empty body; if the body or its "data" object fails to parse, the
     * JSONException is caught and 2 is returned with no result object set.
     */
    @Override
    public int onRawResultContent(String result) {
        int code = 2;
        if (TextUtils.isEmpty(result)) {
            return code;
        }
        try {
            JSONObject objectData = new JSONObject(result);
            Result resultMessage = parse(objectData.getJSONObject("data"));
            if(null != resultMessage){
                setResultObject(resultMessage);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }


    public final Result parse(JSONObject objectData) {

        if(null == objectData){
            return null;
        }
        Result result = new Result();
        // The key is the lowercase "activeid"; absent keys give empty strings.
        result.activeId = objectData.optString("activeid");
        int hasActive = objectData.optInt("hasActive", 0);
        // Only hasActive equal to 1 marks the activity active.
        result.active = (hasActive == 1);
        result.zipUrl = objectData.optString("zipUrl");
        return  result;
    }

    static public class Result {

        public boolean active;
        public String activeId;
        public String zipUrl;

    }
}
