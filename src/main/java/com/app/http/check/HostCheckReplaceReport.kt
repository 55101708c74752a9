/*
 * Reports a host replacement to `HostCheckModule.reportHostInfo`. It adds the device's mcc and
 * mnc, plus a version that the companion shares across every instance.
 */
package com.app.http.check

import android.content.res.Resources

class HostCheckReplaceReport {

    fun reportReplace(origin: String, fromHost: String, toHost: String) {
        HostCheckModule.reportHostInfo(origin, fromHost, toHost,
            operator.first, operator.second, version.toString())
    }

    companion object {
        /**
         * Reported as 1 until `setVersion` changes it; the change affects all later reports.
         */
        private var version = 1

        /**
         * Read from the system configuration on first use and then cached, so later SIM or network
         * changes are not picked up.
         */
        private val operator: Pair<String, String> by lazy {
            val config = Resources.getSystem().configuration
            Pair(config.mcc.toString(), config.mnc.toString())
        }

        fun setVersion(version: Int) {
            this.version = version
        }
    }
}
