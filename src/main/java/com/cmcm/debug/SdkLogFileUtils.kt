/*
 * Declares a singleton object that has no members of its own.
 */
package com.cmcm.debug

object SdkLogFileUtils
