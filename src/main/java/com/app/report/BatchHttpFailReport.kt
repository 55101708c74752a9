/*
 * Builds and sends the kewl_batch_http_error event for failed HTTP work, with or without a URL.
 * Both public methods feed reportHttpFail, which adds the SIM operator from the lazily read
 * operator pair, plus the account area and uid, to the error fields.
 */
package com.app.report

import android.content.Context
import android.telephony.TelephonyManager
import com.app.common.runtime.ApplicationDelegate
import com.app.user.account.AccountManager

/**
 * 上报 kewl_batch_http_error
 */
class BatchHttpFailReport {
    private fun reportHttpFail(url: String, type: Int, errorText: String, returnCode: Int) {
        // The type and code are sent as decimal strings, and a missing area or uid becomes an
        // empty string. The name goes under "operator" and the id under "operatorid".
        val stat = hashMapOf(
            "url" to url,
            "type" to "$type",
            "error_text" to errorText,
            "error_code" to "$returnCode",
            "operator" to operator.second,
            "operatorid" to operator.first,
            "area" to (AccountManager.getInst().accountInfo?.area ?: ""),
            "userid" to (AccountManager.getInst().uid ?: "")
        )
        ApplicationDelegate.getCommonInfo().reportData("kewl_batch_http_error", stat, false, true, false)
    }

    /**
     * 带 url 的错误上报（type 为 1）
     * code:返回值
     */
    fun reportUrlError(url: String, errorText: String, code: Int) = reportHttpFail(url, 1, errorText, code)

    /**
     * 不带 url 的错误上报（type 为 0）
     * code:返回值
     */
    fun reportError(errorText: String, code: Int) = reportHttpFail("", 0, errorText, code)


    // first 为运营商 id，second 为运营商名称
    val operator: Pair<String, String> by lazy {
        // This is read once, on first use, and then reused for every later report. Any exception
        // from the service lookup or the cast gives a pair of empty strings, so both operator keys
        // are still sent.
        try {
            val telephonyManager = ApplicationDelegate.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            Pair(telephonyManager.simOperator, telephonyManager.simOperatorName)
        } catch (e: java.lang.Exception) {
            Pair("", "")
        }
    }

}
