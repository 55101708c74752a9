/*
 * Lazily creates and hands out one shared instance each of four database helpers, all built from
 * the application context. Every getter and resetDB synchronize on the same string literal, which
 * Java interns, so creating and clearing helpers run one at a time. resetDB only drops the cached
 * references; the next getter call builds a fresh helper, while callers still holding an old
 * reference keep using it.
 */
package com.torrovex.db;

import com.app.common.runtime.ApplicationDelegate;
import com.app.user.account.social.model.db.DBSnsAcManager;

public class DBInstanceController {
    public static MessageDb msgDb = null;
    public static DBTaskList taskListDb = null;
    public static MuteUserDb muteUserDb = null;
    public static DBSnsAcManager snsAcManager = null;

    public static MessageDb getMsgDb() {
        // The literal is interned, so this monitor is the same object for every method here and
        // for any other code that locks on the same string.
        synchronized ("dbmanager") {
            if (msgDb == null) {
                msgDb = new MessageDb(ApplicationDelegate.getApplication().getApplicationContext());
            }
            return msgDb;
        }
    }

    public static MuteUserDb getMuteUserDb() {
        synchronized ("dbmanager") {
            if (muteUserDb == null) {
                muteUserDb = new MuteUserDb(ApplicationDelegate.getApplication().getApplicationContext());
            }
            return muteUserDb;
        }
    }

    public static DBSnsAcManager getSnsAcManager() {
        synchronized ("dbmanager") {
            if (snsAcManager == null) {
                snsAcManager = new DBSnsAcManager(ApplicationDelegate.getApplication().getApplicationContext());
            }
            return snsAcManager;
        }
    }

    public static DBTaskList getTaskListDao() {
        synchronized ("dbmanager") {
            if (taskListDb == null) {
                taskListDb = new DBTaskList(ApplicationDelegate.getApplication().getApplicationContext());
            }
            return taskListDb;
        }
    }

    /**
     * Nothing is closed here; each field is set to null so the matching getter rebuilds it on next
     * use.
     */
    public static void resetDB() {
        synchronized ("dbmanager") {
            msgDb = null;
            taskListDb = null;
            muteUserDb = null;
            snsAcManager = null;
        }
    }
}
