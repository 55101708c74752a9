/*
 * Builds a paged user search request for the follow-query endpoint and turns the JSON reply into
 * an AccountActionUtil.SearchResult. The constructor captures the search type, keyword, page, page
 * size and the current account uid, then registers the callback and calls build(). getParams
 * URL-encodes the keyword and sends every value as a string. parseResponse checks the status and
 * passes the "data" object to parse. parse reads the paging fields, sends the "data_info" array to
 * parseSearchUsers, and the result is stored with setResult.
 */
package com.cmcm.user.message;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 查询用户列表
 */
public class SearchFriendMsg extends SessionManager.BaseSessionHttpMsg2 {

    public String searchType;
    public String keyword;
    public int page;
    public int pageSize;
    public String userId;
    private static final String URL_PATH = "/follow/query";

    public SearchFriendMsg(String searchType, String keyword, int page, int pageSize, AsyncActionCallback callback) {
        super(false);
        this.searchType = searchType;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        // The uid is read once, when the message is constructed, and is sent later as "tuid".
        this.userId = AccountManager.getInstance().getUid();
        setCallback(callback);
        build();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // Appending "" turns a null searchType into the text "null".
            params.put("type", searchType + "");
            // URLEncoder.encode throws on a null keyword. The empty catch then returns the map
            // with only "type" filled in.
            keyword = URLEncoder.encode(keyword, "utf-8");
            params.put("keyword",keyword);
            params.put("page", page + "");
            params.put("pagesize", pageSize + "");
            params.put("tuid", userId);
        } catch (Exception e) {
        }
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + URL_PATH;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    // 1: success, 2: failure
    @Override
    public int parseResponse(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            // getInt throws JSONException when "status" is missing or not numeric, and the catch
            // turns that into 2.
            if (json.getInt("status") != 200) {
                return 2;
            } else {
                // If "data" is missing or is not an object, getJSONObject throws, and the catch
                // block returns 2.
                json = json.getJSONObject("data");
                if (json != null) {
                    AccountActionUtil.SearchResult searchResult = parse(json);
                    setResult(searchResult);
                    return 1;
                } else {
                    return 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns null only for null input. Missing fields take defaults: keyword "", next_page 1,
     * description "". A missing "data_info" array gives an empty user list.
     */
    public final AccountActionUtil.SearchResult parse(JSONObject result) {
        AccountActionUtil.SearchResult searchResult = null;
        if (result != null) {
            searchResult = new AccountActionUtil.SearchResult();
            searchResult.keyword = result.optString("keyword");
            searchResult.nextPage = result.optInt("next_page", 1);
            searchResult.description = result.optString("description", "");
            JSONArray jsonArray = result.optJSONArray("data_info");
            searchResult.users = parseSearchUsers(jsonArray != null ? jsonArray : new JSONArray());
        }
        return searchResult;
    }

    /**
     * Each element needs user_id, nickname and face, read with getString. If one is missing, or
     * the element is not an object, that entry is logged and skipped and the loop goes on. The
     * list can therefore be shorter than the array.
     */
    public final List<AccountActionUtil.SearchUserInfo> parseSearchUsers(JSONArray users) {
        List<AccountActionUtil.SearchUserInfo> infoList = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) {
            JSONObject userObj;
            try {
                userObj = users.getJSONObject(i);

                AccountActionUtil.SearchUserInfo info = new AccountActionUtil.SearchUserInfo();
                info.is_verified = userObj.optInt("is_verified",0);
                info.userid = userObj.getString("user_id");
                info.nickName = userObj.getString("nickname");
                info.faceUrl = userObj.getString("face");
                // Optional fields default to 0 for follower_count, -1 for sex and level, and 0 for
                // is_live, which is stored in rank.
                info.followers = userObj.optInt("follower_count",0);
                // The is_followed flag is stored in the online field.
                info.online = isFollowed(userObj.optInt("is_followed", 0));
                info.sex = userObj.optInt("sex", -1);
                info.rank = userObj.optInt("is_live");
                info.level = userObj.optInt("level", -1);
                infoList.add(info);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return infoList;
    }

    /**
     * Only 1 maps to true; 0, 2 and negative values all give false.
     */
    public final boolean isFollowed(int i) {
        if (i == 1) {
            return true;
        } else {
            return false;
        }
    }
}
