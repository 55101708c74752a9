/*
 * Builds a signed POST to the liverTask/doReady endpoint carrying the user id, token and task name
 * as form parameters, and turns the JSON reply into a result code.
 */
package app.live.task;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadyTaskRequest extends SessionManager.BaseSessionHttpMsg {

    public String tuid;//用户id
    public String token;//用户token
    public String taskName;//任务名称

    //constructor
    public ReadyTaskRequest(String userId, String token, String taskName, ResultCallback callback) {
        super(true);
        tuid = userId;
        this.token = token;
        this.taskName = taskName;
        addSignature();
        setCallback(callback);
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/liverTask/doReady";
    }

    /**
     * Null means no query-string parameters; everything goes in the POST body.
     */
    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", tuid);
        params.put("token", token);
        params.put("taskname", taskName);

        return QueryUtil.buildQuery(params);
    }

    /**
     * Returns 1 only when status is the string 200. Any other status stores msg as the result
     * object and returns 2; empty text, invalid JSON or a missing status or msg key also return 2,
     * without a message.
     */
    @Override
    public int onRawResultContent(String rawResult) {

        int resultStatus = 2;
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(rawResult);
            String status = response.getString("status");
            String msg = response.getString("msg");

            if (status.equals("200")) {
                resultStatus = 1;
            } else {
                setResultObject(msg);
                resultStatus = 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            resultStatus = 2;
        }
        return resultStatus;
    }
}
