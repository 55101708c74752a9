/*
 * Fetches the quick texts stored for a host from the manager getQuickText endpoint, sending
 * host_id as a query parameter. The data array is parsed into a list of
 * AdminMsgListAdapter.AdminMsgItem objects, which becomes the result object. Returns 1 with that
 * list on status 200, and 2 otherwise.
 */
package app.group.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.letter.view.adapter.AdminMsgListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetQuickTextRequest extends SessionManager.BaseSessionHttpMsg {

    public String hostId;

    public GetQuickTextRequest(String hostId, final ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.hostId = hostId;
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/getQuickText";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("host_id", hostId);
        return params;
    }

    @Override
    public int onRawResultContent(String rawStr) {
        if (TextUtils.isEmpty(rawStr)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(rawStr);
            if (json.optInt("status") == 200) {
                // getJSONArray throws when data is missing or is not an array. The catch below
                // then returns 2, and no result object is set.
                JSONArray datas = json.getJSONArray("data");

                // An empty array still produces an empty list and a return of 1.
                List<AdminMsgListAdapter.AdminMsgItem> lists = new ArrayList<>();
                int datasLen = datas.length();
                for (int i = 0; i < datasLen; i++) {
                    // optJSONObject gives null for an element that is not an object, and that null
                    // is passed to fromJson as it is.
                    AdminMsgListAdapter.AdminMsgItem item = AdminMsgListAdapter.AdminMsgItem.fromJson(datas.optJSONObject(i));
                    lists.add(item);
                }
                setResultObject(lists);
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
