/*
 * Describes one paged request for the current user's footprint list and parses the reply into
 * FriendInfo records. It follows the same BaseSessionHttpMsg pattern as FriendListRequest: the
 * URL, query map and parser are overrides, and the constructor calls build() last. The parser
 * accepts a wider range of statuses and returns null, rather than an empty list, when "data" is an
 * empty object.
 */
package app.live.accountdecor.request;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;
import app.live.accountdecor.model.FriendInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfFootprintRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public int pageSize;
    public SelfFootprintRequest(ResultCallback callback, int page, int pageSize) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/voice/selfFoot";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap();
        map.put("uid", UserSession.getInstance().getUserId());
        map.put("page_index", "" + page);
        map.put("page_size", "" + pageSize);
        return map;
    }

    /**
     * Only status 400 is rejected; any other numeric status continues. A missing or non-numeric
     * status makes parseInt throw NumberFormatException, which returns 2. A missing "data" key, an
     * element that is not an object, or a "data" object other than exactly "{}" throws
     * JSONException, which also returns 2.
     */
    @Override
    public int onRawResultContent(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int status = Integer.parseInt(jsonObject.optString("status"));
            if (status == 400) {
                return 2;
            }
            // An empty-object "data" is success with a null result, so callers must handle null as
            // well as a list.
            if (jsonObject.getString("data").equals("{}")) {
                setResultObject(null);
                return 1;
            }

            List<FriendInfo> items = new ArrayList<>();

            JSONArray data = jsonObject.getJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json = data.getJSONObject(i);
                    FriendInfo info = new FriendInfo();
                    info.avatarUrl = json.optString("logo");
                    // When the key is absent, verified defaults to 2 rather than 0.
                    info.verified = json.optInt("is_verified", 2);
                    info.level = json.optLong("level");
                    info.gender = json.optString("sex");
                    info.nickname = json.optString("name");
                    int relation = json.optInt("relation", 0);
                    // Only relation codes 50001 and 50008 collapse to 1; any other value,
                    // including a missing key, becomes 0. For example,
                    // {"uid":"7","relation":50008} yields uid "7", relation 1 and verified 2.
                    if (50001 == relation || 50008 == relation) {
                        info.relation = 1;
                    } else {
                        info.relation = 0;
                    }

                    info.timestamp = json.optLong("time");
                    info.uid = json.optString("uid");
                    items.add(info);
                }
            }
            setResultObject(items);
            return 1;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
