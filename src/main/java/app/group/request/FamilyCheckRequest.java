/*
 * Posts a family id and a tuid to the family expiry endpoint. On status 200 it returns a
 * FamilyCheckResult holding the data object's iscan flag and message. Empty content, any other
 * status and unparsable JSON return 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyCheckRequest extends SessionManager.BaseSessionHttpMsg {

    public static class FamilyCheckResult {
        public int isScan;
        public String message;
    }

    public String familyId;
    public String tuid;

    public FamilyCheckRequest(String familyId, String tuid, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        this.tuid = tuid;
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyMainExpireUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("family_id", familyId);
        params.put("tuid", tuid);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            int maxHour = data.optInt("hour", 48);
            // isScan defaults to 1 and message defaults to an empty string when the reply leaves
            // those keys out.
            int isScan = data.optInt("iscan", 1);
            String message = data.optString("message", "");

            FamilyCheckResult result = new FamilyCheckResult();
            result.isScan = isScan;
            result.message = message;
            setResultObject(result);

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
