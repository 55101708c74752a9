/*
 * Watches HTTP results for a few API hosts and, when too many fail, fetches a host-rule config and
 * probes current and alternate hosts to remap any that are down, while a small state machine
 * drives an in-app status toast. Request outcomes arrive through the callback registered in init
 * and are counted per host in markHttpResult. Past a threshold, that method calls startCheck;
 * connectivity changes and startCheckIfNeeded call it too. startCheck fetches the config once
 * (primary URL, backup after 3 s), caches it and hands it to checkWithData, which runs
 * applyCheckData on a worker thread under the checkRunning flag. Rule checks go through
 * checkHostRules, checkEachHost and checkHostAndReplace, whose remaps land in HostConfig and
 * replacedHosts, while ToastState turns start, fail and end events into toast states for the
 * listener set by setupHostCheckToast.
 */
package com.app.http.check

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.hostcheck.HostCheckCallbacks
import app.hostcheck.HostCheckConfig
import app.hostcheck.HostCheckFacade
import app.hostcheck.HostCheckHelper
import app.hostcheck.HostChecker
import app.hostcheck.HostConfig
import app.hostcheck.HostReporter
import app.hostcheck.HostRule
import app.hostcheck.HostUrls
import app.live.config.FlagMap
import app.live.config.HandlerPool
import app.live.config.PriorityThread
import app.net.callback.ResultCallback
import com.app.common.util.NetworkUtil
import com.ralviria.recordlib.service.util.NetworkMonitor
import java.net.URL
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

object HostCheckManager {

    /**
     * Config from the first successful fetch; once set it is reused for every later check and
     * never fetched again.
     */
    private var checkList: HostCheckConfig? = null
    /**
     * Set at the end of a run with no pending recheck, for the network type seen then; once true,
     * onConnectivityChanged no longer starts checks for Wi-Fi (mobileChecked does the same for
     * every other type).
     */
    private var wifiChecked = false
    private var mobileChecked = false
    //开始时间，检测结束后用于统计
    private var checkStartTime = 0L
    /**
     * Set in checkHostRules when the toast's end is decided and reported with checkStartTime when
     * a run stops; runs that skip rule checks report the previous value.
     */
    private var checkDuration = 0L

    //被替换过的host
    val replacedHosts: MutableSet<String> = CopyOnWriteArraySet()

    /**
     * Runs before the properties declared below it are initialized, so it may only touch
     * replacedHosts and functions. It seeds replacedHosts from mappings already stored in
     * HostConfig; the listener only calls markUrlResult later, which defers its work to
     * HandlerPool.
     */
    init {
        val allHostUrls = HostUrls.allHostUrls
        for (host in allHostUrls) {
            val configHost = HostConfig.getHost(host)
            if (host != configHost) {
                replacedHosts.add(host)
                log("has replace: $host -> $configHost")
            }
        }
        // Every request reported through HostCheckCallbacks feeds the failure counters; null URLs
        // are dropped.
        HostCheckCallbacks.getInstance().setListener { url, isSuccess ->
            if (url != null) {
                markUrlResult(url, isSuccess)
            }
        }
    }

    /**
     * Set by the first showToast; from then on setupHostCheckToast returns at once for any
     * container.
     */
    private val toastShown = AtomicBoolean(false)
    private val toastState = ToastState()
    /**
     * True only until the first onConnectivityChanged call, which therefore never starts a check.
     */
    private var skipConnectivity = true

    private val checkListUrl = HostUrls.getQaFeatureMixUrl() + "/dns/v2/index"
    private val checkRunning = AtomicBoolean(false)
    /**
     * Records a connectivity change that arrived during a run; the run consumes it instead of
     * marking the network type checked.
     */
    private val recheckPending = AtomicBoolean(false)
    /**
     * Per API host: index 0 counts failures and index 1 counts all counted requests in the current
     * window; both reset when the window fills.
     */
    private val httpFailCounts = mutableMapOf<String, IntArray>()

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Maps each host to its current HostConfig target, or to itself when it is not in
     * replacedHosts. Example: [a, b] with a remapped to c gives {"a":"c","b":"b"}; an empty list
     * gives {}. Values are inserted without escaping.
     */
    fun hostsJson(hosts: List<String>): String {
        val sb = StringBuilder()
        sb.append("{")
        hosts.forEachIndexed { index, s ->
            if (replacedHosts.contains(s)) {
                sb.append("\"$s\":\"${HostConfig.getHost(s)}\"")
            } else {
                sb.append("\"$s\":\"$s\"")
            }
            if (index != hosts.size - 1) {
                sb.append(",")
            }
        }
        sb.append("}")
        return sb.toString()
    }

