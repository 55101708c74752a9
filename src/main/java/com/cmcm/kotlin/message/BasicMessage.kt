/*
 * Base for signed HTTP messages that turn a JSON response into T through the subclass's parse and
 * hand a Kotlin Result to a listener on the main thread. The constructor registers the response
 * callback and calls build(). The listener is read only when the posted block runs, so one set
 * later through setResultListener still gets the result.
 */
package com.cmcm.kotlin.message

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cm.common.common.AsyncActionCallback
import com.cmcm.user.account.SessionManager
import com.torrovex.cmvideo.chat.SignatureGen
import org.json.JSONException
import org.json.JSONObject

/**
 * 基础消息体
 */
abstract class BasicMessage<T>(private val simpleUrl: String, val params: Map<String, String>)
    : SessionManager.BaseSessionHttpMsg2(true) {

    private var callback: ResultListener<in T>? = null

    private var asyncActionCallback: AsyncActionCallback? = null

    constructor(simpleUrl: String, vararg params: Pair<String, String>) : this(simpleUrl, mapOf(*params))

    init {
        enableSignature()
        // A null listener at delivery time silently drops the result; a failure carries the
        // response's msg inside an Error.
        setCallback { stringResult ->
            if (stringResult.isSuccess) {
                MainThreadHandler2.post {
                    callback?.apply {
                        onResult(Result.success(stringResult.result))
                    }
                }
            } else {
                MainThreadHandler2.post {
                    callback?.apply {
                        onResult(Result.failure(Error(stringResult.msg)))
                    }
                }
            }
        }

        build()
    }

    // 返回 1 表示解析成功，返回 2 表示解析失败
    final override fun parseResponse(response: String?): Int {
        // A null or empty body counts as a failure (2) without trying to build a JSONObject.
        if (TextUtils.isEmpty(response)) {
            return 2
        }

        try {

            // Only JSONException is caught, so any other exception thrown by parse escapes this
            // method.
            val result = parse(JSONObject(response))

            setResult(result)

            return 1

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return 2
    }

    abstract fun parse(jsonObject: JSONObject): T

    final override fun getBaseUrl() = simpleUrl

    final override fun getSignParams(): String = SignatureGen.getRequestString(params)

    final override fun getPostData(): Void? = null

    private object MainThreadHandler2: Handler(Looper.getMainLooper())

    fun setResultListener(callback: ResultListener<in T>?) {
        this.callback = callback
    }
}
