/*
 * Drives a rating panel inflated from a ViewStub that slides sideways by 102dp as a list scrolls
 * or its image is tapped. Scroll callbacks and taps call show() or hide(). These set the expanded
 * flag at once and post a message to a main-thread handler 20 ms later. The handler runs the slide
 * and a fade of the detail view only when the panel sits fully at one end. Nothing moves until
 * bindRating() receives a rating with hasRating() true, which sets enabled, and release() nulls
 * the activity so later messages do nothing.
 */
package com.app.user.levelrating

import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import com.app.live.activity.BaseActivity
import com.app.live.uicommon.R
import com.app.live.utils.CommonsSDK
import com.app.user.account.AccountInfo
import com.app.util.LanguageUtil
import com.app.view.ServerFrescoImage

import app.net.callback.DensityUtil
import app.context.AppState

import kotlin.math.abs

/**
 * Both arguments must be non-null for any view to be inflated; otherwise ratingLayout stays null
 * and every view-changing step is skipped.
 */
class LevelRatingManager(stub: ViewStub?, b1: BaseActivity?) {
    /**
     * Requested state, set before the delayed animation runs, so show() and hide() ignore repeat
     * calls while a request is pending.
     */
    private var expanded = false

    /**
     * Minimum pixel change in the first child's top that counts as a scroll within the same item;
     * stays 0 if no view configuration is available.
     */
    private var touchSlop = 0
    /**
     * Index and child top from the previous onScrolled call, compared against the current ones to
     * find the scroll direction.
     */
    private var lastFirstVisible = 0
    private var lastChildTop = 0

    private var activity: BaseActivity? = null
    private var enabled = false

