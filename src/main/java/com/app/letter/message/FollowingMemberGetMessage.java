/*
 * Fetches one page of the users a given uid follows. The constructor stores the uid, the "from"
 * cursor and the page size, then signs and builds the request. getPostTextParam sends these as
 * uid, from and pagesize. On a status-200 reply, onRawResultContent builds a TimeUserBo holding
 * the returned cursor and one UserInfo per entry of data.following, stores it with setResultObject
 * and returns 1. Empty text, another status or a JSONException returns 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.letter.data.UserInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingMemberGetMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * Holds one result page: from is the cursor the server returned, and mList is the list of
     * parsed users. The defaults "0" and an empty list apply only until onRawResultContent
     * overwrites them.
     */
    public static class TimeUserBo {
        public String from = "0";
        public List<UserInfo> mList = new ArrayList<>();
    }

    public String userId;
    public int pageSize;
    public String from;

    public FollowingMemberGetMessage(String uid, String from, int size, AsyncActionCallback callback) {
        super(false);
        this.userId = uid;
        this.pageSize = size;
        this.from = from;
        setCallback(callback);
        addSignature();
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.GET_FOLLOWING_USER_LIST();
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", userId);
        map.put("from",from);
        // The page size is sent as its decimal text, so 20 becomes "20".
        map.put("pagesize", ("" + pageSize));
        return SignatureGen.getRequestString(map);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String data) {
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(data);
            if (json.optInt("status") == 200) {
                JSONObject result = json.optJSONObject("data");

                TimeUserBo timeUserBo = new TimeUserBo();
                // optString gives "" when the data object has no from field.
                timeUserBo.from = result.optString("from");
                JSONArray userList = result.optJSONArray("following");
                List<UserInfo> list = new ArrayList<>();
                // A missing following array leaves the list empty instead of failing, so the page
                // still returns 1.
                for (int i = 0; userList != null && i < userList.length(); i++){
                    UserInfo info = new UserInfo();
                    info.userNickName = userList.optJSONObject(i).optString("name");
                    info.userId = userList.optJSONObject(i).optString("uid");
                    info.level = userList.optJSONObject(i).optInt("level");
                    info.icon = userList.optJSONObject(i).optString("avatar");
                    // Every entry gets userType 1 and followStatus 50001, which is a relation
                    // value that MsgVisitListMessage.isFollowed counts as followed.
                    info.userType = 1;
                    info.followStatus = 50001;
                    info.verifyType = userList.optJSONObject(i).optInt("is_verified");
                    info.worn_badge = userList.optJSONObject(i).optString("worn_badge");
                    info.userSex = userList.optJSONObject(i).optInt("sex");
                    list.add(info);
                }
                timeUserBo.mList = list;
                setResultObject(timeUserBo);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 2;
    }
}
