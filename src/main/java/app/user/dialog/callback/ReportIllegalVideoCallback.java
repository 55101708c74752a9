package app.user.dialog.callback;

import android.widget.Toast;

import com.app.livesdk.R;
import com.app.user.dialog.AnchorCardReportManager;

import app.live.config.ToastUtils;
import app.net.callback.ResultCallback;

/**
 * The report request's answer: on success the "report sent" toast shows on the main thread and a
 * bad-broadcast report for the room follows with the same reason.
 */
public class ReportIllegalVideoCallback implements ResultCallback {
    public final AnchorCardReportManager manager;
    public final String reason;

    public ReportIllegalVideoCallback(AnchorCardReportManager manager, String reason) {
        this.manager = manager;
        this.reason = reason;
    }

    @Override
    public void onResult(int code, Object obj) {
        if (code != 1) {
            return;
        }
        manager.mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastFromRes(manager.mContext, R.string.report_submit, Toast.LENGTH_SHORT);
            }
        });
        manager.reportBadBroadcast(reason);
    }
}
