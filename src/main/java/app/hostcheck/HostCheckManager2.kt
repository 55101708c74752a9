/*
 * Downloads a host-check configuration over HTTP, turns its JSON into a HostCheckConfig, and sends
 * analytics batches about host connections, host replacements and ping probes. fetchCheckList can
 * hand the request to ParsedRequest with parseConfig as its parser. It can also drive a raw
 * HttpMsg whose listener parses the text body itself and posts the outcome to the main thread:
 * code 1 with the config, or code 2 with null. reportPingResult queues a network probe and calls
 * reportConnectResult only from that probe's callback, so a connect report always follows the
 * probe. A report is sent only when current network info can be read.
 */
package app.hostcheck

import analytics.event.BatchEvent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.config.AppDiagnostics
import app.global.CountryCodes
import app.http.request.ParsedRequest
import app.net.callback.ResultCallback
import app.user.session.UserSession
import com.app.common.http.HttpManager
import com.app.common.http.HttpMsg
import com.app.http.check.HostCheckConnectReport
import com.im.imlogic.IMNetworkHelper
import com.ralviria.recordlib.service.report.GoolgePingConfig
import com.ralviria.recordlib.service.report.NetTestManager
import com.ralviria.recordlib.service.report.PingConfig
import com.ralviria.recordlib.service.util.LogHelper
import java.io.InputStream
import java.net.URLEncoder
import org.json.JSONObject

object HostCheckManager2 {

    fun fetchCheckList(checkUrl: String, callback: ResultCallback, common: Boolean) {
        log("check url: $checkUrl common:$common")
        if (common) {
            // In this branch parseConfig is the request's JSON parser and the callback is attached
            // as its async action callback, so delivering the result is left to ParsedRequest; the
            // pair "all" to "0" is passed to the factory along with them.
            HttpManager.getInstance().send(ParsedRequest.FACTORY.create(checkUrl, { json: JSONObject -> parseConfig(json) }, null, "all" to "0").also {
                it.setAsyncActionCallback(callback)
                it.setConnectTimeout(7000)
                it.setReadTimeout(7000)
            })
        } else {
            // Uses a text response type, with the same 7 second connect and read timeouts as the
            // other branch.
            val msg = HttpMsg(checkUrl).apply {
                method = HttpMsg.Method.GET
                type = HttpMsg.ResponseType.TEXT
                connectTimeout = 7 * 1000
                readTimeout = 7 * 1000
            }
            msg.listener = object : HttpMsg.ListenerAdapter() {
                // Start time for the diagnostics reports, set in requestStart; it stays 0 if a
                // failure arrives before requestStart runs.
                var st: Long = 0
                override fun requestStart() {
                    st = System.currentTimeMillis()
                }

                // Each failure path below first calls handleError, so the callback gets code 2,
                // and then records the failure with its start and end times.
                override fun onStartError(exception: java.lang.Exception) {
                    handleError(exception)
                    AppDiagnostics.reportNetworkException(msg.url, false, st, System.currentTimeMillis(), 0, 0, 0, 0, 0, exception, null, 1)
                }

                override fun onError(e: java.lang.Exception?) {
                    log("fetchCheckList onError")
                    handleError(e)
                    AppDiagnostics.reportNetworkException(msg.url, false, st, System.currentTimeMillis(), 0, 0, 0, 0, 0, e, null, 1)
                }

                override fun onSocketTimeOut(e: java.lang.Exception?) {
                    log("fetchCheckList onSocketTimeOut")
                    handleError(e)
                    AppDiagnostics.reportNetworkException(msg.url, false, st, System.currentTimeMillis(), 0, 0, 0, 0, 0, e, null, 1)
                }

                // The stream and byte array overloads only record diagnostics with the given
                // result code; the callback is not called from them.
                override fun onResponse(responseCode: Int, headers: HashMap<String, String>, index: Int, inputStream: InputStream, resultCode: Int) {
                    AppDiagnostics.reportNetworkException(msg.url, true, st, System.currentTimeMillis(), 0, 0, 0, 0, 0, null, null, resultCode)
                }

                override fun onResponse(responseCode: Int, headers: HashMap<String, String>, index: Int, byteArray: ByteArray, resultCode: Int) {
                    AppDiagnostics.reportNetworkException(msg.url, true, st, System.currentTimeMillis(), 0, 0, 0, 0, 0, null, null, resultCode)
                }

                override fun onResponse(responseCode: Int, headers: HashMap<String?, String?>?, index: Int, respData: kotlin.String?, resultCode: Int) {
                    val json = respData
                    log("fetchCheckList responseCode:$responseCode respData: $json")
                    AppDiagnostics.reportNetworkException(msg.url, true, st, System.currentTimeMillis(), 0, 0, 0, 0, 0, null, null, 1)
                    // Only a non-null body with status 200 is parsed; any other status, for
                    // example 404, becomes a failure carrying "responseCode = 404".
                    if (respData != null && 200 == responseCode) {
                        try {
                            val config = parseConfig(JSONObject(respData))
                            postToMainThread { callback.onResult(1, config) }
                        } catch (e: Exception) {
                            handleError(e)
                        }
                    } else {
                        handleError(java.lang.Exception("responseCode = $responseCode"))
                    }
                }


                override fun connectFailed() {}

                override fun dnsStart() {}

                override fun secureConnectStart() {}

                override fun secureConnectEnd() {}

                override fun dnsEnd() {}

                // Creates a main-looper Handler on each call, so callback.onResult always runs on
                // the main thread in this branch.
                fun postToMainThread(action: () -> Unit) = Handler(Looper.getMainLooper()).post { action() }

                // Prints the stack trace when one is given and posts code 2 with a null config; a
                // null exception still yields the failure result.
                fun handleError(e: java.lang.Exception?) {
                    e?.printStackTrace()
                    postToMainThread { callback.onResult(2, null) }
                }
            }
            HttpManager.getInstance().send(msg)
        }
    }

