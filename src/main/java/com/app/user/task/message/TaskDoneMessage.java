/*
 * Reports a task as done to the server and reads back the star totals. Either constructor stores
 * the ids and callback and then calls build, so the fields hold their values before build runs.
 * The task id always goes in the query string, and the light id goes in only when it is nonzero.
 * In onRawResultContent, three status codes yield a Result holding only that status; otherwise the
 * data object is copied into a Result.
 */
package com.app.user.task.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDoneMessage extends SessionManager.BaseSessionHttpMsg2 {
    public int taskId;
    public int lightId;

    /**
     * Leaves lightId at 0, so no lightid parameter is sent.
     */
    public TaskDoneMessage(int lightTaskId, AsyncActionCallback callback) {
        super(true);
        this.taskId = lightTaskId;
        setCallback(callback);
        build();
    }

    public TaskDoneMessage(int lightTaskId, int type, AsyncActionCallback callback) {
        super(true);
        this.taskId = lightTaskId;
        this.lightId = type;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/NewTask/done";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("taskid", String.valueOf(taskId));
        // Zero means no light id. For example, TaskDoneMessage(7, cb) sends only taskid=7, while
        // TaskDoneMessage(7, 3, cb) also sends lightid=3.
        if (lightId != 0) {
            params.put("lightid", "" + lightId);
        }

        return params;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(str);
            // getInt throws when status is absent or not a number, which lands in the catch and
            // returns 2.
            int statuScode = root.getInt("status");

            // For these codes the data object is not read, and the Result's other fields stay 0.
            if (statuScode == 4001 || statuScode == 4002 || statuScode == 4003) {
                Result res = new Result();
                res.status = statuScode;
                setResultObject(res);
                return 1;
            }

            // A missing data object throws here, so the reply returns 2 and no result is set.
            JSONObject dataInt = root.getJSONObject("data");
            Result res = parse(dataInt);
            if (res != null) {
                setResultObject(res);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public static class Result {
        public int star;
        public int addStar;
        public int taskId;
        public int lightId;
        public int isLimit;
        /**
         * Filled only for the three status codes handled before data parsing; otherwise it stays
         * 0.
         */
        public int status;
    }

    public final Result parse(JSONObject dataInt) {
        if (dataInt == null) {
            return null;
        }
        Result info = new Result();
        // optInt gives 0 for absent or non-numeric keys, so a sparse data object still yields a
        // Result.
        info.star = dataInt.optInt("star");
        info.addStar = dataInt.optInt("addstar");
        info.taskId = dataInt.optInt("taskid");
        info.lightId = dataInt.optInt("lightid");
        info.isLimit = dataInt.optInt("islimit");

        return info;
    }

}
