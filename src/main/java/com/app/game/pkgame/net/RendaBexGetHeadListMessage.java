/*
 * Requests a random set of header icons and tip texts with a signed POST to /livePk/getrandicons,
 * sending no parameters of its own. On status 200 both arrays from "data" are copied into a Result
 * and stored with setResultObject.
 */
package com.app.game.pkgame.net;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RendaBexGetHeadListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Both lists start empty, so a missing array leaves its list empty rather than null.
     */
    public class Result {
        public List<String> icons = new ArrayList<String>();
        public List<String> tips = new ArrayList<String>();
    }

    public RendaBexGetHeadListMessage(boolean req, AsyncActionCallback cb) {
        super(req);
        addSignature();
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/livePk/getrandicons";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> requestParams = new HashMap<String, String>();
        // The empty map is still passed through SignatureGen, so the request body comes only from
        // what getRequestString adds.
        return SignatureGen.getRequestString(requestParams);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String strContent) {
        if (TextUtils.isEmpty(strContent)) {
            return 2;
        }
        JSONObject obj;
        int nStatus;
        // Created before parsing, but it is stored only on the status-200 path.
        Result result = new Result();
        try {
            obj = new JSONObject(strContent);
            int status = obj.optInt("status");
            if (status == 200) {
                JSONObject dataObj = obj.optJSONObject("data");
                JSONArray icons = dataObj.optJSONArray("icons");
                // A missing or empty "icons" array is skipped without failing the request.
                if (null != icons && icons.length() > 0) {
                    for (int i = 0; i < icons.length(); i++) {
                        // optString converts non-string elements to text, e.g. the number 5
                        // becomes "5".
                        String url = icons.optString(i);
                        result.icons.add(url);
                    }
                }
                // "tips" is handled independently, so one array can be present without the other.
                JSONArray tips = dataObj.optJSONArray("tips");
                if (null != tips && tips.length() > 0) {
                    for (int i = 0; i < tips.length(); i++) {
                        String url = tips.optString(i);
                        result.tips.add(url);
                    }
                }
                setResultObject(result);
                nStatus = 1;

            } else {
                nStatus = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            nStatus = 2;
        }
        return nStatus;
    }
}
