/*
 * Wraps the task-list DAO with synchronized query, insert and update helpers keyed by tid. The
 * constructor initialises the database named "forbidDB" and then takes the DAO from DBSchema. If
 * that throws, the DAO stays null and each method falls back to an empty list, 0, or doing
 * nothing. update replaces rows by deleting every row with the entity's tid and then inserting or
 * replacing the entity.
 */
package com.torrovex.db;

import android.content.Context;

import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.db.auto_genx.TaskListDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class DBTaskList extends DBBase {

    public TaskListDao taskListDao;

    public DBTaskList(Context context) {
        super(context);
        try {
            // Any exception is only printed, leaving taskListDao null for the rest of this
            // object's life.
            initDatabase("forbidDB");
            taskListDao = DBSchema.taskListDao;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized List<TaskList> getTask(String tid) {
        if (taskListDao == null) {
            return new ArrayList<>();
        }
        WhereCondition conditionTid = TaskListDao.Properties.Tid.eq(tid);
        QueryBuilder<TaskList> qb = taskListDao.queryBuilder();
        qb.where(conditionTid);
        return qb.list();
    }

    public synchronized long insertData(TaskList taskList) {
        if (taskListDao == null) {
            // 0 is returned in place of a row id when no DAO is available.
            return 0;
        }
        return taskListDao.insertOrReplace(taskList);
    }

    public synchronized ArrayList<TaskList> queryItems() {
        if (taskListDao == null) {
            return new ArrayList<TaskList>();
        }
        QueryBuilder<TaskList> qb = taskListDao.queryBuilder();
        // The cast assumes qb.list() returns an ArrayList; any other List type would throw
        // ClassCastException.
        return (ArrayList<TaskList>) qb.list();
    }

    public void removeItem(TaskList taskList) {
        if (taskListDao != null) {
            taskListDao.delete(taskList);
        }
    }

    public synchronized void update(TaskList taskList) {
        if (taskListDao != null) {
            WhereCondition conditionTid = TaskListDao.Properties.Tid.eq(taskList.getTid());
            QueryBuilder<TaskList> qb = taskListDao.queryBuilder();
            qb.where(conditionTid);
            // Runs a bulk SQL delete without detaching entities, so entities with this tid already
            // loaded in the session stay in memory.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            // Calling the synchronized insertData here is allowed because Java monitors are
            // reentrant and this thread already holds the lock.
            insertData(taskList);
        }
    }

}
