/*
 * Probes a host's ping endpoint and decides whether it answered with a short pong. pingHost sends
 * the probe through HttpManager and reports from its listener callbacks. checkHostWithLog builds
 * its own OkHttp client. The client's event listener timestamps each phase and writes DNS, TCP,
 * TLS, request and response costs and the latest step into a ConnectState held in pendingCalls for
 * that call. The entry is added before execute and removed in finally, and the state is handed to
 * HostCheckConnectReport on success or failure.
 */
package app.hostcheck

import com.app.common.http.HttpManager
import com.app.common.http.HttpMsg
import com.app.http.check.HostCheckConnectReport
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

object HostChecker {
    /**
     * Shared by every invocation because the object is a singleton. Lookups use ?. so an event for
     * a call with no entry changes nothing.
     */
    private val pendingCalls = ConcurrentHashMap<Call, HostCheckConnectReport.ConnectState>()

    /**
     * The result starts false and becomes true only in onResponse, when the code is 200 and the
     * body is under 25 characters and contains pong. A thrown sendDefault forces it back to false.
     * The value returned is ret as it stands once sendDefault returns.
     */
    fun pingHost(origin: String, host: String, post: Boolean): Boolean {
        val startTs = System.currentTimeMillis()
        // Appends ping with exactly one slash, so "h/" and "h" both become "h/ping".
        val url = if (host.endsWith("/")) "${host}ping" else "$host/ping"
        var ret = false
        val connectState = HostCheckConnectReport.ConnectState()
        HttpMsg(url).apply {
            // Both timeouts are in milliseconds and match the 7000 ms used by checkHostWithLog.
            connectTimeout = 7000
            readTimeout = 7000
            if (post) {
                method = HttpMsg.Method.POST
            } else {
                method = HttpMsg.Method.GET
            }
            type = HttpMsg.ResponseType.TEXT
            listener = object : HttpMsg.ListenerAdapter() {
                override fun dnsStart() {
                    TODO("not implemented")
                }

                override fun dnsEnd() {
                    TODO("not implemented")
                }

                override fun secureConnectStart() {
                    TODO("not implemented")
                }

                override fun secureConnectEnd() {
                    TODO("not implemented")
                }

                override fun connectFailed() {
                    TODO("not implemented")
                }

                override fun onResponse(
                        responseCode: Int,
                        headers: HashMap<String, String>?,
                        type: Int,
                        respData: String?,
                        errno: Int
                ) {
                    log("checkHost responseCode:$responseCode respData: $respData")
                    // Example: a body of "pong" (4 characters) passes, while a 30-character body
                    // containing pong fails the length check; a null body or a non-200 code never
                    // counts.
                    if (respData != null && 200 == responseCode && respData.length < 25 && respData.contains("pong")) {
                        ret = true
                        // 合法逻辑成功
                        connectState.httpStep = HostCheckConnectReport.HttpStep.HTTP_LOGIC_SUCCESS
                        // Elapsed time is wall-clock milliseconds since startTs; a report is sent
                        // only for this success or for a non-null error below.
                        HostCheckConnectReport().reportStep(
                                origin,
                                host,
                                System.currentTimeMillis() - startTs,
                                connectState
                        )
                    }
                }

                override fun onError(e: Exception?) {
                    log("checkHost onError")
                    // A null exception is only logged: no step is set and nothing is reported.
                    if (e != null) {
                        connectState.httpStep =
                                HostCheckConnectReport.HttpStep.HTTP_RESPONSE_FAIL
                        HostCheckConnectReport().reportError(
                                origin,
                                host,
                                e,
                                System.currentTimeMillis() - startTs,
                                connectState
                        )
                    }
                }

                override fun onSocketTimeOut(e: Exception?) {
                    log("checkHost onSocketTimeOut")
                    if (e != null) {
                        // A socket timeout is recorded as a TCP failure, while other errors mark
                        // the response as failed.
                        connectState.httpStep = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
                        HostCheckConnectReport().reportError(
                                origin,
                                host,
                                e,
                                System.currentTimeMillis() - startTs,
                                connectState
                        )
                    }
                }
            }
        }.also {
            try {
                HttpManager.sendDefault(it)
            } catch (e: Exception) {
                // Any exception from sending overrides a success already recorded in ret, and it
                // is not reported.
                ret = false
            }
        }
        return ret
    }

