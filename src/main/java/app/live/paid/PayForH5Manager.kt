/*
 * Tells a WebView that a recharge has finished by calling a named JavaScript callback through
 * JsBridge with a fixed success code; the callback name and code live in the companion's private
 * fields.
 */
package app.live.paid

import android.webkit.WebView
import app.config.JsBridge

class PayForH5Manager {

    companion object PayH5Helper {
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PayForH5Manager() }

        fun getRechargeFinishCallback(): String = rechargeFinishCallback
        private var rechargeFinishCallback = "onRechargeFinish"

        fun getSuccessCode(): String = successCode
        private var successCode = "10000"

        /**
         * 向 webView 注册充值完成的 js 回调
         */
        fun registerPayCallback(webView: WebView) {

            // The list holds one entry, the success code, which JsBridge passes to the callback.
            var pars = arrayListOf<String>()
            pars.add(PayForH5Manager.getSuccessCode())
            JsBridge.callJs(webView, getRechargeFinishCallback(), pars)
        }
    }
}
