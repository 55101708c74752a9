package app.user.dialog.callback;

import com.app.user.dialog.AnchorCardReportManager;

import app.net.callback.ResultCallback;

/**
 * The report dialog's answer: a chosen reason (code 1, the reason text) is sent as a report on
 * the manager's user.
 */
public class ReportDialogCallback implements ResultCallback {
    public final AnchorCardReportManager manager;

    public ReportDialogCallback(AnchorCardReportManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code == 1 && obj != null) {
            manager.reportIllegalVideo(obj);
        }
    }
}
