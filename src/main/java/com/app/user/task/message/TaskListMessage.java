/*
 * Fetches the task list and turns each JSON task entry into a TaskInfoNew. The request sends no
 * query or body parameters and is marked batchable before build. onRawResultContent requires a
 * data object and hands it to parse. parse runs each element of the two arrays through
 * parseTaskInfo and collects them, with the light count, into a Result.
 */
package com.app.user.task.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.task.TaskInfoNew;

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
        // Set before build, like the callback.
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/NewTask/getlist";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return new HashMap<>();
    }

    /**
     * Each key is read with optInt or optLong, so a missing key becomes 0 rather than failing. A
     * null element, which optJSONObject returns for a non-object entry, gives null and is dropped
     * by the caller.
     */
    public final TaskInfoNew parseTaskInfo(JSONObject info) {
        if (info == null) {
            return null;
        }

        int taskId = info.optInt("task_id");
        int totalProgress = info.optInt("task_total_number");
        int status = info.optInt("task_status");
        int progress = info.optInt("task_done_number");
        int stars = info.optInt("task_light_number");
        int lightId = info.optInt("light_id");
        int goal = info.optInt("star_number");
        long leftTime = info.optLong("second_number");

        // Arguments go in constructor order (id, total, done, status, stars), which differs from
        // the order the keys are read above.
        TaskInfoNew info2 = new TaskInfoNew(taskId, totalProgress, progress, status, stars);
        info2.setProgress(lightId);
        info2.setGoal(goal);
        info2.setExpireTime(leftTime);

        return info2;
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject root = new JSONObject(str);
            // Throws when data is absent, so such a reply returns 2; on this path parse never
            // receives null.
            JSONObject dataInt = root.getJSONObject("data");
            Result info = parse(dataInt);
            if (info != null) {
                setResultObject(info);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    public static class Result {
        /**
         * Stays null, not empty, when the reply lacks task_list, so callers must check before
         * iterating; watchLiveList behaves the same way.
         */
        public ArrayList<TaskInfoNew> taskList;
        public ArrayList<TaskInfoNew> watchLiveList;
        public int taskLightNumber;
    }

    public final Result parse(JSONObject dataInt) {
        if (dataInt == null) {
            return null;
        }
        Result info = new Result();
        // For example, a task_list of three entries where one has type 4 and one is not an object
        // yields a list of one.
        JSONArray taskArray = dataInt.optJSONArray("task_list");
        if (taskArray != null) {
            info.taskList = new ArrayList<>();
            for (int i = 0; i < taskArray.length(); i++) {
                TaskInfoNew taskInfo = parseTaskInfo(taskArray.optJSONObject(i));
                // type 4 tasks are left out of the task list
                if (taskInfo != null && taskInfo.getType() != 4) {
                    info.taskList.add(taskInfo);
                }
            }
        }

        // Unlike task_list, no type filter applies here, and every parsed entry is kept.
        JSONArray array2 = dataInt.optJSONArray("watch_live_list");
        if (array2 != null) {
            info.watchLiveList = new ArrayList<>();
            for (int i = 0; i < array2.length(); i++) {
                TaskInfoNew taskInfo = parseTaskInfo(array2.optJSONObject(i));
                if (taskInfo != null) {
                    info.watchLiveList.add(taskInfo);
                }
            }
        }

        // Read from the data object itself, separate from each task's own task_light_number.
        info.taskLightNumber = dataInt.optInt("task_light_number");

        return info;
    }

}
