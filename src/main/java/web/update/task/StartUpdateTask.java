package web.update.task;

import com.app.webview.WebVersionMgr;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The web update run, queued by startWebUpdate: skipped while one runs or before the update
 * interval has passed. When the remote index has been handled, the update time is recorded and the
 * page requests that waited for the run go on.
 */
public class StartUpdateTask implements Runnable {
    public final WebVersionMgr mgr;

    public StartUpdateTask(WebVersionMgr mgr) {
        this.mgr = mgr;
    }

    @Override
    public void run() {
        if (WebVersionMgr.isUpdatingOf(mgr) || !WebVersionMgr.needsWebUpdateOf(mgr)) {
            return;
        }
        WebVersionMgr.setUpdatingOf(mgr, true);
        WebVersionMgr.fetchIndexAndRunOf(mgr, new Runnable() {
            @Override
            public void run() {
                WebVersionMgr.recordUpdateTimeOf(mgr);
                ArrayList<Runnable> waiting = new ArrayList<Runnable>();
                synchronized (WebVersionMgr.getPendingCallbacksOf(mgr)) {
                    WebVersionMgr.setUpdatingOf(mgr, false);
                    for (ArrayList<Runnable> list : WebVersionMgr.getPendingCallbacksOf(mgr).values()) {
                        waiting.addAll(list);
                    }
                    WebVersionMgr.getPendingCallbacksOf(mgr).clear();
                }
                ExecutorService pool = WebVersionMgr.getThreadPoolOf(mgr);
                for (Runnable r : waiting) {
                    pool.execute(r);
                }
            }
        });
    }
}
