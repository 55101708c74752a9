/*
 * Builds a BasicMessage from a URL, a JSON parser lambda and key/value pairs, without a subclass.
 * createMessage and buildMessage return the message with its listener already set and leave the
 * sending to the caller. sendAsync and send also queue the message on HttpManager's shared
 * instance.
 */
package com.cmcm.kotlin.message

import com.cm.common.http.HttpManager
import org.json.JSONObject

class SimpleMessage<T>(simpleUrl: String, val parser: (JSONObject) -> T, vararg params: Pair<String, String>) : BasicMessage<T>(simpleUrl, *params) {

    override fun parse(jsonObject: JSONObject) = parser(jsonObject)

    companion object {
        fun <T> createMessage(url: String, parser: (JSONObject) -> T, listener: ResultListener<in T>?, vararg params: Pair<String, String>): SimpleMessage<T> {
            // Wraps the parser in a forwarding lambda and leaves the rest to buildMessage.
            return buildMessage(url, { parser(it) }, listener, params = *params)
        }

        fun <T> buildMessage(url: String, parser: (JSONObject) -> T, listener: ResultListener<in T>?, vararg params: Pair<String, String>) : SimpleMessage<T> {

            return SimpleMessage(url, parser, params = *params).apply {

                setResultListener(listener)
            }
        }

        fun <T> sendAsync(url: String, parser: (JSONObject) -> T, listener: ResultListener<in T>?, vararg params: Pair<String, String>) {
            // Behaves the same as send; it only adds one more forwarding lambda.
            send(url, { parser(it) }, listener, params = *params)
        }

        fun <T> send(url: String, parser: (JSONObject) -> T, listener: ResultListener<in T>?, vararg params: Pair<String, String>) {
            val message = SimpleMessage(url, parser, params = *params)
            // The listener is attached before the message is queued, so it is already in place
            // when a response comes back.
            message.setResultListener(listener)
            HttpManager.getInstance().send(message)
        }
    }

}
