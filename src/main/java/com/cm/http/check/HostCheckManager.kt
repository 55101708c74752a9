/*
 * Watches HTTP results per endpoint and, when too many fail, fetches a host check list, tests each
 * listed host and its alternatives, and stores a working alternative as that host's replacement.
 * Stored replacements reach replaceUrlHost and hostsToJson through replacedHosts, which init fills
 * from HostPreference and checkHostAndReplace updates. Results arrive through the HostCheckBridge
 * callback, are counted on BackgroundThread, and may start recheckHosts. A tap on the layout from
 * showCheckLayout runs the same checks through runCheckInBackground. ToastStateManager holds a
 * numeric toast state that the check flow advances and that drives the layout's visibility.
 */
package com.cm.http.check

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup

import com.alterel.sdk.cmloginsdkjar.HostCheckBridge
import com.cm.common.util.BackgroundThread
import com.cm.common.util.DomainTypeUtil
import com.cm.common.util.NetworkUtil
import com.cmcm.http.check.HostDefine
import com.cmcm.http.check.HostPreference

import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.concurrent.thread
import kotlin.jvm.JvmStatic

object HostCheckManager {

  /**
   * Original hosts whose stored replacement differs from themselves; while it is empty,
   * replaceUrlHost returns its input unchanged.
   */
  private val replacedHosts: MutableSet<String> = CopyOnWriteArraySet()
  private val fetching = AtomicBoolean(false)
  private val toastStateManager = ToastStateManager()
  private val checkRunning = AtomicBoolean(false)
  private val retrying = AtomicBoolean(false)

  private var lastCheckTime = 0L
  private var lastFetchTime = 0L
  private var cachedHostData: HostData? = null
  private var checkForced: Boolean = false
  private var pendingCheck: Boolean = false

  /**
   * A host counts as replaced only when its stored replacement differs from the host itself.
   */
  init {
    HostDefine.HOST_REPLACE_ARRAY.forEach { host ->
      HostPreference.getReplaceHost(host).let {
        if (host != it) {
          replacedHosts.add(host)
          log("has replace: $host")
        }
      }
    }

    // Every HTTP result reported by the bridge is routed into the failure counters.
    HostCheckBridge.getInstance().setInterface { url, success ->
      markHttpResult(url, success)
    }
  }

  /**
   * Per endpoint host: index 0 counts failures and index 1 counts all results since the last
   * window reset.
   */
  private val HOST_FAIL_TIMES_MAP: MutableMap<String, IntArray> = mutableMapOf()

  /**
   * Main-thread handler used for the fetch retry delay and for all toast state timers and
   * callbacks.
   */
  val handler = Handler(Looper.getMainLooper())

  /**
   * failThreshold is the number of failures within one counting window that starts a recheck.
   */
  private enum class HostEndpoint(val host: String, private val failThreshold: Int) {
    LIVE_KSMOBILE_NET("https://api1.example", 7),
    IAG_KSMOBILE_NET("https://api2.example", 2),
    PROXY_KSMOBILE_COM("https://api3.example", 2);

    fun getFailThreshold() = failThreshold
  }

  @JvmStatic
  fun hostsToJson(hosts: List<String>): String {
    // Example: hosts [a, b] with a replaced by c gives {"a":"c","b":"b"}; an empty list gives {}.
    with(StringBuilder("{")) {
      hosts.forEachIndexed { index, host ->
        if (replacedHosts.contains(host)) {
          append("\"${host}\":\"${HostPreference.getReplaceHost(host)}\"")
        } else {
          append("\"${host}\":\"${host}\"")
        }
        if (index != hosts.size - 1) {
          append(",")
        }
      }
      append("}")
      return toString()
    }
  }

  @JvmStatic
  fun replaceUrlHost(url: String?): String? {
    if ("" == url || url == null) {
      return url
    }

    if (replacedHosts.isEmpty()) {
      return url
    }

    var result = url
    // Only the first replaced host found in the url is swapped; the return leaves replaceUrlHost
    // itself because forEach is inline.
    replacedHosts.forEach { host ->
      if (result?.contains(host) == true) {
        log("replace url: $result host: $host")
        result = result?.replace(host, HostPreference.getReplaceHost(host))
        return result
      }
    }

    return result
  }

