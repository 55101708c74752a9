/*
 * Finds recent SDK log files in the "imsdklogs" folder under the storage directory. Both finders
 * share the same steps: list the folder, keep names with a given prefix and a ".log" suffix, sort
 * newest first by last-modified time, and keep at most MAX_LOG_FILE_COUNT. They return an empty
 * array when the folder is missing, unreadable or has no matches.
 */
package app.logs

import app.prefs.FileUtils
import java.io.File

object LogFileFinder {
    /**
     * 获取最近的两个本地imsdk日志路径
     */
    fun findImsdkLogs(): Array<File> {
        val logDir = File(FileUtils.getStorageDirectory() + "imsdklogs" + File.separator)
        if (!logDir.exists()) {
            return arrayOf()
        }
        // listFiles returns null when the path is not a directory or cannot be read, hence the
        // null check below.
        val files = logDir.listFiles()
        val logFiles: MutableList<File> = ArrayList()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                val name = file.name
                // The prefix match is case-sensitive, so "QAVSDK_" files in the same folder are
                // left to findQavsdkLogs.
                if (name.startsWith("imsdk_") && name.endsWith(".log")) {
                    logFiles.add(file)
                }
            }
        }
        if (logFiles.isEmpty()) {
            return arrayOf()
        }
        // 让最近的那个文件靠前，旧的放后面
        logFiles.sortWith { o1: File, o2: File -> return@sortWith compareValues(o2.lastModified(), o1.lastModified()) }
        //去最近最新的2个文件
        val size = logFiles.size.coerceAtMost(MAX_LOG_FILE_COUNT)
        // For example, five matching files give size 2 and return the two newest; a single match
        // gives size 1. The array is copied from the subList view.
        return logFiles.subList(0, size).toTypedArray()
    }

    /**
     * 获取最近的两个本地qavsdk日志路径
     */
    fun findQavsdkLogs(): Array<File> {
        val logDir = File(FileUtils.getStorageDirectory() + "imsdklogs" + File.separator)
        if (!logDir.exists()) {
            return arrayOf()
        }
        val files = logDir.listFiles()
        val logFiles: MutableList<File> = ArrayList()
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                val name = file.name
                // The prefix is upper case and looked up in the same "imsdklogs" folder as
                // findImsdkLogs.
                if (name.startsWith("QAVSDK_") && name.endsWith(".log")) {
                    logFiles.add(file)
                }
            }
        }
        if (logFiles.isEmpty()) {
            return arrayOf()
        }
        // 让最近的那个文件靠前，旧的放后面
        logFiles.sortWith { o1: File, o2: File -> return@sortWith compareValues(o2.lastModified(), o1.lastModified()) }
        //去最近最新的2个文件
        val size = logFiles.size.coerceAtMost(MAX_LOG_FILE_COUNT)
        return logFiles.subList(0, size).toTypedArray()
    }

    /**
     * This one limit caps the result of both finders.
     */
    private const val MAX_LOG_FILE_COUNT: Int = 2
}
