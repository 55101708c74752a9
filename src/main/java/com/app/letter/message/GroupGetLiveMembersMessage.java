/*
 * Loads one page of a family's currently live members, together with activity banners. The
 * constructor keeps the family id, page and size and signs the request. getPostTextParam posts
 * these as family_id, page and size to /family/getLivingMembers. On a status-200 reply,
 * onRawResultContent passes the data object to the static parsers parseVideos and parseBanners,
 * stores both lists in a Result and returns 1. Anything else returns 2.
 */
package com.app.letter.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetLiveMembersMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String familyId;
    public int page,pageSize;
    public GroupGetLiveMembersMessage(String familyId, int page, int size, AsyncActionCallback callback){
        super(false);
        this.familyId = familyId;
        this.page = page;
        this.pageSize = size;
        addSignature();
        setCallback(callback);
    }
    /**
     * Either list can be null, because the parsers return null for a missing data object and for
     * an absent or empty array. Readers must check each list before iterating it.
     */
    public static class Result{
        public ArrayList<VideoDataInfo> videos;
        public ArrayList<BannerInfo> bannerInfos;
    }

    public static class BannerInfo {
        public String image;
        public String url;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("family_id", familyId);
        map.put("page", "" + page);
        map.put("size", "" + pageSize);

        return SignatureGen.getRequestString(map);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/family/getLivingMembers";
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
        try{
            JSONObject json = new JSONObject(data);
            if(json.optInt("status") == 200){
                JSONObject dataJson = json.optJSONObject("data");
                Result result = new Result();
                result.videos = parseVideos(dataJson);
                result.bannerInfos = parseBanners(dataJson);
                setResultObject(result);
                return 1;
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Builds one VideoDataInfo per living_list entry through VideoDataInfo.fromJSon. An empty
     * array yields null, not an empty list, so both [] and a missing key give null.
     */
    public static ArrayList<VideoDataInfo> parseVideos(JSONObject json){
        if(json == null){
            return null;
        }
        ArrayList<VideoDataInfo> list = null;
        JSONArray liveList = json.optJSONArray("living_list");
        if(liveList != null && liveList.length() != 0){
            list = new ArrayList<>();
            for (int i = 0; i < liveList.length(); ++i){
                VideoDataInfo info = VideoDataInfo.fromJSon(liveList.optJSONObject(i));
                list.add(info);
            }
        }
        return list;
    }
    /**
     * Reads activity_list into BannerInfo items with url and image, and missing fields become ""
     * through optString. An absent or empty array gives null, the same as in parseVideos.
     */
    public static ArrayList<BannerInfo> parseBanners(JSONObject json){
        if(json == null){
            return null;
        }
        ArrayList<BannerInfo> list = null;
        JSONArray array = json.optJSONArray("activity_list");
        if(array != null && array.length() != 0){
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i){
                BannerInfo info = new BannerInfo();
                info.url = array.optJSONObject(i).optString("url");
                info.image = array.optJSONObject(i).optString("image");
                list.add(info);
            }
        }
        return list;
    }
}
