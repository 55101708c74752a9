/*
 * Sends a sampled kewl_batch_http_total event that sums up one batch send. A success report passes
 * the request size and the count that succeeded. A failure report sends zero for both, keeping
 * only the queue size.
 */
package com.app.report

import com.app.common.runtime.ApplicationDelegate
import com.app.user.account.AccountManager
import com.app.util.RandomUtil

/**
 *  上报 kewl_batch_http_total
 */
class BatchHttpReport {
    private fun reportBatch(success: Boolean, batch_size: Int, child_success: Int, queueSize: Int) {
        // Sends only when probabilitySwitch(10) returns true, so not every batch is reported.
        if (!RandomUtil.probabilitySwitch(10)) return
        // If queueSize is 0, queue_size falls back to batch_size. For example,
        // reportBatchSuccess(20, 18, 0) sends queue_size 20, and reportBatchFailure(0) sends 0.
        val stat = hashMapOf(
            "success" to "$success",
            "queue_size" to "${if (queueSize == 0) batch_size else queueSize}",
            "batch_size" to "$batch_size",
            "child_success" to "$child_success",
            "area" to (AccountManager.getInst().accountInfo?.area ?: "")
        )
        ApplicationDelegate.getCommonInfo().reportData("kewl_batch_http_total", stat, false, true, false)
    }


    /**
     * 发送成功
     * batchSize: 请求大小
     * ok：成功数量
     */
    fun reportBatchSuccess(batchSize: Int, ok: Int, queueSize: Int) = reportBatch(true, batchSize, ok, queueSize)

    /**
     * 发送失败
     */
    fun reportBatchFailure(queueSize: Int) = reportBatch(false, 0, 0, queueSize)
}
