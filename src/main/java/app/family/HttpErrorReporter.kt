/*
 * Reports HTTP errors as kewl_batch_http_error events carrying the url, error details, operator
 * info, account area and user id. The two wrappers differ only in the url and type they pass, and
 * both go through reportHttpError. The operator pair is read on first use by each instance and
 * reused after that.
 */
package app.family

import app.context.AppState
import app.hostcheck.OperatorInfoReader
import app.user.session.UserSession

/**
 * HTTP 错误上报 (kewl_batch_http_error)。
 * 运营商信息按实例懒加载。
 */
class HttpErrorReporter {

    /**
     * reportHttpError writes first as operatorid and second as operator.
     */
    val operator: Pair<String?, String?> by lazy {
        OperatorInfoReader.getOperatorInfo(AppState.getApplication())
    }

    /** url 为空, type=0。 */
    fun reportError(errorText: String, errorCode: Int) {
        reportHttpError("", 0, errorText, errorCode)
    }

    /** 带 url, type=1。 */
    fun reportErrorWithUrl(url: String, errorText: String, errorCode: Int) {
        reportHttpError(url, 1, errorText, errorCode)
    }

    /** 真正的上报 (batch tag = kewl_batch_http_error)。 */
    fun reportHttpError(url: String?, type: Int, errorText: String?, errorCode: Int) {
        val params = HashMap<String, String?>()
        params["url"] = url
        params["type"] = type.toString()
        params["error_text"] = errorText
        params["error_code"] = errorCode.toString()
        params["operator"] = operator.second
        params["operatorid"] = operator.first
        val currentAccount = UserSession.getInstance().getCurrentAccount()
        params["area"] = currentAccount?.area ?: ""
        // A missing user id or account area becomes an empty string, while url and errorText are
        // stored as given, null included.
        params["userid"] = UserSession.getInstance().getUserId() ?: ""
        AppState.getActions().reportData("kewl_batch_http_error", params as Map<String, String>, false, true, false)
    }
}
