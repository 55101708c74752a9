/*
 * Describes one paged request to the friend-ship endpoint and turns its JSON reply into a list of
 * AnchorFriend. SocialRequestManager creates it and passes it to HttpManager. The overrides supply
 * SessionManager.BaseSessionHttpMsg with the URL, the query parameters and the response parsing.
 * onRawResultContent returns 1 after storing the list with setResultObject, and 2 on any failure.
 */
package app.live.accountdecor.request;

import android.text.TextUtils;

import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListRequest extends SessionManager.BaseSessionHttpMsg {
    public int page;
    public int pageSize;
    public String accessToken;

    /**
     * Page, size, token and callback are all assigned before build() is called, so they are
     * already set by the time it runs.
     */
    public FriendListRequest(String token, ResultCallback callback, int page, int pageSize) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        this.accessToken = token;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/follow/getFriendListShip";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Numbers become decimal strings; page 2 with size 20 sends page_index "2" and page_size
        // "20". tuid always comes from the session, independent of the token argument.
        Map<String, String> map = new HashMap();
        map.put("page_index", "" + page);
        map.put("page_size", "" + pageSize);
        map.put("access_token", accessToken);
        map.put("tuid", UserSession.getInstance().getUserId());
        return map;
    }

    @Override
    public int onRawResultContent(String responseBody) {
        if (TextUtils.isEmpty(responseBody)) {
            return 2;
        }

        List<AnchorFriend> list = null;
        try {
            JSONObject jsonObject1 = new JSONObject(responseBody);
            //   status 200 流程放行 非200 提示错误
            int status = jsonObject1.optInt("status");

            // A missing status reads as 0 through optInt, so it is rejected here as well.
            if (status != 200) {
                return 2;
            }

            // A missing or non-array "data" leaves the list empty but still counts as success, so
            // callers may receive 1 with an empty list.
            JSONArray data = jsonObject1.optJSONArray("data");
            list = new ArrayList<AnchorFriend>();
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject jsonObject = data.optJSONObject(i);
                    AnchorFriend anchorFriend = new AnchorFriend();
                    AccountInfo account = new AccountInfo();
                    account.uid = jsonObject.optString("uid");
                    // The "uname" key wins when it is non-empty; otherwise the nickname falls back
                    // to the "nickname" key, which may itself be empty.
                    if (!TextUtils.isEmpty(jsonObject.optString("uname"))) {
                        account.nickname = jsonObject.optString("uname");
                    } else {
                        account.nickname = jsonObject.optString("nickname");
                    }
                    account.level = jsonObject.optLong("level");
                    account.face = jsonObject.optString("face");
                    account.gender = jsonObject.optString("sex");

                    account.isVerified = jsonObject.optInt("is_verified");
                    account.isRelation = jsonObject.optInt("relation");
                    account.wornBadge = jsonObject.optString("worn_badge");

                    // "ship" is kept on the AnchorFriend wrapper, not on the AccountInfo.
                    anchorFriend.ship = jsonObject.optInt("ship");
                    anchorFriend.accountInfo = account;
                    list.add(anchorFriend);
                }
            }
            setResultObject(list);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * No request body is sent; all parameters travel in the query map.
     */
    @Override
    public String getPostTextParam() {
        return null;
    }
}
