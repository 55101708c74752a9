/*
 * Runs a paged keyword search through a GET request and parses the response into typed results.
 * The constructor stores type, keyword and paging, then calls build(), and getGetTextParam turns
 * those fields into query parameters. A successful response for search type 1 is parsed into an
 * AccountActionUtil.SearchResult. Any other type passes the raw data object on. The static parse
 * helpers are public, so other code can reuse them on the same JSON shapes.
 */
package com.app.user.tag;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountActionUtil;
import com.app.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMessage extends SessionManager.BaseSessionHttpMsg2 {


    /**
     * Chooses both the server-side search kind and how onRawResultContent shapes the result. Only
     * 1 yields a SearchResult.
     */
    public int searchType;

    public String keyword;

    public int page;

    public int pageSize;

    public SearchMessage(int type, String key, int page, int pageSize, AsyncActionCallback asyncActionCallback)
    {
      super(false);
        searchType = type;
        keyword = key;
        this.page = page;
        this.pageSize = pageSize;
        setCallback(asyncActionCallback);
        build();
    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/search/searchkeyword";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // The int fields are sent as decimal strings, for example page 2 becomes "2". Note that
        // pageSize is sent as "pagesize".
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("type", searchType+"");
        paramMap.put("keyword", keyword);
        paramMap.put("page", page+"");
        paramMap.put("pagesize", pageSize+"");

        return paramMap;
    }

    /**
     * A missing or non-200 status, a missing data object, or invalid JSON all end at 2 with no
     * result set. getInt and getJSONObject throw on absent keys, and the catch below handles that.
     */
    @Override
    public int onRawResultContent(String content) {
        int status = 2;
        try {
            JSONObject json = new JSONObject(content);
            int stat = json.getInt("status");
            if (stat != 200) {
                return 2;
            }

            JSONObject dataJson = json.getJSONObject("data");
            if (dataJson != null) {
                if(searchType == 1){
                    AccountActionUtil.SearchResult result = parseSearchResult(dataJson);
                    setResultObject(result);
                    status = 1;
                }else{
                    setResultObject(dataJson);
                    status = 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Returns null only for a null json. The type, keyword and data_info fields are required. If
     * one is missing, the exception is caught and the partly filled result is still returned.
     * next_page defaults to 1 and description to an empty string. The result's own type field, not
     * searchType, decides the branch: 1 fills users, 2 fills videos and special descriptions, and
     * any other value leaves both lists unset.
     */
    public static AccountActionUtil.SearchResult parseSearchResult(JSONObject json) {
        AccountActionUtil.SearchResult result = null;
        if (null != json) {
            result = new AccountActionUtil.SearchResult();

            try {
                result.type = json.getInt("type");
                result.keyword = json.getString("keyword");
                result.nextPage = json.optInt("next_page", 1);
                result.description = json.optString("description", "");
                JSONArray jsonArray = json.getJSONArray("data_info");

                if(result.type == 1){
                    result.searchUserInfos = parseUserList(jsonArray);
                }else if(result.type == 2){
                    result.videoDataInfos = parseVideoList(jsonArray);
                    // A type-2 response must also carry a location array. Without it the exception
                    // skips this assignment, but videoDataInfos is already set.
                    result.specialDescriptions = parseSpecialDescriptions(json.getJSONArray("location"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * A null array gives an empty list. Each element's type defaults to -1 and its string fields
     * to empty strings through optString. An element that is not a JSON object is skipped.
     */
    public static List<AccountActionUtil.TagSpecialDescription> parseSpecialDescriptions(JSONArray array){
        List<AccountActionUtil.TagSpecialDescription> specialDescriptions = new ArrayList<>();
        if(array!=null){
            JSONObject jsonObject = new JSONObject();
            for(int i = 0;i<array.length();i++){
                try {
                    AccountActionUtil.TagSpecialDescription tagSpecialDescription = new AccountActionUtil.TagSpecialDescription();
                    jsonObject = array.getJSONObject(i);
                    tagSpecialDescription.type = jsonObject.optInt("type",-1);
                    tagSpecialDescription.keyword = jsonObject.optString("keyword");
                    tagSpecialDescription.uid = jsonObject.optString("uid");
                    tagSpecialDescription.vid = jsonObject.optString("vid");
                    tagSpecialDescription.url = jsonObject.optString("url");
                    specialDescriptions.add(tagSpecialDescription);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return specialDescriptions;
    }

    /**
     * The array must not be null, since it is read without a check. user_id, nickname, face and
     * praise are required, so an element missing any of them is skipped entirely. is_following is
     * true only when is_followed equals 1. sex and level default to -1 when absent.
     */
    public static List<AccountActionUtil.SearchUserInfo> parseUserList(JSONArray array)
    {
        List<AccountActionUtil.SearchUserInfo> searchUserInfoList = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                JSONObject objUser = array.getJSONObject(i);
                AccountActionUtil.SearchUserInfo userInfo = new AccountActionUtil.SearchUserInfo();
                userInfo.is_verified = objUser.optInt("is_verified", 0);
                userInfo.verifiedImg = objUser.optString("worn_badge");
                userInfo.userid = objUser.getString("user_id");
                userInfo.nackname = objUser.getString("nickname");
                userInfo.faceUrl = objUser.getString("face");
                userInfo.praise = objUser.getInt("praise");
                userInfo.follower_count = objUser.optInt("follower_count", 0);
                userInfo.is_following = objUser.optInt("is_followed", 0) == 1;
                userInfo.is_live = objUser.optInt("is_live");
                userInfo.sex = objUser.optInt("sex", -1);
                userInfo.level = objUser.optInt("level", -1);
                userInfo.anchorLevel = objUser.optInt("anchor_level", 0);

                searchUserInfoList.add(userInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return searchUserInfoList;
    }

    /**
     * A null array yields an empty list. Each JSON object element goes through
     * VideoDataInfo.fromJson, and any element that is not an object is skipped.
     */
    public static List<VideoDataInfo> parseVideoList(JSONArray array) {
        List<VideoDataInfo> videoInfos = new ArrayList<VideoDataInfo>();
        if (null != array) {
            for (int i = 0; i < array.length(); ++i) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    VideoDataInfo videoInfo = VideoDataInfo.fromJson(obj);
                    videoInfos.add(videoInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return videoInfos;
    }
}
