/*
 * Requests the task list and parses the reply into two lists of TaskInfoNew plus a total count.
 * The constructor stores the uid and callback, marks the message as batchable and calls build();
 * the request itself sends no parameters. parseResponse hands the data object to parse, which
 * builds each list entry with parseTaskInfo, and returns 1 once a Result is set or 2 on empty text
 * or bad JSON.
 */
package com.cmcm.user.task.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.task.TaskInfoNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String mUid;

    public TaskListMessage(String uid, AsyncActionCallback callback) {
        super(false);
        this.mUid = uid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject root = new JSONObject(response);
            // A missing data object throws here and the catch turns it into 2.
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

    public final Result parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        Result result = new Result();

        //任务列表
        JSONArray task_list = data.optJSONArray("task_list");
        // A list stays null when its key is absent and is empty when the array has no usable
        // entries, so callers can tell the two apart.
        if (task_list != null) {
            result.taskList = new ArrayList<TaskInfoNew>();
            for (int i = 0; i < task_list.length(); i++) {
                JSONObject item = task_list.optJSONObject(i);
                TaskInfoNew taskInfo = parseTaskInfo(item);
                // Entries that are not JSON objects come back null and are skipped; entries whose
                // task type is 4 are also left out of this list only, while the watch-live list
                // keeps every parsed entry.
                if (taskInfo != null && taskInfo.getTaskType() != 4) {
                    result.taskList.add(taskInfo);
                }
            }
        }

        //观看直播列表
        JSONArray watch_live_list = data.optJSONArray("watch_live_list");
        if (watch_live_list != null) {
            result.watchLiveList = new ArrayList<TaskInfoNew>();
            for (int i = 0; i < watch_live_list.length(); i++) {
                JSONObject item = watch_live_list.optJSONObject(i);
                TaskInfoNew taskInfo = parseTaskInfo(item);
                if (taskInfo != null) {
                    result.watchLiveList.add(taskInfo);
                }
            }
        }

        // 任务点亮总数
        result.taskLightNumber = data.optInt("task_light_number");

        return result;
    }

    public final TaskInfoNew parseTaskInfo(JSONObject data) {
        if (data == null) {
            return null;
        }

        // Every field uses optInt or optLong, so a missing key reads as 0.
        int taskId = data.optInt("task_id");
        int taskTotalNumber = data.optInt("task_total_number");
        int taskStatus = data.optInt("task_status");
        int taskDoneNumber = data.optInt("task_done_number");
        int taskLightNumber = data.optInt("task_light_number");
        int lightId = data.optInt("light_id");
        int starNumber = data.optInt("star_number");
        long secondNumber = data.optLong("second_number");

        // Arguments follow the constructor's order (total, done, status, light), not the order
        // they were read above.
        TaskInfoNew taskInfo = new TaskInfoNew(taskId, taskTotalNumber, taskDoneNumber, taskStatus, taskLightNumber);
        // light_id goes to setStatus, star_number to setCompletedCount and second_number to
        // setTimestamp.
        taskInfo.setStatus(lightId);
        taskInfo.setCompletedCount(starNumber);
        taskInfo.setTimestamp(secondNumber);
        return taskInfo;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        return map;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.xna() + "/NewTask/getlist";
    }

    @Override
    public String getSignParams() {
        return null;
    }

    public static class Result {
        /**
         * ArrayList<TaskInfoNew> taskList: 任务列表
         * int taskLightNumber: 任务点亮总数
         */
        public ArrayList<TaskInfoNew> taskList;
        public ArrayList<TaskInfoNew> watchLiveList;
        public int taskLightNumber;
    }
}
