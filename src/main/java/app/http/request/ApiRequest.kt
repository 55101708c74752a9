/*
 * Sends a signed POST with the given parameters, has a subclass parse the JSON reply, and hands
 * the outcome to optional callbacks on the main looper. The constructor adds the signature,
 * installs an internal listener and then calls build(). onRawResultContent stores the parsed
 * object and returns 1, or returns 2 on an empty body or bad JSON.
 */
package app.http.request

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.user.session.SessionManager
import com.app.common.common.AsyncActionCallback
import org.json.JSONException
import org.json.JSONObject
import com.torrovex.video.chat.SignatureGen

/**
 * Base template for API requests that ensures a caller-provided callback is always invoked
 * on the main thread. Callers supply the URL and parameters; subclasses supply
 * the response parser.
 */
abstract class ApiRequest<T>(
        simpleUrl: String,
        private val params: Map<String, String>
) : SessionManager.BaseSessionHttpMsg(true) {

    private val url: String = simpleUrl
    private var actionCallback: AsyncActionCallback? = null
    private var resultCallback: ResultCallback<in T>? = null

    init {
        addSignature()
        // The listener posts to the main looper, so both callbacks run there. The action callback
        // always gets the raw result, while the typed callback gets it only for code 1 and null
        // otherwise.
        setCallback(object : app.net.callback.ResultCallback {
            override fun onResult(code: Int, result: Any?) {
                MainThreadHandler.instance.post(Runnable {
                    code.also { actionCallback?.onResult(it, result) }

                    if (code == 1) {
                        @Suppress("UNCHECKED_CAST")
                        resultCallback?.onResult(1, result as T)
                    } else {
                        resultCallback?.onResult(code, null)
                    }
                })
            }
        })

        // Callbacks set after construction still take effect, because the listener reads the
        // fields only when a result is posted.
        build()
    }

    constructor(simpleUrl: String, vararg params: Pair<String, String>) : this(simpleUrl, mapOf(*params))

    fun setAsyncActionCallback(asyncActionCallback: AsyncActionCallback) {
        actionCallback = asyncActionCallback
    }

    fun setOnResultCallback(callback: ResultCallback<in T>?) {
        resultCallback = callback
    }

    final override fun getBaseUrl() = url

    final override fun getGetTextParam(): Map<String, String>? = null

    final override fun getPostTextParam(): String = SignatureGen.getRequestString(params)

    /**
     * An empty body returns 2 without calling parse. For "{}", parse runs, and a JSONException
     * thrown inside parse also gives 2.
     */
    final override fun onRawResultContent(content: String?): Int {
        if (TextUtils.isEmpty(content)) {
            return 2
        }
        return try {
            setResultObject(parse(JSONObject(content!!)))
            1
        } catch (e: JSONException) {
            e.printStackTrace()
            2
        }
    }

    abstract fun parse(json: JSONObject): T

    class MainThreadHandler : Handler(Looper.getMainLooper()) {
        companion object {
            @JvmStatic
            val instance = MainThreadHandler()
        }
    }
}
