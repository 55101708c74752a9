/*
 * Reports a payment error to the server as a session HTTP POST. The constructor fills the error
 * fields and the callback, then calls build(). The form body carries type, code, err_msg and
 * err_code. Any response body that parses as JSON counts as success, and anything else counts as
 * failure.
 */
package app.pay.notify;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorNotifyRequest extends SessionManager.BaseSessionHttpMsg {

    public int type = 1;
    public String code;
    public String errMsg;    // 支付错误详情
    public int errCode;

    public ErrorNotifyRequest(String code, int errCode, String errMsg, ResultCallback callback) {
        super(true);

        this.code = code;
        this.errCode = errCode;
        this.errMsg = errMsg;

        setCallback(callback);

        // build() runs after the fields and callback are assigned, so it sees the values passed to
        // the constructor.
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/orderMsg/errorNotify";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Numbers are turned into strings for the form map; for example, errCode 501 becomes
        // "501".
        params.put("type", type + "");
        params.put("code", code);
        params.put("err_msg", errMsg);
        params.put("err_code", errCode + "");

        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body is a failure (2) without any parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(content);
            jsonObject.optJSONObject("data");

            // The whole JSON object becomes the result and no status field is checked. For
            // example, {"status":500} still returns 1.
            setResultObject(jsonObject);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
