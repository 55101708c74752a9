/*
 * Check list from the server; mode selects clearing, checking or both.
 */
package com.cm.http.check

class HostData {
  lateinit var hosts: List<HostInfo>
  var version: Int = 0
  var mode: Int = 0
}
