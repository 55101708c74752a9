/*
 * Sends click statistics to LiveStatistics with fixed codes. Only reportPrepareShow is
 * deduplicated, once per type, through reportOnce's key set until clearReported empties it; the
 * other methods report on every call.
 */
package app.chatroom

class PrepareShowReporter {

    private val reportedKeys = mutableSetOf<String>()

    fun clearReported() {
        reportedKeys.clear()
    }
    // Runs the block only the first time the given key is seen.
    fun reportOnce(key: String, block: () -> Unit) {
        // The key is added only after the block returns, so if the block throws, the next call
        // with that key runs it again.
        if (reportedKeys.contains(key)) return
        block()
        reportedKeys.add(key)
    }

    fun reportPrepareShow(type: Int, vid: String) {
        reportOnce("reportPrepareShow$type") { LiveStatistics.reportClick(8, 0, vid, type) }
    }

    fun reportCodeTen(type: Boolean, vid: String) {
        LiveStatistics.reportClick(10, 1, vid, if (type) 1 else 0)
    }

    fun reportCodeEight(type: Int, vid: String) {
        LiveStatistics.reportClick(8, 1, vid, type)
    }

    fun reportCodeEleven(type: Int, vid: String) {
        // Maps a type to a click type, for example 106 gives 4; any type not listed gives 10.
        val clickType = when (type) {
            100 -> 2
            101 -> 3
            106 -> 4
            109 -> 5
            111 -> 6
            104 -> 7
            114 -> 1
            else -> 10
        }
        LiveStatistics.reportClick(11, 1, vid, clickType)
    }
}
