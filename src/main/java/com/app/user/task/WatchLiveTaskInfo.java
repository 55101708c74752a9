/*
 * Task data that also carries a list of watch tasks, each a TaskInfoNew; the constructor stores
 * the list reference as given.
 */
package com.app.user.task;

import java.util.ArrayList;

public class WatchLiveTaskInfo extends TaskInfoNew {
    public ArrayList<TaskInfoNew> getWatchTasks() {
        return watchTasks;
    }

    public ArrayList<TaskInfoNew> watchTasks;

    public WatchLiveTaskInfo(int type, int rewardAmount, int rewardType, int status, int sortIndex, ArrayList<TaskInfoNew> watchTasks) {
        super(type, rewardAmount, rewardType, status, sortIndex);
        this.watchTasks = watchTasks;

    }
}
