/*
 * Fetches the task list from the NewTask getlist endpoint with no query parameters and turns the
 * reply's data object into a TaskList2. Task entries and watch-live entries both go through
 * parseTask, which maps each JSON entry to a CheckInItem. Tasks whose getLeft() is 4 are dropped,
 * while watch-live entries are all kept. onRawResultContent returns 1 when a result was set and 2
 * for empty text, bad JSON or a missing data object.
 */
package app.newtask.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.checkin.popup.CheckInItem;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskListRequest extends SessionManager.BaseSessionHttpMsg {

    /**
     * A list stays null when its array is absent from the reply, while an empty array gives an
     * empty list.
     */
    public static class TaskList2 {
        public ArrayList<CheckInItem> tasks;
        public int taskLightNumber;
        public ArrayList<CheckInItem> watchLiveList;
    }

    public TaskListRequest(String s, ResultCallback indentify) {
        super(false);
        setCallback(indentify);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/NewTask/getlist";
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return new HashMap<>();
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            TaskList2 taskList = parseTaskList(jSONObject.getJSONObject("data"));
            if (taskList == null) {
                return 2;
            }
            setResultObject(taskList);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public final TaskList2 parseTaskList(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        TaskList2 result = new TaskList2();
        JSONArray taskListArray = jSONObject.optJSONArray("task_list");
        if (taskListArray != null) {
            result.tasks = new ArrayList<>();
            // Entries that are not objects come back null from optJSONObject, so parseTask returns
            // null and they are skipped. With three tasks of which one has getLeft() 4, the list
            // ends with two.
            for (int i = 0; i < taskListArray.length(); i++) {
                CheckInItem task = parseTask(taskListArray.optJSONObject(i));
                if (task != null && task.getLeft() != 4) {
                    result.tasks.add(task);
                }
            }
        }
        JSONArray watchLiveArray = jSONObject.optJSONArray("watch_live_list");
        if (watchLiveArray != null) {
            result.watchLiveList = new ArrayList<>();
            for (int i2 = 0; i2 < watchLiveArray.length(); i2++) {
                CheckInItem liveList = parseTask(watchLiveArray.optJSONObject(i2));
                if (liveList != null) {
                    result.watchLiveList.add(liveList);
                }
            }
        }
        result.taskLightNumber = jSONObject.optInt("task_light_number");
        return result;
    }

    /**
     * Missing fields read as 0. The constructor takes done before status, which is not the order
     * they are read in.
     */
    public final CheckInItem parseTask(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        int taskId = jSONObject.optInt("task_id");
        int total = jSONObject.optInt("task_total_number");
        int status = jSONObject.optInt("task_status");
        int done = jSONObject.optInt("task_done_number");
        int light = jSONObject.optInt("task_light_number");
        int type = jSONObject.optInt("light_id");
        int count = jSONObject.optInt("star_number");
        long second = jSONObject.optLong("second_number");
        CheckInItem task = new CheckInItem(taskId, total, done, status, light);
        // light_id is stored as the item's type, star_number as its count and second_number as its
        // time.
        task.setType(type);
        task.setCount(count);
        task.setTime(second);
        return task;
    }
}
