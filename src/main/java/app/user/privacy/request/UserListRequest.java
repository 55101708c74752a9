/*
 * Requests one page of a privacy user list with a POST to the UserPrivacy userList endpoint. The
 * body sends the session uid, the list type and the page number. A status-200 reply whose data is
 * a JSON array becomes a UserInfoList result object. UserListService.loadUserList sends this
 * request and routes page 1 and later pages to different callbacks.
 */
package app.user.privacy.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.privacy.model.UserInfoList;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * Sent unchanged, and UserListService echoes it back to its callbacks.
     */
    public String type;
    /**
     * Sent as a decimal string, and UserListService treats only 1 as the first page.
     */
    public int page;// 页码

    public UserListRequest(int page, String type, ResultCallback callback) {
        super(false);
        this.type = type;
        this.page = page;
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/UserPrivacy/userList";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getInstance().getUserId());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject o = new JSONObject(content);
                if (o.optInt("status") == 200) {
                    JSONArray jsonArray = o.optJSONArray("data");
                    // If data is an object or missing, this is null and the request fails with 2,
                    // even when the status was 200.
                    if (jsonArray != null) {
                        UserInfoList liveUserList = UserInfoList.parseList(jsonArray);
                        if (liveUserList != null) {
                            setResultObject(liveUserList);
                            return 1;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The failure code covers empty content, a parse error, a non-200 status or data that is
        // not an array.
        return 2;
    }
}
