/*
 * Sends a DNS host-resolution result to HostCheckFacade, adding operator details read once and a
 * mode number shared by every instance.
 */
package app.hostcheck

class HostCheckHelper {
    companion object {
        /**
         * Loaded on the first reportHost call, so HostCheckFacade.getContext must work by then;
         * first and second fill the two operator arguments.
         */
        private val operator by lazy {
            val context = HostCheckFacade.getContext()
            OperatorInfoReader.getOperatorInfo(context)
        }
        private var mode = 1

        fun setMode(mode: Int) {
            this.mode = mode
        }
    }

    fun reportHost(origin: String, fromHost: String, toHost: String) {
        HostCheckFacade.reportDnsResult(
            origin, fromHost, toHost,
            operator.first,
            operator.second,
            mode.toString()
        )
    }

}
