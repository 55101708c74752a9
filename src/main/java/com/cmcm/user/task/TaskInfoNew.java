/*
 * Holds one task's data: type, target count, current progress, reward amount and type, status,
 * completed count and a timestamp. The five-argument constructor fills the first five fields, and
 * status, completed count and timestamp are set through setters.
 */
package com.cmcm.user.task;

/**
 * 任务信息
 */
public class TaskInfoNew {
    public int taskType;
    public int targetCount;
    public int currentProgress;
    public int rewardCount;
    public int rewardType;
    public int status;
    public int completedCount;
    public long timestamp;

    /**
     * Leaves every field at 0.
     */
    public TaskInfoNew() {

    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCompletedCount(int completedCount) {
        this.completedCount = completedCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public int getCompletedCount() {
        return completedCount;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getTargetCount() {
        return targetCount;
    }

    /**
     * status, completedCount and timestamp stay 0 until their setters run.
     */
    public TaskInfoNew(int taskType, int targetCount, int currentProgress, int rewardCount, int rewardType) {
        this.taskType = taskType;
        this.targetCount = targetCount;
        this.currentProgress = currentProgress;
        this.rewardCount = rewardCount;
        this.rewardType = rewardType;
    }

}
