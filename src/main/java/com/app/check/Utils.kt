/*
 * Turns a throwable's printed stack trace into a string, or an empty string if printing fails.
 */
package com.app.check

import java.io.PrintWriter
import java.io.StringWriter

fun Throwable.getStackTraceString(): String {
    try {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        this.printStackTrace(pw)
        return sw.toString()
    } catch (e: Exception) {
        return ""
    }
}
