/*
 * Posts an add-manager request and turns the server's JSON reply into an integer result code,
 * storing the admin_limit value as the result object. All parameters go in the POST body, built by
 * QueryUtil, with none in the URL query.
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

public class AddManagerRequest extends SessionManager.BaseSessionHttpMsg {
    public String userId;
    public String videoId;
    public boolean isSuper;

    public AddManagerRequest(String userId, String videoId, boolean isSuper, ResultCallback callback) {
        super(false);

        this.userId = userId;
        this.videoId = videoId;
        this.isSuper = isSuper;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/manager/addmanager";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("videoid", videoId);
        // The boolean is sent as "1" or "0".
        params.put("isSuper", isSuper ? "1" : "0");

        HashMap<String, String> commonParamsMap = CommonParams.getCommonParams();
        if (null != commonParamsMap) {
            // These are added after the request's own keys, so a common parameter with the same
            // name would replace them.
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
            // statuses not listed below are also reported as 1
            int listType = 1;

            switch (status) {
                // 成功
                case 200:
                    listType = 1;
                    break;
                case 2005:
                    listType = 2;
                    break;
                case 2006:
                    listType = 7;
                    break;
            }

            // 获取服务器返回的admin_limit字段
            int adminLimit = jsonObject.optInt("admin_limit");
            setResultObject(adminLimit);

            return listType;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a parse failure, which reports the same code 2 as an empty reply.
        return 2;
    }
}
