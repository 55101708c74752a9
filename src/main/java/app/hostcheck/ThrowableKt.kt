/*
 * Renders a throwable's full stack trace into a string through a StringWriter, returning an empty
 * string if printing throws.
 */
package app.hostcheck

import java.io.PrintWriter
import java.io.StringWriter

/**
 * 获取异常堆栈的字符串
 */
fun Throwable.getStackTraceString(): String {
    var stackTraceStr: String
    try {
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        printStackTrace(printWriter)
        stackTraceStr = stringWriter.toString()
    } catch (e: Exception) {
        stackTraceStr = ""
    }

    return stackTraceStr
}
