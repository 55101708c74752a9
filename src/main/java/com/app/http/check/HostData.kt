/*
 * Holds a host list, an interval and a version. The fields are private and have getters only, with
 * defaults of an empty list and zeros.
 */
package com.app.http.check

class HostData{
    private var hosts: List<HostInfo> = listOf()
    private var interval: Int = 0
    private var version: Int = 0

    fun getHosts(): List<HostInfo> {
        return hosts
    }

    fun getInterval(): Int {
        return interval
    }

    fun getVersion(): Int {
        return version
    }
}
