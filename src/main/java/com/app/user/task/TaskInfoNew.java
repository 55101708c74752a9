/*
 * Holds one task's data: its type, reward amount and type, progress toward a goal, expiry time,
 * status and sort index. The five-argument constructor fills type, the reward fields, status and
 * sortIndex, while progress, goal and expireTime stay 0 until their setters are called. All fields
 * are public, so they can also be read and written without the accessors.
 */
package com.app.user.task;

public class TaskInfoNew {

    public TaskInfoNew(){

    }

    public int getProgress() {
        return progress;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getGoal() {
        return goal;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getType() {
        return type;
    }
    public int getStatus(){
        return status;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int type;
    public int rewardAmount;
    public int rewardType;
    public int progress;
    public long expireTime;
    public int goal;
    public int status;

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }


    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * sortIndex has no getter or setter, so it is read and written only as a field.
     */
    public int sortIndex;

    public TaskInfoNew(int type, int rewardAmount, int rewardType, int status, int sortIndex) {
        this.type = type;
        this.rewardAmount = rewardAmount;
        this.rewardType = rewardType;
        this.status = status;
        this.sortIndex = sortIndex;
    }


}
