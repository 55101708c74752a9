/*
 * Tracks the step state of an HTTP host check and forwards step and error reports to
 * HostCheckModule, tagging each with the version as a string.
 */
package com.cm.http.check

class HostCheckConnectReport {

    companion object {
        /**
         * Read from HostCheckAppModule on first access only, then cached.
         */
        val operator: Pair<String, String> by lazy { HostCheckAppModule.provider }

        /**
         * Mutable and read on each report, so a change affects all later reports.
         */
        var version = 2
    }

    class HostCheckStep {
        var step: HttpStep = HttpStep.UNKNOWN
        var dnsResult = 0
        var tcpResult = 0
        var tlsResult = 0
        var requestResult = 0
        var responseResult = 0
    }

    enum class HttpStep {
        UNKNOWN,
        HTTP_DNS_SUCCESS,
        HTTP_DNS_FAIL,

        HTTP_TCP_SUCCESS,
        HTTP_TCP_FAIL,

        HTTP_TLS_SUCCESS,
        HTTP_TLS_FAIL,

        HTTP_REQUEST_SUCCESS,
        HTTP_REQUEST_FAIL,

        HTTP_RESPONSE_SUCCESS,
        HTTP_RESPONSE_FAIL,

        HTTP_LOGIC_SUCCESS,
    }

    /**
     * Reports with fixed values: response code 0, an empty error, success and already-connected
     * set to true, and connect time 0.
     */
    fun reportHttpStep(origin: String, host: String, startTime: Long, httpStep: HostCheckStep) {
        reportDetail(origin, host, 0, "", true, startTime, true, httpStep, 0)
    }

    fun reportDetail(
        feature: String?,
        url: String?,
        responseCode: Int,
        errorMsg: String?,
        isSucc: Boolean,
        startTime: Long,
        alreadyConnected: Boolean,
        step: HostCheckStep,
        connectTime: Int
    ) {
        HostCheckModule.reportStep(feature, url, responseCode, errorMsg, isSucc, startTime, alreadyConnected, step, connectTime, version.toString())
    }

    fun reportError(origin: String, host: String, error: Exception, startTime: Long, httpStep: HostCheckStep) {
        HostCheckModule.reportError(origin, host, error, startTime, httpStep, version.toString())
    }
}
