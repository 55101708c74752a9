/*
 * Declares an empty singleton object with no members or state.
 */
package com.app.log

object LogUploadUtils
