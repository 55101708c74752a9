/*
 * Lets callers make an ApiRequest from a parser lambda instead of a subclass. create and build
 * return the configured request without sending it, while fetch and execute also pass it to
 * HttpManager. create and fetch wrap the parser so it receives the response's "data" object. A
 * missing "data" throws JSONException, which ApiRequest turns into code 2.
 */
package app.http.request

import com.app.common.http.HttpManager
import org.json.JSONObject

class ParsedRequest<T>(
        simpleUrl: String,
        private val parser: (JSONObject) -> T,
        vararg params: Pair<String, String>
) : ApiRequest<T>(simpleUrl, *params) {

    override fun parse(json: JSONObject): T {
        return parser(json)
    }

    companion object FACTORY {

        /** Builds a request whose parser receives the response's "data" object. */
        fun <T> create(url: String,
                       parser: (JSONObject) -> T,
                       callback: ResultCallback<in T>?,
                       vararg params: Pair<String, String>
        ): ParsedRequest<T>
                = build<T>(url, { parser(it.getJSONObject("data")) }, callback, *params)

        fun <T> build(url: String,
                      parser: (JSONObject) -> T,
                      callback: ResultCallback<in T>?,
                      vararg params: Pair<String, String>
        ): ParsedRequest<T>
                = ParsedRequest<T>(url, parser, *params).let {request ->
                    request.apply {
                        // Attaching the callback after construction works because ApiRequest reads
                        // it only when a result is posted.
                        setOnResultCallback(callback)
                    }
                }

        /** Sends a request whose parser receives the response's "data" object. */
        fun <T> fetch(url: String,
                      parser: (JSONObject) -> T,
                      callback: ResultCallback<in T>?,
                      vararg params: Pair<String, String>
        ) {
            execute<T>(url, { parser(it.getJSONObject("data")) }, callback, *params)
        }

        fun <T> execute(url: String,
                        parser: (JSONObject) -> T,
                        callback: ResultCallback<in T>?,
                        vararg params: Pair<String, String>
        ) {
            // The request is sent at once and no reference is returned, so the callback must be
            // passed in here.
            ParsedRequest<T>(url, parser, *params).also {
                it.setOnResultCallback(callback)
            }.let { request ->
                HttpManager.getInstance().send(request)
            }
        }

    }

}
