/*
 * Returns the first few log files, sorted by absolute path on a copy of the array, with the count
 * growing with the elapsed time given in milliseconds.
 */
package com.cm.crash

import java.io.File
import java.util.Arrays

object LogFileFilter {
    /**
     * filter max num by time
     */
    fun filterLogFileByTime(files: Array<File>, time: Long): Array<File> {
        val t = time / 1000 / 60
        // E.g. 900000 ms gives t=15, so num=4; from 30 minutes on, every file is kept.
        val num = when {
            t < 10 -> 2
            t < 20 -> 4
            t < 30 -> 6
            else -> Int.MAX_VALUE
        }
        return files.clone().also {
            if (it.size > 1)
                Arrays.sort(it) { f1, f2 ->
                    f1.absolutePath.compareTo(f2.absolutePath)
                }
            NewsLog.Log("filterLogFileByTime time: $time min：$t num: $num \nsort:${it.map { f1 -> f1.absolutePath }}")
        }.filterIndexed { index, _ -> index < num }.toTypedArray()
    }
}
