/*
 * Holds one shared atomic flag, isLoading, which starts false and is exposed as a static field.
 */
package com.app.log

import java.util.concurrent.atomic.AtomicBoolean

object LogUploadManager {
    @JvmField
    val isLoading = AtomicBoolean(false)

}
