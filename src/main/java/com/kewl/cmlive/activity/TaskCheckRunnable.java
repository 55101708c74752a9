package com.kewl.cmlive.activity;

import com.app.live.activity.UpLiveActivity;
import com.torrovex.tasksystem.TaskManager;

/**
 * UpLiveActivity: five minutes into a live: refreshes the task list, so live-time tasks count.
 */
public class TaskCheckRunnable implements Runnable {
    private final UpLiveActivity activity;

    public TaskCheckRunnable(UpLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (UpLiveActivity.accessIsAlive(activity)) {
            TaskManager.getInstance().requestTaskFromWeb();
        }
    }
}
