/*
 * Posts the user's choice of a fan tag, named by tagUid and an action code, and turns the reply
 * into a status plus a FansTagInfo. The constructor stores both values, attaches the callback and
 * builds the request at once. getPostTextParam reads the fields only when the body is encoded, and
 * it merges the common parameters into a fresh map on each call.
 */
package fans.tag;

import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.fans.model.FansTagInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChoseMyFansTagRequest extends SessionManager.BaseSessionHttpMsg {
    public String tagUid;
    public int action;

    public ChoseMyFansTagRequest(String tagUid, int action, ResultCallback callback) {
        super(true);
        this.tagUid = tagUid;
        this.action = action;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/fanstag/v1/fans/choseMyFansTag";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("taguid", tagUid);
        // The int action is sent as decimal text, so 1 becomes "1". The common parameters are
        // added afterwards, so a shared key named taguid or action would replace these values.
        params.put("action", "" + action);
        HashMap<String, String> others = CommonParams.getCommonParams();
        if (others != null) {
            params.putAll(others);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // Return codes: 1 means a result object was set; 2 means nothing was set, because the
        // body was empty, was not JSON or had no data object.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return 2;
            }
            ChoseTagResult result = new ChoseTagResult();
            result.status = data.optInt("status");
            // Missing tag fields become empty strings or 0 rather than null, because optString and
            // optInt fall back to defaults.
            result.tagInfo = new FansTagInfo();
            result.tagInfo.setTagUid(data.optString("tagUid"));
            result.tagInfo.setTagUrl(data.optString("tagUrl"));
            result.tagInfo.setTagTxt(data.optString("tagTxt"));
            result.tagInfo.setTagLevel(data.optInt("tagLevel"));
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class ChoseTagResult {
        public int status;
        public FansTagInfo tagInfo;
    }
}
