package com.app.user.personal.request;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AnchorFriend;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the current user's mutual-friend list from /follow/getFriendListShip;
 * PersonalDataMgr builds it with the caller's callback and page values. The response must carry
 * status 200. Its data array becomes AnchorFriend objects, each pairing a ship value with an
 * AccountInfo.
 */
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
    public String getBaseUrl() {

        return ServerAddressUtils.URL_HOST_API() + "/follow/getFriendListShip";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("page_index", "" + pageIndex);
        params.put("page_size", "" + pageSize);
        // access_token and tuid both carry the current user id.
        params.put("access_token", AccountManager.getInst().getCurrentUserId());
        params.put("tuid", AccountManager.getInst().getCurrentUserId());
        return params;
    }

    @Override
    public int onRawResultContent(String raw) {

        if (TextUtils.isEmpty(raw)) {
            return 2;
        }

        try {
            JSONObject object = new JSONObject(raw);
            // optInt gives 0 when status is absent, so a body without status fails the 200 check
            // and returns 2.
            int status = object.optInt("status");
            if (status != 200) {
                return 2;
            }
            // optJSONArray returns null when data is missing or is not an array; the list then
            // stays empty and is still stored as a success.
            JSONArray array = object.optJSONArray("data");
            List<AnchorFriend> list = new ArrayList<>();
            if (array != null) {
                JSONObject user = null;
                AnchorFriend anchorFriend = null;
                AccountInfo ainfo = null;
                for (int i = 0; i < array.length(); i ++) {
                    user = array.optJSONObject(i);
                    anchorFriend = new AnchorFriend();
                    ainfo = new AccountInfo();
                    ainfo.uid = user.optString("uid");
                    // uname wins when non-empty; for example, uname "" with nickname "A" stores
                    // "A".
                    if (!TextUtils.isEmpty(user.optString("uname"))){
                        ainfo.nickname = user.optString("uname");
                    } else {
                        ainfo.nickname = user.optString("nickname");
                    }
                    ainfo.level = user.optLong("level");
                    ainfo.face = user.optString("face");
                    ainfo.gender = user.optString("sex");
                    ainfo.isVerified = user.optInt("is_verified");
                    ainfo.isRelation = user.optInt("relation");
                    ainfo.wornBadge = user.optString("worn_badge");
                    anchorFriend.ship = user.optInt("ship");
                    anchorFriend.accountInfo = ainfo;
                    list.add(anchorFriend);
                }
            }
            // The list is stored even when empty, so callers always receive a list on result 1.
            setResultObject(list);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

}
