package infoc.server.impl;

import com.app.kinfoc.base.InfocServerControllerBase;
import com.app.livesdk.DefaultInfoCommonImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * Stand-in for the infoc reporting library's server controller (the library isn't had): runs the
 * report tasks one by one on its own thread, and names the report address from the setting
 * "report_url" in the app's preferences "kinfoc_control" (none set: nothing is sent and cached
 * records stay).
 */
public class InfocServerController extends InfocServerControllerBase {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void postTask(Runnable task) {
        executor.execute(task);
    }

    @Override
    public String getReportUrl() {
        return DefaultInfoCommonImpl.sApplication.getSharedPreferences("kinfoc_control", 0)
                .getString("report_url", "");
    }
}
