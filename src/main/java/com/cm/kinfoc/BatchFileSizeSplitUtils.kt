/*
 * Groups files into consecutive batches in input order, closing each batch once its summed byte
 * length reaches 20000, so the last batch may be smaller.
 */
package com.cm.kinfoc

import java.io.File
import java.util.ArrayList

object BatchFileSizeSplitUtils {
    /**
     * 按照文件大小拆分
     *
     * @param files 所有文件
     * @return result
     */
    fun splitFilesBySize(files: Array<File>): MutableList<Array<File?>> {
        val singleMaxSize = 20000L
        val result: MutableList<Array<File?>> = ArrayList()
        var currentSize = 0L
        var temp: MutableList<File?> = ArrayList()
        for (i in files.indices) {
            currentSize += files[i].length()
            temp.add(files[i])
            // A batch closes only after reaching the limit, so it can exceed it: files of 15000
            // and 9000 bytes form one 24000-byte batch.
            if (currentSize >= singleMaxSize) {
                result.add(temp.toTypedArray())
                temp = ArrayList()
                currentSize = 0
            }
        }
        if (temp.isNotEmpty()) {
            result.add(temp.toTypedArray())
        }
        return result
    }
}