    private var ratingLayout: View? = null
    private var ratingImage: ServerFrescoImage? = null
    private var ratingNoText: TextView? = null
    private var detailLayout: View? = null
    private var ratingDesText: TextView? = null
    /**
     * Travel of the panel in pixels; at a density of 3 this is 306, so a slide goes 0 → 306, or 0
     * → -306 in right-to-left layouts.
     */
    val slideDistance = DensityUtil.dpToPx(102f)
    private var leftLayout: View? = null
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A message arriving after release(), after bindRating() disabled the panel, or with
            // no inflated layout does nothing.
            if (activity == null || activity!!.isFinish2() || !enabled || ratingLayout == null) {
                return
            }
            if (msg.what == showWhat) {
                //只能从0-最大偏量,且只有在完全展开时才可以动画<应对从下滑切入>
                val currentDis = ratingLayout!!.translationX
                // An ignored message leaves the flag at the position the panel is at.
                if (currentDis != 0f) {
                    expanded = abs(currentDis) == slideDistance.toFloat()
                    return
                }

                // Show moves away from 0 toward the reading end of the layout: positive in
                // left-to-right, negative in right-to-left.
                val toDistance = if (LanguageUtil.isLayoutRTL()) {
                    currentDis - slideDistance
                } else {
                    currentDis + slideDistance
                }
                val valueAnim = ObjectAnimator.ofFloat(
                    ratingLayout, "translationX", currentDis,
                    toDistance
                )
                valueAnim.duration = 200
                valueAnim.start()

                detailLayout?.clearAnimation()
                // Fade the detail view out and set it GONE when the fade ends.
                val alphaAnim = createFadeAnimation(1f, 0f, true)
                detailLayout?.startAnimation(alphaAnim)
            } else if (msg.what == hideWhat) {
                //只能从最大偏量-到0,且只有在完全收起时才可以动画<应对从上滚动切入>
                val currentDis = ratingLayout!!.translationX
                // Only a panel exactly at ±slideDistance slides back; any other position, such as
                // mid-slide, just syncs the flag, which is true unless the panel is already at 0.
                if (abs(currentDis) != slideDistance.toFloat()) {
                    expanded = currentDis != 0f
                    return
                }

                val toDistance = if (LanguageUtil.isLayoutRTL()) {
                    currentDis + slideDistance
                } else {
                    currentDis - slideDistance
                }
                val valueAnim = ObjectAnimator.ofFloat(
                    ratingLayout, "translationX", currentDis,
                    toDistance
                )
                valueAnim.duration = 200
                valueAnim.start()

                detailLayout?.clearAnimation()
                // Fade the detail view in, making it VISIBLE as the fade starts.
                val alphaAnim = createFadeAnimation(0f, 1f, false)
                detailLayout?.startAnimation(alphaAnim)
            }
        }
    }

    fun show() {
        if (expanded) {
            return
        }
        expanded = true
        // Dropping pending messages means only the latest of several quick show/hide requests
        // runs, 20 ms later.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(showWhat, 20)
    }

    fun hide() {
        if (!expanded) {
            return
        }
        expanded = false
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(hideWhat, 20)
    }

    init {
        if (stub != null && b1 != null) {
            activity = b1
            ratingLayout = stub.inflate()
            leftLayout = ratingLayout?.findViewById(R.id.rating_left_layout)
            ratingImage = ratingLayout?.findViewById(R.id.rating_img)
            ratingNoText = ratingLayout?.findViewById(R.id.rating_no)
            detailLayout = ratingLayout?.findViewById(R.id.rating_detail_layout)
            // An empty click listener makes the detail view clickable, so taps on it are consumed
            // there.
            detailLayout?.setOnClickListener {
            }
            ratingDesText = ratingLayout?.findViewById(R.id.rating_des)
            // Tapping toggles by the requested state, not by the panel's current position.
            ratingImage?.setOnClickListener {
                if (expanded) {
                    hide()
                } else {
                    show()
                }
            }
            if (CommonsSDK.getViewConfiguration() != null) {
                touchSlop = CommonsSDK.getViewConfiguration().scaledTouchSlop
            }
        }
    }

    /**
     * Builds a 200 ms alpha fade; freezeWhenFinish true hides the detail view at the end, false
     * shows it at the start so the fade-in can be seen.
     */
    private fun createFadeAnimation(from: Float, to: Float, freezeWhenFinish: Boolean): Animation {
        val alphaAnim = AlphaAnimation(from, to)
        alphaAnim.duration = 200
        alphaAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (!freezeWhenFinish) {
                    detailLayout?.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                if (freezeWhenFinish) {
                    detailLayout?.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        return alphaAnim
    }

    fun onScrolled(
        viewGroup: ViewGroup,
        firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int
    ) {
        if (!enabled) {
            return
        }

        // 在滚动事件中获取第一个可见项和其偏移量
        if (viewGroup.getChildAt(0) != null) {
            val firstChild = viewGroup.getChildAt(0)
            val childTop = firstChild.top
            // A change in the first visible index decides direction at once: a later item calls
            // show(), an earlier one hide(); the top is re-based so the next small-scroll check
            // starts fresh.
            if (firstVisibleItem != lastFirstVisible) {
                if (firstVisibleItem > lastFirstVisible) {
                    show()
                } else {
                    hide()
                }
                lastChildTop = childTop
            } else {
                //可以通过touchSlop来区别快速滑动和慢速滑动
                if (abs(childTop - lastChildTop) > touchSlop) {
                    // Within one item, with touchSlop 24 and lastChildTop -10, a childTop of -40
                    // differs by 30 and is smaller, so show() runs and -40 becomes the base; a
                    // childTop of -20 differs by only 10 and changes nothing.
                    if (childTop > lastChildTop) {
                        hide()
                    } else if (childTop < lastChildTop) {
                        show()
                    }
                    lastChildTop = childTop
                }
            }
            lastFirstVisible = firstVisibleItem
        }
    }

    /**
     * Nulling activity makes the handler ignore any later message; pending messages and view
     * animations are cleared too.
     */
    fun release() {
        activity = null

        handler.removeCallbacksAndMessages(null)

        detailLayout?.clearAnimation()
        ratingLayout?.clearAnimation()
    }

    fun bindRating(rating: AccountInfo.RatingInfo?) {
        if (ratingLayout == null) {
            return
        }
        // A missing rating hides the panel and disables scroll handling; a valid one shows it and
        // enables it.
        if (rating == null || !rating.hasRating()) {
            ratingLayout?.visibility = View.GONE
            enabled = false
            return
        } else {
            ratingLayout?.visibility = View.VISIBLE
            enabled = true
        }
        ratingImage?.displayImage(rating.image, R.drawable.default_icon)

        ratingNoText?.let {
            // The rank is formatted into the level_ranking_no string from the application's
            // resources.
            val text = String.format(
                AppState.getApplication().getResources()
                    .getString(R.string.level_ranking_no), rating.rank
            )
            it.text = text
        }

        ratingDesText?.text = rating.description

        // Returns the panel to its collapsed request state; does nothing if it was not marked
        // expanded.
        hide()
    }

    /**
     * Message codes read by the handler: 1 starts the slide that shows, 2 the slide back.
     */
    companion object {
        private var MSG_SHOW = 1
        private var MSG_HIDE = 2

        val showWhat: Int
            get() = MSG_SHOW

        val hideWhat: Int
            get() = MSG_HIDE
    }
}
