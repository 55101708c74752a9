/*
 * Owns the in-memory task list and decides whether a task still needs doing. Construction starts a
 * background thread that loads the cached task_config file into the list. A later successful web
 * reply passed to onDataComing replaces that list. The webDataLoaded flag, read and written under
 * the taskDatas lock, stops a slow file load from overwriting newer web data. Task completion
 * counts come from the TaskList database table, not from the in-memory list.
 */
package com.torrovex.tasksystem;

import app.core.base.file.FileUtils;
import com.app.common.runtime.ApplicationDelegate;
import com.app.user.account.AccountManager;
import com.torrovex.db.DBInstanceController;
import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.lvvideo.chat.request.result.AccessTokenResult;
import com.torrovex.tasksystem.result.TaskListResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskManager {

    public static volatile TaskManager instance;
    public TaskDatas taskDatas = new TaskDatas();
    private boolean webDataLoaded;

    public static TaskManager getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field yields one instance, and its
            // construction starts the file load at once.
            synchronized ("TaskManager") {
                if (instance == null) {
                    instance = new TaskManager();
                }
            }
        }
        return instance;

    }

    public ArrayList<TaskDatas.TaskData> getDataList() {
        return this.taskDatas.getDataList();
    }
    public TaskManager() {
        initData();
    }


    public void seriaLizeData(String result) {
    }


    /**
     * Returns null when the files directory is unavailable; otherwise it returns the files
     * directory path followed by "task_config".
     */
    public String getPath() {
        File file = ApplicationDelegate.getApplication().getFilesDir();
        if (file != null) {
            return file.getAbsolutePath() + File.separatorChar + "task_config";
        }
        return null;
    }

    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is read only when it exists, so with no file the list stays empty until
                // web data arrives.
                if (FileUtils.exists(getPath())) {
                    String content = FileUtils.read(getPath());
                    TaskListResult result = TaskListResult.parse(content);
                    if (result != null) {
                        AccessTokenResult.checkToken(result.getStatus());
                    }
                    // If web data arrived first, the cached result is dropped. A null parse result
                    // is ignored by setData.
                    synchronized (taskDatas) {
                        if (!webDataLoaded) {
                            taskDatas.setData(result);
                        }
                    }
                }
            }
        }, "Task_initdata").start();
    }

    public void onDataComing(TaskListResult result) {
        // A result that is not a success is ignored, leaving both the current list and
        // webDataLoaded unchanged.
        if (result.isSuccess()) {
            synchronized (this.taskDatas) {
                webDataLoaded = true;
                this.taskDatas.setData(result);
            }
        }
    }

    public void requestTaskFromWeb() {
        if (!AccountManager.getInst().isAccountLogIn()) {
            return;
        }
        TaskRequestManager.getInstance().getTaskList(AccountManager.getInst().getCurrentUserId());
    }

    public void requestTaskConsumed(String id, int hash) {
        if (!AccountManager.getInst().isAccountLogIn()) {
            return;
        }
        TaskRequestManager.getInstance().getTaskConsumed(AccountManager.getInst().getCurrentUserId(), id, hash, null);
    }

    public boolean isGifts2Broadcaster() {
        // Applies the same rule as isNeedDoTheTask to the row with id "2".
        List<TaskList> taskLists = DBInstanceController.getTaskListDao().getTask("2");
        if (taskLists == null || taskLists.size() <= 0) {
            return true;
        }
        TaskList list = taskLists.get(0);
        if (list.getParam1().intValue() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Share tasks always count as needed. For other tasks, no local row or a param1 above zero
     * returns true. TaskRequestManager lowers param1 by one after each successful consume: a row
     * at 1 returns true, is consumed once, and then returns false.
     */
    public boolean isNeedDoTheTask(int taskType) {
        if (taskType == TaskDatas.DEF_SHARE) {
            return true;
        }
        List<TaskList> taskLists = DBInstanceController.getTaskListDao().getTask(String.valueOf(taskType));
        if (taskLists == null || taskLists.size() <= 0) {
            //本地没有为空
            return true;
        }
        TaskList list = taskLists.get(0);
        if (list.getParam1().intValue() > 0) {
            return true;
        }
        return false;
    }
}
