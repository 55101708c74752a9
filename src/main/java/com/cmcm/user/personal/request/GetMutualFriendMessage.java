/*
 * Fetches a page of the current account's friend list and turns each entry into an AnchorFriend
 * that wraps an AccountInfo. The constructor sets the page values and the callback, then calls
 * build(). getParams sends the page values plus the account uid, and parseResponse stores the list
 * as the result. It returns 1 with a list, which may be empty. It returns 2 for an empty reply, a
 * status other than 200, or unparseable JSON.
 */
package com.cmcm.user.personal.request;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.AnchorFriend;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMutualFriendMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int pageIndex;
    public int pageSize;

    public GetMutualFriendMessage(AsyncActionCallback callback, int pageIndex, int pageSize) {
        super(false);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(data);
            // optInt gives 0 when status is missing, which also fails the 200 check.
            int status = root.optInt("status");
            if (status != 200) {
                return 2;
            }

            // A missing or non-array data field is not an error: the loop is skipped and an empty
            // list is stored.
            JSONArray data_array = root.optJSONArray("data");
            List<AnchorFriend> friends = new ArrayList<AnchorFriend>();
            if (data_array != null) {
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject object = data_array.optJSONObject(i);
                    AnchorFriend friend = new AnchorFriend();
                    AccountInfo account = new AccountInfo();
                    account.uid = object.optString("uid");
                    // The display name prefers uname and falls back to nickname only when uname is
                    // absent or empty; for example {"uname":"","nickname":"a"} gives a.
                    if (!TextUtils.isEmpty(object.optString("uname"))) {
                        account.nickName = object.optString("uname");
                    } else {
                        account.nickName = object.optString("nickname");
                    }

                    account.mUserLevel = object.optLong("level");
                    account.faceUrl = object.optString("face");
                    account.gender = object.optString("sex");
                    account.is_verified = object.optInt("is_verified");
                    account.isRelation = object.optInt("relation");
                    account.badgeUrl = object.optString("worn_badge");
                    // ship goes to the friend's state, kept apart from relation, which is stored
                    // on the account.
                    friend.state = object.optInt("ship");
                    friend.account = account;
                    friends.add(friend);
                }
            }

            setResult(friends);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page_index", pageIndex + "");
        params.put("page_size", pageSize + "");
        // Both access_token and tuid carry the current account's uid.
        params.put("access_token", AccountManager.getInstance().getUid());
        params.put("tuid", AccountManager.getInstance().getUid());
        return params;
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.getServerBaseUrl()
                + "/follow/getFriendListShip";
        return url;
    }
}
