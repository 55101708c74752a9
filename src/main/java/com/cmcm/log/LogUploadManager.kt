/*
 * Singleton holding one shared atomic flag, isLoading, which starts false and callers can test and
 * set across threads.
 */
package com.cmcm.log

import java.util.concurrent.atomic.AtomicBoolean

object LogUploadManager {

    val isLoading = AtomicBoolean(false)

}
