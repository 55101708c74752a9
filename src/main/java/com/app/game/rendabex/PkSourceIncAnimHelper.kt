/*
 * Plays a floating "+num" label that drifts outward and fades. `showAnim` inflates the label into
 * `layout` and runs a 1.5 s `ValueAnimator`. Each update places the label along one random angle,
 * at a distance that grows with the fraction. `PkSourceIncAnimListener` detaches the label when
 * the animation ends.
 */
package com.app.game.rendabex

import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.app.live.utils.DimenUtils
import com.app.livesdk.R
import java.util.Random

object PkSourceIncAnimHelper {

    fun showAnim(layout: FrameLayout, num: Int, @ColorInt color: Int) {
        val context = layout.context

        val view = LayoutInflater.from(context).inflate(R.layout.layout_pk_soucre_inc, layout, false)
        val text = view.findViewById<TextView>(R.id.text)
        text.text = "+$num"
        text.setTextColor(color)

        layout.addView(view)

        // The angle lies in [0, 3.14) radians, roughly 0 to 180 degrees, so sin is never negative
        // and the label never moves downward.
        val angle = Random().nextDouble() * 3.14
        val minDistance = DimenUtils.dp2px(30f)
        val maxDistance = DimenUtils.dp2px(110f)
        val animator = ValueAnimator.ofFloat(0f, 1f)
        // 沿随机角度向上飘出并渐隐
        animator.addUpdateListener { animation ->
            val fraction = animation.animatedFraction
            // Starts 30dp out rather than at 0; at fraction 0.5 the distance is 30 + 80 × 0.5 =
            // 70dp.
            val distance = minDistance + (maxDistance - minDistance) * fraction
            text.translationX = (Math.cos(angle) * distance).toFloat()
            // Negated because screen Y grows downward, so a positive sin moves the label up.
            text.translationY = -(Math.sin(angle) * distance).toFloat()
            // Opacity falls from 1 to 0 in step with the fraction.
            text.alpha = 1 - fraction
        }
        animator.addListener(PkSourceIncAnimListener(layout, view))
        animator.duration = 1500
        animator.start()
    }

}
