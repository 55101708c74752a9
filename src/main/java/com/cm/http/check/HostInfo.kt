/*
 * One host to check, its alternatives, and a required flag.
 */
package com.cm.http.check

class HostInfo {
  lateinit var host: String
  lateinit var checks: List<String>
  var isRequired: Boolean = false

  companion object
}
