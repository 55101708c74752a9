package com.torrovex.db.auto_genx;

/**
 * Entity of the TASK_LIST table: one row per task id (tid, the key), with the task's remaining
 * count in param1 (the server's pacecount, lowered by one per consumed task) and param2 (written
 * as 0 by the task list requests).
 */
public class TaskList {

    public String tid;
    public Long param2;
    public Integer param1;

    public TaskList() {
    }

    public TaskList(String tid) {
        this.tid = tid;
    }

    public TaskList(String tid, Long param2, Integer param1) {
        this.tid = tid;
        this.param2 = param2;
        this.param1 = param1;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public Long getParam2() {
        return param2;
    }

    public void setParam2(Long param2) {
        this.param2 = param2;
    }

    public Integer getParam1() {
        return param1;
    }

    public void setParam1(Integer param1) {
        this.param1 = param1;
    }
}
