package app.task;

import com.torrovex.tasksystem.result.TaskListResult;

import java.util.ArrayList;

public class TaskStore {

    public static class TaskItem {
        public String id;
        public String title;
        public String desc;
        public String icon;
        public String gold;

        public TaskItem(String id, String title, String desc, String icon, String gold, String pace, String loop,
                        String addgold, String status, String order, int type, String task, int pacecount) {
            this.id = id;
            this.title = title;
            this.desc = desc;
            this.icon = icon;
            this.gold = gold;
        }
    }

    public volatile ArrayList<TaskItem> tasks = null;

    public TaskStore() {
        tasks = new ArrayList<>();
    }

    /**
     * Returns the shared list itself. update replaces it with a new list, possibly from the
     * background cache thread, and never changes a list already returned.
     */
    public ArrayList<TaskItem> getTasks() {
        return tasks;
    }

    /**
     * A null result or null data leaves the current list untouched. Otherwise a new list is built
     * and replaces it, so a ClassCastException partway through leaves only the items added before it.
     */
    public void update(TaskListResult result) {
        if (result == null || result.data == null) {
            return;
        }

        ArrayList<TaskItem> newTasks = new ArrayList<>();
        try {
            for (TaskListResult.Data data : result.data) {
                newTasks.add(new TaskItem(data.id, data.title, data.desc, data.icon, data.gold, data.pace, data.loop, data.addgold, data.status, data.order, data.type, data.task, data.pacecount));
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        tasks = newTasks;

        String content = result.sOriginData;
    }

}
