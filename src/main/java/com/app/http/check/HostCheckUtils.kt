/*
 * Checks whether a host answers a ping endpoint and records how far the connection got. Both entry
 * points append ping to the host and send a GET or an empty-body POST with 7-second timeouts. They
 * count the host as healthy only for status 200 with a body under 25 characters that contains
 * pong. pingHost goes through HttpManager and learns the outcome from listener callbacks, while
 * checkHostUsingOkHttp drives OkHttp directly and times the DNS, TCP, TLS, request and response
 * phases. Both collect reached steps in a HostCheckStep and pass it, with elapsed time and any
 * exception, to HostCheckConnectReport.
 */
package com.app.http.check

import com.app.common.http.HttpManager
import com.app.common.http.HttpMsg
import com.app.http.check.HostCheckConnectReport.HostCheckStep
import com.app.http.check.HostCheckConnectReport.HttpStep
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

object HostCheckUtils {
    // Steps reached by each running call, filled in by the OkHttp event listener
    private val callStepMap: ConcurrentHashMap<Call, HostCheckStep> = ConcurrentHashMap()

    private fun log(msg: String) {
        HostCheckModule.log("host-check", msg)
    }

    /**
     * Returns true only if the success branch of onResponse ran. A report is sent on success, on a
     * timeout or error that carries an exception, and never for a non-matching response, which
     * just returns false.
     */
    fun pingHost(origin: String, host: String, post: Boolean): Boolean {
        val startTime = System.currentTimeMillis()
        // A host with a trailing slash gets "ping" appended and one without gets "/ping", so both
        // forms end with exactly one slash before ping.
        val url = if (host.endsWith("/")) "${host}ping" else "$host/ping"
        // Written from inside the listener callbacks, so the value returned depends on which
        // callbacks ran before syncSendMsg returned.
        var result = false

        val hostCheckStep = HostCheckConnectReport.HostCheckStep()
        val msg = HttpMsg(url)
        msg.setConnectTimeout(7000)
        msg.setReadTimeout(7000)

        if (post) msg.setMethod(HttpMsg.Method.POST)
        else msg.setMethod(HttpMsg.Method.GET)
        msg.setType(HttpMsg.ResponseType.TEXT)

        msg.setListener(
            object : HttpMsg.AbstractHttpMsgListener() {
                override fun onResponse(
                    responseCode: Int,
                    headers: HashMap<String, String>?,
                    extra: Int,
                    respData: String?,
                ) {
                    log("checkHost responseCode:$responseCode respData: $respData")
                    // A body of "pong" (4 characters) with status 200 passes. A 30-character body
                    // containing pong, or "pong" with status 204, fails and leaves result false.
                    if (respData != null && 200 == responseCode && respData.length < 25 && respData.contains(
                            "pong"
                        )
                    ) {
                        result = true
                        hostCheckStep.addHttpStep(HttpStep.HTTP_LOGIC_SUCCESS)
                        HostCheckConnectReport().report(
                            origin,
                            host,
                            System.currentTimeMillis() - startTime,
                            hostCheckStep
                        )
                    }
                }

                override fun onSocketTimeOut(e: Exception?) {
                    log("checkHost onSocketTimeOut")
                    // A null exception records no step and sends no report, so the check simply
                    // returns false.
                    if (e != null) {
                        hostCheckStep.addHttpStep(HttpStep.HTTP_TCP_FAIL)
                        HostCheckConnectReport().report(
                            origin,
                            host,
                            e,
                            System.currentTimeMillis() - startTime,
                            hostCheckStep
                        )
                    }
                }

                override fun onError(e: Exception?) {
                    log("checkHost onError")
                    if (e != null) {
                        hostCheckStep.addHttpStep(HttpStep.HTTP_RESPONSE_FAIL)
                        HostCheckConnectReport().report(
                            origin,
                            host,
                            e,
                            System.currentTimeMillis() - startTime,
                            hostCheckStep
                        )
                    }
                }

                override fun secureConnectStart() {
                    TODO("not implemented")
                }

                override fun secureConnectEnd() {
                    TODO("not implemented")
                }

                override fun dnsStart() {
                    TODO("not implemented")
                }

                override fun dnsEnd() {
                    TODO("not implemented")
                }

                override fun connectFailed() {
                    TODO("not implemented")
                }
            })
        // Any exception thrown by the send is swallowed and counts as a failed check, with no
        // report.
        try {
            HttpManager.syncSendMsg(msg)
        } catch (e: Exception) {
            result = false
        }
        return result
    }

