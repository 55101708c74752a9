package com.torrovex.db;

import com.torrovex.db.auto_genx.TaskListDao;

/**
 * The DAOs of the schema last opened through DBBase.initDatabase.
 */
public class DBSchema {
    public static TaskListDao taskListDao;
}
