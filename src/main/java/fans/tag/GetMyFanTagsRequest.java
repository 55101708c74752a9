/*
 * Posts a host id and a vid to load fan-tag page data for that host. The reply carries several
 * scalar values: flags for whether the host and the user have tags, the user's rank, the fan
 * count, intro text and two image URLs. It also carries the host's tag list and a welfare list.
 * The constructor builds the request at once, and getPostTextParam merges the common parameters
 * into a fresh map each time it runs. The parser requires a data object and converts each array
 * element through the model classes' fromJson.
 */
package fans.tag;

import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.fans.model.FansTagItem;
import app.fans.model.FansWidgetInfo;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyFanTagsRequest extends SessionManager.BaseSessionHttpMsg {
    public String hostId;
    public String vid;

    public GetMyFanTagsRequest(String hostId, String vid, ResultCallback callback) {
        super(true);
        this.hostId = hostId;
        this.vid = vid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/fanstag/v1/fans/getMyFanTags";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", hostId);
        // Common parameters are added after these two fields, so a shared key named hostid or vid
        // would replace them.
        params.put("vid", vid);
        HashMap<String, String> others = CommonParams.getCommonParams();
        if (others != null) {
            params.putAll(others);
        }
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            // getJSONObject throws when data is absent, so such a reply ends in the catch and
            // returns 2 rather than an empty result.
            JSONObject data = json.getJSONObject("data");
            MyFanTagsResult result = new MyFanTagsResult();
            // Scalar fields missing from data come back as 0 or as empty strings.
            result.hostHasTag = data.optInt("hostHasTag");
            result.isHaveTag = data.optInt("isHaveTag");
            result.fRank = data.optInt("fRank");
            result.fansNum = data.optInt("fansNum");
            result.tagIntro = data.optString("tagIntro");
            result.pBgUrl = data.optString("pBgUrl");
            result.fgUrl = data.optString("fgUrl");

            JSONArray myTags = data.optJSONArray("myTags");
            // myTags stays null, not empty, when the array is missing or has no elements, so
            // readers must null-check it. Elements for which fromJson returns null are dropped, so
            // the list can be shorter than the array.
            if (myTags != null && myTags.length() > 0) {
                result.myTags = new ArrayList<>();
                for (int i = 0; i < myTags.length(); i++) {
                    FansTagItem item = FansTagItem.fromJson((JSONObject) myTags.get(i));
                    if (item != null) {
                        result.myTags.add(item);
                    }
                }
            }

            JSONArray welfare = data.optJSONArray("welfare");
            // welfare follows the same rule as myTags: null when the array is absent or empty,
            // with null entries skipped.
            if (welfare != null && welfare.length() > 0) {
                result.welfare = new ArrayList<>();
                for (int i = 0; i < welfare.length(); i++) {
                    FansWidgetInfo info = FansWidgetInfo.fromJson((JSONObject) welfare.get(i));
                    if (info != null) {
                        result.welfare.add(info);
                    }
                }
            }

            setResultObject(result);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class MyFanTagsResult {
        public int hostHasTag;
        public int isHaveTag;
        public int fRank;
        public int fansNum;
        public String tagIntro;            // 标签简介
        public String pBgUrl;
        public String fgUrl;
        public ArrayList<FansTagItem> myTags;   // 主播的粉丝标签列表
        public List<FansWidgetInfo> welfare;
    }
}
