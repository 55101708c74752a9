/*
 * Requests the current user's interest list and turns it into a list of strings. The POST body
 * carries only tuid, the logged-in user's id read from UserSession. There are no query parameters.
 * The constructor sets the callback before build.
 */
package app.user.session;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestListRequest extends SessionManager.BaseSessionHttpMsg {
    public InterestListRequest(ResultCallback cb) {
        super(false);
        setCallback(cb);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/home/interestlist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", UserSession.getInstance().getUserId());
        return QueryUtil.buildQuery(params);
    }
    @Override
    public int onRawResultContent(String result) {
        // Returns 2 for an empty body, a status other than 200, a missing data.list, or
        // malformed JSON, and 1 otherwise.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");
            if (status != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");

            // A missing data object or list is a failure. An empty list still succeeds and stores
            // an empty list, unlike the follow-guide request, which rejects an empty array.
            JSONArray array = data == null ? null : data.optJSONArray("list");
            if (array == null) {
                return 2;
            }
            List<String> list = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                // Each element is taken as text through optString, so numbers become strings.
                String s = array.optString(index);
                list.add(s);
            }
            setResultObject(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
