/*
 * Session HTTP request that posts to the dialog-info endpoint and turns the data object of the
 * JSON reply into a DialogInfo result for the callback. onRawResultContent reports 1 for success
 * and 2 for failure.
 */
package app.fond.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对话框信息请求
 */
public class DialogInfoRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * The second argument is not read, and the constructor sets the callback, batching and one
     * retry before calling build.
     */
    public DialogInfoRequest(ResultCallback callBack, String unused) {
        super(false);
        setCallback(callBack);
        setCanBatch(true);
        setRetry(1);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/dialog/getDialogInfo";
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        return QueryUtil.buildQuery(params);
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject data = new JSONObject(content);
            // getJSONObject throws when data is missing or is not an object, which lands in the
            // catch and yields 2.
            JSONObject info = data.getJSONObject("data");
            DialogInfo dialogInfo = new DialogInfo();
            dialogInfo.type = info.optInt("type");
            dialogInfo.dataStr = info.optString("dataStr");
            setResultObject(dialogInfo);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    public static class DialogInfo {

        public int type;

        public String dataStr;
    }
}
