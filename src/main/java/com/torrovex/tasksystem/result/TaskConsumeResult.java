package com.torrovex.tasksystem.result;

import com.google.gson.Gson;

/**
 * The server's answer to consuming a task (its reward), with the task id and the hashcode of the
 * requester, which the caller sets so that subscribers can match the result to their request.
 */
public class TaskConsumeResult {

    public int status;
    public String msg;
    public Data data;
    public String tid;
    public int hashcode;

    /**
     * Returns null when Gson rejects the text (and for null or empty input).
     */
    public static TaskConsumeResult parse(String consumeResultStr) {
        TaskConsumeResult result = null;
        try {
            result = new Gson().fromJson(consumeResultStr, TaskConsumeResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only status 200 counts as success.
     */
    public boolean isSuccess() {
        return status == 200;
    }

    /**
     * Forces isSuccess() to false.
     */
    public void setError() {
        status = 1;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }

    public static class Data {
        public int gold;
    }
}
