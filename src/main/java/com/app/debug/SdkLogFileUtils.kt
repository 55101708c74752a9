/*
 * Returns up to two of the most recently modified log files of one name pattern each from an
 * imsdklogs folder under the save path. The two methods share one lookup and return an empty array
 * when the folder is missing or unlistable, or when no file matches.
 */
package com.app.debug

import com.app.crash.Commons
import java.io.File

object SdkLogFileUtils {

    fun getQavExtraLog(): Array<File> {
        val dirPath = Commons.getFileSavePath() + "imsdklogs" + File.separator
        val pathFile = File(dirPath)
        return if (pathFile.exists()) {
            val target = pathFile.listFiles()?.filter { it.name.startsWith("imsdk_") && it.name.endsWith(".log") }?.sortedByDescending { it.lastModified() } ?: emptyList()
            // coerceAtMost caps the slice at two, so a folder with one match yields a one-element
            // array.
            if (target.isEmpty()) emptyArray() else target.subList(0, target.size.coerceAtMost(2)).toTypedArray()
        } else {
            emptyArray()
        }
    }

    fun getQavSdkLog(): Array<File> {
        val dirPath = Commons.getFileSavePath() + "imsdklogs" + File.separator
        val pathFile = File(dirPath)
        return if (pathFile.exists()) {
            val target = pathFile.listFiles()?.filter { it.name.startsWith("QAVSDK_") && it.name.endsWith(".log") }?.sortedByDescending { it.lastModified() } ?: emptyList()
            if (target.isEmpty()) emptyArray() else target.subList(0, target.size.coerceAtMost(2)).toTypedArray()
        } else {
            emptyArray()
        }
    }

}
