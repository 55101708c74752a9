/*
 * Turns live-room events into LiveCommonReport.LiveClickOrShowReport calls, each with a fixed
 * event number. Each instance keeps its own set of keys, which lets some reports fire only once
 * until clearStatus is called.
 */
package com.torrovex.lvvideo.chat.util

class SevenLiveReport {
    /**
     * Holds the keys whose runOnce blocks have already run on this instance.
     */
    private val map: MutableSet<String> = mutableSetOf<String>()

    fun reportLiveEntry(s: Int, vid: String) {
        LiveCommonReport.LiveClickOrShowReport(9, 1, vid, s)
    }

    fun reportLiveStatus(s: Int, vid: String) {
        val status: Int = when (s) {
            // Maps a status code to its reported value. For example, 106 gives 4, and any unlisted
            // code such as 200 gives 10.
            114 -> 1; 100 -> 2; 101 -> 3; 104 -> 7; 106 -> 4; 109 -> 5; 111 -> 6; 117 -> 8; else -> 10
        }
        LiveCommonReport.LiveClickOrShowReport(11, 1, vid, status)
    }

    fun reportLiveState(isInRoom: Boolean, vid: String) {
        LiveCommonReport.LiveClickOrShowReport(10, 1, vid, if (isInRoom) 1 else 0)
    }

    fun reportLiveClick(s: Int, vid: String) {
        LiveCommonReport.LiveClickOrShowReport(8, 1, vid, s)
    }

    fun reportPrepareShowOnce(s: Int, vid: String) {
        // The key includes s, so each different s reports once. Two calls with s = 3 report once,
        // and a later call with s = 4 still reports.
        runOnce("reportPrepareShow$s") {
            reportLiveClick(s, vid)
        }
    }

    fun reportLiveQuit(s: Int, vid: String) {
        LiveCommonReport.LiveClickOrShowReport(12, 0, vid, s)
    }

    // Runs the block only the first time the key is seen until clearStatus()
    fun runOnce(key: String, block: () -> Unit) {
        if (map.contains(key)) return
        // The key is added only after the block returns. If the block throws, the key is not
        // saved, and the next call runs the block again.
        block.invoke()
        map.add(key)
    }

    /**
     * After this, every runOnce key can fire one more time.
     */
    fun clearStatus() {
        map.clear()
    }
}