    /**
     * Reads control.reset (default 0) and control.version (default 1); both defaults also apply
     * when "control" is absent. The host array comes from the key equal to the uppercased country
     * code, for example "US" when the ISO code is "us". It falls back to "common" when that key is
     * missing or the code is empty, and a missing array gives an empty host list.
     */
    fun parseConfig(obj: JSONObject): HostCheckConfig {
        val control = obj.optJSONObject("control")
        val rest = control?.optInt("reset") ?: 0
        val version = control?.optInt("version") ?: 1
        val countryCode = URLEncoder.encode(CountryCodes.getIsoCode())?.uppercase() ?: ""
        val hostsArray = if (countryCode.isNotEmpty() && obj.has(countryCode)) {
            log("createHostInfos use coutry: $countryCode")
            obj.optJSONArray(countryCode)
        } else {
            log("createHostInfos use common")
            obj.optJSONArray("common")
        }

        // optString yields an empty string for a missing key, which triggers the fallback to the
        // shared "ALL.S3.REPORT" entry.
        var reportHost = obj.optString("$countryCode.S3.REPORT")
        if (TextUtils.isEmpty(reportHost)) {
            reportHost = obj.optString("ALL.S3.REPORT")
        }

        val defaultHostMap: Map<String, String>

        // For country "US" the key is "US.DEFAULT.HOSTS"; every key of that object is copied as a
        // string, and a missing or non-object value gives an empty map.
        val defaultHostsKey = "$countryCode.DEFAULT.HOSTS"
        if (defaultHostsKey.isNotEmpty() && obj.has(defaultHostsKey)) {
            defaultHostMap = obj.optJSONObject(defaultHostsKey)?.let {
                val map = hashMapOf<String, String>()
                it.keys().forEach { key -> map[key] = it.optString(key) }
                map
            } ?: emptyMap()
        } else {
            defaultHostMap = emptyMap()
        }

        // getJSONObject throws for a non-object element, so one bad entry fails the whole parse
        // instead of being skipped.
        val hosts: List<HostRule> = (hostsArray?.let { arr ->
            0.until(arr.length()).map { index ->
                val element = arr.getJSONObject(index)
                HostRule(element)
            }
        } ?: emptyList())

        return HostCheckConfig(rest, version, hosts, countryCode, reportHost, defaultHostMap)
    }

