/*
 * Holds host check settings: retry count, port, rules, path, name and optional headers.
 */
package app.hostcheck

class HostCheckConfig (
    val retries: Int,
    val port: Int,
    val hosts: List<HostRule>,
    val path: String?,
    val name: String?,
    val headers: Map<String, String>?
)