    /**
     * Builds a client whose event listener stores per-phase durations and success steps into the
     * call's HostCheckStep. It then runs the ping synchronously, adds a logic-success or failure
     * step, and reports once per call. The log parameter receives the progress lines.
     */
    fun checkHostUsingOkHttp(origin: String, host: String, post: Boolean, log: (String) -> Unit): Boolean {
        log("### checkHost $host")
        log("# origin: $origin, host: $host post: $post")
        var result = true
        // Every timestamp starts at entry time, so a phase whose start event never fires is timed
        // from the start of this method. Each invocation has its own variables, so concurrent
        // checks do not share timings.
        var dnsStartNanos = System.nanoTime()
        var dnsEndNanos = dnsStartNanos
        var connectStartNanos = dnsStartNanos
        var secureConnectStartNanos = dnsStartNanos
        var secureConnectEndNanos = dnsStartNanos
        var connectEndNanos = dnsStartNanos
        var requestHeadersStartNanos = dnsStartNanos
        var requestBodyEndNanos = dnsStartNanos
        var responseHeadersStartNanos = dnsStartNanos
        var responseBodyEndNanos = dnsStartNanos

        val eventListener = object : EventListener() {
            override fun callEnd(call: Call) {
                log("# callEnd")
            }

            override fun callStart(call: Call) {
                log("# callStart")

            }

            override fun connectEnd(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?,
            ) {
                log("# connectEnd")
                // Duration is connectEnd minus connectStart. For example, events at 1,000,000 ns
                // and 41,000,000 ns store 40,000,000 ns (40 ms).
                connectEndNanos = System.nanoTime()
                // Durations are nanoseconds stored as Int. Int holds at most 2,147,483,647 ns
                // (about 2.15 s), so a longer phase is stored as that maximum.
                callStepMap[call]?.connectDuration = (connectEndNanos - connectStartNanos).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.addHttpStep(HttpStep.HTTP_TCP_SUCCESS)
            }

            override fun connectFailed(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
                protocol: Protocol?,
                ioe: IOException,
            ) {
                callStepMap[call]?.addHttpStep(HttpStep.HTTP_TCP_FAIL)
            }

            override fun connectStart(
                call: Call,
                inetSocketAddress: InetSocketAddress,
                proxy: Proxy,
            ) {
                log("# connectStart")
                connectStartNanos = System.nanoTime()
            }

            override fun connectionAcquired(call: Call, connection: Connection) {
                log("# connectionAcquired")

            }

            override fun connectionReleased(call: Call, connection: Connection) {
                log("# connectionReleased")
            }

            override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
                log("# dnsEnd $domainName ${inetAddressList.size}")
                dnsEndNanos = System.nanoTime()
                // When DNS is skipped, no dnsDuration or DNS success step is recorded, because
                // dnsEnd never fires.
                callStepMap[call]?.dnsDuration = (dnsEndNanos - dnsStartNanos).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.addHttpStep(HttpStep.HTTP_DNS_SUCCESS)
            }

            override fun dnsStart(call: Call, domainName: String) {
                log("# dnsStart $domainName")
                dnsStartNanos = System.nanoTime()
            }

            override fun requestBodyEnd(call: Call, byteCount: Long) {
                log("# requestBodyEnd $byteCount")
                requestBodyEndNanos = System.nanoTime()
                // Measured from the start of the request headers, so this covers writing both
                // headers and body. For example, events at 5,000 ns and 9,000 ns give 4,000 ns.
                callStepMap[call]?.requestDuration = (requestBodyEndNanos - requestHeadersStartNanos).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            }

            override fun requestBodyStart(call: Call) {
                log("# requestBodyStart")
            }

            override fun requestHeadersEnd(call: Call, request: Request) {
                log("# requestHeadersEnd")
            }

            override fun requestHeadersStart(call: Call) {
                log("# requestHeadersStart")
                requestHeadersStartNanos = System.nanoTime()
            }

            override fun responseBodyEnd(call: Call, byteCount: Long) {
                log("# responseBodyEnd $byteCount")
                responseBodyEndNanos = System.nanoTime()
                // Measured from the start of the response headers to the end of the body, so it
                // includes reading the headers.
                callStepMap[call]?.responseDuration = (responseBodyEndNanos - responseHeadersStartNanos).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.addHttpStep(HttpStep.HTTP_RESPONSE_SUCCESS)
            }

            override fun responseBodyStart(call: Call) {
                log("# responseBodyStart")

            }

            override fun responseHeadersEnd(call: Call, response: Response) {
                log("# responseHeadersEnd")
            }

            override fun responseHeadersStart(call: Call) {
                log("# responseHeadersStart")
                responseHeadersStartNanos = System.nanoTime()
            }

            override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                log("# secureConnectEnd")
                secureConnectEndNanos = System.nanoTime()
                callStepMap[call]?.tlsDuration = (secureConnectEndNanos - secureConnectStartNanos).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                callStepMap[call]?.addHttpStep(HttpStep.HTTP_TLS_SUCCESS)
            }

