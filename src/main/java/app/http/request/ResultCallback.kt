/*
 * Receives a status code, plus the parsed result for code 1 from ApiRequest, or null otherwise.
 */
package app.http.request

interface ResultCallback<in T> {
    fun onResult(code: Int, result: T?)
}
