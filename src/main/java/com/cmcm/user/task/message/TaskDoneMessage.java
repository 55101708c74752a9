/*
 * Sends a task-completion request for one task id, optionally with a light id, and turns the JSON
 * reply into a Result. The constructors store the ids and callback, then call build(); getParams
 * supplies the query values and getBaseUrl the endpoint. parseResponse returns 1 after setting a
 * Result and 2 on empty text, a JSON error or a null parse.
 */
package com.cmcm.user.task.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDoneMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int taskId;
    public int lightId;

    /**
     * Leaves lightId at 0, so getParams sends only taskid.
     */
    public TaskDoneMessage(int taskId, AsyncActionCallback callback) {
        super(true);
        this.taskId = taskId;
        setCallback(callback);
        build();
    }

    public TaskDoneMessage(int taskId, int lightId, AsyncActionCallback callback) {
        super(true);
        this.taskId = taskId;
        this.lightId = lightId;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            // getInt throws when status is missing, and getJSONObject below throws when data is
            // missing; both land in the catch and yield 2.
            int status = root.getInt("status");
            // these statuses are reported as a result carrying only the status
            if(status == 4001 ||
                    status == 4002 ||
                    status == 4003){
                Result result = new Result();
                result.status = status;
                setResult(result);
                return 1;
            }
            JSONObject data = root.getJSONObject("data");
            Result result = parse(data);
            if (result != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Absent keys read as 0 through optInt; status is never set here and stays 0, so only the
     * early path above carries a status.
     */
    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();
        result.star = data.optInt("star");
        result.addStar = data.optInt("addstar");
        result.taskId = data.optInt("taskid");
        result.lightId = data.optInt("lightid");
        result.isLimit = data.optInt("islimit");
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("taskid", taskId + "");
        // Zero means no light id: taskId 7 with lightId 0 gives {taskid=7}, while lightId 3 also
        // adds lightid=3.
        if (lightId != 0) {
            map.put("lightid", lightId + "");
        }
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.xna() + "/NewTask/done";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    public static class Result {
        public int taskId;
        public int star;
        public int addStar;
        public int lightId;
        public int isLimit;
        public int status;
    }
}
