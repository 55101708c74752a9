/*
 * Asks the server whether recharging should be redirected. It sends a signed session request with
 * no query or body parameters and turns the reply into a RechargeControlResult. It returns 1 only
 * when the status is 200 and a data object is present, and 2 otherwise.
 */
package app.pay.notify;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeControlRequest extends SessionManager.BaseSessionHttpMsg {

    public RechargeControlRequest(ResultCallback callback) {
        super(true);
        setCallback(callback);
        // The signature is added in the constructor, after the callback, so the request is signed
        // before it is sent.
        addSignature();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/finan/recharge/control";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            int status = jsonObject.optInt("status");
            // A missing status reads as 0 and so fails like any value other than 200.
            if (status != 200) {
                return 2;
            }

            JSONObject dataObj = jsonObject.optJSONObject("data");
            // A status of 200 without a data object still falls through to failure.
            if (null != dataObj) {
                RechargeControlResult result = new RechargeControlResult();
                // Only type 1 asks for a jump. A missing or other type gives false, and a missing
                // jump_url reads as an empty string.
                result.needJump = dataObj.optInt("type") == 1;
                result.jumpUrl = dataObj.optString("jump_url");

                setResultObject(result);

                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class RechargeControlResult {
        public boolean needJump;
        public String jumpUrl;
    }
}
