/*
 * Requests an extension for a bag item attribute with a GET that sends the signed-in user's id and
 * attr_id. It parses the data object into a Result holding the id, status, type, effect, remaining
 * time and current gold. The Result is stored and 1 returned only when data carries a non-empty
 * id. An empty body, missing data, an empty id or bad JSON return 2.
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

public class DelayEffectMessage extends SessionManager.BaseSessionHttpMsg2 {

    public static class Result {
        public String id;
        /**
         * status starts at 0, and parsing also uses 0 when the field is absent.
         */
        public int status = 0;
        public int type;
        public int effect;
        public int remainTime;
        public int curGold;
    }

    public String attrId;

    public DelayEffectMessage(String id, AsyncActionCallback callback) {
        super(true);
        this.attrId = id;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/bag/extend";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> param = new HashMap<String, String>();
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
            result.status = data.optInt("status",0);
            result.type = data.optInt("type");
            result.effect = data.optInt("effect");
            // remainTime and curGold fall back to 0 when missing, so 0 cannot be told apart from
            // an absent field.
            result.remainTime = data.optInt("remainTime");
            result.curGold = data.optInt("curGold");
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
