/*
 * Plays a downloaded full-screen WebP gift animation over a root ViewGroup and reports the outcome
 * to a listener. startAnim looks for gift.webp and config.txt in the gift's download directory and
 * parses the config. It then adds a match-parent FullGiftAnimView and hands off to playAnim, which
 * restarts the view until a shared loop counter runs out. Every result goes through onAnimStop,
 * which removes the view on the main thread and reports the code.
 */
package com.torrovex.lvvideo.chat.gift.webp

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup

import com.app.common.download.DownloadUtil
import com.torrovex.lvvideo.chat.gift.GiftShowItemBean
import com.torrovex.lvvideo.chat.giftanim.BaseGiftAnimatorInterface
import com.torrovex.lvvideo.chat.giftanim.GiftAnimResult

import java.io.File

internal class FullGiftAnimContoller(val root: ViewGroup) {

    val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    var fullGiftView: FullGiftAnimView? = null

    private var animating = false

    private var listener: BaseGiftAnimatorInterface.BigGiftAnimatorListener? = null

    fun resolveGiftDir(bean: GiftShowItemBean): String {
        return DownloadUtil.getInstance().getFileDir(bean.zipUrl, "frameSrc", false)
    }

    private fun log(msg: String) {
        Log.d("FullGiftAnimContoller", msg)
    }

    fun setAnimating(animating: Boolean) {
        this.animating = animating
    }

    fun setListener(listener: BaseGiftAnimatorInterface.BigGiftAnimatorListener?) {
        this.listener = listener
    }


    private fun removeView() {
        fullGiftView?.let {
            root.removeView(it)
            this.fullGiftView = null
        }
    }

    /**
     * If a completion callback still arrives, a zeroed loopCount makes it end the animation
     * instead of restarting it.
     */
    fun stopAnim() {
        log("stopAnim")
        loopCount = 0
        fullGiftView?.stop()
    }


    fun startAnim(bean: GiftShowItemBean, playCount: Int): Boolean {
        log("startAnim")
        // A non-null view means an animation is already playing, so this call is refused and no
        // result is reported.
        if (fullGiftView != null) {
            log("webp isRunning!!!")
            return false
        }

        val gifFile = File(resolveGiftDir(bean), "gift.webp")
        // A missing webp, a missing config and an unparsable config each report their own code
        // before false is returned.
        if (!gifFile.exists()) {
            // nofile
            onAnimStop(bean, 2003)
            return false
        }

        val configFile = File(resolveGiftDir(bean), "config.txt")
        if (!configFile.exists()) {
            onAnimStop(bean, 2001)
            return false
        }

        val config: AnimConfig
        try {
            config = AnimConfig.create(configFile.readText())
        } catch (e: Exception) {
            onAnimStop(bean, 2002)
            e.printStackTrace()
            return false
        }

        fullGiftView = FullGiftAnimView(root.context)

        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        root.addView(fullGiftView, lp)

        listener?.onGiftShow(bean)

        playAnim(bean, gifFile, config, playCount)

        return true
    }

    private var loopCount = 1

    private fun playAnim(bean: GiftShowItemBean, file: File, config: AnimConfig, loopCount: Int) {
        this.loopCount = loopCount
        fullGiftView?.start(config, Uri.parse("file://" + file.absolutePath), object : FullGiftAnimView.Listener {
            override fun onStart() {

            }

            override fun onError(errorCode: Int) {
                removeView()
                onAnimStop(bean, 2004)
            }

            // Each finished pass decrements the counter. With playCount 3, the animation restarts
            // with 2, then 1, and the third pass brings it to 0, which removes the view and
            // reports 0. A playCount of 0 or less still plays once.
            override fun onComplete(time: Int, success: Boolean) {
                this@FullGiftAnimContoller.loopCount--
                if (this@FullGiftAnimContoller.loopCount <= 0) {
                    removeView()
                    onAnimStop(bean, 0)
                } else {
                    playAnim(bean, file, config, this@FullGiftAnimContoller.loopCount)
                }
            }
        })
    }

    /**
     * Runs the block inline on the main looper, otherwise posts it through the lazily created
     * main-thread handler.
     */
    fun runOnMainThread(function: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            function()
        } else {
            uiHandler.post(function)
        }
    }

    /**
     * Code 0 maps to status 0 and any other code maps to -1, with the raw code kept. A null bean
     * still removes the view but reports nothing.
     */
    private fun onAnimStop(bean: GiftShowItemBean?, result: Int) {
        log("onAnimStop $result")
        runOnMainThread {
            // 播放结果
            setAnimating(false)

            removeView()

            if (bean != null) {
                setAnimating(false)
                listener?.onGiftResult(bean, GiftAnimResult(if (result == 0) 0 else -1, result, 0, 0))
            }
        }
    }

    companion object
}
