/*
 * Selects a bag item attribute with a GET that sends the signed-in user's id and attr_id. It reads
 * the returned data object into a Result holding the item's id, type, image and effect. The Result
 * is stored and 1 returned only when data has a non-empty id. An empty body, missing data, an
 * empty id or bad JSON all return 2.
 */
package com.app.live.bag;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseEffectMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {
        public String id;
        public int type;
        public String img;
        public int effect;
    }

    public String attrId;

    public ChoseEffectMessage(String id, AsyncActionCallback callback) {
        super(true);
        this.attrId = id;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/bag/newChoseAttr";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
        // uid is read from the current account when the parameters are built, not passed in.
        param.put("uid", AccountManager.getInst().getCurrentUserId());
        param.put("attr_id", attrId);
        return param;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            Result result = new Result();
            result.id = data.optString("id");
            // type and effect fall back to 0 when missing, so a 0 cannot be told apart from an
            // absent field.
            result.type = data.optInt("type");
            result.img = data.optString("img");
            result.effect = data.optInt("effect");
            if (!TextUtils.isEmpty(result.id)) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
