/*
 * Posts a gag or ungag request carrying the user id, video id and operation type. It reports 1 for
 * status 200 and 2 for everything else, including empty or invalid replies.
 */
package app.manager.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.chat.common.CommonParams;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetGagRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String vid;
    /**
     * Sent as its decimal string, so 1 becomes "1"; no range check is made here.
     */
    public int optType;

    public SetGagRequest(String userId, String videoId, int optType, ResultCallback callback) {
        super(false);

        this.userId = userId;
        this.vid = videoId;
        this.optType = optType;
        // 设置回调
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/gag";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        // This request uses the key vid, where the add and delete requests use videoid.
        params.put("vid", vid);
        params.put("optype", String.valueOf(optType));

        HashMap<String, String> commonParamsMap = CommonParams.getCommonParams();
        if (null != commonParamsMap) {
            // Merged after the request's own keys, so a common key with the same name wins.
            params.putAll(commonParamsMap);
        }

        return QueryUtil.buildQuery(params);
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            int status = jsonObject.optInt("status");
            // Any status other than 200, including a missing one that reads as 0, leaves this at
            // 2.
            int listType = 2;

            switch (status) {
                // 成功
                case 200:
                    listType = 1;
                    break;
            }

            return listType;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }
}
