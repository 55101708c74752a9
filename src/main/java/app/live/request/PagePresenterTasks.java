/*
 * Holds Runnables keyed by task id and runs them according to login state. initOnce always runs
 * the account task and adds the base task when logged in. reInitAfterSwitchAccount runs only the
 * base task, and only when logged in. Tasks must be registered before these calls, because runTask
 * silently skips an id that has no Runnable.
 */
package app.live.request;

import android.util.SparseArray;

import com.ralviria.recordlib.service.util.LogHelper;

import app.user.session.UserSession;

public class PagePresenterTasks {
    public static int taskBase = 1; //登录后才运行的task
    public static int taskAccount = 2; //无论是否登录都运行的task
    public static int taskVisitor = 3;
    public static int taskExtra = 4;

    public SparseArray<Runnable> tasks = new SparseArray<>();

    public Runnable getTask(int taskId) {
        return tasks.get(taskId);
    }

    public void initOnce() {
        boolean isAccountLogIn = isAccountLoggedIn();
        LogHelper.d("InitPresenter", "initOnce isAccountLogIn = " + isAccountLogIn + ", isVisitorMode = " + isVisitorMode());
        //无论visitor模式还是登录模式
        runTask(taskAccount);

        if (isAccountLogIn) {
            runTask(taskBase);
        }
    }

    public final boolean isAccountLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    public final boolean isVisitorMode() {
        // Reports UserSession.isMemberValid(); in this class it is used only in log output.
        return UserSession.getInstance().isMemberValid();
    }

    public void registerTask(int taskId, Runnable runnable) {
        // Registering the same id again replaces the earlier Runnable.
        tasks.put(taskId, runnable);
    }

    public void reInitAfterSwitchAccount() {
        boolean isAccountLogIn = isAccountLoggedIn();
        LogHelper.d("InitPresenter", "reInitAfterSwitchAccount isAccountLogIn = " + isAccountLogIn + ", isVisitorMode = " + isVisitorMode());
        if (!isAccountLogIn) {
            return;
        }

        runTask(taskBase);
    }

    public void runTask(int taskId) {
        Runnable runnable = getTask(taskId);
        if (runnable != null) {
            runnable.run();
        }
    }
}
