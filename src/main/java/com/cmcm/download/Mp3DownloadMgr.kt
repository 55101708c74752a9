/*
 * Manages three groups of sound files, each fetched as one zip archive, and records in preferences
 * whether each zip's sounds are present locally. A sound name maps to its zip, the zip maps to a
 * download URL, and DownloadUtil turns that URL into a local directory. downloadZipIfNeeded checks
 * every sound file of a zip on disk and stores true when all of them exist. Otherwise it stores
 * false and queues an unzipping download whose completion or error callback updates the flag.
 */
package com.cmcm.download

import android.util.Log

import com.cm.common.download.DownloadInfo
import com.cm.common.download.DownloadUtil
import com.cmcm.http.check.HostDefine
import com.cmcm.kotlin.tools.BasePreference

import java.io.File

object Mp3DownloadMgr : BasePreference("mp3_download") {
    // Whether the sounds of each zip are available locally
    private var triviaPref by bind("trivia_mp3.zip", false)
    private var catchDollPref by bind("catch_doll_mp3.zip", false)
    private var eatGamePref by bind("eat_game_mp3.zip", false)

    val triviaSounds = arrayOf(
        "curttent10.mp3",
        "current150.mp3",
        "trivia_end_nobody.mp3",
        "trivia_end_success.mp3",
        "trivia_question_ask.mp3",
        "trivia_question_end.mp3",
        "trivia_question_watch.mp3",
        "trivia_question_right.mp3",
        "trivia_question_wrong.mp3"
    )
    private val catchDollSounds = arrayOf(
        "catch_doll_bgm.mp3",
        "catch_doll_success.mp3",
        "catch_doll_faild.mp3"
    )
    val eatGameSounds = arrayOf(
        "count_down.mp3",
        "eat_noise_1.mp3",
        "eat_noise_2.mp3",
        "hiccup.mp3",
        "uplive.mp3")

    private fun log(msg: String) = Log.d("Mp3DownloadMgr", msg)

    /**
     * The arrays are checked in order, so a name listed in more than one maps to the first match;
     * a name in none of them throws.
     */
    private fun getZipNameForSound(name: String) : String {
        return when {
            name in triviaSounds -> "trivia_mp3.zip"
            name in catchDollSounds -> "catch_doll_mp3.zip"
            name in eatGameSounds -> "eat_game_mp3.zip"
            else -> {
                throw Exception("soundZip: invalid sound $name")
            }
        }
    }

    /**
     * An unknown zip name throws rather than being ignored, so callers must pass one of the three
     * archive names.
     */
    private fun setZipDownloadStatus(zip: String, downloaded: Boolean) {
        when (zip) {
            "trivia_mp3.zip" -> triviaPref = downloaded
            "eat_game_mp3.zip" -> eatGamePref = downloaded
            "catch_doll_mp3.zip" -> catchDollPref = downloaded
            else -> {
                throw Exception("setZipDownloadStatus: invalid zip $zip")
            }
        }
    }

    private fun getZipUrl(zip: String): String {
        when (zip) {
            "trivia_mp3.zip" ->
                return HostDefine.resolveHost("http://res.example") + "/static/res/fixed/33/" + zip
            "eat_game_mp3.zip" ->
                return HostDefine.resolveHost("http://res.example") + "/static/res/fixed/78/" + zip
            "catch_doll_mp3.zip" ->
                return HostDefine.resolveHost("http://res.example") + "/static/res/fixed/8e/" + zip
            else -> {
                throw Exception("downloadUrl: invalid zip $zip")
            }
        }
    }

    private fun getZipUrlForSound(name: String) = getZipUrl(getZipNameForSound(name))

    /**
     * The directory comes from DownloadUtil for the zip's URL and the type mp3Src, so all sounds
     * of one zip share a directory.
     */
    private fun getSoundDir(name: String) : String {
        val zipUrl = getZipUrlForSound(name)
        return DownloadUtil.getInstance().getLocalFilePath(zipUrl, "mp3Src", false)
    }

    private fun getSoundFile(name: String) = File(getSoundDir(name), name)

    /**
     * Builds the sound's expected path and registers it with DownloadUtil as a source under the
     * zip's URL, returning the file whether or not it exists yet.
     */
    fun prepareSoundFile(sound: String) : File {
        val file = File(getSoundDir(sound), sound)
        val zipUrl = getZipUrlForSound(sound)
        DownloadUtil.getInstance().addSource(zipUrl, "mp3Src", file.absolutePath)
        return file
    }

    /**
     * Returns true only when every listed sound of the zip exists on disk; a single missing file
     * makes the whole zip count as absent.
     */
    fun hasZipSoundsExist(zip: String) : Boolean {
        when (zip) {
            "trivia_mp3.zip" ->
                return triviaSounds.all { isSoundDownloaded(it) }
            "eat_game_mp3.zip" ->
                return eatGameSounds.all { isSoundDownloaded(it) }
            "catch_doll_mp3.zip" ->
                return catchDollSounds.all { isSoundDownloaded(it) }
            else -> {
                throw Exception("hasZipSoundsExist: invalid zip $zip")
            }
        }
    }

    private fun isSoundDownloaded(name: String) = getSoundFile(name).exists()

    fun downloadZipIfNeeded(zip: String) {
        log("downloadZipIfNeed " + zip)
        if (hasZipSoundsExist(zip)) {
            setZipDownloadStatus(zip, true)
            log("downloadZipIfNeed hasZipSoundsExist")
        } else {
            // The flag is cleared before queueing, so it reads false while the download runs.
            setZipDownloadStatus(zip, false)
            val di = DownloadInfo.Builder(getZipUrl(zip))
                .setType2("mp3Src")
                .setUnzip(true)
                .setDelZip(true)
                .priority(1)
                .build()
            // The callbacks run after the download ends; complete marks the zip available without
            // rechecking the extracted files.
            DownloadUtil.getInstance().queueDownloadWithObserver(di, {
                complete {
                    setZipDownloadStatus(zip, true)
                }
                error {
                    setZipDownloadStatus(zip, false)
                }
            })
        }
    }
}
