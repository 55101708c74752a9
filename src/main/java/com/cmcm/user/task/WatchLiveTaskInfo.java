/*
 * Holds a watch-live task together with its subtasks: the shared task fields go to TaskInfoNew,
 * and the given subtask list is kept by reference and returned unchanged by getSubTasks.
 */
package com.cmcm.user.task;

import java.util.ArrayList;

/**
 * 任务task列表中观看直播的实体，里面包含子任务
 */
public class WatchLiveTaskInfo extends TaskInfoNew {
    /*观看直播中的子任务*/
    public ArrayList<TaskInfoNew> subTasks;

    public WatchLiveTaskInfo(int id, int reward, int goaltype, int goalvalue,
            int taskstatus, ArrayList<TaskInfoNew> subTask) {
        super(id, reward, goaltype, goalvalue, taskstatus);
        subTasks = subTask;
    }

    public ArrayList<TaskInfoNew> getSubTasks() {
        return subTasks;
    }
}
