/*
 * Fetches one page of a family's members who are live, posting the family id, page and size. On
 * status 200 it returns a LivingMembersResult whose two lists come from parseLivingList and
 * parseActivityList over the same data object, so either list can be null on its own. Any other
 * status, an empty body or a JSON error returns 2.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyLivingMembersRequest extends SessionManager.BaseSessionHttpMsg {

    public String familyId;
    public int page;
    public int size;

    public FamilyLivingMembersRequest(String familyId, int page, int size, ResultCallback callback) {
        super(false);
        this.familyId = familyId;
        this.page = page;
        this.size = size;
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/family/getLivingMembers";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("family_id", familyId);
        // page and size are sent as decimal strings with no range check; for example, page 2 and
        // size 20 post page=2 and size=20.
        params.put("page", "" + page);
        params.put("size", "" + size);
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") != 200) {
                return 2;
            }
            JSONObject data = json.optJSONObject("data");
            LivingMembersResult result = new LivingMembersResult();
            result.livingList = parseLivingList(data);
            result.activityList = parseActivityList(data);
            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns null, not an empty list, when data is null or living_list is absent or empty, so
     * callers must check for null. Entries are passed to VideoDataInfo.fromJson in array order.
     */
    public final ArrayList<VideoDataInfo> parseLivingList(JSONObject data) {
        if (data == null) return null;

        ArrayList<VideoDataInfo> list = null;
        JSONArray livingList = data.optJSONArray("living_list");
        if (livingList != null && livingList.length() != 0) {
            list = new ArrayList<VideoDataInfo>();
            for (int i = 0; i < livingList.length(); i++) {
                list.add(VideoDataInfo.fromJson(livingList.optJSONObject(i)));
            }
        }
        return list;
    }

    /**
     * Follows the same null rules as parseLivingList. Each activity_list entry yields an
     * ActivityItem whose url and image are empty strings when absent.
     */
    public final ArrayList<ActivityItem> parseActivityList(JSONObject data) {
        if (data == null) return null;

        ArrayList<ActivityItem> list = null;
        JSONArray activityList = data.optJSONArray("activity_list");
        if (activityList != null && activityList.length() != 0) {
            list = new ArrayList<ActivityItem>();
            for (int i = 0; i < activityList.length(); i++) {
                ActivityItem item = new ActivityItem();
                item.url = activityList.optJSONObject(i).optString("url");
                item.image = activityList.optJSONObject(i).optString("image");
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Either list is null when its array was missing or empty in the reply.
     */
    public static class LivingMembersResult {
        public ArrayList<VideoDataInfo> livingList;
        public ArrayList<ActivityItem> activityList;
    }

    public static class ActivityItem {
        public String url;
        public String image;
    }

}