  private fun markHttpResultInner(host: String, success: Boolean) {
    // Failures while the network is down are dropped, so they do not push an endpoint toward a
    // recheck.
    if (!success && !NetworkUtil.isNetworkAvailable(HostCheckModule.getApplicationContext())) {
      log("markHttpResultInner isNetworkAvailable fail")
      return
    }

    val endPoint = HostEndpoint.values().find { hostEndpoint ->
      hostEndpoint.host == host
    } ?: return
    if (HOST_FAIL_TIMES_MAP[host] == null) {
      HOST_FAIL_TIMES_MAP.put(host, intArrayOf(0, 0))
    }
    val array = HOST_FAIL_TIMES_MAP[host] ?: kotlin.IntArray(2)

    val currentFailCount = if (success) {
      array[0]
    } else {
      array[0] = array[0] + 1
      array[0]
    }

    array[1] = array[1] + 1
    val currentExcuteCount = array[1]

    // Window size in results: with failThreshold 2 and a 10 second timeout, 2/10*100 gives 20, so
    // 2 or more failures among 20 results start a recheck.
    val threshold = Math.round(endPoint.getFailThreshold().toFloat() / HostCheckModule.getTimeoutSeconds() * 100)
    if (currentExcuteCount >= threshold) {
      if (currentFailCount >= endPoint.getFailThreshold()) {
        log("markHttpResult: $host fail: $currentFailCount check host!!!")
        recheckHosts()
        toastStateManager.showFailureToast()
        HostCheckModule.reportResult(host, currentFailCount, threshold, 0, "")
      }
      // Counters restart after every full window, whether or not it started a recheck.
      array[0] = 0
      array[1] = 0
    }
  }

  private fun recheckHosts() {
    // A running check already covers the hosts.
    if (checkRunning.get()) {
      return
    }
    fetchCheckList { hostData ->
      checkHostData(hostData)
    }
  }

  private fun markHttpResult(url: URL, success: Boolean) {
    BackgroundThread.post {
      // Counting is posted off the caller's thread; the key format must match HostEndpoint.host.
      markHttpResultInner("${url.protocol}://${url.host}", success)
    }
  }

  fun showCheckLayout(context: Context, layout: ViewGroup) {
    if (fetching.get()) {
      return
    }

    if (!HostCheckModule.isOnline()) {
      return
    }

    // Set when a repeated toast state arrives during a fetch; from then on showLayout does
    // nothing.
    var skiped = false

    // States 0 and 6 mean that no toast is shown.
    fun isToastState(state: Int): Boolean = state != 0 && state != 6

    val showLayout = {
      if (!skiped && !(context is Activity && context.isFinishing)) {
        layout.visibility = View.VISIBLE
        layout.setOnClickListener {
          // Tapping the layout fetches the list, cached after the first success, and starts a
          // check.
          fetchCheckList { hostData ->
            runCheckInBackground(hostData)
          }
        }
      }
    }
    val hideLayout = {
      layout.visibility = View.GONE
    }
    // Initial visibility follows the current toast state until the callback takes over.
    if (toastStateManager.isToastVisible()) {
      showLayout()
    } else {
      layout.visibility = View.GONE
    }

    toastStateManager.toastCallback = { state, oldState ->
      log("toast callback $state old: $oldState skiped: $skiped")
      if (state == oldState) {
        if (fetching.get() && !skiped) {
          skiped = true
        } else {
          hideLayout()
        }
      } else if (isToastState(state)) {
        showLayout()
      } else {
        hideLayout()
      }
    }
  }

  fun fetchCheckList(block: (HostData) -> Unit) {
    // Once a list has arrived it is reused, and the server is not asked again.
    val cacheData = cachedHostData
    if (cacheData != null) {
      log("fetchCheckList: host cache return!")
      cacheData?.let(block)
      return
    }

    val isTest = HostCheckModule.isHttpsEnabled()
    val url = if (isTest) "http://checklist-qa.example/dns/v1/index" else HostCheckModule.checkHostUrl()

    // The first request is forced; the delayed retry is not.
    fetchCheckListFromServer(url, true, 0, block)
    handler.postDelayed({
      // Retry once if the first request has not delivered a list yet.
      if (cachedHostData == null) {
        fetchCheckListFromServer(
            if (isTest) "http://checklist-qa.example/dns/v1/index" else HostCheckModule.checkHostUrl(),
            false, 1, block)
      }
    }, 3 * 1000)
  }

