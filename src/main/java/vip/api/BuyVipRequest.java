/*
 * Posts a subscription purchase with no form fields and reads back a remaining value and a status.
 * The constructor adds a signature, turns on setSenorsReport, attaches the callback and builds the
 * request, all in one step.
 */
package vip.api;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVipRequest extends SessionManager.BaseSessionHttpMsg {

    public BuyVipRequest(ResultCallback callback){
        super(true);
        addSignature();
        setCallback(callback);
        setSenorsReport(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/subscribe/buy";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // No form fields are supplied to the body, because buildQuery is passed null.
        return QueryUtil.buildQuery(null);
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body returns 2 without setting a result.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            BuyResult result = new BuyResult();
            // The server key is spelled remineValue, and its value is mapped onto remainValue.
            // Both this field and status default to 0 when absent.
            result.remainValue = data.optInt("remineValue");
            result.status = data.optInt("status");
            setResultObject(result);

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class BuyResult{
        public int remainValue;
        public int status;
    }
}
