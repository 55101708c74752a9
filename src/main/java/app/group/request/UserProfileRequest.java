/*
 * Posts a target user id to the family icon-list endpoint and parses the data object into an
 * IconPriceList. The constructor stores the id, adds the signature and sets the callback. The body
 * carries only tuid, with no common parameters. onRawResultContent returns 4 for status 404, 1
 * with the parsed list for status 200, and 2 otherwise.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.family.data.IconPriceList;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileRequest extends SessionManager.BaseSessionHttpMsg {

    public String targetUid;

    public UserProfileRequest(String targetUid, ResultCallback mResultCallback) {
        super(false);
        this.targetUid = targetUid;
        addSignature();
        setCallback(mResultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyIconListUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", targetUid);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // 404 is checked first; a missing status reads as 0 and ends in the final return
                // of 2.
                if (jsonObject.optInt("status") == 404) {
                    return 4;
                } else if (jsonObject.optInt("status") == 200) {
                    // A missing or non-object data field passes null to IconPriceList.fromJson.
                    setResultObject(IconPriceList.fromJson(jsonObject.optJSONObject("data")));
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            return 2;
        }
    }
}
