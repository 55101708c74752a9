/*
 * Floats a "+N" label outward from its start point in the parent along a random direction and
 * removes it when the animation ends. Each call inflates its own view, so several labels can be in
 * flight at once.
 */
package com.cmcm.game.rendabex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.cmcm.live.utils.DimenUtils
import com.cmcm.livesdk.R
import java.util.Random

object PkSourceIncAnimHelper {
    /**
     * 播放PK票数动画
     * @param parent 要添加动画的ViewGroup
     * @param ticketCount 增加的票数
     * @param color 票数文字颜色
     */
    fun showAnim(parent: FrameLayout, ticketCount: Int, @ColorInt color: Int) {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_pk_soucre_inc, parent, false)
        val textView = view.findViewById<TextView>(R.id.text)
        textView.text = "+$ticketCount"
        textView.setTextColor(color)
        parent.addView(view)
        // 随机弧形
        val random = Random()
        // The angle is in radians from 0 up to about π, so the label always heads into the upper
        // half: cos picks left or right, and the negated sin gives a negative, upward Y.
        val angle = random.nextDouble() * 3.14
        val minR = DimenUtils.dp2px(30f)
        val maxR = DimenUtils.dp2px(110f)
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.addUpdateListener { animation ->
            val fraction = animation.animatedValue as Float
            // The radius grows linearly from 30dp to 110dp while alpha falls from 1 to 0. For
            // example, at fraction 0.5 with an angle near π/2, the label sits about 70dp above its
            // start at half opacity.
            val radius = minR + (maxR - minR) * fraction
            textView.translationX = (Math.cos(angle) * radius).toFloat()
            textView.translationY = (-Math.sin(angle) * radius).toFloat()
            textView.alpha = 1 - fraction
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Removing the view at the end keeps finished labels from piling up in the parent.
                parent.removeView(view)
            }
        })
        valueAnimator.duration = 1500
        valueAnimator.start()
    }
}
