/*
 * Picks a subset of log files whose count grows with a millisecond time span, choosing by sorted
 * path order rather than by file age.
 */
package com.app.crash

import java.io.File

object LogFileFilter {
    fun filterLogFileByTime(files: Array<File>, time: Long): Array<File> {
        val minute = time / 60000L
        // the longer the time span, the more log files are kept
        val num: Int = when {
            minute < 10 -> 2
            minute < 20 -> 4
            minute < 30 -> 6
            else -> Integer.MAX_VALUE
        }
        val copy = files.copyOf()
        copy.sortBy { it.absolutePath }
        NewsLog.Log("filterLogFileByTime time: $time min：$minute num: $num \nsort:${copy.map { it.absolutePath }}")
        return copy.take(num).toTypedArray()
    }
}
