/*
 * Runs an on-screen check of the app's hosts and then lets the user upload the log. onCreate
 * disables the button and calls fetchCheckList, which gets a host list from HostCheckModule, or
 * from HostCheckManager if that fails. startCheckList filters the list on a worker thread, and
 * checkHosts sends each entry through HostCheckManager, with checkHost doing one probe. Every step
 * writes through log into the shared logBuilder, while checkState keeps the worst failure seen,
 * which uploadLog reports.
 */
package com.app.http.check

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.hostcheck.HostCheckConfig
import app.hostcheck.HostCheckFacade as HostCheckModule
import app.hostcheck.HostChecker
import app.hostcheck.HostUrls as HostDefine
import app.hostcheck.HostRule
import app.hostcheck.getStackTraceString
import app.net.callback.ResultCallback
import com.app.common.util.NetworkUtil
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class HostCheckActivity : AppCompatActivity() {
    /**
     * Written inside main-thread posts and read by uploadLog on a worker thread, so both sides
     * lock on it.
     */
    private val logBuilder = StringBuilder()
    private val mainHandler = Handler(Looper.getMainLooper())

    // 0: no failure, 1: a single host check failed, 2: a reported host check failed
    private var checkState = AtomicInteger(0)

    /**
     * 检验URL
     */
    private fun checkHost(origin: String, now: String, testV6: Boolean): Boolean {
        // A finishing screen skips the probe and counts as a pass, so checkState is left
        // untouched.
        if (isFinishing) return true
        val stringBuilder = StringBuilder()
        // The checker's lines are gathered first so the whole host's output goes to log as one
        // message.
        val result = HostChecker.checkHostWithLog(origin, now, testV6) {
            stringBuilder.append(it)
            stringBuilder.append('\n')
        }
        stringBuilder.append("checking finish $now result: $result\n")
        log(stringBuilder.toString())
        // Only raises 0 to 1, so a 2 set by a failed replace check is never lowered.
        if (checkState.get() != 2 && !result)
            checkState.set(1)

        return result
    }

    private fun buildCheckUrl(): String {
        // The branches differ only in base URL, and the current time as now changes the query on
        // every call.
        return if (HostCheckModule.isCheckDisabled()) {
            "${HostDefine.getQaFeatureMixUrl()}/dns/v2/index?all=1&now=${System.currentTimeMillis()}"
        } else {
            "${HostDefine.getApiUrl()}/dns/v2/index?all=1&now=${System.currentTimeMillis()}"
        }
    }

    private fun checkHosts(hostUrls: List<HostRule>) {
        log("checkHosts ${hostUrls.size}")

        if (isFinishing) return

        HostCheckManager.checkEachHost(hostUrls, { id, origin, result ->
            log("eachHostInfoResult: index:$id,  origin: $origin, result：$result")
        },
        { origin, now, testV6, checks ->
            val checkResult = HostCheckManager.checkHostAndReplace(origin, now, testV6, checks, this::checkHost, log = this::log)
            if (!checkResult) {
                checkState.set(2)
            }
            checkResult
        })

        // Only state 2 gives the fail message, so a run that ended at 1 still logs success.
        if (checkState.get() == 2) {
            log(getString(R.string.host_check_fail))
        } else {
            log(getString(R.string.host_check_success))
        }
    }

    private fun log(message: String) {
        // Late messages are dropped; otherwise the UI update is posted, since callers run on
        // worker threads and callbacks.
        if (isFinishing) return
        mainHandler.post {
            synchronized(logBuilder) { logBuilder.append(message).append('\n') }
            findViewById<TextView>(R.id.textView)!!.text = logBuilder.toString()
            findViewById<ScrollView>(R.id.scrollView)!!.fullScroll(View.FOCUS_DOWN)
        }
    }

    private fun startCheckList(hostUrls: List<HostRule>) {
        log("startCheckList  ${hostUrls.size}")
        if (isFinishing) return

        // checkHost gets each result as a return value, so probes run on the calling thread, which
        // this thread keeps off the main thread.
        thread {
            val allHosts = HostDefine.allHostUrls.toSet()
            val verifiedList = mutableListOf<HostRule>()
            // Keeps only rules whose host is in allHostUrls, in order; with known hosts a and b,
            // rules for a, c, b leave a, b.
            hostUrls.forEach {
                if (allHosts.contains(it.host)) {
                    verifiedList.add(it)
                }
            }
            try {
                checkHosts(verifiedList)
                // Only a run without an exception turns the button into upload; otherwise it stays
                // disabled with the checking text.
                mainHandler.post {
                    findViewById<TextView>(R.id.btnCheck)!!.apply {
                        text = getString(R.string.host_check_upload_log)
                        isEnabled = true
                    }
                }
            } catch (e: Exception) {
                log(e.getStackTraceString())
                e.printStackTrace()
            }
        }
    }

    private fun fetchCheckList() {
        log(getString(R.string.host_check_check_start))
        val isNetworkConnected = NetworkUtil.isNetworkConnected(HostCheckModule.getContext())
        if (!isNetworkConnected) {
            log("Network unavailable!!!")
            return
        }
        val checkUrl = buildCheckUrl()
        HostCheckModule.checkHosts(checkUrl, object : ResultCallback {
            override fun onResult(result: Int, data: Any?) {
                log("fetchCheckList-checkHostUrl reuslt: $result")
                // Any other result or payload falls to the network check and then the
                // HostCheckManager fallback.
                if (result == 1 && data != null && data is HostCheckConfig) {
                    startCheckList(data.hosts)
                } else {
                    val isNetworkConnected = NetworkUtil.isNetworkConnected(HostCheckModule.getContext())
                    if (!isNetworkConnected) {
                        log("Network unavailable!!!")
                    } else {
                        log("fetchCheckList-checkHostUrl fail!! use HostCheckManager.fetchCheckList")
                        if (!isFinishing) {
                            HostCheckManager.fetchCheckList { config ->
                                startCheckList(config.hosts)
                            }
                        }
                    }
                }
            }
        }, false)
    }

    private fun uploadLog() {
        log("log uploading ...")
        if (isFinishing) return
        // Client id, three newlines, then a snapshot of the log taken under the same lock the main
        // thread writes with.
        val content = HostCheckModule.getClientId() + "\n\n\n" + synchronized(logBuilder) { logBuilder.toString() }
        val fileName = "host-check-${System.currentTimeMillis()}.log"
        val file = File(cacheDir, fileName)
        file.writeText(content)
        log("please wait ...")
        val verifyFile = HostCheckModule.verifyFile(file, fileName)
        // checkState is reported only when verifyFile returns true.
        if (verifyFile) {
            HostCheckModule.reportNetworkResult(checkState.get())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_check)
        findViewById<TextView>(R.id.title_left)!!.visibility = View.GONE
        findViewById<TextView>(R.id.title_right)!!.visibility = View.GONE
        findViewById<TextView>(R.id.title_text)!!.text = getString(R.string.host_check_setting)
        findViewById<LinearLayout>(R.id.left_area)!!.setOnClickListener {
            finish()
        }

        // Starts disabled; startCheckList enables it when checks finish, so a click only ever
        // starts an upload.
        findViewById<TextView>(R.id.btnCheck)!!.apply {
            text = getString(R.string.host_check_checking)
            isEnabled = false
        }.setOnClickListener {
            // Disabled at once so a second tap cannot start a parallel upload; the finish step
            // changes only the text.
            findViewById<TextView>(R.id.btnCheck)!!.isEnabled = false
            thread {
                try {
                    uploadLog()
                } catch (e: Exception) {
                    log(e.getStackTraceString())
                    e.printStackTrace()
                }
                // Posted whether or not uploadLog threw, so the finish message always appears.
                mainHandler.post {
                    log("upload finish.")
                    findViewById<TextView>(R.id.btnCheck)!!.apply {
                        text = getString(R.string.host_check_upload_finish)
                    }
                }
            }
        }

        // Started last, after the views that log writes to are set up.
        fetchCheckList()
    }
}
