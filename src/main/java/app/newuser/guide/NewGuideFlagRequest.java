/*
 * Sends one new-user guide step to the server's /user/setNewGuideFlag endpoint as a POST whose
 * only form field is the type given to the constructor. It turns the JSON reply into a result
 * code, plus an optional result object stored through the base session message.
 */
package app.newuser.guide;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewGuideFlagRequest extends SessionManager.BaseSessionHttpMsg {
    public String requestType;

    public NewGuideFlagRequest(String type, ResultCallback callback) {
        super(true);
        requestType = type;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/user/setNewGuideFlag";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> args = new HashMap<>();
        args.put("type", requestType);
        return QueryUtil.buildQuery(args);
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body, a status other than 200, a type matching neither branch, or unparseable
        // JSON all reach the final return of 2.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(content);
            int status = root.optInt("status");
            if (status == 200) {
                if (requestType == "sendgift") {
                    setResultObject(root);
                    return 1;
                } else if (requestType == "sendgiftdone") {
                    // A missing data object still returns 1 but stores no result; a missing gold
                    // field stores 0.
                    JSONObject data = root.optJSONObject("data");
                    NewUserSendGiftGuide.logDebug(" NewUserGuideReportMessage  content = " + content);
                    if (data != null) {
                        setResultObject(data.optInt("gold", 0));
                    }
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
