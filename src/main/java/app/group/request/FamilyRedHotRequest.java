/*
 * Asks the family-task red-dot endpoint about one family id and reduces a status-200 reply to a
 * RedHotResult flag. The constructor stores the id, then calls addSignature and setCallback. The
 * body carries only family_id. onRawResultContent returns 1 on success, and 2 on an empty body, a
 * non-200 status or a JSON parse error.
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
import app.user.session.SessionManager.BaseSessionHttpMsg;

public class FamilyRedHotRequest extends BaseSessionHttpMsg {

    public String familyId;

    public FamilyRedHotRequest(String familyId, ResultCallback callback){
        super(false);

        this.familyId = familyId;

        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.familyTaskRedhotUrl();
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> map = new HashMap<>();

        map.put("family_id", familyId);

        return QueryUtil.buildQuery(map);
    }

    @Override
    public int onRawResultContent(String rawResultContent) {
        if (TextUtils.isEmpty(rawResultContent)) return 2;

        try {
            JSONObject jo = new JSONObject(rawResultContent);

            int errorCode = jo.optInt("status");

            if (errorCode == 200){
                JSONObject reds = jo.optJSONObject("data");

                int redhot = reds.optInt("redhot");

                RedHotResult result = new RedHotResult();

                // Only the exact value 1 counts as set: redhot 1 gives true, while 0, 2 or a
                // missing key (read as 0) give false.
                result.redHot = (1 == redhot);

                setResultObject(result);

                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    /**
     * Holder passed to setResultObject when the reply has status 200.
     */
    public static class RedHotResult{
        public boolean redHot;
    }
}
