/*
 * Handles one report result on the main thread. It drops the result if the pad is gone or the
 * round has changed since the send. Otherwise it logs the sent positions and clears reporting,
 * then applies the result code. It then clears the queue if reporting is now off, or hands the
 * payload to the subclass as success or failure and starts the next send.
 */
package doodle.report;

import app.evnovik.request2.EvnoVikUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报结果后的回调逻辑
 */
public class ReportResultTask implements Runnable {

    public final int resultCode;
    public final Object resultObj;
    public final ReportCallback callback;

    public ReportResultTask(ReportCallback callback,
                            int resultCode,
                            Object resultObj) {
        this.callback = callback;
        this.resultCode = resultCode;
        this.resultObj = resultObj;
    }

    @Override
    public void run() {
        // Returns before reporting is cleared.
        if (!callback.reporter.isDoodlePadAlive()) {
            return;
        }
        if (callback.reportRound != callback.reporter.reportRound) { // 已 reset，忽略上一轮的结果
            return;
        }
        StringBuilder sb = new StringBuilder();
        try {
            // Gathers positions for the log; positions 3 and 4 give "3,4,".
            JSONArray array = new JSONArray(callback.reportJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.optJSONObject(i);
                int position = itemObj.optInt("doodle_position");
                sb.append(position).append(",");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callback.reporter.log(
                callback.reporter.getTag() +
                        ", reportData end result = " + resultCode +
                        "， objParam = " + resultObj +
                        ", position=" + sb.toString().trim()
        );
        if (EvnoVikUtil.isDebugMode()) {
            EvnoVikUtil.showToast("sync=" + callback.reporter.getReportType() + ", report result=" + resultCode + ", position=" + sb.toString().trim());
        }
        // Cleared before checkNextReport below, which would otherwise return at once.
        callback.reporter.reporting = false;
        // A 2442 here makes getCanReport2 false, so the next branch clears the queue.
        callback.reporter.onResultCode(resultCode);

        if (!callback.reporter.getCanReport2()) {
            callback.reporter.log(
                    callback.reporter.getTag() +
                            ", reportData OK, but current step invalid"
            );
            callback.reporter.clearReportQueue();
            return;
        }
        // Only code 1 counts as success; any other code restores the payload through
        // onReportFailed.
        if (resultCode != 1) {
            callback.reporter.log(
                    callback.reporter.getTag() +
                            ", reportData failed, code = " + resultCode
            );
            callback.reporter.onReportFailed(callback.reportJson);
        } else {
            callback.reporter.onReportSuccess(callback.reportJson);
        }
        // Runs after a failure too, so restored items go out again once the 500 ms spacing allows.
        callback.reporter.checkNextReport();
    }
}
