package com.cmcm.debug

import java.io.File

/** Orders files by last modification time, newest first. */
class SdkLogFileUtilsQavSdkLogComparator : Comparator<File?> {
    override fun compare(file: File?, f2: File?): Int {
        return compareValues(f2!!.lastModified(), file!!.lastModified())
    }
}
