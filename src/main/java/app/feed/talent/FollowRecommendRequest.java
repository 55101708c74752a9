/*
 * Requests follow recommendations by POSTing the app id, a fixed posid and the gender, and stores
 * the parsed JSON reply. The constructor does not call build(). In the shown code, BatchRequest
 * creates it and reads only its URL and POST parameters.
 */
package app.feed.talent;

import android.text.TextUtils;

import com.app.CalvaTraCommonFlavor;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowRecommendRequest extends SessionManager.BaseSessionHttpMsg {
    public int gender;

    public FollowRecommendRequest(int gender, ResultCallback callback) {
        super(true);
        this.gender = gender;
        setCallback(callback);
        setCanBatch(true);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/index/followRecommend";
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pid", CalvaTraCommonFlavor.getAppId());
        paramMap.put("posid", "8028");
        // gender is sent as its decimal text, for example 1 becomes "1".
        paramMap.put("gender", this.gender + "");

        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            // Any parsable JSON counts as success, with no status check; blank or invalid text
            // returns 2.
            JSONObject jsonObject = new JSONObject(content);
            setResultObject(jsonObject);
        } catch (JSONException e){
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }
}
