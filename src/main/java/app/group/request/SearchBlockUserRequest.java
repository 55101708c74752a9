/*
 * Searches the users blocked by a host for a keyword, one page at a time, and returns the matches
 * together with the keyword. The constructor stores host uid, keyword and page and marks the
 * request as batchable. getPostTextParam sends these without common parameters. On status 200
 * onRawResultContent wraps the parsed GagMemberInfo list and the request's own keyword in a
 * SearchResult.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.family.data.GagMemberInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchBlockUserRequest extends SessionManager.BaseSessionHttpMsg {

    public String hostUid;
    public String keyword;
    public int page;

    public SearchBlockUserRequest(String hostUid, String keyword, int page, ResultCallback callback) {
        super(true);
        this.hostUid = hostUid;
        this.keyword = keyword;
        this.page = page;
        setCallback(callback);
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/search/searchBlockUser";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostuid", hostUid);
        params.put("keyword", keyword);
        params.put("page", page + "");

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
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("status") == 200) {
                SearchResult searchResult = new SearchResult();

                // The keyword is copied from this request rather than read from the reply, so each
                // result names the search that produced it.
                searchResult.keyword = keyword;
                ArrayList<GagMemberInfo> users = new ArrayList<>();
                JSONArray array = jsonObject.optJSONArray("data");
                // A 200 reply without a data array gives an empty users list, not null.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        GagMemberInfo infoItem = GagMemberInfo.fromJson(array.optJSONObject(i));

                        if (null != infoItem) {
                            users.add(infoItem);
                        }
                    }
                }
                searchResult.users = users;
                setResultObject(searchResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Holder passed to setResultObject. When onRawResultContent builds it, users is never null and
     * keyword is the request's keyword.
     */
    public static class SearchResult {
        public String keyword;
        public ArrayList<GagMemberInfo> users;
    }
}