            override fun secureConnectStart(call: Call) {
                log("# secureConnectStart")
                secureConnectStartNanos = System.nanoTime()
            }

            override fun callFailed(call: Call, ioe: IOException) {
            }
        }

        // A fresh client is built per check and gets its own connection pool. Pooled connections
        // from other clients therefore cannot be reused, and DNS, TCP and TLS events are expected
        // for the request.
        val client: OkHttpClient = OkHttpClient.Builder()
            .eventListener(eventListener)
            .connectTimeout(7000, TimeUnit.MILLISECONDS)
            .writeTimeout(7000, TimeUnit.MILLISECONDS)
            .readTimeout(7000, TimeUnit.MILLISECONDS)
            .build()

        val url = if (host.endsWith("/")) "${host}ping" else "$host/ping"
        val request: Request = if (post) {
            Request.Builder()
                .url(url)
                .post(
                    RequestBody.create(
                        MediaType.parse("text/plain"), ""
                    )
                )
                .build()
        } else {
            Request.Builder()
                .url(url)
                .get()
                .build()
        }
        val startTime = System.nanoTime()
        val call = client.newCall(request)
        // Must happen before execute, because listener events arrive during execute and are
        // ignored for calls without an entry.
        callStepMap[call] = HostCheckStep()
        try {
            var respData = ""
            var responseCode = 0
            try {
                val response: Response = call.execute()
                respData = response.body()?.string() ?: ""
                responseCode = response.code()
                // A non-matching response is not an exception: it is still reported, without the
                // logic-success step, and the method returns false.
                result = respData.length < 25 && respData.contains("pong") && responseCode == 200
                if (result) {
                    callStepMap[call]!!.addHttpStep(HttpStep.HTTP_LOGIC_SUCCESS)
                }
                HostCheckConnectReport().report(origin, host, System.nanoTime() - startTime, callStepMap[call]!!)
            } catch (e: Exception) {
                result = false
                // Only these three exception types add a failure step. Other exceptions, such as a
                // read timeout, are reported with no failure step, leaving only the success steps
                // the listener recorded.
                when (e) {
                    is UnknownHostException -> {
                        callStepMap[call]!!.addHttpStep(HttpStep.HTTP_DNS_FAIL)
                    }
                    is ConnectException -> {
                        callStepMap[call]!!.addHttpStep(HttpStep.HTTP_TCP_FAIL)
                    }
                    is SSLPeerUnverifiedException -> {
                        callStepMap[call]!!.addHttpStep(HttpStep.HTTP_TLS_FAIL)
                    }
                }
                HostCheckConnectReport().report(origin, host, e, System.nanoTime() - startTime, callStepMap[call]!!)
            } catch (e: AssertionError) {
                result = false
                callStepMap[call]!!.addHttpStep(HttpStep.HTTP_TLS_FAIL)
                HostCheckConnectReport().report(origin, host, IOException(e), System.nanoTime() - startTime, callStepMap[call]!!)
            }
        } finally {
            // The entry is removed whatever the outcome, so the map holds only calls that are
            // still running. The !! lookups above rely on this being the only removal.
            callStepMap.remove(call)
        }

        return result
    }
}
