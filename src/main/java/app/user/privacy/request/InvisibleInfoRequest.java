/*
 * Fetches the signed-in user's invisibility settings with a POST to the UserPrivacy invisibleInfo
 * endpoint. The body carries only the uid, and onRawResultContent turns the data object of a
 * status-200 reply into a UserPrivacyInfo stored as the result object.
 * PrivacyService.loadInvisibleInfo sends it and casts that object back when the code is 1.
 */
package app.user.privacy.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.privacy.model.UserPrivacyInfo;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvisibleInfoRequest extends SessionManager.BaseSessionHttpMsg {

    public InvisibleInfoRequest(ResultCallback callback) {
        super(false);
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/UserPrivacy/invisibleInfo";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        // The uid is read from UserSession when the body is built, not when the request is
        // constructed.
        params.put("uid", UserSession.getInstance().getUserId());
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Returns null because every parameter goes in the POST body.
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);
                if (o.optInt("status") == 200) {
                    JSONObject data = o.optJSONObject("data");
                    if (data != null) {
                        UserPrivacyInfo info = UserPrivacyInfo.parse(data);
                        if (info != null) {
                            setResultObject(info);
                            return 1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returned for empty content, a JSON parse error, a non-200 status or a missing data
        // object, and in each of these cases no result object is set.
        return 2;
    }
}
