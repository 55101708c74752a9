/*
 * Posts the current user's id, a pin uid and an int type to the Converse processPin endpoint, then
 * reads a two-level status. Returns 1 only when the top-level status is 200 and data.status is 1,
 * or when data is absent. A top-level 4004 stores the reply's msg as the result object and, like
 * every other outcome, returns 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessPinRequest extends SessionManager.BaseSessionHttpMsg {

    public String pinUid;
    public int pinType;

    public ProcessPinRequest(String pinUid, int type, final ResultCallback callback) {
        super(false);
        this.pinUid = pinUid;
        this.pinType = type;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/Converse/processPin";
    }

    @Override
    public String getPostTextParam() {
        // tuid, pin_uid, type
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.getInstance().getUserId());
        params.put("pin_uid", pinUid);
        params.put("type", String.valueOf(pinType));
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(final String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }
        try {
            String content = "content============" + rawStr;
            JSONObject json = new JSONObject(rawStr);
            int statusCode = json.optInt("status");
            // Defaults to 1 so that a reply with status 200 but no data object still counts as
            // success. For example, {"status":200,"data":{"status":0}} gives 2.
            int result = 1;
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                result = data.optInt("status");
            }
            if (statusCode == 200 && result == 1) {
                return 1;
            } else if (statusCode == 4004) {
                String msg = json.optString("msg");
                setResultObject(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
