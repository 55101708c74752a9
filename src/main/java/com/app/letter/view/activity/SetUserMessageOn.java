/*
 * Builds a signed POST to the host API's setUserMessageOn endpoint. The body carries hostid and
 * type, adds rid only when type is "2", then merges the common parameters before signing. A reply
 * whose status is 200 stores data.code as the result object.
 */
package com.app.letter.view.activity;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.lvvideo.chat.AppUtil;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Request that turns messages from a host back on.
public class SetUserMessageOn extends SessionManager.BaseSessionHttpMsg2 {
    public String uId;
    public String type;
    public String rid;


    protected SetUserMessageOn() {
        super(false);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/converse/setUserMessageOn";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", uId);
        params.put("type", type);
        // type must be non-null here, or equals throws NullPointerException.
        if (type.equals("2")) {
            params.put("rid", rid);
        }
        HashMap<String, String> commonParamMap = AppUtil.getCommonParamMap();
        if (commonParamMap != null) {
            // Common parameters are added last, so on a key clash they replace hostid, type or
            // rid.
            params.putAll(commonParamMap);
        }
        return SignatureGen.getRequestString(params);
    }


    @Override
    public int onRawResultContent(String rawResult) {
        try {
            JSONObject json = new JSONObject(rawResult);
            int status = json.getInt("status");
            if (status == 200) {
                JSONObject data = json.getJSONObject("data");
                String wordsCode = data.getString("code");
                this.setResultObject(wordsCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }


}
