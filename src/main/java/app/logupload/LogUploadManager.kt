package app.logupload

import com.app.common.runtime.ApplicationDelegate
import com.app.crash.ServiceConfigManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

object LogUploadManager {
    val uploading = AtomicBoolean(false)

    fun uploadLog() {
        // This early check skips starting a thread while an upload runs. The thread then claims
        // the flag with compareAndSet, so only one of two racing threads uploads.
        if (uploading.get()) {
            log("log is loading!! return")
            return;
        }
        thread(name = "LogUploadManager_uploadLog") {
            if (!uploading.compareAndSet(false, true)) {
                log("log is loading!! return")
                return@thread
            }
            // retryTimes 3 allows up to four attempts, with i = 0, 1, 2, 3.
            var appLogResult = retryUntilSuccess(3, fun(i: Int): Boolean {
                log("uploadAppLog: $i")
                return LogUploadHelper.uploadAppLog()
            })
            // The SDK log is still tried when the app log failed.
            var sdkLogResult = retryUntilSuccess(3, fun(i: Int): Boolean {
                log("uploadSdkLog: $i")
                return LogUploadHelper.uploadSdkLog()
            })
            // The last upload time is stored only when both uploads succeed, so a partial result
            // does not count.
            if (appLogResult && sdkLogResult) {
                val preferences = ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication())
                preferences.lastLogUploadTime = System.currentTimeMillis()
            }
            log("result app:$appLogResult sdk:$sdkLogResult")
            uploading.set(false)
        }
    }

    fun uploadLogFromIm() {
        log("uploadLogFromIm")
        uploadLog()
    }

    // Runs the block until it succeeds, at most retryTimes + 1 times
    private fun retryUntilSuccess(retryTimes: Int, block: (Int) -> Boolean): Boolean {
        var times = 0
        do {
            var result = try {
                block(times)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            if (result) {
                return true
            } else {
                times++
            }
        } while (times <= retryTimes)
        return false
    }

    private fun log(message: String) {
        // Logging is disabled
    }

}
