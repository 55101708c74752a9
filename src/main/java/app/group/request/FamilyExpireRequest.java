/*
 * Posts a family id, a fixed type and the current account's uid to the family-task endpoint, and
 * turns a status-200 reply into the expire time as a Long result. The constructor fills every form
 * field before calling addSignature and setCallback. getPostTextParam later reads those fields to
 * build the body.
 */
package app.group.request;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class FamilyExpireRequest extends BaseSessionHttpMsg {
    public String familyId;
    public String type;
    public String tuid;

    public FamilyExpireRequest(String familyId, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        this.type = "chatmsg";
        // tuid is captured once at construction, so switching accounts afterwards does not change
        // a request that already exists.
        this.tuid = UserSession.getInstance().getCurrentAccount().uid;

        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyTaskSetReadyUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {

        Map<String, String> map = new HashMap<>();

        map.put("family_id", familyId);
        map.put("type", type);
        map.put("tuid", tuid);

        return QueryUtil.buildQuery(map);

    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        // An empty or null body returns 2. Status 200 returns 1. Any other status, including a
        // missing one that optInt reads as 0, falls through to 2, as does a JSON parse error.
        if (TextUtils.isEmpty(rawResultContent)) return 2;

        try {
            JSONObject jo = new JSONObject(rawResultContent);

            int errorCode = jo.optInt("status");

            if (errorCode == 200){
                JSONObject reds = jo.optJSONObject("data");

                // optLong yields 0 when expire_time is absent, so {"status":200,"data":{}} still
                // succeeds, with 0L as the result.
                long expireTime = reds.optLong("expire_time");

                setResultObject(Long.valueOf(expireTime));

                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
