/*
 * Posts a remove-manager request with the user and video ids plus common parameters. It maps the
 * JSON status to a result code without setting any result object.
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

public class DelManagerRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String videoId;

    public DelManagerRequest(String userId, String videoId, ResultCallback callback) {
        super(false);

        this.userId = userId;
        this.videoId = videoId;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/delmanager";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("videoid", videoId);

        HashMap<String, String> commonParamsMap = CommonParams.getCommonParams();
        // Common parameters are merged last, so any shared key takes the common value.
        if (null != commonParamsMap) {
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
            // Unlike AddManagerRequest, unlisted statuses default to 2 here. For example, status
            // 403 returns 2, while 200 gives 1 and 2006 gives 7.
            int listType = 2;

            switch (status) {
                // 成功
                case 200:
                    listType = 1;
                    break;
                // Explicitly maps to 2, the same value as the default.
                case 2005:
                    listType = 2;
                    break;
                case 2006:
                    listType = 7;
                    break;
            }

            return listType;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Parse failures land here and share code 2 with empty replies and unlisted statuses.
        return 2;
    }
}
