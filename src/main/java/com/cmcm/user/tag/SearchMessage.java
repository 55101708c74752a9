/*
 * Runs a keyword search against /search/searchkeyword, sending type, keyword, page and pagesize as
 * plain parameters. A reply counts only when status is 200 and a data object is present. When the
 * request's type is 1, parse and its helpers turn the data into an AccountActionUtil.SearchResult;
 * for any other type the raw data object becomes the result. A missing status or data field makes
 * the getters throw, which ends in 2.
 */
package com.cmcm.user.tag;

import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountActionUtil;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int type = 0;
    public String keyword;
    public int page;
    public int pageSize;

    protected SearchMessage() {
        super(false);
    }

    @Override
    public int parseResponse(String s) {
        try {
            JSONObject rspJson = new JSONObject(s);
            int status = rspJson.getInt("status");
            if (status != 200) {
                return 2;
            }

            JSONObject dataJson = rspJson.getJSONObject("data");

            if (dataJson != null) {
                if (type == 1) {
                    setResult(parse(dataJson));
                } else {
                    setResult(dataJson);
                }
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/search/searchkeyword";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Numeric fields go out as decimal strings; page and pageSize are 0 when never set.
        params.put("type", "" + type);
        params.put("keyword", keyword);
        params.put("page", "" + page);
        params.put("pagesize", "" + pageSize);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    /**
     * Returns null only for a null argument. A missing type, keyword or data_info stops parsing at
     * that point but still returns the partly filled result. next_page defaults to 1 and
     * description to an empty string.
     */
    public final AccountActionUtil.SearchResult parse(JSONObject json) {
        AccountActionUtil.SearchResult result = null;
        if (json != null) {
            result = new AccountActionUtil.SearchResult();
            try {
                result.type = json.getInt("type");
                result.keyword = json.getString("keyword");
                result.nextPage = json.optInt("next_page", 1);
                result.description = json.optString("description", "");
                JSONArray dataInfo = json.getJSONArray("data_info");
                // Branches on the type the server sent back, not on the request field. Type 1
                // fills users, type 2 fills videos and locations, and any other value leaves both
                // lists unset.
                if (result.type == 1) {//user
                    result.users = parseUserList(dataInfo);
                } else if (result.type == 2) {//location
                    result.videos = parseVideos(dataInfo);
                    result.locations = parseTagDescriptions(json.getJSONArray("location"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Each array entry is parsed on its own. An entry that is not an object, or lacks user_id,
     * nickname, face or praise, is dropped while the rest are kept. Fields map as written: country
     * takes worn_badge, online takes is_followed through isFollowed, and rank takes is_live.
     */
    public final List<AccountActionUtil.SearchUserInfo> parseUserList(JSONArray jsonArray) {
        List<AccountActionUtil.SearchUserInfo> list = new ArrayList<AccountActionUtil.SearchUserInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jo = jsonArray.getJSONObject(i);
                AccountActionUtil.SearchUserInfo info = new AccountActionUtil.SearchUserInfo();
                info.is_verified = jo.optInt("is_verified", 0);
                info.country = jo.optString("worn_badge");
                info.userid = jo.getString("user_id");
                info.nickName = jo.getString("nickname");
                info.faceUrl = jo.getString("face");
                info.praise = jo.getInt("praise");
                info.followers = jo.optInt("follower_count", 0);
                info.online = isFollowed(jo.optInt("is_followed", 0));
                info.rank = jo.optInt("is_live");
                info.sex = jo.optInt("sex", -1);
                info.level = jo.optInt("level", -1);
                info.anchorLevel = jo.optInt("anchor_level", 0);
                list.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Only the value 1 counts as followed; 0, 2, or a missing field (read as 0) give false.
     */
    public final boolean isFollowed(int follow) {
        return follow == 1;
    }

    /**
     * 解析位置信息
     */
    public final List<AccountActionUtil.TagSpecialDescription> parseTagDescriptions(JSONArray jsonArray) {

        // A null array yields an empty list. For each entry, type defaults to -1 and the strings
        // to empty when absent. name is read from the keyword field, and entries that are not
        // objects are skipped.
        List<AccountActionUtil.TagSpecialDescription> tagSpecialDescriptions = new ArrayList<AccountActionUtil.TagSpecialDescription>();

        if (jsonArray != null) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    AccountActionUtil.TagSpecialDescription description = new AccountActionUtil.TagSpecialDescription();
                    jsonObject = jsonArray.getJSONObject(i);
                    description.type = jsonObject.optInt("type", -1);
                    description.name = jsonObject.optString("keyword");
                    description.uid = jsonObject.optString("uid");
                    description.vid = jsonObject.optString("vid");
                    description.url = jsonObject.optString("url");
                    tagSpecialDescriptions.add(description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return tagSpecialDescriptions;
    }


    /**
     * A null array yields an empty list. Each object entry is converted by VideoDataInfo.fromJson,
     * and entries that are not objects are skipped.
     */
    public final List<VideoDataInfo> parseVideos(JSONArray jsonArray) {
        List<VideoDataInfo> videos = new ArrayList<VideoDataInfo>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    videos.add(VideoDataInfo.fromJson(jsonObject));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return videos;
    }
}
