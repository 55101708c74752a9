/*
 * Builds a "javascript:method(args);" string from a method name and pre-formatted argument strings
 * and runs it in a WebView. Below API 19 it uses loadUrl, otherwise evaluateJavascript. A null
 * view does nothing.
 */
package app.config

import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebView

class JsBridge {
    companion object JsInvoker {
        fun callJs(view: WebView?, methodName: String, params: List<String>?) {
            val builder = StringBuilder("")
            // Arguments are inserted verbatim, so callers must supply quotes for string literals.
            // For example, ["1","'a'"] becomes "1,'a'," and then "1,'a'" after trimming.
            if (!(params == null || params!!.isEmpty())) {
                for (str in params!!) {
                    builder.append(str + ",")
                }
            }
            // Drop the trailing comma after the last argument
            val builder2 = if (builder.endsWith(",")) builder.subSequence(
                0,
                builder.length - 1
            ).toString() else builder.toString()
            // evaluateJavascript exists only from API 19, so older devices run the script as a
            // javascript: URL.
            if (Build.VERSION.SDK_INT < 19) {
                if (view != null) {
                    view!!.loadUrl("javascript:" + methodName + "(" + builder2 + ");")
                    return
                }
                return
            } else if (view != null) {
                view!!.evaluateJavascript(
                    "javascript:" + methodName + "(" + builder2 + ");",
                    ValueCallback<String> {
                        //不需要执行任何事
                    }
                )
            }
        }
    }

}
