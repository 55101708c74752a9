/*
 * Builds a signed session HTTP request whose JSON reply a subclass turns into a typed result with
 * parseResult. Construction signs the request, installs the result callback and calls build();
 * when content arrives, onRawResultContent parses it and stores the object through
 * setResultObject. The listener is read only when the callback fires, so updateCallback may set it
 * after construction.
 */
package com.app.kotlin.message

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.app.common.common.AsyncActionCallback
import com.app.user.account.SessionManager
import com.torrovex.video.chat.SignatureGen
import org.json.JSONException
import org.json.JSONObject

abstract class BasicMessage<T : Any>(
    simpleUrl: String,
    private val params: Map<String, String>,
) : SessionManager.BaseSessionHttpMsg2(true) {
    private val baseUrl = simpleUrl
    /**
     * Can be replaced through updateCallback until delivery; when it is null the result is
     * dropped.
     */
    private var callback: ResultListener<in T>? = null
    private var actionCallback: AsyncActionCallback? = null

    init {
        addSignature()
        // Forwards the raw result, then hands the parsed result to the listener on the main thread
        setCallback { result, data ->
            actionCallback?.onResult(result, data)
            MainThreadHandler2.post {
                @Suppress("UNCHECKED_CAST")
                callback?.onResult(result, data as T?)
            }
        }
        build()
    }

    private object MainThreadHandler2 : Handler(Looper.getMainLooper())

    constructor(
        simpleUrl: String,
        vararg params: Pair<String, String>,
    ) : this(simpleUrl, mapOf(*params))

    override fun getBaseUrl(): String = baseUrl

    override fun getGetTextParam(): Map<String, String>? = null

    /**
     * All params go into the POST body through SignatureGen; the GET map is null.
     */
    override fun getPostTextParam(): String = SignatureGen.getRequestString(params)

    abstract fun parseResult(jsonObject: JSONObject): T

    fun updateCallback(callback: ResultListener<in T>?) {
        this.callback = callback
    }

    // 1 = parsed successfully, 2 = empty or malformed content
    override fun onRawResultContent(jsonContent: String?): Int {
        if (TextUtils.isEmpty(jsonContent)) return 2
        try {
            val jsonObject = JSONObject(jsonContent)
            // Only JSONException is caught; any other exception thrown by parseResult propagates
            // to the caller.
            setResultObject(parseResult(jsonObject))
            return 1
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return 2
    }
}
