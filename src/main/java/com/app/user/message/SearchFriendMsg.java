/*
 * Searches the current user's followers or followings by keyword through /follow/query and returns
 * an AccountActionUtil.SearchResult. type is sent as given, and the class offers the FOLLOWER and
 * FOLLOWING strings for it. The user id is read from AccountManager once, in the constructor, so a
 * later account switch does not change this message. All parameters go in the query string.
 * onRawResultContent returns 1 only for status 200 with a data object, and 2 otherwise.
 * parseUserList turns each data_info entry into a SearchUserInfo.
 */
package com.app.user.message;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendMsg extends SessionManager.BaseSessionHttpMsg2 {
    public static final String FOLLOWER = "follower";
    public static final String FOLLOWING = "following";
    public String type;
    public String keyword;
    public int page;
    public int pageSize;
    /**
     * This is read once in the constructor and sent as tuid.
     */
    public String currentUserId;

    public SearchFriendMsg(String type, String keyword, int page, int pageSize, AsyncActionCallback callback) {
        super(false);
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        this.currentUserId = AccountManager.getInst().getCurrentUserId();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/follow/query";
    }

    @Override
    public Map<String, String> getGetTextParam() {

        Map<String, String> map = new HashMap<String, String>();
        try {
            // A null type is sent as the text "null" because of the concatenation.
            map.put("type", "" + type);
            // The keyword is URL-encoded as UTF-8 and the encoded text is stored back in the field
            // as well as in the map. A failure here, such as a null keyword, is swallowed, and the
            // returned map then holds only type.
            keyword = URLEncoder.encode(keyword, "utf-8");
            map.put("keyword", keyword);
            map.put("page", "" + page);
            map.put("pagesize", "" + pageSize);
            map.put("tuid", currentUserId);
        } catch (Exception e) {
        }
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String str) {
        try {
            JSONObject info = new JSONObject(str);
            // getInt throws when status is missing, and the catch turns that into 2. Any other
            // status returns 2 directly.
            int status = info.getInt("status");
            if (status != 200) {
                return 2;
            }
            // getJSONObject throws when data is missing or is not an object, so that case also
            // returns 2 through the catch.
            JSONObject data = info.getJSONObject("data");
            if (data == null) {
                return 2;
            }
            AccountActionUtil.SearchResult result = null;
            if (data != null) {
                result = new AccountActionUtil.SearchResult();
                result.keyword = data.optString("keyword");
                // When absent, next_page defaults to 1, and description and keyword default to the
                // empty string.
                result.nextPage = data.optInt("next_page", 1);
                result.description = data.optString("description", "");
                JSONArray jsonArray = data.optJSONArray("data_info");
                // Without a data_info array, searchUserInfos is not assigned here.
                if (jsonArray != null) {
                    result.searchUserInfos = parseUserList(jsonArray);
                }
            }
            setResultObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    /**
     * Each entry is parsed on its own. An element that is not an object, or that lacks user_id,
     * nickname or face, is logged and skipped, so a three-entry array with one bad entry gives two
     * infos. The nickname goes into the field nackname.
     */
    public static List<AccountActionUtil.SearchUserInfo> parseUserList(JSONArray jsonArray) {
        List<AccountActionUtil.SearchUserInfo> infoList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = null;
            try {
                jsonObject = jsonArray.getJSONObject(i);
                AccountActionUtil.SearchUserInfo info = new AccountActionUtil.SearchUserInfo();
                info.is_verified = jsonObject.optInt("is_verified", 0);
                info.userid = jsonObject.getString("user_id");
                info.nackname = jsonObject.getString("nickname");
                info.faceUrl = jsonObject.getString("face");
                info.follower_count = jsonObject.optInt("follower_count", 0);
                // is_followed becomes true only when its value is 1. A missing value counts as 0.
                info.is_following = jsonObject.optInt("is_followed", 0) == 1;
                // sex and level default to -1, so a missing value reads differently from a real 0,
                // while is_live defaults to 0.
                info.sex = jsonObject.optInt("sex", -1);
                info.is_live = jsonObject.optInt("is_live");
                info.level = jsonObject.optInt("level", -1);
                infoList.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return infoList;
    }
}
