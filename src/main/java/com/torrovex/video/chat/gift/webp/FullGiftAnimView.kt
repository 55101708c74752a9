/*
 * Plays an animated image through Fresco inside an inflated layout and reports its start, each
 * loop and its end to a PlaybackCallback. playGift stores the callback, resets the play counter,
 * picks a scale type and sets a new controller. When the image is set, ImageLoadListener copies
 * the loop and frame counts into this view's fields, attaches the draw and animation listeners,
 * and starts playback. Those listeners stop playback at the last frame of the final loop, or when
 * no next frame is scheduled. They reach the callback and the view through runOnUi on the main
 * thread.
 */
package com.torrovex.video.chat.gift.webp

import android.content.Context
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.facebook.fresco.animation.frame.FrameScheduler
import com.facebook.imagepipeline.image.ImageInfo
import com.torrovex.video.chat.R
import app.gift.text.AnimConfig

class FullGiftAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Created on first use and bound to the main looper, so work posted from runOnUi runs on the
     * main thread.
     */
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun getAnimView(): ImageView = findViewById<SimpleDraweeView>(R.id.fullGiftView)

    private var callback: PlaybackCallback? = null

    /**
     * Written by onFinalImageSet once the image has loaded, so these defaults apply only until
     * then.
     */
    private var infiniteAnimation: Boolean = true
    private var loopCount: Int = 2
    private var frameCount: Int = 0
    /**
     * Counts passes starting at 1. playGift resets it, and each repeat increments it.
     */
    private var playCount: Int = 1

    init {
        inflate(context, R.layout.layout_full_gift_anim, this)
    }

    /**
     * Runs the block at once when already on the main thread and posts it otherwise, so callback
     * calls and stops always run on the main thread.
     */
    private fun runOnUi(callback: () -> Unit) {
        if (Looper.getMainLooper() === Looper.myLooper()) {
            callback()
        } else {
            uiHandler.post(callback)
        }
    }

    /**
     * 按下列顺序，设置布局：
     * 步骤一、以左上角为基准，按宽度比例缩放
     * 步骤二、按宽高百分比进行偏移
     */
    private fun applyGiftLayout(
        leftPercent: Int,
        topPercent: Int,
        widthPercent: Int
    ) {
        log("leftPercent:$leftPercent topPercent:$topPercent widthPercent:$widthPercent")
        // A widthPercent of 50 gives scale 0.5. The zero pivot makes the layout shrink toward its
        // top-left corner.
        val scale = (widthPercent / 100f)
        val giftLayout = findViewById<FrameLayout>(R.id.giftLayout)
        // Hidden until the posted translation is applied, so it never shows at the unshifted
        // position.
        giftLayout.visibility = View.INVISIBLE
        giftLayout.pivotX = 0f
        giftLayout.pivotY = 0f
        giftLayout.scaleX = scale
        giftLayout.scaleY = scale
        // Posted so that width and height are measured first. For example, a width of 1080 with
        // leftPercent 10 gives translationX 108.
        post {
            log("w: $width h:$height")
            giftLayout.translationX = width * leftPercent / 100f
            giftLayout.translationY = height * topPercent / 100f
            giftLayout.visibility = View.VISIBLE
        }
    }

    fun playGift(
        config: AnimConfig,
        uri: Uri,
        callback: PlaybackCallback?
    ) {
        log("start")
        this.callback = callback
        playCount = 1
        // Full screen crops to fill. Otherwise position 1, 2 and 3 map to FIT_START, FIT_END and
        // FIT_CENTER, and any other value maps to CENTER.
        val scaleType = (if (config.fullScreen) {
            ScalingUtils.ScaleType.CENTER_CROP
        } else {
            when (config.position) {
                1 -> ScalingUtils.ScaleType.FIT_START
                2 -> ScalingUtils.ScaleType.FIT_END
                3 -> ScalingUtils.ScaleType.FIT_CENTER
                else -> ScalingUtils.ScaleType.CENTER
            }
        })
        findViewById<SimpleDraweeView>(R.id.fullGiftView).apply {
            (hierarchy as GenericDraweeHierarchy).actualImageScaleType = scaleType
            // Each call builds a new controller, but it reuses the same controllerListener, which
            // starts playback once the image is set.
            setController(
                Fresco.newDraweeControllerBuilder().setUri(uri)
                    .setControllerListener(controllerListener)
                    .build()
            )
        }
        // The percentage layout applies only to non-full-screen position 3.
        if (!config.fullScreen) {
            if (config.position == 3) {
                applyGiftLayout(
                    config.leftPercent,
                    config.topPercent,
                    config.widthPercent
                )
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun stopAnimation() {
        log("stop")
        findViewById<SimpleDraweeView>(R.id.fullGiftView).apply {
            controller?.animatable?.stop()
        }
    }

    inner class ImageLoadListener : BaseControllerListener<ImageInfo>() {

        override fun onFinalImageSet(
            id: String?,
            imageInfo: ImageInfo?,
            animatable: Animatable?
        ) {
            // Only an AnimatedDrawable2 is played. Anything else, including a null animatable, is
            // reported as reason 1.
            if (animatable != null && animatable is AnimatedDrawable2) {
                infiniteAnimation = animatable.isInfiniteAnimation
                // An infinite animation gets loopCount 1, so it stops at the end of its first
                // pass. A finite one keeps the drawable's own count.
                loopCount = if (infiniteAnimation) 1 else animatable.loopCount
                frameCount = animatable.frameCount
                animatable.setDrawListener(object : AnimatedDrawable2.DrawListener {
                    override fun onDraw(
                        drawable: AnimatedDrawable2?,
                        scheduler: FrameScheduler?,
                        frameNumber: Int,
                        isFirst: Boolean,
                        isLast: Boolean,
                        startNs: Long,
                        drawNs: Long,
                        scheduleNs: Long,
                        actualNs: Long,
                        lastNs: Long,
                        expectedNs: Long,
                        overdueNs: Long
                    ) {
                        // A value of -1 means no next frame time is known, so playback is stopped
                        // here.
                        if (expectedNs == -1L || overdueNs == -1L) {
                            // 没有下一帧的时间时停止播放
                            log("setDrawListener do stop")
                            runOnUi {
                                stopAnimation()
                            }
                        }
                    }
                })
                animatable.setAnimationListener(animationListener)
                animatable.start()
            } else {
                // 中断动画
                callback?.onFinished(1)
            }
        }

        /**
         * A load failure reports reason 1 and starts no playback.
         */
        override fun onFailure(id: String?, throwable: Throwable?) {
            callback?.onFinished(1)
        }
    }

    inner class GiftAnimationListener : AnimationListener {
        override fun onAnimationStart(drawable: AnimatedDrawable2) {
            log("onAnimationStart")
            runOnUi {
                callback?.onStart()
            }
        }

        override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
            // With loopCount 3 and 30 frames, the stop fires on frame 29 once playCount has
            // reached 3, that is, after two repeats.
            if (loopCount <= playCount && frameNumber >= frameCount - 1) {
                log("onAnimationFrame do stop")
                runOnUi {
                    stopAnimation()
                }
            }
        }

        override fun onAnimationStop(drawable: AnimatedDrawable2) {
            log("onAnimationStop $playCount")
            runOnUi {
                callback?.onFinished(0)
            }
        }

        override fun onAnimationReset(drawable: AnimatedDrawable2) {
        }

        override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
            log("onAnimationRepeat $playCount")
            runOnUi {
                callback?.onLoop(playCount, infiniteAnimation)
                // The increment runs after onLoop in the same posted block, so the first repeat
                // reports playCount 1.
                playCount++
            }
        }
    }

    private fun log(message: String) {
    }


    /**
     * onStart fires when playback begins and onLoop fires on each repeat. onFinished carries 0
     * when playback ends and 1 when the image fails to load or is not animated.
     */
    interface PlaybackCallback {

        fun onStart()

        fun onLoop(playCount: Int, infinite: Boolean)

        /** reason：0 播放结束，1 加载失败 */
        fun onFinished(reason: Int)
    }

    /**
     * There is one instance of each for the view's lifetime. Both are inner classes, so they read
     * and write this view's fields.
     */
    private val animationListener = GiftAnimationListener()
    private val controllerListener = ImageLoadListener()
}
