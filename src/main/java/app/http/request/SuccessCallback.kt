/*
 * Routes code 1 to onSuccess with the result and sends every other code to onError.
 */
package app.http.request

interface SuccessCallback<in T> : ResultCallback<T> {

    fun onSuccess(result: T)

    fun onError(code: Int)

    override fun onResult(code: Int, result: T?) {
        if (code == 1) {
            onSuccess(result!!)
        } else {
            onError(code)
        }
    }

}