    /**
     * Rewrites the URL onto the first replaced host found in it as a substring, in the set's
     * insertion order; every occurrence of that host string is replaced and later hosts are not
     * tried. Null, empty or unmatched URLs come back unchanged.
     */
    fun replaceUrlHost(url: String?): String? {

        if (url.isNullOrEmpty()) {
            return url
        }
        if (replacedHosts.isEmpty()) {
            return url
        }
        replacedHosts.forEach { host ->
            if (url.contains(host)) {
                log("replace url: $url host: $host")
                return url.replace(host, HostConfig.getHost(host))
            }
        }
        return url
    }

    /**
     * While checkRunning is false a fetch may start again, so several fetches can be in flight;
     * checkWithData's compareAndSet is what keeps runs from overlapping.
     */
    private fun startCheck(){
        if (checkRunning.get()) return
        fetchCheckList(StartCheckAction)
    }

    /**
     * Does nothing when checkAvailable disallows checks or no network is connected.
     */
    fun startCheckIfNeeded() {
        log("HostCheckManager start")

        if (!checkAvailable()) return

        if (!NetworkUtil.isNetworkConnected(HostCheckFacade.getContext())) {
            //网络都不通，直接返回
            return
        }
        startCheck()
    }

    private fun log(msg: String) {
        HostCheckFacade.logDebug("host-check", msg)
    }

