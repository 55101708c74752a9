/*
 * Describes one host, whether it needs replacing and its replacement hosts. `host` is lateinit
 * with a private setter, so reading it before it is set throws.
 */
package com.app.http.check

class HostInfo{
    lateinit var host: String
        private set
    private var needReplace: Boolean = false
    private var replaceHosts: List<String> = listOf()

    fun isNeedReplace(): Boolean {
        return needReplace
    }

    fun getReplaceHosts(): List<String> {
        return replaceHosts
    }

    companion object
}
