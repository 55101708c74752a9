/*
 * Checks every drawn frame of the animation and stops the owning view when Fresco reports a render
 * time of -1, moving the stop onto the main thread.
 */
package com.torrovex.lvvideo.chat.gift.webp

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimatedDrawable2.DrawListener
import com.facebook.fresco.animation.frame.FrameScheduler

 class FinalImageDrawListener(private val owner: ControllerListener) : DrawListener {
    override fun onDraw(
        animatedDrawable2: AnimatedDrawable2?,
        frameScheduler: FrameScheduler?,
        currentFrame: Int,
        frameDrawn: Boolean,
        isAnimationRunning: Boolean,
        currentLoopIteration: Long,
        estimatedStartTimeMs: Long,
        estimatedEndTimeMs: Long,
        expectedRenderTimeMs: Long,
        scheduledRenderTimeMs: Long,
        actualRenderTimeMs: Long,
        renderTimeMs: Long
    ) {
        // Either value being -1 is enough. This runs on each draw, so stop() may be called more
        // than once.
        if (actualRenderTimeMs == -1L || renderTimeMs == -1L) {
            //主动停止
            owner.view.log("setDrawListener do stop")
            owner.view.runOnUiThread { owner.view.stop() }
        }
    }
}
