/*
 * Plays a downloaded animated WebP gift over a root ViewGroup. startAnim checks the gift's frame
 * folder for gift.webp and config.txt, parses the config, adds a FullGiftAnimView and plays it;
 * playWebp replays until playingCount reaches zero. Every end path removes the view and calls
 * onAnimStop, which reports a ShowResult to the listener on the main thread. AnimConfig here is
 * the imported webp class, not the one in this package, because an explicit import takes
 * precedence.
 */
package app.gift.text

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.download.DownloadUtil
import app.gift.show.GiftShowListener
import app.gift.show.ShowResult
import com.torrovex.video.chat.gift.GiftShowItemBean
import com.torrovex.lvvideo.chat.gift.webp.AnimConfig
import com.torrovex.lvvideo.chat.gift.webp.FullGiftAnimView
import java.io.File

internal class GiftAnimOverlay(
    private val root: ViewGroup
) {
    /**
     * Non-null while an animation is on screen; startAnim uses this as a busy flag and refuses to
     * start another.
     */
    var animView: FullGiftAnimView? = null
    var listener: GiftShowListener? = null
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }
    // Number of plays still left for the current animation.
    internal var playingCount = 1

    fun onVisibilityChanged(visible: Boolean) {

    }

    fun getFramePath(bean: GiftShowItemBean): String {
        return DownloadUtil.getInstance().getFilePath(bean.zipUrl, "frameSrc",false)
    }

    fun logDebug(msg: String) {

    }

    fun onAnimStop(showItem: GiftShowItemBean, errorCode: Int) {
        logDebug("onAnimStop $errorCode")
        runOnMainThread {
            val showResult = ShowResult()
            // Status 0 means success. Otherwise status is 1 and step holds the code: 2001 no
            // config, 2002 config parse failure, 2003 no WebP file, 2004 playback error.
            if (errorCode == 0) {
                showResult.status = 0
            } else {
                showResult.status = 1
                showResult.step = errorCode
                showResult.frame = 0
            }
            listener?.onShowEnd(showItem, showResult)
        }
    }

    internal fun playWebp(
        showItem: GiftShowItemBean,
        webpFile: File,
        config: AnimConfig,
        total: Int
    ) {
        playingCount = total
        animView?.run {
            val uri = Uri.parse("file://${webpFile.absolutePath}")
            start(
                config,
                uri,
                object : FullGiftAnimView.Listener {
                    override fun onStart() {

                    }

                    override fun onComplete(loopIndex: Int, isFinish: Boolean) {
                        // With total 3, the first completion leaves 2 and replays, the second
                        // leaves 1 and replays, and the third reaches 0, so the view is removed
                        // and success is reported.
                        playingCount--
                        if (playingCount <= 0) {
                            removeAnimView()
                            onAnimStop(showItem, 0)
                        } else {
                            playWebp(showItem, webpFile, config, playingCount)
                        }
                    }

                    override fun onError(stopType: Int) {
                        removeAnimView()
                        onAnimStop(showItem, 2004)
                    }
                })
        }

    }

    fun removeAnimView() {
        animView?.let {
            root.removeView(it)
            animView = null
        }
    }

    fun runOnMainThread(cb: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            cb()
        } else {
            // Off the main thread the callback is posted through the main-looper Handler, which is
            // created lazily on first use.
            uiHandler.post(InvokeCallbackRunnable(cb))
        }
    }

    fun startAnim(bean: GiftShowItemBean, total: Int): Boolean {
        logDebug("startAnim")
        // The busy path returns false without calling onAnimStop, so the listener gets no result
        // for this bean.
        if (animView != null) {
            logDebug("webp isRunning!!!")
            return false
        }
        val webpFile = File(getFramePath(bean), "gift.webp")
        if (!webpFile.exists()) {
            onAnimStop(bean, 2003)
            return false
        }
        val configFile = File(getFramePath(bean), "config.txt")
        if (!configFile.exists()) {
            onAnimStop(bean, 2001)
            return false
        }
        val config = try {
            // Any exception from reading or parsing the config ends the show with code 2002.
            AnimConfig.create(configFile.readText())
        } catch (t: Exception) {
            onAnimStop(bean, 2002)
            t.printStackTrace()
            return false
        }
        val animView = FullGiftAnimView(root.context)
        this.animView = animView
        root.addView(animView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // The listener's onShowCancel runs after the view is added and before playback starts.
        listener?.onShowCancel(bean)
        playWebp(bean, webpFile, config, total)
        return true
    }

    /**
     * Setting the count to zero makes any later onComplete end the show instead of replaying it.
     * The view is removed only by the playback callbacks.
     */
    fun stopAnim() {
        logDebug("stopAnim")
        playingCount = 0
        animView?.stop()
    }
}
