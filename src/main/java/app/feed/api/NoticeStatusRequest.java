/*
 * Asks the server for the new-notice status, sending only the common signed parameters. On status
 * 200 it returns 1 and sets the data object's new_num as a String result. Any other status, an
 * empty body or bad JSON returns 2.
 */
package app.feed.api;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类的作用 新通知状态 .
 */
public class NoticeStatusRequest extends SessionManager.BaseSessionHttpMsg {
    public NoticeStatusRequest(ResultCallback callback) {
        super(false);
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/feed-app/v1/notice/status";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        // The request has no fields of its own, so the body is just the common parameters.
        Map<String, String> paramMap = new HashMap<>();

        Map<String, String> params = CommonsSDK.getRequestParams();
        if (params != null) {
            paramMap.putAll(params);
        }
        return QueryUtil.buildQuery(paramMap);
    }

    @Override
    public int onRawResultContent(String rlt) {
        if (TextUtils.isEmpty(rlt)) {
            return 2;
        }

        try {
            JSONObject obj = new JSONObject(rlt);
            int status = obj.optInt("status");

            // A missing status reads as 0 and returns 2.
            if (status == 200) {
                JSONObject data = obj.getJSONObject("data");
                // getString also converts a numeric new_num to text, so the callback always
                // receives a String. A missing data or new_num throws and ends as 2.
                setResultObject(data.getString("new_num"));
                return 1;
            } else {
                return 2;
            }
        }  catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

}
