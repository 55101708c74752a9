/*
 * Reports a task as done. The task id, plus a light id when it is non-zero, go as query parameters
 * to the NewTask done endpoint, and the JSON reply is parsed into a DoneResult that is set as the
 * result object. onRawResultContent returns 1 when a result was set and 2 otherwise.
 */
package app.newtask.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDoneRequest extends SessionManager.BaseSessionHttpMsg {
    public int lightId;
    public int taskId;

    /**
     * Fields that are missing from the reply stay 0, since parsing uses optInt.
     */
    public static class DoneResult {
        public int star;
        public int addStar;
        public int isLimit;
        public int status;
    }

    public TaskDoneRequest(int takid, ResultCallback indentify) {
        super(true);
        this.taskId = takid;
        setCallback(indentify);
        build();
    }

    public TaskDoneRequest(int takid, int lightId, ResultCallback indentify) {
        super(true);
        this.taskId = takid;
        this.lightId = lightId;
        setCallback(indentify);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/NewTask/done";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("taskid", this.taskId + "");
        // Zero means there is no light id, so the parameter is left out. Task 7 with light 0 sends
        // only taskid=7; with light 3 it sends taskid=7 and lightid=3.
        if (this.lightId != 0) {
            map.put("lightid", this.lightId + "");
        }
        return map;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing or non-integer status throws and lands in the catch, which returns 2.
            int optInt = jSONObject.getInt("status");
            // These statuses are reported without any data
            if (optInt == 4001 || optInt == 4002 || optInt == 4003) {
                DoneResult doneResult = new DoneResult();
                doneResult.status = optInt;
                setResultObject(doneResult);
                return 1;
            }
            // Any other status needs a data object; if it is missing, getJSONObject throws and the
            // method returns 2. The status itself is not copied on this path, so it stays 0 in the
            // result.
            DoneResult parseDoneResult = parseDoneResult(jSONObject.getJSONObject("data"));
            if (parseDoneResult != null) {
                setResultObject(parseDoneResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final DoneResult parseDoneResult(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        DoneResult doneResult = new DoneResult();
        doneResult.star = jSONObject.optInt("star");
        doneResult.addStar = jSONObject.optInt("addstar");
        jSONObject.optInt("taskid");
        jSONObject.optInt("lightid");
        doneResult.isLimit = jSONObject.optInt("islimit");
        return doneResult;
    }
}
