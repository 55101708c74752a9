/*
 * Posts a family id and a target user id to the family main-setting endpoint and maps the reply
 * status to a return code. The fields are set in the constructor and read when getPostTextParam
 * builds the form body, with no common parameters added. onRawResultContent returns 4 for status
 * 404, 1 for status 200 and 2 otherwise. For status 1241 it returns 8 and stores an hour count as
 * the result.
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

public class FamilyMemberRequest extends SessionManager.BaseSessionHttpMsg {

    public String familyId;
    public String targetUid;

    public FamilyMemberRequest(String familyId, String tuid, ResultCallback mResultCallback) {
        super(false);
        this.familyId = familyId;
        this.targetUid = tuid;
        addSignature();
        setCallback(mResultCallback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familySetMainUrl();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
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
                // optInt reads a missing or non-numeric status as 0, which matches no branch and
                // ends in the final return of 2.
                int status = jsonObject.optInt("status");
                if (status == 404) {
                    return 4;
                }else if(status == 1241){
                    // The hour count defaults to 48 when "data" or its "hour" field is absent.
                    JSONObject data = jsonObject.optJSONObject("data");
                    setResultObject(data != null ? data.optInt("hour",48) : 48);
                    return 8;
                }
                if (status == 200) {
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
