/*
 * Stores task rows in the forbidDB database and looks them up by tid. If opening the database
 * fails in the constructor, the DAO stays null and each method falls back: lookups return an empty
 * list, saving returns 0 and deleting does nothing. Every access method synchronizes on the
 * manager.
 */
package app.db;

import android.content.Context;

import com.torrovex.db.auto_genx.TaskList;
import com.torrovex.db.auto_genx.TaskListDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class TaskListManager extends DbManagerBase{
	public TaskListDao taskListDao;
	public TaskListManager(Context context) {
		super(context);
		try {
			open("forbidDB");
			taskListDao = daoSession.getTaskListDao();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Returns a list of all rows whose Tid equals mTid, found by a filter rather than by a key
	 * fetch.
	 */
	public synchronized List<TaskList> findTasks(String mTid) {
		if (taskListDao == null) {
			return new ArrayList<TaskList>();
		}
		final WhereCondition mTidCondition = TaskListDao.Properties.Tid.eq(mTid);
		final QueryBuilder<TaskList> queryBuilder = taskListDao.queryBuilder();
		queryBuilder.where(mTidCondition);
		return queryBuilder.list();
	}

	/**
	 * insertOrReplace overwrites a row that has the same primary key instead of failing. The
	 * method returns 0 when the DAO is missing.
	 */
	public synchronized long saveTask(TaskList taskList){
		long id = 0;
		if (taskListDao != null) {
			id = taskListDao.insertOrReplace(taskList);
		}
		return id;
	}

	public synchronized ArrayList<TaskList> getAllTasks(){
		if (taskListDao == null) {
			return new ArrayList<TaskList>();
		}
		// Copied: greenDAO answers an empty table with Collections.EMPTY_LIST, which is no ArrayList.
		return new ArrayList<TaskList>(taskListDao.queryBuilder().list());
	}

	// removes the stored entries with the same tid, then saves the given task
	public synchronized void deleteTask(TaskList taskList){
		if (taskListDao != null) {
			final WhereCondition mTidCondition = TaskListDao.Properties.Tid.eq(taskList.getTid());
			final QueryBuilder<TaskList> queryBuilder = taskListDao.queryBuilder();
			queryBuilder.where(mTidCondition);
			queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
			saveTask(taskList);
		}
	}

}