  private fun fetchCheckListFromServer(url: String, forced: Boolean, retryCount: Int, function: (HostData) -> Unit) {
    log("fetchCheckListFromServer: $url $forced")
    val startTime = System.currentTimeMillis()
    HostCheckModule.runAsyncCheck(url, { hostData ->
      hostData?.let {
        // Whichever request answers first fills the cache and calls block; a later answer is
        // dropped, so block runs at most once per fetchCheckList call.
        if (cachedHostData == null) {
          cachedHostData = it
          lastFetchTime = System.currentTimeMillis()
          function(it)
        }
      }
    }, forced)
  }

  private fun checkHostData(hostData: HostData) {
    log("checkHostData reset: " + hostData.mode + " version: " + hostData?.version + " size: " + hostData?.hosts?.size)
    HostCheckConnectReport.setVersion(hostData.version)
    HostCheckReplaceReport.setVersion(hostData.version)
    // Mode 1 only clears stored replacements; mode 2 clears them when the protocol version changed
    // and then checks; mode 0 checks without clearing; other modes do nothing.
    if (hostData.mode == 1) {
      HostPreference.clear()
    } else if (hostData.mode == 2) {
      if (HostCheckConnectReport.getVersion() != HostPreference.getProtocolVersion()) {
        HostPreference.setProtocolVersion(HostCheckConnectReport.getVersion())
        HostPreference.clear()
      }
      checkHosts(hostData.hosts)
    } else if (hostData.mode == 0) {
      checkHosts(hostData.hosts)
    }
  }

  private fun checkHosts(hosts: List<HostInfo>) {
    log("HostCheckManager checkHosts " + hosts.size)
    val checkedHosts: MutableList<HostInfo> = mutableListOf()
    // Only hosts listed in HostDefine.HOST_REPLACE_ARRAY are checked.
    val set = HostDefine.HOST_REPLACE_ARRAY.toSet()
    hosts.forEach {
      if (set.contains(it.host)) {
        checkedHosts.add(it)
      }
    }

    // With nothing to check, the check ends at once as a success.
    if (checkedHosts.isEmpty()) {
      toastStateManager.onCheckEnd(true)
      checkRunning.set(false)
      return
    }

    var allSuccess = true
    // checkEachHost calls back in list order, so the last index marks the end of the whole check.
    val eachHostResult: (Int, String, Boolean) -> Unit = { index, _, success ->
      if (!success) {
        allSuccess = false
      }
      if (index == checkedHosts.size - 1) {
        toastStateManager.onCheckEnd(allSuccess)
        checkRunning.set(false)
      }
    }

    // Each host is checked through HostCheckModule.checkHost with the original host passed along.
    checkEachHost(checkedHosts, eachHostResult) { origin, now, isRequired, checks ->
      checkHostAndReplace(origin, now, isRequired, checks,
          { originHost, host, required -> HostCheckModule.checkHost(originHost, host, required) },
          { message -> log(message) })
    }
  }

  fun checkEachHost(
      list: List<HostInfo>,
      eachHostInfoResult: (Int, String, Boolean) -> Unit,
      checkHostAndReplace: (String, String, Boolean, List<String>) -> Boolean
  ) {
    list.forEachIndexed { index, info ->
      val host = info.host
      log("origin: $host")
      val now = HostPreference.getReplaceHost(host)
      // Example: host a stored as replaced by b gives now b and checks [a, then info.checks
      // without a], so the original host is tried first.
      val checks = mutableListOf<String>()
      if (host != now) {
        checks.add(host)
      }
      val otherChecks = info.checks.filter { !checks.contains(it) }
      if (otherChecks.isNotEmpty()) {
        checks.addAll(otherChecks)
      }
      val result = if (checks.isNotEmpty()) {
        checkHostAndReplace(host, now, info.isRequired, checks)
      } else {
        log("$host checks is empty!!! next host")
        // A host that is not replaced and has no alternatives counts as working.
        true
      }
      eachHostInfoResult(index, host, result)
    }
  }

