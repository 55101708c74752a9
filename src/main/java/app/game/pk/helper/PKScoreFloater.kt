/*
 * Floats a "+value" label up from the root layout while it fades. Each call inflates its own view
 * and drives it with a 1.5 second ValueAnimator, which removes the view when it ends.
 */
package app.game.pk.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import app.net.callback.DensityUtil
import com.app.livesdk.R
import java.util.Random
import kotlin.math.sin
import kotlin.math.sqrt

/** 增加PK积分的浮层 */
object PKScoreFloater {

  fun showScoreFloat(
    root: FrameLayout,
    value: Int,
    @ColorInt color: Int
  ) {
    val inflater = LayoutInflater.from(root.context)
    val floatView = inflater.inflate(R.layout.layout_pk_soucre_inc, root, false)
    val textView = floatView.findViewById<TextView>(R.id.text)
    textView.text = "+${value}"
    textView.setTextColor(color)
    root.addView(floatView)

    // A random start phase in [0, 3.14) makes labels shown together sway along different paths.
    val angle = Random().nextDouble() * 3.14
    val widthOffset = DensityUtil.dp2px(30f)
    val heightOffset = DensityUtil.dp2px(110f)

    // 属性动画
    val animator = ValueAnimator.ofFloat(0f, 1f)
    val listener: ValueAnimator.AnimatorUpdateListener = object : ValueAnimator.AnimatorUpdateListener {
      override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val rate = valueAnimator.animatedValue as Float
        // The square root puts most of the motion early: at rate 0.25 the label is already half
        // faded and 55 dp up.
        val squartRat = sqrt(rate)
        textView.alpha = 1 - squartRat
        // The sideways sway widens with progress, up to 30 dp either side.
        textView.translationX = sin(squartRat * 5 + angle).toFloat() * squartRat * widthOffset
        textView.translationY = -squartRat * heightOffset
        // The label shrinks linearly to two thirds of its size by the end.
        textView.scaleX = 1 - rate / 3
        textView.scaleY = 1 - rate / 3
      }
    }
    animator.addUpdateListener(listener)
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator?) {
        // Without this, every finished label would stay in the root as an invisible child.
        root.removeView(floatView)
      }
    })
    animator.duration = 1500
    animator.start()
  }

}
