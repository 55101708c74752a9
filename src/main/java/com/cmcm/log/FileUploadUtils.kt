/*
 * Empty singleton object in the log package that declares no members.
 */
package com.cmcm.log

object FileUploadUtils {
}
