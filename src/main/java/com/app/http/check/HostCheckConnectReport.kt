/*
 * Forwards connection outcomes to the HostCheckModule reporting calls, tagging each one with the
 * shared reportVersion. ConnectState carries the HttpStep a connection reached, plus a cost per
 * stage, and is passed on unchanged. reportStep goes through reportConnect with fixed values, and
 * reportError also sends the failure through HostReporter.
 */
package com.app.http.check

import app.hostcheck.HostCheckFacade as HostCheckModule
import app.hostcheck.HostReporter
import app.hostcheck.OperatorInfoReader

class HostCheckConnectReport {

    /**
     * Stages in the order a request passes them, each with a success and a fail value; UNKNOWN is
     * the start value and the logic stage has only success.
     */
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

        HTTP_LOGIC_SUCCESS
    }

    /** The step a connection reached, with each stage's result (as the older copy kept it). */
    class HostCheckStep {
        var step: HttpStep = HttpStep.UNKNOWN
        var dnsResult = 0
        var tcpResult = 0
        var tlsResult = 0
        var requestResult = 0
        var responseResult = 0
    }

    class ConnectState {
        var httpStep = HttpStep.UNKNOWN
        var dnsCost = 0
        var tcpCost = 0
        var tlsCost = 0
        var requestCost = 0
        var responseCost = 0
    }

    fun reportConnect(
        origin: String,
        realUrl: String,
        statusCode: Int,
        error: String,
        isSuccess: Boolean,
        cost: Long,
        isFallback: Boolean,
        state: ConnectState,
        tryCount: Int
    ) {
        // The whole ConnectState is handed on, and reportVersion goes as text, so 2 becomes "2".
        HostCheckModule.reportCheck(
            origin,
            realUrl,
            statusCode,
            error,
            isSuccess,
            cost,
            isFallback,
            state,
            tryCount,
            reportVersion.toString()
        )
    }

    fun reportError(origin: String, host: String, error: Exception, cost: Long, httpStep: ConnectState) {
        HostCheckModule.reportError(origin, host, error, cost, httpStep, reportVersion.toString())

        // Besides the module report, the failure also goes to HostReporter with false and the
        // exception's text.
        HostReporter.sendReport(false, origin, host, error.toString())
    }

    fun reportStep(origin: String, host: String, cost: Long, httpStep: ConnectState) {
        // Fixed values mark a step report: status 0, no error, success and fallback true, try
        // count 0.
        reportConnect(
            origin = origin,
            realUrl = host,
            statusCode = 0,
            error = "",
            isSuccess = true,
            cost = cost,
            isFallback = true,
            httpStep,
            0
        )
    }

    companion object {

        @JvmStatic
        private val operator: Pair<String?, String?> by lazy {
            OperatorInfoReader.getOperatorInfo(HostCheckModule.getContext())
        }

        @JvmStatic
        var reportVersion = 2
    }
}