  fun checkHostAndReplace(
      orgin: String,
      now: String,
      isRequired: Boolean,
      checks: List<String>,
      checkHost: (String, String, Boolean) -> Boolean,
      log: (String) -> Unit
  ): Boolean {
    log("checkHostAndReplace orgin:$orgin now: $now  checks: $checks")
    var checkEnd = false
    var usefulHost = now
    // Released when the alternative loop finishes, so the replacement decision reads its final
    // usefulHost.
    val latch = CountDownLatch(1)
    // Look for a working host among the alternatives while the current one is checked.
    thread {
      // Alternatives are tried in list order and the first that passes wins; checkEnd stops the
      // loop once the current host has been judged.
      for (check in checks) {
        if (checkEnd) {
          break
        }
        val result = checkHost(orgin, check, isRequired)
        log("check: $check result: $result")
        if (result) {
          usefulHost = check
          break
        }
      }
      latch.countDown()
    }
    // The current host is checked on the calling thread while the alternatives are checked on the
    // new thread.
    var result = checkHost(orgin, now, isRequired)
    log("check now: $now result: $result")
    // If the current host works, there is no waiting and no replacement.
    if (!result) {
      log("check start wait!!")
      latch.await()
      log("wait end!!")
      if (usefulHost != now) {
        log("replace!!!! origin:$orgin now:$now usefulHost:$usefulHost")
        HostCheckReplaceReport().reportReplace(orgin, now, usefulHost)
        HostPreference.saveReplaceHost(orgin, usefulHost)
        DomainTypeUtil.replaceDomain(orgin, usefulHost)
        // Moving back to the original host removes it from replacedHosts; moving to another host
        // marks it replaced and counts the host as working.
        if (orgin != usefulHost) {
          replacedHosts.add(orgin)
          result = true
        } else {
          replacedHosts.remove(orgin)
        }
      }
    }
    // Lets the alternative loop stop before its next check if it is still running.
    checkEnd = true
    return result
  }

  private fun runCheckInBackground(hostData: HostData) {
    // A new thread keeps the blocking host checks off the caller's thread; checkHosts clears
    // checkRunning at the end.
    thread {
      checkRunning.set(true)
      lastCheckTime = System.currentTimeMillis()
      toastStateManager.onCheckStart()
      checkHostData(hostData)
    }
  }

  private fun log(msg: String) {
    HostCheckModule.log("host-check", msg)
  }

  /**
   * States as the code sets them: 0 initial, 1 failure seen, 2 and 3 after 10 and 30 seconds of a
   * running check, 4 and 5 check ended with success or failure, 6 five seconds after the end.
   */
  class ToastStateManager {
    var toastCallback: ((Int, Int) -> Unit)? = null
    private val toastState = AtomicInteger(0)

    val currentState: Int
      get() = toastState.get()

    fun onCheckEnd(success: Boolean) {
      // After state 3, neither the end result nor the delayed state 6 is set here.
      if (toastState.get() != 3) {
        log("toast: onCheckEnd $success")
        setToastState(if (success) 4 else 5)
        handler.postDelayed({ setToastState(6) }, 5000)
      }
    }

    fun isToastVisible(): Boolean {
      return toastState.get() != 0 && toastState.get() != 6
    }

    fun onCheckStart() {
      log("toast: onCheckStart")
      // Both timers are always scheduled; once state 4, 5 or 6 is set, setToastState rejects them
      // as lower.
      handler.postDelayed({ setToastState(2) }, 10000)
      handler.postDelayed({ setToastState(3) }, 30000)
    }

    fun showFailureToast() {
      if (checkRunning.get()) {
        return
      }
      setToastState(1)
    }

    private fun setToastState(state: Int) {
      val oldState = toastState.get()
      log("setToastState: $oldState $state")
      // States only move forward; an equal state passes and sends the callback again.
      if (state < oldState) {
        return
      }
      // From 0 only 1, 2 or 6 are accepted, so a check that ends before any toast shows neither 4
      // nor 5.
      if (oldState == 0 && state != 1 && state != 2 && state != 6) {
        return
      }
      // Once a check has ended (3, 4, 5) only state 6 may follow.
      if ((oldState != 4 && oldState != 5 && oldState != 3) || state == 6) {
        toastState.set(state)
        // The callback runs on the main thread because showCheckLayout's callback changes view
        // visibility.
        handler.post { toastCallback?.invoke(state, oldState) }
      }
    }

    companion object
  }
}
