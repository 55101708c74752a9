/*
 * Hands out one lazily created instance each of the mute, account and task stores, all built from
 * the application context. Every getter checks and creates under the same LOCK, so two threads
 * calling a getter at once cannot build two copies of the same store.
 */
package app.db;

import app.context.AppState;
import app.sns.account.db.SnsAccountDb;

public class DbProvider {

	private static final String LOCK = "dbmanager";

	public static MuteUserManager muteUserManager;
	public static SnsAccountDb persistentStore;
	public static TaskListManager taskListManager;


	public static MuteUserManager getMuteUserManager() {
		synchronized (LOCK) {
			if (muteUserManager == null) {
				muteUserManager = new MuteUserManager(AppState.getApplication().getApplicationContext());
			}
		}
		return muteUserManager;
	}

	public static SnsAccountDb getPersistentStore() {
		synchronized (LOCK) {
			if (persistentStore == null) {
				persistentStore = new SnsAccountDb(AppState.getApplication().getApplicationContext());
			}
		}
		return persistentStore;
	}
	public static TaskListManager getTaskListManager() {
		synchronized (LOCK) {
			if (taskListManager == null) {
				taskListManager = new TaskListManager(AppState.getApplication().getApplicationContext());
			}
		}
		return taskListManager;
	}
}
