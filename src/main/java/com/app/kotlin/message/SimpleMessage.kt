/*
 * Makes BasicMessage usable without a subclass by taking the parser as a lambda. In the companion,
 * build constructs the message and attaches the listener, create only builds, and post and send2
 * build and then send through HttpManager.
 */
package com.app.kotlin.message

import com.app.common.http.HttpManager
import org.json.JSONObject

class SimpleMessage<T : Any>(
    simpleUrl: String,
    private val parser: (json: JSONObject) -> T,
    vararg params: Pair<String, String>,
) : BasicMessage<T>(simpleUrl, *params) {
    /**
     * Runs from onRawResultContent; only a JSONException from the parser is caught there.
     */
    override fun parseResult(jsonObject: JSONObject) = parser(jsonObject)

    companion object {
        fun <T : Any> build(
            url: String,
            parser: (json: JSONObject) -> T,
            listener: ResultListener<in T>?,
            vararg params: Pair<String, String>,
        ): SimpleMessage<T> {
            return SimpleMessage(url, parser, *params).apply {
                updateCallback(listener)
            }
        }

        fun <T : Any> post(
            url: String,
            parser: (json: JSONObject) -> T,
            listener: ResultListener<in T>?,
            vararg params: Pair<String, String>,
        ) = send2(url, { json -> parser(json) }, listener, *params)

        fun <T : Any> create(
            url: String,
            parser: (json: JSONObject) -> T,
            listener: ResultListener<in T>?,
            vararg params: Pair<String, String>,
        ): SimpleMessage<T> = build(url, { json -> parser(json) }, listener, *params)

        fun <T : Any> send2(
            url: String,
            parser: (json: JSONObject) -> T,
            listener: ResultListener<in T>?,
            vararg params: Pair<String, String>,
        ) {
             // The listener is attached inside build before the message is handed to HttpManager.
             build(url, parser, listener, *params).run {
                HttpManager.getInstance().send(this)
            }
        }
    }
}
