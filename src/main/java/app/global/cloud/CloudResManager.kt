package app.global.cloud

import com.app.download.Mp3DownloadMgr

/**
 * The cloud sound resources (the mp3 zips that the eat game and trivia play, kept by Mp3DownloadMgr),
 * fetched on demand from CloudResActivity's test button.
 */
object CloudResManager {
    private val zips = arrayOf("eat_game_mp3.zip", "trivia_mp3.zip")

    fun runTest() {
        for (zip in zips) Mp3DownloadMgr.downloadZipIfNeeded(zip)
    }
}
