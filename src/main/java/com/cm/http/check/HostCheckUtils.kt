package com.cm.http.check

import com.cm.common.http.HttpManager
import com.cm.common.http.HttpMsg
import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Holds two probes of a host's ping endpoint: one through HttpMsg and HttpManager, one through a
 * fresh OkHttpClient that times each connection phase.
 */
object HostCheckUtils {

    /**
     * Sends one GET or POST to host plus "ping", reports the timing, and returns true only when
     * the reply passes the pong check.
     */
    fun pingHost(origin: String, host: String, post: Boolean): Boolean {
        val startTime = System.currentTimeMillis()
        val finalUrl = if (host.endsWith("/")) "${host}ping" else "$host/ping"
        val msg = HttpMsg(finalUrl)
        // Captured and written by the listener below; the method returns whatever value it holds
        // once execute returns.
        var isOk = false
        // A single step record shared by every callback, so the last callback to run decides the
        // step that gets reported.
        val checkStep = HostCheckConnectReport.HostCheckStep()
        msg.setConnectTimeout(7000)
        msg.setReadTimeout(7000)
        if (post) {
            msg.setMethod(HttpMsg.Method.POST)
        } else {
            msg.setMethod(HttpMsg.Method.GET)
        }
        msg.setResponseType(HttpMsg.ResponseType.TEXT)
        msg.setListener(object : HttpMsg.AbstractHttpMsgListener() {
            override fun onResponse(
                responseCode: Int,
                headers: HashMap<String, String>?,
                responseDataLength: Int,
                respData: String?
            ) {
                log("checkHost responseCode:$responseCode respData: $respData")
                respData?.let {
                    // The reply counts as healthy only when the code is 200, the body is shorter
                    // than 25 characters and it contains "pong". For example, "pong" (4
                    // characters) passes, while a 30-character page that mentions pong fails.
                    if (200 == responseCode && it.length < 25 && it.contains("pong")) {
                        isOk = true
                        checkStep.step = HostCheckConnectReport.HttpStep.HTTP_LOGIC_SUCCESS
                        // Only successful replies are reported from here; a non-200 or non-pong
                        // reply sends no report.
                        HostCheckConnectReport().reportHttpStep(
                            origin,
                            host,
                            System.currentTimeMillis() - startTime,
                            checkStep
                        )
                    }
                }
            }

            override fun onStart() {
                TODO("not implemented")
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onCancel() {
                TODO("not implemented")
            }

            override fun onRedirect() {
                TODO("not implemented")
            }

            override fun onRetry() {
                TODO("not implemented")
            }

            // A null exception skips the report entirely; a non-null one is reported as a
            // response-stage failure with the elapsed milliseconds.
            override fun onError(e: Exception?) {
                log("checkHost onError")
                e?.let {
                    checkStep.step = HostCheckConnectReport.HttpStep.HTTP_RESPONSE_FAIL
                    HostCheckConnectReport().reportError(origin, host, it,
                        System.currentTimeMillis() - startTime, checkStep)
                }
            }

            // Socket timeouts are reported as a TCP failure, unlike onError, which marks the
            // response stage.
            override fun onSocketTimeOut(e: Exception?) {
                log("checkHost onSocketTimeOut")
                e?.let {
                    checkStep.step = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
                    HostCheckConnectReport().reportError(origin, host, it,
                        System.currentTimeMillis() - startTime, checkStep)
                }
            }

        })
        try {
            HttpManager.execute(msg)
        } catch (e: Exception) {
            isOk = false
        }
        return isOk
    }

    // Step record of each running call, filled in by the OkHttp event listener
    private val callStepMap = ConcurrentHashMap<Call, HostCheckConnectReport.HostCheckStep>()

    /**
     * Sends every message under the "host-check" tag. Inside checkHostUsingOkHttp, the log
     * parameter shadows this function.
     */
    private fun log(messages: String) {
        HostCheckModule.log("host-check", messages)
    }


    /**
     * Runs the same pong check over OkHttp. It records DNS, TCP, TLS, request and response
     * durations in a HostCheckStep kept in callStepMap, and reports the step together with the
     * total milliseconds.
     */
    fun checkHostUsingOkHttp(origin: String, host: String, post: Boolean, log: (String) -> Unit): Boolean {
        log("### checkHost $host")
        log("# origin: $origin, host: $host post: $post")
        var isOk = false
        val finalUrl = if (host.endsWith("/")) "${host}ping" else "$host/ping"
        // All timestamps start at the same instant. The event callbacks below overwrite them as
        // each phase begins and ends; they belong to this one call because a new client is built
        // for every check.
        var dnsStartTime = System.nanoTime()
        var dnsEndTime = dnsStartTime
        var connectStartTime = dnsStartTime
        var tlsStartTime = dnsStartTime
        var tlsEndTime = dnsStartTime
        var connectEndTime = dnsStartTime
        var requestStartTime = dnsStartTime
        var requestEndTime = dnsStartTime
        var responseStartTime = dnsStartTime
        var responseEndTime = dnsStartTime
        val client = OkHttpClient.Builder().eventListener(object : EventListener() {
            override fun callStart(call: Call) {
                log("# callStart")
            }

            override fun callEnd(call: Call) {
                log("# callEnd")
            }

            override fun dnsStart(call: Call, domainName: String) {
                log("# dnsStart $domainName")
                dnsStartTime = System.nanoTime()
            }

            override fun dnsEnd(
                call: Call,
                domainName: String,
                inetAddressList: List<InetAddress>
            ) {
                log("# dnsEnd $domainName ${inetAddressList.size}")
                dnsEndTime = System.nanoTime()
                // Durations stay in nanoseconds and are clamped to Int.MAX_VALUE. Any phase longer
                // than about 2.147 seconds (2147483647 ns) is therefore stored as 2147483647.
                callStepMap[call]?.dnsResult = (dnsEndTime - dnsStartTime).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                // Every success callback overwrites step, so after the call it names the last
                // phase that finished.
                callStepMap[call]?.step = HostCheckConnectReport.HttpStep.HTTP_DNS_SUCCESS
            }

            override fun connectStart(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy
            ) {
                log("# connectStart")
                connectStartTime = System.nanoTime()
            }

            override fun secureConnectStart(call: Call) {
                log("# secureConnectStart")
                tlsStartTime = System.nanoTime()
            }

            override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                log("# secureConnectEnd")
                tlsEndTime = System.nanoTime()
                callStepMap[call]?.tlsResult = (tlsEndTime - tlsStartTime).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TLS_SUCCESS
            }

            override fun connectEnd(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?
            ) {
                log("# connectEnd")
                connectEndTime = System.nanoTime()
                // OkHttp fires connectEnd after the TLS events, so on HTTPS this TCP_SUCCESS
                // replaces the TLS_SUCCESS set just before.
                callStepMap[call]?.tcpResult = (connectEndTime - connectStartTime).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TCP_SUCCESS
            }

            override fun connectionAcquired(call: Call, connection: Connection) {
                log("# connectionAcquired")
            }

            override fun connectionReleased(call: Call, connection: Connection) {
                log("# connectionReleased")
            }

            override fun requestHeadersStart(call: Call) {
                log("# requestHeadersStart")
                requestStartTime = System.nanoTime()
            }

            override fun requestHeadersEnd(call: Call, request: Request) {
                log("# requestHeadersEnd")
            }

            override fun requestBodyStart(call: Call) {
                log("# requestBodyStart")
            }

            override fun requestBodyEnd(call: Call, byteCount: Long) {
                log("# requestBodyEnd $byteCount")
                requestEndTime = System.nanoTime()
                // Measured from the start of the request headers to the end of the body. A GET has
                // no body, so this never fires and requestResult stays unset.
                callStepMap[call]?.requestResult = (requestEndTime - requestStartTime).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            }

            override fun responseHeadersStart(call: Call) {
                log("# responseHeadersStart")
                responseStartTime = System.nanoTime()
            }

            override fun responseHeadersEnd(call: Call, response: Response) {
                log("# responseHeadersEnd")
            }

            override fun responseBodyStart(call: Call) {
                log("# responseBodyStart")
            }

            override fun responseBodyEnd(call: Call, byteCount: Long) {
                log("# responseBodyEnd $byteCount")
                responseEndTime = System.nanoTime()
                // Fires only once the body is fully read, which happens in
                // response.body()?.string() in the try block below.
                callStepMap[call]?.responseResult = (responseEndTime - responseStartTime).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.step = HostCheckConnectReport.HttpStep.HTTP_RESPONSE_SUCCESS
            }

            override fun callFailed(call: Call, ioe: IOException) {
            }

            override fun connectFailed(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?,
                ioe: IOException
            ) {
                // A later successful connect on another route would overwrite this step.
                callStepMap[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
            }
        }).connectTimeout(7000, TimeUnit.MILLISECONDS).writeTimeout(7000, TimeUnit.MILLISECONDS)
            .readTimeout(7000, TimeUnit.MILLISECONDS).build()
        val request: Request
        if (post) {
            // POST sends an empty text/plain body, so requestBodyEnd reports a byte count of 0.
            val body = RequestBody.create(MediaType.parse("text/plain"), "")
            request = Request.Builder().url(finalUrl).post(body).build()
        } else {
            request = Request.Builder().get().url(finalUrl).build()
        }
        val beginCallTime = System.nanoTime()
        val call = client.newCall(request)
        // The entry must exist before execute, since the listener looks the call up by identity.
        // The `!!` uses below rely on it staying until finally.
        callStepMap[call] = HostCheckConnectReport.HostCheckStep()
        var respData: String?
        try {
            val response = call.execute()
            // A missing body becomes an empty string, which then fails the pong check.
            respData = response.body()?.string() ?: ""
            val code = response.code()
            // Same rule as pingHost: code 200, fewer than 25 characters, and contains "pong".
            isOk = respData.length < 25 && respData.contains("pong") && code == 200
            if (isOk) {
                callStepMap[call]!!.step = HostCheckConnectReport.HttpStep.HTTP_LOGIC_SUCCESS
            }
            // Unlike pingHost, a reply that fails the check is still reported here, with the step
            // left at the last phase reached.
            HostCheckConnectReport().reportHttpStep(
                origin,
                host,
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginCallTime),
                callStepMap[call]!!
            )
        } catch (e: Exception) {
            // Only these three exception types change the step. Any other failure, such as a read
            // timeout, keeps the last phase reached, for example HTTP_TCP_SUCCESS.
            if (e is UnknownHostException) {
                callStepMap[call]!!.step = HostCheckConnectReport.HttpStep.HTTP_DNS_FAIL
            } else if (e is ConnectException) {
                callStepMap[call]!!.step = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
            } else if (e is SSLPeerUnverifiedException) {
                callStepMap[call]!!.step = HostCheckConnectReport.HttpStep.HTTP_TLS_FAIL
            }
            HostCheckConnectReport().reportError(
                origin,
                host,
                e,
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginCallTime),
                callStepMap[call]!!
            )
            isOk = false
        } catch (e: AssertionError) {
            callStepMap[call]!!.step = HostCheckConnectReport.HttpStep.HTTP_TLS_FAIL
            HostCheckConnectReport().reportError(
                origin,
                host,
                IOException(e),
                TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - beginCallTime),
                callStepMap[call]!!
            )
            isOk = false
        } finally {
            // Removing the entry keeps the shared map from growing with finished calls, whatever
            // the outcome.
            callStepMap.remove(call)
        }
        return isOk
    }
}
