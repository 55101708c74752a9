/*
 * Plays a gift animation in a SimpleDraweeView inflated from layout_full_gift_anim. start() resets
 * repeat, picks a scale type and gives the URI to a Fresco controller; ControllerListener then
 * fills in loopCount and frameCount and starts playback. AnimCallback and FinalImageDrawListener
 * call stop(), and the resulting stop event reaches the Listener as onComplete. The loop fields
 * are shared state that these helpers write.
 */
package com.torrovex.lvvideo.chat.gift.webp

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.torrovex.lvvideo.chat.R

class FullGiftAnimView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object

    data class AccountInfo(var headUrl: String, var name: String)

    internal var listener: Listener? = null

    internal var infiniteAnimation: Boolean = true
    /**
     * Number of passes to play; ControllerListener replaces it on each load and sets it to 1 for
     * infinite animations.
     */
    internal var loopCount: Int = 2
    /**
     * Current pass number, starting at 1. start() resets it and AnimCallback increments it on each
     * repeat.
     */
    internal var repeat = 1
    internal var frameCount = 0


    internal val callback = AnimCallback(this)
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    private val controllerListener = ControllerListener(this)

    private var viewCache: HashMap<Int, View>? = null

    init {
        FrameLayout.inflate(context, R.layout.layout_full_gift_anim, this)
    }

    interface Listener {
        fun onComplete(nextPos: Int, waitRemove: Boolean)
        fun onStart()
        fun onError(errorCode: Int)
    }

    /**
     * Runs the block at once when already on the main looper; otherwise posts it to the
     * main-thread handler, so callers on Fresco threads still run on the main thread.
     */
    internal fun runOnUiThread(function: () -> Unit) {
        Looper.getMainLooper().takeIf {
            it == Looper.myLooper()
        }?.run {
            function()
        } ?: run {
            uiHandler.post(function)
        }
    }

    fun getAnimView(): ImageView? = findCachedViewById<SimpleDraweeView>(R.id.fullGiftView)

    fun start(config: AnimConfig, uri: Uri, listener: Listener?) {
        log("start")
        this.listener = listener
        repeat = 1
        val scaleType = if (config.fullScreen) {
            ScalingUtils.ScaleType.CENTER_CROP
        } else {
            // Position 1 pins to the start edge, 2 to the end edge, and 3 centres the image and
            // then places it by percentages below. Any other value leaves the image unscaled at
            // the centre.
            when (config.position) {
                1 -> ScalingUtils.ScaleType.FIT_START
                2 -> ScalingUtils.ScaleType.FIT_END
                3 -> ScalingUtils.ScaleType.FIT_CENTER
                else -> ScalingUtils.ScaleType.CENTER
            }
        }
        findCachedViewById<SimpleDraweeView>(R.id.fullGiftView).run {
            hierarchy.actualImageScaleType = scaleType

            controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                    .setControllerListener(controllerListener).build()
        }

        if (!config.fullScreen && config.position == 3) {
            placeGift(
                    config.leftPercent,
                    config.topPercent,
                    config.widthPercent
            )
        }
    }

    fun stop() {
        log("stop")
        val imageView = findCachedViewById<SimpleDraweeView>(R.id.fullGiftView)
        imageView.controller?.animatable?.stop()
    }

    private fun placeGift(leftPercent: Int, topPercent: Int, widthPercent: Int) {
        log("leftPercent:" + leftPercent + " topPercent:" + topPercent + " widthPercent:" + widthPercent)
        val giftLayout = findCachedViewById<FrameLayout>(R.id.giftLayout)

        giftLayout.visibility = View.INVISIBLE
        giftLayout.pivotX = 0f
        giftLayout.pivotY = 0f
        // With the pivot at the top-left, scaling keeps the corner fixed, so translation alone
        // places it. For example, widthPercent 50 gives scale 0.5, and leftPercent 10 on a
        // 1080-pixel width shifts it 108 pixels.
        val scale = widthPercent / 100.0f
        giftLayout.scaleX = scale
        giftLayout.scaleY = scale

        // position the gift once this view has been measured
        this.post {
            giftLayout.translationX = width * leftPercent / 100.0f
            giftLayout.translationY = height * topPercent / 100.0f
            giftLayout.visibility = View.VISIBLE
        }
    }

    internal fun log(string: String) {
        Log.d("FullGiftAnimView", string)
    }

    /**
     * 根据id获取view，缓存起来
     * @param id viewId
     * @return view
     */
    fun <T : View> findCachedViewById(id: Int) =
            if (viewCache == null) {
                // Creates the cache on first use. An id missing from the layout throws at the !!.
                viewCache = HashMap()
                viewCache!!
            } else {
                viewCache!!
            }.run {
                (this[id] ?: findViewById<T>(id)!!.also {
                    this[id] = it
                }) as T
            }
}
