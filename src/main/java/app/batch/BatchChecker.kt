/*
 * Tracks whether recent batched HTTP requests succeeded and decides whether batching is allowed.
 * Callers report each response through markResponseCode or markResponseStatus, which reduce it to
 * a boolean for markResult. markResult keeps the last five outcomes in recentResults under a lock.
 * When a failure leaves two or more failures in that window, it stores a fail flag and timestamp
 * in ServiceConfigManager. isBatchAllowed reads the stored flag and refuses batching for an hour
 * after the timestamp, then clears the flag.
 */
package app.batch

import com.app.common.runtime.ApplicationDelegate
import com.app.crash.ServiceConfigManager
import com.app.util.CloudConfigDefine
import com.app.util.RandomUtil
import java.util.LinkedList

object BatchChecker {
    // The last five batch results, oldest first
    @JvmField
    val recentResults = LinkedList<Boolean>()

    @JvmStatic
    fun isBatchAllowed(): Boolean {
        // With the cloud switch closed, batching is allowed whatever the stored fail flag says.
        if (!CloudConfigDefine.isBatchCheckSwitchOpen()) return true
        var allow = true
        if (ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).hasBatchCheckFail) {
            val lastBad = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).lastBatchCheckTime
            val now = System.currentTimeMillis()
            // Batching stays off for one hour after it was switched off
            if (now - lastBad > 60L * 60L * 1000) {
                ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setHasBatchCheckFail(false)
            } else {
                allow = false
            }
        }
        return allow
    }

    @JvmStatic
    fun markResponseCode(responseCode: Int) {
        log("markBatchStatus resposeCode: $responseCode")
        // Any code below 400 counts as success, including 3xx.
        markResult(responseCode < 400)
    }

    @JvmStatic
    fun markResponseStatus(responseCode: Int, status: Int) {
        log("markBatchStatus resposeCode: $responseCode status: $status")
        // Both conditions must hold, so HTTP 200 with a body status of 500 is recorded as a
        // failure.
        if (responseCode < 400 && status == 200) {
            markResult(true)
        } else {
            markResult(false)
        }
    }

    @JvmStatic
    fun markResult(batchResult: Boolean) {
        // The lock on the object guards recentResults, since LinkedList is not synchronized by
        // itself.
        synchronized(this) {
            log("markResult: $batchResult")
            recentResults.add(batchResult)
            while (recentResults.size > 5) {
                // poll removes the head, which is the oldest result, so the window never exceeds
                // five entries.
                recentResults.poll()
            }
            // This runs only when RandomUtil.probabilitySwitch(10) returns true. It reports
            // whether two or more of the last five results failed.
            if (RandomUtil.probabilitySwitch(10)) {
                val failedResults = ArrayList<Boolean>()
                for (result in recentResults) {
                    if (!result) {
                        failedResults.add(result)
                    }
                }
                val autoClose = failedResults.size >= 2
                val map = HashMap<String, String>()
                map["auto_close"] = autoClose.toString()
                ApplicationDelegate.getCommonInfo().reportData("kewl_http_batch_check", map, false, true, false)
            }
            if (!batchResult) {
                // The flag is set only when it is not already set, so further failures during the
                // blocked hour don't push the timestamp forward. For example,
                // [true,false,true,true,false] has two failures, so the flag is set.
                if (!ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).hasBatchCheckFail) {
                    val failedResults = ArrayList<Boolean>()
                    for (result in recentResults) {
                        if (!result) {
                            failedResults.add(result)
                        }
                    }
                    val batchResultFail = failedResults.size >= 2
                    log("markResult batchResultFail: $batchResultFail")
                    if (batchResultFail) {
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setHasBatchCheckFail(true)
                        // isBatchAllowed measures the one-hour block from this timestamp.
                        ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication()).setLastBatchCheckTime(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    fun log(log: String) {
        // Logging is disabled
    }
}
