/*
 * Treats code 1 as success and runs a block only for that code.
 */
package app.http.request

inline fun runIf(code: Int, block: () -> Unit) {
    if (isSuccess(code)) {
        block()
    }
}

fun isSuccess(code: Int): Boolean = code == (1)
