/*
 * Removes the animated view from its parent when the animator ends. `onAnimationEnd` also fires
 * after a cancel, so a cancelled label is removed as well.
 */
package com.app.game.rendabex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.widget.FrameLayout

class PkSourceIncAnimListener(private val parent: FrameLayout, private val view: View) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        parent.removeView(view)
    }
}
