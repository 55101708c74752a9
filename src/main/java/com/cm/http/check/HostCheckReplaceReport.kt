/*
 * Sends one event per host replacement, carrying the network operator code and name, read once
 * lazily and empty without a telephony service, and the check list version shared through the
 * companion.
 */
package com.cm.http.check

import android.content.Context
import android.telephony.TelephonyManager

class HostCheckReplaceReport {
  fun reportReplace(origin: String, fromHost: String, toHost: String) {
    HostCheckModule.reportEvent(origin, fromHost, toHost, operator.first, operator.second, version.toString())
  }

  companion object {
    private val operator: Pair<String, String> by lazy {
      val telephonyManager = HostCheckModule.getApplicationContext()
          ?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
      Pair(telephonyManager?.networkOperator ?: "", telephonyManager?.networkOperatorName ?: "")
    }
    private var version = 1

    fun setVersion(version: Int) {
      this.version = version
    }
  }
}
