/*
 * Fetches one page of a host's blacklist from the converse endpoint and turns the reply into a
 * list of GagMemberInfo. The constructor stores the page and host id, attaches the callback and
 * then calls build(), so both fields are set before the request is built. getPostTextParam reads
 * them into the form body along with the shared common parameters. onRawResultContent parses the
 * reply and hands the list to setResultObject.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.CommonParams;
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

public class BlacklistRequest extends SessionManager.BaseSessionHttpMsg {

    public int page;
    //群主id
    public String hostId = "";

    public BlacklistRequest(int page, String hostId, ResultCallback callback) {
        super(false);
        this.page = page;
        this.hostId = hostId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/converse/getHostidBlacklist";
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

        Map<String, String> map = CommonParams.getCommonParams();
        // Common parameters are added after hostid and page, so a common entry with either key
        // would replace the request's own value.
        if (null != map) {
            params.putAll(map);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String result) {
        // Returns 2 for an empty body, for a body without a data array or for JSON that does not
        // parse. The status field is not read, so any reply that has a data array returns 1.
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject jObj = new JSONObject(result);
            List<GagMemberInfo> infoList = new ArrayList<>();
            JSONArray array = jObj.optJSONArray("data");
            if (array == null) {
                return 2;
            }
            for (int i = 0; i < array.length(); i++) {
                // Entries for which fromJson returns null are dropped, so the list can be shorter
                // than the array.
                GagMemberInfo info = GagMemberInfo.fromJson(array.optJSONObject(i));
                if (info != null) {
                    infoList.add(info);
                }
            }
            setResultObject(infoList);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
