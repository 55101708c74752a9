/*
 * Requests one page of gagged members for a host id from the manager endpoint and parses the reply
 * into a list of GagMemberInfo. The page size is fixed, so callers only choose the page number.
 * Fields are assigned before build() in the constructor, and getPostTextParam reads them when the
 * body is formed.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GagListRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public String hostId = "";

    public GagListRequest(int page, String hostId, ResultCallback callback) {
        super(false);
        this.page = page;
        this.hostId = hostId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/gagList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", hostId);
        params.put("page", String.valueOf(page));
        // Page size is fixed at 30 for every request; it is not a constructor argument.
        params.put("pagesize", "30");
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jObj = new JSONObject(result);
            // Unlike the blacklist reply, success here requires status 200. A 200 reply with no
            // data array still returns 1, with an empty list.
            if (jObj.optInt("status") == 200) {
                List<GagMemberInfo> infoList = new ArrayList<>();
                JSONArray array = jObj.optJSONArray("data");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        // Entries for which fromJson returns null are skipped rather than stored.
                        GagMemberInfo info = GagMemberInfo.fromJson(array.optJSONObject(i));
                        if (info != null) {
                            infoList.add(info);
                        }
                    }
                }
                setResultObject(infoList);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
