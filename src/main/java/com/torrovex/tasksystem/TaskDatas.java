/*
 * Holds the current task list as TaskData entries converted from a parsed TaskListResult, plus
 * numeric codes for the task kinds. setData builds a new list and swaps it in as a whole. The
 * volatile field lets readers on other threads see the new list without locking.
 */
package com.torrovex.tasksystem;

import com.torrovex.tasksystem.result.TaskListResult;

import java.util.ArrayList;

public class TaskDatas {

    /**
     * Task type codes. DEF_SHARE's value 6 matches the "6" id that TaskRequestManager checks for
     * the share reward.
     */
    public static final int DEF_ARRIVED_APPLICATION = 1;

    public static final int DEF_CREATE_LIVE_CAST = 2;

    public static final int DEF_UPLOAD_ICON = 3;

    public static final int DEF_WATCH_LIVE_BROADCAST = 4;

    public static final int DEF_SEND_GIFT_TO_BRAODER = 5;

    public static final int DEF_SHARE = 6;

    public volatile ArrayList<TaskData> dataList = null;

    /**
     * Returns the live list reference, not a copy. A later setData replaces the field but leaves
     * any list already handed out unchanged.
     */
    public ArrayList<TaskData> getDataList() {
        return dataList;
    }

    public TaskDatas() {
        dataList = new ArrayList<TaskData>();
    }

    /**
     * A null result or null data leaves the current list untouched; otherwise a new list is built
     * and replaces the current one. If a ClassCastException occurs mid-loop, the entries added before it are kept,
     * so the list can be partial.
     */
    public void setData(TaskListResult result) {
        if (result == null || result.data == null) {
            return;
        }
        ArrayList<TaskData> newList = new ArrayList<TaskData>();
        try {
            for (TaskListResult.Data dtat : result.data) {
                newList.add(new TaskData(dtat.id, dtat.title, dtat.desc, dtat.icon, dtat.gold, dtat.pace, dtat.loop
                        , dtat.addgold, dtat.status, dtat.order, dtat.type, dtat.task, dtat.pacecount));
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        // The swap happens once, after the loop, so readers see either the old list or the new
        // one, never a list still being filled.
        dataList = newList;
    }

    public static class TaskData {

        public String id;
        public String title;
        public String desc;
        public String icon;
        public String gold;
        public String pace;
        public String loop;
        public String addgold;
        public String status;
        public String order;
        /**
         * type and paceCount are ints, while every other field keeps the string form from the
         * response.
         */
        public int type;
        public String task;
        public int paceCount;

        public TaskData(String id, String title, String desc, String icon, String gold, String pace,
                        String loop, String addgold, String status, String order, int type, String task,
                        int paceCount) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.gold = gold;
            this.pace = pace;
            this.loop = loop;
            this.addgold = addgold;
            this.status = status;
            this.order = order;
            this.type = type;
            this.task = task;
            this.paceCount = paceCount;
        }
    }

}
