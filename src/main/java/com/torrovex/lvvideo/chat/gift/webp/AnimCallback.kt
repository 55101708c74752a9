/*
 * Turns Fresco animation events into repeat counting, the stop decision and Listener calls, and
 * runs each of them on the main thread through runOnUiThread.
 */
package com.torrovex.lvvideo.chat.gift.webp

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener

 class AnimCallback(private val view: FullGiftAnimView) : AnimationListener {


    override fun onAnimationFrame(animatedDrawable2: AnimatedDrawable2?, frameNumber: Int) {
        // Stops at the last frame once repeat has reached loopCount. With loopCount 2, the first
        // pass checks 2 <= 1 and goes on; after onAnimationRepeat raises repeat to 2, the next
        // last frame stops playback.
        if (view.loopCount <= view.repeat && frameNumber >= view.frameCount - 1) {//最后一帧
            view.log("onAnimationFrame do stop")
            view.runOnUiThread { view.stop() }
        }
    }

    override fun onAnimationStop(animatedDrawable2: AnimatedDrawable2?) {
        view.log("onAnimationStop " + view.repeat)
        view.runOnUiThread { view.listener?.onComplete(0, false) }
    }

    override fun onAnimationStart(animatedDrawable2: AnimatedDrawable2?) {
        view.log("onAnimationStart")
        view.runOnUiThread { view.listener?.onStart() }
    }

    override fun onAnimationRepeat(animatedDrawable2: AnimatedDrawable2?) {
        view.log("onAnimationRepeat " + view.repeat)
        view.runOnUiThread { view.repeat++ }
    }

    override fun onAnimationReset(animatedDrawable2: AnimatedDrawable2?) {

    }
}
