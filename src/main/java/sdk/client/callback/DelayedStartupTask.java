package sdk.client.callback;

import com.app.livesdk.CalvaTraClient;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * CalvaTraClient.initSdk's task 500 ms after start: the active report; a failure is logged.
 */
public class DelayedStartupTask implements Runnable {

    private final CalvaTraClient client;

    public DelayedStartupTask(CalvaTraClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        try {
            client.reportMainActive();
        } catch (Exception e) {
            LogHelper.d("AccountReportUtil", "AccountReportUtil reportAliveForMatch error:");
            e.printStackTrace();
        }
    }
}
