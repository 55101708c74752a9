/*
 * Tracks the last five batch outcomes and decides whether message batching may run. markResult
 * records each outcome and, on sampled calls, reports whether two or more recent outcomes failed.
 * When a failure leaves at least two failures in the window, it stores a fail flag and a timestamp
 * through ServiceConfigManager. canBatch reads that flag, blocks batching for an hour after it was
 * set, and clears it once the hour has passed. Recording is synchronized on this object; canBatch
 * is not.
 */
package com.cmcm.live.utils.http

import android.util.Log
import com.app.common.runtime.ApplicationDelegate
import com.app.crash.ServiceConfigManager
import com.app.util.CloudConfigDefine
import com.app.util.RandomUtil
import java.util.LinkedList

object BatchCheckMgr {
    /**
     * Sliding window with the oldest outcome at the head; markResult trims it to
     * MAX_RECENT_RESULT.
     */
    private val recentResults = LinkedList<Boolean>()
    private const val MAX_RECENT_RESULT = 5

    // 上报 batch 检查结果时的抽样参数
    private const val batchCheckTime = 10
    private const val CLOSING_MAX_LIMIT = 2

    @JvmStatic
    fun markBatchStatus(resposeCode:Int, status: Int) {
        log("markBatchStatus resposeCode: ${resposeCode} status: ${status}")
        // Success needs both a code below 400 and a status of 200; for example, code 200 with
        // status 500 counts as a failure.
        if(resposeCode < 400 && status == 200) {
            markResult(true)
        } else {
            markResult(false)
        }
    }

    @JvmStatic
    fun markBatchResponseCode(resposeCode:Int) {
        log("markBatchStatus resposeCode: ${resposeCode}")
        markResult(resposeCode < 400)
    }

    @JvmStatic
    fun markResult(result: Boolean) {
        synchronized(this) {
            log("markResult: " + result)
            recentResults.add(result)
            // Evicting from the head keeps only the newest five, so a sixth add drops the first
            // one.
            while(recentResults.size > MAX_RECENT_RESULT) {
                recentResults.poll()
            }

            // Sampling decides only whether this call reports; the window and the flag are updated
            // either way.
            if (RandomUtil.rollChanceOrDefault(batchCheckTime)) {
                var autoclose = recentResults.filter { !it }.size >= CLOSING_MAX_LIMIT
                val map = HashMap<String, String>()
                map["auto_close"] = autoclose.toString()
                ApplicationDelegate.getCommonInfo().report("kewl_http_batch_check", map, false, true, false)
            }

            //最近结果中至少两次分批失败时，暂停分批
            if (!result && !ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isCheckHasBatchCheckFail()) {
                val batchResultFail = recentResults.filter { !it }.size >= CLOSING_MAX_LIMIT
                log("markResult batchResultFail: ${batchResultFail}")
                if (batchResultFail) {
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setCheckHasBatchCheckFail(true)
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setCheckLastBatchCheckTime(System.currentTimeMillis())
                }
            }
        }
    }

    @JvmStatic
    fun canBatch(): Boolean {
        // With the cloud switch off, batching is always allowed, and the stored flag is neither
        // read nor cleared.
        if (!CloudConfigDefine.isMsgBatchCheckEnabled()) {
            return true
        }

        var canBatch = true
        //分批失败
        if (ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).isCheckHasBatchCheckFail()) {
            val lastBatchFailTime = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getCheckLastBatchCheckTime()
            val current = System.currentTimeMillis()
            // Example: with the flag set at time t, a call at t + 3,600,001 ms clears it and
            // allows batching, while a call at t + 3,600,000 still blocks.
            if (current - lastBatchFailTime > 3600*1000L) {
                ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setCheckHasBatchCheckFail(false)
            } else {
                canBatch = false
            }
        }

        return canBatch
    }

    fun log(msg: String) {
        Log.d("batch-check", msg)
    }
}
