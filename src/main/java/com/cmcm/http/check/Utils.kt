/*
 * Formats a throwable's stack trace into a string and returns an empty string if printing throws.
 */
package com.cmcm.http.check

import java.io.PrintWriter
import java.io.StringWriter

internal fun Throwable.getStackTraceString(): String {
    return try {
        StringWriter().also {
            printStackTrace(PrintWriter(it))
        }.toString()
    } catch (e: Exception) {
        ""
    }
}
