/*
 * Posts a request for the user's fan-club member list and parses the user's rank, the member
 * count, a createTag value, an image URL and the members. Like the tag-change request, it is built
 * lazily. Callers add form fields with addParam, then execute merges the common parameters,
 * attaches the callback and builds the request. parseResult is static, so it can parse a reply
 * body obtained anywhere.
 */
package fans.tag;

import android.text.TextUtils;

import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.fans.model.FansMember;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetMyFansRequest extends SessionManager.BaseSessionHttpMsg {
    /**
     * Returns null when the text is not valid JSON. When the reply lacks a data object, data is
     * null, so reading fansList throws; onRawResultContent catches that and returns 2.
     */
    public static FansListResult parseResult(String string) {
        try {
            JSONObject json = new JSONObject(string);
            JSONObject data = json.optJSONObject("data");
            JSONArray fansList = data.optJSONArray("fansList");

            FansListResult result = new FansListResult();
            result.myRank = data.optInt("myRank");
            result.fansNum = data.optInt("fansNum");
            result.createTag = data.optInt("createTag");
            result.fgUrl = data.optString("fgUrl");
            // fansList stays null when the array is missing or empty. Entries whose
            // FansMember.fromJson returns null are skipped, so the list may be shorter than the
            // array.
            if (fansList != null && fansList.length() > 0) {
                result.fansList = new ArrayList<>();
                for (int i = 0; i < fansList.length(); i++) {
                    FansMember model = FansMember.fromJson((JSONObject) fansList.get(i));
                    if (model != null) {
                        result.fansList.add(model);
                    }
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap<String, String> params = new HashMap<>();
    public ResultCallback callback;

    public GetMyFansRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    public GetMyFansRequest execute() {
        HashMap<String, String> others = CommonParams.getCommonParams();
        if (others != null) {
            // Common parameters go in after any addParam calls, so a shared key replaces the
            // caller's value.
            params.putAll(others);
        }
        setCallback(callback);
        build();
        return this;
    }

    public GetMyFansRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase()+ "/fanstag/v1/fans/getMyFans";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                // Any non-empty content returns 1 after parsing finishes. An exception thrown
                // during parsing is caught below and gives 2.
                setResultObject(parseResult(content));
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class FansListResult {
        public int myRank;	                    // 当前用户在粉丝榜的排名
        public int fansNum;						// 粉丝团的人数
        public int createTag;
        public String fgUrl;
        public ArrayList<FansMember> fansList;  // 粉丝团列表
    }
}
