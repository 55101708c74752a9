package com.gu.toolargetool

/**
 * Interface for logging a String message
 * implement this to log in your own format
 */
interface Logger {

  /**
   * Called with exceptions raised while measuring or logging.
   */
  fun logException(e: Exception)

  /**
   * Called with each finished, formatted message.
   */
  fun log(msg: String)
}