    fun reportConnectResult(origin: String, host: String, errorCode: Int,
                            errorText: String, hasError: Boolean, cost: Long, pingSuccess: Boolean,
                            httpStep: HostCheckConnectReport.ConnectState,
                            netChaned: Int, hostVersion: String) {


        // Network type and signal strength are sampled once, so the begin and end fields carry the
        // same values; nothing is sent when the network info is null.
        IMNetworkHelper.getCurrentNetworkInfo(true)?.also {
            // Takes the Wi-Fi strength on Wi-Fi and the mobile strength otherwise, as a magnitude:
            // -60 becomes 60.
            val strength = Math.abs(if (it.type == ConnectivityManager.TYPE_WIFI) it.wifiStrengths else it.mobileStrengths)
            BatchEvent.createBatch("kewl_check_host_connect").apply {
                putString("host", host)
                putLong("duration", cost)
                putInt("errorcode", errorCode)
                putString("errortext", errorText)
                putString("hostversion", hostVersion)
                // The success key receives hasError exactly as passed; reportPingResult passes
                // false.
                putBoolean("success", hasError)
                putInt("begin_nettype", it.type)
                putInt("end_nettype", it.type)
                putInt("begin_strength", strength)
                putInt("end_strength", strength)
                putInt("netchanged", netChaned)
                putBoolean("ping", pingSuccess)
                putInt("domaintime", httpStep.dnsCost)
                putInt("secureconnectiontime", httpStep.tlsCost)
                putInt("connecttime", httpStep.tcpCost)
                putInt("requesttime", httpStep.requestCost)
                putInt("responsetime", httpStep.responseCost)
                // The error type is the ordinal of the step, so reordering that enum changes the
                // reported values.
                putInt("errortype", httpStep.httpStep.ordinal)
                putString("detail", " ")
                send()
            }
        }
    }

    fun reportHostReplace(origin: String, fromHost: String, toHost: String, operName: String,
                          operId: String, version: String) {

        IMNetworkHelper.getCurrentNetworkInfo(true)?.also {
            BatchEvent.createBatch("kewl_check_host_replace_android").apply {
                putString("origin", origin)
                putString("from_host", fromHost)
                putString("to_host", toHost)
                putString("host_version", version)
                putString("operator", operName)
                putString("operatorid", operId)
                putInt("report_ver", 1)
                // Connected only when the network is both available and connected; unlike the
                // connect report, strengths are sent without taking their absolute value.
                putBoolean("is_connected", it.available && it.connected)
                putInt("net_type", it.type)
                putInt("mobile_strengths", it.mobileStrengths)
                putInt("wifi_strengths", it.wifiStrengths)
                val userSession = UserSession.getInstance()
                // Area falls back to an empty string when there is no current account.
                val area = userSession.currentAccount?.area ?: ""
                putString("area", area)
                send()
            }
        }
    }

    fun reportPingResult(origin: String, host: String, error: Exception, cost: Long,
                         httpStep: HostCheckConnectReport.ConnectState,
                         hostVersion: String) {

        // The request window is rebuilt from its cost: with a cost of 1500 the start is 1500 ms
        // before now.
        val startTime = System.currentTimeMillis() - cost
        val httpError = AppDiagnostics.isNetworkChangeAffected(origin, startTime, System.currentTimeMillis())

        // Probes s3.amazonaws.com on port 80 with a 3000 ms timeout, passing the original error
        // along with it.
        val pingConfig = GoolgePingConfig(error, "s3.amazonaws.com", 80, 3 * 1000, true)
        pingConfig.setTestCb(object : PingConfig.GoogleTestCb {
            override fun onResult(state: Boolean) {
                val pingError = AppDiagnostics.isNetworkChangeAffected("s3.amazonaws.com", pingConfig.startTs, pingConfig.endTs)
                // A network change during the HTTP window wins. If both windows were affected the
                // value is 1, if only the probe's window was it is 2, otherwise 0.
                val changed = if (httpError) 1 else if (pingError) 2 else 0
                val errorCode = AppDiagnostics.getErrorCodeWithCause(error)
                reportConnectResult(origin, host, errorCode, error.toString(), false, cost, state, httpStep, changed, hostVersion)
            }
        })
        // The report is sent only from the probe callback, after NetTestManager runs this task.
        NetTestManager.getInstance().addNetTask(pingConfig)

    }

    /**
     * All output goes under the "host-check" tag.
     */
    fun log(txt: String) {
        LogHelper.d("host-check", txt)
    }
}