    private fun markUrlResult(url: URL, success: Boolean) {
        HandlerPool.post {
            try {
                val host = "${url.protocol}://${url.host}"
                markHttpResult(host, success)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Failures seen while offline are ignored entirely, while successes always count. The failure
     * limit is 7 for the API URL and 2 for the IAG URL; hosts equal to neither leave
     * httpFailCounts untouched.
     */
    private fun markHttpResult(host: String, success: Boolean) {
        if (!success && !NetworkUtil.isNetworkConnected(HostCheckFacade.getContext())) {
            log("markHttpResultInner isNetworkAvailable fail")
            return
        }

        val apiUrl = HostUrls.getApiUrl()
        val iagUrl = HostUrls.getIagUrl()
        val emptyUrl = ""
        val defHosts = arrayOf(apiUrl, iagUrl, emptyUrl)
        val requestCount = intArrayOf(7, 2, 2)

        for (index in 0..2) {
            if (host.contentEquals(defHosts[index])) {
                val count = requestCount[index]
                if (!httpFailCounts.containsKey(host)) {
                    httpFailCounts[host] = IntArray(2)
                }
                val failCounts = httpFailCounts[host] ?: IntArray(2)
                val left: Int
                if (success) {
                    left = failCounts[0]
                } else {
                    failCounts[0] = failCounts[0] + 1
                    left = failCounts[0]
                }
                failCounts[1] = failCounts[1] + 1
                val right = failCounts[1]

                val failPercent = HostCheckFacade.getFailPercent()
                // Example: count 7 with failPercent 50 gives round(14.0) = 14 requests per window,
                // and the 14th request triggers the check if at least 7 failed. A failPercent of 0
                // makes the float quotient infinite and Math.round returns Int.MAX_VALUE, so the
                // window never fills.
                val total = Math.round((count.toFloat() / failPercent) * 100)
                if (right >= total) {
                    if (left >= count) {
                        log("markHttpResult: $host fail: $left check host!!!")
                        toastState.onCheckFailed()
                        startCheck()

                        HostCheckFacade.reportFailCount(host, left, total, 0, "")
                    }
                    // Both counters reset whenever the window fills, whether or not the failure
                    // limit was reached.
                    failCounts[0] = 0
                    failCounts[1] = 0
                }
            }
        }
    }

    /**
     * After the skipped first call, starts a check for an available network whose type (Wi-Fi, or
     * any other type grouped as mobile) has not completed one yet; during a run it only sets
     * recheckPending, so the run posts a new check when it ends.
     */
    fun onConnectivityChanged() {
        if (!skipConnectivity) {
            log("CONNECTIVITY_ACTION!!!")

            if (!checkAvailable()) {
                return
            }
            val info = NetworkMonitor.getNetworkInfo()
            if (info != null && info.isAvailable) {
                if (info.type == ConnectivityManager.TYPE_WIFI) {
                    if (!wifiChecked) {
                        log("startHostDataCheckBg for connectivity")
                        if (checkRunning.get()) {
                            recheckPending.set(true)
                        } else {
                            startCheck()
                        }
                    }
                } else {
                    if (!mobileChecked) {
                        log("startHostDataCheckBg for connectivity")
                        if (checkRunning.get()) {
                            recheckPending.set(true)
                        } else {
                            startCheck()
                        }
                    }
                }
            }

        }
        skipConnectivity = false
    }


    /**
     * Attaches the toast to the given container and keeps it in step with ToastState. toastShowing
     * is local to this call, and ToastState holds a single listener, so a later setup would
     * replace this container's listener.
     */
    fun setupHostCheckToast(
        context: Context, layout: ViewGroup,
    ) {
        if (toastShown.get()) {
            return
        }
        if (!HostCheckFacade.isTipEnabled()) {
            return
        }

        var toastShowing = false
        fun showToast() {
            // Inflates once per shown period; later states only refresh the text and the notify
            // value.
            if (!toastShowing) {
                log("showToast")
                LayoutInflater.from(context).inflate(
                    R.layout.layout_host_check_toast,
                    layout, true
                ).setOnClickListener {
                    // Only state 5 (network-unable text) opens HostCheckActivity on click.
                    if (toastState.getState() == 5){
                        layout.context?.let {
                            val intent = Intent(it, HostCheckActivity::class.java)
                            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an Activity
                            // from a non-Activity context.
                            if (context !is Activity) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            }
                            it.startActivity(intent)
                        }
                    }
                }
                layout.visibility = View.VISIBLE
                toastShowing = true
            }
            val toastText = layout.findViewById<TextView?>(R.id.toastText)
            if (toastText != null) {
                val stringId = ToastTextMapper.map(toastState.getState())
                // States 0 and 6 map to no string, leaving the text empty.
                val msg = if (stringId == 0) "" else context.getString(stringId)
                toastText.text = msg
            }
            toastShown.set(true)
            // Both repair states share notify value 1; any other state, including 0 and 6, sends
            // 0.
            val notifyState = when(toastState.getState()){
                1 -> 1
                2 -> 1
                3 -> 4
                4 -> 2
                5 -> 3
                else -> 0
            }
            HostCheckFacade.showToastTip(notifyState)
        }

        fun hideToast() {
            log("hideToast")
            layout.removeAllViews()
            layout.visibility = View.GONE
            // Clearing the listener detaches this container for good; later states reach no view,
            // since setupHostCheckToast returns early once toastShown is set.
            toastState.setListener(null)
        }

        // Shows at once if a check already moved the state into 1 to 5; otherwise the container
        // starts hidden.
        if (toastState.isShowing()) {
            showToast()
        } else {
            layout.visibility = View.GONE
        }

        // Runs on the main thread because setToastState posts it; 6 hides, every other accepted
        // state shows or refreshes.
        toastState.setListener { _, newState ->
            when (newState) {
                6 -> {
                    if (toastShowing) {
                        hideToast()
                    }
                    toastShowing = false
                }

                else -> showToast()
            }
        }
    }

    /**
     * States 1 and 2 share the under-repair text; 0, 6 and unknown values give 0, meaning no text.
     */
    object ToastTextMapper {
        fun map(state: Int) = when (state) {
            1 -> R.string.host_check_under_repair
            2 -> R.string.host_check_under_repair
            3 -> R.string.host_check_repair_timeout
            4 -> R.string.host_check_network_stable
            5 -> R.string.host_check_network_unable
            else -> 0
        }
    }

    /**
     * Toast state machine: 0 idle, 1 and 2 repairing, 3 timeout, 4 stable, 5 unable, 6 hidden, as
     * named by ToastTextMapper's strings. States only rise, and 6 is terminal because every lower
     * value is rejected and nothing resets stateCode.
     */
    class ToastState {

        private var toastListener: ((Int, Int) -> Unit)? = null
        private val stateCode = AtomicInteger(0)

        fun getState() = stateCode.get()

        fun isShowing(): Boolean = stateCode.get() != 0 && stateCode.get() != 6

        /**
         * Arms two timers that are never cancelled; each tests checkRunning when it fires, so they
         * act on whichever run is active then. At 10 s a user who is not logged in gets state 2;
         * at 30 s state 3 is set, then 6 five seconds later.
         */
        fun onCheckStart() {
            log("toast: onCheckStart")
            mainHandler.postDelayed({
                if (checkRunning.get()) {
                    log("toast: onCheckStart 10s")
                    //10s没检测完成，提示联网中或者检测中
                    if (!HostCheckFacade.isLoggedIn()) {
                        //未登录时，提示联网中
                        setToastState(2)
                    }

                }
            }, 10000)

            mainHandler.postDelayed({
                if (checkRunning.get()) {
                    log("toast: onCheckStart 30s")
                    //30s没检测完成，提示修复超时
                    setToastState(3)
                    mainHandler.postDelayed({
                        setToastState(6)
                    }, 5000)
                }
            }, 30000)
        }

        /**
         * Outside a run, a filled failure window requests state 1, which is accepted only from 0
         * or 1.
         */
        fun onCheckFailed() {
            if (checkRunning.get()) {
                //已经在检测了，不必重复抛错误
                return
            }
            setToastState(1)
        }

        /**
         * Example: from state 0, the requested 4 or 5 is rejected but the delayed 6 is accepted,
         * so a run that never showed a toast hides it for good.
         */
        fun onCheckEnd(hasReplaced: Boolean) {
            if (stateCode.get() == 3) {
                //超过30s了，已经提示了。检测结束直接返回
                return
            }
            log("toast: onCheckEnd $hasReplaced")
            setToastState(if (hasReplaced) 4 else 5)
            mainHandler.postDelayed({
                setToastState(6)
            }, 5000)
        }

        fun setListener(listener: ((Int, Int) -> Unit)?) {
            this.toastListener = listener
        }

        /**
         * A lower state is never accepted, idle may only go to 1, 2 or 6, and 3, 4 or 5 may only
         * go to 6. Example: 2 to 5 is accepted, 5 to 4 is not, 0 to 4 is not. The listener
         * receives old and new state.
         */
        private fun setToastState(newState: Int) {
            val oldState = stateCode.get()
            log("setToastState: $oldState $newState")
            if (newState < oldState) {
                return
            }

            if (oldState == 0 && newState != 1 && newState != 2 && newState != 6) {
                return
            }

            if ((oldState == 4 || oldState == 5 || oldState == 3)
                && newState != 6
            ) {
                //状态3、4、5之后只允许切换到6
                return
            }

            stateCode.set(newState)
            mainHandler.post {
                toastListener?.invoke(oldState, newState)
            }
        }
    }

    /**
     * Allows at most one run at a time: compareAndSet claims checkRunning, and stopChecking in
     * finally releases it and reports timing even when applyCheckData throws.
     */
    private fun checkWithData(
        checkList: HostCheckConfig,
    ) {
        if (!checkRunning.compareAndSet(false, true)) {
            log("isChecking true return!!")
            return
        }
        fun stopChecking() {
            checkRunning.set(false)
            HostCheckFacade.reportCheckTime(checkStartTime, checkDuration)
        }

        // Probes block on network calls and on latch.await, so the work runs on a new thread
        // rather than the caller's.
        thread {
            var recheck = false
            try {
                checkStartTime = System.currentTimeMillis()

                toastState.onCheckStart()
                applyCheckData(checkList)


                // A connectivity change arrived during the run. A new check is posted once the run
                // is cleared, and the network type is not marked as checked.
                if (recheckPending.get()) {
                    recheckPending.set(false)
                    recheck = true
                } else {
                    HostCheckFacade.saveLastCheckTime(System.currentTimeMillis())
                    // The type recorded is the one connected when the run ends, not when it
                    // started.
                    if (NetworkMonitor.wifiNetwork()) {
                        wifiChecked = true
                    } else {
                        mobileChecked = true
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                stopChecking()
                // Posted after checkRunning is cleared, so startCheck's running test passes.
                if (recheck) {
                    mainHandler.post {
                        startCheck()
                    }
                }
            }

        }
    }

    /**
     * Records data.port as report version and mode, and sets the report target from data.name and
     * data.path when name is non-empty. Headers are forced into the default hosts unless
     * defaultHostsState is already 2 or more. Then data.retries picks the branch: 0 probes rules,
     * 1 clears the host cache and reports stable without probing, and 2 clears the cache only on a
     * version change, then probes. Any other value ends without calling onCheckEnd.
     */
    private fun applyCheckData(data: HostCheckConfig) {

        log("checkHostData reset: ${data.retries} version: ${data.port}" +
                " size: ${data.hosts.size}")
        val report = HostCheckConnectReport

        report.reportVersion = data.port
        HostCheckHelper.setMode(data.port)
        if (!TextUtils.isEmpty(data.name)) {
            HostReporter.setCountry(data.path)
            HostReporter.setHostReportUrl(data.name)
        }

        val headers = data.headers
        if (headers != null && headers.isNotEmpty()) {
            if (HostConfig.defaultHostsState < 2) {
                log("checkHostData -> forceReplaceDefaultHosts")
                HostReporter.forceReplaceDefaultHosts(headers, 2)
            }
        }
        // Called on every apply, whether or not headers were forced in.
        HostConfig.setDefaultHostsState(true, 3)
        HostConfig.setDefaultHostsState(false, 3)

        when (data.retries) {
            0 -> {
                checkHostRules(data.hosts)
            }

            1 -> {
                HostConfig.clearHostCache()
                toastState.onCheckEnd(true)
            }

            2 -> {
                // The version that report.reportVersion received from data.port is compared with the
                // stored one. The cache is cleared only when they differ.
                if (report.reportVersion != HostConfig.version) {
                    HostConfig.setVersion(report.reportVersion)
                    HostConfig.clearHostCache()

                }
                checkHostRules(data.hosts)
            }
        }
    }

    /**
     * Lets fetchCheckList start a run through checkWithData with a fetched or cached config.
     */
    private object StartCheckAction : (HostCheckConfig) -> Unit {
        override fun invoke(p1: HostCheckConfig) {
            checkWithData(
                p1
            )
        }
    }

    /**
     * Interval -9 clears the host cache and disables checks, any other negative value disables
     * them, and 0 or more allows them; the interval is not compared with any time here.
     */
    private fun checkAvailable(): Boolean {
        val interval = HostCheckFacade.getCheckInterval()
        if (interval == -9) {
            //结束检测并且清空dns缓存
            HostConfig.clearHostCache()
            return false
        }
        return interval >= 0
    }

    /**
     * Binds checkHostAndReplace to HostChecker.pingHost and this object's log, in the shape
     * checkEachHost expects.
     */
    private object CheckHostAndReplaceAction :
        (String, String, Boolean, List<String>) -> Boolean {
        override fun invoke(
            p1: String,
            p2: String,
            p3: Boolean,
            p4: List<String>,
        ): Boolean {
            return checkHostAndReplace(
                p1, p2, p3, p4,
                HostChecker::pingHost,
                HostCheckManager::log
            )
        }
    }

    /**
     * Probes the current target on the calling thread while a PriorityThread probes checks in
     * order until one succeeds. If the current target answers, the method returns true at once and
     * the worker stops after its current probe. Otherwise the caller waits for the worker and
     * adopts its first working candidate.
     */
    fun checkHostAndReplace(
        orgin: String,
        now: String,
        post: Boolean,
        checks: List<String>,
        checkHost: (String, String, Boolean) -> Boolean,
        log: (String) -> Unit,
    ): Boolean {
        log("checkHostAndReplace orgin:$orgin now: $now  checks: $checks")
        //当前host检测结束后，备用host的检测不再继续
        var checkEnd = false
        var usefulHost = now
        val latch = CountDownLatch(1)
        PriorityThread(Runnable {
            log("new thread($orgin) checkSize: ${checks.size}")
            for (check in checks) {
                val checkResult = checkHost(orgin, check, post)
                log("new thread($orgin) check: $check result: $checkResult")
                // checkEnd is read only after a probe returns, so a probe in flight finishes and
                // its result is discarded.
                if (checkEnd) {
                    break
                }
                if (checkResult) {
                    usefulHost = check
                    break
                }
            }
            latch.countDown()
        }, "t_check_host").start()

        var result = checkHost(orgin, now, post)
        log("check now: $now result: $result")
        if (!result) {
            log("check start wait!!")
            latch.await()
            log("wait end!!")
            // Example: orgin a, now a, checks [b, c]; a and b fail and c works, so a maps to c,
            // joins replacedHosts and true is returned. If the working candidate is orgin itself,
            // the mapping returns to orgin, orgin leaves replacedHosts and the result stays false.
            if (usefulHost != now) {
                log("replace!!!! origin:$orgin now:$now usefulHost:$usefulHost")
                HostCheckHelper().reportHost(orgin, now, usefulHost)
                HostConfig.setHost(orgin, usefulHost)
                FlagMap.put(orgin, usefulHost)
                if (orgin != usefulHost) {
                    replacedHosts.add(orgin)
                    result = true
                } else {
                    replacedHosts.remove(orgin)
                }
            }
        }
        checkEnd = true
        return result
    }

    /**
     * Builds each rule's candidates: orgin first when it is currently remapped, then the rule's
     * replaces not already listed. Example: a mapped to b with replaces [a, c] gives [a, c]. A
     * rule with no candidates counts as replaced without probing. Results reach the callback in
     * list order with their index.
     */
    fun checkEachHost(
        hosts: List<HostRule>,
        eachHostInfoResult: (index: Int, origin: String, hasReplaced: Boolean) -> Unit,
        doHostCheckAndReplace: (String, String, Boolean, List<String>) -> Boolean,
    ) {

        var index = 0
        for (host in hosts) {
            val origin = host.host
            log("origin: $origin")

            val now = HostConfig.getHost(origin)

            val checks = mutableListOf<String>()
            if (origin != now) {
                checks.add(origin)
            }
            val replaces = host.replaces.filter { !checks.contains(it) }
            if (replaces.isNotEmpty()) {
                checks.addAll(replaces)
            }

            val hasReplaced: Boolean
            if (checks.isNotEmpty()) {
                hasReplaced = doHostCheckAndReplace(
                    origin, now, host.post, checks
                )
            } else {
                log("$origin checks is empty!!! next host")
                //checks is empty
                hasReplaced = true
            }
            eachHostInfoResult(index, origin, hasReplaced)
            index++
        }

    }

    /**
     * Only rules whose host is in HostUrls.allHostUrls are probed. The toast ends after index 1,
     * or after index 0 when there is a single rule, so rules from index 2 on are probed but affect
     * neither the toast nor checkDuration. With no matching rules the toast ends with true.
     */
    private fun checkHostRules(hosts: List<HostRule>) {
        log("HostCheckManager checkHosts " + hosts.size)

        val apis = HostUrls.allHostUrls
        //只检测可替换的域名
        val apiSet = apis.toSet()
        val checkHosts = hosts.filter {
            it.host in apiSet
        }

        var result = true
        checkEachHost(checkHosts, eachHostInfoResult = { index, _, hasReplaced ->
            result = result && hasReplaced
            if (index == 1 || (index == 0 && checkHosts.size == 1)) {
                checkDuration = System.currentTimeMillis() - checkStartTime
                toastState.onCheckEnd(result)
            }
        }, CheckHostAndReplaceAction)
        if (checkHosts.isEmpty()) {
            toastState.onCheckEnd(result)
        }
    }

    /**
     * Calls block synchronously with the cached config when there is one. Otherwise it requests
     * the primary URL encrypted and, if nothing is cached after 3 s, the DNS config URL
     * unencrypted; the first response stored runs block, and later ones fail the checkList == null
     * test.
     */
    fun fetchCheckList(block: (HostCheckConfig) -> Unit) {
        if (checkList != null) {
            log("fetchCheckList: host cache return!")
            checkList?.let(block)
            return
        }
        // The built-in checkListUrl is used when isCheckDisabled returns true; otherwise the URL
        // comes from getCheckUrl.
        val resUrl = if (HostCheckFacade.isCheckDisabled()) checkListUrl
        else HostCheckFacade.getCheckUrl()
        fetchCheckList(resUrl, true, 0, block)

        //先主后备
        mainHandler.postDelayed({
            if (checkList == null) {
                log("fetchCheckList: start backup url")
                fetchCheckList(HostUrls.getDnsConfigUrl(), false, 1, block)
            }
        }, 3000)
    }

    private fun fetchCheckList(url: String,
                               encryption: Boolean,
                               retries: Int,
                               block: (HostCheckConfig) -> Unit
    ) {
        log("fetchCheckListFromServer: $url $encryption")
        val startTime = System.currentTimeMillis()
        HostCheckFacade.checkHosts(url, object : ResultCallback {
            override fun onResult(code: Int, data: Any?) {
                log("HostCheckManager checkList $code")
                // Only code 1 with a HostCheckConfig payload is accepted.
                if (code == 1 && data != null && data is HostCheckConfig && checkList == null) {
                    checkList = data
                    block(data)
                }

            }
        }, encryption)
    }

}
