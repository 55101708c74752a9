/*
 * Loads a page of users from the signed-in user's visitor or share message list. The type picks
 * the endpoint: TYPE_VISIT uses getvisitormsglist and TYPE_SHARE uses getsharemsglist. The page
 * and the current user id go as query parameters rather than in a post body. onRawResultContent
 * converts each data entry into an AccountInfo, derives isFollow from the relation code, stores
 * the list and returns 1. Any missing field or malformed JSON aborts with 2.
 */
package com.app.letter.message;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgVisitListMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int page;
    public int type;
    public static final int TYPE_VISIT = 1;
    public static final int TYPE_SHARE = 2;

    public MsgVisitListMessage(int type, int page, AsyncActionCallback callback) {
        super(false);
        this.type = type;
        this.page = page;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        String url = ServerAddressUtils.URL_HOST_API() + "/Statistics/";
        // Any type other than 1 or 2 throws IllegalArgumentException whenever the URL is
        // requested, so the type must be one of the two constants.
        if (type == TYPE_VISIT) {
            url += "getvisitormsglist";
        } else if (type == TYPE_SHARE) {
            url += "getsharemsglist";
        } else {
            throw new IllegalArgumentException("bad type");
        }
        return url;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", page + "");
        map.put("tuid", AccountManager.getInst().getCurrentUserId());
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    /**
     * Treats relation 50001 or 50008 as followed and every other value as not followed, so 50002
     * gives false.
     */
    public static boolean isFollowed(int relation) {
        if (relation == 50001
                || relation == 50008) {
            return true;
        }
        return false;
    }

    @Override
    public int onRawResultContent(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            List<AccountInfo> userInfos = new ArrayList<>();
            // The strict get* accessors throw JSONException when the data array or any entry field
            // is missing. As a result, one incomplete user fails the whole page with code 2.
            JSONArray jarr = jobj.getJSONArray("data");
            if (jarr != null) {
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject json = jarr.getJSONObject(i);
                    AccountInfo info = new AccountInfo();
                    info.uid = json.getString("uid");
                    info.nickname = json.getString("nickname");
                    info.gender = json.getString("sex");
                    info.face = json.getString("face");
                    info.isVerified = json.getInt("is_verified");
                    info.level = json.getInt("level");
                    info.followerCount = json.getInt("follower_count");
                    info.isFollow = isFollowed(json.getInt("relation"));
                    userInfos.add(info);
                }
            }
            setResultObject(userInfos);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }
}
