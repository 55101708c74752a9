/*
 * Describes the rank-list HTTP call, a POST to the contribution rank-list path under the
 * configured API base. Its body carries the current user's id, the video id, the rank type and the
 * page number, encoded as a query string. onRawResultContent turns the raw response into result
 * code 1 with a RankListResult attached, or code 2 for any other outcome. RankListLoader reads
 * that code to choose success or failure.
 */
package audience.ranking.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import audience.ranking.response.RankListResult;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RankListRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String rankType;
    public int pageIndex;

    public RankListRequest(String videoId, String rankType, int pageIndex, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        this.rankType = rankType;
        this.pageIndex = pageIndex;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/contribution/getranklist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", UserSession.getInstance().getUserId());
        params.put("vid", videoId);
        params.put("type", rankType);
        // The page number is sent as its decimal string, so page 3 becomes "3".
        params.put("page", String.valueOf(pageIndex));
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        // 1 = success, 2 = failure
        if (TextUtils.isEmpty(content)) {
            // A null or empty body counts as failure without any parsing.
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            int status = json.optInt("status");
            // Only status 200 with a data object that parses to a result returns 1. Any other
            // status, a missing data object, or malformed JSON all fall through to 2.
            if (status == 200) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null) {
                    RankListResult result = RankListResult.parse(jsonData);
                    if (result != null) {
                        setResultObject(result);
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error is only logged, and the request is reported as failed.
            e.printStackTrace();
        }
        return 2;
    }
}
