/*
 * Maps each sound name to one of two zip archives, builds the zip's download URL, and checks
 * whether every sound of a zip is already on disk. If any is missing, it queues an unzipping
 * download. Each zip's status is stored as a boolean preference keyed by the zip name. The status
 * is set false before the download is queued, and true when all files exist or the listener
 * reports success. Sound paths come from DownloadUtil's directory for the zip URL under type
 * "mp3Src", so the existence check and the unzip target share one directory.
 */
package com.app.download

import android.util.Log

import com.app.kotlin.tools.BasePreference

import app.hostcheck.HostUrls
import app.download.DownloadInfo
import app.download.DownloadListener
import app.download.DownloadRequest
import app.download.DownloadUtil
import app.prefs.store.core.delegate.PreferenceDelegate
import app.prefs.store.core.delegate.ValueType

import java.io.File

object Mp3DownloadMgr : BasePreference("mp3_download"){
    /**
     * Only the two known zip names are accepted; any other name throws, so callers should pass
     * names obtained from getZipForSound.
     */
    private fun setZipDownloadStatus(zip: String, flag: Boolean) {
        when(zip){
            "eat_game_mp3.zip" -> eatGamePref = flag
            "trivia_mp3.zip" -> triviaPref = flag
            else -> throw Exception("setZipDownloadStatus: invalid zip $zip")
        }
    }

    /**
     * soundFiles is checked before triviaSounds, so a name in both arrays would resolve to the eat
     * game zip; a name in neither throws.
     */
    fun getZipForSound(sound: String): String =
            if (sound in soundFiles) {
                "eat_game_mp3.zip"
            } else if (sound in triviaSounds) {
                "trivia_mp3.zip"
            } else {
                throw Exception("soundZip: invalid sound $sound")
            }

    /**
     * Each zip has its own fixed path segment under HostUrls.esxBaseUrl, with the zip name
     * appended as the last segment.
     */
    fun getDownloadUrl(zip: String): String =
        when(zip) {
            "eat_game_mp3.zip" -> "${HostUrls.esxBaseUrl}/static/res/fixed/78/$zip"
            "trivia_mp3.zip" -> "${HostUrls.esxBaseUrl}/static/res/fixed/33/$zip"
            else -> throw Exception("downloadUrl: invalid zip $zip")
        }

    fun getDownloadUrlForSound(sound: String): String = getDownloadUrl(getZipForSound(sound))

    private fun getSoundFile(sound: String): File = File(getCachedPath(sound), sound)
    /**
     * Builds the same path as getSoundFile, but also records that path with DownloadUtil against
     * the sound's zip URL and the "mp3Src" type.
     */
    fun prepareSoundFile(sound: String): File {
        return File(getCachedPath(sound), sound).also {
            DownloadUtil.getInstance().recordFile(getDownloadUrlForSound(sound), "mp3Src", it.absolutePath)
        }
    }

    /**
     * The directory is derived from the zip URL rather than the sound, so all sounds of one zip
     * share a directory.
     */
    private fun getCachedPath(sound: String) = DownloadUtil.getInstance().getFileDirectory(getDownloadUrlForSound(sound), "mp3Src", false)

    private fun isSoundDownloaded(sound: String): Boolean  = getSoundFile(sound).exists()

    /**
     * Stops at the first missing file, so it returns true only when every sound listed for that
     * zip exists.
     */
    fun hasZipSoundsExist(zip: String): Boolean {
        when(zip) {
            "eat_game_mp3.zip" -> for (s in soundFiles) {
                if (!Mp3DownloadMgr.isSoundDownloaded(s)) return false
            }
            "trivia_mp3.zip" -> for (s in triviaSounds) {
                if (!Mp3DownloadMgr.isSoundDownloaded(s)) return false
            }
            else -> throw Exception("hasZipSoundsExist: invalid zip $zip")
        }
        return true
    }

    /**
     * Returns early when the files are present, so repeated calls only queue a download while at
     * least one sound is missing.
     */
    fun downloadZipIfNeeded(zip: String) {
        log("downloadZipIfNeed $zip")
        if (hasZipSoundsExist(zip)) {
            setZipDownloadStatus(zip, true)
            log("downloadZipIfNeed hasZipSoundsExist")
            return
        }
        // Clearing the flag first means a stale true cannot outlive files that have gone missing.
        setZipDownloadStatus(zip, false)
        val info = DownloadInfo.Builder(getDownloadUrl(zip)).apply {
            setType("mp3Src")
            setUnzip(true)
            setDelZip(true)
            setPriority(1)
        }.build()

        DownloadUtil.getInstance().sendDownloadMessageWithListener(info, ZipDownloadListener(zip))
    }

    private fun log(text: String) = Log.d("Mp3DownloadMgr", text)

    /**
     * Only a successful request sets the flag. A failure leaves it false, and the next
     * downloadZipIfNeeded call retries because the files are still missing.
     */
    private class ZipDownloadListener(private val zip: String) : DownloadListener {

        override fun onRequestUpdated(request: DownloadRequest) {
            request.also {
                if (it.isDownloadSuccess) {
                    Mp3DownloadMgr.setZipDownloadStatus(zip, true)
                }
            }
        }
    }

    // Stored under the zip name as key, false until the zip's sounds are all present
    var eatGamePref: Boolean by synchronized(BasePreference.lock) {
        // Each delegate is built while holding BasePreference.lock, and reads false until a value
        // has been written.
        PreferenceDelegate(ValueType(Boolean::class.javaObjectType), preference, "eat_game_mp3.zip") { false }
    }

    var triviaPref: Boolean by synchronized(BasePreference.lock) {
        PreferenceDelegate(ValueType(Boolean::class.javaObjectType), preference, "trivia_mp3.zip") { false }
    }

    // The trivia round's sounds (TriviaSoundPlay plays them by index)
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

    /**
     * Sounds of the eat game zip; hasZipSoundsExist walks this array for "eat_game_mp3.zip".
     */
    val soundFiles = arrayOf(
            "count_down.mp3",
            "eat_noise_1.mp3",
            "eat_noise_2.mp3",
            "hiccup.mp3",
            "uplive.mp3"
    )
}
