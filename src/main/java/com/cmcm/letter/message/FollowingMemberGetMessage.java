/*
 * Fetches one page of the users that uid follows, starting at the cursor from and limited to
 * pageSize. On a 200 reply it turns each entry into a UserInfo and stores the list with the
 * reply's next cursor in a TimeUserBo through setResult, then returns 1. Any other reply, an empty
 * body or bad JSON returns 2.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.letter.data.UserInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingMemberGetMessage extends
        SessionManager.BaseSessionHttpMsg2 {
    public String uid;
    public String from;
    public int pageSize;
    
    public FollowingMemberGetMessage(String uid, String from, int pageSize,
                                     AsyncActionCallback callback) {
        super(false);
        this.uid = uid;
        this.pageSize = pageSize;
        this.from = from;
        this.setCallback(callback);
        // Signing is enabled before build, so build runs with signing on.
        this.enableSignature();
        build();
    }
    
    @Override
    public int parseResponse(String response) {
        int status = 2;
        if (TextUtils.isEmpty(response)) {
            return status;
        }
        
        try {
            JSONObject result = new JSONObject(response);
            status = result.optInt("status");
            if (status == 200) {
                JSONObject data = result.optJSONObject("data");
                TimeUserBo timeUserBo = new TimeUserBo();
                // The reply's from is the cursor for the next page; optString gives "" when it is
                // absent, replacing the "0" default.
                timeUserBo.from = data.optString("from");
                JSONArray following = data.optJSONArray("following");
                List<UserInfo> list = new ArrayList<>();
                
                // The null check in the loop condition means a missing following array yields an
                // empty list, and the call still returns 1.
                for (int i = 0; following != null && i < following.length(); i++) {
                    UserInfo userInfo = new UserInfo();
                    userInfo.userNickName = following.optJSONObject(i).optString("name");
                    userInfo.userId = following.optJSONObject(i).optString("uid");
                    userInfo.level = following.optJSONObject(i).optInt("level");
                    userInfo.icon = following.optJSONObject(i).optString("avatar");
                    // userType and followStatus are fixed constants for every entry, not read from
                    // the reply.
                    userInfo.userType = 1;
                    userInfo.followStatus = 50001;
                    userInfo.verifyType = following.optJSONObject(i).optInt("is_verified");
                    userInfo.worn_badge = following.optJSONObject(i).optString("worn_badge");
                    userInfo.userSex = following.optJSONObject(i).optInt("sex");

                    list.add(userInfo);
                }
                
                timeUserBo.mList = list;
                
                setResult(timeUserBo);
                
                status = 1;
            } else {
                status = 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            status = 2;
        }
        
        return status;
    }
    
    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("from", from);
        // Sent as a decimal string, e.g. 20 becomes "20".
        params.put("pagesize", pageSize + "");
        return SignatureGen.buildQuery(params);
    }
    
    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getFollowingUrl();
    }
    
    @Override
    public Map<String, String> getParams() {
        return null;
    }
    
    /**
     * One page of results: the users and the cursor to send as from on the next request.
     */
    public static class TimeUserBo {
        public List<UserInfo> mList = new ArrayList<>();
        public String from = "0";
    }
    
}
