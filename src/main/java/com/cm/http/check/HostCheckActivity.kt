/*
 * Runs a host check, shows its log on screen and can upload that log as a file. On create, the
 * check button is disabled and startCheck asks HostCheckModule for the check, which calls back
 * into checkHost2, startCheckList and log. A failed single check moves checkStatus from 0 to 1,
 * and the fail callback in checkHosts sets it to 2. Each log line goes to logcat and into a shared
 * buffer under a lock, and is posted to the main thread unless the activity is finishing. A button
 * press writes the buffer to a cache file on a worker thread and passes it to HostCheckModule.
 */
package com.cm.http.check

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.cm.common.util.NetworkUtil

import java.io.File
import java.util.concurrent.atomic.AtomicInteger

import kotlin.concurrent.thread

class HostCheckActivity : AppCompatActivity() {
    /**
     * Full log text kept for upload; it is only touched while synchronized on itself, because
     * log() is also called from worker threads.
     */
    private val builder = StringBuilder()
    private val handler = Handler(Looper.getMainLooper())
    // 0: no failure, 1: a single host check failed, 2: the whole host check failed
    private val checkStatus: AtomicInteger = AtomicInteger(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_host_check)

        findViewById<TextView>(R.id.title_left)!!.visibility = View.GONE
        findViewById<TextView>(R.id.title_right)!!.visibility = View.GONE
        findViewById<TextView>(R.id.title_text)!!.text = getString(R.string.host_check_setting)
        findViewById<LinearLayout>(R.id.left_area)!!.setOnClickListener {
            finish()
        }
        // The button starts disabled; its click handler disables it again and does the file write
        // on a new thread, off the main thread.
        findViewById<TextView>(R.id.btnCheck)!!.text = getString(R.string.host_check_checking)
        findViewById<TextView>(R.id.btnCheck)!!.isEnabled = false

        findViewById<TextView>(R.id.btnCheck)!!.setOnClickListener {
            findViewById<TextView>(R.id.btnCheck)!!.isEnabled = false
            thread {
                uploadLog()
            }
        }

        startCheck()
    }

    private fun getCheckUrl(): String {
        return if (HostCheckModule.isHttpsEnabled()) {
            "http://service-test.example/dns/v1/index?all=1"
        } else {
            "https://service.example/dns/v1/index?all=1"
        }
    }

    private fun startCheck() {
        log(getString(R.string.host_check_check_start))

        // Without network the check stops here and checkStatus stays 0.
        if (!NetworkUtil.isNetworkAvailable(HostCheckModule.getApplicationContext())) {
            log("Network unavailable!!!")
            return
        }

        HostCheckModule.runAsyncCheck(getCheckUrl(), object : HostCheckModule.Companion.AsyncCheckCallback {
            override fun checkHost(requestUrl: String, responseBody: String?, loadFromServer: Boolean): Boolean {
                return checkHost2(requestUrl, responseBody, loadFromServer)
            }

            override fun startCheckList(list: List<HostInfo>) {
                this@HostCheckActivity.startCheckList(list)
            }

            override fun log(msg: String) {
                this@HostCheckActivity.log(msg)
            }
        }, false)
    }

    private fun checkHost2(requestUrl: String, responseBody: String?, loadFromServer: Boolean): Boolean {
        // Once finishing, it returns true without running a check.
        if (isFinishing) {
            return true
        }

        // Gathers the OkHttp check's messages locally so they go to log() as one block.
        val stringBuilder = StringBuilder()
        val result = HostCheckUtils.checkHostUsingOkHttp(requestUrl, responseBody, loadFromServer, object :
            LogAppender {
            override fun append(msg: String) {
                stringBuilder.append(msg).append("\n")
            }
        })

        stringBuilder.append("checking finish $responseBody result: $result\n")
        log(stringBuilder.toString())

        // Only moves the status to 1 when it is not already 2, so a whole-check failure is never
        // lowered.
        if (checkStatus.get() != 2 && !result) {
            checkStatus.set(1)
        }

        return result
    }

    private fun startCheckList(list: List<HostInfo>) {
        log("startCheckList  " + list.size)

        if (isFinishing) {
            return
        }

        // CheckListRunnable is run synchronously on a fresh thread, not on the caller's thread.
        thread {
            CheckListRunnable(this, list).run()
        }
    }

    private fun checkHosts(list: List<HostInfo>) {
        log("checkHosts " + list.size)

        if (isFinishing) {
            return
        }

        // Only the fail callback changes state: any failure sets checkStatus to 2, which the
        // summary below reads after checkEachHost returns.
        HostCheckManager.checkEachHost(list, object : OkHostCheckCallback {
            override fun onCheckSuccess(origin: String?, result: String?) {
            }

            override fun onCheckFail(origin: String?, outResult: List<HostResult>) {
            }

            override fun log(msg: String?) {
                this@HostCheckActivity.log(msg.orEmpty())
            }
        }, object: OkHostCheckFailCallback {
            override fun onCheckFail(origin: String?, body: String?, outResult: List<HostResult>?) {
                checkStatus.set(2)
            }
        })

        if (checkStatus.get() == 2) {
            log(getString(R.string.host_check_fail))
        } else {
            log(getString(R.string.host_check_success))
        }
    }

    /**
     * Logcat output and the buffer always get the line; only the post to the main thread is
     * skipped once the activity is finishing.
     */
    private fun log(msg: String) {
        Log.d("host-check[full]", msg)
        synchronized(builder) {
            builder.append(msg).append("\n")
        }

        if (isFinishing) {
            Log.d("host-check", "activity isFinishing!!!")
            return
        }

        // The handler is bound to the main looper, so LogRunnable runs on the UI thread.
        handler.post(LogRunnable(this, msg))
    }

    private fun uploadLog() {
        log("log uploading ...")

        if (isFinishing) {
            return
        }

        // The uploaded text is the host name, three line breaks, then a snapshot of the log taken
        // under the builder lock.
        val contet = HostCheckModule.getHostName() + "\n\n\n" + synchronized(builder) { builder.toString() }
        // A millisecond timestamp in the name gives each upload its own cache file.
        val fileName = "host-check-" + System.currentTimeMillis() + ".log"
        val file = File(cacheDir, fileName)
        file.writeText(contet)

        log("please wait ...")

        // Only when verifyFile returns true is the current status, 0, 1 or 2, passed to
        // setRetryCount.
        if (HostCheckModule.verifyFile(file, fileName)) {
            HostCheckModule.setRetryCount(checkStatus.get())
        }
    }
}
