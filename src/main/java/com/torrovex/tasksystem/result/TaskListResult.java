/*
 * Deserializes a task-list response with Gson into a status, a message and a list of task entries,
 * and reports success when the status is 200.
 */
package com.torrovex.tasksystem.result;

import com.google.gson.Gson;

import java.util.ArrayList;

public class TaskListResult {

    private int status;
    private String msg;
    public String sOriginData;
    public ArrayList<Data> data;

    /**
     * Returns null when Gson throws on malformed JSON, so callers must check for null before
     * calling isSuccess.
     */
    public static TaskListResult parse(String taskListResultStr){
        TaskListResult result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(taskListResultStr, TaskListResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccess(){
        return status == 200;
    }

    /**
     * Status 1 is not 200, so isSuccess returns false after this call.
     */
    public void setError(){
        status = 1;
    }

    public class Data{
        public String id;
        public String title;
        public String icon;
        public String desc;
        public String task;
        public String gold;
        public String addgold;
        public String status;
        public String loop;
        public String order;
        public String pace;
        public int pacecount;
        public int loopcount;
        public int type;

    }
}
