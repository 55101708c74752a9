/*
 * Writes each message to Logcat with the chosen priority and tag, and logs exceptions as warnings.
 */
package com.gu.toolargetool

import android.util.Log

class LogcatLogger(val priority: Int = Log.DEBUG, val tag: String = "TooLargeTool"): Logger
{
  override fun logException(e: Exception) {
    Log.w(tag, e.message, e)
  }

  override fun log(msg: String) {
    Log.println(priority, tag, msg)
  }
}
