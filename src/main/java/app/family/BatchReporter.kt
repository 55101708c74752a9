/*
 * Samples batch HTTP outcomes and reports them as kewl_batch_http_total events through AppState's
 * action reporter, tagged with the current account area. Both wrappers feed reportBatch, which
 * drops the call unless RandomUtil.probabilitySwitch(10) passes.
 */
package app.family

import app.context.AppState
import app.user.session.UserSession
import com.app.util.RandomUtil

/**
 * 批量 HTTP 成功率抽样上报 (kewl_batch_http_total)。
 */
class BatchReporter {

    fun reportBatchFailure(queueSize: Int) {
        // A failure report has batch and child counts of zero, so queue_size comes from queueSize
        // alone.
        reportBatch(false, 0, 0, queueSize)
    }

    fun reportBatchSuccess(batchSize: Int, childSuccess: Int, childFailed: Int) {
        // childFailed fills the queueSize slot and so is written as queue_size.
        reportBatch(true, batchSize, childSuccess, childFailed)
    }

    fun reportBatch(success: Boolean, batchSize: Int, childSuccess: Int, queueSize: Int) {
        if (!RandomUtil.probabilitySwitch(10)) {
            return
        }
        // A zero queue size falls back to batchSize; for example queueSize 0 with batchSize 20
        // writes 20.
        val queueSizeValue = if (queueSize == 0) batchSize else queueSize
        val params = HashMap<String, String>()
        params["success"] = success.toString()
        params["queue_size"] = queueSizeValue.toString()
        params["batch_size"] = batchSize.toString()
        params["child_success"] = childSuccess.toString()
        val currentAccount = UserSession.getInstance().getCurrentAccount()
        params["area"] = currentAccount?.area ?: ""
        AppState.getActions().reportData("kewl_batch_http_total", params as Map<String, String>, false, true, false)
    }
}
