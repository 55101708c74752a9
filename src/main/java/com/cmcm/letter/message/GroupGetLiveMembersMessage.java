/*
 * Fetches one page of live members and activity banners for a family and packs both into a Result
 * set with setResult. parseResponse checks the status, then hands the data object to
 * parseLivingList and parseBanners, and each of them tolerates a null data object. The constructor
 * stores familyId, page and size, which getSignParams turns into strings, and enables signing
 * before attaching the callback.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmlive.activity.VideoDataInfo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetLiveMembersMessage extends SessionManager.BaseSessionHttpMsg2 {
    @Override
    public int parseResponse(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);

            // Any status other than 200, including 0 when the key is missing, stops here with 2
            // before the data object is read.
            if (json.optInt("status") != 200) {
                return 2;
            }

            JSONObject data = json.optJSONObject("data");

            Result result = new Result();
            // data may be null if the key is missing. Both parsers then return null, so Result can
            // hold null lists while the method still returns 1.
            result.livingList = parseLivingList(data);
            result.banners = parseBanners(data);
            setResult(result);

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSignParams() {
        Map<String, String> params = new HashMap<>();
        params.put("family_id", familyId);
        // The ints become strings by concatenation, so page 2 and size 20 are sent as "2" and
        // "20".
        params.put("page", "" + page);
        params.put("size", "" + size);
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        // The path is appended to the server base URL instead of coming from a dedicated
        // ServerAddressUtils getter.
        return ServerAddressUtils.getServerBaseUrl() + "/family/getLivingMembers";
    }

    public GroupGetLiveMembersMessage(String familyId, int page, int size, AsyncActionCallback callback) {
        super(false);
        this.familyId = familyId;
        this.page = page;
        this.size = size;
        enableSignature();
        setCallback(callback);
    }

    public final ArrayList<BannerInfo> parseBanners(JSONObject data) {
        if (data == null) {
            return null;
        }

        // Stays null when activity_list is missing or empty, so callers see null rather than an
        // empty list.
        ArrayList<BannerInfo> banners = null;
        JSONArray activityList = data.optJSONArray("activity_list");
        if (activityList != null && activityList.length() != 0) {
            banners = new ArrayList<>();
            for (int i = 0; i < activityList.length(); i++) {
                BannerInfo info = new BannerInfo();
                info.url = activityList.optJSONObject(i).optString("url");
                info.image = activityList.optJSONObject(i).optString("image");
                banners.add(info);
            }
        }
        return banners;
    }

    public final ArrayList<VideoDataInfo> parseLivingList(JSONObject data) {
        if (data == null) {
            return null;
        }

        ArrayList<VideoDataInfo> livingList = null;
        JSONArray livingArray = data.optJSONArray("living_list");
        if (livingArray != null && livingArray.length() != 0) {
            livingList = new ArrayList<>();
            for (int i = 0; i < livingArray.length(); i++) {
                // Each element is converted by VideoDataInfo.fromJson in array order.
                // optJSONObject returns null for an entry that is not an object, and fromJson then
                // receives that null.
                livingList.add(VideoDataInfo.fromJson(livingArray.optJSONObject(i)));
            }
        }
        return livingList;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public String familyId;
    public int page;
    public int size;

    public static class Result {
        public ArrayList<VideoDataInfo> livingList;
        public ArrayList<BannerInfo> banners;
    }

    public static class BannerInfo {
        public String url;
        public String image;
    }
}
