/*
 * Receives a result code together with parsed data, which may be null.
 */
package com.app.kotlin.message

interface ResultListener<T> {
    fun onResult(code: Int, data: T?)
}