    /**
     * Runs the probe synchronously on a fresh client and returns true only for a 200 response
     * whose body is under 25 characters and contains pong. Each outcome is reported once, and log
     * receives a line for most listener events.
     */
    fun checkHostWithLog(origin: String, host: String, post: Boolean, log: (String) -> Unit): Boolean {
        log("### checkHost $host")
        log("# origin: $origin, host: $host post: $post")
        val url = if (host.endsWith("/")) "${host}ping" else "$host/ping"
        // All phase timestamps start at the same instant, so a cost whose start event never fires
        // is measured from method entry instead.
        var t2 = System.nanoTime()
        var t3 = t2
        var t7 = t2
        var t6 = t2
        var t5 = t2
        var t4 = t2
        var t8 = t2
        var t10 = t2
        var t12 = t2
        var t13 = t2
        // The listener closes over this invocation's local timestamps, so they are not shared
        // between concurrent checks; per-call state goes through pendingCalls, keyed by the Call.
        val client = OkHttpClient.Builder().eventListener(object : EventListener() {

            override fun callEnd(call: Call) {
                log("# callEnd")
            }

            override fun callFailed(call: Call, ioe: IOException) {

            }

            override fun callStart(call: Call) {
                log("# callStart")
            }

            override fun connectionAcquired(call: Call, connection: Connection) {

                log("# connectionAcquired")
            }

            override fun connectionReleased(call: Call, connection: Connection) {
                log("# connectionReleased")
            }

            override fun responseBodyEnd(call: Call, byteCount: Long) {
                log("# responseBodyEnd $byteCount")
                t13 = System.nanoTime()
                // Costs are nanosecond differences narrowed to Int, capped at Int.MAX_VALUE (about
                // 2.147 s). Each success event overwrites httpStep, so it ends at the furthest phase
                // reached.
                pendingCalls[call]?.responseCost = cost(t12, t13)
                pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_RESPONSE_SUCCESS
            }

            override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
                log("# connectStart")
                // Start of the TCP phase; tcpCost is taken from here when connectEnd fires.
                t5 = System.nanoTime()
            }

            override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                log("# secureConnectEnd")
                t6 = System.nanoTime()
                // TLS cost spans secureConnectStart to here; for plain HTTP neither event fires,
                // so tlsCost is not written.
                pendingCalls[call]?.tlsCost = cost(t7, t6)
                pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_TLS_SUCCESS
            }

            override fun requestHeadersStart(call: Call) {
                log("# requestHeadersStart")
                t8 = System.nanoTime()
            }

            override fun secureConnectStart(call: Call) {
                log("# secureConnectStart")
                t7 = System.nanoTime()
            }

            // Request cost runs from requestHeadersStart to the end of the body. A GET sends no
            // body, so for GET this event does not fire and requestCost is not written.
            override fun requestBodyEnd(call: Call, byteCount: Long) {
                log("# requestBodyEnd $byteCount")
                t10 = System.nanoTime()
                pendingCalls[call]?.requestCost = cost(t8, t10)
            }

            override fun dnsStart(call: Call, domainName: String) {
                log("# dnsStart $domainName")
                t2 = System.nanoTime()
            }

            override fun connectEnd(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?
            ) {
                log("# connectEnd")
                t4 = System.nanoTime()
                // OkHttp fires connectEnd after the TLS handshake, so for a secure connection this
                // cost includes the TLS time.
                pendingCalls[call]?.tcpCost = cost(t5, t4)
                pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_TCP_SUCCESS
            }

            override fun responseHeadersEnd(call: Call, response: Response) {
                log("# responseHeadersEnd")
            }

            override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
                log("# dnsEnd $domainName ${inetAddressList.size}")
                t3 = System.nanoTime()

                pendingCalls[call]?.dnsCost = cost(t2, t3)
                pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_DNS_SUCCESS
            }

            override fun connectFailed(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?,
                ioe: IOException
            ) {
                // Marks a TCP failure for this attempt; if the call then throws, the catch block
                // replaces the step with one chosen from the exception type.
                pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL

            }

            override fun responseBodyStart(call: Call) {
                log("# responseBodyStart")
            }

            override fun requestHeadersEnd(call: Call, request: Request) {
                log("# requestHeadersEnd")
            }

            override fun requestBodyStart(call: Call) {
                log("# requestBodyStart")
            }

            override fun responseHeadersStart(call: Call) {
                log("# responseHeadersStart")

                // responseCost is measured from here to responseBodyEnd, so it covers both headers
                // and body.
                t12 = System.nanoTime()
            }

        }).connectTimeout(7000, TimeUnit.MILLISECONDS).writeTimeout(7000, TimeUnit.MILLISECONDS)
                .readTimeout(7000, TimeUnit.MILLISECONDS).build()
        // POST sends an empty text/plain body, and GET sends none.
        val request = if (post){
            Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("text/plain"), ""))
                    .build()
        } else {
            Request.Builder().url(url)
                    .get()
                    .build()
        }

        val t0 = System.nanoTime()
        val call = client.newCall(request)
        // Registered before execute so that listener events during the call can find the state.
        pendingCalls[call] = HostCheckConnectReport.ConnectState()
        try {
            val response = call.execute()

            // A missing body counts as empty, which then fails the pong check.
            val data = response.body()?.string() ?: ""
            val code = response.code()

            val valid = data.length < 25 && data.contains("pong") && code == 200
            if (valid)  {
                // 合法逻辑成功
                pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_LOGIC_SUCCESS
            }
            val t1 = System.nanoTime()
            // Total is converted to milliseconds, as pingHost reports. The entry is
            // still present because it is removed only in finally.
            HostCheckConnectReport().reportStep(origin, host, TimeUnit.NANOSECONDS.toMillis(t1 - t0), pendingCalls[call]!!)
            return valid
        } catch (e: Exception) {
            // Overwrites any step set by listener events with one chosen from the exception type;
            // anything not matched, such as a read timeout, counts as a request failure.
            when  {
                e is UnknownHostException -> {
                    pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_DNS_FAIL
                }
                e is ConnectException -> {
                    pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
                }
                e is SSLPeerUnverifiedException -> {
                    pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_TLS_FAIL
                }
                else -> {
                    pendingCalls[call]?.httpStep = HostCheckConnectReport.HttpStep.HTTP_REQUEST_FAIL
                }
            }
            val t1 = System.nanoTime()
            HostCheckConnectReport().reportError(origin, host, e, TimeUnit.NANOSECONDS.toMillis(t1 - t0), pendingCalls[call]!!)
        } finally {
            // Runs on every path so the shared map does not keep finished calls.
            pendingCalls.remove(call)
        }

        // Reached only after an exception, because the success path returns inside the try block.
        return false
    }

    // A phase's cost in nanoseconds, capped at Int.MAX_VALUE (about 2.147 s).
    private fun cost(start: Long, end: Long): Int = (end - start).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()

    fun log(s: String) {
        // Used by pingHost; every message goes out under the tag host-check.
        HostCheckFacade.logDebug("host-check", s)
    }
}
