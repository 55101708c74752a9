/*
 * Handles the result of a Fresco load. An animated result copies its loop and frame data into the
 * view, gets the draw and animation listeners, and starts playing. A failed load or a non-animated
 * result reports onError(1).
 */
package com.torrovex.lvvideo.chat.gift.webp

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.imagepipeline.image.ImageInfo

 class ControllerListener(val view:FullGiftAnimView) : BaseControllerListener<ImageInfo>() {

    override fun onFailure(id: String?, throwable: Throwable?) {
        view.listener?.onError(1)
    }

    override fun onFinalImageSet(
        id: String?,
        imageInfo: ImageInfo?,
        animatable: Animatable?
    ) {
        if (animatable != null && animatable is AnimatedDrawable2) {
            view. infiniteAnimation = animatable.isInfiniteAnimation
            // An infinite animation is given loopCount 1, so AnimCallback stops it at the end of
            // its first pass.
            view. loopCount = if (view. infiniteAnimation) 1 else animatable.loopCount
            view. frameCount = animatable.frameCount
            animatable.setDrawListener(FinalImageDrawListener(this))
            animatable.setAnimationListener(view  .callback)
            animatable.start()

        } else {
            view.listener?.onError(1)
        }
    }
}
