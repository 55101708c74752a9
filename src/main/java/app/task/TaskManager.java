/*
 * Keeps the task list used by the app, which comes from two sources. One is a cache file in the
 * app's files directory, read on a background thread when the object is built. The other is server
 * results passed to onTaskListResult. Both paths replace TaskStore contents while holding the
 * store's lock, and webDataLoaded lets a server result win over a cache read that finishes later.
 * Gift-broadcast checks read per-task counters from the database, and network calls go through
 * TaskRequester only for a logged-in user.
 */
package app.task;

import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.tasksystem.result.TaskListResult;
import com.torrovex.video.chat.request.result.AccessTokenResult;

import app.context.AppState;
import app.core.base.file.FileUtils;
import app.common.thread.AppExecutors;
import app.user.session.UserSession;
import app.db.DbProvider;
import app.chatroom.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskManager {

    public TaskStore store = new TaskStore();

    /**
     * Lazily created by getInstance; volatile lets the unlocked null check see a fully constructed
     * object.
     */
    public static volatile TaskManager instance;
    /**
     * Set only in onTaskListResult and read in loadCache, both under the store lock; once true,
     * cached data can no longer replace the list.
     */
    private boolean webDataLoaded;

    public TaskManager() {
        loadCache();
    }

    public ArrayList<TaskStore.TaskItem> getTasks() {
        return store.getTasks();
    }

    public static TaskManager getInstance() {
        if (instance == null) {
            synchronized ("TaskManager") {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;
    }

    public String getTaskConfigPath() {
        File dir = AppState.getApplication().getFilesDir();
        if (dir != null) {
            return dir.getAbsolutePath() + File.separatorChar + "task_config";
        }
        return null;
    }

    public void loadCache() {
        AppExecutors.startNamedThread(new Runnable() {
            public void run() {
                if (FileUtils.exists(getTaskConfigPath())) {
                    String sOriginData = FileUtils.read(getTaskConfigPath());
                    TaskListResult result = TaskListResult.parse(sOriginData);
                    if(result != null) {
                        AccessTokenResult.checkToken(result.getStatus());
                    }
                    // A null parse still reaches update, which leaves the list unchanged for a
                    // null result.
                    synchronized (store) {
                        // Skips the cache when a server result has already been applied, since the
                        // file may hold an older list.
                        if (!webDataLoaded) {
                            store.update(result);
                        }
                    }
                }
            }
        }, "Task_initdata");
    }

    public boolean isGiftBroadcastEnabled() {
        List<TaskList> tasks = DbProvider.getTaskListManager().findTasks("2");
        // False only when a row for task id 2 exists and its param1 is 0 or less; no row means
        // enabled. For example param1 3 gives true, param1 0 gives false.
        boolean b = (tasks != null && tasks.size() > 0 && tasks.get(0).getParam1() <= 0) ? false : true;
        TaskLogger.log("is gift 2 braodcast:=" + b);
        return b;
    }

    public boolean isGiftBroadcastEnabledFor(int giftId) {
        // id 6 is always enabled
        if (giftId == 6) {
            return true;
        }
        List<TaskList> tasks = DbProvider.getTaskListManager().findTasks("" + giftId);
        boolean b = (tasks != null && tasks.size() > 0 && tasks.get(0).getParam1() <= 0) ? false : true;
        TaskLogger.log("is gift 2 braodcast:=" + b);
        return b;
    }

    public void onTaskListResult(TaskListResult result) {
        DebugLog.log("Chatroomactivity::onEventMainThread::ChatListResult");
        // A failed result returns before webDataLoaded is set, so the cached list can still be
        // applied afterwards.
        if (!result.isSuccess()) {
            return;
        }

        synchronized (store) {
            webDataLoaded = true;
            store.update(result);
        }
    }

    public void consumeTask(String tid, int useCount) {
        if (UserSession.getInstance().isLoggedIn()) {
            TaskRequester.getInstance().consumeTask(UserSession.getInstance().getUserId(), tid, useCount, null);
        }
    }

    public void requestTaskList() {
        if (UserSession.getInstance().isLoggedIn()) {
            TaskRequester.getInstance().requestTaskList(UserSession.getInstance().getUserId());
        }
    }

}
